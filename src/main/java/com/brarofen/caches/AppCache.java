/*
 * Static entry points that start up and clear the cached state of the app's logic classes.
 */
package com.brarofen.caches;

import com.brarofen.app.tools.garrison.GarrisonLogic;
import com.brarofen.logic.CircleLogic;
import com.brarofen.logic.CommentLogic;
import com.brarofen.logic.DetailLogic;
import com.brarofen.logic.HomeLogic;
import com.brarofen.logic.MessageLogic;
import com.brarofen.logic.ToolsLogic;

public class AppCache {

    /**
     * Runs the init of seven logic classes in the listed order.
     */
    public static void init() {
        HomeLogic.init();
        DetailLogic.init();
        CommentLogic.init();
        ToolsLogic.init();
        CircleLogic.init();
        MessageLogic.init();
        GarrisonLogic.init();
    }

    /**
     * Resets CircleLogic only; the other logic classes keep their state.
     */
    public static void clear() {
        CircleLogic.clear();
    }
    
    public static void clearAll() {
        
    }

}
