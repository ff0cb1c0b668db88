/*
 * Splash screen that shows a launcher image for a fixed time and then hands off to the next
 * screen. onCreate starts a worker thread for the update check and schedules the hand-off after
 * WELCOME_MIN_TIMER. It also registers with EventBus and asks HomeLogic for the welcome page. A
 * WelcomePageResult event replaces the image, and when the result has a URL it makes the image
 * clickable. The delayed runnable drops full-screen mode and opens StartPageAcitvity or
 * FrameworkActivity depending on Setting.isNewVersion, then finishes. The back key is swallowed
 * while the splash is up.
 */
package com.brarofen.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarofen.android.R;
import com.brarofen.global.Setting;
import com.brarofen.logic.HomeLogic;
import com.brarofen.models.WelcomePageResult;
import com.brarofen.thirdparty.ShareUtils;
import com.brarofen.utils.ImageUtils;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

public class WelcomeActivity extends Activity {
    private static final String TAG = WelcomeActivity.class.getCanonicalName();
    @SuppressWarnings("unused")
    private static final boolean DEBUG = false;

    /**
     * Delay in milliseconds before the next activity opens. It runs from onCreate and does not
     * wait for the welcome page.
     */
    private static final int WELCOME_MIN_TIMER = 3000;
    private WelcomeView mWelcomeView;
    private static Handler mHandler = new Handler();

    private View.OnClickListener mImageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            WelcomePageResult result = (WelcomePageResult) v.getTag();
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        mWelcomeView = new WelcomeView(this);
        setContentView(mWelcomeView);
        Thread th = new Thread(mLoading);
        th.start();
        mHandler.postDelayed(mShowNextActivity, WELCOME_MIN_TIMER);
        // The activity registers before it asks for the welcome page, so a result posted right
        // away can still reach onEvent.
        EventBus.getDefault().register(this);

        ShareUtils.init(this);
        HomeLogic.getWelcomePage();
    }

    private Runnable mLoading = new Runnable() {

        @Override
        public void run() {
            init();
        }
    };

    /**
     * The image is always shown. Only a result with a non-empty URL is stored in the view's tag
     * for the click listener.
     */
    public void onEvent(WelcomePageResult event) {
        ImageUtils.displayImage(event.mImage, mWelcomeView.mLauncherImg);
        if (!TextUtils.isEmpty(event.mUrl)) {
            mWelcomeView.mLauncherImg.setTag(event);
            mWelcomeView.mLauncherImg.setOnClickListener(mImageClickListener);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removing the pending hand-off keeps a destroyed splash from starting the next activity
        // three seconds later.
        mHandler.removeCallbacks(mShowNextActivity);
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed. Its ACTION_UP and every other key
        // still go through super.
        boolean ret = false;

        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN:
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // back key is swallowed on the welcome screen
                ret = true;
                break;
            }
            break;
        }

        if (!ret) {
            ret = super.dispatchKeyEvent(event);
        }

        return ret;
    }

    private Runnable mShowNextActivity = new Runnable() {
        @Override
        public void run() {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Clearing the full-screen and no-limits flags before leaving lets the status bar come
            // back for the next screen.
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            Intent intent = null;
            if (Setting.isNewVersion) {
                intent = new Intent(WelcomeActivity.this, StartPageAcitvity.class);
            } else {
                intent = new Intent(WelcomeActivity.this, FrameworkActivity.class);
            }
            startActivityForResult(intent, 0);
            // Drops any further copies of this runnable still queued on the shared handler before
            // the activity finishes.
            mHandler.removeCallbacks(mShowNextActivity);
            finish();
        }
    };

    private void init() {
        // Runs on the worker thread started in onCreate, off the main thread.
        UmengUpdateAgent.update(this);
    }

    private class WelcomeView extends LinearLayout {

        public ImageView mLauncherImg;

        public WelcomeView(Context context) {
            super(context);

            LayoutInflater.from(context).inflate(R.layout.activity_welcome, this);

            // The image view comes from the inflated activity_welcome layout, and onEvent later
            // fills it.
            mLauncherImg = findViewById(R.id.launcher_img);
        }
    }
}
