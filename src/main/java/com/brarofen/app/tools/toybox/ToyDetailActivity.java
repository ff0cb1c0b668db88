/*
 * Shows the detail of one toy, identified by the BUNDLE_AID id from the launching intent. The
 * layout stays hidden until data exists: a cached ToyDetailItem fills it at once, otherwise
 * ToolsLogic loads it through a private EventBus and onEvent fills it.
 */
package com.brarofen.app.tools.toybox;

import android.os.Bundle;
import android.view.View;

import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;
import com.brarofen.layout.ToyDetailLayout;
import com.brarofen.logic.ToolsLogic;
import com.brarofen.models.ToyDetailItem;

import de.greenrobot.event.EventBus;

public class ToyDetailActivity extends TitleBaseWhiteActivity {

    private int mId;
    private EventBus mBus;
    private ToyDetailLayout mLayout;
    private ToyDetailItem mItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gives -1 when the extra is missing, and that id still goes to the cache lookup and the
        // loader.
        mId = getIntent().getIntExtra("BUNDLE_AID", -1);

        mBus = new EventBus();
        registerEventBus(mBus);

        mLayout = new ToyDetailLayout(this);
        setChildContentView(mLayout);
        mLayout.setVisibility(View.GONE);
        setAppTitle(R.string.toy_detail);

        mItem = ToolsLogic.getToyDetailResultCache(mId);
        if (mItem == null)
            ToolsLogic.getToyDetailResult(mBus, mId);
        else
            setToyData();
    }

    /**
     * Receives the detail posted on mBus and shows it.
     */
    public void onEvent(ToyDetailItem result) {
        mItem = result;
        setToyData();
    }

    private void setToyData() {
        mLayout.setVisibility(View.VISIBLE);
        mLayout.setToyDetail(mItem);
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus(mBus);
        super.onDestroy();
    }

}
