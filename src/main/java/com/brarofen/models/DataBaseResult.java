/*
 * Maps a titled list whose "key" array holds DataBaseItem entries. Each entry reads its own "key"
 * into mName, "value" into mUrl and "pic" into mImage.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class DataBaseResult {

    public static class DataBaseItem {

        private static final String FIELD_KEY = "key";

        private static final String FIELD_PIC = "pic";

        private static final String FIELD_VALUE = "value";
        @JSONField(name = FIELD_PIC)
        public String mImage;
        @JSONField(name = FIELD_KEY)
        public String mName;
        @JSONField(name = FIELD_VALUE)
        public String mUrl;

    }

    private static final String FIELD_KEY = "key";

    private static final String FIELD_TITLE = "title";

    /**
     * The outer "key" holds an array, while inside DataBaseItem the same key name holds a string.
     * Each class binds it through its own private constant.
     */
    @JSONField(name = FIELD_KEY)
    public DataBaseItem[] mDataBaseItems;

    @JSONField(name = FIELD_TITLE)
    public String mTitle;

}
