/*
 * Robolectric test that runs the app against local cloud and camera stub servers with the HS
 * server address pointed at the cloud stub. Setup registers and logs in an account, reading the
 * verification code from the stub's mail file, then binds two HS devices. The test then checks the
 * device list's online states, the HS LAN search result, and an alarm's full path through listing,
 * long-click delete and a direct server query. Every asynchronous step is waited on with await,
 * which drives the main looper; without that idling, queued callbacks would not run.
 */
package com.taltalia.compaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taltalia.common.helper.RouterCenter;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.alarm.R;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.entity.AlarmMsgFilter;
import com.taltalia.eye.alarm.ui.view.fragment.AlarmMsgListFragment;
import com.taltalia.eye.compaths.init.CompatHsApplication;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.qv.api.QvDeviceCoreApi;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SDKVariates;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

/**
 * S9: with the HS server set (the setting the debug screen's switch writes, read at the next start),
 * the account's HS devices show the online state the HS platform reports, the HS LAN search finds
 * them, and an HS device's alarm is listed and deleted through the HS alarm-record server.
 */
@RunWith(RobolectricTestRunner.class)
public class HsPlatformTest {
    /**
     * The test expects the first id to be reported online and found by the LAN search, and the
     * second to be neither.
     */
    static final String HS_UP = "QVNVR00000004", HS_DOWN = "QVIPC00000002";
    /**
     * Created anew in each setup and stopped in stopHosts.
     */
    private CloudServer cloud;
    private final CameraServer camera = new CameraServer();
    private Application app;

    @Before
    public void startWithHsServer() throws Exception {
        // The test later reads the newest line of this file for the verification code, so the
        // property has to be set before the cloud stub is built and started.
        File outbox = File.createTempFile("cloud-outbox", ".txt");
        System.setProperty("cloud.outbox", outbox.getPath());
        cloud = new CloudServer();
        // The same port is stored as the HS server address below, so the one stub answers both
        // roles.
        cloud.start(AppConfig.QV_SERVER_PORT);
        camera.start(0);
        app = RuntimeEnvironment.getApplication();
        // Stored before the application init runs, because the class comment says the setting is
        // only read at the next start.
        SpUtil.getInstance().setHsServerAddress("127.0.0.1:" + AppConfig.QV_SERVER_PORT);
        new CompatHsApplication().onCreate(app); // what the restart runs
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Waiting for the launcher to start its next activity shows that start-up has finished
        // before the account calls are made.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        await("launcher hands on", () -> shadowOf(start).peekNextStartedActivity() != null);
        // Both flags must hold: a channel that is set up but not yet connected would not deliver
        // pushes.
        await("down channel", () -> DownChannelManager.getInstance().isInit() && DownChannelManager.getInstance().isConnected());

        AtomicReference<Integer> ret = new AtomicReference<>();
        QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode("hs@example.com", ret::set);
        await("code sent", () -> ret.get() != null);
        // Reset to null so the next await waits for the new callback instead of seeing the
        // previous value.
        ret.set(null);
        List<String> mails = Files.readAllLines(outbox.toPath());
        QvOpenSDK.getInstance().accountRegisterByEmail("hs@example.com", "secret1",
                mails.get(mails.size() - 1).replaceAll(".*code=", "").trim(), ret::set);
        // Only the arrival of the callback is awaited; its value is not asserted for either
        // registration or login.
        await("registered", () -> ret.get() != null);
        ret.set(null);
        UserHelper.getInstance().userLogin("hs@example.com", "secret1", false, ret::set);
        await("logged in", () -> ret.get() != null);
        for (String uid : new String[]{HS_UP, HS_DOWN}) {
            AtomicReference<QvResult<QvDevice>> bound = new AtomicReference<>();
            // Bound as HS cloud devices, with the same id given as both the first and second
            // argument; each bind must return code 0 before the next one starts.
            QvOpenSDK.getInstance().addDevice(new QvDeviceAddParam.CloudHs(uid, uid, "admin", "admin", "", 1, ""), bound::set);
            await("HS device bound", () -> bound.get() != null);
            assertEquals(0, bound.get().getCode());
        }
    }

    @After
    public void stopHosts() {
        // The camera stub is stopped before the cloud stub, the reverse of the order they were
        // started in.
        camera.stop();
        cloud.stop();
    }

    @Test
    public void s9HsDevicesStateLanSearchAndAlarms() {
        // Plain host activity; the device list fragment is attached to its content view by route.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment devices = RouterCenter.INSTANCE.navigationFragment("/deviceManage/deviceList");
        // commitNow attaches the fragment synchronously, so its loading starts before the awaits
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, devices).commitNow();
        // state 3 (P2P only) is the HS platform's answer; the QV P2P stand-in would say 4
        await("HS device listed online by the HS platform", () -> SDKVariates.getCompatManager().getDeviceStatus(HS_UP) == 3
                && DeviceManager.getDevice(HS_UP) != null && DeviceManager.getDevice(HS_UP).isShowOnline());
        // Only HS_UP is awaited; HS_DOWN is checked at once, after the list has already settled.
        assertTrue(DeviceManager.getDevice(HS_UP).isHsCloudDevice());
        assertFalse(DeviceManager.getDevice(HS_DOWN).isShowOnline());

        AtomicReference<List<DeviceLanSearchInfo>> lan = new AtomicReference<>();
        QvDeviceCoreApi.getInstance().getHsLanOnlineDevList().subscribe(lan::set);
        await("HS LAN search", () -> lan.get() != null);
        // Exactly one entry must match HS_UP and be marked as already added; HS_DOWN must not
        // appear at all.
        assertEquals(1, lan.get().stream().filter(d -> d.getDevice().getCid().equals(HS_UP) && d.isAdded()).count());
        assertEquals(0, lan.get().stream().filter(d -> d.getDevice().getCid().equals(HS_DOWN)).count());

        // Blocks for the first result, which must be 0; the listed alarm is later expected to
        // carry event 2.
        assertEquals(0, (int) QvAlarmCore.getInstance().alarmSendTestMessage(SDKVariates.ACCOUNT_ID, HS_UP, 2, 0).blockingFirst());
        // Made visible so the list lays out row views, which the long click below needs.
        FragmentActivity alarmHost = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        AlarmMsgListFragment alarms = (AlarmMsgListFragment) RouterCenter.INSTANCE.navigationFragment("/alarm/alarmList");
        alarmHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, alarms).commitNow();
        AlarmMsgFilter filter = new AlarmMsgFilter(); // the HS device picked on the filter screen
        filter.setFilterCloudType(2);
        filter.setDeviceId(HS_UP);
        // The filter reaches the fragment as if returned by the filter screen; the cast selects
        // the Parcelable overload of putExtra.
        alarms.onActivityResult(0xca, Activity.RESULT_OK, new Intent().putExtra("alarmMsgFilter", (android.os.Parcelable) filter));
        ListView list = alarms.getView().findViewById(R.id.lv_alarm);
        // One alarm means the filter limited the list to HS_UP's record.
        await("HS alarm listed", () -> list.getAdapter().getCount() == 1);
        AlarmInfo alarm = (AlarmInfo) list.getAdapter().getItem(0);
        assertEquals(HS_UP, alarm.getDevId());
        assertEquals(2, alarm.getEvent());

        // Idling first lets the list create its first row before getChildAt(0) is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performLongClick();
        // The long click opens a confirmation dialog, and its yes button triggers the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await("deleted from the list", () -> list.getAdapter().getCount() == 0);
        AtomicReference<Integer> left = new AtomicReference<>();
        // Queries the record server directly, so the test checks deletion on the server and not
        // only in the local list.
        SDKVariates.getCompatManager().getAlarmList(1, 10, HS_UP, -1, null, "", "", r -> left.set(r.getResult().getList().size()));
        await("HS record server queried", () -> left.get() != null);
        assertEquals("deleted on the HS record server", 0, (int) left.get());
    }

    /**
     * Polls the condition for up to 30 seconds, idling the main looper and sleeping 20 ms each
     * round so background threads can progress. Because the condition is checked once more after
     * the loop, a success in the last round still passes; an interrupt fails the test with an
     * AssertionError.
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
