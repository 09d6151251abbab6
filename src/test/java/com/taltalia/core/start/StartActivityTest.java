package com.taltalia.core.start;

import android.content.Intent;
import android.os.Looper;

import com.taltalia.eye.main.ui.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** S1: the launcher screen starts the SDK and hands on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final CloudServer cloud = new CloudServer();
    private final CameraServer camera = new CameraServer();

    @Before
    public void startHosts() throws Exception {
        cloud.start(Integer.getInteger("eye.cloud.port", 8000));
        camera.start(0);
    }

    @After
    public void stopHosts() {
        camera.stop();
        cloud.stop();
    }

    @Test
    public void launcherOpensMainScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
