package com.taltalia.eye.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taltalia.common.helper.RouterCenter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.ui.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.enumerate.PlayViewMode;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.userauth.DownChannelManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

/**
 * P1–P11: the live preview of the account's stand-in camera and recorder, started by its route
 * with the channels in its arguments as the main screen does, and what each job leaves on the
 * camera stand-in or on disk.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the player decodes the stand-in's JPEG frames
public class PreviewJobsTest {
    static final String IPC = "QVIPC00000001";
    static final String NVR = "QVNVR00000004";
    private CloudServer cloud;
    // one camera stand-in for the class: the app keeps each device's tunnel port once it has it
    private static final CameraServer camera = new CameraServer();
    private File outbox;
    private Application app;
    private PreviewFragmentQv preview;

    @BeforeClass
    public static void startCamera() throws Exception {
        camera.start(0);
    }

    @AfterClass
    public static void stopCamera() {
        camera.stop();
    }

    @Before
    public void startApp() throws Exception {
        outbox = File.createTempFile("cloud-outbox", ".txt");
        System.setProperty("cloud.outbox", outbox.getPath());
        cloud = new CloudServer();
        cloud.start(AppConfig.QV_SERVER_PORT);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        await("launcher hands on", () -> shadowOf(start).peekNextStartedActivity() != null);
        await("down channel", () -> DownChannelManager.getInstance().isInit() && DownChannelManager.getInstance().isConnected());
        loginWithDevices();
        FragmentActivity lists = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        lists.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RouterCenter.INSTANCE.navigationFragment("/deviceManage/deviceList")).commitNow();
        await("account's devices listed", () -> DeviceManager.getDevice(IPC) != null && DeviceManager.getDevice(NVR) != null);
    }

    @After
    public void stopHosts() {
        if (preview != null) preview.getP().stopAll(false, false);
        cloud.stop();
    }

    @Test
    public void p1PreviewPlaysInEveryWindowCountWithPaging() {
        openPreview(IPC, NVR);
        int channels = preview.getVideoPlayer().getChannelMap().size();
        assertTrue(channels >= 2);
        for (int pos = 0; pos < Math.min(channels, preview.getPlayWindow().getWindowNum()); pos++) awaitPlaying(pos);

        for (int windowNum : new int[]{16, 9, 4, 1}) {
            preview.changeWindowNum(windowNum);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(windowNum, preview.getPlayWindow().getWindowNum());
            awaitPlaying(preview.getPlayWindow().getCurrentPosition());
        }
        preview.getPagedGrid().ScrollRightOrLeft(-1000); // a fling to the next page
        assertEquals(1, preview.getPlayWindow().getCurrentPage());
        awaitPlaying(1);
    }

    @Test
    public void p2StreamSwitchKeepsPlaying() {
        QvPlayerCore pc = openPreview(IPC);
        preview.getP().streamSwitch(2);
        await("sub stream playing", () -> pc.getStream() == 2 && pc.getPlayerState() == 4);
        assertEquals(2, preview.getVideoPlayer().getChannel(0).getPreviewStream());
    }

    /** P3: a PTZ move from the live view turns the camera. */
    @Test
    public void p3PtzMoveReachesTheCamera() {
        QvPlayerCore pc = openPreview(IPC);
        String before = ask(IPC, "get.ptz");
        preview.getP().ptzControl(pc, 3);
        await("camera turned right", () -> !before.equals(ask(IPC, "get.ptz")));
    }

    /** P9: the smart light switched on from the live view is on at the camera. */
    @Test
    public void p9SmartLightReachesTheCamera() {
        openPreview(IPC);
        String before = ask(IPC, "get.smartlight");
        preview.getP().smartLightSwitch(1);
        await("light switched", () -> !before.equals(ask(IPC, "get.smartlight")));
    }

    /** P4: a preset set from the IoT camera's PTZ panel, then gone to and deleted as its grid does, kept by the camera. */
    @Test
    public void p4PresetsKeptByTheCamera() {
        QvPlayerCore pc = openPreview(IPC);
        preview.requireView().findViewById(R.id.bt_preset).performClick(); // the IoT PTZ panel
        View panel = preview.requireView().findViewById(R.id.mpc_view);
        panel.findViewById(R.id.iv_ptz_preset).performClick(); // its preset grid
        panel.findViewById(R.id.iv_add).performClick();
        AlertDialog named = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(named).getView()).setText("Gate");
        named.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("added", () -> app.getString(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast()));
        String kept = ask(IPC, "get.ptz.preset");
        assertTrue(kept.contains("<name>Gate</name>"));
        PTZPresetBean gate = new PTZPresetBean(IPC, "Gate", kept.replaceAll(".*<id>(\\d+)</id>.*", "$1"), null);
        String at = ask(IPC, "get.ptz");
        preview.getP().ptzControl(pc, 3);
        await("turned away", () -> !at.equals(ask(IPC, "get.ptz")));
        preview.getP().setPreset(pc, gate);
        await("gone to the preset", () -> at.equals(ask(IPC, "get.ptz")));
        preview.getP().deletePreset(pc, List.of(gate));
        await("preset deleted", () -> !ask(IPC, "get.ptz.preset").contains("<preset>"));
    }

    /** P3/P4 on the recorder as the cloud lists it: in PTZ mode, zoom held, a preset set, gone to and deleted from its preset menu reach the recorder. */
    @Test
    public void p4RecorderZoomAndPresets() {
        QvPlayerCore pc = openPreview(NVR);
        preview.getP().ptzModeSwitch(); // the live view's PTZ button
        assertTrue(preview.getPlayWindow().isPtzMode());
        View menu = preview.requireView();
        menu.findViewById(R.id.bt_focal_length).performClick();
        View zoomIn = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.add_focal_length);
        long now = android.os.SystemClock.uptimeMillis();
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        await("zoomed in", () -> ask(NVR, "get.ptz").contains("<zoom><value>2</value>"));

        menu.findViewById(R.id.bt_preset).performClick();
        View presets = shadowOf(app).getLatestPopupWindow().getContentView();
        presets.findViewById(R.id.btn_presetSet).performClick();
        await("preset set", () -> ask(NVR, "get.ptz.preset").contains("<preset><id>0</id>"));
        String at = ask(NVR, "get.ptz");
        preview.getP().ptzControl(pc, 3);
        await("turned away", () -> !at.equals(ask(NVR, "get.ptz")));
        presets.findViewById(R.id.btn_presetGoto).performClick();
        await("back at the preset", () -> at.equals(ask(NVR, "get.ptz")));
        presets.findViewById(R.id.btn_presetDete).performClick();
        await("preset deleted", () -> !ask(NVR, "get.ptz.preset").contains("<preset>"));
    }

    @Test
    public void p5SnapshotWritesThePicture() {
        openPreview(IPC);
        AtomicReference<String> path = new AtomicReference<>();
        preview.getP().snapshotSwitch(IPC, path::set);
        await("snapshot saved", () -> path.get() != null);
        assertTrue(new File(path.get()).length() > 0);
        assertTrue(path.get().startsWith(AppVariate.getAlbumPath() + IPC + "_"));
    }

    @Test
    public void p6LocalRecordingWritesFrames() throws Exception {
        QvPlayerCore pc = openPreview(IPC);
        preview.getP().recordSwitch(IPC);
        await("recording", pc::isRecording);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1500);
        preview.getP().recordSwitch(IPC);
        File[] files = new File(AppVariate.getVideoPath()).listFiles((dir, name) -> name.startsWith(IPC + "_"));
        assertEquals(1, files.length);
        assertTrue("frames recorded", files[0].length() > 12);
    }

    @Test
    public void p7ListenTurnsSoundOn() {
        QvPlayerCore pc = openPreview(IPC);
        preview.getP().audioSwitch();
        assertTrue(pc.isListening());
        preview.getP().audioSwitch();
        assertFalse(pc.isListening());
    }

    @Test
    public void p8TalkOpensOnTheCamera() {
        QvPlayerCore pc = openPreview(IPC);
        preview.getP().talkSwitch();
        await("talking", pc::isTalking);
        preview.getP().talkSwitch();
        await("talk closed", () -> !pc.isTalking());
    }

    /** Talk to the recorder channel whose camera has no talk: the screen says so. */
    @Test
    public void p8TalkRefusedOnAChannelWithoutTalk() {
        DeviceManager.getDevice(NVR).setChannelNum(4); // the recorder's channels (the cloud lists one)
        openPreview(NVR);
        preview.getP().clickPlayWindow(0, 3, 3); // the recorder's last channel
        awaitPlaying(3);
        preview.getP().talkSwitch();
        await("refused", () -> app.getString(R.string.digital_channel_protocol_support_talk).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(preview.getVideoPlayer().getQvPc(3).isTalking());
    }

    /** P10: an alarm output of the recorder set to manual from the live view's menu. */
    @Test
    public void p10AlarmOutputSetOnTheRecorder() {
        openPreview(NVR);
        preview.requireView().findViewById(R.id.menu_alarmOutput).performClick();
        await("outputs listed", () -> ShadowAlertDialog.getLatestAlertDialog() != null // after the loading dialog
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof ListView
                && ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildCount() == 2);
        ListView outputs = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        outputs.getChildAt(0).findViewById(R.id.btn_alarm_out_settings).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_alarm_out_manual).performClick();
        await("output manual", () -> ask(NVR, "get.alarm.alarmout").contains("<name>OUT1</name><type>manual</type>"));
    }

    @Test
    public void p11CorridorRealTimeAndThumbnail() {
        QvPlayerCore pc = openPreview(IPC);
        preview.getP().corridorModeSwitch();
        assertEquals(PlayViewMode.EQUAL_PROPORTION_MODE, preview.getPlayWindow().getPlayViewMode());
        File thumbnail = new File(QvPlayerCoreApi.getThumbnailPath(app, IPC), "1.jpg");
        await("thumbnail taken while playing", thumbnail::exists);
        assertEquals(4, pc.getPlayerState());
    }

    private String ask(String uid, String command) {
        try {
            return camera.ask(uid, command);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the preview on the devices' channels and waits for the first window to play. */
    private QvPlayerCore openPreview(String... uids) {
        ArrayList<ChannelCard> cards = new ArrayList<>();
        for (String uid : uids) {
            for (SubChannel channel : DeviceManager.getSubChannelList(uid)) cards.add(new ChannelCard(channel));
        }
        Bundle args = new Bundle();
        args.putParcelableArrayList("devicelist", cards);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = RouterCenter.INSTANCE.navigationFragment("/play/preview");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        preview = (PreviewFragmentQv) fragment;
        awaitPlaying(0);
        return preview.getVideoPlayer().getQvPc(0);
    }

    private void awaitPlaying(int... positions) {
        for (int pos : positions) {
            await("window " + pos + " plays", () -> {
                QvPlayerCore pc = preview.getVideoPlayer().getQvPc(pos);
                return pc != null && pc.getPlayerState() == 4;
            });
        }
    }

    private void loginWithDevices() throws Exception {
        String email = "live" + System.nanoTime() + "@example.com";
        AtomicReference<Integer> ret = new AtomicReference<>();
        QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode(email, ret::set);
        await("code sent", () -> ret.get() != null);
        ret.set(null);
        List<String> mails = Files.readAllLines(outbox.toPath());
        String code = mails.get(mails.size() - 1).replaceAll(".*code=", "").trim();
        QvOpenSDK.getInstance().accountRegisterByEmail(email, "secret1", code, ret::set);
        await("registered", () -> ret.get() != null);
        ret.set(null);
        UserHelper.getInstance().userLogin(email, "secret1", false, ret::set);
        await("logged in", () -> ret.get() != null);
        for (String uid : new String[]{IPC, NVR}) {
            AtomicReference<QvResult<QvDevice>> bound = new AtomicReference<>();
            QvOpenSDK.getInstance().addDevice(new QvDeviceAddParam.Cloud(uid, uid, "123456", "", false), bound::set);
            await("bound " + uid, () -> bound.get() != null);
            assertTrue(bound.get().retSuccess());
        }
    }

    static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(what, done.getAsBoolean());
    }
}
