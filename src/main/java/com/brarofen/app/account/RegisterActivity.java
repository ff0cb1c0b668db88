/*
 * Creates an account from a username and a password typed twice, once the user ticks the agreement
 * box, or lets the user sign in through QQ instead. Like LoginActivity, it owns a private EventBus
 * that it hands to AccountLogic and ThirdPartyUtils. Its onEvent methods handle AccountResult,
 * QQAuthInfo and AccountExistResult the same way, saving the user and leaving the screen on
 * success. Leaving goes through the overridden back(). When no QQ auth is pending, that override
 * returns to LoginActivity, because LoginActivity finishes itself when it opens this screen.
 */
package com.brarofen.app.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.app.TitleBarActivity;
import com.brarofen.global.Setting;
import com.brarofen.layout.RegisterLayout;
import com.brarofen.logic.AccountLogic;
import com.brarofen.logic.PushLogic;
import com.brarofen.models.AccountExistResult;
import com.brarofen.models.AccountResult;
import com.brarofen.support.AccountKeeper;
import com.brarofen.thirdparty.QQAuthInfo;
import com.brarofen.thirdparty.ThirdPartyUtils;

import de.greenrobot.event.EventBus;

public class RegisterActivity extends TitleBarActivity {

    // 数据
    private QQAuthInfo mAuthInfo;
    /**
     * This bus belongs to this activity instance and is registered from onCreate until onDestroy.
     */
    private EventBus mBus;

    // UI
    private RegisterLayout mLayout;

    private EditText mUserNameEditor;
    private EditText mPwd1Editor;
    private EditText mPwd2Editor;
    private CheckBox mAgreeCheck;
    private View mRegisterNow;
    private View mRegisterWithQQ;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Non-null when the screen is opened to create an account for a pending QQ auth; it also
        // changes what back() does.
        mAuthInfo = getIntent().getParcelableExtra("BUNDLE_ITEM");

        mBus = new EventBus();
        registerEventBus(mBus);

        mTitle.setText(R.string.register);
        mLeftText.setText(R.string.login);
        // There is no right-hand action here. The left text, labelled login, leads back to
        // LoginActivity through back().
        mRightText.setVisibility(View.GONE);
        mTitleBaseLayout.reMeasure();
        mLeftText.setOnClickListener(mCancelOnClickListener);

        mLayout = new RegisterLayout(this);
        setChildContentView(mLayout);
        // The agreement link opens AgreementActivity on top without finishing this screen, so the
        // text already typed here stays.
        mLayout.mLnfoLink.setOnClickListener(mAgreeOnClickListener);

        // Relies on the layout's rows being, in order, username, password and password again.
        mUserNameEditor = mLayout.mBlock.mItems[0].mEdit;
        mPwd1Editor = mLayout.mBlock.mItems[1].mEdit;
        mPwd2Editor = mLayout.mBlock.mItems[2].mEdit;

        mAgreeCheck = mLayout.mConfirm;
        mRegisterNow = mLayout.mRegisterNow;
        mRegisterWithQQ = mLayout.mLoginWithQQ;
        mRegisterNow.setOnClickListener(mRegisterOnClickListener);
        mRegisterWithQQ.setOnClickListener(mLoginWithQQOnClickListener);

        // With a QQ auth pending, QQ sign-in and the left-hand way back to login are hidden.
        if (mAuthInfo != null) {
            mRegisterWithQQ.setVisibility(View.GONE);
            mLeftText.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mRegisterOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The agreement box is checked first, and nothing else is looked at until it is
            // ticked.
            if (!mAgreeCheck.isChecked()) {
                Toast.makeText(RegisterActivity.this, R.string.privacy_info_error,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            String username = mUserNameEditor.getEditableText().toString();
            String pwd1 = mPwd1Editor.getEditableText().toString();
            String pwd2 = mPwd2Editor.getEditableText().toString();
            // Only the passwords are checked here; the username is passed on as typed. Example:
            // "abc" and "abd" are both non-empty but unequal, so the mismatch message shows and
            // nothing is sent.
            if (!TextUtils.isEmpty(pwd1) && !TextUtils.isEmpty(pwd2)) {
                if (pwd1.equals(pwd2)) {
                    AccountLogic.register(mBus, username, pwd1);
                } else {
                    Toast.makeText(RegisterActivity.this, R.string.register_pwd_error, 
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(RegisterActivity.this, R.string.register_null, 
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    private View.OnClickListener mLoginWithQQOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ThirdPartyUtils.loginWithQQ(mBus, RegisterActivity.this);
        }
    };

    private View.OnClickListener mAgreeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(RegisterActivity.this, AgreementActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_in, R.anim.alpha_out);
        }
    };

    private View.OnClickListener mCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * Handled as in LoginActivity: every non-null result's message is shown, and mCode 0 saves,
     * publishes and registers the user for push, and links a pending QQ auth. Here back() is the
     * override below, so after a plain registration the user lands on LoginActivity.
     */
    public void onEvent(AccountResult result) {
        if (result != null) {
            dismissProgressDialog();
            Toast.makeText(this, result.mMsg, Toast.LENGTH_LONG).show();
            if (result.mCode == 0) {
                // 发送广播通知更新用户信息
                Intent intent = new Intent("com.brarofen.wowpartner.intent.action.update_userinfo");
                sendBroadcast(intent);
                AccountKeeper.keepUserInfo(RegisterActivity.this, result.mResult);
                Setting.sUserInfo = result.mResult;
                PushLogic.addUserToPush(RegisterActivity.this);
                if (mAuthInfo != null) {
                    AccountLogic.addAuthAccount(mBus, mAuthInfo, result.mResult);
                }
                back();
            }
        }
    }

    /**
     * Keeps the QQ auth so that back() and a later bind can use it, then passes it to
     * AccountLogic.checkAuthLogin.
     */
    public void onEvent(QQAuthInfo result) {
        if (result != null) {
            mAuthInfo = result;
            AccountLogic.checkAuthLogin(mBus, result);
        }
    }

    public void onEvent(AccountExistResult result) {
        // A negative uid sends mAuthInfo in a package-limited broadcast; otherwise the returned
        // uid, token and name become the saved current user. mUid must parse as an int. Because
        // mAuthInfo is set by then, the closing back() defers to the base class.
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
        back();
    }

    @Override
    protected void onDestroy() {
        // Unregistering the bus stops further events from reaching this activity once it is
        // destroyed.
        super.onDestroy();
        unregisterEventBus(mBus);
    }

    @Override
    protected void back() {
        // With no QQ auth pending, leaving starts LoginActivity with the reverse slide and
        // finishes this screen, because LoginActivity finished itself when it opened this one.
        // With an auth, whether from the intent or from a QQ event, the base class decides.
        if (mAuthInfo == null) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            finish();
        } else {
            super.back();
        }
    }
}
