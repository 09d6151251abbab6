/*
 * Drives the app's alarm screens end to end under Robolectric, with a fresh cloud server and
 * camera server for every test. Setup launches the app from its launcher intent, registers and
 * logs in an account, binds the recorder and widens it to four channels. Each test then makes
 * alarms through the alarm core's test-message call and checks the list, filter and setting
 * screens against what queryAlarmInfo reads back from the server. All asynchronous steps go
 * through await, which keeps idling the main looper until a condition holds or thirty seconds
 * pass. The helpers open screens, follow the activities they start, tap views and record calls to
 * the main service.
 */
package com.taltalia.eye.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.common.helper.RouterCenter;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.export.service.MainService;
import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.alarm.entity.AlarmEvent;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.entity.AlarmMsgFilter;
import com.taltalia.eye.alarm.ui.view.AlarmSettingDetailActivity;
import com.taltalia.eye.alarm.ui.view.SelectAlarmMsgChannelActivity;
import com.taltalia.eye.alarm.ui.view.SelectAlarmMsgFilterActivity;
import com.taltalia.eye.alarm.ui.view.SelectAlarmTypeActivity;
import com.taltalia.eye.alarm.ui.view.fragment.AlarmMsgListFragment;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.push.fcm.FcmPushMessageService;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

/**
 * L1–L3: the alarm tab's list, its filters and the per-channel push settings, against the cloud's
 * alarm server and the camera stand-ins in this process; the app is started from its launcher and
 * logged in with the 4-channel recorder bound, whose alarms the cloud makes by test message.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
    /**
     * Serial of the bound recorder; it also addresses test alarms and sub-channel lookups in
     * DeviceManager.
     */
    static final String NVR = "QVNVR00000004";
    private CloudServer cloud;
    private final CameraServer camera = new CameraServer();
    /**
     * Temp file the cloud writes its mails into; setup reads the verification code back from its
     * last line.
     */
    private File outbox;
    private Application app;

    @Before
    public void startAndLogin() throws Exception {
        // A new outbox per test, so the mail lines read below come from this run only.
        outbox = File.createTempFile("cloud-outbox", ".txt");
        // The path is published as a system property before the cloud server is constructed on the
        // next line.
        System.setProperty("cloud.outbox", outbox.getPath());
        cloud = new CloudServer();
        // Listens on the app's configured server port, so the app's own cloud calls reach this
        // server.
        cloud.start(AppConfig.QV_SERVER_PORT);
        camera.start(0);
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the launcher screen through its lifecycle; the wait below only needs it to
        // have started some next activity.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        await("launcher hands on", () -> shadowOf(start).peekNextStartedActivity() != null);
        // The account calls below wait until the down channel is both initialised and connected.
        await("down channel", () -> DownChannelManager.getInstance().isInit() && DownChannelManager.getInstance().isConnected());

        // Holds each callback's result code; it is reset to null between steps so each await waits
        // for its own callback, not an earlier one.
        AtomicReference<Integer> ret = new AtomicReference<>();
        QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode("al@example.com", ret::set);
        await("code sent", () -> ret.get() != null);
        ret.set(null);
        List<String> mails = Files.readAllLines(outbox.toPath());
        // The code is the last mail line with everything up to and including "code=" removed, then
        // trimmed; a line ending in "code=123456 " gives "123456".
        QvOpenSDK.getInstance().accountRegisterByEmail("al@example.com", "secret1",
                mails.get(mails.size() - 1).replaceAll(".*code=", "").trim(), ret::set);
        await("registered", () -> ret.get() != null);
        ret.set(null);
        UserHelper.getInstance().userLogin("al@example.com", "secret1", false, ret::set);
        await("logged in", () -> ret.get() != null);
        AtomicReference<QvResult<QvDevice>> bound = new AtomicReference<>();
        // Only the callback's arrival is awaited; the bind result itself is not checked.
        QvOpenSDK.getInstance().addDevice(new QvDeviceAddParam.Cloud(NVR, "Yard", "123456", "", false), bound::set);
        await("bound", () -> bound.get() != null);
        // The subscription ignores both result and error; the next await is what waits for the
        // list to reach DeviceManager.
        SdkDeviceCoreHelper.getInstance().queryDeviceList(true).subscribe(r -> { }, e -> { });
        await("device listed", () -> DeviceManager.getDevice(NVR) != null);
        // The cloud lists every device with one channel; the recorder has four.
        DeviceManager.getDevice(NVR).setChannelNum(4);
    }

    @After
    public void stopHosts() {
        // Both servers are stopped after every test, so the next setup can start the cloud on the
        // same fixed port again.
        camera.stop();
        cloud.stop();
    }

    @Test
    public void l1ListNewestFirstMoreReadDeleteAndDetail() throws Exception {
        // i % 4 spreads seventeen alarms over channels 1 to 4 (i = 0 gives 1, i = 4 gives 1
        // again), all with event 2.
        for (int i = 0; i < 17; i++) alarm(1 + i % 4, 2);
        AlarmMsgListFragment fragment = openList();
        ListView list = fragment.getView().findViewById(R.id.lv_alarm);
        // Seventeen alarms, but the first page holds fifteen, which leaves two for the load-more
        // step.
        await("first page", () -> list.getAdapter().getCount() == 15);
        for (int i = 0; i < 14; i++) {
            // Ids are read as integers and must fall strictly from each row to the next, so row 0
            // is the newest alarm.
            assertTrue("newest first", Integer.parseInt(((AlarmInfo) list.getAdapter().getItem(i)).getId())
                    > Integer.parseInt(((AlarmInfo) list.getAdapter().getItem(i + 1)).getId()));
        }

        // Scrolls to the last loaded row so the drag below is taken as a pull for more rather than
        // a refresh.
        list.setSelection(14);
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = fragment.getView().findViewById(R.id.out_refreshview);
        long t = SystemClock.uptimeMillis();
        // A drag upward from y 300 to y 150 with no ACTION_UP; the count reaching 17 shows the two
        // remaining alarms were fetched.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
        await("more on scroll", () -> list.getAdapter().getCount() == 17);

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        AlarmInfo first = (AlarmInfo) list.getAdapter().getItem(0);
        row(list, 0).performClick();
        // The server lists newest first, so its first item is the alarm behind row 0; a message
        // state of 1 marks it read after the click.
        await("read on the server", () -> serverAlarms().get(0).getMsgState() == 1);
        assertNotNull("detail dialog", ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_alarm_playBackFrg));

        // The detail hands the alarm's channel and time to the main screen.
        List<Object[]> calls = recordMainService(fragment);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_alarm_playBackFrg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each record is the method name followed by its arguments, so index 1 is the card list
        // and index 3 is the call's third argument, the alarm time.
        assertEquals("switchPlaybackFragment", calls.get(0)[0]);
        ChannelCard card = (ChannelCard) ((List<?>) calls.get(0)[1]).get(0);
        assertEquals(NVR, card.getCid());
        assertEquals(first.getChNum(), card.getChannelNo());
        assertEquals(first.getTime(), calls.get(0)[3]);

        // The id is read after the long click and before the confirm, while row 1 still holds the
        // alarm to be deleted.
        row(list, 1).performLongClick();
        String second = ((AlarmInfo) list.getAdapter().getItem(1)).getId();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Both the server and the adapter must drop to sixteen, so the delete has to reach the
        // server and also update the list.
        await("one deleted", () -> serverAlarms().size() == 16 && list.getAdapter().getCount() == 16);
        for (QvAlarmMsgItem item : serverAlarms()) assertFalse(second.equals(item.getId()));

        ((CommonTitleBar) fragment.getView().findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        // The title bar's right button asks to delete every alarm; confirming must empty both the
        // server and the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await("all deleted", () -> serverAlarms().isEmpty() && list.getAdapter().getCount() == 0);
    }

    @Test
    public void l2FilterByChannelAndType() throws Exception {
        // The two channel-2 alarms come first, so they are the oldest and the newest page does not
        // show them; the filter has to find them on the server.
        alarm(2, 2);
        alarm(2, 3);
        for (int i = 0; i < 15; i++) alarm(1, 2); // the newest page holds channel 1 only
        AlarmMsgListFragment fragment = openList();
        ListView list = fragment.getView().findViewById(R.id.lv_alarm);
        await("first page", () -> list.getAdapter().getCount() == 15);

        fragment.getView().findViewById(R.id.iv_search).performClick();
        // started() finds the intent the search icon fired, and the filter screen is built from
        // that intent.
        SelectAlarmMsgFilterActivity filter = Robolectric.buildActivity(SelectAlarmMsgFilterActivity.class,
                started(fragment.getActivity(), SelectAlarmMsgFilterActivity.class)).setup().visible().get();
        filter.findViewById(R.id.rl_channel).performClick();
        // The channel screen lists the devices afresh from the cloud, which gives the recorder one
        // channel, so its pick of channel 2 is handed back as it makes it.
        AlarmMsgFilter picked = new AlarmMsgFilter();
        picked.setDeviceId(NVR);
        picked.setNodeName(DeviceManager.getSubChannel(NVR, 2).getName());
        picked.setChannelNo(2);
        // Feeds the filter screen the channel pick as if the channel screen had returned it, under
        // the same extra key the filter's own result uses.
        shadowOf(filter).receiveResult(started(filter, SelectAlarmMsgChannelActivity.class), 201,
                new Intent().putExtra("alarmMsgFilter", (android.os.Parcelable) picked));

        filter.findViewById(R.id.rl_channel_type).performClick();
        Intent toType = started(filter, SelectAlarmTypeActivity.class);
        SelectAlarmTypeActivity types = Robolectric.buildActivity(SelectAlarmTypeActivity.class, toType).setup().visible().get();
        // The first cl_background in the screen is the "all" row, and clicking it turns every type
        // off before a single type is turned back on.
        types.findViewById(R.id.cl_background).performClick(); // all off
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) types.findViewById(R.id.rv_list)).getChildAt(1).findViewById(R.id.cl_background).performClick(); // type 3
        ((CommonTitleBar) types.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        // The type screen's result intent is handed back to the filter screen as the answer to the
        // intent that opened it.
        shadowOf(filter).receiveResult(toType, Activity.RESULT_OK, shadowOf(types).getResultIntent());

        filter.findViewById(R.id.alarm_bt_search).performClick();
        // The filter's result goes straight to the fragment, which must then query the server with
        // channel 2 and type 3.
        fragment.onActivityResult(0xca, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // Of the seventeen alarms only the one on channel 2 with event 3 matches both conditions.
        await("one alarm: channel 2, type 3", () -> list.getAdapter().getCount() == 1);
        AlarmInfo only = (AlarmInfo) list.getAdapter().getItem(0);
        assertEquals(2, only.getChNum());
        assertEquals(3, only.getEvent());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void l2TypeAloneReachesEveryAlarmOfTheTypeThroughMore() {
        // Each round adds one type-3 alarm and four type-2 alarms, so thirty-five alarms in all;
        // pages of fifteen hold three rounds each.
        for (int i = 0; i < 7; i++) {
            alarm(1, 3);
            for (int channel = 1; channel <= 4; channel++) alarm(channel, 2); // three of type 3 in each page of 15
        }
        AlarmMsgListFragment fragment = openList();
        ListView list = fragment.getView().findViewById(R.id.lv_alarm);
        // The tall screen qualifier gives the views real sizes, which tap() asserts before it
        // touches them.
        await("first page", () -> list.getAdapter().getCount() == 15);

        fragment.getView().findViewById(R.id.iv_search).performClick();
        SelectAlarmMsgFilterActivity filter = Robolectric.buildActivity(SelectAlarmMsgFilterActivity.class,
                started(fragment.getActivity(), SelectAlarmMsgFilterActivity.class)).setup().visible().get();
        filter.findViewById(R.id.rl_channel_type).performClick();
        Intent toType = started(filter, SelectAlarmTypeActivity.class);
        SelectAlarmTypeActivity types = Robolectric.buildActivity(SelectAlarmTypeActivity.class, toType).setup().visible().get();
        // Taps go through the root view's touch dispatch rather than performClick, so the row's
        // own touch handling must select it.
        tap(types.findViewById(R.id.cl_background)); // "All": every type off
        tap(((RecyclerView) types.findViewById(R.id.rv_list)).getChildAt(1).findViewById(R.id.tv_type));
        assertEquals("Video blocked", ((TextView) ((RecyclerView) types.findViewById(R.id.rv_list)).getChildAt(1)
                .findViewById(R.id.tv_type)).getText().toString());
        ((CommonTitleBar) types.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        shadowOf(filter).receiveResult(toType, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        filter.findViewById(R.id.alarm_bt_search).performClick();
        fragment.onActivityResult(0xca, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // Only the type filter is set, so the first fifteen alarms yield their three type-3
        // alarms.
        await("the first page's three", () -> list.getAdapter().getCount() == 3);

        // Later pages of fifteen, fifteen and five alarms hold three, three and one type-3 alarm,
        // so the count goes 3, 6, 7.
        for (int more : new int[]{6, 7}) {
            list.setSelection(list.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            View refresh = fragment.getView().findViewById(R.id.out_refreshview);
            long t = SystemClock.uptimeMillis();
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
            // Unlike the first test, this drag ends with ACTION_UP, and each pass must add only
            // the type-3 alarms of the next server page.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 150, 0));
            await(more + " after more", () -> list.getAdapter().getCount() == more);
        }
        // All seven rows, across three pages, must carry event 3.
        for (int i = 0; i < 7; i++) assertEquals(3, ((AlarmInfo) list.getAdapter().getItem(i)).getEvent());
    }

    @Test
    public void l2RangeLongerThanThreeDaysIsCut() {
        SelectAlarmMsgFilterActivity filter = Robolectric.buildActivity(SelectAlarmMsgFilterActivity.class,
                new Intent(app, SelectAlarmMsgFilterActivity.class)).setup().get();
        Calendar end = Calendar.getInstance();
        end.set(2026, Calendar.DECEMBER, 10, 12, 0, 0);
        // The row clicked before each correctStartAndEndTime call picks which bound the call sets,
        // as the assertions bear out.
        filter.findViewById(R.id.alarm_rl_end_time).performClick();
        filter.correctStartAndEndTime(end.getTime());
        Calendar begin = (Calendar) end.clone();
        // The begin goes five days before the end, more than the three-day span the search allows.
        begin.add(Calendar.DAY_OF_MONTH, -5);
        filter.findViewById(R.id.alarm_rl_start_time).performClick();
        filter.correctStartAndEndTime(begin.getTime());
        filter.findViewById(R.id.alarm_bt_search).performClick();
        AlarmMsgFilter chosen = shadowOf(filter).getResultIntent().getParcelableExtra("alarmMsgFilter");
        // The begin is kept as chosen, and the end is pulled in to three days after it.
        assertEquals("2026-12-05 12:00:00", chosen.getBeginTime());
        assertEquals("the end moves to three days after the begin", "2026-12-08 12:00:00", chosen.getEndTime());
    }

    @Test
    public void l3PushOffForAChannelStopsItsNotificationsAndEventsHold() throws Exception {
        AlarmSettingDetailActivity one = openSetting(1);
        CheckBox push = one.findViewById(R.id.cb_push);
        // The checkbox turns on once the channel's push state has come back from the server; only
        // then is it clicked off.
        await("push state queried", push::isChecked);
        push.performClick();
        save(one);

        AlarmSettingDetailActivity two = openSetting(2);
        ListView events = two.findViewById(R.id.alarm_lv_alarm_event);
        // Channel 2 lists three events; clicking position 1 turns off the second, event 3.
        await("events listed", () -> events.getAdapter() != null && events.getAdapter().getCount() == 3);
        events.performItemClick(null, 1, 0); // the second event, 3, off
        save(two);

        // Drains the account's pending pushes, so the next take holds only those made by the three
        // alarms below.
        cloud.takePushes(SDKVariates.ACCOUNT_ID);
        // Channel 1's push is off and channel 2's event 3 is off, so of these three alarms only
        // channel 2's event 2 should push.
        alarm(1, 2);
        alarm(2, 3);
        alarm(2, 2);
        List<String> pushes = cloud.takePushes(SDKVariates.ACCOUNT_ID);
        for (String json : pushes) {
            // Each push body is handed to the FCM service the way a delivered alarm push would be.
            Intent intent = new Intent(app, FcmPushMessageService.class).putExtra("push_type", "alarm").putExtra("push_data", json);
            Robolectric.buildService(FcmPushMessageService.class, intent).create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pushes.toString(), 1, pushes.size());
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, nm.size());
        // The notification's tap intent must carry channel 2, the one channel and event that still
        // push.
        Intent tap = shadowOf(nm.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("2", String.valueOf(tap.getExtras().get("push_channel_no")));

        AlarmSettingDetailActivity again = openSetting(2);
        ListView held = again.findViewById(R.id.alarm_lv_alarm_event);
        await("events listed", () -> held.getAdapter() != null && held.getAdapter().getCount() == 3);
        // Only event 3 was switched off, so event at index 0 stays on and channel 2's push box
        // stays checked.
        await("chosen events queried", () -> !((AlarmEvent) held.getAdapter().getItem(1)).isEnable());
        assertTrue(((AlarmEvent) held.getAdapter().getItem(0)).isEnable());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_push)).isChecked());
        CheckBox off = openSetting(1).findViewById(R.id.cb_push);
        // Channel 1's box starts and stays unchecked, so no state change shows the query is done;
        // a fixed 1.5 s wait is given before checking it.
        long queried = System.currentTimeMillis() + 1500;
        await("channel 1 queried", () -> System.currentTimeMillis() > queried);
        assertFalse("channel 1 stays off", off.isChecked());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void l3EveryEventOffHoldsAndStopsThatChannelsPushes() {
        AlarmSettingDetailActivity four = openSetting(4);
        await("push state queried", ((CheckBox) four.findViewById(R.id.cb_push))::isChecked);
        // The all-types box turns every event of channel 4 off at once.
        four.findViewById(R.id.alarm_cb_type_all).performClick(); // every event off
        save(four);

        cloud.takePushes(SDKVariates.ACCOUNT_ID);
        alarm(4, 2);
        // With every event of channel 4 off, only channel 3's alarm may reach the push queue.
        alarm(3, 2);
        List<String> pushes = cloud.takePushes(SDKVariates.ACCOUNT_ID);
        assertEquals(pushes.toString(), 1, pushes.size());
        assertTrue(pushes.get(0), pushes.get(0).contains("\"channelNo\":3"));

        AlarmSettingDetailActivity again = openSetting(4);
        ListView held = again.findViewById(R.id.alarm_lv_alarm_event);
        await("every event shown off", () -> held.getAdapter() != null && held.getAdapter().getCount() == 3
                && !((AlarmEvent) held.getAdapter().getItem(0)).isEnable() && !((AlarmEvent) held.getAdapter().getItem(1)).isEnable()
                && !((AlarmEvent) held.getAdapter().getItem(2)).isEnable());
        // Once reopened, the all box is unchecked and push also reads off, although only the
        // events were turned off.
        assertFalse(((CheckBox) again.findViewById(R.id.alarm_cb_type_all)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_push)).isChecked());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void l1EventNamesReadAsMotionDetectionAndAlarmInput() {
        alarm(1, 2);
        // Newest first puts event 5 in row 0 and event 2 in row 1, which fixes the order of the
        // two label checks.
        alarm(4, 5);
        ListView list = openList().getView().findViewById(R.id.lv_alarm);
        await("both listed", () -> list.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alarm input", ((TextView) row(list, 0).findViewById(R.id.tv_item_alarm_type)).getText().toString());
        assertEquals("Motion detection", ((TextView) row(list, 1).findViewById(R.id.tv_item_alarm_type)).getText().toString());
    }

    private AlarmSettingDetailActivity openSetting(int channel) {
        // Sub-channels 2 to 4 exist because setup widened the recorder to four channels.
        Intent intent = new Intent(app, AlarmSettingDetailActivity.class)
                .putExtra("channel_card", (android.os.Parcelable) new ChannelCard(DeviceManager.getSubChannel(NVR, channel)));
        return Robolectric.buildActivity(AlarmSettingDetailActivity.class, intent).setup().visible().get();
    }

    private void save(AlarmSettingDetailActivity screen) {
        // Clearing toasts first means the await below matches only the toast raised by this save.
        ShadowToast.reset();
        ((CommonTitleBar) screen.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        await("saved", () -> screen.getString(R.string.key_config_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    private AlarmMsgListFragment openList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        Fragment fragment = RouterCenter.INSTANCE.navigationFragment("/alarm/alarmList");
        // commitNow attaches the fragment at once, so its view exists when callers look up its
        // list.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (AlarmMsgListFragment) fragment;
    }

    /** The next activity started from the screen of that class (earlier launches are passed over). */
    private static Intent started(Activity from, Class<?> cls) {
        AtomicReference<Intent> found = new AtomicReference<>();
        await(cls.getSimpleName() + " started", () -> {
            // Intents are taken one by one until a match; non-matching ones are consumed, and
            // later ones stay queued for the next call.
            for (Intent i; found.get() == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (cls.getName().equals(i.getComponent().getClassName())) found.set(i);
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** A finger's tap at the middle of the view, as the window hands it down. */
    private static void tap(View view) {
        assertTrue("laid out", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates, sent through the root view so the touch passes through
        // every parent on its way down.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view of the list's position, as laid out. */
    private static View row(ListView list, int position) {
        // Only visible rows have child views, so the position is offset by the first visible one;
        // position 3 with row 2 first visible is child 1. The row's second child is returned.
        return ((ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition())).getChildAt(1);
    }

    /** Puts a recorder of the MainService calls in place of the main screen's service. */
    private static List<Object[]> recordMainService(AlarmMsgListFragment fragment) throws Exception {
        List<Object[]> calls = new ArrayList<>();
        // The field is private, so it is reached by reflection and made accessible before it is
        // read or replaced.
        Field field = AlarmMsgListFragment.class.getDeclaredField("mainService");
        field.setAccessible(true);
        assertNotNull("the router hands the fragment the main screen's service", field.get(fragment));
        field.set(fragment, Proxy.newProxyInstance(MainService.class.getClassLoader(), new Class<?>[]{MainService.class},
                (proxy, method, args) -> {
                    List<Object> call = new ArrayList<>();
                    call.add(method.getName());
                    // args is null for methods with no parameters, and then only the method name
                    // is recorded.
                    if (args != null) call.addAll(java.util.Arrays.asList(args));
                    calls.add(call.toArray());
                    // Methods returning boolean answer true and all others get null, so no call
                    // into the main screen's real code runs.
                    return method.getReturnType() == boolean.class ? true : null;
                }));
        return calls;
    }

    /** A test message of the alarm server: an alarm of the recorder's channel. */
    private void alarm(int channel, int event) {
        serverAlarms();
        // blockingFirst waits for the server's answer; a result of 0 means the test alarm was
        // made.
        assertEquals(0, (int) QvAlarmCore.getInstance().alarmSendTestMessage(SDKVariates.ACCOUNT_ID, NVR, event, channel).blockingFirst());
    }

    /** The alarms the alarm server holds for the account, in its order. */
    private static List<QvAlarmMsgItem> serverAlarms() {
        // Page 0 with up to 100 items and no channel, type or time filter gives every alarm this
        // account holds.
        return QvAlarmCore.getInstance().queryAlarmInfo(SDKVariates.ACCOUNT_ID, 0, 100, (List<String>) null, null, "", "")
                .blockingFirst().getList();
    }

    static void await(String what, BooleanSupplier done) {
        // A thirty-second deadline; between checks the main looper is idled and the thread sleeps
        // 20 ms so background replies can arrive.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the deadline, so a timeout fails with the
        // step's name as its message.
        assertTrue(what, done.getAsBoolean());
    }
}
