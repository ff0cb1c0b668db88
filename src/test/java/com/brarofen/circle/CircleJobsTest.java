/*
 * Drives the forum tab's jobs under Robolectric: thread list, detail, likes, replies, reports,
 * user pages, messages, the picture viewer and a new post. Screen text is compared with seed data
 * parsed from stubs/server/data.json, looked up by scanning its users, threads and posts arrays.
 * Helpers do the shared steps: login fills and submits the login form and waits for it to finish,
 * reply and choose act on the latest shown dialog, toastAfter waits for a new toast. The backend
 * keeps every write and methods run in name order, so later tests see earlier likes and replies.
 * The static main field is set by circleTab and read by the tests that call it.
 */
package com.brarofen.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.brarofen.TestSupport.find;
import static com.brarofen.TestSupport.idle;
import static com.brarofen.TestSupport.next;
import static com.brarofen.TestSupport.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brarofen.TestSupport;
import com.brarofen.android.R;
import com.brarofen.app.FrameworkActivity;
import com.brarofen.app.StartTest;
import com.brarofen.app.account.LoginActivity;
import com.brarofen.app.circle.CircleDetailActivity;
import com.brarofen.app.circle.CirclePicShowActivity;
import com.brarofen.app.circle.MyMessageActivity;
import com.brarofen.app.circle.SendNewPostActivity;
import com.brarofen.app.circle.UserActivity;
import com.brarofen.dialog.ItemsDialog;
import com.brarofen.dialog.ReplyDialog;
import com.brarofen.fragment.CircleFragment;
import com.brarofen.items.CircleContentItem;
import com.brarofen.items.CircleHeaderView;
import com.brarofen.items.CircleItemView;
import com.brarofen.items.CommentHeader;
import com.brarofen.items.MessageItem;
import com.brarofen.layout.FrameWorkLayout;
import com.brarofen.layout.LoginLayout;
import com.brarofen.layout.PicShowLayout;
import com.brarofen.layout.SendPostLayout;
import com.brarofen.logic.CircleLogic;
import com.brarofen.models.CircleBbsResult.ForumThreadItem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zrc.widget.ZrcListView;

/**
 * The forum ("circle") tab, job by job, against the replacement backend. The methods run in name
 * order because the backend keeps what they write (likes, replies, new threads).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CircleJobsTest {

    /**
     * Parsed once per class in backend() and only read afterwards.
     */
    static JSONObject data;

    @BeforeClass
    public static void backend() throws Exception {
        TestSupport.startBackend();
        // The path is relative to the working directory; decoding as UTF-8 lets the Chinese seed
        // text compare equal to what the screens show.
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8));
    }

    @After
    public void closeScreens() {
        TestSupport.closeAll();
    }

    // ---------------------------------------------------------------- seed data

    static String userName(int uid) {
        // Returns null when no user has the uid; callers pass the result to assertEquals or call
        // equals on it, so an unknown uid fails the test.
        for (JSONObject u : data.getJSONArray("users").toJavaList(JSONObject.class)) {
            if (u.getIntValue("uid") == uid) {
                return u.getString("name");
            }
        }
        return null;
    }

    /**
     * First thread with the tid, or null when none has it.
     */
    static JSONObject thread(int tid) {
        for (JSONObject t : data.getJSONArray("threads").toJavaList(JSONObject.class)) {
            if (t.getIntValue("tid") == tid) {
                return t;
            }
        }
        return null;
    }

    /**
     * All posts of one thread sorted by ascending pid, so index 0 is the first reply; in the
     * detail list that reply sits at row 1, below the thread row.
     */
    static List<JSONObject> posts(int tid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : data.getJSONArray("posts").toJavaList(JSONObject.class)) {
            if (p.getIntValue("tid") == tid) {
                list.add(p);
            }
        }
        list.sort((a, b) -> a.getIntValue("pid") - b.getIntValue("pid"));
        return list;
    }

    // ---------------------------------------------------------------- driving the screens

    /** The on-screen row of a thread in a forum list, detail or user page. */
    static CircleItemView threadRow(ListView list, int tid) {
        // The header row at index 0 is not a ForumThreadItem and is skipped; the tid is compared
        // as a string because mTid is one.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ForumThreadItem && String.valueOf(tid).equals(((ForumThreadItem) item).mTid)) {
                return (CircleItemView) row(list, i);
            }
        }
        throw new AssertionError("thread " + tid + " not listed");
    }

    static int count(ListView list) {
        return list.getAdapter().getCount();
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    /** Runs the action and returns the text of the toast it leads to. */
    static String toastAfter(Runnable action) {
        // The count is taken before the action so that an earlier toast, even with the same text,
        // cannot end the wait; the result is the latest toast's text.
        int shown = ShadowToast.shownToastCount();
        action.run();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types into the open reply box and sends. */
    static void reply(String text) {
        // Idling first lets the reply dialog opened by the preceding click be shown before it is
        // looked up.
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ReplyDialog && d.isShowing());
        ((TextView) d.findViewById(R.id.edit)).setText(text);
        d.findViewById(R.id.send).performClick();
    }

    /** Taps a row of the open list dialog. */
    static void choose(int index) {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ItemsDialog && d.isShowing());
        // The dialog's rows carry their integer index as view tag; after the tap the dialog must
        // have closed.
        d.getWindow().getDecorView().findViewWithTag(index).performClick();
        idle();
        assertFalse(d.isShowing());
    }

    static void login(LoginActivity login, String name, String password) {
        // The form's first item takes the name and the second the password; the wait ends only
        // when the login screen finishes, that is when the login went through.
        LoginLayout l = find(login, LoginLayout.class);
        l.mBlock.mItems[0].mEdit.setText(name);
        l.mBlock.mItems[1].mEdit.setText(password);
        l.mLoginNow.performClick();
        TestSupport.waitFor(login::isFinishing);
    }

    static void login(LoginActivity login) {
        login(login, "tester", "123456");
    }

    static void login() {
        // Opens the login screen directly, without going through another screen.
        login(TestSupport.open(LoginActivity.class, null).get());
    }

    /**
     * Set by circleTab and used by the tests as the activity from which the next screen is
     * expected.
     */
    static FrameworkActivity main;

    /** From the launcher to the main screen on its forum tab, with the first two pages of threads. */
    static ZrcListView circleTab() throws Exception {
        main = StartTest.launchToMainScreen();
        find(main, FrameWorkLayout.class).mDockBar.mCircleItem.performClick();
        idle();
        CircleFragment f = (CircleFragment) main.getSupportFragmentManager().findFragmentByTag(CircleFragment.TAG);
        ZrcListView list = (ZrcListView) f.getView();
        // 21 rows are the header row plus the threads of the first two pages; waiting for refresh
        // and load-more to stop keeps later counts steady.
        TestSupport.waitFor(() -> count(list) == 21 && !list.isRefreshing() && !list.isLoadingMore());
        return list;
    }

    static ZrcListView listOf(Activity a, int rows) {
        // Waits until the activity's list shows exactly the given number of rows and no fetch is
        // running.
        ZrcListView list = find(a, ZrcListView.class);
        TestSupport.waitFor(() -> count(list) == rows && !list.isRefreshing() && !list.isLoadingMore());
        return list;
    }

    // ---------------------------------------------------------------- jobs

    /** J1: the header (logged out, then logged in from its avatar), the threads, refresh, more. */
    @Test
    public void j1_threadListWithHeaderRefreshAndMore() throws Exception {
        // Thread total from the seed, used both for the header text and for the full list length.
        int threads = data.getJSONArray("threads").size();
        ZrcListView list = circleTab();
        CircleHeaderView head = (CircleHeaderView) row(list, 0);
        assertEquals(main.getString(R.string.user_default_name), text(head.mName));
        // The header shows the thread total, then threads plus posts, formatted through
        // circle_num.
        assertEquals(main.getString(R.string.circle_num, String.valueOf(threads),
                String.valueOf(threads + data.getJSONArray("posts").size())), text(head.mContent));
        assertEquals(View.GONE, head.mMsgBg.getVisibility());
        CircleItemView first = (CircleItemView) row(list, 1);
        assertEquals(thread(123).getString("msg"), text(first.mContent));
        assertEquals(userName(1001), text(first.mHeader.mUserName));
        // Thread 123 heads the list at row 1, under the header, with its count text formatted from
        // "23" and "2".
        assertEquals(main.getString(R.string.circle_count, "23", "2"), text(first.mCount));

        // Logged out, the own avatar opens login; once logged in the header shows the user and
        // the unread-messages banner.
        ((CircleHeaderView) row(list, 0)).mHeader.performClick();
        // The avatar opened the login screen from main; logging in there returns to the forum tab.
        login(next(main, LoginActivity.class));
        TestSupport.waitFor(() -> userName(1001).equals(text(head.mName)) && head.mMsgBg.getVisibility() == View.VISIBLE);
        // The unread count is a static field of CircleLogic, filled after the login, and the
        // banner's text is formatted from it.
        assertTrue(CircleLogic.sMsgNum > 0);
        assertEquals(main.getString(R.string.msg_promote, CircleLogic.sMsgNum), text(head.mMsgTxt));

        // (the login reloaded the list) a refresh shows the first page and fetches the next at once
        TestSupport.waitFor(() -> !list.isRefreshing() && !list.isLoadingMore() && count(list) == 21);
        // pullToRefresh returns true when a refresh was started.
        assertTrue(list.pullToRefresh());
        TestSupport.waitFor(() -> !list.isRefreshing() && !list.isLoadingMore() && count(list) == 21);
        assertTrue(list.loadMore());
        // After load-more, the rows are the header plus every seed thread, so the last row, at
        // index threads, holds thread 101.
        TestSupport.waitFor(() -> count(list) == threads + 1);
        assertEquals(thread(101).getString("msg"), text(((CircleItemView) row(list, threads)).mContent));
    }

    /** J2: a thread's detail with its replies, fetched page after page until all are shown. */
    @Test
    public void j2_threadDetailWithRepliesAndMore() throws Exception {
        ZrcListView list = circleTab();
        // mBtn3 opens the thread's detail screen.
        threadRow(list, 123).mBtn3.performClick();
        CircleDetailActivity detail = next(main, CircleDetailActivity.class);
        // 24 rows are the thread row plus its 23 replies.
        ZrcListView replies = listOf(detail, 24);
        assertEquals(thread(123).getString("msg"), text(((CircleItemView) row(replies, 0)).mContent));
        JSONObject p1 = posts(123).get(0);
        CommentHeader r1 = (CommentHeader) row(replies, 1);
        assertEquals(userName(p1.getIntValue("uid")), text(r1.mName));
        assertEquals(p1.getString("msg"), text(r1.mContent));
        // Reply index 22, the last of 23, sits at row 23.
        assertEquals(posts(123).get(22).getString("msg"), text(((CommentHeader) row(replies, 23)).mContent));
        // All 23 replies shown: loading more is off.
        assertFalse(replies.loadMore());
    }

    /** J3 in the list: like, reply to the thread, reply to one post, report. */
    @Test
    public void j3a_likeReplyAndReportFromTheList() throws Exception {
        // Logging in before opening the tab makes the list load as the logged-in user.
        login();
        ZrcListView list = circleTab();
        assertEquals("点赞成功", toastAfter(() -> threadRow(list, 121).mBtn1.performClick()));
        // After the like, thread 121's count text reloads to the values formatted from "2" and
        // "1".
        TestSupport.waitFor(() -> main.getString(R.string.circle_count, "2", "1").equals(text(threadRow(list, 121).mCount)));

        threadRow(list, 121).mBtn2.performClick();
        assertEquals(main.getString(R.string.replay_success), toastAfter(() -> reply("今晚我也去")));
        TestSupport.waitFor(() -> main.getString(R.string.circle_count, "3", "1").equals(text(threadRow(list, 121).mCount)));
        CircleItemView row = threadRow(list, 121);
        // The row now shows three reply lines, the newest at child 2, prefixed with the poster's
        // name and a colon.
        assertEquals(3, row.mPosts.getChildCount());
        assertEquals("tester:今晚我也去", text(((CircleContentItem) row.mPosts.getChildAt(2)).mContent));

        // Tapping a reply under the thread answers that reply.
        JSONObject p1 = posts(121).get(0);
        // Tapping the first reply line answers post p1; the new line then names both the poster
        // and p1's author.
        row.mPosts.getChildAt(0).performClick();
        assertEquals(main.getString(R.string.replay_success), toastAfter(() -> reply("同意楼上")));
        TestSupport.waitFor(() -> main.getString(R.string.circle_count, "4", "1").equals(text(threadRow(list, 121).mCount)));
        CircleItemView after = threadRow(list, 121);
        assertEquals("tester @ " + userName(p1.getIntValue("uid")) + " :同意楼上",
                text(((CircleContentItem) after.mPosts.getChildAt(2)).mContent));

        // The more button opens the items dialog, whose row 0 reports the thread.
        after.mMore.performClick();
        assertEquals("举报成功", toastAfter(() -> choose(0)));
        // The report is confirmed by the list reloading with mBad at "1" for thread 121.
        TestSupport.waitFor(() -> {
            for (int i = 0; i < count(list); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof ForumThreadItem && "121".equals(((ForumThreadItem) item).mTid)) {
                    return "1".equals(((ForumThreadItem) item).mBad); // counted by the backend
                }
            }
            return false;
        });
    }

    /** J3 in the detail: like and replies reload the thread shown (mend: it reloaded the list). */
    @Test
    public void j3b_likeAndRepliesInTheDetailReloadTheThread() throws Exception {
        login();
        ZrcListView list = circleTab();
        threadRow(list, 119).mBtn3.performClick();
        CircleDetailActivity detail = next(main, CircleDetailActivity.class);
        // Thread 119 starts with no replies, so its detail holds only the thread row.
        ZrcListView rows = listOf(detail, 1);
        assertEquals("点赞成功", toastAfter(() -> ((CircleItemView) row(rows, 0)).mBtn1.performClick()));
        TestSupport.waitFor(() -> main.getString(R.string.circle_count, "0", "1").equals(text(((CircleItemView) row(rows, 0)).mCount)));

        ((CircleItemView) row(rows, 0)).mBtn2.performClick();
        assertEquals(main.getString(R.string.replay_success), toastAfter(() -> reply("我来答一个")));
        // A second row appears once the reply's reload has run.
        TestSupport.waitFor(() -> count(rows) == 2);
        assertEquals("我来答一个", text(((CommentHeader) row(rows, 1)).mContent));

        // A reply row opens like/reply; "reply" answers it.
        rows.performItemClick(row(rows, 1), 1, 1);
        choose(1);
        assertEquals(main.getString(R.string.replay_success), toastAfter(() -> reply("再补充一句")));
        TestSupport.waitFor(() -> count(rows) == 3);
        assertEquals("再补充一句", text(((CommentHeader) row(rows, 2)).mContent));

        ((CircleItemView) row(rows, 0)).mMore.performClick();
        // Row 0 of the thread's items dialog reports it, as in the list.
        assertEquals("举报成功", toastAfter(() -> choose(0)));
    }

    /** J3 on a user's page: like, reply (mend: its result was dropped), report. */
    @Test
    public void j3c_likeReplyAndReportOnAUsersPage() throws Exception {
        login();
        ZrcListView list = circleTab();
        threadRow(list, 117).mHeader.mUserName.performClick();
        UserActivity user = next(main, UserActivity.class);
        // The user page of thread 117's author lists five rows.
        ZrcListView threads = listOf(user, 5);
        assertEquals("点赞成功", toastAfter(() -> threadRow(threads, 117).mBtn1.performClick()));
        TestSupport.waitFor(() -> main.getString(R.string.circle_count, "0", "1").equals(text(threadRow(threads, 117).mCount)));

        threadRow(threads, 117).mBtn2.performClick();
        assertEquals(main.getString(R.string.replay_success), toastAfter(() -> reply("顶一下")));
        // The reply shows as the thread's first reply line on the user page.
        TestSupport.waitFor(() -> threadRow(threads, 117).mPosts.getChildCount() == 1);
        assertEquals("tester:顶一下", text(((CircleContentItem) threadRow(threads, 117).mPosts.getChildAt(0)).mContent));

        threadRow(threads, 117).mPosts.getChildAt(0).performClick();
        assertEquals(main.getString(R.string.replay_success), toastAfter(() -> reply("自己回自己")));
        // Answering that reply line adds a second one.
        TestSupport.waitFor(() -> threadRow(threads, 117).mPosts.getChildCount() == 2);

        threadRow(threads, 117).mMore.performClick();
        assertEquals("举报成功", toastAfter(() -> choose(0)));
    }

    /** J3 logged out: like and reply open login, in the list and in the detail. */
    @Test
    public void j3d_likeAndReplyAskForLoginWhenLoggedOut() throws Exception {
        ZrcListView list = circleTab();
        // Logged out, the like button opens the login screen instead of liking.
        threadRow(list, 122).mBtn1.performClick();
        next(main, LoginActivity.class);
        threadRow(list, 122).mBtn2.performClick();
        next(main, LoginActivity.class);
        // The reply button opens login too and no reply box is shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ReplyDialog);
        threadRow(list, 122).mBtn3.performClick();
        CircleDetailActivity detail = next(main, CircleDetailActivity.class);
        // Thread 122's detail has four rows: the thread and three replies.
        ZrcListView rows = listOf(detail, 4);
        ((CircleItemView) row(rows, 0)).mBtn2.performClick();
        // In the detail, reply also opens login, started from the detail screen.
        next(detail, LoginActivity.class);
    }

    /** J4: user pages from a thread author, a reply author and one's own avatar; my messages. */
    @Test
    public void j4_userPagesAndMyMessages() throws Exception {
        login();
        ZrcListView list = circleTab();
        threadRow(list, 121).mHeader.mUserName.performClick();
        UserActivity other = next(main, UserActivity.class);
        // Thread 121 is by user 1002, whose name becomes the user page title.
        assertEquals(userName(1002), text((TextView) other.findViewById(R.id.title)));
        ZrcListView threads = listOf(other, 12);
        // Another user's page does not offer the my-messages button.
        assertFalse(main.getString(R.string.my_message).equals(text((TextView) other.findViewById(R.id.right))));
        // All twelve rows are shown, so loading more is off.
        assertFalse(threads.loadMore());

        // The name over a reply under a thread (mend: its listener was attached to no view).
        JSONObject p = posts(123).get(22);
        ((CircleContentItem) threadRow(list, 123).mPosts.getChildAt(2)).mContent.performClick();
        // The started intent is read directly, so the user page is not opened; it must name
        // UserActivity and carry the reply author's uid as a string.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(String.valueOf(p.getIntValue("uid")), page.getStringExtra("BUNDLE_UID"));

        ((CircleHeaderView) row(list, 0)).mHeader.performClick();
        UserActivity own = next(main, UserActivity.class);
        listOf(own, 3);
        TextView right = (TextView) own.findViewById(R.id.right);
        assertEquals(main.getString(R.string.my_message), text(right));
        right.performClick();
        MyMessageActivity messages = next(own, MyMessageActivity.class);
        // Twenty-five messages; row 0, the newest, refers to thread 123.
        ZrcListView msgs = listOf(messages, 25);
        MessageItem newest = (MessageItem) row(msgs, 0);
        assertEquals(thread(123).getString("msg"), text(newest.mThread));
        // Clicking a message opens that thread's detail, passed as tid "123", with the same 24
        // rows as in j2.
        msgs.performItemClick(newest, 0, 0);
        CircleDetailActivity detail = next(messages, CircleDetailActivity.class);
        assertEquals("123", detail.getIntent().getStringExtra("BUNDLE_TID"));
        listOf(detail, 24);
    }

    /** J4 with one message (1006's reply to 110 answered): the banner's 我的消息 lists it. */
    @Test
    public void j4b_aSingleMessageIsListed() throws Exception {
        // This user has exactly one message, so the banner's count is 1.
        login(TestSupport.open(LoginActivity.class, null).get(), "希尔瓦娜斯", "sylvanas123");
        ZrcListView list = circleTab();
        CircleHeaderView head = (CircleHeaderView) row(list, 0);
        TestSupport.waitFor(() -> head.mMsgBg.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.msg_promote, 1), text(head.mMsgTxt));
        // Tapping the banner opens the messages screen directly.
        head.mMsgBg.performClick();
        ZrcListView msgs = listOf(next(main, MyMessageActivity.class), 1);
        assertEquals(thread(110).getString("msg"), text(((MessageItem) row(msgs, 0)).mThread));
    }

    /** Logs in as the given user, then goes from the forum header's own avatar to 我的消息. */
    static ZrcListView myMessages(ZrcListView list, String name, String password) {
        // Logging in while the forum tab is open; the header then shows the new name, proving the
        // list reloaded for this user.
        login(TestSupport.open(LoginActivity.class, null).get(), name, password);
        TestSupport.waitFor(() -> name.equals(text(((CircleHeaderView) row(list, 0)).mName)));
        ((CircleHeaderView) row(list, 0)).mHeader.performClick();
        UserActivity own = next(main, UserActivity.class);
        own.findViewById(R.id.right).performClick();
        return find(next(own, MyMessageActivity.class), ZrcListView.class);
    }

    /** J4, my messages failing (1008) and none (1007): the refresh ends (mend: it ran on forever). */
    @Test
    public void j4c_myMessagesEndTheirRefreshWhenFailedOrNone() throws Exception {
        ZrcListView list = circleTab();
        // For this user the messages request fails: the refresh must stop, an error toast show,
        // and the list stay empty.
        ZrcListView failed = myMessages(list, "阿尔萨斯", "arthas123");
        TestSupport.waitFor(() -> !failed.isRefreshing());
        assertEquals(main.getString(R.string.sending_request_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(failed));

        // The second login replaces the first; this user has no messages, and the refresh must
        // still stop with an empty list.
        ZrcListView none = myMessages(list, "伊利丹", "illidan123");
        TestSupport.waitFor(() -> !none.isRefreshing());
        assertEquals(0, count(none));
    }

    /** J5: a picture in a thread opens in the picture viewer; its title goes back. */
    @Test
    public void j5_pictureOpensInTheViewer() throws Exception {
        ZrcListView list = circleTab();
        ViewGroup imgs = threadRow(list, 123).mImgs;
        // Thread 123 shows one image view per picture counted in its seed "pics".
        assertEquals(thread(123).getIntValue("pics"), imgs.getChildCount());
        imgs.getChildAt(0).performClick();
        CirclePicShowActivity show = next(main, CirclePicShowActivity.class);
        // The viewer receives the picture address under BUNDLE_URL.
        assertTrue(show.getIntent().getStringExtra("BUNDLE_URL").startsWith("http://bbs.gamesite.example/"));
        PicShowLayout layout = find(show, PicShowLayout.class);
        // The photo is drawn once the viewer has loaded it.
        TestSupport.waitFor(() -> layout.mPhoto.getDrawable() != null);
        layout.mTitle.performClick();
        assertTrue(show.isFinishing());
    }

    /**
     * J6: "other" on the forum tab, text plus a gallery picture and a camera picture (mend: only
     * the first slot could be tapped), send; the new thread heads the list.
     */
    @Test
    public void j6_newPostWithPicturesShowsInTheList() throws Exception {
        login();
        ZrcListView list = circleTab();
        find(main, FrameWorkLayout.class).mOtherBtn.performClick();
        // Peeking leaves the intent queued for next() and keeps it to hand the result back to main
        // at the end.
        Intent start = shadowOf(main).peekNextStartedActivity();
        SendNewPostActivity send = next(main, SendNewPostActivity.class);
        SendPostLayout form = find(send, SendPostLayout.class);
        form.mEdit.setText("新人报到，带两张图");

        // A 64 by 48 JPEG in a temp file stands in for the gallery's picked image.
        File picked = File.createTempFile("picked", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        form.mImg1.performClick();
        // Row 1 of the slot's items dialog picks from the gallery.
        choose(1);
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // A slot is filled once its tag is set; filling it makes the next slot visible.
        TestSupport.waitFor(() -> form.mImg1.getTag() != null);
        assertEquals(View.VISIBLE, form.mImg2.getVisibility());

        form.mImg2.performClick();
        // Row 0 takes a camera picture.
        choose(0);
        Intent capture = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera result carries no data because the picture is expected at the EXTRA_OUTPUT
        // path, so the test writes a 48 by 64 JPEG there, creating its folders first.
        File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(48, 64, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        shadowOf(send).receiveResult(capture, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> form.mImg2.getTag() != null);
        assertEquals(View.VISIBLE, form.mImg3.getVisibility());

        // The title's right button sends the post; success finishes the screen with RESULT_OK.
        assertEquals("发帖成功", toastAfter(() -> send.findViewById(R.id.title_right).performClick()));
        assertTrue(send.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        // The result is delivered to main by hand; main then reloads the list and the new thread,
        // with its two pictures, heads it at row 1.
        shadowOf(main).receiveResult(start, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> "新人报到，带两张图".equals(text(((CircleItemView) row(list, 1)).mContent)));
        assertEquals(2, ((CircleItemView) row(list, 1)).mImgs.getChildCount());
    }
}
