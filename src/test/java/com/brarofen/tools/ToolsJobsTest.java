/*
 * Robolectric tests that drive the tools screens the way a user would and check the text, counts
 * and colours they show once their data arrives. Most tests reach a screen by clicking a row with
 * click() and taking the started activity with next(), then wait with TestSupport.waitFor until
 * the screen's adapter holds the expected number of rows. The garrison tests share static state in
 * CrewListManager and reset its two static fields first, so characters bound by an earlier test
 * cannot leak into the counts. The helpers click, content, loadAll, toolsTab, unfinished and bind
 * hold the steps several tests repeat.
 */
package com.brarofen.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brarofen.TestSupport.find;
import static com.brarofen.TestSupport.idle;
import static com.brarofen.TestSupport.next;
import static com.brarofen.TestSupport.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.brarofen.TestSupport;
import com.brarofen.android.R;
import com.brarofen.app.FrameworkActivity;
import com.brarofen.app.tools.db.DBAchievementActivity;
import com.brarofen.app.tools.db.DBStrongBuildingActivity;
import com.brarofen.app.tools.db.DBStrongMissionActivity;
import com.brarofen.app.tools.db.DBStrongNPCActivity;
import com.brarofen.app.tools.db.DataBaseActivity;
import com.brarofen.app.tools.db.DataBaseSecondActivity;
import com.brarofen.app.tools.garrison.CrewListActivity;
import com.brarofen.app.tools.garrison.CrewListItemView;
import com.brarofen.app.tools.garrison.CrewListManager;
import com.brarofen.app.tools.garrison.ServerListActivity;
import com.brarofen.app.tools.garrison.ServerListFragment;
import com.brarofen.app.tools.garrison.TaskItemView;
import com.brarofen.app.tools.garrison.TaskListActivity;
import com.brarofen.app.tools.garrison.TaskListFragment;
import com.brarofen.app.tools.toybox.ToyBoxGridActivity;
import com.brarofen.app.tools.toybox.ToyDetailActivity;
import com.brarofen.dialog.EditorDialogFragment;
import com.brarofen.fragment.ToolsFragment;
import com.brarofen.items.AchieveItemView;
import com.brarofen.items.StrongBuildingItemView;
import com.brarofen.items.StrongNPCItemView;
import com.brarofen.items.ToolWallPaper;
import com.brarofen.items.ToyItemView;
import com.brarofen.layout.FrameWorkLayout;
import com.brarofen.layout.ToyDetailLayout;
import com.brarofen.models.DBSecondResult.CategoryItem;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import zrc.widget.ZrcListView;

/** The tools tab: its rows, the database, the garrison helper and the toy box, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

    @BeforeClass
    public static void backend() {
        // Runs once for the whole class, before any test, so every test reads the same data.
        TestSupport.startBackend();
    }

    @After
    public void closeScreens() {
        // Runs after every test, including failed ones.
        TestSupport.closeAll();
    }


    private static View click(AbsListView list, int position) {
        // The row's view is fetched first so the click carries a real view and the caller gets
        // back the view it clicked.
        View v = row(list, position);
        // performItemClick returns true only when the list has an item click listener, so a row
        // the screen ignores fails here instead of silently doing nothing; the id passed is simply
        // the position.
        assertTrue(list.performItemClick(v, position, position));
        // The click's work is posted, so it is flushed before the caller looks for a started
        // activity or a toast.
        idle();
        return v;
    }

    private static ZrcListView content(Activity a) {
        ViewGroup box = (ViewGroup) a.findViewById(R.id.content);
        // Each list screen puts its list as the first child of R.id.content; the cast fails if
        // that child is anything else.
        return (ZrcListView) box.getChildAt(0);
    }

    /** Loads every page the screen offers and returns its row count. */
    private static int loadAll(final ZrcListView list, final int total) {
        // The lambda calls loadMore before every check, so each evaluation asks for one more page;
        // it stops only when the count equals total exactly, so a count that passes total never
        // satisfies it. With 23 rows in pages of 10, the count goes 10, 20, 23.
        TestSupport.waitFor(() -> {
            list.loadMore();
            return list.getAdapter().getCount() == total;
        });
        // The count is returned rather than total, so the caller's assertEquals reports the real
        // number.
        return list.getAdapter().getCount();
    }

    /** The main screen's tools tab once its rows are in; a started activity must be in the manifest. */
    private static ZrcListView toolsTab(FrameworkActivity main) {
        // With this on, Robolectric throws when an activity is started that the manifest does not
        // declare, so a missing declaration fails the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The main activity's content view holds a FrameWorkLayout as its first child; its dock
        // bar gives access to the tools button.
        FrameWorkLayout layout = (FrameWorkLayout)
                ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        layout.mDockBar.mToolsItem.performClick();
        idle();
        // The tools fragment is looked up by its tag after the click, and its root view is the
        // list itself.
        Fragment tools = main.getSupportFragmentManager().findFragmentByTag(ToolsFragment.TAG);
        final ZrcListView list = (ZrcListView) tools.getView();
        // Three rows are expected: one per tool.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        return list;
    }

    @Test
    public void toolsTabShowsOneDatedPictureRowPerToolAndEachRowOpensItsTool() {
        FrameworkActivity main = TestSupport.open(FrameworkActivity.class, null).get();
        ZrcListView list = toolsTab(main);

        // Only the first two rows' dates are checked.
        assertEquals("更新于 2015-03-10", ((ToolWallPaper) row(list, 0)).mDate.getText().toString());
        assertEquals("更新于 2015-03-09", ((ToolWallPaper) row(list, 1)).mDate.getText().toString());
        // Row index i must start tool[i]: row 0 the garrison crew list, row 1 the database, row 2
        // the toy box.
        Class<?>[] tool = { CrewListActivity.class, DataBaseActivity.class, ToyBoxGridActivity.class };
        for (int i = 0; i < tool.length; i++) {
            click(list, i);
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // activity its own click started.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(tool[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void databaseShowsSectionsSubsectionsAndPagedAchievementsBuildingsAndNpcs() {
        FrameworkActivity main = TestSupport.open(FrameworkActivity.class, null).get();
        click(toolsTab(main), 1);
        DataBaseActivity home = next(main, DataBaseActivity.class);
        ZrcListView sections = content(home);
        TestSupport.waitFor(() -> sections.getAdapter().getCount() == 4);

        // Achievements: section 0, category "综合" (23 rows, loaded 10 at a time).
        click(sections, 0);
        DataBaseSecondActivity second = next(home, DataBaseSecondActivity.class);
        ZrcListView categories = content(second);
        TestSupport.waitFor(() -> categories.getAdapter().getCount() == 3);
        click(categories, 0);
        DBAchievementActivity achievements = next(second, DBAchievementActivity.class);
        ZrcListView rows = content(achievements);
        // The first page must be in before loadAll starts asking for more.
        TestSupport.waitFor(() -> rows.getAdapter().getCount() >= 10);
        assertEquals(23, loadAll(rows, 23));
        AchieveItemView first = (AchieveItemView) row(rows, 0);
        assertEquals("初出茅庐", first.mTitle.getText().toString());
        assertEquals("5", first.mPoint.getText().toString());
        // The adapter builds the view for position 22 directly, with no view to reuse, so the last
        // row is checked even though the list has not laid it out.
        AchieveItemView last = (AchieveItemView) rows.getAdapter().getView(22, null, rows);
        assertEquals("传奇英雄", last.mTitle.getText().toString());

        // Stronghold: section 2, rows buildings / followers.
        click(sections, 2);
        DataBaseSecondActivity stronghold = next(home, DataBaseSecondActivity.class);
        ZrcListView kinds = content(stronghold);
        // The stronghold has four rows: 0 buildings and 1 followers open screens; 2 and 3 only
        // show a toast, as the next test checks.
        TestSupport.waitFor(() -> kinds.getAdapter().getCount() == 4);
        click(kinds, 0);
        DBStrongBuildingActivity buildings = next(stronghold, DBStrongBuildingActivity.class);
        ZrcListView bRows = content(buildings);
        TestSupport.waitFor(() -> bRows.getAdapter().getCount() >= 10);
        assertEquals(23, loadAll(bRows, 23));
        StrongBuildingItemView b = (StrongBuildingItemView) bRows.getAdapter().getView(22, null, bRows);
        assertEquals("锻造厂 3级", b.mTribeName.getText().toString());
        assertEquals("265", b.mConsumption.getText().toString());

        click(kinds, 1);
        DBStrongNPCActivity npcs = next(stronghold, DBStrongNPCActivity.class);
        ZrcListView nRows = content(npcs);
        TestSupport.waitFor(() -> nRows.getAdapter().getCount() >= 10);
        assertEquals(23, loadAll(nRows, 23));
        StrongNPCItemView n = (StrongNPCItemView) nRows.getAdapter().getView(22, null, nRows);
        // mContents holds one field per column; index 0 is the name and index 8 the kind.
        assertEquals("奥格", n.mContents[0].mContent.getText().toString());
        assertEquals("追随者", n.mContents[8].mContent.getText().toString());
    }

    @Test
    public void databaseRowsWithoutAScreenSayUnfinishedAndTheMissionScreenShowsItsMissions() {
        FrameworkActivity main = TestSupport.open(FrameworkActivity.class, null).get();
        click(toolsTab(main), 1);
        DataBaseActivity home = next(main, DataBaseActivity.class);
        ZrcListView sections = content(home);
        TestSupport.waitFor(() -> sections.getAdapter().getCount() == 4);

        // A fourth section's rows and the stronghold's mission and fourth rows open nothing.
        click(sections, 3);
        DataBaseSecondActivity mounts = next(home, DataBaseSecondActivity.class);
        ZrcListView mountRows = content(mounts);
        // The fourth section has two rows, and its first one opens nothing.
        TestSupport.waitFor(() -> mountRows.getAdapter().getCount() == 2);
        unfinished(mountRows, 0);
        click(sections, 2);
        DataBaseSecondActivity stronghold = next(home, DataBaseSecondActivity.class);
        ZrcListView kinds = content(stronghold);
        TestSupport.waitFor(() -> kinds.getAdapter().getCount() == 4);
        unfinished(kinds, 2);
        unfinished(kinds, 3);

        // The mission screen, opened with the mission row's link, shows the missions.
        CategoryItem mission = (CategoryItem) row(kinds, 2).getTag();
        Intent intent = new Intent().putExtra("BUNDLE_URL", mission.mUrl).putExtra("BUNDLE_TITLE", mission.mName);
        ZrcListView missions = content(TestSupport.open(DBStrongMissionActivity.class, intent).get());
        // The count alone is not enough: the wait also needs the pull-to-refresh to have ended, so
        // the rows checked are the loaded ones.
        TestSupport.waitFor(() -> missions.getAdapter().getCount() == 3 && !missions.isRefreshing());
        StrongBuildingItemView m = (StrongBuildingItemView) row(missions, 0);
        assertEquals("护送商队", m.mAllianceName.getText().toString());
        assertEquals("10", m.mConsumption.getText().toString());
    }

    /** Clicks a row that has no screen: it says so and starts nothing. */
    private static void unfinished(ZrcListView list, int position) {
        int shown = ShadowToast.shownToastCount();
        click(list, position);
        // Exactly one new toast, counted against the total before the click.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("该功能尚未完成，敬请期待", ShadowToast.getTextOfLatestToast());
        // The list's context is the activity that holds it; a null next intent proves the click
        // started nothing.
        assertNull(shadowOf((Activity) list.getContext()).getNextStartedActivity());
    }

    @Test
    public void garrisonBindsACharacterShowsItsTasksAndOrdersSwitchesPushAndDeletesIt() {
        // manager() builds a new manager when this is null, so clearing both fields makes the
        // singleton start empty.
        CrewListManager.mCrewListManager = null;
        CrewListManager.mCrewListItems = new ArrayList<Map<String, String>>();
        ActivityController<CrewListActivity> crewCtl = TestSupport.open(CrewListActivity.class, null);
        CrewListActivity crew = crewCtl.get();
        // The crew list is a plain ListView, not a ZrcListView, so content() is not used.
        ListView crewList = (ListView) ((ViewGroup) crew.findViewById(R.id.content)).getChildAt(0);
        assertEquals(0, crewList.getAdapter().getCount());

        // Add: server tabs by section, pick a server, enter the name, bind.
        View add = crew.findViewById(R.id.right);
        assertEquals("添加角色", ((android.widget.TextView) add).getText().toString());
        add.performClick();
        ServerListActivity servers = next(crew, ServerListActivity.class);
        ViewPager pager = (ViewPager) servers.findViewById(R.id.view_pager);
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Page titles are the server sections: three tabs, the second named 二区.
        assertEquals("二区", pager.getAdapter().getPageTitle(1).toString());
        idle();
        bind(servers, "测试角色");
        // A successful bind closes the server list, so its finishing means the character was
        // added.
        TestSupport.waitFor(servers::isFinishing);

        // The bound character is kept through Reservoir: a fresh manager reads it back.
        TestSupport.waitFor(() -> {
            CrewListManager.mCrewListManager = null;
            CrewListManager.mCrewListItems = new ArrayList<Map<String, String>>();
            return CrewListManager.manager().mCrewListItems.size() == 1;
        });
        // Pausing and resuming the crew screen lets its list show the stored character; the count
        // check below depends on it.
        crewCtl.pause().resume();
        idle();
        assertEquals(1, crewList.getAdapter().getCount());
        CrewListItemView crewRow = (CrewListItemView) row(crewList, 0);
        assertEquals("测试角色", crewRow.mPlayer.getText().toString());
        // The server text joins the section of the tab chosen in bind and the first server on it.
        assertEquals("一区 艾泽拉斯", crewRow.mServer.getText().toString());
        // A new character starts with push on; the next step turns it off.
        assertTrue(crewRow.mState.isChecked());

        // Push off.
        crewRow.mState.performClick();
        // The switch's result shows up as the map entry "state" becoming "off", after which the
        // success toast is checked.
        TestSupport.waitFor(() -> "off".equals(CrewListManager.mCrewListItems.get(0).get("state")));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // Tasks and orders.
        click(crewList, 0);
        TaskListActivity tasks = next(crew, TaskListActivity.class);
        idle();
        ListView[] pages = new ListView[2];
        for (Fragment f : tasks.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskListFragment) {
                // The fragment manager's order is not relied on: the page titled 要塞任务 goes to slot
                // 0 and any other TaskListFragment to slot 1.
                pages["要塞任务".equals(((TaskListFragment) f).mTitle) ? 0 : 1] =
                        (ListView) f.getView().findViewById(R.id.list_view);
            }
        }
        // This character has four tasks and three orders.
        TestSupport.waitFor(() -> pages[0].getAdapter().getCount() == 4 && pages[1].getAdapter().getCount() == 3);
        TaskItemView task = (TaskItemView) row(pages[0], 0);
        assertEquals("护送商队", task.mTask.getText().toString());
        assertEquals("剩余 1小时2分钟", task.mTime.getText().toString());
        TaskItemView order = (TaskItemView) row(pages[1], 0);
        assertEquals("兵营", order.mTask.getText().toString());
        assertEquals("已完成: 3/5", order.mTime.getText().toString());

        // Delete with a long press.
        crewList.getOnItemLongClickListener().onItemLongClick(crewList, row(crewList, 0), 0, 0);
        idle();
        DialogFragment confirm = (DialogFragment)
                crew.getSupportFragmentManager().findFragmentByTag("update state dialog");
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> crewList.getAdapter().getCount() == 0);
    }

    @Test
    public void taskPagesRecreatedByTheSystemStillListTheirCharactersTasks() {
        Intent intent = new Intent().putExtra("player", "萨尔").putExtra("server", "燃烧军团");
        // This screen gets its player and server only from the intent extras.
        ActivityController<TaskListActivity> tasks = TestSupport.open(TaskListActivity.class, intent);
        // recreate tears the activity down and builds it again with its saved state, as the system
        // does on a configuration change; the pages must still know which character to load.
        tasks.recreate();
        idle();
        ListView page = null;
        for (Fragment f : tasks.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskListFragment && "要塞任务".equals(((TaskListFragment) f).mTitle)) {
                page = (ListView) f.getView().findViewById(R.id.list_view);
            }
        }
        // A local that is effectively final is needed for the lambda, since page is assigned more
        // than once.
        ListView taskRows = page;
        // This character has two tasks, against four for the one bound above.
        TestSupport.waitFor(() -> taskRows.getAdapter().getCount() == 2);
        assertEquals("寻找遗物", ((TaskItemView) row(taskRows, 0)).mTask.getText().toString());
    }

    /** On the first section's tab, picks its first server and binds the name. */
    private static void bind(ServerListActivity servers, String name) {
        ServerListFragment first = null;
        for (Fragment f : servers.getSupportFragmentManager().getFragments()) {
            // Tabs are matched by section name rather than by position; if no fragment has section
            // 一区, first stays null and the next line throws.
            if (f instanceof ServerListFragment && "一区".equals(((ServerListFragment) f).mSection)) {
                first = (ServerListFragment) f;
            }
        }
        ListView serverRows = (ListView) first.getView().findViewById(R.id.list_view);
        // The first section lists four servers.
        assertEquals(4, serverRows.getAdapter().getCount());
        click(serverRows, 0);
        // Clicking a server opens the name editor, found by its tag.
        EditorDialogFragment editor = (EditorDialogFragment)
                servers.getSupportFragmentManager().findFragmentByTag("garrison_tag");
        // The name is set before the positive button is pressed, since that press sends the bind.
        editor.mEditText.setText(name);
        ((AlertDialog) editor.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void bindingACharacterTheServerDoesNotKnowShowsItsMessageAndAddsNothing() {
        CrewListManager.mCrewListManager = null;
        CrewListManager.mCrewListItems = new ArrayList<Map<String, String>>();
        ServerListActivity servers = TestSupport.open(ServerListActivity.class, null).get();
        ViewPager pager = (ViewPager) servers.findViewById(R.id.view_pager);
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        idle();
        bind(servers, "无名氏");
        // The server answers an unknown name with this message, shown as a toast.
        TestSupport.waitFor(() -> "未找到该角色，请检查服务器和角色名".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the server list stays open and nothing is added.
        assertTrue(!servers.isFinishing() && CrewListManager.mCrewListItems.isEmpty());
    }

    @Test
    public void toyBoxShowsATabPerTypePlusAllAndOpensAToyDetail() {
        ToyBoxGridActivity box = TestSupport.open(ToyBoxGridActivity.class, null).get();
        ViewPager pager = (ViewPager) box.findViewById(R.id.viewPager);
        // Four tabs: 全部 plus one per toy type.
        TestSupport.waitFor(() -> pager.getAdapter().getCount() == 4);
        String[] titles = { "全部", "宠物", "坐骑", "玩具" };
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i).toString());
        }
        idle();
        GridView all = null;
        // The pager's children are not in page order, so the tab is found by size: the grid
        // holding all 12 toys is the 全部 tab. Every child is cast to GridView.
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView g = (GridView) pager.getChildAt(i);
            if (g.getAdapter().getCount() == 12) {
                all = g;
            }
        }
        // The returned view is the clicked cell, so its title ties the detail that follows to this
        // toy.
        ToyItemView cell = (ToyItemView) click(all, 0);
        assertEquals("小龙崽", cell.mTitle.getText().toString());

        ToyDetailActivity detail = next(box, ToyDetailActivity.class);
        ToyDetailLayout card = (ToyDetailLayout) ((ViewGroup) detail.findViewById(R.id.content)).getChildAt(0);
        // The card becomes visible once the toy's data has loaded.
        TestSupport.waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("小龙崽", card.mName.getText().toString());
        // This toy's name uses the colour of its quality, excellent_color.
        assertEquals(detail.getResources().getColor(R.color.excellent_color), card.mName.getCurrentTextColor());
        assertEquals("物品等级 1", card.mLevel.getText().toString());
        assertEquals("描述：一只可爱的小龙崽。", card.mDes.getText().toString());
        // The source text arrives after the rest of the card, so it is waited for separately.
        TestSupport.waitFor(() -> card.mGet.getText().toString().contains("来源：商人"));

        // A toy without a source: the card ends one padding below its panel, as it starts above it.
        click(all, 7);
        ToyDetailActivity noSource = next(box, ToyDetailActivity.class);
        ToyDetailLayout bare = (ToyDetailLayout) ((ViewGroup) noSource.findViewById(R.id.content)).getChildAt(0);
        TestSupport.waitFor(() -> bare.getVisibility() == View.VISIBLE);
        // Layout runs before the sizes are read.
        idle();
        assertEquals("战狼", bare.mName.getText().toString());
        // The card's height must equal the panel's bottom plus its top: with the panel at top 20
        // and bottom 300, the card is 320 tall, leaving 20 below the panel as above it.
        assertEquals(bare.mContentBg.getBottom() + bare.mContentBg.getTop(), bare.getHeight());
    }
}
