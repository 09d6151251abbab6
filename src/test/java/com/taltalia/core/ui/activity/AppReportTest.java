/*
 * Tests that the app's log files leave from the debug screen and from the report screen. Setup
 * points CloudServer's log storage at a cache folder through a system property and starts both
 * servers. It then launches StartActivity, waits for its hand-off and clears the recorded starts.
 * The test writes a log line, sends the logs from DebugActivity and expects a chooser wrapping a
 * send Intent whose stream ends in .zip. It then uploads from AppReportActivity and opens the
 * single archive the server stored. Finally it puts a plain file where the log folder was, checks
 * that sending still starts a screen, and restores the folder.
 */
package com.taltalia.core.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.taltalia.core.R;
import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.qvlib.helper.QvAppReportHelper;
import com.taltalia.qvlib.util.LogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S8/T9: the app's log files (QvAppReportHelper, set up once per process at the app's start) go out
 * from the debug screen and from feedback to the cloud stand-in's report service. One test: the
 * helper keeps the first application's folders.
 */
@RunWith(RobolectricTestRunner.class)
public class AppReportTest {
    private final CloudServer cloud = new CloudServer();
    private final CameraServer camera = new CameraServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private File logDir;

    @Before
    public void startApp() throws Exception {
        // The property is set before the server starts. The upload check later lists this folder
        // and expects exactly one file in it.
        logDir = new File(app.getCacheDir(), "cloud-logs");
        System.setProperty("cloud.logDir", logDir.getPath());
        cloud.start(AppConfig.QV_SERVER_PORT);
        camera.start(0);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // peekNextStartedActivity leaves the Intent in place. The clear on the next line drops it,
        // with any other recorded start, so the test sees only its own starts.
        await("launcher hands on", () -> shadowOf(start).peekNextStartedActivity() != null);
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void stopHosts() {
        camera.stop();
        cloud.stop();
    }

    @Test
    public void appLogGoesOutFromDebugAndFeedback() throws Exception {
        LogUtil.e("report test line");
        // The send needs the helper's log path to exist as a folder. The test waits until the
        // logged line has made it one.
        await("log file", () -> new File(QvAppReportHelper.getInstance().getLogPath()).isDirectory());

        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.findViewById(R.id.mov_send_app_log).performClick();
        await("log handed on", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the text ending of the stream extra is checked, so any URI form passes if its name
        // ends in .zip.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".zip"));

        AppReportActivity report = Robolectric.buildActivity(AppReportActivity.class).setup().get();
        View upload = report.findViewById(R.id.btn_report_upload);
        // Waits for the upload button to become enabled before clicking it.
        await("log requested", upload::isEnabled);
        upload.performClick();
        await("uploaded", report::isFinishing);
        File[] stored = logDir.listFiles();
        assertNotNull(stored);
        // A count of one ties the stored archive to this single upload. The archive must hold an
        // entry named info plus at least one other entry.
        assertEquals(1, stored.length);
        try (ZipFile zip = new ZipFile(stored[0])) {
            assertNotNull(zip.getEntry("info"));
            assertTrue(zip.size() > 1);
        }

        // No log folder (a file in its place): the report goes out with the info file alone.
        File logs = new File(QvAppReportHelper.getInstance().getLogPath());
        File aside = new File(logs.getPath() + ".aside");
        // renameTo moves the folder aside and createNewFile puts an empty regular file at the same
        // path. The helper's path then exists but is not a folder. Both steps must succeed, or the
        // test stops before touching the app.
        assertTrue(logs.renameTo(aside) && logs.createNewFile());
        try {
            Thread.sleep(1000); // past the button's double-tap guard
            debug.findViewById(R.id.mov_send_app_log).performClick();
            await("report without logs handed on", () -> shadowOf(app).peekNextStartedActivity() != null);
        } finally {
            // Runs even if the await fails. It deletes the placeholder file and renames the folder
            // back, so later code in this process finds the log folder where the helper's path
            // points.
            assertTrue(logs.delete() && aside.renameTo(logs));
        }
    }

    private static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        // Idles the main looper between checks so posted callbacks run, and sleeps 20 ms so
        // background threads can progress. The assert after the loop checks once more, so a
        // condition met right at the 20-second deadline still passes.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(what, done.getAsBoolean());
    }
}
