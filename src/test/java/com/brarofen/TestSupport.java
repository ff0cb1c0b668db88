package com.brarofen;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.brarofen.stubserver.Backend;
import com.brarofen.task.LifoAsyncTask;
import com.brarofen.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Shared test helpers: the replacement backend and waiting for the app's background work. */
public final class TestSupport {

    private TestSupport() {}

    /** Starts the replacement backend once per test JVM. */
    public static void startBackend() {
        Backend.ensureStarted();
    }

    /** Runs the main looper until the condition holds (HTTP and tasks finish on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the given type in a view tree, depth first. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public static <T extends View> T find(Activity a, Class<T> type) {
        return find(a.getWindow().getDecorView(), type);
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Creates and shows an activity as the system would; closeAll() ends it after the test. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c;
    }

    /**
     * Ends the screens a test opened, as leaving them would, so that their fragments no longer
     * take the app's shared events, broadcasts and caches in the next test.
     */
    public static void closeAll() {
        settle();
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyEnded) {
                // finished and destroyed by the app itself
            }
        }
        opened.clear();
    }

    /**
     * Waits until no request or reply parse of the app runs, on two polls in a row, so that none
     * lands in the shared caches during the next test.
     */
    private static void settle() {
        try {
            Field client = HttpUtils.class.getDeclaredField("client");
            Field parser = LifoAsyncTask.class.getDeclaredField("EXECUTOR");
            client.setAccessible(true);
            parser.setAccessible(true);
            ThreadPoolExecutor http = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
            ThreadPoolExecutor parse = (ThreadPoolExecutor) parser.get(null);
            int[] quiet = { 0 };
            waitFor(() -> {
                boolean idle = http.getActiveCount() == 0 && http.getQueue().isEmpty()
                        && parse.getActiveCount() == 0 && parse.getQueue().isEmpty();
                quiet[0] = idle ? quiet[0] + 1 : 0;
                return quiet[0] >= 2;
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that {@code from} started last (asserting its class), created as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent).get();
    }

    /** The row view the user sees at position (or the adapter's view for it). */
    public static View row(AbsListView list, int position) {
        idle();
        int i = position - list.getFirstVisiblePosition();
        if (i >= 0 && i < list.getChildCount()) {
            return list.getChildAt(i);
        }
        return list.getAdapter().getView(position, null, list);
    }
}
