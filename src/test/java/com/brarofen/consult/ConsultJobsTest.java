/*
 * Robolectric tests that drive the news tab and the article, author, comment and favorites screens
 * it opens, end to end, against a stub backend that is started once for the whole class. Most
 * tests begin with main() and tab(), which wait for backend data before returning a list. They
 * then step through screens with click() and TestSupport.next(), and read results from the latest
 * toast, dialog or started intent held by the shadows. Because every test shares one backend, a
 * comment added by one test stays for the others, so counts read from the server are compared
 * relative to a starting value or with a lower bound. Each test starts after the provider is
 * registered, and its screens are closed once it ends.
 */
package com.brarofen.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brarofen.TestSupport.find;
import static com.brarofen.TestSupport.idle;
import static com.brarofen.TestSupport.next;
import static com.brarofen.TestSupport.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarofen.TestSupport;
import com.brarofen.android.R;
import com.brarofen.app.FrameworkActivity;
import com.brarofen.app.detail.CommentActivity;
import com.brarofen.app.others.FavoriteActivity;
import com.brarofen.app.detail.DetailAllActivity;
import com.brarofen.app.detail.DetailPicActivity;
import com.brarofen.app.detail.DetailSpecialActivity;
import com.brarofen.app.detail.DetailVideoActivity;
import com.brarofen.db.UserDataProvider;
import com.brarofen.dialog.ReplyDialog;
import com.brarofen.fragment.ConsultFragment;
import com.brarofen.global.Setting;
import com.brarofen.items.CommentItemView;
import com.brarofen.items.DetailVideoView;
import com.brarofen.items.HomeIndexItemView;
import com.brarofen.items.HomeIndexPic;
import com.brarofen.items.HomeSpecialItemView;
import com.brarofen.items.SpecialDetailHeader;
import com.brarofen.items.SpecialDetailItem;
import com.brarofen.items.SpecialTabItem;
import com.brarofen.layout.DetailPicLayout;
import com.brarofen.layout.DetailPicTitleLayout;
import com.brarofen.layout.ReleventPicLayout;
import com.brarofen.models.HomeIndexItem;
import com.brarofen.thirdparty.ShareUtils;
import com.hb.views.PinnedSectionListView;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zrc.widget.ZrcListView;

/** The news tab and what opens from it, against the replacement backend (stubs/server/data.json). */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest {

    @BeforeClass
    public static void backend() {
        // Started once for the class, so every test reads the same server data and sees comments
        // and likes that earlier tests sent.
        TestSupport.startBackend();
    }

    @After
    public void closeScreens() {
        // Runs after each test, so the activities one test opened are closed before the next test
        // begins.
        TestSupport.closeAll();
    }

    /** The system creates the app's provider before the app; Robolectric does it on demand. */
    @Before
    public void provider() {
        // Registered before every test, so the provider already exists when the first screen of
        // that test is created, as it would on a device.
        Robolectric.setupContentProvider(UserDataProvider.class, UserDataProvider.AUTHORITY);
    }

    /** The main screen (news tab first) once the tab titles are in. */
    private static FrameworkActivity main() {
        // Opens the main screen with no intent, then polls until the pager has an adapter with at
        // least one page; the tab titles only arrive from the backend, so tab() and the title
        // strip checks depend on this wait.
        FrameworkActivity main = TestSupport.open(FrameworkActivity.class, null).get();
        TestSupport.waitFor(() -> pager(main).getAdapter() != null && pager(main).getAdapter().getCount() > 0);
        return main;
    }

    private static ViewPager pager(FrameworkActivity main) {
        // The news fragment is looked up by its tag and must already have a view, so this works
        // only once main() has returned.
        View news = main.getSupportFragmentManager().findFragmentByTag(ConsultFragment.TAG).getView();
        return (ViewPager) news.findViewById(R.id.pager);
    }

    /** Switches the news pager to a tab and returns that tab's list once it has rows. */
    private static ZrcListView tab(FrameworkActivity main, int pos) {
        ViewPager pager = pager(main);
        // Switching without smooth scrolling makes the change immediate, and idle() then lets the
        // tab's fragment build its view before getItem(pos).getView() is read.
        pager.setCurrentItem(pos, false);
        idle();
        ZrcListView list = (ZrcListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pos).getView();
        // The list must hold more than two entries and must not be refreshing; callers then wait
        // for their own exact counts.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 2 && !list.isRefreshing());
        return list;
    }


    private static String title(AbsListView list, int position) {
        // The row is cast to an article row, so this cannot be used for position 0 of the latest
        // tab, which is the carousel.
        return ((HomeIndexItemView) row(list, position)).mTitle.getText().toString();
    }

    private static void click(AbsListView list, int position) {
        // performItemClick returns true only when a click listener handled the row, so an
        // unclickable row fails here; idle() lets the started activity be recorded for next().
        assertTrue(list.performItemClick(row(list, position), position, position));
        idle();
    }

    private static void loadUntil(ZrcListView list, int count) {
        TestSupport.waitFor(() -> {
            // loadMore() is called again on every poll until the adapter holds exactly the target
            // count; for example, loadUntil(latest, 24) goes from 21 rows to 24 once the last
            // three articles arrive. If the count goes past the target, the wait never succeeds.
            list.loadMore();
            return list.getAdapter().getCount() == count;
        });
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types a comment into the reply dialog the screen opened and sends it. */
    private static void sendComment(String comment) {
        // idle() first, so the dialog opened by the caller's click is already the latest one; any
        // other kind of dialog fails the cast to ReplyDialog.
        idle();
        ReplyDialog dialog = (ReplyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit)).setText(comment);
        dialog.findViewById(R.id.send).performClick();
        idle();
    }

    /** The number in the title bar's comment count ("23条评论"). */
    private static int commentCount(Activity a) {
        // The wait ensures the view shows a finished count before parsing, because placeholder
        // text would make parseInt throw; stripping the suffix turns "23条评论" into 23.
        TestSupport.waitFor(() -> a.findViewById(R.id.comment).getVisibility() == View.VISIBLE
                && text(a, R.id.comment).endsWith("条评论"));
        return Integer.parseInt(text(a, R.id.comment).replace("条评论", ""));
    }

    /** Star on, star off; the toast tells each. */
    private static void toggleFavorite(Activity a) {
        View star = a.findViewById(R.id.favorite);
        // Precondition: the screen's current item is not starred. This is how the video test
        // proves that the star follows the reloaded item and not the one starred before it.
        assertFalse(star.isSelected());
        star.performClick();
        assertTrue(star.isSelected());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        star.performClick();
        assertFalse(star.isSelected());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    /** The share panel opens; picking a platform hands the article on, under its title. */
    private static void share(Activity a, String title) {
        // The share helper is initialised with this activity before the share button is pressed.
        ShareUtils.init(a);
        a.findViewById(R.id.share).performClick();
        idle();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(panel).getTitle().toString());
        // The first platform is picked; the activity started next is a chooser whose EXTRA_INTENT
        // holds the actual send intent, and that intent's subject must be the article title.
        shadowOf(panel).clickOnItem(0);
        idle();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(title, sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void newsTabShowsBackendTitlesLatestListWithCarouselRefreshAndLoadMore() {
        FrameworkActivity main = main();
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.index_title)).getChildAt(0);
        String[] titles = { "最新", "新闻", "专题", "攻略", "视频" };
        // The strip has one child per tab title, five in all, in backend order.
        assertEquals(titles.length, strip.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
        }
        ZrcListView latest = tab(main, 0);
        // the first page (the carousel and 10 rows), and at once the next
        TestSupport.waitFor(() -> latest.getAdapter().getCount() == 21 && !latest.isLoadingMore());
        // Article rows start at position 1 because row 0 is the carousel.
        assertEquals("6.1版本更新说明", title(latest, 1));
        assertEquals("要塞建筑选择指南", title(latest, 2));
        // Row 0 is the carousel; it starts on picture 3 of 4 (aid 1006).
        ViewPager carousel = (ViewPager) row(latest, 0);
        TestSupport.waitFor(() -> carousel.getChildCount() > 0);
        HomeIndexPic pic = find(carousel, HomeIndexPic.class);
        assertEquals("竞技场精彩集锦", pic.mTitle.getText().toString());

        // After a refresh the count goes back to 21, 1 carousel plus two pages of 10, rather than
        // growing, so the refreshed rows replace the old ones.
        assertTrue(latest.pullToRefresh());
        TestSupport.waitFor(() -> !latest.isRefreshing() && !latest.isLoadingMore() && latest.getAdapter().getCount() == 21);
        // A third load-more brings 3 more rows, 21 + 3 = 24, so the last article is at position
        // 23.
        loadUntil(latest, 24);
        assertEquals("节日商人回归", title(latest, 23));
    }

    @Test
    public void eachTitleTabShowsItsOwnListAndTheSpecialsTabPagesAndRefreshes() {
        FrameworkActivity main = main();
        // Tab 1 is "新闻" (typeid 2): 9 articles, not the latest list again.
        ZrcListView news = tab(main, 1);
        // Nine entries with no carousel row, so the first article of this tab is at position 0.
        TestSupport.waitFor(() -> news.getAdapter().getCount() == 9);
        assertEquals("6.1版本更新说明", title(news, 0));
        assertEquals("新资料片开放测试", title(news, 1));
        assertTrue(news.pullToRefresh());
        TestSupport.waitFor(() -> !news.isRefreshing());
        // The count is still 9 after the refresh, which shows the refresh replaced the rows
        // instead of appending a second copy.
        assertEquals(9, news.getAdapter().getCount());
        ZrcListView guides = tab(main, 3);
        TestSupport.waitFor(() -> guides.getAdapter().getCount() == 8);
        assertEquals("要塞建筑选择指南", title(guides, 0));

        ZrcListView specials = tab(main, 2);
        // The specials tab also loads two pages at once (20 rows) and then reaches 23 through
        // loadUntil.
        TestSupport.waitFor(() -> specials.getAdapter().getCount() == 20 && !specials.isLoadingMore());
        HomeSpecialItemView first = (HomeSpecialItemView) row(specials, 0);
        assertEquals("老玩家专栏：聊聊声望（1）", first.mTitle.getText().toString());
        assertEquals("老玩家", first.mWriterName.getText().toString());
        assertTrue(specials.pullToRefresh());
        TestSupport.waitFor(() -> !specials.isRefreshing() && !specials.isLoadingMore() && specials.getAdapter().getCount() == 20);
        loadUntil(specials, 23);
    }

    @Test
    public void authorPageFromASpecialsRowShowsHeaderLatestAndHottestListsAndTakesALike() {
        FrameworkActivity main = main();
        ZrcListView specials = tab(main, 2);
        click(specials, 0);
        DetailSpecialActivity author = next(main, DetailSpecialActivity.class);
        ZrcListView list = find(author, ZrcListView.class);
        // the first page of the author's 13 articles, and at once the rest
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 15 && !list.isRefreshing() && !list.isLoadingMore());
        SpecialDetailHeader header = (SpecialDetailHeader) row(list, 0);
        assertEquals("老玩家", header.mUserName.getText().toString());
        assertEquals("浏览 3456", header.mWatch.getText().toString());
        assertEquals("老玩家专栏：聊聊声望（1）", ((SpecialDetailItem) row(list, 2)).mTitle.getText().toString());

        // Row 1 holds the latest/hottest switch; article rows start at position 2.
        SpecialTabItem tabs = (SpecialTabItem) row(list, 1);
        tabs.mHottest.performClick();
        // Switching to hottest reloads only the first page: 2 fixed rows + 10 articles = 12.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 12 && !list.isLoadingMore());
        assertTrue(tabs.mHottest.isSelected());
        assertEquals("老玩家专栏：聊聊装备（2）", ((SpecialDetailItem) row(list, 2)).mTitle.getText().toString());
        loadUntil(list, 15); // all 13: no page (carrying the author's count) is still on its way

        // The like count is parsed by stripping its text prefix; after a click it must show one
        // more, and the button is then disabled so a second like cannot be sent.
        int likes = Integer.parseInt(header.mLike.getText().toString().replace("赞 ", ""));
        header.mLike.performClick();
        TestSupport.waitFor(() -> header.mLike.getText().toString().equals("赞 " + (likes + 1)));
        assertFalse(header.mLike.isEnabled());

        // A row opens its article (2005 is a web article), which can be starred and commented.
        click(list, 2);
        // The article screen is started from the author screen, so next() is asked from that
        // activity.
        DetailAllActivity web = next(author, DetailAllActivity.class);
        web.findViewById(R.id.favorite).performClick();
        assertTrue(web.findViewById(R.id.favorite).isSelected());
        // A fresh favorites screen is opened, and its row 0 is built straight from the adapter to
        // read the starred title.
        ListView favorites = find(TestSupport.open(FavoriteActivity.class, null).get(), ListView.class);
        assertEquals("老玩家专栏：聊聊装备（2）",
                ((HomeIndexItemView) favorites.getAdapter().getView(0, null, favorites)).mTitle.getText().toString());
        int count = commentCount(web);
        web.findViewById(R.id.send_comment).performClick();
        sendComment("专栏写得好");
        // commentCount waits on its own, so this outer wait polls until the server has returned
        // the new total.
        TestSupport.waitFor(() -> commentCount(web) == count + 1);
        web.findViewById(R.id.comment).performClick();
        CommentActivity comments = next(web, CommentActivity.class);
        ZrcListView commentList = find(comments, ZrcListView.class);
        // The comment list has no fixed rows, so its count equals the article's comment count.
        TestSupport.waitFor(() -> commentList.getAdapter().getCount() == count + 1 && !commentList.isRefreshing());
    }

    /** Opened again once every article is in, no page is fetched: the header comes from the last visit. */
    @Test
    public void authorPageOpenedAgainWithAllItsArticlesInShowsItsHeader() {
        FrameworkActivity main = main();
        ZrcListView specials = tab(main, 2);
        click(specials, 1); // 剑圣: 5 articles, all in the first page
        DetailSpecialActivity first = next(main, DetailSpecialActivity.class);
        ZrcListView firstList = find(first, ZrcListView.class);
        // 7 = 2 fixed rows + 5 articles, all in the first page.
        TestSupport.waitFor(() -> firstList.getAdapter().getCount() == 7 && !firstList.isRefreshing());
        // The first author screen is finished before the same row is clicked again.
        first.finish();

        click(specials, 1);
        DetailSpecialActivity again = next(main, DetailSpecialActivity.class);
        SpecialDetailHeader header = (SpecialDetailHeader) row(find(again, ZrcListView.class), 0);
        assertEquals("剑圣", header.mUserName.getText().toString());
        assertEquals("赞 5", header.mLike.getText().toString());
        assertEquals("浏览 1820", header.mWatch.getText().toString());
    }

    @Test
    public void pictureArticlePagesCaptionsRelatedPageTapsDownloadsFavoritesAndShares() throws Exception {
        FrameworkActivity main = main();
        ZrcListView latest = tab(main, 0);
        click(latest, 1);
        DetailPicActivity pic = next(main, DetailPicActivity.class);
        DetailPicLayout page = find(pic, DetailPicLayout.class);
        DetailPicTitleLayout bars = find(pic, DetailPicTitleLayout.class);
        // Four pager pages: three pictures (the caption counter shows "/3") and a last page with
        // related articles.
        TestSupport.waitFor(() -> page.mPager.getAdapter().getCount() == 4);
        assertEquals("6.1版本更新说明", page.mTitle.getText().toString());
        assertEquals("6.1版本更新说明 图一", page.mContent.getText().toString());
        assertEquals("1", page.mCurrent.getText().toString());
        assertEquals("/3", page.mCount.getText().toString());
        // A lower bound rather than an exact count, because another test in this class adds a
        // comment to this article on the shared backend, and test order is not fixed.
        assertTrue(commentCount(pic) >= 23);

        page.mPager.setCurrentItem(1, false);
        idle();
        assertEquals("2", page.mCurrent.getText().toString());
        assertEquals("6.1版本更新说明 图二", page.mContent.getText().toString());

        // A tap on the picture hides both bars, another shows them.
        ImageView photo = (ImageView) page.mPager.getChildAt(0);
        // ViewPager child order need not match page order, so the picture on screen is the child
        // whose left edge equals the pager's scroll position.
        for (int i = 0; i < page.mPager.getChildCount(); i++) {
            if (page.mPager.getChildAt(i).getLeft() == page.mPager.getScrollX()) {
                photo = (ImageView) page.mPager.getChildAt(i);
            }
        }
        tap(photo);
        assertEquals(View.GONE, bars.mShare.getVisibility());
        assertEquals(View.GONE, page.mContent.getVisibility());
        tap(photo);
        assertEquals(View.VISIBLE, bars.mShare.getVisibility());
        assertEquals(View.VISIBLE, page.mContent.getVisibility());

        // Download the current picture into the app's folder, with its progress dialog.
        bars.mDownload.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The toast is read only after the progress dialog closes; the text after the prefix is
        // the saved file's path, and a non-zero file length shows the bytes were written.
        TestSupport.waitFor(() -> !progress.isShowing());
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("图片已保存到" + Setting.getAppPath()));
        assertTrue(new File(saved.substring("图片已保存到".length())).length() > 0);

        toggleFavorite(pic);
        share(pic, "6.1版本更新说明");

        // The last page shows five related articles; the bars hide there.
        page.mPager.setCurrentItem(3, false);
        idle();
        assertEquals(View.GONE, bars.mShare.getVisibility());
        ReleventPicLayout related = find(page.mPager, ReleventPicLayout.class);
        // Each related tile carries its item as its tag; clicking it must start a screen whose
        // BUNDLE_ITEM extra has the same aid.
        HomeIndexItem first = (HomeIndexItem) related.mPic0.getTag();
        assertEquals(first.mTitle, related.mPic0.mTitle.getText().toString());
        related.mPic0.performClick();
        Intent open = shadowOf(pic).getNextStartedActivity();
        assertEquals(first.mAid, ((HomeIndexItem) open.getParcelableExtra("BUNDLE_ITEM")).mAid);
    }

    /** A single tap as the finger gives it: down, up, then the double-tap wait. */
    private static void tap(View v) {
        // Down and up are sent 50 ms apart at the same point; idling 500 ms goes past the
        // platform's double-tap timeout, so the gesture is taken as a single tap and not the first
        // half of a double tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void videoArticleFromTheCarouselShowsVideoPinnedHeaderAndReloadsARelatedRowInPlace() {
        FrameworkActivity main = main();
        ZrcListView latest = tab(main, 0);
        ViewPager carousel = (ViewPager) row(latest, 0);
        TestSupport.waitFor(() -> carousel.getChildCount() > 0);
        find(carousel, HomeIndexPic.class).mImg.performClick();
        DetailVideoActivity video = next(main, DetailVideoActivity.class);
        PinnedSectionListView list = find(video, PinnedSectionListView.class);
        // 7 rows: the player, the pinned section header and five related videos.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 7);
        DetailVideoView player = (DetailVideoView) row(list, 0);
        assertEquals("竞技场精彩集锦", player.mTitle.getText().toString());
        WebView web = find(player, WebView.class);
        assertEquals("http://api.news.example/video/1006.html", web.getUrl());
        TextView pinned = (TextView) row(list, 1);
        assertEquals("相关视频", pinned.getText().toString());
        // The adapter must report row 1's view type as pinned, so that header stays at the top
        // while scrolling.
        assertTrue(((PinnedSectionListView.PinnedSectionListAdapter) list.getAdapter())
                .isItemViewTypePinned(list.getAdapter().getItemViewType(1)));
        assertEquals("首领击杀视频合集", title(list, 2));
        // Called only to wait until the comment count has loaded.
        commentCount(video);

        // Starred 1006, then a related row (1003) reloads the screen in place: its own title and star.
        video.findViewById(R.id.favorite).performClick();
        assertTrue(video.findViewById(R.id.favorite).isSelected());
        click(list, 2);
        // The same WebView instance gets the new page, which shows the screen reloaded in place
        // instead of opening a new activity.
        TestSupport.waitFor(() -> "http://api.news.example/video/1003.html".equals(web.getUrl()));
        assertEquals("首领击杀视频合集", ((DetailVideoView) row(list, 0)).mTitle.getText().toString());
        // toggleFavorite first asserts the star is off, which proves the star now reflects the
        // related item and not the one starred above.
        toggleFavorite(video);
        share(video, "首领击杀视频合集");
    }

    @Test
    public void webArticleOpensItsPageInTheWebViewAndFavoritesAndShares() {
        FrameworkActivity main = main();
        ZrcListView latest = tab(main, 0);
        click(latest, 2);
        DetailAllActivity web = next(main, DetailAllActivity.class);
        WebView page = find(web, WebView.class);
        // The web view loads a page address built from the row's aid.
        assertEquals("http://api.news.example/app/?class=html5&aid=1002&ver=1.0",
                shadowOf(page).getLastLoadedUrl());
        assertTrue(commentCount(web) >= 2);
        toggleFavorite(web);
        share(web, "要塞建筑选择指南");
    }

    /** The article screen a push for an article of this type and aid opens, created as the system would. */
    private static <T extends Activity> T pushed(String type, String aid, Class<T> screen) {
        // Builds a push message with only a type and an aid, then hands it to the push library's
        // click handler as a tapped notification would.
        Application app = RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage();
        msg.extra = new HashMap<>();
        msg.extra.put("NotificationType", "message");
        msg.extra.put("type", type);
        msg.extra.put("aid", aid);
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);
        // The handler starts the screen from the application context; that intent is checked for
        // the expected class and then used to create the screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return TestSupport.open(screen, intent).get();
    }

    /** A push opens a web article by its aid alone; its detail gives the item that is starred and shared. */
    @Test
    public void webArticleOpenedByAPushIsFavoritedAndSharedUnderItsTitle() throws Exception {
        DetailAllActivity web = pushed("all", "1004", DetailAllActivity.class);
        // The page address carries the app version from Setting, not a fixed value.
        assertEquals("http://api.news.example/app/?class=html5&aid=1004&ver=" + Setting.version,
                shadowOf(find(web, WebView.class)).getLastLoadedUrl());
        // Nothing on this screen shows the item: wait until the detail has filled it in.
        Field item = DetailAllActivity.class.getDeclaredField("mItem");
        item.setAccessible(true);
        TestSupport.waitFor(() -> {
            try {
                return ((HomeIndexItem) item.get(web)).mTitle != null;
            } catch (IllegalAccessException e) {
                // Reflection access failures are turned into an assertion failure, because the
                // lambda cannot throw checked exceptions.
                throw new AssertionError(e);
            }
        });
        web.findViewById(R.id.favorite).performClick();
        ListView favorites = find(TestSupport.open(FavoriteActivity.class, null).get(), ListView.class);
        HomeIndexItemView favorite = (HomeIndexItemView) favorites.getAdapter().getView(0, null, favorites);
        assertEquals("新资料片开放测试", favorite.mTitle.getText().toString());
        // The favorites row shows the view count from the fetched detail, which shows the whole
        // item was stored and not just the aid.
        assertEquals("1257次浏览", favorite.mClick.getText().toString());
        share(web, "新资料片开放测试");
        commentCount(web);
        web.findViewById(R.id.comment).performClick();
        next(web, CommentActivity.class);
    }

    /**
     * A push opens picture and video articles by aid alone. While there is no detail (1099 is gone
     * from the server) the star, the comments and a new comment ask to wait; with its detail in,
     * each article is starred under its title.
     */
    @Test
    public void pictureAndVideoArticlesOpenedByAPushWaitForTheirDetailToBeStarredOrCommented() {
        // The loop runs for the picture screen and then the video screen, so gone ends up holding
        // the video screen.
        String wait = RuntimeEnvironment.getApplication().getString(R.string.getting_detail_data);
        Activity gone = null;
        for (Class<? extends Activity> screen : Arrays.asList(DetailPicActivity.class, DetailVideoActivity.class)) {
            gone = pushed(screen == DetailPicActivity.class ? "pic" : "video", "1099", screen);
            Activity a = gone;
            // The error toast shows that the detail request for the missing article has failed, so
            // every action after it runs with no detail.
            TestSupport.waitFor(() -> a.getString(R.string.sending_request_error)
                    .equals(ShadowToast.getTextOfLatestToast()));
            // With no detail, the title bar still shows a count, and it is 0.
            assertEquals(0, commentCount(a));
            a.findViewById(R.id.favorite).performClick();
            assertEquals(wait, ShadowToast.getTextOfLatestToast());
            assertFalse(a.findViewById(R.id.favorite).isSelected());
            // Toasts are cleared so the next assertion reads the comment button's toast and not
            // the star's identical one.
            ShadowToast.reset();
            a.findViewById(R.id.comment).performClick();
            assertEquals(wait, ShadowToast.getTextOfLatestToast());
            // No comment screen was started.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        ShadowToast.reset();
        // Clearing the toast shadow first ensures the wait message checked next came from this
        // click.
        gone.findViewById(R.id.send_comment).performClick(); // the video screen
        assertEquals(wait, ShadowToast.getTextOfLatestToast());
        // No reply dialog was opened.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ReplyDialog);

        DetailPicActivity pic = pushed("pic", "1005", DetailPicActivity.class);
        DetailPicLayout page = find(pic, DetailPicLayout.class);
        // Starring is done only after the pager has loaded, meaning the detail is in.
        TestSupport.waitFor(() -> page.mPager.getAdapter().getCount() == 4);
        pic.findViewById(R.id.favorite).performClick();
        DetailVideoActivity video = pushed("video", "1009", DetailVideoActivity.class);
        PinnedSectionListView related = find(video, PinnedSectionListView.class);
        TestSupport.waitFor(() -> related.getAdapter().getCount() > 0);
        video.findViewById(R.id.favorite).performClick();
        ListView favorites = find(TestSupport.open(FavoriteActivity.class, null).get(), ListView.class);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < favorites.getAdapter().getCount(); i++) {
            titles.add(((HomeIndexItemView) favorites.getAdapter().getView(i, null, favorites)).mTitle.getText().toString());
        }
        // A set is compared because the order of favorites rows is not what is being tested; both
        // titles come from the fetched details, since the pushes carried only aids.
        assertEquals(new HashSet<>(Arrays.asList("追随者任务入门", "新地图风景实拍")), titles);
    }

    /**
     * A comment quoting two others (31 on 1005) shows them as two floors with a divider between,
     * stacked in its background from top to bottom; the author's name ends before the good count.
     */
    @Test
    public void aCommentsFloorsAndHeaderAreLaidOutInsideTheirRow() {
        DetailPicActivity pic = pushed("pic", "1005", DetailPicActivity.class);
        DetailPicLayout page = find(pic, DetailPicLayout.class);
        TestSupport.waitFor(() -> page.mPager.getAdapter().getCount() == 4);
        pic.findViewById(R.id.comment).performClick();
        CommentActivity comments = next(pic, CommentActivity.class);
        ZrcListView list = find(comments, ZrcListView.class);
        // Four comment rows for this article.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 4 && !list.isRefreshing());
        CommentItemView top = (CommentItemView) row(list, 0);
        assertEquals("两位说的我都同意", top.mHeader.mContent.getText().toString());
        View bg = top.mUserCommentBg;
        View first = top.mFloors.get(0);
        View divider = top.mDivides.get(0);
        View second = top.mFloors.get(1);
        // All three parts must have been measured; a zero height would let the edge checks below
        // pass trivially.
        assertTrue(first.getHeight() > 0 && divider.getHeight() > 0 && second.getHeight() > 0);
        // The edges chain with no gap or overlap: background top = first floor top, first bottom =
        // divider top, divider bottom = second top, second bottom = background bottom.
        assertEquals(bg.getTop(), first.getTop());
        assertEquals(first.getBottom(), divider.getTop());
        assertEquals(divider.getBottom(), second.getTop());
        assertEquals(bg.getBottom(), second.getBottom());
        // The name must end at or before the left edge of the good count, so the two never
        // overlap.
        assertTrue(top.mHeader.mName.getRight() <= top.mHeader.mGoodCount.getLeft());
    }

    @Test
    public void commentsListLoadsMoreTakesANewCommentAndALikeFromTheRowMenu() {
        FrameworkActivity main = main();
        click(tab(main, 0), 1);
        DetailPicActivity pic = next(main, DetailPicActivity.class);
        int count = commentCount(pic);
        pic.findViewById(R.id.comment).performClick();
        CommentActivity comments = next(pic, CommentActivity.class);
        ZrcListView list = find(comments, ZrcListView.class);
        // the first page, then the next ones at once
        TestSupport.waitFor(() -> list.getAdapter().getCount() == count && !list.isLoadingMore());

        // The nanosecond suffix makes the text unique, so a comment with the same text that
        // another test left on the shared backend cannot satisfy the row 0 check.
        String mine = "写得很清楚 " + System.nanoTime();
        comments.findViewById(R.id.buttom).performClick();
        sendComment(mine);
        // mine on top, and every page in again: a page still on its way could bring back the old counts
        TestSupport.waitFor(() -> ((CommentItemView) row(list, 0)).mHeader.mContent.getText().toString().equals(mine)
                && list.getAdapter().getCount() == count + 1 && !list.isLoadingMore());
        // After a successful send, the reply dialog is closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        CommentItemView top = (CommentItemView) row(list, 0);
        // The like count is read before the row menu is used, so the wait below can check for
        // exactly one more.
        int likes = Integer.parseInt(top.mHeader.mGoodCount.getText().toString());
        click(list, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu's entries are found by their visible text, searched through the dialog's whole
        // view tree.
        clickText(menu.getWindow().getDecorView(), "顶");
        TestSupport.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitFor(() -> ((CommentItemView) row(list, 0)).mHeader.mGoodCount.getText().toString()
                .equals(String.valueOf(likes + 1)));
    }

    private static void clickText(View root, String text) {
        // Depth-first search; the loop goes on after a match in a child, so every matching text
        // view in the tree is clicked and each click must be handled.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            assertTrue(root.performClick());
            idle();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void commentsWrittenFromTheWebAndVideoArticlesEndTheirProgressDialogAndCount() {
        FrameworkActivity main = main();
        click(tab(main, 0), 2);
        DetailAllActivity web = next(main, DetailAllActivity.class);
        int webCount = commentCount(web);
        web.findViewById(R.id.send_comment).performClick();
        sendComment("好文章，支持");
        // After a valid send, the latest dialog is a progress dialog, and it must close before the
        // new count is read.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        TestSupport.waitFor(() -> !progress.isShowing());
        TestSupport.waitFor(() -> commentCount(web) == webCount + 1);

        // Tab 4 is the video tab; its row 0 opens a video article.
        click(tab(main, 4), 0);
        DetailVideoActivity video = next(main, DetailVideoActivity.class);
        int videoCount = commentCount(video);
        video.findViewById(R.id.send_comment).performClick();
        sendComment("视频不错");
        Dialog videoProgress = ShadowDialog.getLatestDialog();
        assertTrue(videoProgress instanceof ProgressDialog);
        TestSupport.waitFor(() -> !videoProgress.isShowing());
        TestSupport.waitFor(() -> commentCount(video) == videoCount + 1);
    }

    @Test
    public void aCommentUnderThreeCharactersIsRefusedAndARefusedSendEndsWithAToast() {
        FrameworkActivity main = main();
        click(tab(main, 0), 2);
        DetailAllActivity web = next(main, DetailAllActivity.class);
        int count = commentCount(web);
        web.findViewById(R.id.send_comment).performClick();
        // A two-character comment is refused with an error toast, and the reply dialog stays open,
        // so the next sendComment can use it again.
        sendComment("好文");
        assertEquals(web.getString(R.string.replay_error), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReplyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Blank text passes the length rule, but the backend refuses it.
        sendComment("   ");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        TestSupport.waitFor(() -> !progress.isShowing());
        assertEquals(web.getString(R.string.sending_comment_error), ShadowToast.getTextOfLatestToast());
        assertEquals(count, commentCount(web));
    }
}
