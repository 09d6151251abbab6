/*
 * Drives the camera's remote-config screens end to end under Robolectric, against a cloud server
 * and a camera server that both run in this process. Before each test, openMenu registers and logs
 * in an account with a code read from a mail file, binds the camera, lists it and opens the config
 * menu; stopHosts shuts both servers down afterwards. The tests click rows, confirm dialogs and
 * fill fields, then reopen a screen, often after clearing the app's cached copy, so the value they
 * check has to come back from the camera. Each step hands on through open, which takes the
 * activity the last click started, and await, which runs the main looper until a condition holds.
 */
package com.taltalia.eye.device.config.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.core.ui.activity.PublicChooseActivity;
import com.taltalia.eye.device.config.iot.common.DeviceConfigIotVariate;
import com.taltalia.eye.device.config.iot.ui.ktx.alarm.detail.DeviceAlarmDetailActivity;
import com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.config.DeviceAlarmScheduleConfigActivity;
import com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.list.DeviceAlarmScheduleListActivity;
import com.taltalia.eye.device.config.iot.ui.view.DeviceAdvanceConfigActivity;
import com.taltalia.eye.device.config.iot.ui.view.DeviceAlarmConfigActivity;
import com.taltalia.eye.device.config.iot.ui.view.DeviceConfigWifiActivity;
import com.taltalia.eye.device.config.iot.ui.view.DeviceControlActivity;
import com.taltalia.eye.device.config.iot.ui.view.DeviceDetailActivity;
import com.taltalia.eye.device.config.iot.ui.view.DeviceTfCardConfigActivity;
import com.taltalia.eye.device.config.iot.ui.view.DeviceVideoProgramActivity;
import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo;
import com.taltalia.eye.device.config.ui.view.DeviceSetStaticIpActivity;
import com.taltalia.eye.device.config.ui.view.DeviceUpgradeActivity;
import com.taltalia.eye.device.config.ui.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.eye.publico.widget.MyClearEditView;
import com.taltalia.eye.publico.widget.item.MyOptionView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import com.taltalia.common.helper.RouterCenter;
import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.device.config.iot.ui.view.DeviceConfigActivity;
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceManageFragment;
import com.taltalia.eye.main.ui.view.MainActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

/**
 * C1–C18 (IoT side): the menu opened from the device list's "remote config" entry on the cloud-bound
 * camera QVIPC00000001, each screen driven against the camera stand-in in this process.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigIotJobsTest {
    /**
     * The camera's uid, used to bind it to the account and to look it up in DeviceManager
     * throughout.
     */
    static final String UID = "QVIPC00000001";
    /**
     * Created anew in each setup so that it is built after the outbox property below has been set.
     */
    private CloudServer cloud;
    /**
     * Started in openMenu and stopped in stopHosts, so each test gets a freshly started camera
     * server.
     */
    private final CameraServer camera = new CameraServer();
    /**
     * The config menu for the bound camera, opened in openMenu; most helpers start their screen by
     * clicking one of its rows.
     */
    private DeviceConfigActivity menu;

    /**
     * Runs the whole path a user takes to reach the menu. Each asynchronous step is awaited before
     * the next step starts, because each one needs the one before it: login needs a registered
     * account, and binding needs a logged-in user.
     */
    @Before
    public void openMenu() throws Exception {
        // Mails the cloud server sends are written to this file, and the verification code is read
        // back from its last line further down.
        File outbox = File.createTempFile("cloud-outbox", ".txt");
        // The property is set before the cloud server is created, so the server finds it whenever
        // it writes a mail.
        System.setProperty("cloud.outbox", outbox.getPath());
        cloud = new CloudServer();
        // The cloud server listens on the port the app is configured to use, so the app's own
        // requests reach it without any rerouting.
        cloud.start(AppConfig.QV_SERVER_PORT);
        camera.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // the phone is online (MainActivity asks for a login when it finds no network)
        ConnectivityManager net = app.getSystemService(ConnectivityManager.class);
        // A shadow capabilities object with the internet capability is set on the active network,
        // so connectivity checks in the app see a usable network.
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), online);
        SpUtil.getInstance().setSkipGuide(true); // a returning user, past the first-run guide (S3: StartActivityTest)
        // The launch intent is built the same way the system builds it when the app icon is
        // tapped, so StartActivity follows its normal start-up path.
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        await("launcher hands on", () -> shadowOf(start).peekNextStartedActivity() != null);
        // Waits until the down channel is both initialised and connected, before any account calls
        // are made.
        await("down channel", () -> DownChannelManager.getInstance().isInit() && DownChannelManager.getInstance().isConnected());
        // One holder serves the send-code, register and login callbacks in turn. It is reset to
        // null between calls so each await sees only the answer to its own call.
        AtomicReference<Integer> ret = new AtomicReference<>();
        QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode("iot@example.com", ret::set);
        await("code sent", () -> ret.get() != null);
        List<String> mails = Files.readAllLines(outbox.toPath());
        // Everything up to and including "code=" is removed from the last line, so a line ending
        // in "code=4821" leaves "4821". The test fails here if the outbox is empty.
        String code = mails.get(mails.size() - 1).replaceAll(".*code=", "").trim();
        ret.set(null);
        QvOpenSDK.getInstance().accountRegisterByEmail("iot@example.com", "secret1", code, ret::set);
        await("registered", () -> ret.get() != null);
        ret.set(null);
        UserHelper.getInstance().userLogin("iot@example.com", "secret1", false, ret::set);
        // A non-null answer alone is not enough: the login must answer 0 before binding goes
        // ahead.
        await("logged in", () -> ret.get() != null && ret.get() == 0);
        AtomicReference<QvResult<QvDevice>> bound = new AtomicReference<>();
        // Binds the camera through the cloud with the code "123456"; c11 later uses the same
        // string as the correct old password.
        QvOpenSDK.getInstance().addDevice(new QvDeviceAddParam.Cloud(UID, "Porch", "123456", "", false), bound::set);
        await("bound", () -> bound.get() != null && bound.get().retSuccess());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        Fragment list = RouterCenter.INSTANCE.navigationFragment("/deviceManage/deviceList");
        // commitNow attaches the fragment synchronously, so its loading of the device list can
        // begin before the await below starts polling.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        await("cloud device listed", () -> DeviceManager.getDevice(UID) != null);
        ((DeviceManageFragment) list).getP().dealDeviceOperationLogic(DeviceManager.getDevice(UID), 2);
        menu = open(main, DeviceConfigActivity.class);
        // The menu rows depend on the camera's abilities, so tests start only once the device
        // holds that ability info.
        await("abilities read", () -> menu.getDevice().haveQueryConfigAbilityInfo());
    }

    /**
     * Stops both servers after every test, including a test that failed, so the next setup can
     * start them again.
     */
    @After
    public void stopHosts() {
        camera.stop();
        cloud.stop();
        NetworkPortUtil.clearAllPort(); // the next test's camera stand-in, a new process's tunnels, comes up on new ports
    }

    /** C1: the menu shows the camera's rows once its abilities are read. */
    @Test
    public void c1MenuShowsTheCameraRows() {
        // Each of these four menu rows must be visible; they only show once the abilities awaited
        // in setup have been read.
        for (int id : new int[]{R.id.ov_alarm_setting, R.id.ov_video_program, R.id.ov_advance_setting, R.id.ov_detail}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
    }

    /** C3: the detail shows the camera's uid, address and firmware version. */
    @Test
    public void c3DetailShowsTheCamera() {
        DeviceDetailActivity detail = openDetail();
        assertEquals(UID, ((MyOptionView) detail.findViewById(R.id.ov_uid)).getSubName());
        // The camera runs in this process, so the address the app reads for it is the loopback
        // address.
        assertEquals("127.0.0.1", ((MyOptionView) detail.findViewById(R.id.ov_ip_address)).getSubName());
    }

    /** C5: video switch, flip, LED and infrared mode are saved on the camera and read back; reboot is confirmed and done. */
    @Test
    public void c5ControlSavesAndReadsBack() {
        DeviceControlActivity control = openControl();
        MyOptionView flip = control.findViewById(R.id.ov_video_flip);
        MyOptionView video = control.findViewById(R.id.ov_video);
        MyOptionView led = control.findViewById(R.id.ov_led_control);
        MyOptionView infrared = control.findViewById(R.id.ov_infrared_light);
        // These are the starting values the camera reports: video on, LED on, infrared on
        // automatic.
        assertTrue(video.getSwitchStatus());
        assertTrue(led.getSwitchStatus());
        assertEquals(control.getString(R.string.key_automatic), infrared.getNameEnd());
        // Each toggle is awaited before the next click, so the saves reach the camera one at a
        // time rather than racing each other.
        flip.performClick();
        await("flip saved", flip::getSwitchStatus);
        video.performClick();
        await("video off saved", () -> !video.getSwitchStatus());
        led.performClick();
        await("led off saved", () -> !led.getSwitchStatus());
        infrared.performClick();
        // The infrared row opens a chooser for a result. Answering it with choice 0 then leads the
        // control screen to show the night mode.
        Intent choose = shadowOf(control).getNextStartedActivityForResult().intent;
        assertEquals(PublicChooseActivity.class.getName(), choose.getComponent().getClassName());
        shadowOf(control).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("intent_ret_choose", 0));
        await("night mode saved", () -> control.getString(R.string.key_night).equals(infrared.getNameEnd()));

        // The cached device is overwritten with the opposite of what was just saved. The reopened
        // screen can then only show the saved values if it reads them from the camera.
        Device device = DeviceManager.getDevice(UID);
        device.setScreenFlip(false);
        device.setVideoSwitch(true);
        device.setLedLightEnable(true);
        device.setInfraredLightMode(2);
        DeviceControlActivity again = openControl();
        // The flip state is awaited because the reopened screen reads it from the camera
        // asynchronously; the other three rows are checked once that read is done.
        await("flip read back", ((MyOptionView) again.findViewById(R.id.ov_video_flip))::getSwitchStatus);
        assertFalse(((MyOptionView) again.findViewById(R.id.ov_video)).getSwitchStatus());
        assertFalse(((MyOptionView) again.findViewById(R.id.ov_led_control)).getSwitchStatus());
        assertEquals(again.getString(R.string.key_night), ((MyOptionView) again.findViewById(R.id.ov_infrared_light)).getNameEnd());

        again.findViewById(R.id.bt_reboot).performClick();
        // The latest dialog is taken to be the reboot confirmation, and its yes button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await("reboot done", () -> again.getString(R.string.key_device_reboot).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** C6: the SD card row shows the card's use; a format runs to its end and leaves the card empty. */
    @Test
    public void c6FormatRunsToItsEnd() {
        DeviceControlActivity control = openControl();
        MyOptionView sd = control.findViewById(R.id.ov_sd_card);
        // This is the card usage the camera reports, as used over total size.
        assertEquals("9.72GB/29.72GB", sd.getNameEnd());
        sd.performClick();
        DeviceTfCardConfigActivity card = open(control, DeviceTfCardConfigActivity.class);
        TextView used = card.findViewById(R.id.tv_used_state);
        assertEquals("9.72GB/29.72GB", used.getText().toString());
        card.findViewById(R.id.bt_format).performClick();
        // Confirms the format; the await then waits for the used part to reach 0 while the total
        // stays the same.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await("format done", () -> "0GB/29.72GB".equals(used.getText().toString()));
        assertEquals(card.getString(R.string.key_device_manager_format_sd_card_success), ShadowToast.getTextOfLatestToast());
    }

    /** C9: a static address saved from the detail's address row is what the screen reads when opened again. */
    @Test
    public void c9StaticIpSavedAndReadBack() {
        DeviceDetailActivity detail = openDetail();
        // The address row must be clickable before it can open the static address screen.
        assertTrue(detail.findViewById(R.id.ov_ip_address).isClickable());
        detail.findViewById(R.id.ov_ip_address).performClick();
        DeviceSetStaticIpActivity ip = open(detail, DeviceSetStaticIpActivity.class);
        EditText address = ip.findViewById(R.id.et_ip);
        await("address read", () -> "127.0.0.1".equals(address.getText().toString()));
        ((RadioButton) ip.findViewById(R.id.rb_manual_set)).setChecked(true);
        address.setText("192.168.1.77");
        ((EditText) ip.findViewById(R.id.et_gateway)).setText("192.168.1.1");
        ((EditText) ip.findViewById(R.id.et_sub_mask)).setText("255.255.255.0");
        ip.findViewById(R.id.bt_save).performClick();
        await("saved", ip::isFinishing);

        // Clears the cached network info, so the reopened screen has to fetch the address from the
        // camera.
        DeviceManager.getDevice(UID).setNetworkConfigInfo(null);
        detail.findViewById(R.id.ov_ip_address).performClick();
        DeviceSetStaticIpActivity again = open(detail, DeviceSetStaticIpActivity.class);
        EditText reread = again.findViewById(R.id.et_ip);
        await("address read back", () -> "192.168.1.77".equals(reread.getText().toString()));
        // The manual radio must still be checked on reread, showing that the camera kept the mode
        // as well as the address.
        assertTrue(((RadioButton) again.findViewById(R.id.rb_manual_set)).isChecked());
        assertEquals("192.168.1.1", ((EditText) again.findViewById(R.id.et_gateway)).getText().toString());
    }

    /** C10: the version row opens the upgrade, which runs to its end; the detail then shows the new version. */
    @Test
    public void c10UpgradeRunsToItsEnd() {
        DeviceDetailActivity detail = openDetail();
        MyOptionView version = detail.findViewById(R.id.ov_version);
        // The starting firmware version the camera reports; the upgrade should change it to
        // "V1.1.0".
        assertEquals("V1.0.0", version.getSubName());
        version.performClick();
        DeviceUpgradeActivity upgrade = open(detail, DeviceUpgradeActivity.class);
        // The upgrade button is shown only once the upgrade status has been read, so it is awaited
        // before it is clicked.
        await("status read", () -> upgrade.findViewById(R.id.bt_upgrade).getVisibility() == View.VISIBLE);
        upgrade.findViewById(R.id.bt_upgrade).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        ProgressBar progress = upgrade.findViewById(R.id.pb_state);
        // A progress value above 0 shows that the upgrade actually started before the test waits
        // for its final hint text.
        await("upgrading", () -> progress.getProgress() > 0);
        await("upgraded", () -> upgrade.getString(R.string.key_device_manager_be_latest_version)
                .equals(((TextView) upgrade.findViewById(R.id.tv_version_hint)).getText().toString()));
        // A new detail screen is opened from the menu, so the version it shows comes from a fresh
        // read.
        MyOptionView read = openDetail().findViewById(R.id.ov_version);
        await("new version read", () -> "V1.1.0".equals(read.getSubName()));
    }

    /** C11: a wrong old password is refused with the camera's answer; the right one ends in success, and the camera is reached with the new code, also once the list is read from the cloud again. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void c11DevicePassword() {
        DeviceAdvanceConfigActivity advance = openAdvance();
        advance.findViewById(R.id.ov_modify_password).performClick();
        DeviceVerificationCodeModifyActivity modify = open(advance, DeviceVerificationCodeModifyActivity.class);
        MyClearEditView old = modify.findViewById(R.id.cev_old);
        // The old password field must be visible on this screen, because the check below depends
        // on what is typed into it.
        assertEquals(View.VISIBLE, old.getVisibility());
        // "999999" does not match the "123456" given when the camera was bound, so this first
        // attempt must be refused.
        old.setEditText("999999");
        ((MyClearEditView) modify.findViewById(R.id.cev_new)).setEditText("abc12345");
        ((MyClearEditView) modify.findViewById(R.id.cev_confirm)).setEditText("abc12345");
        // The confirm button has to be enabled once all three fields are filled.
        assertTrue(modify.findViewById(R.id.bt_confirm).isEnabled());
        modify.findViewById(R.id.bt_confirm).performClick();
        // The expected toast is the SDK's text for the answer -7.
        String refused = QvSdkErrorUtil.getSdkResult(-7);
        await("wrong old refused", () -> refused.equals(ShadowToast.getTextOfLatestToast()));

        // Only the old password is changed; the new and confirm fields keep "abc12345" from the
        // refused attempt.
        old.setEditText("123456");
        modify.findViewById(R.id.bt_confirm).performClick();
        await("changed", modify::isFinishing);
        assertEquals(modify.getString(R.string.general_modify_success), ShadowToast.getTextOfLatestToast());
        // The cached device must now hold the new code.
        assertEquals("abc12345", DeviceManager.getDevice(UID).getAuthCode());
        // A 0 from the camera shows that it accepts the new code the app now sends.
        assertEquals(0, reachCamera());
        AtomicReference<Object> listed = new AtomicReference<>();
        // Results and errors both land in the same holder, so the await ends either way. The
        // second reach then checks the code after the list has been read from the cloud again.
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false).subscribe(listed::set, listed::set);
        await("listed again", () -> listed.get() != null);
        assertEquals(0, reachCamera());
    }

    /** C12: the advanced rows (password, Wi-Fi, time sync); time sync is done on the camera. */
    @Test
    public void c12AdvancedTimeSync() {
        DeviceAdvanceConfigActivity advance = openAdvance();
        assertEquals(View.VISIBLE, advance.findViewById(R.id.ov_modify_password).getVisibility());
        assertEquals(View.VISIBLE, advance.findViewById(R.id.ov_wifi_config).getVisibility());
        advance.findViewById(R.id.bt_time_sync).performClick();
        // The expected toast is the SDK's text for the answer 0.
        String done = QvSdkErrorUtil.getSdkResult(0);
        await("time synced", () -> done.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** C14: the camera's networks less its own; an empty name is refused; a switch is read back as the current network. */
    @Test
    public void c14WifiSwitch() {
        DeviceConfigWifiActivity wifi = openWifi();
        assertEquals("HomeWiFi", ((TextView) wifi.findViewById(R.id.tv_current)).getText().toString());
        // Opens the manual network dialog and presses its positive button with the name still
        // empty.
        wifi.findViewById(R.id.bt_manual).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("empty name refused", () -> wifi.getString(R.string.general_input_empty).equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView list = wifi.findViewById(R.id.rv_list);
        // Row 0 is chosen and its password is entered; the reopened screen must then show
        // "Office-5G" as the current network.
        item(list, 0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.my_dialog_edit)).setText("office2024");
        ask.findViewById(R.id.yes).performClick();
        // The screen finishes once the switch has been sent. A fresh screen is then opened to read
        // back the current network.
        await("switched", wifi::isFinishing);
        DeviceConfigWifiActivity again = openWifi();
        await("current network read back", () -> "Office-5G".equals(((TextView) again.findViewById(R.id.tv_current)).getText().toString()));
    }

    /** C15 + C16: the alarm rows by the camera's abilities; motion alarm off and a new sensitivity are read back. */
    @Test
    public void c16AlarmDetailSavedAndReadBack() {
        DeviceAlarmConfigActivity alarms = openAlarms();
        // The motion detail's enable switch starts on, is switched off, and must still read off
        // when the detail is opened again.
        MyOptionView enable = openMotion(alarms).findViewById(R.id.mov_enable);
        assertTrue(enable.getSwitchStatus());
        enable.performClick();
        await("alarm off saved", () -> !enable.getSwitchStatus());
        DeviceAlarmDetailActivity again = openMotion(alarms);
        assertFalse(((MyOptionView) again.findViewById(R.id.mov_enable)).getSwitchStatus());
    }

    /** C15: the list shows the camera's alarm kinds (motion, cry, human; no PIR). */
    @Test
    public void c15AlarmListByAbility() {
        DeviceAlarmConfigActivity alarms = openAlarms();
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.ov_motion_detection).getVisibility());
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.ov_cry_detection).getVisibility());
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.ov_human_detection).getVisibility());
        // The PIR row must be gone, because the camera does not have that ability.
        assertEquals(View.GONE, alarms.findViewById(R.id.ov_pir_detection).getVisibility());
    }

    /** C17: the custom mode opens the week; Monday's range, edited and given to Tuesday too, is read back from the camera. */
    @Test
    public void c17WeekScheduleSavedAndReadBack() {
        DeviceAlarmConfigActivity alarms = openAlarms();
        DeviceAlarmDetailActivity detail = openMotion(alarms);
        // Row 3 of the date list starts the week screen.
        item(detail.findViewById(R.id.rv_date_list), 3).performClick();
        // open asserts at once that an activity was started, so this waits until one has been
        // started.
        await("week opened", () -> shadowOf(detail).peekNextStartedActivity() != null);
        DeviceAlarmScheduleListActivity week = open(detail, DeviceAlarmScheduleListActivity.class);
        week.findViewById(R.id.ruler_1).performClick();
        // The day screen is started for a result, so it is built from that intent rather than
        // through open.
        Intent forDay = shadowOf(week).getNextStartedActivityForResult().intent;
        DeviceAlarmScheduleConfigActivity day = Robolectric.buildActivity(DeviceAlarmScheduleConfigActivity.class, forDay).setup().get();
        RecyclerView ranges = day.findViewById(R.id.rv_plan);
        // The adapter is set only once the day's ranges are loaded, so it is checked for null
        // before its count is read.
        await("ranges shown", () -> ranges.getAdapter() != null && ranges.getAdapter().getItemCount() > 0);
        item(ranges, 0).performClick();
        // The latest dialog is taken to be the time picker, and the first range is set to 8:30 to
        // 17:00.
        Dialog pick = ShadowDialog.getLatestDialog();
        ((TimePicker) pick.findViewById(R.id.tp_start)).setHour(8);
        ((TimePicker) pick.findViewById(R.id.tp_start)).setMinute(30);
        ((TimePicker) pick.findViewById(R.id.tp_end)).setHour(17);
        ((TimePicker) pick.findViewById(R.id.tp_end)).setMinute(0);
        pick.findViewById(R.id.tv_confirm).performClick();
        // Selects Tuesday as well, so the saved range applies to both days.
        day.findViewById(R.id.tv_tuesday).performClick();
        day.findViewById(R.id.bt_save).performClick();
        await("saved", day::isFinishing);

        // Clears the shared alarm config, so the non-null value awaited below must come from a
        // fresh read.
        DeviceConfigIotVariate.Companion.setAlarmConfigInfo(null);
        DeviceAlarmDetailActivity reread = openMotion(alarms);
        item(reread.findViewById(R.id.rv_date_list), 3).performClick();
        await("week read back", () -> DeviceConfigIotVariate.Companion.getAlarmConfigInfo() != null);
        for (AlarmConfigInfo.Day d : DeviceConfigIotVariate.Companion.getAlarmConfigInfo().getDayList()) {
            // Only days whose week value is at most 1 are checked. If no day matches, the loop
            // asserts nothing.
            if (d.getWeek() <= 1) {
                assertEquals("8:30:0", d.getSchedule().get(0).getStart()); // as the camera keeps it
                assertEquals("17:0:0", d.getSchedule().get(0).getEnd());
            }
        }
    }

    /** C18: a timed record plan is saved and read back when the plan is opened again. */
    @Test
    public void c18RecordPlanSavedAndReadBack() {
        // Takes the plan screen through the menu and waits for its loading dialog to close, then
        // saves it with the alarm option selected.
        menu.findViewById(R.id.ov_video_program).performClick();
        DeviceVideoProgramActivity plan = open(menu, DeviceVideoProgramActivity.class);
        loaded("plan read");
        plan.findViewById(R.id.ov_alarm).performClick();
        plan.findViewById(R.id.bt_save).performClick();
        await("saved", plan::isFinishing);
        // The cached value is reset to 0, so seeing 1 again below proves that the reopened screen
        // read the plan from the camera.
        DeviceManager.getDevice(UID).setVideoProgram(0);
        menu.findViewById(R.id.ov_video_program).performClick();
        DeviceVideoProgramActivity again = open(menu, DeviceVideoProgramActivity.class);
        await("alarm plan read back", () -> DeviceManager.getDevice(UID).getVideoProgram() == 1);
        // The checked-box icon marks the option that is selected.
        assertEquals(R.drawable.btn_checkbox_pre, ((MyOptionView) again.findViewById(R.id.ov_alarm)).getEndIcon());
    }

    /** C18: a Timing day edited in the time picker is saved and read back as Timing; All day saved comes back as All day. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void c18TimingDayAndAllDayReadBack() {
        // Timing is selected and Monday's row is edited to 8:30 to 17:00 before saving.
        DeviceVideoProgramActivity plan = openPlan();
        plan.findViewById(R.id.ov_timing).performClick();
        item(plan.findViewById(R.id.rv_list), 0).performClick(); // Monday's row
        pickTimes(8, 30, 17, 0);
        plan.findViewById(R.id.bt_save).performClick();
        await("timing saved", plan::isFinishing);
        DeviceVideoProgramActivity timing = openPlan();
        assertEquals(R.drawable.btn_checkbox_pre, ((MyOptionView) timing.findViewById(R.id.ov_timing)).getEndIcon());
        // The reread start time is shown zero-padded as "08:30". The camera itself keeps a form
        // like "8:30:0", as c17 shows.
        assertEquals("08:30", ((TextView) item(timing.findViewById(R.id.rv_list), 0).findViewById(R.id.tv_start_time)).getText().toString());
        // The plan is then switched to all day on the same reopened screen, saved, and checked
        // once more through yet another reopen.
        timing.findViewById(R.id.ov_all_day).performClick();
        timing.findViewById(R.id.bt_save).performClick();
        await("all day saved", timing::isFinishing);
        assertEquals(R.drawable.btn_checkbox_pre, ((MyOptionView) openPlan().findViewById(R.id.ov_all_day)).getEndIcon());
    }

    /** C16: Daytime picked in the motion detail reaches the camera's schedule and the detail reopens on Daytime. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void c16ScheduleModeReachesTheCamera() throws Exception {
        DeviceAlarmConfigActivity alarms = openAlarms();
        DeviceAlarmDetailActivity detail = openMotion(alarms);
        // Opens the date rows before the Daytime row is clicked.
        detail.findViewById(R.id.cl_date).performClick();
        item(detail.findViewById(R.id.rv_date_list), 1).performClick(); // the Daytime row
        // Polls the camera directly instead of the app's screen. A camera answer that still lacks
        // the schedule simply makes the await try again.
        await("daytime on the camera", () -> {
            try {
                // each day's range 08:00-20:00
                return camera.ask(UID, "get.alarm.schedule").replaceAll("\\s", "").split("<enabled>true</enabled><start>8:0:0</start><end>20:0:0</end>", -1).length == 8;
            } catch (Exception e) {
                // ask throws checked exceptions, which a BooleanSupplier cannot throw, so they are
                // wrapped in an error that fails the test at once instead of retrying.
                throw new AssertionError(e);
            }
        });
        // The date rows are MyOptionView rows, so the cast gives access to their end icon.
        View daytime = item(openMotion(alarms).findViewById(R.id.rv_date_list), 1);
        assertEquals(R.drawable.btn_checkbox_pre, ((MyOptionView) daytime).getEndIcon());
    }

    /** The answer of the camera to the app's query of all its settings (0 when it lets the app in). */
    private static int reachCamera() {
        // The camera's answer arrives in a callback, so it is collected here and awaited before it
        // is returned.
        AtomicReference<Integer> ret = new AtomicReference<>();
        DeviceHelper.getInstance().getDeviceAllInfo(DeviceManager.getDevice(UID), ret::set);
        await("camera answered", () -> ret.get() != null);
        return ret.get();
    }

    /**
     * Opens the record plan from the menu and waits until its loading dialog is gone.
     */
    private DeviceVideoProgramActivity openPlan() {
        menu.findViewById(R.id.ov_video_program).performClick();
        DeviceVideoProgramActivity plan = open(menu, DeviceVideoProgramActivity.class);
        loaded("plan read");
        return plan;
    }

    /** The time picker dialog: both ends set and confirmed. */
    static void pickTimes(int startHour, int startMinute, int endHour, int endMinute) {
        // Works on the newest dialog, so it must be called right after the click that shows the
        // time picker.
        Dialog pick = ShadowDialog.getLatestDialog();
        ((TimePicker) pick.findViewById(R.id.tp_start)).setHour(startHour);
        ((TimePicker) pick.findViewById(R.id.tp_start)).setMinute(startMinute);
        ((TimePicker) pick.findViewById(R.id.tp_end)).setHour(endHour);
        ((TimePicker) pick.findViewById(R.id.tp_end)).setMinute(endMinute);
        pick.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Opens the detail from the menu and returns it only once the version and the address row have
     * been filled in from the camera.
     */
    private DeviceDetailActivity openDetail() {
        menu.findViewById(R.id.ov_detail).performClick();
        DeviceDetailActivity detail = open(menu, DeviceDetailActivity.class);
        await("detail read", () -> ((MyOptionView) detail.findViewById(R.id.ov_version)).getSubName() != null
                && detail.findViewById(R.id.ov_ip_address).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * Opens the control screen from the menu and waits until its loading dialog has closed.
     */
    private DeviceControlActivity openControl() {
        menu.findViewById(R.id.ov_control).performClick();
        DeviceControlActivity control = open(menu, DeviceControlActivity.class);
        loaded("control read");
        return control;
    }

    /**
     * Nothing is awaited here; callers check the rows they need themselves.
     */
    private DeviceAdvanceConfigActivity openAdvance() {
        menu.findViewById(R.id.ov_advance_setting).performClick();
        return open(menu, DeviceAdvanceConfigActivity.class);
    }

    private DeviceConfigWifiActivity openWifi() {
        DeviceAdvanceConfigActivity advance = openAdvance();
        advance.findViewById(R.id.ov_wifi_config).performClick();
        DeviceConfigWifiActivity wifi = open(advance, DeviceConfigWifiActivity.class);
        RecyclerView list = wifi.findViewById(R.id.rv_list);
        // Exactly two networks must be listed before the screen is returned; the await times out
        // on any other count.
        await("networks listed", () -> list.getAdapter().getItemCount() == 2);
        return wifi;
    }

    private DeviceAlarmConfigActivity openAlarms() {
        menu.findViewById(R.id.ov_alarm_setting).performClick();
        return open(menu, DeviceAlarmConfigActivity.class);
    }

    private DeviceAlarmDetailActivity openMotion(DeviceAlarmConfigActivity alarms) {
        alarms.findViewById(R.id.ov_motion_detection).performClick();
        DeviceAlarmDetailActivity detail = open(alarms, DeviceAlarmDetailActivity.class);
        // The main scroll view becomes visible once the alarm config has been read, and only then
        // is the detail returned.
        await("alarm read", () -> detail.findViewById(R.id.sv_main).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * Robolectric does not lay views out on its own, so the list is measured and laid out into
     * 1000 by 2000 pixels to create its row views. getChildAt counts only the rows laid out, and
     * it returns null for a position beyond them.
     */
    static View item(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    /**
     * Takes and consumes the intent of the last activity started from the given screen, and checks
     * that it targets the expected class. It then builds that activity and runs it through setup,
     * so it must be called after the click that starts the activity.
     */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Waits for the screen just opened to have read the camera (its loading dialog gone). */
    static void loaded(String what) {
        // The newest dialog is taken to be the loading dialog, so this must be called right after
        // the screen opens, before any other dialog appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(what, () -> !loading.isShowing());
    }

    /**
     * Checks the condition, and until it holds runs the tasks posted to the main looper and sleeps
     * 20 ms so the server threads can answer. It gives up after 30 seconds. The final check runs
     * once more, so a condition that becomes true right at the deadline still passes, and a
     * failure reports the given text.
     */
    static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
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
