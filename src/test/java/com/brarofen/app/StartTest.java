/*
 * Drives the app under Robolectric from its launcher intent through the splash and intro pages to
 * the main screen, then checks dock tab switching and the exit dialog, a progress dialog left
 * behind by a stopped screen, and the connection flags after a connectivity broadcast. The backend
 * is started once per class and every test's screens are closed afterwards, so each test begins
 * from fresh activities. launchToMainScreen is public and static so other test classes can reuse
 * the whole launch path; it returns the main activity only after its looper work has run.
 */
package com.brarofen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brarofen.TestSupport.next;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brarofen.TestSupport;
import com.brarofen.android.R;
import com.brarofen.app.others.AboutActivity;
import com.brarofen.app.tools.garrison.ServerListActivity;
import com.brarofen.fragment.CircleFragment;
import com.brarofen.fragment.ConsultFragment;
import com.brarofen.fragment.OthersFragment;
import com.brarofen.fragment.ToolsFragment;
import com.brarofen.global.Setting;
import com.brarofen.layout.FrameWorkLayout;
import com.brarofen.layout.StartPageEnd;
import com.brarofen.view.DockBarView;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The start: launcher, splash, intro pages, main screen with its four dock tabs, exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void closeScreens() {
        TestSupport.closeAll();
    }

    /** From the launcher to the main screen: first run, so the intro pages come between. */
    public static FrameworkActivity launchToMainScreen() throws Exception {
        // The launch must run under the app's own Application class, or later checks on its state
        // would not apply.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // The launcher is read from the package manager's launch intent rather than named
        // directly, so the test fails if the manifest's launcher entry stops being
        // WelcomeActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertSame(WelcomeActivity.class, launcher);
        Activity welcome = TestSupport.open(launcher, launch).get();
        // The main looper is paused, so 3000 ms of virtual time are advanced to let the splash's
        // delayed step run; only then must the splash be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(welcome.isFinishing());

        StartPageAcitvity pages = next(welcome, StartPageAcitvity.class);
        // The pager is taken as the first child of the content view, which holds only while the
        // intro screen uses the pager as its root view.
        ViewPager pager = (ViewPager) ((ViewGroup) pages.findViewById(android.R.id.content)).getChildAt(0);
        // Jumping to the last page without smooth scrolling and then idling makes the pager lay
        // out that page, so its StartPageEnd child exists among the pager's children.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        StartPageEnd end = null;
        // The pager also keeps off-screen neighbours as children, so every child is scanned; if
        // none is a StartPageEnd, end stays null and the click below fails the test.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof StartPageEnd) {
                end = (StartPageEnd) pager.getChildAt(i);
            }
        }
        // performClick returns true only when a click listener is set, so this also checks that
        // the end button is wired.
        assertTrue(end.mBtn.performClick());
        assertTrue(pages.isFinishing());
        FrameworkActivity main = next(pages, FrameworkActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Checks that each dock tab shows its own fragment, title and right-hand button, then that
     * back plus the exit dialog's confirm finishes the main screen.
     */
    @Test
    public void launcherReachesMainScreenWhoseDockShowsEachTabAndBackExits() throws Exception {
        FrameworkActivity main = launchToMainScreen();
        // The splash ran its update check.
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());
        FrameWorkLayout layout = (FrameWorkLayout)
                ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        DockBarView dock = layout.mDockBar;
        // The three arrays are indexed in parallel: index i holds the dock item, fragment tag and
        // title string of the same tab.
        View[] items = { dock.mConsultItem, dock.mToolsItem, dock.mCircleItem, dock.mOthersItem };
        String[] tags = { ConsultFragment.TAG, ToolsFragment.TAG, CircleFragment.TAG, OthersFragment.TAG };
        int[] titles = { R.string.consult, R.string.tools, R.string.circle, R.string.others };
        FragmentManager fm = main.getSupportFragmentManager();

        // Consult opens by itself; then each tab in turn, and back to the first.
        int[] order = { 0, 1, 2, 3, 0 };
        // Step 0 makes no click because Consult is shown on start; the final return to tab 0
        // checks that an already created fragment is shown again.
        for (int step = 0; step < order.length; step++) {
            int tab = order[step];
            if (step > 0) {
                items[tab].performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < tags.length; i++) {
                Fragment f = fm.findFragmentByTag(tags[i]);
                if (i == tab) {
                    // The selected fragment must be visible with its view inside the layout's
                    // content area; the others must be absent or hidden, so tabs are switched by
                    // show and hide.
                    assertTrue(tags[i], f.isVisible() && f.getView().getParent() == layout.mContent);
                } else {
                    assertTrue(tags[i], f == null || f.isHidden());
                }
            }
            assertEquals(main.getString(titles[tab]), layout.mTitle.getText().toString());
            // Only tab index 2, the circle tab, shows the other button.
            assertEquals(tab == 2 ? View.VISIBLE : View.GONE, layout.mOtherBtn.getVisibility());
        }
        // Exactly four fragments after five visits means each tab's fragment was created once and
        // reselecting Consult added none.
        assertEquals(4, fm.getFragments().size());

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The back press leaves a dialog fragment under the tag "dialog_0"; its positive button
        // confirms the exit.
        DialogFragment exit = (DialogFragment) fm.findFragmentByTag("dialog_0");
        ((AlertDialog) exit.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /**
     * A screen left while it loads keeps its progress dialog to itself: the next screen shows
     * none, and once the load has ended the dialog does not come back on return.
     */
    @Test
    public void progressDialogOfAScreenLeftWhileLoadingShowsNowhereOnceTheLoadEnds() {
        // Opening the server list starts its load, and the progress dialog it shows is kept for
        // the identity check below.
        ActivityController<ServerListActivity> servers = TestSupport.open(ServerListActivity.class, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The screen is paused and stopped while its load is still running.
        servers.pause().stop();
        TestSupport.open(AboutActivity.class, null);
        // The about screen opens no dialog of its own, so the latest dialog must still be the
        // loading one.
        assertSame(loading, ShadowDialog.getLatestDialog());
        ViewPager pager = (ViewPager) servers.get().findViewById(R.id.view_pager);
        // The pager's adapter is set only when the load has ended, so waiting for it waits for the
        // load.
        TestSupport.waitFor(() -> pager.getAdapter() != null);

        servers.restart().resume();
        // No dialog shown during the test, the loading one included, may still be showing after
        // the return.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    /** With every network gone, the app's connection flags all say so, the mobile one included. */
    @Test
    public void losingEveryNetworkClearsTheConnectionFlags() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadowed connectivity starts with a mobile connection, so the flag is true
        // beforehand and the test proves the broadcast clears it.
        assertTrue(Setting.is3GConnected);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is marked disconnected and the active network cleared, so no network remains.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(null);
        // The broadcast reaches the app's receiver only when the looper runs, hence the idle
        // before the flags are read.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idle();
        assertFalse(Setting.isNetConnected || Setting.isWifiConnected || Setting.is3GConnected);
    }
}
