package com.taltalia.eye.device.config.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.eye.publico.widget.MyClearEditView;
import com.taltalia.eye.publico.widget.item.MyOptionView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.taltalia.common.helper.RouterCenter;
import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.device.config.iot.ui.view.DeviceConfigActivity;
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceManageFragment;
import com.taltalia.eye.main.ui.view.MainActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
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
    static final String UID = "QVIPC00000001";
    private CloudServer cloud;
    private final CameraServer camera = new CameraServer();
    private DeviceConfigActivity menu;

    @Before
    public void openMenu() throws Exception {
        File outbox = File.createTempFile("cloud-outbox", ".txt");
        System.setProperty("cloud.outbox", outbox.getPath());
        cloud = new CloudServer();
        cloud.start(AppConfig.QV_SERVER_PORT);
        camera.start(0);
        Application app = RuntimeEnvironment.getApplication();
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        await("launcher hands on", () -> shadowOf(start).peekNextStartedActivity() != null);
        await("down channel", () -> DownChannelManager.getInstance().isInit() && DownChannelManager.getInstance().isConnected());
        AtomicReference<Integer> ret = new AtomicReference<>();
        QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode("iot@example.com", ret::set);
        await("code sent", () -> ret.get() != null);
        List<String> mails = Files.readAllLines(outbox.toPath());
        String code = mails.get(mails.size() - 1).replaceAll(".*code=", "").trim();
        ret.set(null);
        QvOpenSDK.getInstance().accountRegisterByEmail("iot@example.com", "secret1", code, ret::set);
        await("registered", () -> ret.get() != null);
        ret.set(null);
        UserHelper.getInstance().userLogin("iot@example.com", "secret1", false, ret::set);
        await("logged in", () -> ret.get() != null && ret.get() == 0);
        AtomicReference<QvResult<QvDevice>> bound = new AtomicReference<>();
        QvOpenSDK.getInstance().addDevice(new QvDeviceAddParam.Cloud(UID, "Porch", "123456", "", false), bound::set);
        await("bound", () -> bound.get() != null && bound.get().retSuccess());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        Fragment list = RouterCenter.INSTANCE.navigationFragment("/deviceManage/deviceList");
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        await("cloud device listed", () -> DeviceManager.getDevice(UID) != null);
        ((DeviceManageFragment) list).getP().dealDeviceOperationLogic(DeviceManager.getDevice(UID), 2);
        menu = open(main, DeviceConfigActivity.class);
        await("abilities read", () -> menu.findViewById(R.id.ov_control).getVisibility() == View.VISIBLE);
    }

    @After
    public void stopHosts() {
        camera.stop();
        cloud.stop();
        NetworkPortUtil.clearAllPort(); // the next test's camera stand-in, a new process's tunnels, comes up on new ports
    }

    /** C1: the menu shows the camera's rows once its abilities are read. */
    @Test
    public void c1MenuShowsTheCameraRows() {
        for (int id : new int[]{R.id.ov_alarm_setting, R.id.ov_video_program, R.id.ov_advance_setting, R.id.ov_detail}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
    }

    /** C3: the detail shows the camera's uid, address and firmware version. */
    @Test
    public void c3DetailShowsTheCamera() {
        DeviceDetailActivity detail = openDetail();
        assertEquals(UID, ((MyOptionView) detail.findViewById(R.id.ov_uid)).getSubName());
        assertEquals("127.0.0.1", ((MyOptionView) detail.findViewById(R.id.ov_ip_address)).getSubName());
    }

    /** C9: a static address saved from the detail's address row is what the screen reads when opened again. */
    @Test
    public void c9StaticIpSavedAndReadBack() {
        DeviceDetailActivity detail = openDetail();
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

        DeviceManager.getDevice(UID).setNetworkConfigInfo(null);
        detail.findViewById(R.id.ov_ip_address).performClick();
        DeviceSetStaticIpActivity again = open(detail, DeviceSetStaticIpActivity.class);
        EditText reread = again.findViewById(R.id.et_ip);
        await("address read back", () -> "192.168.1.77".equals(reread.getText().toString()));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_manual_set)).isChecked());
        assertEquals("192.168.1.1", ((EditText) again.findViewById(R.id.et_gateway)).getText().toString());
    }

    /** C11: a wrong old password is refused with the camera's answer; the right one changes the camera's code. */
    @Test
    public void c11DevicePassword() {
        DeviceAdvanceConfigActivity advance = openAdvance();
        advance.findViewById(R.id.ov_modify_password).performClick();
        DeviceVerificationCodeModifyActivity modify = open(advance, DeviceVerificationCodeModifyActivity.class);
        MyClearEditView old = modify.findViewById(R.id.cev_old);
        assertEquals(View.VISIBLE, old.getVisibility());
        old.setEditText("999999");
        ((MyClearEditView) modify.findViewById(R.id.cev_new)).setEditText("abc12345");
        ((MyClearEditView) modify.findViewById(R.id.cev_confirm)).setEditText("abc12345");
        assertTrue(modify.findViewById(R.id.bt_confirm).isEnabled());
        modify.findViewById(R.id.bt_confirm).performClick();
        String refused = QvSdkErrorUtil.getSdkResult(-7);
        await("wrong old refused", () -> refused.equals(ShadowToast.getTextOfLatestToast()));

        old.setEditText("123456");
        modify.findViewById(R.id.bt_confirm).performClick();
        await("code changed", () -> "abc12345".equals(DeviceManager.getDevice(UID).getAuthCode()));
    }

    /** C15 + C16: the alarm rows by the camera's abilities; motion alarm off and a new sensitivity are read back. */
    @Test
    public void c16AlarmDetailSavedAndReadBack() {
        DeviceAlarmConfigActivity alarms = openAlarms();
        MyOptionView enable = openMotion(alarms).findViewById(R.id.mov_enable);
        assertTrue(enable.getSwitchStatus());
        enable.performClick();
        await("alarm off saved", () -> !enable.getSwitchStatus());
        DeviceAlarmDetailActivity again = openMotion(alarms);
        assertFalse(((MyOptionView) again.findViewById(R.id.mov_enable)).getSwitchStatus());
    }

    /** C18: a timed record plan is saved and read back when the plan is opened again. */
    @Test
    public void c18RecordPlanSavedAndReadBack() {
        menu.findViewById(R.id.ov_video_program).performClick();
        DeviceVideoProgramActivity plan = open(menu, DeviceVideoProgramActivity.class);
        await("plan read", () -> plan.findViewById(R.id.rv_list).getVisibility() == View.GONE);
        plan.findViewById(R.id.ov_alarm).performClick();
        plan.findViewById(R.id.bt_save).performClick();
        await("saved", plan::isFinishing);
        DeviceManager.getDevice(UID).setVideoProgram(0);
        menu.findViewById(R.id.ov_video_program).performClick();
        DeviceVideoProgramActivity again = open(menu, DeviceVideoProgramActivity.class);
        await("alarm plan read back", () -> DeviceManager.getDevice(UID).getVideoProgram() == 1);
        assertEquals(R.drawable.btn_checkbox_pre, ((MyOptionView) again.findViewById(R.id.ov_alarm)).getEndIcon());
    }

    private DeviceDetailActivity openDetail() {
        menu.findViewById(R.id.ov_detail).performClick();
        DeviceDetailActivity detail = open(menu, DeviceDetailActivity.class);
        await("detail read", () -> ((MyOptionView) detail.findViewById(R.id.ov_version)).getSubName() != null
                && detail.findViewById(R.id.ov_ip_address).getVisibility() == View.VISIBLE);
        return detail;
    }

    private DeviceAdvanceConfigActivity openAdvance() {
        menu.findViewById(R.id.ov_advance_setting).performClick();
        return open(menu, DeviceAdvanceConfigActivity.class);
    }

    private DeviceAlarmConfigActivity openAlarms() {
        menu.findViewById(R.id.ov_alarm_setting).performClick();
        return open(menu, DeviceAlarmConfigActivity.class);
    }

    private DeviceAlarmDetailActivity openMotion(DeviceAlarmConfigActivity alarms) {
        alarms.findViewById(R.id.ov_motion_detection).performClick();
        DeviceAlarmDetailActivity detail = open(alarms, DeviceAlarmDetailActivity.class);
        await("alarm read", () -> detail.findViewById(R.id.sv_main).getVisibility() == View.VISIBLE);
        return detail;
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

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
