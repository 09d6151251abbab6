/*
 * Runs the app's device-add paths under Robolectric, one screen at a time, against a cloud server
 * and a camera server in this process. Before each test, a fresh outbox file is named to the cloud
 * server through the cloud.outbox property. The launcher runs until it hands on, remembered
 * LAN-search picks are cleared, the down channel is awaited, and a new account is registered and
 * logged in with the code read from that outbox. Tests move between screens with next, which
 * performs an action, waits in nextScreen for the app's started intent and builds that activity.
 * await polls a condition while idling the main looper, for up to 30 seconds.
 */
package com.taltalia.eye.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.taltalia.eye.device.add.common.DeviceAddVariate;
import com.taltalia.eye.device.add.ui.view.AddDeviceActivity;
import com.taltalia.eye.device.add.ui.view.AddDeviceByUidActivity;
import android.view.View;
import com.taltalia.eye.device.add.ui.view.SearchOnlineDevActivity;
import com.taltalia.eye.device.add.ui.view.SearchOnlineDeviceDetailActivity;
import com.taltalia.eye.device.net.config.ui.view.dialog.StandaloneModeDialog;
import android.app.Dialog;
import android.widget.EditText;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertNull;
import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import com.taltalia.eye.device.net.config.ui.view.DeviceAddResetActivity;
import com.taltalia.eye.device.net.config.ui.view.DeviceAddVoiceWifiSetActivity;
import com.taltalia.eye.publico.util.DeviceTypeUtil;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TimeZone;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taltalia.common.helper.RouterCenter;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.add.ui.view.DeviceAddConfigActivity;
import com.taltalia.eye.device.add.ui.view.QrCodeScanActivity;
import com.taltalia.eye.publico.helper.DeviceHelper;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.device.add.ui.view.DeviceAddStatusQueryActivity;
import com.taltalia.eye.device.add.ui.view.DeviceAddTypeSelectActivity;
import com.taltalia.eye.device.add.ui.view.DeviceInfoInputActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.MyClearEditView;
import com.taltalia.eye.publico.widget.MyPasswordEditView;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.userauth.DownChannelManager;

import com.taltalia.core.QvCore;
import com.taltalia.core.ui.ktx.custom.funcation.CustomFunctionActivity;
import com.taltalia.eye.device.manage.DeviceManageJobsTest;
import com.taltalia.eye.main.ui.view.MainActivity;
import com.taltalia.eye.play.PlaybackJobsTest;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import java.util.concurrent.atomic.AtomicLong;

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
 * D1–D9: adding devices from the add screens, logged in as a new user of the cloud stand-in, with
 * the camera stand-in in this process; each new device ends in the device list, online.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddJobsTest {
    /**
     * The camera id used by the QR payload, manual entry, LAN search and standalone tests;
     * package-private.
     */
    static final String UID = "QVIPC00000001";
    /**
     * Static, so it keeps counting across the fresh instance JUnit makes for each test; login uses
     * it to build an account name that is new within the run.
     */
    private static int accounts;
    /**
     * Created in startApp, after the cloud.outbox property has been set.
     */
    private CloudServer cloud;
    private final CameraServer camera = new CameraServer();
    /**
     * login reads the verification code from the last line of this file.
     */
    private File outbox;
    private Application app;

    @Before
    public void startApp() throws Exception {
        outbox = File.createTempFile("cloud-outbox", ".txt");
        System.setProperty("cloud.outbox", outbox.getPath());
        cloud = new CloudServer();
        // The cloud server listens on the port the app's own AppConfig names.
        cloud.start(AppConfig.QV_SERVER_PORT);
        camera.start(0);
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // The launcher starts its next screen only after some delay, so this polls until an intent
        // is queued.
        await("launcher hands on", () -> shadowOf(start).peekNextStartedActivity() != null);
        shadowOf(start).getNextStartedActivity(); // the main screen; the add screens are started below
        DeviceAddVariate.setDevice(null); // what an earlier LAN search picked, as a new process starts
        DeviceAddVariate.setDeviceLanSearchInfo(null);
        // Login waits until the down channel reports both initialised and connected.
        await("down channel", () -> DownChannelManager.getInstance().isInit() && DownChannelManager.getInstance().isConnected());
        login();
    }

    @After
    public void stopHosts() {
        camera.stop();
        cloud.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = PictureRead.class)
    public void d1QrCodeFromGalleryPicture() {
        Activity scan = start(QrCodeScanActivity.class);
        // Tapping the picture icon asks the system for an image pick; peek keeps the request
        // queued so that receiveResult below can match it.
        scan.findViewById(R.id.iv_picture).performClick();
        Intent pick = shadowOf(scan).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Any open of this content uri now returns the PNG of the QR payload, which the
        // PictureRead shadow decodes.
        shadowOf(app.getContentResolver()).registerInputStream(picture, qrPicture(QR));
        // Delivering the pick's result makes the scan screen decode the picture and start the
        // status screen.
        Activity status = next(scan, a -> shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture)));
        assertTrue(status instanceof DeviceAddStatusQueryActivity);
        // The expected auth code is the "c" field of QR.
        assertEquals("123456", ((DeviceAddInfo) status.getIntent().getParcelableExtra("device_add_info")).getAuthCode());
        bindOnStatusScreen(status);
        assertListedOnline(UID);
    }

    /** A gallery picture of the device's QR code, as zxing draws it. */
    public static InputStream qrPicture(String content) {
        // Encodes content as a 300x300 QR matrix and paints every module black or white, pixel by
        // pixel, into an ARGB bitmap. It returns the bitmap as lossless PNG bytes. Any encoding
        // failure becomes an AssertionError, so the calling test fails at once.
        try {
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
            Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            return new ByteArrayInputStream(png.toByteArray());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** MediaStore's picture read as the platform does it (Robolectric's own shadow answers a blank 100x100 bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class PictureRead {
        /**
         * Opens the uri through the resolver and decodes whatever bytes it gives, closing the
         * stream afterwards. A stream that is not an image gives a null bitmap.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    public void d2BindStatusAndCloudBind() {
        // bindOnStatusScreen returns the screen that follows the bind; the cloud's device list
        // must then hold the camera's id.
        Activity config = bindOnStatusScreen(statusScreenFromQr());
        assertTrue(config instanceof DeviceAddConfigActivity);
        assertEquals(UID, cloudDevice(UID).getUmid());
        assertListedOnline(UID);
    }

    @Test
    public void d3NameAndTimeSync() throws Exception {
        // The default zone is process-wide, so it is saved here and put back in finally for later
        // tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:00")); // the phone's zone, not the camera's GMT+08:00
        try {
            Activity config = bindOnStatusScreen(statusScreenFromQr());
            // Picks the garden name preset, whose button text the cloud must later hold as the
            // device name.
            Button garden = config.findViewById(R.id.bt_garden);
            garden.performClick();
            assertTrue("time sync pending", DeviceManager.getDevice(UID).isNeedTimeSync());
            config.findViewById(R.id.bt_save).performClick();
            // Shortens MainActivity's full class name to a route-like path before the comparison.
            assertEquals("/main/MainActivity", nextScreen(config).getComponent().getClassName().replace("com.taltalia.eye.main.ui.view.", "/main/"));
            assertEquals(garden.getText().toString(), cloudDevice(UID).getDevName());
            // Polls the camera's own time reply until it carries the phone's offset; any failure
            // to ask fails the test.
            await("the camera took the phone's time zone", () -> {
                try {
                    return camera.ask(UID, "get.time").contains("<timeZone>-03:00</timeZone>");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            // The pending flag must clear once the camera has the zone.
            await("time sync done", () -> !DeviceManager.getDevice(UID).isNeedTimeSync());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void d4ManualUidAndPassword() {
        Activity input = next(start(DeviceAddTypeSelectActivity.class), a -> {
            ListView rows = a.findViewById(R.id.lv_main);
            rows.performItemClick(rows.getChildAt(0), 0, 0); // the IoT row
        });
        assertTrue(input instanceof DeviceInfoInputActivity);
        MyClearEditView uid = input.findViewById(R.id.et_uid);
        ((MyPasswordEditView) input.findViewById(R.id.et_password)).setEditText("111111"); // not the device's
        // Setting a uid and then clearing it is what raises the empty-input error on the field; a
        // field that was never typed in is not checked here.
        uid.setEditText(UID);
        uid.setEditText("");
        assertEquals(app.getString(R.string.general_input_empty), String.valueOf(uid.getEtInput().getError()));
        // While the uid is empty, the confirm button stays disabled.
        assertTrue("no empty uid goes on", !input.findViewById(R.id.bt_confirm).isEnabled());

        uid.setEditText(UID);
        Activity status = next(input, a -> a.findViewById(R.id.bt_confirm).performClick());
        assertTrue(status instanceof DeviceAddStatusQueryActivity);
        TextView hint = status.findViewById(R.id.tv_hint);
        await("online", () -> app.getString(R.string.key_add_device_online).contentEquals(hint.getText()));
        // With the password 111111 typed above, the bind is refused and the cloud keeps no device.
        status.findViewById(R.id.bt_bottom).performClick();
        await("wrong password refused", () -> app.getString(R.string.PASS_ERROR).equals(ShadowToast.getTextOfLatestToast()));
        assertNull("not bound", cloudDevice(UID));

        // After the refusal the app asks for the device code again in a dialog; the right code
        // then binds.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.my_dialog_edit)).setText("123456");
        Activity config = next(status, a -> ask.findViewById(R.id.yes).performClick());
        assertTrue(config instanceof DeviceAddConfigActivity);
        assertListedOnline(UID);
    }

    @Test
    public void d5IotDeviceByIp() throws Exception {
        java.util.Random r = new java.util.Random();
        // Any 127.x.y.z address is loopback. Each octet here is from 1 to 254, for example
        // 127.5.200.17.
        String ip = "127." + (1 + r.nextInt(254)) + "." + (1 + r.nextInt(254)) + "." + (1 + r.nextInt(254)); // apart from other runs
        // The camera server answers LAN requests for UID on this address.
        camera.listenOnLan(UID, ip);
        Activity input = start(DeviceInfoInputActivity.class, new Intent()
                .putExtra("device_config_info", DeviceTypeUtil.getInstance().getDeviceConfigInfo(0)));
        Activity byIp = next(input, a -> a.findViewById(R.id.device_tv_ip_add).performClick());
        ((MyClearEditView) byIp.findViewById(R.id.et_ip)).setEditText(ip);
        ((MyPasswordEditView) byIp.findViewById(R.id.et_password)).setEditText("123456");
        Activity config = next(byIp, a -> a.findViewById(R.id.bt_confirm).performClick());
        assertTrue(config instanceof DeviceAddConfigActivity);
        // After an IP add, the device's id is read back from the config screen's intent_device_uid
        // extra rather than assumed.
        assertListedOnline(config.getIntent().getStringExtra("intent_device_uid"));
    }

    /** D5: a wrong device code on the IP add shows the wrong-code message; the right one goes on. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void d5WrongCodeByIpShowsTheWrongCodeMessage() throws Exception {
        java.util.Random r = new java.util.Random();
        String ip = "127." + (1 + r.nextInt(254)) + "." + (1 + r.nextInt(254)) + "." + (1 + r.nextInt(254));
        camera.listenOnLan(UID, ip);
        Activity input = start(DeviceInfoInputActivity.class, new Intent()
                .putExtra("device_config_info", DeviceTypeUtil.getInstance().getDeviceConfigInfo(0)));
        Activity byIp = next(input, a -> a.findViewById(R.id.device_tv_ip_add).performClick());
        ((MyClearEditView) byIp.findViewById(R.id.et_ip)).setEditText(ip);
        ((MyPasswordEditView) byIp.findViewById(R.id.et_password)).setEditText("111111");
        // Clicked directly, not through next, because a refused code starts no screen.
        byIp.findViewById(R.id.bt_confirm).performClick();
        await("wrong code refused", () -> app.getString(R.string.sdk_device_code_error).equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, no device is stored locally.
        assertNull("not added", DeviceManager.getDevice(UID));

        ((MyPasswordEditView) byIp.findViewById(R.id.et_password)).setEditText("123456");
        // The same form, with the right code, now goes on to the config screen.
        assertTrue(next(byIp, a -> a.findViewById(R.id.bt_confirm).performClick()) instanceof DeviceAddConfigActivity);
    }

    @Test
    public void d6UidForm() {
        String nvr = "QVNVR00000004";
        Activity form = next(start(DeviceAddTypeSelectActivity.class), a -> {
            ListView rows = a.findViewById(R.id.lv_main);
            rows.performItemClick(rows.getChildAt(1), 1, 1); // the camera row
        });
        assertTrue(form instanceof AddDeviceByUidActivity);
        ((EditText) form.findViewById(R.id.device_et_uid)).setText(nvr);
        Activity add = next(form, a -> a.findViewById(R.id.device_bt_next).performClick());
        assertTrue(add instanceof AddDeviceActivity);
        // The add screen shows, prefilled, the id typed on the form.
        assertEquals(nvr, ((TextView) add.findViewById(R.id.et_serial)).getText().toString());
        ((EditText) add.findViewById(R.id.device_et_auth_code)).setText("123456");
        add.findViewById(R.id.to_preview).performClick();
        // The add screen finishing is the sign that the bind went through and the app moved on.
        await("bound and on to the preview", add::isFinishing);
        assertEquals(nvr, cloudDevice(nvr).getUmid());
        assertListedOnline(nvr);
    }

    /**
     * D6, the IP/port form that the debug screen's custom functions open with "IP devices: all": the recorder added
     * there is still online in the device list 10 s after the first state report of it.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void d6IpRecorderStaysOnlineAfterTheStateReports() {
        ClickFilter.filter(View.NO_ID); // another test's last tap, on a clock that started again, is no double tap
        Activity custom = start(CustomFunctionActivity.class);
        // Turns on the IP add mode and picks the all option in its dialog, so the type screen
        // below offers the IP form.
        tapText(custom.getWindow().getDecorView(), app.getString(R.string.debug_ip_add_mode));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.debug_ip_add_mode_all));
        // Zero means no report yet; compareAndSet keeps only the time of the first matching
        // report.
        AtomicLong firstReport = new AtomicLong();
        QvOnlineDeviceHelper.DeviceOnlineStatusListener reports = s -> {
            // Only reports whose uid begins with the IP entered below count.
            if (s.getUid().startsWith("127.0.0.1")) firstReport.compareAndSet(0, System.currentTimeMillis());
        };
        QvCore.getInstance().addOnlineListener(reports);
        try {
            Activity types = start(DeviceAddTypeSelectActivity.class);
            Activity byUid = next(types, a -> tapText(a.getWindow().getDecorView(), app.getString(R.string.key_device_type_xvr)));
            Activity form = next(byUid, a -> tapText(a.getWindow().getDecorView(), app.getString(R.string.key_add_ip_device)));
            ((TextView) form.findViewById(R.id.device_et_dev_name)).setText("Shed recorder");
            ((TextView) form.findViewById(R.id.et_ip)).setText("127.0.0.1");
            ((TextView) form.findViewById(R.id.et_port)).setText(String.valueOf(camera.getPort("QVNVR00000004")));
            ((TextView) form.findViewById(R.id.et_uname)).setText("admin");
            ((TextView) form.findViewById(R.id.et_pwd)).setText("123456");
            // The preview tap lands on the main screen.
            MainActivity main = (MainActivity) next(form, a -> DeviceManageJobsTest.tap(a.findViewById(R.id.to_preview))); // the live view
            View guide = main.findViewById(R.id.iv_guide);
            // A guide overlay may cover the screen on a first visit; it is tapped away when shown.
            if (guide.getVisibility() == View.VISIBLE) PlaybackJobsTest.tapOnScreen(main, guide);
            main.toggleDrawer(true);
            PlaybackJobsTest.slide(main);
            // Opens the device list from the drawer menu by its label.
            tapText(main.findViewById(R.id.rv_main_menu), app.getString(R.string.str_devlist));
            PlaybackJobsTest.slide(main);
            if (guide.getVisibility() == View.VISIBLE) PlaybackJobsTest.tapOnScreen(main, guide); // the list's guide, on its first visit
            ListView list = main.findViewById(R.id.lv_device);
            // Waits for the list to show exactly one row and for at least one state report to have
            // come in.
            await("listed and reported", () -> list.isShown() && list.getAdapter().getCount() == 1 && firstReport.get() > 0);
            // Then waits out 10 s of wall-clock time after that report. This wait has its own 30 s
            // limit in await.
            await("10 s on", () -> System.currentTimeMillis() > firstReport.get() + 10000);
            // The row's online flag is read after that interval, not at the first report.
            Device shed = (Device) list.getAdapter().getItem(0);
            assertEquals("Shed recorder", shed.getDeviceName());
            assertTrue("online", shed.isShowOnline());
        } finally {
            QvCore.getInstance().removeOnlineListener(reports);
            // The IP add mode set through the custom functions screen is static; it is reset to 0
            // here so later tests run with it off.
            AppConfig.IP_ADD_VSU_MODE = 0;
            ClickFilter.filter(View.NO_ID); // nor is this test's, to the next one
        }
    }

    /** A finger's tap, through its window, on the middle of the text where the one view under root shows it. */
    private static void tapText(View root, String text) {
        // Idles first, so that pending layout and posted work are done before views are searched
        // and measured.
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view under root must carry the text, with the text as the failure message.
        assertEquals(text, 1, found.size());
        TextView shown = (TextView) found.get(0);
        assertTrue(text + " shown", shown.isShown());
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        // x is the view's window position plus its left padding, the first line's left edge and
        // half that line's width, that is, the middle of the text. For example, at[0]=16, padding
        // 8, lineLeft 0 and width 120 give x=84. y is likewise the middle of the first line.
        float x = at[0] + shown.getTotalPaddingLeft() + shown.getLayout().getLineLeft(0) + shown.getLayout().getLineWidth(0) / 2;
        float y = at[1] + shown.getTotalPaddingTop() + (shown.getLayout().getLineTop(0) + shown.getLayout().getLineBottom(0)) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Dispatching from the root view sends the touch through normal hit-testing, as a finger
        // would, rather than calling the target's click directly. The up event follows the down by
        // 50 ms.
        shown.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shown.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // a list row clicks once its press shows
    }

    @Test
    public void d7LanSearchAndDetail() {
        // openFoundDetail also leaves the search screen in lanSearch.
        Activity detail = openFoundDetail();
        assertTrue(detail instanceof SearchOnlineDeviceDetailActivity);
        assertEquals(UID, ((TextView) detail.findViewById(R.id.tv_detail_uid)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) detail.findViewById(R.id.tv_detail_ip)).getText().toString());

        // A device added from the detail screen (result 100) closes the search too, handing the result on.
        shadowOf(lanSearch).receiveResult(detail.getIntent(), 100, new Intent());
        // The search screen must both finish and carry the result code 100 on.
        assertTrue(lanSearch.isFinishing());
        assertEquals(100, shadowOf(lanSearch).getResultCode());
    }

    /**
     * Set by openFoundDetail, so that a test can deliver a result back to the search screen that
     * opened the detail.
     */
    private Activity lanSearch;

    /** The LAN search screen until UID is listed, and the detail screen that its row opens. */
    private Activity openFoundDetail() {
        Activity search = lanSearch = start(SearchOnlineDevActivity.class);
        ListView list = search.findViewById(R.id.devlist_online_search);
        AtomicReference<View> row = new AtomicReference<>();
        // Each poll asks the adapter for fresh row views, one per item, and keeps the row whose
        // uid text equals UID. This makes the wait independent of which rows the list has laid
        // out.
        await(UID + " listed", () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View v = list.getAdapter().getView(i, null, list);
                if (UID.contentEquals(((TextView) v.findViewById(R.id.tv_uid)).getText())) row.set(v);
            }
            return row.get() != null;
        });
        // The detail screen opens from a click on that row's rl_main view.
        Activity detail = next(search, a -> row.get().findViewById(R.id.rl_main).performClick());
        return detail;
    }

    /** D7: a camera found by the LAN search is added with its device code alone. */
    @Test
    public void d7AddFoundDeviceWithItsCode() throws Exception {
        java.util.Random r = new java.util.Random();
        String ip = "127." + (1 + r.nextInt(254)) + "." + (1 + r.nextInt(254)) + "." + (1 + r.nextInt(254));
        // Another random loopback address, on which the camera answers LAN requests for UID.
        camera.listenOnLan(UID, ip);
        Activity detail = openFoundDetail();
        Activity input = next(detail, a -> a.findViewById(R.id.bt_detail_add).performClick());
        ((MyPasswordEditView) input.findViewById(R.id.et_password)).setEditText("123456");
        Activity config = next(input, a -> a.findViewById(R.id.bt_confirm).performClick());
        assertTrue(config instanceof DeviceAddConfigActivity);
        AtomicReference<Integer> deleted = new AtomicReference<>(); // the app keeps its devices beyond a test: later tests start without it
        // The cloud deletion takes the IP as the device's id, and the wait lasts until its
        // callback answers.
        QvOpenSDK.getInstance().deleteDevice(ip, deleted::set);
        await("deleted", () -> deleted.get() != null);
        // The device is removed locally as well as from the cloud.
        DeviceManager.deleteDevice(ip);
    }

    @Test
    public void d8WifiBySound() {
        String uid = "QVIPC00000002";
        // GPS is on and location permissions are granted before the network set-up screens run.
        allowLocation();
        Activity input = start(DeviceInfoInputActivity.class, new Intent()
                .putExtra("device_config_info", DeviceTypeUtil.getInstance().getDeviceConfigInfo(0)));
        ((MyClearEditView) input.findViewById(R.id.et_uid)).setEditText(uid);
        ((MyPasswordEditView) input.findViewById(R.id.et_password)).setEditText("654321");
        Activity status = next(input, a -> a.findViewById(R.id.bt_confirm).performClick());
        Activity reset = next(status, a -> { }); // offline: on to the network set-up
        assertTrue(reset instanceof DeviceAddResetActivity);
        Activity router = next(reset, a -> a.findViewById(R.id.bt_next).performClick());
        ((MyClearEditView) router.findViewById(R.id.et_ssid)).setEditText("HomeWiFi");
        ((MyPasswordEditView) router.findViewById(R.id.et_password)).setEditText("12345678");
        Activity voice = next(router, a -> a.findViewById(R.id.bt_next).performClick());
        assertTrue(voice instanceof DeviceAddVoiceWifiSetActivity);
        Activity config = next(voice, a -> { }); // heard, online, bound
        assertTrue(config instanceof DeviceAddConfigActivity);
        // The camera server must report the id online, and the cloud must list it as bound.
        assertTrue(camera.isOnline(uid));
        assertEquals(uid, cloudDevice(uid).getUmid());
        assertListedOnline(uid);
    }

    /** D8: a tap on the countdown button while the Wi-Fi-by-sound screen waits for the camera leaves the set-up running. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void d8CountdownTapWhileWaitingKeepsTheSetUp() {
        allowLocation();
        Activity input = start(DeviceInfoInputActivity.class, new Intent()
                .putExtra("device_config_info", DeviceTypeUtil.getInstance().getDeviceConfigInfo(0)));
        ((MyClearEditView) input.findViewById(R.id.et_uid)).setEditText("QVIPC00000002");
        ((MyPasswordEditView) input.findViewById(R.id.et_password)).setEditText("654321");
        Activity status = next(input, a -> a.findViewById(R.id.bt_confirm).performClick());
        Activity reset = next(status, a -> { }); // offline: on to the network set-up
        Activity router = next(reset, a -> a.findViewById(R.id.bt_next).performClick());
        ((MyClearEditView) router.findViewById(R.id.et_ssid)).setEditText("HomeWiFi");
        ((MyPasswordEditView) router.findViewById(R.id.et_password)).setEditText("87654321"); // mistyped: the camera stays offline
        Activity voice = next(router, a -> a.findViewById(R.id.bt_next).performClick());
        // Confirms the sound was sent, after which the next button shows a countdown in digits.
        DeviceManageJobsTest.tap(voice.findViewById(R.id.bt_voice_send_success));
        TextView countdown = voice.findViewById(R.id.bt_next);
        assertTrue(countdown.getText().toString().matches("\\d+"));
        // The tap on the countdown must neither finish the screen nor start another.
        DeviceManageJobsTest.tap(countdown);
        assertTrue("still waiting", !voice.isFinishing());
        assertNull(shadowOf(voice).getNextStartedActivity());
    }

    @Test
    public void d9StandaloneHotspot() {
        allowLocation();
        Activity scan = start(QrCodeScanActivity.class);
        // The standalone link on the scan screen leads to the reset screen.
        Activity reset = next(scan, a -> a.findViewById(R.id.tv_standalone).performClick());
        assertTrue(reset instanceof DeviceAddResetActivity);
        // Here the next button opens the standalone mode dialog, not a screen.
        reset.findViewById(R.id.bt_next).performClick();
        Dialog standalone = ShadowDialog.getLatestDialog();
        assertTrue(standalone instanceof StandaloneModeDialog);
        Activity input = next(reset, a -> standalone.findViewById(R.id.bt_next).performClick());
        assertTrue(input instanceof DeviceInfoInputActivity);
        DeviceAddInfo found = input.getIntent().getParcelableExtra("device_add_info");
        assertEquals(UID, found.getUid());
        assertEquals("127.0.0.1", found.getIp());
        // The add-type extra defaults to 0 when absent, so a missing extra fails against the
        // expected 3.
        assertEquals(3, input.getIntent().getIntExtra("intent_device_add_type", 0));
    }

    private void allowLocation() {
        // Turns on the GPS provider and grants fine and coarse location permissions to the
        // application.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The QR payload carries UID in "u" and, in "c", the code 123456 that the tests expect as the
     * auth code.
     */
    private static final String QR = "{\"u\":\"" + UID + "\",\"c\":\"123456\",\"m\":\"IPC-W1\",\"a\":\"\",\"d\":\"a1\"}";

    /** The status query screen as a scanned device code opens it. */
    private Activity statusScreenFromQr() {
        // The info is read straight after dealQrCodeInfo returns, so the bind callback must have
        // run during the call. A share callback leaves the info null, and a failure throws.
        AtomicReference<DeviceAddInfo> found = new AtomicReference<>();
        DeviceHelper.getInstance().dealQrCodeInfo(QR, DeviceHelper.SUPPORT_QR_TYPE_ALL, new DeviceHelper.QrCodeInfoCallBack() {
            @Override
            public void findDeviceBindInfo(DeviceAddInfo info) {
                found.set(info);
            }

            @Override
            public void findDeviceShareInfo(com.taltalia.eye.share.entity.DeviceShareInfo info) {
            }

            @Override
            public void onFail(int code) {
                throw new AssertionError("qr code refused: " + code);
            }
        });
        return start(DeviceAddStatusQueryActivity.class, new Intent().putExtra("device_add_info", found.get()));
    }

    /** Waits for the device to show online, then adds it; returns the screen that follows. */
    private Activity bindOnStatusScreen(Activity status) {
        // Polls until the hint text equals the online string, then taps the bottom button to bind.
        // It returns whatever screen the app starts next.
        TextView hint = status.findViewById(R.id.tv_hint);
        await("online", () -> app.getString(R.string.key_add_device_online).contentEquals(hint.getText()));
        return next(status, a -> a.findViewById(R.id.bt_bottom).performClick());
    }

    private void assertListedOnline(String uid) {
        // Attaches the device list fragment, found by its router path, to a plain host activity.
        // The check itself polls DeviceManager until the device exists locally and shows online.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment list = RouterCenter.INSTANCE.navigationFragment("/deviceManage/deviceList");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        await("listed online", () -> DeviceManager.getDevice(uid) != null && DeviceManager.getDevice(uid).isShowOnline());
    }

    private Activity start(Class<? extends Activity> screen) {
        return start(screen, new Intent());
    }

    private Activity start(Class<? extends Activity> screen, Intent extras) {
        // The class is set on the caller's intent, so the extras it carries reach the screen;
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(screen, extras.setClass(app, screen)).setup().get();
    }

    /** Does what leads from one screen to the next, and starts the next as the app asked. */
    private Activity next(Activity from, java.util.function.Consumer<Activity> action) {
        // Runs the action on the current screen, waits for the app's next started intent, and
        // builds an activity of that intent's class from the intent itself, so its extras pass
        // along. An unknown class name fails the test.
        action.accept(from);
        Intent intent = nextScreen(from);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next app screen started, past system intents (permissions, pickers, settings). */
    private Intent nextScreen(Activity from) {
        AtomicReference<Intent> next = new AtomicReference<>();
        // Drains started intents until one names a component, skipping implicit ones such as
        // permission requests, pickers and settings. Polling continues until one appears or
        // await's 30 s run out; the remaining queued intents are left in place.
        await("next screen", () -> {
            Intent i;
            while (next.get() == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) next.set(i);
            }
            return next.get() != null;
        });
        return next.get();
    }

    private QvDevice cloudDevice(String uid) {
        // Asks the cloud for the account's device list asynchronously, waits for the answer and
        // returns the first entry whose umid equals uid, or null if there is none.
        AtomicReference<QvResult<List<QvDevice>>> list = new AtomicReference<>();
        QvOpenSDK.getInstance().getDeviceList(list::set);
        await("cloud list", () -> list.get() != null);
        for (QvDevice d : list.get().getResult()) {
            if (uid.equals(d.getUmid())) return d;
        }
        return null;
    }

    private void login() throws Exception {
        // The counter makes the account name new for each test in the run.
        String email = "da" + (++accounts) + "@example.com";
        AtomicReference<Integer> ret = new AtomicReference<>();
        QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode(email, ret::set);
        await("code sent", () -> ret.get() != null);
        // Cleared between steps, so each await waits for the next callback rather than the one
        // before.
        ret.set(null);
        List<String> mails = Files.readAllLines(outbox.toPath());
        // The code is taken from the newest outbox line, with everything up to and including
        // "code=" removed. For example, a line ending in code=482913 yields 482913.
        String code = mails.get(mails.size() - 1).replaceAll(".*code=", "").trim();
        QvOpenSDK.getInstance().accountRegisterByEmail(email, "secret1", code, ret::set);
        await("registered", () -> ret.get() != null);
        ret.set(null);
        UserHelper.getInstance().userLogin(email, "secret1", false, ret::set);
        await("logged in", () -> ret.get() != null);
        // A login result of 0 is required.
        assertEquals(0, (int) ret.get());
    }

    static void await(String what, BooleanSupplier done) {
        // The deadline is 30 s of wall-clock time. Each pass idles the main looper, then sleeps 20
        // ms so that other threads can make progress.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so one that comes true right at the
        // deadline still passes; otherwise the test fails with what as the message.
        assertTrue(what, done.getAsBoolean());
    }
}
