package com.brarofen.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brarofen.TestSupport;
import com.brarofen.android.R;
import com.brarofen.app.FrameworkActivity;
import com.brarofen.fragment.ConsultFragment;
import com.brarofen.items.HomeIndexItemView;
import com.brarofen.items.HomeIndexPic;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zrc.widget.ZrcListView;

/** The news tab and what opens from it, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen with the news tab's pager, once its titles are in. */
    private static ViewPager newsPager() {
        FrameworkActivity main = Robolectric.buildActivity(FrameworkActivity.class).setup().get();
        View news = main.getSupportFragmentManager().findFragmentByTag(ConsultFragment.TAG).getView();
        ViewPager pager = (ViewPager) news.findViewById(R.id.pager);
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return pager;
    }

    /** Switches the pager to a tab and returns that tab's list. */
    private static ZrcListView tab(ViewPager pager, int pos) {
        pager.setCurrentItem(pos, false);
        idle();
        return (ZrcListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pos).getView();
    }

    /** The row view the user sees at position (or the adapter's view for it). */
    private static View row(AbsListView list, int position) {
        idle();
        int i = position - list.getFirstVisiblePosition();
        if (i >= 0 && i < list.getChildCount()) {
            return list.getChildAt(i);
        }
        return list.getAdapter().getView(position, null, list);
    }

    private static String title(AbsListView list, int position) {
        return ((HomeIndexItemView) row(list, position)).mTitle.getText().toString();
    }

    @Test
    public void newsTabShowsBackendTitlesLatestListWithCarouselRefreshAndLoadMore() {
        ViewPager pager = newsPager();
        ViewGroup strip = (ViewGroup) ((ViewGroup) pager.getRootView().findViewById(R.id.index_title)).getChildAt(0);
        String[] titles = { "最新", "新闻", "专题", "攻略", "视频" };
        assertEquals(titles.length, strip.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
        }
        final ZrcListView latest = tab(pager, 0);
        TestSupport.waitFor(() -> latest.getAdapter().getCount() == 11);
        assertEquals("6.1版本更新说明", title(latest, 1));
        assertEquals("要塞建筑选择指南", title(latest, 2));
        ViewPager carousel = (ViewPager) row(latest, 0);
        TestSupport.waitFor(() -> carousel.getChildCount() > 0
                && ((HomeIndexPic) carousel.getChildAt(0)).mTitle.getText().length() > 0);

        assertTrue(latest.pullToRefresh());
        TestSupport.waitFor(() -> !latest.isRefreshing());
        assertEquals(11, latest.getAdapter().getCount());
        TestSupport.waitFor(() -> {
            latest.loadMore();
            return latest.getAdapter().getCount() == 24;
        });
        assertEquals("节日商人回归", title(latest, 23));
    }
}
