package com.taltalia.eye.play;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.ktx.download.DownloadManager;
import com.taltalia.core.ktx.download.ui.list.FileDownloadListActivity;
import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.main.ui.view.MainActivity;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.ui.view.SelectChannelActivity;
import com.taltalia.eye.play.ui.view.SelectPlaybackSearchParamActivity;
import com.taltalia.eye.play.ui.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.common.helper.RouterCenter;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.download.IDownloadTask;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.eye.publico.widget.timepicker.TimePicker;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeScaleShaft;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback of the 4-channel recorder stand-in: P14 playback by time, P15 record days of a month, P18 download and P19 download list. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {
    static final String NVR = "QVNVR00000004";
    static final String IPC = "QVIPC00000001";
    private final CloudServer cloud = new CloudServer();
    // one camera stand-in for the class: the app keeps each device's tunnel port once it has it
    private static final CameraServer camera = new CameraServer();
    private PlaybackFragmentQv playback;
    private org.robolectric.android.controller.ActivityController<FragmentActivity> host;

    @BeforeClass
    public static void startCamera() throws Exception {
        camera.start(0);
    }

    @AfterClass
    public static void stopCamera() {
        camera.stop();
    }

    @Before
    public void startWithRecorder() throws Exception {
        cloud.start(Integer.getInteger("eye.cloud.port", 8000));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SpUtil.getInstance().setSkipGuide(true); // a returning user, past the first-run guide (S3: StartActivityTest)
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        bindThroughTheApp();
    }

    /** An account with the recorder and the camera bound through the app, as its device list lists them. */
    public static void bindThroughTheApp() throws Exception {
        // the last test's cloud stop left the down channel to restart 3 s on, from the main looper; where the test reset
        // emptied that looper first, the channel is started here as that restart would
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && !DownChannelManager.getInstance().isConnected()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        if (!DownChannelManager.getInstance().isConnected()) DownChannelManager.getInstance().start();
        idleUntil(() -> DownChannelManager.getInstance().isInit() && DownChannelManager.getInstance().isConnected());
        String email = "play" + System.nanoTime() + "@example.com";
        AtomicReference<Integer> ret = new AtomicReference<>();
        QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode(email, ret::set);
        idleUntil(() -> ret.get() != null);
        String code = Files.readAllLines(Paths.get("target/cloud-outbox.txt")).stream()
                .filter(line -> line.contains("to=" + email)).reduce((a, b) -> b).get().replaceAll(".*code=", "");
        ret.set(null);
        QvOpenSDK.getInstance().accountRegisterByEmail(email, "secret1", code, ret::set);
        idleUntil(() -> ret.get() != null);
        ret.set(null);
        UserHelper.getInstance().userLogin(email, "secret1", false, ret::set);
        idleUntil(() -> ret.get() != null && ret.get() == 0);
        for (String uid : new String[]{IPC, NVR}) {
            AtomicReference<QvResult<QvDevice>> bound = new AtomicReference<>();
            QvOpenSDK.getInstance().addDevice(new QvDeviceAddParam.Cloud(uid, uid, "123456", "", false), bound::set);
            idleUntil(() -> bound.get() != null && bound.get().retSuccess());
        }
        FragmentActivity lists = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        lists.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RouterCenter.INSTANCE.navigationFragment("/deviceManage/deviceList")).commitNow();
        idleUntil(() -> DeviceManager.getDevice(IPC) != null && DeviceManager.getDevice(NVR) != null);
    }

    @After
    public void stopHosts() {
        AppVariate.isPreviewJumpPlayback = false;
        if (playback != null) playback.getP().stopAll(false, false);
        DeviceManager.deleteDevice(NVR);
        QvVariates.deleteDevice(NVR);
        cloud.stop();
    }

    static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void p14PlaybackPlaysFromTheChosenTime() {
        long chosen = lastHourMinuteOne();
        QvPlayerCore pc = openPlayback(chosen);
        assertEquals(2, pc.getChannelNo());
        long played = playedAt(pc);
        assertTrue("played from " + (played - chosen) + " ms after the chosen time", played >= chosen && played < chosen + 60000);
    }

    /** P16: a faster speed and pause/resume picked in the playback's bottom menu. */
    @Test
    public void p16SpeedAndPauseFromTheBottomMenu() throws Exception {
        QvPlayerCore pc = openPlayback(lastHourMinuteOne());
        View window = playback.requireView().findViewById(R.id.gv_windows);
        tap(window, window.getWidth() / 2f, window.getHeight() / 2f); // the window played
        playback.requireView().findViewById(R.id.playback_iv_menu_forward_speed).performClick();
        ListView speeds = ShadowDialog.getLatestDialog().findViewById(R.id.lv_data);
        speeds.getAdapter().getView(2, null, speeds).performClick(); // x4
        idleUntil(() -> playback.getVideoPlayer().getSpeedCtrl(0) != null && playback.getVideoPlayer().getSpeedCtrl(0).getSpeedTimes() == 4);
        long from = playedAt(pc);
        Thread.sleep(2000);
        assertTrue("4 times faster", playedAt(pc) - from >= 6000);

        playback.requireView().findViewById(R.id.menu_pause).performClick();
        assertTrue(pc.isPausing());
        long paused = playedAt(pc);
        Thread.sleep(1000);
        assertEquals(paused, playedAt(pc));
        playback.requireView().findViewById(R.id.menu_pause).performClick();
        assertFalse(pc.isPausing());
        idleUntil(() -> playedAt(pc) > paused);
    }

    /** P17: on the picture tab the recorder's channel 2 is picked again in the picker; the window shows the span's pictures, one per alarm recording. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p17PicturesOfTheDay() {
        openPlayback(lastHourMinuteOne());
        playback.requireView().findViewById(R.id.playback_rb_photo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        playback.requireView().findViewById(R.id.adddeviceid).performClick();
        pickChannel(host);
        idleUntil(() -> playback.getPlayWindow().getIvPlayView(0).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) playback.getPlayWindow().getIvPlayView(0).getDrawable()).getBitmap() != null);
        QvSearchMedia pictures = playback.getPicturePlayer().getPictures(0).getQvData();
        assertEquals(1, pictures.getCount()); // the alarm at half past
        assertTrue(new File(AppVariate.getDownloadPicPath(NVR) + pictures.getFileList().get(0).getSaveFileName()).length() > 0);
    }

    /** P14: "+" in the empty window of the playback tab opens the channel picker; the picked channel plays today. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p14PlusInTheEmptyWindowPlaysToday() {
        ActivityController<MainActivity> main = playbackTab();
        tapOnScreen(main.get(), playback.requireView().findViewById(R.id.adddeviceid));
        pickChannel(main);
        QvPlayerCore pc = playing();
        assertEquals(2, pc.getChannelNo());
        assertEquals(QvTimeUtils.milliseconds2String(System.currentTimeMillis()).substring(0, 10),
                QvTimeUtils.milliseconds2String(playedAt(pc)).substring(0, 10));
    }

    /** P14: a channel picked from the bottom menu first, then a time on the search screen: it plays from that time. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p14ChannelPickedFirstThenATime() throws Exception {
        ActivityController<MainActivity> main = playbackTab();
        tapOnScreen(main.get(), playback.requireView().findViewById(R.id.menu_select_channel));
        pickChannel(main);
        QvPlayerCore pc = playing();
        Calendar chosen = Calendar.getInstance(); // minute 1 of today's last full hour, or of its first hour once recorded
        if (chosen.get(Calendar.HOUR_OF_DAY) > 0) chosen.add(Calendar.HOUR_OF_DAY, -1);
        chosen.set(Calendar.MINUTE, 1);
        chosen.set(Calendar.SECOND, 0);
        chosen.set(Calendar.MILLISECOND, 0);
        while (System.currentTimeMillis() < chosen.getTimeInMillis() + 5000) Thread.sleep(1000);
        searchFrom(main, chosen.get(Calendar.HOUR_OF_DAY), 1);
        long from = chosen.getTimeInMillis();
        idleUntil(() -> pc.getPlayerState() == 4 && playedAt(pc) >= from && playedAt(pc) < from + 60000);
    }

    /** P15: once the picked channel plays, the calendar marks the days of the month that have records: each day up to today, none to come. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p15CalendarMarksRecordDaysOnceTheChannelPlays() throws Exception {
        ActivityController<MainActivity> main = playbackTab();
        tapOnScreen(main.get(), playback.requireView().findViewById(R.id.adddeviceid));
        pickChannel(main);
        playing();
        java.lang.reflect.Field marks = com.haibin.calendarview.CalendarView.class.getDeclaredField("schemes");
        marks.setAccessible(true);
        java.util.Map<?, ?> marked = (java.util.Map<?, ?>) marks.get(playback.requireView().findViewById(R.id.playback_calendar_view));
        Calendar today = Calendar.getInstance();
        java.util.function.IntPredicate isMarked = day -> marked.containsKey(
                String.format("%d%02d%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, day));
        idleUntil(() -> java.util.stream.IntStream.rangeClosed(1, today.get(Calendar.DAY_OF_MONTH)).allMatch(isMarked));
        assertTrue(java.util.stream.IntStream.rangeClosed(today.get(Calendar.DAY_OF_MONTH) + 1, today.getActualMaximum(Calendar.DAY_OF_MONTH)).noneMatch(isMarked));
    }

    /** P15: the calendar's "<" tapped before the picked channel's record days are known: the tab stays and the channel plays. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p15MonthChangedBeforeRecordDaysAreKnown() {
        ActivityController<MainActivity> main = playbackTab();
        tapOnScreen(main.get(), playback.requireView().findViewById(R.id.adddeviceid));
        pickChannel(main);
        idleUntil(() -> playback.getVideoPlayer().getQvPc(playback.getPlayWindow().getCurrentPosition()) != null); // the window's player, connecting
        View calendar = playback.requireView().findViewById(R.id.playback_calendar_view);
        int[] at = new int[2];
        calendar.getLocationInWindow(at);
        tap(main.get().getWindow().getDecorView(), at[0] + calendar.getWidth() / 14f, at[1] + calendar.getHeight() / 16f); // the header's "<" (a header, the week days, six weeks)
        assertTrue(playback.isAdded());
        playing();
    }

    /** P14 on a phone-sized screen: the playing picture is seen in the window, not covered by the calendar, time bar or menus. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void p14PictureSeenOnAPhone() {
        ActivityController<MainActivity> main = playbackTab();
        tapOnScreen(main.get(), playback.requireView().findViewById(R.id.adddeviceid));
        pickChannel(main);
        QvPlayerCore pc = playing();
        MyGLSurfaceView picture = (MyGLSurfaceView) pc.getPlayView();
        idleUntil(() -> picture.getFrame() != null);
        tapOnScreen(main.get(), playback.requireView().findViewById(R.id.menu_pause));
        assertTrue(pc.isPausing());
        View screen = main.get().getWindow().getDecorView();
        Bitmap seen = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(seen));
        Bitmap drawn = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(drawn));
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        assertTrue("on the screen", at[1] >= 0 && at[1] + picture.getHeight() <= screen.getHeight() && picture.getHeight() > screen.getHeight() / 4);
        int same = 0;
        for (int y = 0; y < drawn.getHeight(); y += 4) {
            for (int x = 0; x < drawn.getWidth(); x += 4) {
                if (seen.getPixel(at[0] + x, at[1] + y) == drawn.getPixel(x, y)) same++;
            }
        }
        int all = ((drawn.getHeight() + 3) / 4) * ((drawn.getWidth() + 3) / 4);
        assertTrue(same + " of " + all + " points of the picture seen", same >= all * 9 / 10);
    }

    /** P1/P14: the window's label follows its state: "Playing" once the picked channel plays, no longer "Connecting" after a search that found nothing. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p14WindowLabelFollowsItsState() {
        ActivityController<MainActivity> main = playbackTab();
        tapOnScreen(main.get(), playback.requireView().findViewById(R.id.adddeviceid));
        pickChannel(main);
        playing();
        TextView label = playback.requireView().findViewById(R.id.gv_windows).findViewById(R.id.device_name);
        idleUntil(() -> label.getText().toString().endsWith(main.get().getString(R.string.playing)));
        searchFrom(main, 23, 59); // nothing is recorded at 23:59
        idleUntil(() -> main.get().getString(R.string.core_ret_no_record).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(label.getText().toString(), label.getText().toString().contains(main.get().getString(R.string.connecting)));
    }

    /** P14: the time bar dragged while the picked channel's search has not answered, and again after a search that found nothing: the app keeps running. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p14TimeBarDraggedBeforeAResultAndAfterNoRecordings() {
        ActivityController<MainActivity> main = playbackTab();
        tapOnScreen(main.get(), playback.requireView().findViewById(R.id.adddeviceid));
        pickChannel(main);
        idleUntil(() -> playback.getVideoPlayer().isSearchingArray.get(0));
        dragTimeBar(main.get()); // the search not answered yet
        playing();
        searchFrom(main, 23, 59);
        idleUntil(() -> main.get().getString(R.string.core_ret_no_record).equals(ShadowToast.getTextOfLatestToast()));
        dragTimeBar(main.get());
        assertFalse(main.get().isFinishing());
    }

    /** P17: in picture playback the bottom menu's next picture shows the recorder's next picture of the day, its previous the one before. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p17NextAndPreviousPictureFromTheBottomMenu() {
        ActivityController<MainActivity> main = playbackTab();
        tapOnScreen(main.get(), playback.requireView().findViewById(R.id.playback_rb_photo));
        tapYesterday(main.get()); // a whole day's pictures, one each half past
        tapOnScreen(main.get(), playback.requireView().findViewById(R.id.adddeviceid));
        pickChannel(main);
        idleUntil(() -> shown() != null);
        Bitmap first = shown();
        QvSearchMedia pictures = playback.getPicturePlayer().getPictures(0).getQvData();
        assertEquals(24, pictures.getCount());
        TextView label = playback.requireView().findViewById(R.id.gv_windows).findViewById(R.id.device_name);
        tapOnScreen(main.get(), playback.requireView().findViewById(R.id.playback_iv_menu_next_photo));
        idleUntil(() -> label.getText().toString().endsWith("2/" + pictures.getCount()) && shown() != first);
        assertTrue(new File(AppVariate.getDownloadPicPath(NVR) + pictures.getFileList().get(1).getSaveFileName()).length() > 0);
        Bitmap second = shown();
        assertFalse(second.sameAs(first));
        tapOnScreen(main.get(), playback.requireView().findViewById(R.id.playback_iv_menu_pre_photo));
        idleUntil(() -> label.getText().toString().endsWith("1/" + pictures.getCount()) && shown() != second);
        assertTrue(shown().sameAs(first));
    }

    /** P17: picture playback goes on by itself, each picture a second with its number on the label and its time on the time bar; pause holds, resume goes on, the last picture ends it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void p17PicturesPlayOnByThemselves() {
        ActivityController<MainActivity> main = playbackTab();
        tapOnScreen(main.get(), playback.requireView().findViewById(R.id.playback_rb_photo));
        tapYesterday(main.get()); // a whole day's pictures, at any time of day
        tapOnScreen(main.get(), playback.requireView().findViewById(R.id.adddeviceid));
        pickChannel(main);
        idleUntil(() -> shown() != null);
        QvSearchMedia pictures = playback.getPicturePlayer().getPictures(0).getQvData();
        int n = pictures.getCount();
        TextView label = playback.requireView().findViewById(R.id.gv_windows).findViewById(R.id.device_name);
        TimeScaleShaft bar = playback.requireView().findViewById(R.id.scalePanel);
        for (int i = 1; i <= n; i++) {
            String number = i + "/" + n;
            idleUntil(() -> label.getText().toString().endsWith(number));
            assertEquals(pictures.getFileList().get(i - 1).getStartTime().toCalendar().getTimeInMillis(), bar.getCurrentCalendar().getTimeInMillis());
            if (i == 3) tapOnScreen(main.get(), playback.requireView().findViewById(R.id.menu_pause)); // held
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 3 || i == n ? 5000 : 800)); // a picture stays a second; the last ends it
            assertTrue(label.getText().toString(), label.getText().toString().endsWith(number));
            if (i == 3) tapOnScreen(main.get(), playback.requireView().findViewById(R.id.menu_pause)); // goes on
        }
    }

    /** Yesterday tapped in the calendar, its month shown first by a tap on the calendar's "<". */
    private void tapYesterday(Activity activity) {
        View calendar = playback.requireView().findViewById(R.id.playback_calendar_view);
        int[] at = new int[2];
        calendar.getLocationInWindow(at);
        float cellWidth = calendar.getWidth() / 7f, cellHeight = calendar.getHeight() / 8f; // a header, the week days, six weeks
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        if (day.get(Calendar.DAY_OF_MONTH) > Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
            tap(activity.getWindow().getDecorView(), at[0] + cellWidth / 2, at[1] + cellHeight / 2);
        }
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        tap(activity.getWindow().getDecorView(), at[0] + cellWidth * (cell % 7 + 0.5f), at[1] + cellHeight * (cell / 7 + 2.5f));
    }

    /** The picture a window's image view shows. */
    private Bitmap shown() {
        android.widget.ImageView view = playback.getPlayWindow().getIvPlayView(0);
        return view != null && view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                ? ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** The time bar dragged by a finger, from its middle a fifth of its width to the left. */
    private void dragTimeBar(Activity activity) {
        View bar = playback.requireView().findViewById(R.id.scalePanel);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getWidth() / 2f, y = at[1] + bar.getHeight() / 2f;
        View decor = activity.getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x - bar.getWidth() / 5f, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x - bar.getWidth() / 5f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The bottom menu's search screen: a time picked on it, handed back to the playback tab. */
    private void searchFrom(ActivityController<MainActivity> main, int hour, int minute) {
        tapOnScreen(main.get(), playback.requireView().findViewById(R.id.menu_search_param));
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertTrue("the search screen opened", open != null && SelectPlaybackSearchParamActivity.class.getName().equals(open.getComponent().getClassName()));
        SelectPlaybackSearchParamActivity search = Robolectric.buildActivity(SelectPlaybackSearchParamActivity.class, open).setup().visible().get();
        TimePicker time = search.findViewById(R.id.timePicker);
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        tapOnScreen(search, search.findViewById(R.id.to_playback));
        main.pause();
        shadowOf(main.get()).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        main.resume();
    }

    /** The app started again from the launcher on the phone's screen, its playback tab picked in the drawer. */
    private ActivityController<MainActivity> playbackTab() {
        ClickFilter.filter(View.NO_ID); // an earlier test's last tap, on a clock that started again, is no double tap
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().visible();
        View guide = main.get().findViewById(R.id.iv_guide);
        if (guide.getVisibility() == View.VISIBLE) tapOnScreen(main.get(), guide);
        main.get().toggleDrawer(true);
        slide(main.get());
        RecyclerView menu = main.get().findViewById(R.id.rv_main_menu);
        tapOnScreen(main.get(), menu.findViewHolderForAdapterPosition(1).itemView);
        slide(main.get());
        if (guide.getVisibility() == View.VISIBLE) {
            tapOnScreen(main.get(), guide); // the tab's guide, shown on its first visit
            slide(main.get());
        }
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PlaybackFragmentQv && f.isVisible()) playback = (PlaybackFragmentQv) f;
        }
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // screens started before the tab showed
        }
        return main;
    }

    /** The channel picker that the screen opened: the recorder among the account's devices, then its channel 2 in the list, each tapped by its name; the pick handed back. */
    private static void pickChannel(ActivityController<? extends Activity> screen) {
        Intent open = shadowOf(screen.get()).getNextStartedActivity();
        assertTrue("the channel picker opened", open != null && SelectChannelActivity.class.getName().equals(open.getComponent().getClassName()));
        SelectChannelActivity picker = Robolectric.buildActivity(SelectChannelActivity.class, open).setup().visible().get();
        tapOnScreen(picker, picker.findViewById(R.id.tv_current_device)); // the account's devices
        tapText(picker, picker.findViewById(R.id.rv_device_list), NVR);
        tapOnScreen(picker, picker.findViewById(R.id.iv_channel_show_mode)); // grid → list
        tapText(picker, picker.findViewById(R.id.rv_channel_list), NVR + ":2");
        assertTrue(picker.isFinishing());
        screen.pause();
        shadowOf(screen.get()).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        screen.resume();
    }

    /** A tap on the text that a list shows, once it shows it. */
    private static void tapText(Activity activity, RecyclerView list, String text) {
        ArrayList<View> found = new ArrayList<>();
        idleUntil(() -> {
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        tapOnScreen(activity, found.get(0));
    }

    /** The selected window's player, once it plays. */
    private QvPlayerCore playing() {
        int pos = playback.getPlayWindow().getCurrentPosition();
        idleUntil(() -> playback.getVideoPlayer().getQvPc(pos) != null && playback.getVideoPlayer().getQvPc(pos).getPlayerState() == 4);
        return playback.getVideoPlayer().getQvPc(pos);
    }

    /** A tap where the view shows on the screen, dispatched from the window as a finger's. */
    public static void tapOnScreen(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(activity.getWindow().getDecorView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** The drawer slides as it is drawn, frame by frame. */
    public static void slide(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void tap(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A minute into the recorder's last full hourly recording (the first ten minutes of each hour). */
    private static long lastHourMinuteOne() {
        Calendar hour = Calendar.getInstance();
        hour.add(Calendar.HOUR_OF_DAY, -1);
        hour.set(Calendar.MINUTE, 1);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        return hour.getTimeInMillis();
    }

    /** The playback tab by its route, on the recorder's channel 2 for an hour from chosen; its player once it plays. */
    private QvPlayerCore openPlayback(long chosen) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("devicelist", new ArrayList<>(java.util.List.of(new ChannelCard(DeviceManager.getSubChannel(NVR, 2)))));
        args.putSerializable("searchParam", new SearchParam(0xFF, QvTimeUtils.milliseconds2String(chosen),
                QvTimeUtils.milliseconds2String(chosen + 3600000)));
        AppVariate.isPreviewJumpPlayback = true; // the route's channels and search come from its arguments
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment fragment = RouterCenter.INSTANCE.navigationFragment("/play/remotePlayBack");
        fragment.setArguments(args);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        playback = (PlaybackFragmentQv) fragment;
        idleUntil(() -> playback.getVideoPlayer().getQvPc(0) != null && playback.getVideoPlayer().getQvPc(0).getPlayerState() == 4);
        return playback.getVideoPlayer().getQvPc(0);
    }

    private static long playedAt(QvPlayerCore pc) {
        return pc.getCurrentPlayTime().toCalendar().getTimeInMillis();
    }

    @Test
    public void p18p19DownloadListedWithItsFile() {
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        QvSearchParam span = new QvSearchParam(1, 0, 0, 0, new QvDateTime(hour.getTimeInMillis()),
                new QvDateTime(hour.getTimeInMillis() + 20000));
        String dir = AppVariate.getVideoPath();
        assertTrue(DownloadManager.INSTANCE.addTask(DeviceManager.getSubChannelList(NVR).get(0), dir, span));
        idleUntil(() -> DownloadManager.INSTANCE.getDownloadedList().size() == 1);
        IDownloadTask task = DownloadManager.INSTANCE.getDownloadedList().get(0);
        assertTrue(new File(task.getFilePath()).length() > 0);
        assertFalse(DownloadManager.INSTANCE.getDownloadingList().contains(task));

        // the list screen: its "downloaded" tab (the second) shows the one file, "downloading" none
        FileDownloadListActivity list = Robolectric.buildActivity(FileDownloadListActivity.class).setup().visible().get();
        idleUntil(() -> list.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView[] tabs = new RecyclerView[2];
        for (androidx.fragment.app.Fragment tab : list.getSupportFragmentManager().getFragments()) {
            tabs[tab.requireArguments().getInt("type")] = tab.requireView().findViewById(com.taltalia.core.R.id.rv_list);
        }
        RecyclerView downloading = tabs[0], downloaded = tabs[1];
        // each list ends with one more row after its files
        idleUntil(() -> downloaded.getAdapter().getItemCount() == 2);
        assertEquals(1, downloading.getAdapter().getItemCount());
    }
}
