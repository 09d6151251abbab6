package com.taltalia.eye.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.common.helper.RouterCenter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.export.service.MainService;
import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.alarm.ui.view.fragment.AlarmMsgListFragment;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceManageFragment;
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceShareManageFragment;
import com.taltalia.eye.file.ui.view.fragment.FileManageFragment;
import com.taltalia.eye.main.ui.view.MainActivity;
import com.taltalia.eye.play.ui.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.play.ui.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.setting.ui.view.ConfigFragment;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvlib.util.QvTimeUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S2: the main screen's drawer switches its tabs; P20: an alarm or a push opens playback at the alarm. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Recorder uid used by setup, the pushes, the routed calls and teardown.
     */
    static final String NVR = "QVNVR00000004";
    private final CloudServer cloud = new CloudServer();
    // one camera stand-in for the class: the app keeps each device's tunnel port once it has it
    private static final CameraServer camera = new CameraServer();
    /**
     * Set in startApp and used by every test and helper.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startCamera() throws Exception {
        // Started once before the first test of the class and stopped after the last, matching the
        // static field.
        camera.start(0);
    }

    @AfterClass
    public static void stopCamera() {
        camera.stop();
    }

    @Before
    public void startApp() throws Exception {
        // Listens on the port from the system property eye.cloud.port, or 8000 when it is unset;
        // it is started before the launch and stopped in stopHosts.
        cloud.start(Integer.getInteger("eye.cloud.port", 8000));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SpUtil.getInstance().setSkipGuide(true); // a returning user, past the first-run guide (S3: StartActivityTest)
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // Advances the main looper 11 seconds so tasks the start screen posted within that time
        // run; only then does getNextStartedActivity hold the intent used for MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // visible() attaches the activity to a window so its views are laid out, drawn and
        // clickable.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().visible();
        // The guide overlay shown on the main screen is tapped away before any test touches the
        // screen.
        dismissGuide();
        QvDevice qvDevice = new QvDevice();
        qvDevice.setUmid(NVR);
        qvDevice.setDevName("Yard");
        qvDevice.setUsername("adminapp2");
        // The device object gets the password through QvEncrypt, while the auth code is set as
        // plain text.
        qvDevice.setPassword(QvEncrypt.EncodeDevicePassword("123456"));
        qvDevice.setAuthCode("123456");
        QvVariates.addDevice(qvDevice);
        Device device = new Device(qvDevice);
        // Four channels are set so that getSubChannel(NVR, 2) has a channel 2 to return.
        device.setChannelNum(4);
        DeviceManager.addDevice(device);
    }

    @After
    public void stopHosts() {
        // Removes the recorder from both lists it was added to, so the next setup adds it afresh.
        DeviceManager.deleteDevice(NVR);
        QvVariates.deleteDevice(NVR);
        cloud.stop();
    }

    @Test
    public void s2MenuShowsEachTab() {
        RecyclerView menu = main.get().findViewById(R.id.rv_main_menu);
        Class<?>[] tabs = {PreviewFragmentQv.class, PlaybackFragmentQv.class, DeviceManageFragment.class,
                DeviceShareManageFragment.class, AlarmMsgListFragment.class, FileManageFragment.class, ConfigFragment.class};
        // The menu must have exactly seven rows, with row i opening tabs[i].
        assertEquals(tabs.length, menu.getAdapter().getItemCount());
        // Rows are visited from the last to the first; each pass reopens the drawer, clicks row i
        // and checks the shown tab.
        for (int i = tabs.length - 1; i >= 0; i--) {
            // A tab can show its guide on its first visit, so it is tapped away before the drawer
            // opens again.
            dismissGuide();
            main.get().toggleDrawer(true);
            slideDrawer();
            assertTrue(main.get().isDrawerOpen());
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
            // every row must be bound in the open drawer.
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            slideDrawer();
            Fragment shown = null;
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.fl_main_content && f.isVisible()) {
                    // A second visible fragment in the content container fails the test here.
                    assertEquals("one tab shown", null, shown);
                    shown = f;
                }
            }
            assertEquals(tabs[i], shown.getClass());
            assertTrue("drawer closed", !main.get().isDrawerOpen());
        }
    }

    /** S2: the back key with the drawer open closes the drawer and leaves the device list shown. */
    @Test
    public void s2BackClosesTheOpenDrawer() {
        main.get().toggleDrawer(true);
        slideDrawer();
        // Row 2 opens DeviceManageFragment, the tab that must still be shown once back has closed
        // the drawer.
        main.get().<RecyclerView>findViewById(R.id.rv_main_menu).findViewHolderForAdapterPosition(2).itemView.performClick();
        slideDrawer();
        dismissGuide();
        main.get().toggleDrawer(true);
        slideDrawer();
        // A full back press needs both the down and the up event.
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        slideDrawer();
        assertTrue("drawer closed", !main.get().isDrawerOpen());
        assertEquals(DeviceManageFragment.class, shownTab().getClass());
    }

    @Test
    public void p20PushOpensPlaybackAtTheAlarm() {
        // At 14:37 this gives 13:05:00.000 the same day.
        long alarm = alarmInARecording();
        Bundle push = new Bundle();
        push.putString("push_channel_id", "channel_alarm_playback");
        push.putString("push_c_id", NVR);
        // Channel 2 is the one assertPlaysAt requires.
        push.putInt("push_channel_no", 2);
        push.putString("push_alarm_time", QvTimeUtils.milliseconds2String(alarm));
        // Delivers the push to the running activity through onNewIntent, as for a tapped
        // notification.
        main.newIntent(new Intent(main.get(), MainActivity.class).putExtra("push_bundle", push));
        assertPlaysAt(alarm);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p20PushWhilePlaybackShowsPlaysTheAlarmsChannel() {
        // The first push, for channel 1, leaves the playback tab shown and playing before the
        // second push arrives.
        long alarm = alarmInARecording();
        main.newIntent(alarmPush(1, alarm));
        idle(Duration.ofMillis(500));
        PlaybackFragmentQv playing = (PlaybackFragmentQv) shownTab();
        // Waits up to 30 seconds for window 0's player to be in state 4 on channel 1.
        idleUntil(() -> playing.getVideoPlayer().getQvPc(0) != null && playing.getVideoPlayer().getQvPc(0).getPlayerState() == 4
                && playing.getVideoPlayer().getQvPc(0).getChannelNo() == 1);
        // A second push, for channel 2, arrives while playback is shown; assertPlaysAt checks that
        // channel 2 plays.
        main.newIntent(alarmPush(2, alarm));
        assertPlaysAt(alarm);
    }

    /** The main screen's intent from a tapped alarm push of the recorder's channel that plays back. */
    private Intent alarmPush(int channel, long time) {
        // Builds the same bundle keys as p20PushOpensPlaybackAtTheAlarm, with the channel and time
        // as parameters.
        Bundle push = new Bundle();
        push.putString("push_channel_id", "channel_alarm_playback");
        push.putString("push_c_id", NVR);
        push.putInt("push_channel_no", channel);
        push.putString("push_alarm_time", QvTimeUtils.milliseconds2String(time));
        return new Intent(main.get(), MainActivity.class).putExtra("push_bundle", push);
    }

    @Test
    public void p20AlarmDetailOpensPlaybackAtTheAlarm() {
        long alarm = alarmInARecording();
        // what the alarm detail's playback entry hands on (AlarmJobsTest checks that hand-on)
        MainService service = RouterCenter.INSTANCE.navigationService("/main/Function");
        // Passes one channel card for channel 2, null as the second argument, and the alarm time
        // as a string.
        service.switchPlaybackFragment(List.of(new ChannelCard(DeviceManager.getSubChannel(NVR, 2))), null,
                QvTimeUtils.milliseconds2String(alarm));
        assertPlaysAt(alarm);
    }

    @Test
    public void p20PreviewJumpWithoutAlarmTimePlaysToday() {
        MainService service = RouterCenter.INSTANCE.navigationService("/main/Function");
        service.switchPreviewFragment(List.of(new ChannelCard(DeviceManager.getSubChannel(NVR, 2))));
        idle(Duration.ofMillis(500));
        PreviewFragmentQv preview = (PreviewFragmentQv) shownTab();
        idleUntil(() -> preview.getVideoPlayer().getQvPc(0) != null && preview.getVideoPlayer().getQvPc(0).getPlayerState() == 4);
        // Switches from the playing preview to playback without giving an alarm time.
        preview.getP().previewJumpPlaybackSwitch();
        idle(Duration.ofMillis(500));
        PlaybackFragmentQv playback = (PlaybackFragmentQv) shownTab();
        try {
            idleUntil(() -> playback.getVideoPlayer().getQvPc(0) != null && playback.getVideoPlayer().getQvPc(0).getPlayerState() == 4);
            long played = playback.getVideoPlayer().getQvPc(0).getCurrentPlayTime().toCalendar().getTimeInMillis();
            // Compares only the first ten characters of the current time and the played time as
            // formatted.
            assertEquals(QvTimeUtils.milliseconds2String(System.currentTimeMillis()).substring(0, 10),
                    QvTimeUtils.milliseconds2String(played).substring(0, 10));
        } finally {
            // Clears the global jump flag and stops the players even when the assertion fails, so
            // later tests do not inherit them.
            AppVariate.isPreviewJumpPlayback = false;
            playback.getP().stopAll(false, false);
        }
    }

    /** Five minutes into the recorder's last full hourly recording (the first ten minutes of each hour). */
    private static long alarmInARecording() {
        // At 14:37:22 the result is 13:05:00.000; at 00:20 the hour subtraction rolls back to
        // 23:05 of the previous day.
        Calendar hour = Calendar.getInstance();
        hour.add(Calendar.HOUR_OF_DAY, -1);
        hour.set(Calendar.MINUTE, 5);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        return hour.getTimeInMillis();
    }

    private void assertPlaysAt(long alarm) {
        idle(Duration.ofMillis(500));
        PlaybackFragmentQv playback = (PlaybackFragmentQv) shownTab();
        try {
            idleUntil(() -> playback.getVideoPlayer().getQvPc(0) != null && playback.getVideoPlayer().getQvPc(0).getPlayerState() == 4);
            QvPlayerCore pc = playback.getVideoPlayer().getQvPc(0);
            assertEquals(2, pc.getChannelNo());
            long played = pc.getCurrentPlayTime().toCalendar().getTimeInMillis();
            // Passes within 60 seconds on either side: 13:05:40 passes against a 13:05 alarm,
            // while 13:06:01 fails.
            assertTrue("played from " + (played - alarm) + " ms after the alarm", Math.abs(played - alarm) <= 60000);
        } finally {
            // Stops playback in finally so a failed check does not leave players running into the
            // next test.
            playback.getP().stopAll(false, false);
        }
    }

    /** The drawer slides as it is drawn, frame by frame. */
    private void slideDrawer() {
        View decor = main.get().getWindow().getDecorView();
        // Needs a laid-out window, since a width or height of 0 makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 50 frames at 20 ms each advance the looper by one second in all.
        for (int i = 0; i < 50; i++) {
            decor.draw(canvas);
            idle(Duration.ofMillis(20));
        }
    }

    /** The guide shown on a tab's first visit goes on a tap. */
    private void dismissGuide() {
        View guide = main.get().findViewById(R.id.iv_guide);
        // Clicks only a visible guide, so a call with no guide shown does nothing.
        if (guide.getVisibility() == View.VISIBLE) guide.performClick();
    }

    private Fragment shownTab() {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // Returns the first visible fragment in the content container, or null when there is
            // none; callers cast the result and use it directly.
            if (f.getId() == R.id.fl_main_content && f.isVisible()) return f;
        }
        return null;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void idleUntil(BooleanSupplier done) {
        // The limit is 30 seconds of wall-clock time, with each round advancing the looper 100 ms;
        // the final check runs the condition once more, so a timeout fails the test.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            idle(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
