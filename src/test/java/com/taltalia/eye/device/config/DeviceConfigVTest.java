/*
 * Robolectric tests that drive the app's device configuration screens against a CameraServer
 * shared by the whole class and a CloudServer started for each test. Each test first puts the
 * recorder into the app's static device lists, either directly (startWithRecorder) or by binding
 * through the app (startWithBoundDevices). It then builds a screen with the recorder's uid and a
 * channel, taps views, and waits for replies by idling the main looper in polling loops. A save is
 * checked either by asking the CameraServer what it holds or by reopening the screen until the
 * saved value reads back. The after hook removes the recorder from both device lists so that no
 * test sees another's devices.
 */
package com.taltalia.eye.device.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.device.config.ui.ktx.advance.DeviceAdvanceConfigActivity;
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.DeviceAlarmConfigVActivity;
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmDetail.DeviceAlarmConfigDetailVActivity;
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.DeviceAlarmGuardPlanVActivity;
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.alarmGuardPlanDateSetting.DeviceAlarmDateSettingVActivity;
import com.taltalia.eye.device.config.ui.ktx.control.DeviceControlVActivity;
import com.taltalia.eye.device.config.ui.ktx.device.DeviceDetailVActivity;
import com.taltalia.eye.device.config.ui.ktx.time.DeviceTimeConfigVActivity;
import com.taltalia.eye.device.config.ui.ktx.videoConfiguration.DeviceVideoConfigurationActivity;
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.DeviceVideoPlanConfigVActivity;
import com.taltalia.eye.device.config.ui.ktx.videoProgram.plan.DeviceVideoPlanVActivity;
import com.taltalia.eye.device.config.ui.view.DeviceUpgradeActivity;
import com.taltalia.eye.device.config.ui.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.eye.device.config.common.DeviceConfigVariate;
import com.taltalia.eye.device.config.ui.ktx.storage.detail.DeviceStorageDetailActivity;
import com.taltalia.eye.device.config.ui.ktx.storage.list.DeviceStorageListActivity;
import com.taltalia.eye.device.config.ui.view.DeviceConfigVActivity;
import com.taltalia.eye.device.config.iot.ui.view.DeviceConfigActivity;
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceManageFragment;
import com.taltalia.eye.play.PlaybackJobsTest;
import com.taltalia.common.helper.RouterCenter;
import androidx.fragment.app.Fragment;
import android.widget.ListView;
import com.taltalia.eye.main.ui.view.MainActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.widget.item.MyOptionView;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.entity.QvDevice;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The V configuration screens (C2 menu, C24 storage …) against the recorder stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigVTest {
    /**
     * Uid of the recorder that every test configures; the intents built by screen() carry it as
     * intent_device_uid.
     */
    static final String NVR = "QVNVR00000004";
    /**
     * Uid of the camera that the bound device list shows next to the recorder; only the menu test
     * uses it.
     */
    static final String IPC = "QVIPC00000001";
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * CloudServer, started in startHosts and stopped in stopHosts.
     */
    private final CloudServer cloud = new CloudServer();
    // one camera stand-in for the class: the app keeps each device's tunnel port once it has it
    private static final CameraServer camera = new CameraServer();

    /**
     * Runs once before the first test; the server stays up until stopCamera after the last one.
     */
    @BeforeClass
    public static void startCamera() throws Exception {
        camera.start(0);
    }

    @AfterClass
    public static void stopCamera() {
        camera.stop();
    }

    @Before
    public void startHosts() throws Exception {
        // The port comes from the system property eye.cloud.port; Integer.getInteger falls back to
        // 8000 when the property is unset or not a number.
        cloud.start(Integer.getInteger("eye.cloud.port", 8000));
    }

    @After
    public void stopHosts() {
        // the app keeps its device lists in statics: the next test starts without the recorder
        DeviceManager.deleteDevice(NVR);
        // startWithRecorder adds the recorder to both DeviceManager and QvVariates, so it is
        // deleted from both here.
        QvVariates.deleteDevice(NVR);
        cloud.stop();
    }

    /**
     * Polls done up to seconds * 10 times. Each round advances the main looper 100 ms of clock
     * time and sleeps 20 ms of real time, so replies from other threads can post back. For
     * example, seconds = 15 allows 150 rounds: 15 s on the looper clock and about 3 s of real
     * sleep. The condition is checked before each round, so no idling happens if it already holds.
     */
    static void idleUntil(BooleanSupplier done, int seconds) {
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            // idleFor moves Robolectric's clock forward and runs every main-thread task that falls
            // due within that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A timeout fails the test here; without this line the loop would simply end and the test
        // would go on.
        assertTrue(done.getAsBoolean());
    }

    /** The app started from its launcher, with the recorder in its device list. */
    static MainActivity startWithRecorder() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Set before StartActivity is built, so the start screen already reads the flag when it is
        // created.
        SpUtil.getInstance().setSkipGuide(true); // a returning user, past the first-run guide (S3: StartActivityTest)
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // Gives StartActivity 11 s of looper time to start its next activity; the next line takes
        // that intent and would get null if nothing had been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // The recorder is built as a QvDevice for QvVariates and wrapped as a Device for
        // DeviceManager. Its four channels are what the channel pickers and copy popups list.
        QvDevice qvDevice = new QvDevice();
        qvDevice.setUmid(NVR);
        qvDevice.setDevName("Yard");
        qvDevice.setUsername("adminapp2");
        // The stored password goes through QvEncrypt, while the auth code is kept as given.
        qvDevice.setPassword(QvEncrypt.EncodeDevicePassword("123456"));
        qvDevice.setAuthCode("123456");
        qvDevice.setChannelNum(4);
        QvVariates.addDevice(qvDevice);
        Device recorder = new Device(qvDevice);
        recorder.setDevOnlineState(1);
        // The recorder is added after MainActivity is set up, so the tests reach its screens
        // through screen() rather than through the main list.
        DeviceManager.addDevice(recorder);
        return main;
    }

    /**
     * Takes started intents from the queue until one names type, then builds that activity from
     * the intent so that its extras arrive. If the queue runs dry first, assertNotNull fails
     * rather than looping forever.
     */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // started activities are queued app-wide: what others started before is passed over
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
            assertNotNull(next);
        } while (!type.getName().equals(next.getComponent().getClassName()));
        // setup() takes the activity through create, start and resume, so its first loads are
        // already sent when it is returned.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** C2: the app started from its launcher, its device list with the recorder and the camera as the cloud lists them. */
    static DeviceManageFragment startWithBoundDevices() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Unlike startWithRecorder, this path does not set the skip-guide flag here.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // Binds the devices the way another test class does it, so the cloud then lists both the
        // recorder and the camera.
        PlaybackJobsTest.bindThroughTheApp();
        Fragment list = RouterCenter.INSTANCE.navigationFragment("/deviceManage/deviceList");
        // commitNow attaches the fragment at once, so requireView() on the next line already has a
        // view.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ListView devices = list.requireView().findViewById(R.id.lv_device);
        // Two rows, the recorder and the camera, show that the bound list has been loaded from the
        // cloud.
        idleUntil(() -> devices.getAdapter().getCount() == 2, 15);
        return (DeviceManageFragment) list;
    }

    /** Taps the device's "more" button in the list, then "Remote settings" in its menu. */
    static void remoteSettings(DeviceManageFragment list, String uid) {
        // Each row is built fresh by getView with no recycled view; the click listeners that
        // getView sets are what performClick runs. There is no break, so every row with a matching
        // uid gets its "more" tapped.
        ListView devices = list.requireView().findViewById(R.id.lv_device);
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            View row = devices.getAdapter().getView(i, null, devices);
            if (uid.contentEquals(((TextView) row.findViewById(R.id.tv_dev_uid)).getText())) {
                row.findViewById(R.id.device_iv_more).performClick();
            }
        }
        // The menu is read from the latest dialog, so it must be the one that the tap on "more"
        // just opened.
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.device_lv_data);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            TextView item = menu.getAdapter().getView(i, null, menu).findViewById(R.id.tv_item);
            // Items are matched by their shown text against the string resource, not by position.
            if (list.getString(R.string.device_remote_configuration).contentEquals(item.getText())) {
                item.performClick();
            }
        }
    }

    /** C2 + C24: "Remote settings" opens the camera's IoT menu and the recorder's V menu, whose one row, storage, lists the recorder's disk and shows its detail. */
    @Test
    public void menuOpensStorageListAndDetail() throws Exception {
        DeviceManageFragment devices = startWithBoundDevices();
        Activity main = devices.requireActivity();
        remoteSettings(devices, IPC);
        // The camera's row opens DeviceConfigActivity while the recorder's opens
        // DeviceConfigVActivity; open() passes over the first when looking for the second.
        open(main, DeviceConfigActivity.class);
        remoteSettings(devices, NVR);
        DeviceConfigVActivity menu = open(main, DeviceConfigVActivity.class);
        // In this menu, storage is shown and alarm settings are hidden.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ov_storage_manage).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ov_alarm_settings).getVisibility());
        menu.findViewById(R.id.ov_storage_manage).performClick();
        DeviceStorageListActivity list = open(menu, DeviceStorageListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_list);
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1, 15);
        // The storage list screen fills the shared DeviceConfigVariate with the recorder's disk
        // info, which is read here directly.
        assertEquals("HDD1", DeviceConfigVariate.INSTANCE.getDeviceStorageInfo().getHddList().get(0).getName());
        // RecyclerView makes no child views until it is measured and laid out; without these two
        // lines getChildAt(0) would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.getChildAt(0).findViewById(R.id.ov_item).performClick();
        DeviceStorageDetailActivity detail = open(list, DeviceStorageDetailActivity.class);
        MyOptionView group = detail.findViewById(R.id.ov_disk_group);
        idleUntil(() -> group.getVisibility() == View.VISIBLE, 5);
        // The disk group row becomes visible only after the detail has loaded; its end text is the
        // group that the recorder reports.
        assertEquals("1", group.getNameEnd());
    }

    /** Lets the requests under way come back. */
    static void settle() {
        // Unlike idleUntil, this waits a fixed 20 rounds with no condition: 2 s of looper clock
        // and about 1 s of real sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens a screen again (a save may land late) until it shows what was saved. */
    static <T extends Activity> void reopenUntil(java.util.function.Supplier<T> reopen, java.util.function.Predicate<T> saved) {
        // Up to 10 tries. Each builds a new activity with reopen, lets its load settle and tests
        // it, returning on the first success.
        for (int i = 0; i < 10; i++) {
            T again = reopen.get();
            settle();
            if (saved.test(again)) {
                return;
            }
        }
        // Thrown when all 10 tries fail to show the saved value.
        throw new AssertionError("not read back");
    }

    /** A screen started as the menu and the screens before it start it: the recorder's uid and a channel. */
    static <T extends Activity> T screen(Class<T> type, int channel, Intent extras) {
        // The extras are put first, so the uid and channel set after them win over any same keys
        // in extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras)
                .putExtra("intent_device_uid", NVR).putExtra("intent_device_channel_num", channel);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T screen(Class<T> type) {
        // Defaults to channel 1 with no further extras.
        return screen(type, 1, new Intent());
    }

    /** The row at position of a list, laid out. */
    static View row(RecyclerView rv, int position) {
        // A measure spec of 0 is UNSPECIFIED. The 1000 x 3000 layout is tall so that later rows,
        // such as day 5 of a week, are laid out too; findViewByPosition returns null for a
        // position that was not laid out.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** The day editors' time dialog: sets both ends and confirms. */
    static void pickTimes(int startHour, int endHour) {
        // Assumes the time dialog is the latest dialog, so it must be called right after the tap
        // on a span's time row.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker start = dialog.findViewById(R.id.tp_start), end = dialog.findViewById(R.id.tp_end);
        // Minutes are set to zero, so a span such as pickTimes(8, 18) reads 08:00 to 18:00.
        start.setHour(startHour);
        start.setMinute(0);
        end.setHour(endHour);
        end.setMinute(0);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /** The copy popup: taps the row at position (0 = all), then its save. */
    static void copyTo(int position) {
        Dialog popup = ShadowDialog.getLatestDialog();
        // Positions count from the popup's own list, where 0 is "all". In the channel list that
        // makes position n channel n, so copyTo(2) copies to channel 2.
        View row = row(popup.findViewById(R.id.rv_main), position), line = row.findViewById(R.id.ll_copy_view);
        // the day lists listen on the row, the channel list on its text
        (line.hasOnClickListeners() ? line : row.findViewById(R.id.tv_item)).performClick();
        // The save is tapped right after the pick; the caller waits for the result.
        popup.findViewById(R.id.bt_save).performClick();
    }

    /** C4: the detail shows the recorder's model and version; a newer firmware makes the version open the upgrade. */
    @Test
    public void detailShowsSystemInfo() {
        startWithRecorder();
        DeviceDetailVActivity detail = screen(DeviceDetailVActivity.class);
        MyOptionView version = detail.findViewById(R.id.ov_version);
        // Both the version text and clickability are awaited, since the version row is expected to
        // become clickable once newer firmware is reported.
        idleUntil(() -> "V1.0.0".equals(version.getSubName()) && version.isClickable(), 15);
        assertEquals("NVR-4", ((MyOptionView) detail.findViewById(R.id.ov_device_model)).getSubName());
        version.performClick();
        // open() fails if no DeviceUpgradeActivity was started by the tap.
        open(detail, DeviceUpgradeActivity.class);
    }

    /** C7 + C13: control shows the recorder's address and reboots it; advanced opens the device password. */
    @Test
    public void controlRebootsAndAdvancedOpensPassword() {
        startWithRecorder();
        DeviceControlVActivity control = screen(DeviceControlVActivity.class);
        MyOptionView ip = control.findViewById(R.id.ov_ip_address);
        idleUntil(() -> "127.0.0.1".equals(ip.getSubName()), 15);
        control.findViewById(R.id.bt_reboot).performClick();
        // The reboot asks for confirmation first; "yes" in that dialog is what sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The CameraServer counts the reboots it received for the recorder; exactly one is
        // expected.
        idleUntil(() -> camera.getReboots(NVR) == 1, 15);
        control.findViewById(R.id.ov_time_config).performClick();
        open(control, DeviceTimeConfigVActivity.class);

        // The advanced screen is built on its own rather than reached from control.
        DeviceAdvanceConfigActivity advance = screen(DeviceAdvanceConfigActivity.class);
        advance.findViewById(R.id.ov_modify_password).performClick();
        Intent next = shadowOf(advance).getNextStartedActivity();
        assertEquals(DeviceVerificationCodeModifyActivity.class.getName(), next.getComponent().getClassName());
        // The tap starts the password screen with modify type 0 and the recorder's uid; -1 is only
        // the fallback if the extra were missing.
        assertEquals(0, next.getIntExtra("intent_modify_type", -1));
        assertEquals(NVR, next.getStringExtra("intent_device_uid"));
    }

    /** C8: summer time switched on and saved is on when the screen opens again. */
    @Test
    public void timeConfigSavesSummerTime() {
        startWithRecorder();
        DeviceTimeConfigVActivity time = screen(DeviceTimeConfigVActivity.class);
        MyOptionView dst = time.findViewById(R.id.ov_dst_switch);
        // A time zone shown means the time config has been read from the recorder; summer time is
        // then expected to be off.
        idleUntil(() -> ((MyOptionView) time.findViewById(R.id.ov_time_zone)).getSubName() != null, 15);
        assertFalse(dst.getSwitchStatus());
        dst.performClick();
        // Switching summer time on shows its settings block, which is awaited before saving.
        idleUntil(() -> time.findViewById(R.id.ll_dst_setting).getVisibility() == View.VISIBLE, 5);
        time.findViewById(R.id.bt_save).performClick();
        settle();

        // The switch is read on a fresh screen, so the value comes from the recorder, not from the
        // first screen's state.
        reopenUntil(() -> screen(DeviceTimeConfigVActivity.class), again -> ((MyOptionView) again.findViewById(R.id.ov_dst_switch)).getSwitchStatus());
    }

    /** C19 + C20: the recorder's four alarm events; motion detection switched off is off on reopening. */
    @Test
    public void alarmEventsAndMotionDetection() {
        startWithRecorder();
        // deviceCategory 5 is passed as the menu passes it when it opens this screen.
        Intent byMenu = new Intent().putExtra("deviceCategory", 5);
        DeviceAlarmConfigVActivity events = screen(DeviceAlarmConfigVActivity.class, 1, byMenu);
        RecyclerView list = events.findViewById(R.id.rv_list);
        // Four rows are the recorder's four alarm events; row 0 opens motion detection.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 15);
        row(list, 0).findViewById(R.id.ov_alarm_event).performClick();
        DeviceAlarmConfigDetailVActivity motion = open(events, DeviceAlarmConfigDetailVActivity.class);
        MyOptionView enable = motion.findViewById(R.id.ov_alarm_enable);
        // For motion detection the alarm input row is hidden, and the event starts enabled.
        idleUntil(() -> motion.findViewById(R.id.ov_alarm_input).getVisibility() == View.GONE && enable.getSwitchStatus(), 15);
        enable.performClick();
        settle();

        // intent_position_type 0 reopens the same event as row 0 of the events list.
        reopenUntil(() -> screen(DeviceAlarmConfigDetailVActivity.class, 1, new Intent().putExtra("intent_position_type", 0)),
                again -> again.findViewById(R.id.ov_alarm_input).getVisibility() == View.GONE
                        && !((MyOptionView) again.findViewById(R.id.ov_alarm_enable)).getSwitchStatus());
    }

    /** C20: video loss, blind (channel 2) and alarm input 2 as the events list opens them; each change is read back, the others stay. */
    @Test
    public void alarmLossBlindAndInputSaved() {
        startWithRecorder();
        // Position 1 on channel 1 starts off and is switched on.
        DeviceAlarmConfigDetailVActivity loss = alarmDetail(1, 1);
        assertFalse(alarmOn(loss));
        loss.findViewById(R.id.ov_alarm_enable).performClick();
        settle();
        // Position 2 on channel 1 is checked to be off before channel 2 of the same event is
        // switched on.
        assertFalse(alarmOn(alarmDetail(2, 1)));
        alarmDetail(2, 2).findViewById(R.id.ov_alarm_enable).performClick();
        settle();
        DeviceAlarmConfigDetailVActivity input = alarmDetail(3, 2);
        // Position 3 on channel 2 has its input type set to normally closed through its dialog,
        // then is enabled.
        input.findViewById(R.id.ov_alarm_input).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ov_alarm_close_type).performClick();
        input.findViewById(R.id.ov_alarm_enable).performClick();
        settle();

        // Each event is reopened on the same position and channel that was changed.
        reopenUntil(() -> alarmDetail(1, 1), DeviceConfigVTest::alarmOn);
        reopenUntil(() -> alarmDetail(2, 2), DeviceConfigVTest::alarmOn);
        // The expected input type is the string resource shown for normally closed.
        String close = input.getString(R.string.key_device_normally_close_type);
        reopenUntil(() -> alarmDetail(3, 2), again -> alarmOn(again)
                && close.equals(((MyOptionView) again.findViewById(R.id.ov_alarm_input)).getNameEnd()));
    }

    /** The alarm detail of the events list's row at position, loaded, on the channel picked (it opens on 1). */
    static DeviceAlarmConfigDetailVActivity alarmDetail(int position, int channel) {
        // The detail always opens on channel 1, and another channel is picked afterwards through
        // its dialog.
        DeviceAlarmConfigDetailVActivity detail = screen(DeviceAlarmConfigDetailVActivity.class, 1, new Intent().putExtra("intent_position_type", position));
        // Either the sensitivity card or the input row is hidden once the event has loaded; which
        // one depends on the event.
        idleUntil(() -> detail.findViewById(R.id.cv_sensitivity).getVisibility() == View.GONE
                || detail.findViewById(R.id.ov_alarm_input).getVisibility() == View.GONE, 15);
        settle();
        if (channel != 1) {
            detail.findViewById(R.id.ov_channel).performClick();
            // Channel rows count from 0, so channel 2 is row 1.
            row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_main), channel - 1).findViewById(R.id.ll_main).performClick();
            settle();
        }
        return detail;
    }

    static boolean alarmOn(Activity detail) {
        return ((MyOptionView) detail.findViewById(R.id.ov_alarm_enable)).getSwitchStatus();
    }

    /** C21: a day's guard span (a reversed one refused) copied to the whole week, the plan copied to channel 2. */
    @Test
    public void guardPlanDayAndChannelCopies() {
        startWithRecorder();
        // The channel id goes as a string, and the alarm type picks the motion plan.
        Intent motion = new Intent().putExtra("push_channel_id", "1").putExtra("intent_alarm_type", "alarm_motion_detection");
        DeviceAlarmGuardPlanVActivity plan = screen(DeviceAlarmGuardPlanVActivity.class, 1, motion);
        RecyclerView days = plan.findViewById(R.id.rv_main);
        // Seven rows, one for each day of the week, show the plan has loaded.
        idleUntil(() -> days.getAdapter().getItemCount() == 7, 15);
        row(days, 0).findViewById(R.id.mv_time_view).performClick();
        DeviceAlarmDateSettingVActivity sunday = open(plan, DeviceAlarmDateSettingVActivity.class);
        row(sunday.findViewById(R.id.rv_main), 0).findViewById(R.id.rl_time_select).performClick();
        // A span ending before it starts is refused with a toast and not accepted; the next pick
        // replaces it.
        pickTimes(10, 9);
        assertEquals(sunday.getString(R.string.key_video_schedule_time_tip), ShadowToast.getTextOfLatestToast());
        pickTimes(8, 18);
        sunday.findViewById(R.id.bt_copy).performClick();
        // Copies Sunday's span to every day; saving closes the day editor, which is awaited.
        copyTo(0);
        idleUntil(sunday::isFinishing, 15);

        DeviceAlarmGuardPlanVActivity copied = screen(DeviceAlarmGuardPlanVActivity.class, 1, motion);
        // Day 3 reads 08:00 only if the week copy reached the recorder and was read back.
        assertEquals("08:00", guardSpanStart(copied, 3));
        copied.findViewById(R.id.bt_copy).performClick();
        copyTo(2);
        settle();

        // The same motion intent with push_channel_id set to 2 opens the plan of the channel
        // copied to.
        Intent channel2 = new Intent(motion).putExtra("push_channel_id", "2");
        assertEquals("08:00", guardSpanStart(screen(DeviceAlarmGuardPlanVActivity.class, 1, channel2), 5));
    }

    /** C20: the alarm detail's row texts stand out from their rows, and each row shows its label. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void alarmDetailRowsReadable() {
        startWithRecorder();
        DeviceAlarmConfigDetailVActivity motion = alarmDetail(0, 1);
        for (int id : new int[]{R.id.ov_alarm_enable, R.id.ov_alarm_plan, R.id.ov_channel}) {
            MyOptionView row = motion.findViewById(id);
            int text = ((TextView) row.findViewById(R.id.tv_name)).getCurrentTextColor();
            // Each row's first child is taken as its CardView. ColorUtils.calculateContrast throws
            // if the background is not opaque, and the ratio must reach 4.5. The row name is the
            // failure message.
            assertTrue(row.getName(), ColorUtils.calculateContrast(text, ((CardView) row.getChildAt(0)).getCardBackgroundColor().getDefaultColor()) >= 4.5);
        }
        int sensitivity = ((TextView) motion.findViewById(R.id.tv_sensitivity)).getCurrentTextColor();
        CardView card = motion.findViewById(R.id.cv_sensitivity);
        assertTrue(ColorUtils.calculateContrast(sensitivity, card.getCardBackgroundColor().getDefaultColor()) >= 4.5);
        // The channel row's label is matched as literal English text, and the plan row's against
        // its string resource.
        assertEquals("Channel", ((MyOptionView) motion.findViewById(R.id.ov_channel)).getName());
        assertEquals(motion.getString(R.string.alarm_schedule_plan), ((MyOptionView) motion.findViewById(R.id.ov_alarm_plan)).getName());
    }

    /** C21: a time picked in the guard plan's day editor shows in its row as picked. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void guardPlanDayShowsPickedTime() {
        startWithRecorder();
        Intent motion = new Intent().putExtra("push_channel_id", "1").putExtra("intent_alarm_type", "alarm_motion_detection");
        DeviceAlarmGuardPlanVActivity plan = screen(DeviceAlarmGuardPlanVActivity.class, 1, motion);
        RecyclerView days = plan.findViewById(R.id.rv_main);
        idleUntil(() -> days.getAdapter().getItemCount() == 7, 15);
        row(days, 0).findViewById(R.id.mv_time_view).performClick();
        RecyclerView spans = open(plan, DeviceAlarmDateSettingVActivity.class).findViewById(R.id.rv_main);
        row(spans, 0).findViewById(R.id.rl_time_select).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.tp_start)).setHour(7);
        ((TimePicker) dialog.findViewById(R.id.tp_start)).setMinute(15);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The row is laid out again after the dialog closes, so it shows the picked time
        // zero-padded as 07:15.
        assertEquals("07:15", ((TextView) row(spans, 0).findViewById(R.id.tv_time_start)).getText().toString());
    }

    /** The start of the first guard span of a day (0 Sunday) as its editor shows it. */
    static String guardSpanStart(DeviceAlarmGuardPlanVActivity plan, int day) {
        // Waits for the seven days and lets the rest of the load settle before tapping, so the row
        // shows loaded spans.
        RecyclerView days = plan.findViewById(R.id.rv_main);
        idleUntil(() -> days.getAdapter().getItemCount() == 7, 15);
        settle();
        row(days, day).findViewById(R.id.mv_time_view).performClick();
        DeviceAlarmDateSettingVActivity editor = open(plan, DeviceAlarmDateSettingVActivity.class);
        // Only the first span of the day is read.
        return ((TextView) row(editor.findViewById(R.id.rv_main), 0).findViewById(R.id.tv_time_start)).getText().toString();
    }

    /** C22: manual recording saved and copied to channel 3; a day's span copied to the week. */
    @Test
    public void recordPlanModeDaysAndChannels() {
        startWithRecorder();
        DeviceVideoPlanVActivity plan = screen(DeviceVideoPlanVActivity.class);
        RecyclerView days = plan.findViewById(R.id.rv_main);
        // The plan is loaded once the schedule mode is checked and seven days are listed.
        idleUntil(() -> ((RadioButton) plan.findViewById(R.id.rb_config)).isChecked() && days.getAdapter().getItemCount() == 7, 15);
        // Row 1 is Monday, since row 0 is Sunday.
        row(days, 1).findViewById(R.id.mv_time_view).performClick();
        DeviceVideoPlanConfigVActivity monday = open(plan, DeviceVideoPlanConfigVActivity.class);
        row(monday.findViewById(R.id.rv_main), 0).findViewById(R.id.rl_time_select).performClick();
        // A reversed span is refused with the schedule tip toast; 7 to 19 is then accepted.
        pickTimes(18, 7);
        assertEquals(monday.getString(R.string.key_video_schedule_time_tip), ShadowToast.getTextOfLatestToast());
        pickTimes(7, 19);
        monday.findViewById(R.id.bt_copy).performClick();
        copyTo(0);
        idleUntil(monday::isFinishing, 15);

        DeviceVideoPlanVActivity again = screen(DeviceVideoPlanVActivity.class);
        RecyclerView againDays = again.findViewById(R.id.rv_main);
        idleUntil(() -> againDays.getAdapter().getItemCount() == 7, 15);
        // Row 5 is Friday; 07:00 there shows that Monday's span was copied to the week.
        row(againDays, 5).findViewById(R.id.mv_time_view).performClick();
        DeviceVideoPlanConfigVActivity friday = open(again, DeviceVideoPlanConfigVActivity.class);
        assertEquals("07:00", ((TextView) row(friday.findViewById(R.id.rv_main), 0).findViewById(R.id.tv_time_start)).getText().toString());
        ((RadioButton) again.findViewById(R.id.rb_manual)).performClick();
        again.findViewById(R.id.bt_save).performClick();
        settle();
        again.findViewById(R.id.bt_copy).performClick();
        // Copies the plan to channel 3 of the recorder's four.
        copyTo(3);
        settle();

        // Channel 3 is opened through the intent's channel extra, and its mode must read back as
        // manual.
        reopenUntil(() -> screen(DeviceVideoPlanVActivity.class, 3, new Intent()), third -> ((RadioButton) third.findViewById(R.id.rb_manual)).isChecked());
    }

    /** C22: after a day saved in its editor, manual recording then picked on the plan stays picked when the plan resumes again. */
    @Test
    public void recordPlanKeepsModeAfterDayEdit() {
        startWithRecorder();
        // The controller is kept, unlike with screen(), so the test can pause and resume the plan
        // as the app would when the editor covers it.
        ActivityController<DeviceVideoPlanVActivity> shown = Robolectric.buildActivity(DeviceVideoPlanVActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceVideoPlanVActivity.class)
                        .putExtra("intent_device_uid", NVR).putExtra("intent_device_channel_num", 1)).setup();
        DeviceVideoPlanVActivity plan = shown.get();
        RecyclerView days = plan.findViewById(R.id.rv_main);
        RadioButton manual = plan.findViewById(R.id.rb_manual);
        idleUntil(() -> ((RadioButton) plan.findViewById(R.id.rb_config)).isChecked() && days.getAdapter().getItemCount() == 7, 15);
        row(days, 1).findViewById(R.id.mv_time_view).performClick();
        DeviceVideoPlanConfigVActivity monday = open(plan, DeviceVideoPlanConfigVActivity.class);
        // The plan is paused as the editor comes on top of it.
        shown.pause();
        row(monday.findViewById(R.id.rv_main), 0).findViewById(R.id.rl_time_select).performClick();
        pickTimes(7, 19);
        monday.findViewById(R.id.bt_save).performClick();
        idleUntil(monday::isFinishing, 15);
        // Hands the editor's result to the plan as the answer to the intent that started the
        // editor.
        shadowOf(plan).receiveResult(monday.getIntent(), shadowOf(monday).getResultCode(), shadowOf(monday).getResultIntent());
        shown.resume();
        settle();

        manual.performClick();
        // A second pause and resume after picking manual must not reset the mode.
        shown.pause().resume();
        settle();
        assertTrue(manual.isChecked());
    }

    /**
     * C23: the main stream's encoding as the recorder holds it; a resolution saved is read back, and
     * the encoding level and bitrate control go back as the recorder's values, not their labels.
     */
    @Test
    public void videoEncodingSavesResolution() throws Exception {
        startWithRecorder();
        Intent byMenu = new Intent().putExtra("deviceCategory", 5);
        DeviceVideoConfigurationActivity encode = screen(DeviceVideoConfigurationActivity.class, 1, byMenu);
        MyOptionView resolution = encode.findViewById(R.id.ov_video_encode_resolution);
        // The main stream loads as 1920x1080 at 25 fps.
        idleUntil(() -> "1920x1080".equals(resolution.getNameEnd()), 15);
        assertEquals("25", ((MyOptionView) encode.findViewById(R.id.ov_video_encode_fps)).getNameEnd());
        resolution.performClick();
        // Row 1 of the resolution dialog is 1280x720.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_main), 1).findViewById(R.id.ov_item).performClick();
        assertEquals("1280x720", resolution.getNameEnd());
        encode.findViewById(R.id.btn_save).performClick();
        settle();
        // Asks the CameraServer for the encoding it now holds. The saved text must not contain the
        // main profile or VBR labels, so the screen sent the recorder's values rather than its
        // shown strings.
        String held = camera.ask(NVR, "get.encode");
        assertFalse(held, held.contains(encode.getString(R.string.key_video_encode_mainprofile)));
        assertFalse(held, held.contains(encode.getString(R.string.key_video_encode_vbr)));

        // Resolution is read back on a fresh screen that uses the same menu intent.
        reopenUntil(() -> screen(DeviceVideoConfigurationActivity.class, 1, byMenu),
                again -> "1280x720".equals(((MyOptionView) again.findViewById(R.id.ov_video_encode_resolution)).getNameEnd()));
    }
}
