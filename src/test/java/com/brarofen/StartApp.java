package com.brarofen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarofen.app.FrameworkActivity;
import com.brarofen.app.StartTest;
import com.brarofen.fragment.ConsultFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the README says: the replacement backend, then the app under Robolectric from
 * its launcher to the main screen, whose picture goes to target/main-screen.png (or the path given
 * as the first argument).
 */
public final class StartApp {

    /** The Robolectric run has its own class loader, so the path goes by a system property. */
    private static final String OUT = "startapp.out";

    public static void main(String[] args) {
        System.setProperty(OUT, args.length > 0 ? args[0] : "target/main-screen.png");
        TestSupport.startBackend();
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        if (result.wasSuccessful()) {
            System.out.println("main screen: " + new File(System.getProperty(OUT)).getAbsolutePath());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The Robolectric run (not named *Test, so the test command leaves it out). */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Run {

        @Test
        public void mainScreenPicture() throws Exception {
            FrameworkActivity main = StartTest.launchToMainScreen();
            // Let the news tabs and their pictures arrive from the backend.
            try {
                TestSupport.waitFor(() -> {
                    View consult = main.getSupportFragmentManager()
                            .findFragmentByTag(ConsultFragment.TAG).getView();
                    ViewPager pager = (ViewPager) consult.findViewById(com.brarofen.android.R.id.pager);
                    return pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
                });
            } catch (AssertionError e) {
                System.err.println("news tabs did not arrive; picturing the screen as it is");
            }
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }

            View decor = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                    Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File file = new File(System.getProperty(OUT, "target/main-screen.png")).getAbsoluteFile();
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
