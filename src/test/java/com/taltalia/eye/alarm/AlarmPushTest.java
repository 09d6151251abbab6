/*
 * Checks end to end, under Robolectric, that an alarm push becomes a notification whose tap lands
 * on the alarm list. A cloud server and a camera server start before each test and stop after it.
 * The launcher screen runs past its timed start, a device is stored locally, and two pushes go
 * through the FCM service. The test then reads the posted notifications and follows the alarm
 * notification's tap intent through CacheActivity to the MainActivity intent it starts. Finally it
 * hands that intent to a live MainActivity and checks which fragment it shows.
 */
package com.taltalia.eye.alarm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.taltalia.core.start.StartActivity;
import com.taltalia.core.ui.activity.CacheActivity;
import com.taltalia.eye.main.ui.view.MainActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.push.fcm.FcmPushMessageService;

import androidx.fragment.app.Fragment;

import com.taltalia.eye.alarm.ui.view.fragment.AlarmMsgListFragment;
import com.taltalia.eye.publico.common.AppVariate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L4: a pushed alarm makes a notification whose tap opens the main screen at that alarm. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushTest {
    private final CloudServer cloud = new CloudServer();
    private final CameraServer camera = new CameraServer();

    @Before
    public void startHosts() throws Exception {
        // The cloud port comes from the system property eye.cloud.port when it is set, else 8000.
        cloud.start(Integer.getInteger("eye.cloud.port", 8000));
        camera.start(0);
    }

    @After
    public void stopHosts() {
        // Stops the hosts in the reverse of their start order.
        camera.stop();
        cloud.stop();
    }

    /**
     * Sends one push through the real service path. The type and JSON body ride as extras, and the
     * service is created and given a single start command (flags 0, start id 1). The main looper
     * is then idled so that work the service posted there has run before the caller inspects
     * notifications.
     */
    private static void push(String type, String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FcmPushMessageService.class);
        intent.putExtra("push_type", type);
        intent.putExtra("push_data", json);
        Robolectric.buildService(FcmPushMessageService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedAlarmNotifiesAndTapOpensIt() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SpUtil.getInstance().setSkipGuide(true); // a returning user, past the first-run guide (S3: StartActivityTest)
        Robolectric.buildActivity(StartActivity.class, launch).setup();
        // Advances the paused main looper by 11 seconds, so delayed tasks the start screen posted
        // within that span run before the push arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        Device device = new Device();
        device.setCid("QVIPC00000001");
        device.setDeviceName("Door");
        // The alarm push below names this same cid.
        DeviceManager.addDevice(device);

        push("alarm", "{\"cid\":\"QVIPC00000001\",\"channelNo\":1,\"cameraName\":\"Door\",\"alarmEvent\":2,"
                + "\"alarmTime\":\"2026-12-16 10:00:00\"}");
        // A push of another type, so two notifications are expected below.
        push("share", "{\"srcName\":\"Ann\",\"requestType\":1,\"requestTime\":\"2026-12-16 10:01:00\"}");

        ShadowNotificationManager nm = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(2, nm.size());
        // The alarm's notification is looked up by id 1.
        Notification alarm = nm.getNotification(1);
        assertNotNull(alarm);
        // The saved intent is the one wrapped in the notification's PendingIntent, that is, what a
        // tap would launch.
        Intent tap = shadowOf(alarm.contentIntent).getSavedIntent();
        assertEquals(CacheActivity.class.getName(), tap.getComponent().getClassName());

        Activity cache = Robolectric.buildActivity(CacheActivity.class, tap).setup().get();
        // CacheActivity's only observable effect here is the activity it starts next, which must
        // be MainActivity, with the alarm's cid and time in the push_bundle extra.
        Intent main = shadowOf(cache).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Bundle bundle = main.getBundleExtra("push_bundle");
        assertEquals("QVIPC00000001", bundle.getString("push_c_id"));
        assertEquals("2026-12-16 10:00:00", bundle.getString("push_alarm_time"));

        // The main screen, handed the tap, shows the alarm list.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // The tap intent is delivered to an already running main screen as a new intent, and
        // idling lets its fragment transaction commit before the lookup by tag.
        home.newIntent(main);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = home.get().getSupportFragmentManager().findFragmentByTag(AppVariate.fragmentTagAlarmList);
        assertTrue(shown instanceof AlarmMsgListFragment);
        assertTrue(shown.isVisible());
    }
}
