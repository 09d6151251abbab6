/*
 * Tests that the launcher screen hands on to the main screen, and that the guide appears only on
 * the first start. A CloudServer and a CameraServer run for each test. Each test builds
 * StartActivity from the package's launch Intent and moves the main looper's clock on by eleven
 * seconds so that delayed hand-offs run. It then reads the Intents that the shadows recorded. The
 * guide test builds MainActivity from the recorded Intent, pages through HelloActivity, and
 * launches a second time to check the guide is not started again.
 */
package com.taltalia.core.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.taltalia.core.R;
import com.taltalia.eye.main.ui.view.HelloActivity;
import com.taltalia.eye.main.ui.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1: the launcher screen starts the SDK and hands on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final CloudServer cloud = new CloudServer();
    private final CameraServer camera = new CameraServer();

    @Before
    public void startHosts() throws Exception {
        // The cloud port comes from the eye.cloud.port system property and falls back to 8000.
        cloud.start(Integer.getInteger("eye.cloud.port", 8000));
        camera.start(0);
    }

    @After
    public void stopHosts() {
        // The servers stop in the reverse of their start order.
        camera.stop();
        cloud.stop();
    }

    @Test
    public void launcherOpensMainScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails early if the manifest's launcher entry is not StartActivity, before any screen is
        // built.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // idleFor moves the paused main looper's clock forward and runs tasks posted with delays
        // of up to eleven seconds. This lets a timed hand-off fire before the started Intents are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** S3: a first start shows the guide's five pages, whose Start leads to the main screen; the next start goes straight to it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void s3FirstStartShowsTheGuideOnce() {
        MainActivity main = startMain();
        Intent guide = started(main, HelloActivity.class);
        assertNotNull("guide shown", guide);
        // visible() attaches the window so the pager is laid out at the screen size fixed by this
        // test's qualifiers.
        HelloActivity hello = Robolectric.buildActivity(HelloActivity.class, guide).setup().visible().get();
        ViewPager pages = hello.findViewById(R.id.view_pager);
        assertEquals(5, pages.getAdapter().getCount());
        // Starts at 1 because the pager opens on page 0. Each step checks that setCurrentItem was
        // accepted, for pages 1 to 4.
        for (int i = 1; i < 5; i++) {
            pages.setCurrentItem(i);
            assertEquals(i, pages.getCurrentItem());
        }
        hello.findViewById(R.id.ButtonStart).performClick();
        // Start must finish only the guide, leaving MainActivity running beneath it.
        assertTrue(hello.isFinishing());
        assertFalse("main screen under the guide", main.isFinishing());

        // A second launch in the same test must not start HelloActivity, so the first run through
        // the guide has to leave lasting state behind.
        assertNull("no guide at the next start", started(startMain(), HelloActivity.class));
    }

    private static MainActivity startMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The Intent that StartActivity recorded for MainActivity is reused, so the main screen
        // gets the same action and extras.
        return Robolectric.buildActivity(MainActivity.class, started(start, MainActivity.class)).setup().visible().get();
    }

    /** The screen of that class among those started since, or null. */
    private static Intent started(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity pops each Intent. Intents passed over on the way to a match are
        // consumed, and a later call sees only what came after. Intents without a component are
        // skipped.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }
}
