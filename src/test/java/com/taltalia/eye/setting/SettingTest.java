package com.taltalia.eye.setting;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.core.R;
import com.taltalia.common.helper.RouterCenter;
import com.taltalia.core.start.StartActivity;
import com.taltalia.core.ui.activity.AppReportActivity;
import com.taltalia.core.ui.activity.DebugActivity;
import com.taltalia.core.ui.activity.WebCommonActivity;
import com.taltalia.eye.account.ui.view.UserSettingActivity;
import com.taltalia.eye.main.ui.view.MainActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.push.AlarmPushProcessor;
import com.taltalia.eye.push.fcm.FcmPushMessageService;
import com.taltalia.eye.setting.ui.view.AboutActivity;
import com.taltalia.eye.setting.ui.view.AlarmNotificationSettingActivity;
import com.taltalia.eye.setting.ui.view.ConfigFragment;
import com.taltalia.eye.setting.ui.view.LocalPrivacyActivity;
import com.taltalia.eye.setting.ui.view.PtzStepActivity;
import com.taltalia.eye.setting.ui.view.PwdProtectActivity;
import com.taltalia.eye.setting.ui.view.StartUpSettingActivity;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvweb.userauth.DownChannelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

import static com.taltalia.eye.device.manage.DeviceManageJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings jobs T1–T8 from their screens, with the stand-ins in this process. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private static int accounts;
    private CloudServer cloud;
    private final CameraServer camera = new CameraServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private File outbox;

    @Before
    public void startHosts() throws Exception {
        outbox = File.createTempFile("cloud-outbox", ".txt");
        System.setProperty("cloud.outbox", outbox.getPath());
        cloud = new CloudServer();
        cloud.start(Integer.getInteger("eye.cloud.port", 8000));
        camera.start(0);
    }

    @After
    public void stopHosts() {
        SpUtil.getInstance().setPasswordProtectNumber("");
        camera.stop();
        cloud.stop();
    }

    @Test
    public void passwordLockAsksAtNextStartAndRefusesWrongNumber() {
        PwdProtectActivity set = Robolectric.buildActivity(PwdProtectActivity.class).setup().get();
        set.<EditText>findViewById(com.taltalia.eye.setting.R.id.et_pwd_protect).setText("4321");
        set.<EditText>findViewById(com.taltalia.eye.setting.R.id.et_pwd_protect_confirm).setText("4321");
        set.findViewById(com.taltalia.eye.setting.R.id.bt_pwd_protect_save).performClick();
        assertTrue(set.isFinishing());
        assertEquals("4321", SpUtil.getInstance().getPasswordProtectNumber());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        dialog.<EditText>findViewById(R.id.my_dialog_edit).setText("1111");
        dialog.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(dialog.isShowing());
        assertNull(startedMain(start));

        dialog.<EditText>findViewById(R.id.my_dialog_edit).setText("4321");
        dialog.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNotNull(startedMain(start));
    }

    private static Intent startedMain(StartActivity start) {
        for (Intent i; (i = shadowOf(start).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    @Test
    public void aboutOpensDebugOnlyAfterTheHiddenTaps() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(com.taltalia.eye.setting.R.id.account_tv_app_name).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
        for (int i = 0; i < 6; i++) about.findViewById(com.taltalia.eye.setting.R.id.iv_config_logo).performClick();
        about.findViewById(com.taltalia.eye.setting.R.id.tv_config_app_version).performClick();
        about.findViewById(com.taltalia.eye.setting.R.id.account_tv_app_name).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void t1ConfigRowsOpenTheirScreensAndLogoutLogsOut() throws Exception {
        startAndLogin();
        View root = openConfig().getView();
        Map<Integer, Class<?>> rows = new LinkedHashMap<>();
        rows.put(R.id.ll_config_account, UserSettingActivity.class);
        rows.put(R.id.tv_config_pwd_protect, PwdProtectActivity.class);
        rows.put(R.id.ll_config_ptz_step, PtzStepActivity.class);
        rows.put(R.id.ll_startup_settings, StartUpSettingActivity.class);
        rows.put(R.id.tv_config_alarm_setting, AlarmNotificationSettingActivity.class);
        rows.put(R.id.tv_config_help, WebCommonActivity.class);
        rows.put(R.id.tv_config_feedback, AppReportActivity.class);
        rows.put(R.id.tv_config_about, AboutActivity.class);
        for (Map.Entry<Integer, Class<?>> row : rows.entrySet()) {
            root.findViewById(row.getKey()).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertNotNull(row.getValue().getSimpleName(), next);
            assertEquals(row.getValue().getName(), next.getComponent().getClassName());
        }
        View logout = root.findViewById(R.id.bt_config_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await("logged out", () -> !AppVariate.isLoginSuccess());
        await("account row hidden", () -> root.findViewById(R.id.ll_config_account).getVisibility() == View.GONE);
        assertFalse(QvOpenSDK.getInstance().isLoginSuccess());
    }

    @Test
    public void t3PrivacyPageShowsThePolicyFromTheAssets() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(com.taltalia.eye.setting.R.id.config_tv_policy).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(LocalPrivacyActivity.class.getName(), next.getComponent().getClassName());
        Activity privacy = Robolectric.buildActivity(LocalPrivacyActivity.class, next).setup().get();
        String text = privacy.<TextView>findViewById(com.taltalia.eye.setting.R.id.config_tv_privacy_content).getText().toString();
        assertTrue(text, text.startsWith("Privacy policy"));
    }

    /** T4: a tap on the notification type's text opens its choices; live view is picked, and the next push opens it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void t4NotificationSettingsChangeTheNextPush() {
        Device device = new Device();
        device.setCid("QVIPC00000001");
        device.setDeviceName("Door");
        DeviceManager.addDevice(device);
        AlarmNotificationSettingActivity settings = Robolectric.buildActivity(AlarmNotificationSettingActivity.class).setup().get();
        TextView type = settings.findViewById(com.taltalia.eye.setting.R.id.tv_alarm_Setting);
        tap(type);
        tap(ShadowDialog.getLatestDialog().findViewById(com.taltalia.eye.setting.R.id.tv_realtime_preview));
        assertEquals(settings.getString(com.taltalia.eye.setting.R.string.real_preview_menu), type.getText().toString());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager nm = shadowOf(manager);
        pushAlarm();
        assertEquals(AlarmPushProcessor.CHANNEL_PREVIEW, nm.getNotification(AlarmPushProcessor.NOTIFY_ID_ALARM).getChannelId());

        tap(settings.findViewById(com.taltalia.eye.setting.R.id.cb_config_alarm_no_disturb));
        manager.cancelAll();
        pushAlarm();
        assertEquals(0, nm.size());
    }

    private void pushAlarm() {
        Intent intent = new Intent(app, FcmPushMessageService.class);
        intent.putExtra("push_type", "alarm");
        intent.putExtra("push_data", "{\"cid\":\"QVIPC00000001\",\"channelNo\":1,\"cameraName\":\"Door\","
                + "\"alarmEvent\":2,\"alarmTime\":\"2026-12-16 10:00:00\"}");
        Robolectric.buildService(FcmPushMessageService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void t5StartUpDeviceHoldsAfterARestart() {
        Device device = new Device();
        device.setCid("QVIPC00000001");
        device.setDeviceName("Door");
        device.setChannelNum(1);
        DeviceManager.addDevice(device);
        StartUpSettingActivity setting = Robolectric.buildActivity(StartUpSettingActivity.class).setup().get();
        setting.findViewById(com.taltalia.eye.setting.R.id.tv_play_device).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(com.taltalia.eye.setting.R.id.rl_view);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(com.taltalia.eye.setting.R.id.cl_all).performClick();
        assertEquals("2&&Door:QVIPC00000001", SpUtil.getInstance().getStartUpMode());
        assertEquals(1, SpUtil.getInstance().getPreviewChannelMap().size());

        // a new screen (as after a restart) shows the device, and another choice keeps it
        StartUpSettingActivity again = Robolectric.buildActivity(StartUpSettingActivity.class).setup().get();
        again.findViewById(com.taltalia.eye.setting.R.id.tv_last_channel).performClick();
        assertEquals("0&&Door:QVIPC00000001", SpUtil.getInstance().getStartUpMode());
    }

    @Test
    public void t7PtzStepShowsOnTheConfigTab() throws Exception {
        startAndLogin();
        ConfigFragment config = openConfig();
        config.getView().findViewById(R.id.ll_config_ptz_step).performClick();
        Intent request = shadowOf(app).getNextStartedActivity();
        PtzStepActivity step = Robolectric.buildActivity(PtzStepActivity.class, request).setup().get();
        step.<SeekBar>findViewById(com.taltalia.eye.setting.R.id.sb_ptz_step).setProgress(6);
        step.finish();
        assertEquals(7, SpUtil.getInstance().getCloudStep());
        shadowOf(config.requireActivity()).receiveResult(request, shadowOf(step).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", config.getView().<TextView>findViewById(R.id.tv_config_ptz_step).getText().toString());
    }

    @Test
    @Config(qualifiers = "large")
    public void t8PadModeRestartsInLandscape() throws Exception {
        startAndLogin();
        View root = openConfig().getView();
        View pad = root.findViewById(R.id.tv_pad_mode);
        assertEquals(View.VISIBLE, pad.getVisibility());
        pad.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(SpUtil.getInstance().isPadMode());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        Activity next = Robolectric.buildActivity(PtzStepActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, next.getRequestedOrientation());
        SpUtil.getInstance().setPadMode(false);
        AppVariate.isPadMode = false;
    }

    private ConfigFragment openConfig() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConfigFragment fragment = (ConfigFragment) RouterCenter.INSTANCE.navigationFragment("/setting/config");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(app).clearNextStartedActivities();
        return fragment;
    }

    /** The app from its launcher, then an account registered with its mailed code and logged in. */
    private void startAndLogin() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        await("launcher hands on", () -> shadowOf(start).peekNextStartedActivity() != null);
        await("down channel", () -> DownChannelManager.getInstance().isInit() && DownChannelManager.getInstance().isConnected());
        String email = "set" + (++accounts) + "@example.com";
        AtomicInteger ret = new AtomicInteger(1);
        QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode(email, ret::set);
        await("code sent", () -> ret.get() == 0);
        List<String> mails = Files.readAllLines(outbox.toPath());
        String code = mails.get(mails.size() - 1).replaceAll(".*code=", "").trim();
        ret.set(1);
        QvOpenSDK.getInstance().accountRegisterByEmail(email, "secret1", code, ret::set);
        await("registered", () -> ret.get() == 0);
        ret.set(1);
        UserHelper.getInstance().userLogin(email, "secret1", false, ret::set);
        await("logged in", () -> ret.get() == 0);
    }

    private static void await(String what, BooleanSupplier done) {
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
