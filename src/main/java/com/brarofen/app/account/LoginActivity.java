/*
 * Signs a user in with a username and password or through QQ, then saves the user, announces it
 * and leaves the screen. onCreate creates a private EventBus and registers this activity on it.
 * The login, QQ and auth-check calls all receive that bus, and the three onEvent methods handle
 * the AccountResult, QQAuthInfo and AccountExistResult events delivered on it. mAuthInfo comes
 * from the launching intent or from a QQ event, and it decides whether a successful login also
 * binds a QQ auth. The bus is unregistered in onDestroy.
 */
package com.brarofen.app.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.app.TitleBarActivity;
import com.brarofen.global.Setting;
import com.brarofen.layout.LoginLayout;
import com.brarofen.logic.AccountLogic;
import com.brarofen.logic.PushLogic;
import com.brarofen.models.AccountExistResult;
import com.brarofen.models.AccountResult;
import com.brarofen.support.AccountKeeper;
import com.brarofen.thirdparty.QQAuthInfo;
import com.brarofen.thirdparty.ThirdPartyUtils;

import de.greenrobot.event.EventBus;

public class LoginActivity extends TitleBarActivity {

    // 数据项
    private QQAuthInfo mAuthInfo;
    /**
     * This bus belongs to this activity instance alone, not a shared default bus, and stays
     * registered until onDestroy.
     */
    private EventBus mBus;

    // UI
    private LoginLayout mLayout;

    private EditText mUserNameEditor;
    private EditText mPwdEditor;
    private View mLoginBtn;
    private View mLoginWithQQBtn;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set when the screen is opened with a pending QQ auth that a password login should be
        // linked to; null for a plain login.
        mAuthInfo = getIntent().getParcelableExtra("BUNDLE_ITEM");

        mBus = new EventBus();
        registerEventBus(mBus);

        mTitle.setText(R.string.login);
        mLeftText.setText(R.string.cancel);
        mRightText.setText(R.string.register);
        mLeftText.setCompoundDrawables(null, null, null, null);
        mTitleBaseLayout.reMeasure();
        mRightText.setOnClickListener(mRegisterOnClickListener);
        mLeftText.setOnClickListener(mCancelOnClickListener);

        mLayout = new LoginLayout(this);
        setChildContentView(mLayout);

        // Relies on the layout's first block row being the username field and its second row the
        // password field.
        mUserNameEditor = mLayout.mBlock.mItems[0].mEdit;
        mPwdEditor = mLayout.mBlock.mItems[1].mEdit;
        mPwdEditor.setTransformationMethod(PasswordTransformationMethod.getInstance());

        mLoginBtn = mLayout.mLoginNow;
        mLoginWithQQBtn = mLayout.mLoginWithQQ;
        mLoginBtn.setOnClickListener(mLoginOnClickListener);
        mLoginWithQQBtn.setOnClickListener(mLoginWithQQOnClickListener);

        // With a QQ auth already pending, the QQ, cancel and register actions are hidden, so the
        // way forward is a username and password login.
        if (mAuthInfo != null) {
            mLoginWithQQBtn.setVisibility(View.GONE);
            mLeftText.setVisibility(View.GONE);
            mRightText.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mLoginOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String username = mUserNameEditor.getEditableText().toString();
            String pwd = mPwdEditor.getEditableText().toString();
            // An empty username or password does nothing and shows no message. Otherwise the
            // progress dialog stays up until onEvent(AccountResult) dismisses it.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                showProgressDialog(PROGRESS_DIALOG_LOGIN);
                AccountLogic.login(mBus, username, pwd);
            }
        }
    };

    private View.OnClickListener mLoginWithQQOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ThirdPartyUtils.loginWithQQ(mBus, LoginActivity.this);
        }
    };

    private View.OnClickListener mCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    private View.OnClickListener mRegisterOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, RegisterActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            // This screen is finished so that RegisterActivity replaces it; RegisterActivity's
            // back() starts LoginActivity again.
            finish();
        }
    };

    /**
     * Handles the answer to a login request. The message is shown for every non-null result, and
     * only mCode 0 counts as success. On success the user is broadcast, saved through
     * AccountKeeper, set as Setting.sUserInfo and added to push, the pending QQ auth is linked if
     * there is one, and the screen is left. On failure the screen stays open for another try.
     */
    public void onEvent(AccountResult result) {
        if (result != null) {
            dismissProgressDialog();
            Toast.makeText(this, result.mMsg, Toast.LENGTH_LONG).show();
            if (result.mCode == 0) {
                // 发送广播通知更新用户信息
                Intent intent = new Intent("com.brarofen.wowpartner.intent.action.update_userinfo");
                sendBroadcast(intent);
                AccountKeeper.keepUserInfo(LoginActivity.this, result.mResult);
                Setting.sUserInfo = result.mResult;
                PushLogic.addUserToPush(LoginActivity.this);
                if (mAuthInfo != null) {
                    AccountLogic.addAuthAccount(mBus, mAuthInfo, result.mResult);
                }
                back();
            }
        }
    }

    /**
     * Keeps the QQ auth in mAuthInfo so later steps can use it, then passes it to
     * AccountLogic.checkAuthLogin on this screen's bus.
     */
    public void onEvent(QQAuthInfo result) {
        if (result != null) {
            mAuthInfo = result;
            AccountLogic.checkAuthLogin(mBus, result);
        }
    }

    public void onEvent(AccountExistResult result) {
        // A negative uid means the QQ auth has no account: a broadcast limited to this app's
        // package carries mAuthInfo under BUNDLE_ITEM. Otherwise a UserInfo built from the uid,
        // token and name is saved the same way as after a password login. mUid must parse as an
        // int, or Integer.valueOf throws NumberFormatException.
        if (Integer.valueOf(result.mUid) < 0) {
            Intent intent = new Intent("com.brarofen.wowpartner.intent.action.show_auth_ok_dialog");
            intent.setPackage(getPackageName());
            intent.putExtra("BUNDLE_ITEM", mAuthInfo);
            sendBroadcast(intent);
        } else {
            AccountResult.UserInfo info = new AccountResult.UserInfo();
            info.mUserId = result.mUid;
            info.mToken = result.mToken;
            info.mUserName = result.mUserName;
            info.mLitPic = info.getHeaderUrl();
            AccountKeeper.keepUserInfo(this, info);
            Setting.sUserInfo = info;
            sendBroadcast(new Intent("com.brarofen.wowpartner.intent.action.update_userinfo"));
            PushLogic.addUserToPush(this);
        }
        // Reached in both branches, so the screen closes whether or not an account exists.
        back();
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus(mBus);
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateProgressDialog(int dialogId) {
        // Only PROGRESS_DIALOG_LOGIN has a dialog; any other id gets null.
        Dialog dialog = null;
        switch (dialogId) {
            case PROGRESS_DIALOG_LOGIN:
                dialog = getProgressDialog(R.string.login_loading, true);
                break;

            default:
                break;
        }
        return dialog;
    }
}
