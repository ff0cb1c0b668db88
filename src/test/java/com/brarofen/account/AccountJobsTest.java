/*
 * Robolectric tests that drive the account and "me" tab screens end to end against the backend
 * started before the class. They cover password login, registration, QQ sign-in and linking,
 * logout, avatar change, favorites, the settings rows and push clicks. Helpers open the launcher
 * and main screen, switch dock tabs, type into the login form and follow the intents that each
 * screen starts. TestSupport.open records every screen, so the after-method can end them. Results
 * that come from the network arrive on other threads, so those checks go through
 * TestSupport.waitFor while the main looper idles.
 */
package com.brarofen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brarofen.TestSupport.find;
import static com.brarofen.TestSupport.idle;
import static com.brarofen.TestSupport.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brarofen.TestSupport;
import com.brarofen.android.R;
import com.brarofen.app.FrameworkActivity;
import com.brarofen.app.StartPageAcitvity;
import com.brarofen.app.WelcomeActivity;
import com.brarofen.app.account.AgreementActivity;
import com.brarofen.app.account.LoginActivity;
import com.brarofen.app.account.RegisterActivity;
import com.brarofen.app.detail.DetailAllActivity;
import com.brarofen.app.detail.DetailPicActivity;
import com.brarofen.app.others.AboutActivity;
import com.brarofen.app.others.ContributeAboutActivity;
import com.brarofen.app.others.FavoriteActivity;
import com.brarofen.app.others.FeedbackActivity;
import com.brarofen.db.UserDataProvider;
import com.brarofen.dialog.ItemsDialog;
import com.brarofen.fragment.OthersFragment;
import com.brarofen.items.CircleHeaderView;
import com.brarofen.items.HomeIndexItemView;
import com.brarofen.items.ListTextItem;
import com.brarofen.layout.FrameWorkLayout;
import com.brarofen.layout.LoginLayout;
import com.brarofen.layout.OthersLayout;
import com.brarofen.layout.RegisterLayout;
import com.brarofen.logic.CircleLogic;
import com.brarofen.models.HomeIndexItem;
import com.brarofen.support.AccountKeeper;
import com.brarofen.thirdparty.QQAuthInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account and "me" tab jobs of issue 7, against the replacement backend (stubs/server/data.json users). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void backend() {
        // Starting the backend is done once per JVM, so calling it again from each test class
        // costs nothing.
        TestSupport.startBackend();
    }

    @Before
    public void userDataProvider() {
        // as a device does before the app starts (Robolectric makes providers only on a resolver call)
        Robolectric.setupContentProvider(UserDataProvider.class, UserDataProvider.AUTHORITY);
    }

    @After
    public void noQqAccountAndScreensClosed() {
        // The QQ account is static state; clearing it keeps a later test from signing in with the
        // account of the previous one.
        UMQQSsoHandler.sAccount = null;
        // closeAll first waits for pending requests and reply parses to stop, then ends every
        // screen opened through TestSupport.open.
        TestSupport.closeAll();
    }

    // ---------------------------------------------------------------- driving the screens

    static String text(View v) {
        // A non-TextView throws ClassCastException; callers pass label, name and message views.
        return ((TextView) v).getText().toString();
    }

    static String toast() {
        // This is null when no toast has been shown, and the empty-password step relies on that.
        return ShadowToast.getTextOfLatestToast();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static Intent nextIntent(Activity from) {
        // Each call takes one intent off the queue of started activities, so two calls in a row
        // return different intents.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The main screen, forum tab opened once, then the "me" tab shown; the app starts at its launcher (which sets up sharing). */
    static ActivityController<FrameworkActivity> main() {
        // Order matters: the launcher is created first and does its setup before the main screen
        // exists. It stays open underneath and is closed after the test.
        TestSupport.open(WelcomeActivity.class, null);
        ActivityController<FrameworkActivity> c = TestSupport.open(FrameworkActivity.class, null);
        idle();
        // Showing the forum tab once creates its fragment, so later logins and logouts reach it,
        // and assertForumHeaderShows can find its header.
        dock(c.get()).mDockBar.mCircleItem.performClick(); // the forum, which follows account changes
        idle();
        dock(c.get()).mDockBar.mOthersItem.performClick();
        idle();
        return c;
    }

    static FrameWorkLayout dock(FrameworkActivity a) {
        // The framework layout is the first child of the content root; the cast breaks if the
        // activity sets a different root.
        return (FrameWorkLayout) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    static OthersFragment meFragment(FrameworkActivity a) {
        // This is null until the me tab has been shown, which main() does before returning.
        return (OthersFragment) a.getSupportFragmentManager().findFragmentByTag(OthersFragment.TAG);
    }

    static OthersLayout me(FrameworkActivity a) {
        return find(meFragment(a).getView(), OthersLayout.class);
    }

    /** Returning to the main screen from one opened over it. */
    static void back(ActivityController<FrameworkActivity> c) {
        // Pausing and resuming stands in the test for coming back from a screen opened on top, so
        // whatever the main screen refreshes on resume runs before the next check.
        c.pause().resume();
        idle();
    }

    static void typeLogin(LoginActivity login, String name, String pwd) {
        LoginLayout l = find(login, LoginLayout.class);
        // Item 0 is the user name field and item 1 the password field.
        l.mBlock.mItems[0].mEdit.setText(name);
        l.mBlock.mItems[1].mEdit.setText(pwd);
        // The click only starts the login; callers wait for its result themselves.
        l.mLoginNow.performClick();
    }

    /** Logs in from the me tab's login row; the me tab then shows the user. */
    static void logIn(ActivityController<FrameworkActivity> c, String name, String pwd) {
        me(c.get()).mLoginItem.performClick();
        // next checks that the started intent targets LoginActivity and opens it through
        // TestSupport.open, so it is ended after the test too.
        LoginActivity login = next(c.get(), LoginActivity.class);
        typeLogin(login, name, pwd);
        // A successful login finishes the login screen. A failed one leaves it open, and waitFor
        // then throws after its 60-second limit.
        TestSupport.waitFor(login::isFinishing);
        back(c);
        assertEquals(name, text(me(c.get()).mLoginItem.mTxt));
    }

    static String alias() {
        // This reads the push alias stored under the type "uid"; the tests compare it with the
        // user's numeric id as text.
        return PushAgent.getInstance(RuntimeEnvironment.getApplication()).getAlias("uid");
    }

    static ActivityController<LoginActivity> qqSignIn(Activity over, String openid, String nick) {
        Map<String, String> qq = new HashMap<>();
        qq.put("openid", openid);
        qq.put("access_token", "token-" + openid);
        qq.put("screen_name", nick);
        // The static account is set before the QQ button is pressed, so the sign-in uses this
        // openid, token and nickname.
        UMQQSsoHandler.sAccount = qq;
        ActivityController<LoginActivity> c = TestSupport.open(LoginActivity.class, null);
        find(c.get(), LoginLayout.class).mLoginWithQQ.performClick();
        // The login screen finishes both after a linked sign-in and after passing an unlinked one
        // on to the main screen, so this wait works for both.
        TestSupport.waitFor(c.get()::isFinishing);
        return c;
    }

    static void assertForumHeaderShows(FrameworkActivity a, String name) {
        // This leaves the forum tab selected; callers that go on with the me tab click its dock
        // item again.
        dock(a).mDockBar.mCircleItem.performClick();
        idle();
        View forum = a.getSupportFragmentManager().findFragmentByTag(
                com.brarofen.fragment.CircleFragment.TAG).getView();
        // The header name may only appear after a request, so it is polled; a name that never
        // matches ends in waitFor's timeout.
        TestSupport.waitFor(() -> {
            CircleHeaderView h = find(forum, CircleHeaderView.class);
            return h != null && name.equals(text(h.mName));
        });
    }

    // ---------------------------------------------------------------- jobs

    /** Job 1 (and 8, alias): empty field, wrong password, then the me tab, forum header and push alias show the user. */
    @Test
    public void logInWithNameAndPassword() {
        ActivityController<FrameworkActivity> c = main();
        // The main screen starts logged out, so the login row shows its prompt text.
        assertEquals(str(R.string.login_click), text(me(c.get()).mLoginItem.mTxt));
        me(c.get()).mLoginItem.performClick();
        LoginActivity login = next(c.get(), LoginActivity.class);

        typeLogin(login, "瓦里安", "");
        idle();
        // An empty password is rejected without any toast and without a request.
        assertNull(toast());

        typeLogin(login, "瓦里安", "wrong");
        // The wrong-password toast comes from the server reply, so the test waits for it, and the
        // screen stays open for the next try.
        TestSupport.waitFor(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());

        typeLogin(login, "瓦里安", "varian123");
        TestSupport.waitFor(login::isFinishing);
        back(c);
        assertEquals("瓦里安", text(me(c.get()).mLoginItem.mTxt));
        assertEquals(View.VISIBLE, me(c.get()).mLogoutItem.getVisibility());
        // 1005 is this account's user id. The alias is set in the background, so it is polled.
        TestSupport.waitFor(() -> "1005".equals(alias()));
        assertForumHeaderShows(c.get(), "瓦里安");
    }

    /** Job 2: the agreement box, matching passwords, the agreement screen, then a new account. */
    @Test
    public void registerAfterReadingTheAgreement() {
        ActivityController<LoginActivity> lc = TestSupport.open(LoginActivity.class, null);
        lc.get().findViewById(R.id.title_right).performClick();
        RegisterActivity reg = next(lc.get(), RegisterActivity.class);
        RegisterLayout l = find(reg, RegisterLayout.class);
        // The last six digits of the nanosecond clock keep reruns from registering a name already
        // taken on the same backend; for example, a clock reading of 123456789012 gives 789012.
        String name = "新玩家" + (System.nanoTime() % 1000000);
        l.mBlock.mItems[0].mEdit.setText(name);
        l.mBlock.mItems[1].mEdit.setText("secret1");
        // The fields are name, password and confirmation. They differ at first so that a later
        // step hits the mismatch check.
        l.mBlock.mItems[2].mEdit.setText("secret2");

        l.mRegisterNow.performClick();
        // The agreement box is checked before the passwords are compared: with it unchecked, the
        // privacy error shows even though the passwords also differ.
        assertEquals(str(R.string.privacy_info_error), toast());

        l.mLnfoLink.performClick();
        AgreementActivity agreement = next(reg, AgreementActivity.class);
        assertEquals(str(R.string.agreement_text), text(agreement.findViewById(R.id.others_text)));

        // With the box checked, validation goes on to compare the passwords and reports the
        // mismatch.
        l.mConfirm.setChecked(true);
        l.mRegisterNow.performClick();
        assertEquals(str(R.string.register_pwd_error), toast());

        l.mBlock.mItems[2].mEdit.setText("secret1");
        l.mRegisterNow.performClick();
        // A registration that succeeds stores the new user and finishes the screen.
        TestSupport.waitFor(reg::isFinishing);
        assertEquals("注册成功", toast());
        assertEquals(name, AccountKeeper.readUserInfo(reg).mUserName);
        // The last intent the registration screen started leads back to the login screen.
        assertEquals(LoginActivity.class.getName(), nextIntent(reg).getComponent().getClassName()); // back()
    }

    /** Job 3: a linked QQ account logs in; an unlinked one asks (DIALOG_AUTH_CONFIRM) and is linked by a login. */
    @Test
    public void qqSignInLinkedAndUnlinked() {
        // linked (萨尔 has qq-openid-1002)
        ActivityController<FrameworkActivity> c = main();
        // This openid is linked to a user in the backend data, so the sign-in logs in directly
        // without asking.
        qqSignIn(c.get(), "qq-openid-1002", "thrall");
        back(c);
        assertEquals("萨尔", text(me(c.get()).mLoginItem.mTxt));
        TestSupport.waitFor(() -> "1002".equals(alias()));
        assertForumHeaderShows(c.get(), "萨尔");
        // Clearing the stored account makes the next QQ sign-in start from a logged-out state.
        AccountKeeper.clear(c.get());

        // unlinked: the main screen, stopped under the login screen, answers the broadcast
        String openid = "qq-openid-acc-" + System.nanoTime();
        // Saving state and stopping puts the main screen in the background, as it would be under
        // the login screen, before the unlinked sign-in.
        c.pause().saveInstanceState(new Bundle()).stop();
        qqSignIn(c.get(), openid, "sylvanas");
        idle();
        // Brought to the front again, the main screen shows the confirm dialog it answered with,
        // which is found by the tag dialog_12.
        c.restart().start().resume();
        idle();
        DialogFragment ask = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("dialog_12");
        assertNotNull(ask);
        ((AlertDialog) ask.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // The neutral button chooses registration; the intent it starts carries the QQ auth info
        // with the new openid.
        Intent reg = nextIntent(c.get());
        assertEquals(RegisterActivity.class.getName(), reg.getComponent().getClassName());
        assertEquals(openid, ((QQAuthInfo) reg.getParcelableExtra("BUNDLE_ITEM")).openid);

        // the other choice (asked again): log in with an own account, which links the QQ auth to it
        c.get().sendBroadcast(new Intent("com.brarofen.wowpartner.intent.action.show_auth_ok_dialog")
                .setPackage(c.get().getPackageName()).putExtra("BUNDLE_ITEM", (QQAuthInfo) reg.getParcelableExtra("BUNDLE_ITEM")));
        // Sending the same broadcast again brings the confirm dialog back without another QQ
        // sign-in.
        idle();
        ask = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("dialog_12");
        ((AlertDialog) ask.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens a login screen for linking, and that screen hides the QQ
        // button.
        LoginActivity bind = next(c.get(), LoginActivity.class);
        assertEquals(View.GONE, find(bind, LoginLayout.class).mLoginWithQQ.getVisibility());
        typeLogin(bind, "希尔瓦娜斯", "sylvanas123");
        TestSupport.waitFor(bind::isFinishing);
        // Logging out again means the retried QQ sign-in can only reach this user through the new
        // link.
        AccountKeeper.clear(bind);

        // the same QQ account now signs in as 希尔瓦娜斯 (the link may land just after the login)
        TestSupport.waitFor(() -> {
            // Each poll repeats a whole QQ sign-in, because the link may be stored only after the
            // login screen has finished. The loop ends once the stored user is the linked account.
            qqSignIn(c.get(), openid, "sylvanas");
            return "希尔瓦娜斯".equals(AccountKeeper.readUserInfo(c.get()).mUserName);
        });
    }

    /** Jobs 4 and 8: logout only after the confirm dialog; a cancel keeps the user and the push alias, a confirm removes both. */
    @Test
    public void logOutAfterConfirm() {
        ActivityController<FrameworkActivity> c = main();
        logIn(c, "瓦里安", "varian123");
        TestSupport.waitFor(() -> "1005".equals(alias()));

        me(c.get()).mLogoutItem.performClick();
        idle();
        // dialog_11 is the logout confirm dialog; its negative button cancels.
        DialogFragment confirm = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("dialog_11");
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The forum header still showing the user proves the cancel kept the login. Because this
        // leaves the forum tab selected, the me tab is clicked again next.
        assertForumHeaderShows(c.get(), "瓦里安");
        assertEquals("1005", alias());
        dock(c.get()).mDockBar.mOthersItem.performClick();
        idle();

        me(c.get()).mLogoutItem.performClick();
        idle();
        confirm = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("dialog_11");
        assertEquals(str(R.string.logout_confirm), text(confirm.getDialog().findViewById(android.R.id.message)));
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming clears the stored account and updates the me tab at once, while the push
        // alias is removed in the background.
        idle();
        assertEquals(str(R.string.login_click), text(me(c.get()).mLoginItem.mTxt));
        assertEquals(View.GONE, me(c.get()).mLogoutItem.getVisibility());
        assertFalse(AccountKeeper.isLogin(c.get()));
        TestSupport.waitFor(() -> alias() == null);
        // Once logged out, the forum header shows the default user name.
        assertForumHeaderShows(c.get(), str(R.string.user_default_name));
    }

    /** Job 5: album (row 1 of dialog 13) and camera (row 0), crop, upload; the new avatar is shown. */
    @Test
    public void changeAvatarFromAlbumAndCamera() throws Exception {
        ActivityController<FrameworkActivity> c = main();
        logIn(c, "瓦里安", "varian123");
        FrameworkActivity a = c.get();
        // A copy of the app icon in the cache directory serves as the picture the user picks or
        // takes.
        File picture = new File(a.getCacheDir(), "picked.png");
        Files.copy(Paths.get("src/main/res/drawable/icon.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);

        // The album pass runs first and the camera pass second. Each pass must change the stored
        // avatar URL, so the second is compared with the URL left by the first.
        for (int row : new int[] { OthersFragment.CHOOSE_FROM_ALBUMN, OthersFragment.TAKE_PHOTO_NOW }) {
            String before = AccountKeeper.readUserInfo(a).mLitPic;
            me(a).mLoginItem.mHeader.performClick();
            idle();
            View photo = ((ItemsDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView();
            assertEquals("拍照", text(photo.findViewWithTag(0)));
            // The photo dialog has only two rows, tagged 0 and 1.
            assertNull(photo.findViewWithTag(2));
            photo.findViewWithTag(row).performClick();
            idle();
            // Taking the request from the queue and handing its intent back through receiveResult
            // makes the screen's result handling run.
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            if (row == OthersFragment.CHOOSE_FROM_ALBUMN) {
                assertEquals(Intent.ACTION_PICK, pick.getAction());
                // The album result is a file Uri, which the app resolves to the copied picture's
                // path.
                shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            } else {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
                Uri out = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                // For the camera, the app names the output file in the capture intent itself, so
                // the test writes the picture there and returns no data.
                Files.copy(picture.toPath(), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
                shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
            }
            idle();
            Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            Uri out = crop.getParcelableExtra("output");
            // The crop output file is filled the same way, then an empty OK result reports that
            // the crop finished.
            Files.copy(picture.toPath(), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
            shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
            // The upload is done once the stored small-picture URL has changed.
            TestSupport.waitFor(() -> !before.equals(AccountKeeper.readUserInfo(a).mLitPic));
            String url = AccountKeeper.readUserInfo(a).mLitPic;
            assertTrue(url.startsWith("http://uc.avatars.example/avatar.php?uid=1005"));
            TestSupport.waitFor(() -> {
                List<Bitmap> shown = MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                        ImageLoader.getInstance().getMemoryCache());
                Drawable d = me(a).mLoginItem.mHeader.getDrawable();
                // The header must hold the very bitmap cached in memory for the new URL, checked
                // by identity, rather than any image.
                return !shown.isEmpty() && d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == shown.get(0);
            });
        }
    }

    /** Job 6: the empty row, an article starred in its detail screen, and opening it from the list. */
    @Test
    public void favoritesListStarredArticles() {
        ActivityController<FrameworkActivity> c = main();
        // Row 0 of block 1 opens favorites. Its intent is opened by hand so that the list can be
        // inspected.
        me(c.get()).mBlock1.mItems[0].performClick();
        ActivityController<FavoriteActivity> fc = TestSupport.open(FavoriteActivity.class, nextIntent(c.get()));
        ListView list = find(fc.get(), ListView.class);
        assertEquals(1, list.getAdapter().getCount());
        // With nothing starred, the list still has one row, which holds the no-favorite message.
        assertEquals(str(R.string.no_favorite), text(((ListTextItem) list.getAdapter().getView(0, null, list)).mTxt));

        // The article is built in the test rather than fetched, with the fields the detail screen
        // and the favorite row use.
        HomeIndexItem item = new HomeIndexItem();
        item.mAid = 1002;
        item.mTitle = "要塞建筑选择指南";
        item.mType = "all";
        item.mClick = "499";
        item.mHtml5 = "http://api.news.example/article/1002.html";
        ActivityController<DetailAllActivity> dc = TestSupport.open(DetailAllActivity.class, new Intent().putExtra("BUNDLE_ITEM", item));
        dc.get().findViewById(R.id.favorite).performClick();
        assertTrue(dc.get().findViewById(R.id.favorite).isSelected());

        // Pausing and resuming reloads the list. The count stays 1 because the starred article
        // replaces the message row.
        fc.pause().resume();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(item.mTitle, text(((HomeIndexItemView) row).mTitle));
        // Clicking the row opens the detail screen with the stored item, which is checked by its
        // aid.
        list.performItemClick(row, 0, 0);
        Intent open = nextIntent(fc.get());
        assertEquals(DetailAllActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1002, ((HomeIndexItem) open.getParcelableExtra("BUNDLE_ITEM")).mAid);
    }

    /** Job 7: clear cache, share, start pages, contribute, feedback, Weibo, about. */
    @Test
    public void otherSettingsRows() {
        ActivityController<FrameworkActivity> c = main();
        FrameworkActivity a = c.get();
        OthersLayout me = me(a);

        me.mBlock1.mItems[1].performClick();
        // Clearing the cache shows its toast at once, so no wait is needed.
        assertEquals(str(R.string.clean_cache_finished), toast());

        // share with friends: the SMS gets the invitation as its body
        me.mBlock2.mItems[0].performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // The share dialog lists its targets by label. Only the SMS entry is clicked, and it
        // starts an intent carrying the invitation as sms_body.
        for (int i = 0; i < share.getListView().getCount(); i++) {
            if ("短信".equals(share.getListView().getItemAtPosition(i).toString())) {
                shadowOf(share).clickOnItem(i);
            }
        }
        idle();
        assertTrue(nextIntent(a).getStringExtra("sms_body").startsWith("我正在使用"));

        me.mBlock2.mItems[1].performClick();
        next(a, StartPageAcitvity.class);

        me.mBlock3.mItems[0].performClick();
        assertEquals(str(R.string.contribute_text),
                text(next(a, ContributeAboutActivity.class).findViewById(R.id.others_text)));

        me.mBlock3.mItems[1].performClick();
        FeedbackActivity feedback = next(a, FeedbackActivity.class);
        ((TextView) feedback.findViewById(R.id.feedback_edit)).setText("希望增加副本攻略");
        // The title bar's right button sends the typed text as a mail to the feedback address.
        find(feedback, com.brarofen.layout.TitleBarLayout.class).mRight.performClick();
        Intent mail = nextIntent(feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + str(R.string.feedback_email), mail.getDataString());
        assertEquals("希望增加副本攻略", mail.getStringExtra(Intent.EXTRA_TEXT));

        me.mBlock3.mItems[2].performClick();
        assertEquals(OthersFragment.WEIBO_URL, nextIntent(a).getDataString());

        me.mBlock3.mItems[3].performClick();
        AboutActivity about = next(a, AboutActivity.class);
        // The about screen's version text contains the app version.
        assertTrue(text(about.findViewById(R.id.about_version)).contains("1.0.2"));
    }

    /** Job 8: a push click through App's handler: the forum's unread count, a link, an article. */
    @Test
    public void pushClickActions() {
        // The push click handler is called directly with no screen open, and the NotificationType
        // extra picks the action.
        Application app = RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage();
        msg.extra = new HashMap<>();
        msg.extra.put("NotificationType", "news");
        msg.extra.put("count", "5");
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);
        // A news push sets the forum's unread count from the count extra.
        assertEquals(5, CircleLogic.sMsgNum);

        msg.extra.put("NotificationType", "message");
        msg.extra.put("url", "http://api.news.example/article/1001.html");
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://api.news.example/article/1001.html", link.getDataString());
        // The link is started from the application context, which is why the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        msg.extra.remove("url");
        msg.extra.put("type", "pic");
        msg.extra.put("aid", "1001");
        // With the url removed, the pic type opens the picture detail screen and passes the aid as
        // a string extra.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailPicActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1001", article.getStringExtra("BUNDLE_AID"));
    }
}
