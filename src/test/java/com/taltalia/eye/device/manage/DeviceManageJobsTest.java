/*
 * Runs the device list, device deletion and device info screens under Robolectric, against a
 * CloudServer and a CameraServer started in the same JVM before each test and stopped after it.
 * Each test registers and logs in a new account that has the camera UID bound to it. It then opens
 * the device list fragment through the router and acts through the fragment's presenter or through
 * simulated taps. Results are checked both in DeviceManager's cache and by asking the cloud again
 * through QvOpenSDK. SDK callbacks land in AtomicReferences that await polls while it idles the
 * main looper; ShareJobsTest reuses await and tap.
 */
package com.taltalia.eye.device.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taltalia.common.helper.RouterCenter;
import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.device.add.ui.view.AddDeviceActivity;
import com.taltalia.eye.device.manage.entity.DeviceOperationItem;
import com.taltalia.eye.device.manage.ui.view.DeviceInfoActivity;
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceManageFragment;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.db.entity.QvDeviceBean;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.publico.entity.QvResult;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

/**
 * D10–D12: the device list tab, deleting a device and the device info screen, against the cloud and
 * camera stand-ins in this process; the app is started from its launcher first.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageJobsTest {
    /**
     * UID is the cloud camera that every test binds to its account. NVR is a recorder hosted by
     * the CameraServer, and its port is read with getPort when the recorder is added by IP.
     * ShareJobsTest reads UID from here.
     */
    static final String UID = "QVIPC00000001", NVR = "QVNVR00000004";
    /**
     * This is static because JUnit builds a new instance for each test; the counter carries across
     * them, so the first test registers dm1, the second dm2, and so on, and no test collides with
     * an account registered earlier in the run.
     */
    private static int accounts;
    private CloudServer cloud;
    private final CameraServer camera = new CameraServer();
    /**
     * The file the cloud's mails land in; mailedCode reads its last line for the verification
     * code.
     */
    private File outbox;
    private Application app;

    /**
     * The outbox path is set as a system property before the CloudServer is built. The cloud takes
     * the app's configured port so the app's requests reach it. The camera server is given 0, and
     * the port of each of its devices is asked afterwards.
     */
    @Before
    public void startApp() throws Exception {
        outbox = File.createTempFile("cloud-outbox", ".txt");
        System.setProperty("cloud.outbox", outbox.getPath());
        cloud = new CloudServer();
        cloud.start(AppConfig.QV_SERVER_PORT);
        camera.start(0);
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The real launch intent is used. The test waits until the launcher starts its next
        // activity and the down channel is initialised and connected, so each test begins after
        // the app's startup work.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        await("launcher hands on", () -> shadowOf(start).peekNextStartedActivity() != null);
        await("down channel", () -> DownChannelManager.getInstance().isInit() && DownChannelManager.getInstance().isConnected());
    }

    /**
     * The cloud listens on the fixed configured port, so it has to be stopped before the next
     * test's startApp starts a new one on the same port.
     */
    @After
    public void stopHosts() {
        camera.stop();
        cloud.stop();
    }

    @Test
    public void d10ListShowsCloudDeviceAndItsMenu() throws Exception {
        // The account's only device is the bound camera, so the list should hold exactly one row.
        loginWithDevice("Porch");
        DeviceManageFragment fragment = openList();
        ListView list = fragment.getView().findViewById(R.id.lv_device);
        await("cloud device listed", () -> list.getAdapter().getCount() == 1);
        assertEquals("Porch", DeviceManager.getDevice(UID).getDeviceName());

        // Opens the per-device menu dialog, which then becomes ShadowDialog's latest dialog.
        fragment.getP().moreDeviceOperationSwitch(DeviceManager.getDevice(UID));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.device_lv_data);
        // Collects the ids of all menu entries. containsAll lets the menu carry extra entries, and
        // the list's text is the failure message so a missing id shows what was there.
        List<Integer> ids = new java.util.ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            ids.add(((DeviceOperationItem) menu.getAdapter().getItem(i)).getId());
        }
        assertTrue(ids.toString(), ids.containsAll(java.util.Arrays.asList(1, 3, 4))); // share, info, delete
    }

    @Test
    public void d11DeleteHoldsOnTheCloud() throws Exception {
        loginWithDevice("Porch");
        DeviceManageFragment fragment = openList();
        await("cloud device listed", () -> DeviceManager.getDevice(UID) != null);
        // Menu id 4 (delete, as in d10) opens a confirmation dialog; clicking its yes button
        // starts the removal.
        fragment.getP().dealDeviceOperationLogic(DeviceManager.getDevice(UID), 4);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
        // The test waits for the local cache to drop the device before asking the cloud, which
        // cloudDevice does afresh.
        await("removed from the list", () -> DeviceManager.getDevice(UID) == null);
        assertNull("the cloud no longer lists it", cloudDevice());
    }

    /**
     * D12, a cloud device: its UID row shows (the IP rows do not); the preview stream dialog lists both
     * streams and the sub stream picked there shows and is kept; the name row's text renames it on the cloud.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void d12RenameHoldsOnTheCloud() throws Exception {
        // The expected count of 1 tells openInfo to wait until the list shows just the camera. The
        // screen-size qualifier gives views a real size, which tap requires.
        loginWithDevice("Porch");
        DeviceInfoActivity info = openInfo(openList(), UID, 1);
        assertEquals(UID, ((TextView) info.findViewById(R.id.device_tv_uid)).getText().toString());
        assertTrue(info.findViewById(R.id.device_ll_uid).isShown());
        assertFalse(info.findViewById(R.id.ll_ip_device).isShown());
        TextView stream = info.findViewById(R.id.device_tv_preview_stream);
        // tap rather than performClick, so the touch goes through real hit-testing as a finger's
        // would.
        tap(stream);
        ListView streams = ShadowDialog.getLatestDialog().findViewById(R.id.lv_adddev);
        assertEquals(2, streams.getCount());
        // Row 1 is the second of the two streams; the device's preview stream of 2 below is that
        // choice kept.
        tap(streams.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list clicks once the press shows
        assertEquals("Sub stream", stream.getText().toString());
        assertEquals(2, DeviceManager.getDevice(UID).getPreviewStream());
        // The name row opens an edit dialog; edit fills it and confirms, and the screen finishes
        // once the rename is saved.
        tap(info.findViewById(R.id.device_tv_dev_name));
        edit("Garden");
        await("saved", info::isFinishing);
        assertEquals("Garden", cloudDevice().getDevName());
    }

    /**
     * D12, a recorder added by IP on the IP form (D6): its IP, then its port and user rows, each edited, and saved; the
     * list after a refresh and the screen opened again show them.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void d12IpDeviceRowsEditedAndSaved() throws Exception {
        loginWithDevice("Porch");
        // The recorder's own port on the camera server is used for both the media port and the
        // HTTP port fields.
        int port = camera.getPort(NVR);
        // The boolean extra opens AddDeviceActivity on its IP form. to_preview adds the device,
        // and the activity finishing marks that the add is done.
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class,
                new Intent(app, AddDeviceActivity.class).putExtra("device_add_type_ip", true)).setup().get();
        ((TextView) add.findViewById(R.id.et_ip)).setText("127.0.0.1");
        ((TextView) add.findViewById(R.id.et_port)).setText(String.valueOf(port));
        ((TextView) add.findViewById(R.id.et_http_port)).setText(String.valueOf(port));
        ((TextView) add.findViewById(R.id.et_pwd)).setText("admin");
        tap(add.findViewById(R.id.to_preview));
        await("added", add::isFinishing);

        // Two devices are expected now: the bound camera and the recorder, which is listed under
        // its IP.
        DeviceInfoActivity info = openInfo(openList(), "127.0.0.1", 2);
        assertFalse(info.findViewById(R.id.device_ll_uid).isShown());
        // each row's value is tapped: the IP, then user, password, HTTPS, HTTP and media port
        int[] rows = {R.id.tv_device_ip, R.id.device_tv_username, R.id.device_tv_password, R.id.tv_device_https_port,
                R.id.tv_device_http_port, R.id.tv_device_port};
        String[] values = {"127.0.0.2", "viewer", "secret", "8443", "8080", "9000"};
        // Each row gets tapped, edited and then waited on, because the row shows the new value
        // only after the dialog's confirm has been handled. The last toast is added to the message
        // to help when a value is refused.
        for (int i = 0; i < rows.length; i++) {
            TextView value = info.findViewById(rows[i]);
            tap(value);
            edit(values[i]);
            // A local copy is needed because the lambda can only capture an effectively final
            // variable.
            String v = values[i];
            await(v + " shown, last toast " + ShadowToast.getTextOfLatestToast(), () -> v.contentEquals(value.getText()));
        }
        tap(info.findViewById(R.id.device_bt_save));
        await("saved, last toast " + ShadowToast.getTextOfLatestToast(), info::isFinishing);
        // The saved record is looked up under its new IP. Its fields show where each row is
        // stored: the media port goes to streamPort, the HTTP port to intValue1 and the HTTPS port
        // to intValue2.
        QvDeviceBean saved = QvDeviceBean_Table.query("127.0.0.2", 5);
        assertEquals("127.0.0.2", saved.getIp());
        assertEquals("viewer", saved.getUserName());
        assertEquals("secret", saved.getPassword());
        assertEquals(9000, saved.getStreamPort());
        assertEquals(8080, saved.getIntValue1());
        assertEquals(8443, saved.getIntValue2());

        // Both onNext and onError set done, so the wait ends whether or not the refresh succeeds;
        // the screen is then reopened under the new IP.
        AtomicReference<Object> done = new AtomicReference<>();
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false).subscribe(done::set, done::set);
        await("device list", () -> done.get() != null);
        DeviceInfoActivity again = openInfo(openList(), "127.0.0.2", 2);
        for (int i = 0; i < rows.length; i++) {
            assertEquals(values[i], ((TextView) again.findViewById(rows[i])).getText().toString());
        }
    }

    /** The device list's menu entry "info" (3) for uid, once the list shows its devices, and the screen it opens. */
    private DeviceInfoActivity openInfo(DeviceManageFragment list, String uid, int devices) {
        // The test waits until the row count matches and the device is cached, because the
        // presenter is handed the device that DeviceManager returns.
        ListView rows = list.getView().findViewById(R.id.lv_device);
        await(uid + " listed", () -> rows.getAdapter().getCount() == devices && DeviceManager.getDevice(uid) != null);
        // Menu id 3 is info. getNextStartedActivity takes the intent the presenter started, and
        // the info activity is built from that same intent.
        list.getP().dealDeviceOperationLogic(DeviceManager.getDevice(uid), 3);
        Intent next = shadowOf(list.requireActivity()).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceInfoActivity.class, next).setup().get();
    }

    /** Types text into the open edit dialog and confirms it. */
    private static void edit(String text) {
        // Acts on the latest dialog, so the tap that opened the edit dialog has to come right
        // before this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.my_dialog_edit)).setText(text);
        tap(dialog.findViewById(R.id.yes));
    }

    /**
     * A finger's tap at the middle of what the window shows of v, dispatched from the window's root:
     * it reaches whichever view there takes taps (v, or the row around it). v must show with a size.
     */
    public static void tap(View v) {
        // Idling first runs pending layout and posted work, so the view's position is current.
        // getGlobalVisibleRect gives only the visible part of the view in window coordinates, and
        // an empty rect fails the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        assertTrue("a size to tap", v.isShown() && v.getGlobalVisibleRect(seen) && !seen.isEmpty());
        long t = SystemClock.uptimeMillis();
        // Both events go to the root view, so dispatch picks the target the way a real touch
        // would; performClick would skip that. The up event comes 50 ms after the down event at
        // the same point.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY(), 0));
        // Idling again runs the click handlers that the up event posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DeviceManageFragment openList() {
        // A bare FragmentActivity hosts the fragment. commitNow attaches it synchronously, so its
        // view exists on return; the cast assumes the route gives a DeviceManageFragment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = RouterCenter.INSTANCE.navigationFragment("/deviceManage/deviceList");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (DeviceManageFragment) fragment;
    }

    /** The device as the cloud lists it now, asked afresh. */
    private QvDevice cloudDevice() throws Exception {
        // The callback fills list; the lookup matches on umid and returns null when the cloud no
        // longer lists the camera.
        AtomicReference<QvResult<List<QvDevice>>> list = new AtomicReference<>();
        QvOpenSDK.getInstance().getDeviceList(list::set);
        await("cloud list", () -> list.get() != null);
        for (QvDevice d : list.get().getResult()) {
            if (UID.equals(d.getUmid())) return d;
        }
        return null;
    }

    private void loginWithDevice(String name) throws Exception {
        // The address is new for each call because of the static counter, and the password is
        // shared with the login below.
        String email = "dm" + (++accounts) + "@example.com";
        AtomicReference<Integer> ret = new AtomicReference<>();
        QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode(email, ret::set);
        await("code sent", () -> ret.get() != null);
        // ret is cleared between steps, so each await waits for the next callback instead of
        // seeing the previous step's value.
        ret.set(null);
        QvOpenSDK.getInstance().accountRegisterByEmail(email, "secret1", mailedCode(), ret::set);
        await("registered", () -> ret.get() != null);
        ret.set(null);
        UserHelper.getInstance().userLogin(email, "secret1", false, ret::set);
        await("logged in", () -> ret.get() != null);
        // The login callback must report 0 before the camera is bound to the account under the
        // given name.
        assertEquals(0, (int) ret.get());
        AtomicReference<QvResult<QvDevice>> bound = new AtomicReference<>();
        QvOpenSDK.getInstance().addDevice(new QvDeviceAddParam.Cloud(UID, name, "123456", "", false), bound::set);
        await("bound", () -> bound.get() != null);
        assertTrue(bound.get().retSuccess());
    }

    private String mailedCode() throws Exception {
        // Takes the last mail only. The greedy pattern removes everything through the last
        // "code=", so a line ending in "code=123456 " yields "123456" after the trim.
        List<String> mails = Files.readAllLines(outbox.toPath());
        return mails.get(mails.size() - 1).replaceAll(".*code=", "").trim();
    }

    static void await(String what, BooleanSupplier done) {
        // Polls for up to 30 seconds of wall-clock time, running the main looper's due tasks
        // between 20 ms sleeps, because SDK callbacks are posted there. The final check evaluates
        // the condition again, so a condition met right at the deadline still passes; an interrupt
        // becomes an AssertionError.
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
