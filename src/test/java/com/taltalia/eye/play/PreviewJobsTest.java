package com.taltalia.eye.play;

import static com.taltalia.eye.play.PlaybackJobsTest.tapOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.common.helper.RouterCenter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.main.ui.view.MainActivity;
import com.taltalia.eye.play.ui.view.SelectChannelActivity;
import com.taltalia.eye.play.ui.view.SelectFavoriteChannelActivity;
import com.taltalia.eye.play.ui.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Device;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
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
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;
    private ShadowActivity.IntentForResult asked;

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
        await("the app has the answer", () -> preview.getVideoPlayer().getSmartList().get(0) == 1); // none left for the next test's looper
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

    /**
     * P3/P4 on the recorder as the cloud lists it, from the device list: one window picked in the window-count menu, its PTZ
     * button tapped; zoom held, a preset set, the PTZ panel's wheel turning it away, the preset gone to and deleted from its
     * preset menu reach the recorder.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p4RecorderZoomAndPresets() {
        openFromDeviceList(NVR);
        View menu = preview.requireView();
        View one = menu.findViewById(R.id.bt_one); // the window-count menu
        assertTrue(one.isShown());
        one.performClick();
        View ptz = menu.findViewById(R.id.preview_iv_ptz);
        await("PTZ button", ptz::isShown);
        ptz.performClick();
        await("PTZ mode", preview.getPlayWindow()::isPtzMode);
        View zoom = menu.findViewById(R.id.bt_focal_length);
        await("PTZ menu", zoom::isShown);
        zoom.performClick();
        View zoomIn = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.add_focal_length);
        long now = android.os.SystemClock.uptimeMillis();
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        await("zoomed in", () -> ask(NVR, "get.ptz").contains("<zoom><value>2</value>"));

        View preset = menu.findViewById(R.id.bt_preset);
        assertTrue(preset.isShown());
        preset.performClick();
        View presets = shadowOf(app).getLatestPopupWindow().getContentView();
        presets.findViewById(R.id.btn_presetSet).performClick();
        await("preset set", () -> ask(NVR, "get.ptz.preset").contains("<preset><id>0</id>"));
        String at = ask(NVR, "get.ptz");
        View wheel = menu.findViewById(R.id.circle_wheel); // shown with PTZ mode for the recorder's channel
        await("wheel shown", () -> wheel.isShown() && wheel.getHeight() > 0);
        float x = wheel.getWidth() / 2f + Math.min(wheel.getWidth(), wheel.getHeight()) / 3f, y = wheel.getHeight() / 2f;
        long down = touch(wheel, MotionEvent.ACTION_DOWN, 0, x, y); // its right sector
        await("turned away", () -> !at.equals(ask(NVR, "get.ptz")));
        touch(wheel, MotionEvent.ACTION_UP, down, x, y);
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
    public void p7ListenTurnsSoundOn() throws Exception {
        QvPlayerCore pc = openPreview(IPC);
        AtomicLong played = new AtomicLong();
        ShadowAudioTrack.OnAudioDataWrittenListener sound = (track, data, format) -> played.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(sound);
        try {
            preview.getP().audioSwitch();
            assertTrue(pc.isListening());
            await("sound played", () -> played.get() > 0);
            pc.stop(); // the stream hangs up, then plays again: the sound comes back with it
            Thread.sleep(800);
            played.set(0);
            pc.startPlay();
            await("sound played again", () -> played.get() > 0);
            await("playing again", () -> pc.getPlayerState() == 4);
            preview.getP().audioSwitch();
            assertFalse(pc.isListening());
        } finally {
            ShadowAudioTrack.removeAudioDataListener(sound);
        }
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

    /** P1 on a phone: the picture fills the grid inside the selected window's border, its frame is seen, and only the menu opened shows. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p1LivePictureFillsTheGridOnAPhone() {
        openFromDeviceList(IPC);
        View grid = preview.getPagedGrid();
        View picture = grid.findViewById(R.id.play_surface_view);
        assertTrue("grid " + grid.getWidth() + "x" + grid.getHeight(), grid.getHeight() > grid.getWidth() / 2);
        android.graphics.Rect frame = new android.graphics.Rect(); // the selected window's border, seen round the picture
        assertTrue(app.getDrawable(R.drawable.play_sharp_round_rect_selected_window).getPadding(frame) && frame.top > 0);
        assertEquals(grid.getHeight() - frame.top - frame.bottom, picture.getHeight());
        assertTrue(grid.getWidth() - frame.left - frame.right - picture.getWidth() <= 2 * app.getResources().getDimensionPixelSize(R.dimen.play_paged_grid_edge_margin));
        await("frame seen", () -> isFrameOf(1, colourAt(picture)));
        View page = preview.requireView();
        assertFalse(page.findViewById(R.id.pic_pop_view).isShown());
        assertFalse(page.findViewById(R.id.menu_vertical).isShown());
        int secondMenus = 0;
        for (int id : new int[]{R.id.menu_second_direction, R.id.menu_second_home, R.id.preview_ll_menu_second_stream,
                R.id.preview_ll_menu_second_smart_light}) {
            if (page.findViewById(id).isShown()) secondMenus++;
        }
        assertTrue(secondMenus + " second menus", secondMenus <= 1);
    }

    /** P1: back from the album tab, the windows play again. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p1WindowsPlayAgainAfterTheAlbumTab() {
        QvPlayerCore pc = openFromDeviceList(IPC);
        tab(5);
        await("stopped while away", () -> pc.getPlayerState() != 4);
        assertEquals(preview, tab(0));
        awaitPlaying(0);
    }

    /** P1: a long press dragged onto another window swaps the two, both playing; dragged onto the band it deletes. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p1DragSwapsAndDeletesWindows() {
        openFromDeviceList(NVR);
        awaitPlaying(0, 1, 2);
        ViewGroup grid = preview.getPagedGrid();
        float w = grid.getWidth(), h = grid.getHeight();
        drag(grid, w / 4, h / 4, w * 3 / 4, h / 4);
        assertEquals(2, preview.getVideoPlayer().getChannel(0).getId());
        assertEquals(1, preview.getVideoPlayer().getChannel(1).getId());
        awaitPlaying(0, 1);
        await("swapped on screen", () -> isFrameOf(2, colourAt(grid.getChildAt(0).findViewById(R.id.play_surface_view)))
                && isFrameOf(1, colourAt(grid.getChildAt(1).findViewById(R.id.play_surface_view))));
        drag(grid, w / 4, h * 3 / 4, w / 4, 2);
        assertEquals(null, preview.getVideoPlayer().getChannel(2));
        await("deleted window stopped", () -> preview.getVideoPlayer().getQvPc(2).getPlayerState() != 4);
    }

    /** P1: a drag that the system cancels only ends; both windows keep their channels. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p1CancelledDragKeepsTheWindows() {
        openFromDeviceList(NVR);
        awaitPlaying(0, 1);
        ViewGroup grid = preview.getPagedGrid();
        float w = grid.getWidth(), h = grid.getHeight();
        SubChannel first = preview.getVideoPlayer().getChannel(0), second = preview.getVideoPlayer().getChannel(1);
        long down = touch(grid, MotionEvent.ACTION_DOWN, 0, w * 3 / 4, h / 4); // window 1 pressed long and dragged
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(grid, MotionEvent.ACTION_MOVE, down, w / 4, h * 3 / 4);
        touch(grid, MotionEvent.ACTION_CANCEL, down, w / 4, h * 3 / 4);
        assertEquals(first, preview.getVideoPlayer().getChannel(0));
        assertEquals(second, preview.getVideoPlayer().getChannel(1));
        awaitPlaying(0, 1);
    }

    /** P3: each sector of the IoT camera's PTZ wheel turns the camera that way. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p3WheelSectorsTurnTheCameraThatWay() {
        openFromDeviceList(IPC);
        View ptz = preview.requireView().findViewById(R.id.preview_iv_ptz);
        await("PTZ button", ptz::isShown);
        ptz.performClick();
        View presets = preview.requireView().findViewById(R.id.bt_preset);
        await("PTZ menu", presets::isShown);
        presets.performClick(); // the IoT camera's wheel
        View wheel = preview.requireView().findViewById(R.id.circle_wheel);
        await("wheel shown", () -> wheel.isShown() && wheel.getHeight() > 0);
        float r = Math.min(wheel.getWidth(), wheel.getHeight()) / 3f;
        for (int sector = 0; sector < 8; sector++) { // clockwise from the top
            double angle = Math.toRadians(sector * 45);
            int[] at = ptzPosition();
            int[] expected = {at[0] + 10 * (int) Math.round(Math.sin(angle)), at[1] + 10 * (int) Math.round(Math.cos(angle))};
            float x = wheel.getWidth() / 2f + r * (float) Math.sin(angle), y = wheel.getHeight() / 2f - r * (float) Math.cos(angle);
            long down = touch(wheel, MotionEvent.ACTION_DOWN, 0, x, y);
            await("sector " + sector, () -> Arrays.equals(expected, ptzPosition()));
            touch(wheel, MotionEvent.ACTION_UP, down, x, y);
        }
    }

    /** P5, P6: capture and record from the menu act on the window that plays, right after opening. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p5p6CaptureAndRecordRightAfterOpening() throws Exception {
        QvPlayerCore pc = openFromDeviceList(IPC);
        View page = preview.requireView();
        page.findViewById(R.id.menu_capture).performClick();
        await("picture shown", page.findViewById(R.id.pic_pop_view)::isShown);
        page.findViewById(R.id.menu_record).performClick();
        await("recording", pc::isRecording);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1500);
        page.findViewById(R.id.menu_record).performClick();
        assertFalse(pc.isRecording());
        File[] videos = new File(AppVariate.getVideoPath()).listFiles((dir, name) -> name.startsWith(IPC + "_"));
        assertEquals(1, videos.length);
        assertTrue(videos[0].length() > 12);
        assertTrue(videos[0].delete()); // the folder left as found
    }

    /** P9: the smart-light menu's modes reach the camera. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p9SmartLightModesFromTheMenu() {
        openFromDeviceList(IPC);
        View page = preview.requireView();
        page.findViewById(R.id.menu_smartLight).performClick();
        await("modes shown", page.findViewById(R.id.preview_ll_menu_second_smart_light)::isShown);
        int[] buttons = {R.id.preview_rb_open_light, R.id.preview_rb_auto_light, R.id.preview_rb_close_light};
        for (int i = 0; i < 3; i++) {
            page.findViewById(buttons[i]).performClick();
            String mode = "<mode>" + new int[]{1, 2, 0}[i] + "</mode>";
            await(mode, () -> ask(IPC, "get.smartlight").contains(mode));
        }
    }

    /** P12: two recorder channels ticked in the picker (title's add button) play beside the camera. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p12TwoChannelsTickedInThePickerPlay() {
        openFromDeviceList(IPC);
        preview.getTitlebar().getRightImageButton().performClick();
        SelectChannelActivity picker = asked(SelectChannelActivity.class);
        picker.findViewById(R.id.tv_current_device).performClick(); // the device list
        tapRow(picker.findViewById(R.id.rv_device_list), NVR, null);
        View grid = picker.findViewById(R.id.pg_channel_grid);
        for (int cell : new int[]{1, 2}) { // channels 2 and 3 of the 3 x 3 grid
            float x = grid.getWidth() * (cell % 3 * 2 + 1) / 6f, y = grid.getHeight() * (cell / 3 * 2 + 1) / 6f;
            touch(grid, MotionEvent.ACTION_UP, touch(grid, MotionEvent.ACTION_DOWN, 0, x, y), x, y);
        }
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.device_bt_to_preview).performClick();
        answer(picker);
        awaitPlaying(0, 1, 2);
        assertEquals(IPC, preview.getVideoPlayer().getChannel(0).getCid());
        assertEquals(NVR + " 2 3", preview.getVideoPlayer().getChannel(1).getCid() + " " + preview.getVideoPlayer().getChannel(1).getId()
                + " " + preview.getVideoPlayer().getChannel(2).getId());
        awaitPictures();
    }

    /** P12: the picker's quick preview of the recorder shows its 4 channels. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p12QuickPreviewShowsAllFourChannels() {
        openFromDeviceList(IPC);
        preview.requireView().findViewById(R.id.menu_select_channel).performClick();
        SelectChannelActivity picker = asked(SelectChannelActivity.class);
        picker.findViewById(R.id.tv_current_device).performClick();
        tapRow(picker.findViewById(R.id.rv_device_list), NVR, R.id.iv_quick_preview);
        answer(picker);
        awaitPlaying(0, 1, 2, 3);
        for (int pos = 0; pos < 4; pos++) assertEquals(pos + 1, preview.getVideoPlayer().getQvPc(pos).getChannelNo());
        awaitPictures();
    }

    /** P13: the focused window's channel saved in a new favourite folder, which then plays it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p13FavouriteFolderKeepsAndPlaysItsChannel() {
        openFromDeviceList(NVR);
        awaitPlaying(1);
        ViewGroup grid = preview.getPagedGrid();
        float x = grid.getWidth() * 3 / 4f, y = grid.getHeight() / 4f;
        touch(grid, MotionEvent.ACTION_UP, touch(grid, MotionEvent.ACTION_DOWN, 0, x, y), x, y); // window 2: channel 2
        preview.requireView().findViewById(R.id.preview_iv_menu_collect).performClick();
        SelectFavoriteChannelActivity favourites = asked(SelectFavoriteChannelActivity.class);
        favourites.findViewById(R.id.iv_add_device).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(com.taltalia.core.R.id.my_dialog_edit)).setText("Gate");
        name.findViewById(com.taltalia.core.R.id.yes).performClick();
        RecyclerView folders = favourites.findViewById(R.id.rv_device_list);
        await("folder", () -> folders.findViewHolderForAdapterPosition(0) != null);
        folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add_channel).performClick();
        await("channel kept", () -> ((TextView) folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_favorite_name))
                .getText().toString().contains("(1)"));
        folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_quick_preview).performClick();
        answer(favourites);
        await("the folder's channel alone", () -> preview.getVideoPlayer().getChannelMap().size() == 1);
        awaitPlaying(0);
        assertEquals(2, preview.getVideoPlayer().getQvPc(0).getChannelNo());
    }

    /**
     * From the launcher's main screen on, as a user goes: the drawer's device list tab, a tap on the
     * device's row, and the live view it opens, its first window playing.
     */
    private QvPlayerCore openFromDeviceList(String uid) {
        mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible();
        main = mainScreen.get();
        tab(2);
        ListView devices = main.findViewById(R.id.lv_device);
        await("devices listed", () -> devices.getChildCount() == 2);
        for (int row = 0; row < 2; row++) {
            if (uid.equals(((Device) devices.getItemAtPosition(row)).getCid())) devices.performItemClick(devices.getChildAt(row), row, row);
        }
        drawFrames();
        preview = (PreviewFragmentQv) shownTab();
        awaitPlaying(0);
        return preview.getVideoPlayer().getQvPc(0);
    }

    /** The drawer's tab at a row (0 live view, 2 device list, 5 album), its first-visit guide tapped away. */
    private Fragment tab(int row) {
        shownTab();
        main.toggleDrawer(true);
        drawFrames();
        RecyclerView menu = main.findViewById(R.id.rv_main_menu);
        await("menu", () -> menu.findViewHolderForAdapterPosition(row) != null);
        menu.findViewHolderForAdapterPosition(row).itemView.performClick();
        drawFrames();
        return shownTab();
    }

    private Fragment shownTab() {
        View guide = main.findViewById(R.id.iv_guide);
        if (guide.getVisibility() == View.VISIBLE) guide.performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_main_content && f.isVisible()) return f;
        }
        return null;
    }

    /** P1: after 4 → 9 → 1 → 4 windows, picked in the window menu, every playing window shows its channel's picture. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p1PicturesShownAfterWindowCountChanges() {
        openFromDeviceList(NVR);
        awaitPictures();
        for (int button : new int[]{R.id.bt_nine, R.id.bt_one, R.id.bt_four}) {
            tapOnScreen(main, preview.requireView().findViewById(button));
            awaitPictures();
        }
        assertEquals(4, preview.getPlayWindow().getWindowNum());
    }

    /** P1: the recorder's second window selected, 1 window shows that window. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p1OneWindowShowsTheSelectedWindow() {
        openFromDeviceList(NVR);
        ViewGroup grid = preview.getPagedGrid();
        tapOnScreen(main, grid.getChildAt(1));
        tapOnScreen(main, preview.requireView().findViewById(R.id.bt_one));
        assertEquals(1, preview.getPlayWindow().getCurrentPosition());
        assertEquals(grid.getWidth(), grid.getScrollX()); // its page on screen
        awaitPictures();
    }

    /** P1: a swipe to the left across the live view's one window shows the next, the recorder's second channel. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p1SwipePagesTheLiveView() {
        openFromDeviceList(NVR);
        tapOnScreen(main, preview.requireView().findViewById(R.id.bt_one));
        ViewGroup grid = preview.getPagedGrid();
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        View screen = main.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        float y = at[1] + grid.getHeight() / 2f;
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 15, action, at[0] + grid.getWidth() * (0.8f - step * 0.15f), y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, preview.getPlayWindow().getCurrentPage());
        assertEquals(grid.getWidth(), grid.getScrollX());
        awaitPictures();
    }

    /** The screen drawn as it shows, frame by frame, while the looper moves on (the drawer slides). */
    private void drawFrames() {
        for (int i = 0; i < 40; i++) {
            colourAt(main.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The colour on screen at 9/10 of a view's width and 3/10 of its height (clear of a frame's texts). */
    private int colourAt(View view) {
        View decor = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return screen.getPixel(at[0] + view.getWidth() * 9 / 10, at[1] + view.getHeight() * 3 / 10);
    }

    /** Each window of the page shown that holds a channel plays it, and the channel's picture shows in that window on screen. */
    private void awaitPictures() {
        int windowNum = preview.getPlayWindow().getWindowNum(), first = preview.getPlayWindow().getCurrentPage() * windowNum;
        for (int pos = first; pos < first + windowNum; pos++) {
            if (preview.getVideoPlayer().getChannel(pos) == null) continue;
            int at = pos, channel = preview.getVideoPlayer().getChannel(pos).getId();
            awaitPlaying(pos);
            await("window " + pos + " shows channel " + channel, () -> {
                View picture = preview.getPagedGrid().getChildAt(at).findViewById(R.id.play_surface_view);
                return picture != null && isFrameOf(channel, colourAt(picture));
            });
        }
    }

    /** whether a colour is the stand-in's frame colour of a channel (1 blue, 2 green, 3 brown, 4 purple), as JPEG leaves it */
    private static boolean isFrameOf(int channel, int colour) {
        int[] rgb = new int[][]{{30, 80, 140}, {40, 120, 60}, {130, 60, 40}, {90, 50, 120}}[channel - 1];
        return Math.abs(Color.red(colour) - rgb[0]) + Math.abs(Color.green(colour) - rgb[1]) + Math.abs(Color.blue(colour) - rgb[2]) < 40;
    }

    /** One touch event on a view (down time 0 starts a touch); returns the touch's down time. */
    private static long touch(View view, int action, long downTime, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(downTime == 0 ? now : downTime, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return downTime == 0 ? now : downTime;
    }

    /** A long press on the grid, dragged to another point and let go. */
    private static void drag(View grid, float x, float y, float toX, float toY) {
        long down = touch(grid, MotionEvent.ACTION_DOWN, 0, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(grid, MotionEvent.ACTION_MOVE, down, toX, toY);
        touch(grid, MotionEvent.ACTION_UP, down, toX, toY);
    }

    /** The camera's pan and tilt. */
    private int[] ptzPosition() {
        String at = ask(IPC, "get.ptz");
        return new int[]{Integer.parseInt(at.replaceAll(".*<positionX><value>(-?\\d+)<.*", "$1")),
                Integer.parseInt(at.replaceAll(".*<positionY><value>(-?\\d+)<.*", "$1"))};
    }

    /** The screen the live view started for a result, in front of the main screen, which pauses and stops under it. */
    private <T extends Activity> T asked(Class<T> type) {
        asked = shadowOf(main).getNextStartedActivityForResult();
        mainScreen.pause();
        T screen = Robolectric.buildActivity(type, asked.intent).setup().visible().get();
        mainScreen.stop();
        return screen;
    }

    /** That screen's result handed back to the live view, the main screen back in front (its exit transition ends on its stop). */
    private void answer(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        mainScreen.restart();
        shadowOf(main).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        mainScreen.resume();
        drawFrames();
    }

    /** A tap on a device's row of a list (or on a view of the row). */
    private static void tapRow(RecyclerView list, String uid, Integer view) {
        await("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        for (int row = 0; row < 2; row++) {
            View item = list.findViewHolderForAdapterPosition(row).itemView;
            if (((TextView) item.findViewById(R.id.tv_device_name)).getText().toString().equals(DeviceManager.getDevice(uid).getDeviceName())) {
                (view == null ? item : item.findViewById(view)).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    /** P1: a playing window's label follows its state: no longer "Connecting" (a playing channel's label is cleared). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p1PlayingWindowsLabelNoLongerConnecting() {
        openFromDeviceList(IPC);
        TextView label = preview.requireView().findViewById(R.id.gv_windows).findViewById(R.id.device_name);
        await("the label cleared", () -> label.getText().toString().trim().isEmpty());
    }
}
