/*
 * Turns incoming alarm and share push messages into system notifications. handleAlarmMessage
 * checks the do-not-disturb preference and then calls alarm. alarm builds a PushInfo from an
 * AlarmMessageInfo, posts an EventBus event and passes the PushInfo to notifyMessage, which shows
 * the Notification that createNotification builds. The singleton caches one NotificationManager,
 * fetched lazily by alarm or createNotificationChannel. On Android O and later, createNotification
 * first calls initNotificationChannel so the target channel exists before anything is posted to
 * it.
 */
package com.taltalia.eye.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.taltalia.core.R;
import com.taltalia.core.start.StartActivity;
import com.taltalia.core.ui.activity.CacheActivity;
import com.taltalia.eye.publico.event.AlarmPushEvent;
import com.taltalia.eye.publico.event.SharePushEvent;
import com.taltalia.eye.publico.helper.AlarmHelper;
import com.taltalia.eye.publico.manager.AppStatusManager;
import com.taltalia.eye.publico.util.PersianCalendarUtil;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.push.entity.AlarmMessageInfo;
import com.taltalia.eye.push.entity.PushInfo;
import com.taltalia.eye.push.entity.ShareMessage;
import com.taltalia.eye.sdk.SdkManager;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class AlarmPushProcessor {

    /**
     * Channel ids. The share channel is created with high importance and the other three with
     * default importance; the chosen id is used both as the notification's channel and as an
     * Intent extra.
     */
    public static final String CHANNEL_ID_ALARM = "channel_alarm";
    public static final String CHANNEL_ID_SHARE = "channel_share";
    public static final String CHANNEL_PREVIEW = "channel_alarm_preview";
    public static final String CHANNEL_PLAYBACK = "channel_alarm_playback";

    private static final String CHANNEL_NAME_ALARM = "Alarm Notification";
    private static final String CHANNEL_NAME_PREVIEW = "Preview Notification";
    private static final String CHANNEL_NAME_PLAYBACK = "PlayBack Notification";
    private static final String CHANNEL_NAME_SHARE = "Share Notification";
    public static final int ALARM_TYPE_MOTION = 2;
    public static final int ALARM_TYPE_BLIND = 3;
    public static final int ALARM_TYPE_LOSS = 4;
    public static final int ALARM_TYPE_PROBE = 5;
    public static final int ALARM_TYPE_RING = 7;
    public static final int ALARM_TYPE_CROSS = 10;
    public static final int ALARM_TYPE_AREA = 11;
    public static final int ALARM_TYPE_IN = 12;
    public static final int ALARM_TYPE_OUT = 13;
    public static final int ALARM_TYPE_FORGET = 14;
    public static final int ALARM_TYPE_PICKUP = 15;
    public static final int ALARM_TYPE_MOVE = 16;

    public static final int ALARM_TYPE_FACE = 17;
    public static final int ALARM_TYPE_ALREADY_ACCEPTED = 18;
    public static final int ALARM_TYPE_LOITERING = 19;
    public static final int ALARM_TYPE_PARKING = 20;
    public static final int ALARM_TYPE_GATHERING = 21;
    public static final int ALARM_TYPE_ALARM_IN = 33;
    public static final int ALARM_TYPE_HUMANOID = 34;

    /**
     * Every alarm notification reuses id 1, so a new alarm replaces the previous one in the tray
     * instead of stacking.
     */
    public static final int NOTIFY_ID_ALARM = 1;
    public static final int REQUEST_ALARM = 0;
    /**
     * Next id for share notifications, starting one above the alarm id. Each share takes the
     * current value and then increments it, so share notifications stack instead of replacing each
     * other.
     */
    public static int notifyId = NOTIFY_ID_ALARM + 1;

    /**
     * Filled lazily by alarm or createNotificationChannel. notifyMessage reads it directly, so it
     * relies on alarm having set it earlier in the same call.
     */
    private NotificationManager notificationManager;

    private AlarmPushProcessor() {
    }

    /**
     * The holder class is initialised on first access, and JVM class initialisation runs the
     * private constructor exactly once.
     */
    public static synchronized AlarmPushProcessor getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Does nothing once the stored flag is true, even after a restart, because the flag is written
     * before the channels are created. Each creation also skips an id that already exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void initNotificationChannel() {
        if (!SpUtil.getInstance().getHasInitNotificationChannel()) {
            SpUtil.getInstance().setHasInitNotificationChannel(true);
            createNotificationChannel(CHANNEL_ID_ALARM, CHANNEL_NAME_ALARM, NotificationManager.IMPORTANCE_DEFAULT);
            createNotificationChannel(CHANNEL_ID_SHARE, CHANNEL_NAME_SHARE, NotificationManager.IMPORTANCE_HIGH);
            createNotificationChannel(CHANNEL_PREVIEW, CHANNEL_NAME_PREVIEW, NotificationManager.IMPORTANCE_DEFAULT);
            createNotificationChannel(CHANNEL_PLAYBACK, CHANNEL_NAME_PLAYBACK, NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    /**
     * Not being logged in is only logged, and processing continues. Do-not-disturb drops the
     * message before any notification or EventBus event, and the application instance serves as
     * the Context.
     */
    public void handleAlarmMessage(AlarmMessageInfo alarmMsg) {
        if (!SpUtil.getInstance().hasLogin()) {
            LogUtil.i("not login in");
        }

        if (SpUtil.getInstance().getNoDisturb()) {
            LogUtil.i("no disturb");
            return;
        }

        Context context = QvBaseApp.getInstance();
        alarm(context, alarmMsg);
    }

    /**
     * Share messages get a fresh notification id and a SharePushEvent. Every other event type gets
     * NOTIFY_ID_ALARM, a channel picked by a preference, and an AlarmPushEvent(true).
     */
    private void alarm(Context context, AlarmMessageInfo alarmMsg) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        PushInfo pushInfo;
        if (alarmMsg.alarmEvent == AlarmMessageInfo.ALARM_TYPE_SHARE) {
            ShareMessage shareMsg = alarmMsg.getShareMessage();
            // A share event without its ShareMessage payload produces no notification and no
            // event.
            if (shareMsg == null) {
                return;
            }
            String time = PersianCalendarUtil.INSTANCE.toMatchDateStr(shareMsg.RequestTime);
            String content;
            // RequestType 1 selects the "added" text; any other value selects the "cancelled"
            // text.
            if (shareMsg.RequestType == 1) {
                content = shareMsg.SrcName + " "
                        + context.getString(R.string.key_share_device_add_notify) + "(" + time + ")";
            } else {
                content = shareMsg.SrcName + " "
                        + context.getString(R.string.key_share_device_cancel_notify) + "(" + time + ")";
            }
            // Uses the current counter, for example 2 on the first share, then increments it, so
            // the log shows 3, the id the next share will get.
            pushInfo = new PushInfo(notifyId, CHANNEL_ID_SHARE,
                    context.getString(R.string.key_share_device),
                    content, alarmMsg.devUid, alarmMsg.alarmTime, alarmMsg.devChNo);
            notifyId++;
            LogUtil.d("notifyId :" + notifyId);
            EventBus.getDefault().post(new SharePushEvent(shareMsg));
        } else {
            String name = AlarmHelper.getInstance().getAlarmEventName(context, alarmMsg.alarmEvent);
            // An event type that AlarmHelper cannot name is dropped without notifying.
            if (TextUtils.isEmpty(name)) {
                LogUtil.i("no support alarm type type = " + alarmMsg.alarmEvent);
                return;
            }
            String cameraName = alarmMsg.getCameraName();
            String time = PersianCalendarUtil.INSTANCE.toMatchDateStr(alarmMsg.alarmTime);
            String alarmInfo = name + " (" + time + ")";
            // With cloud type 2, a non-empty title and body from the push replace the camera name
            // and the "event (time)" text. If either is empty, the getters turn null into "", and
            // the locally built text is kept.
            if (alarmMsg.getCloudType() == 2
                && !TextUtils.isEmpty(alarmMsg.getTitle())
                && !TextUtils.isEmpty(alarmMsg.getBody())) {
                cameraName = alarmMsg.getTitle();
                alarmInfo = alarmMsg.getBody();
            }
            new PushInfo(NOTIFY_ID_ALARM, CHANNEL_ID_ALARM, cameraName, alarmInfo);
            // The stored preference picks the channel. "Live" selects preview, "PlayBack" selects
            // playback, and any other value selects the general alarm channel; all three use the
            // fixed alarm id.
            switch (SpUtil.getInstance().getAlarmNotificationType()) {
                case "Live":
                    pushInfo = new PushInfo(NOTIFY_ID_ALARM, CHANNEL_PREVIEW,
                            cameraName, alarmInfo, alarmMsg.devUid,
                            alarmMsg.alarmTime, alarmMsg.devChNo);
                    break;
                case "PlayBack":
                    pushInfo = new PushInfo(NOTIFY_ID_ALARM, CHANNEL_PLAYBACK,
                            cameraName, alarmInfo, alarmMsg.devUid,
                            alarmMsg.alarmTime, alarmMsg.devChNo);
                    break;
                default:
                    pushInfo = new PushInfo(NOTIFY_ID_ALARM, CHANNEL_ID_ALARM,
                            cameraName, alarmInfo, alarmMsg.devUid,
                            alarmMsg.alarmTime, alarmMsg.devChNo);
                    break;
            }
            EventBus.getDefault().post(new AlarmPushEvent(true));
        }

        notifyMessage(context, pushInfo);
    }

    /**
     * Creates the channel only when the id is not already registered, so an existing channel keeps
     * its settings. A new channel gets red lights, a badge, vibration and private lockscreen
     * visibility.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(String id, String name, int importance) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) QvBaseApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(id);
        if (notificationChannel == null) {
            notificationChannel = new NotificationChannel(id, name, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * A tap opens CacheActivity when the SDK reports it is initialised, and StartActivity
     * otherwise; the app-start state is only logged. The device uid, channel id, channel number
     * and alarm time travel as extras.
     */
    private Notification createNotification(Context context, PushInfo pushInfo) {
        boolean appState = AppStatusManager.getInstance().isNormalStart();
        boolean sdkState = SdkManager.getInstance().isInitState();
        if (!appState || !sdkState) {
            LogUtil.d("appState = " + appState + " ,sdkState = " + sdkState);
        }

        Class<?> startActivity = sdkState ? CacheActivity.class : StartActivity.class;
        final Intent intent = new Intent(context, startActivity);
        intent.putExtra("push_channel_id", pushInfo.getChannelId());
        intent.putExtra("push_c_id", pushInfo.getcId());
        intent.putExtra("push_channel_no", pushInfo.getChannelNo());
        intent.putExtra("push_alarm_time", pushInfo.getAlarmTime());
        // The notification id as the request code: each notification keeps its own extras.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, pushInfo.getNotifyId(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From O on, -1 sets every default bit and the channel's settings govern sound and
        // vibration. Before O, vibration and sound are added only when the matching user
        // preference is on.
        int defaults = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            defaults = -1;
            //创建channel
            initNotificationChannel();
        } else {
            if (SpUtil.getInstance(context).getVibration()) {
                defaults = defaults | Notification.DEFAULT_VIBRATE;
            }
            if (SpUtil.getInstance(context).getNotificationSound()) {
                defaults = defaults | Notification.DEFAULT_SOUND;
            }
        }
        // Lets long content show in full when the notification is expanded.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(pushInfo.getContent());

        return new NotificationCompat.Builder(context, pushInfo.getChannelId())
                .setSmallIcon(R.drawable.ic_icon_app)
                .setContentTitle(pushInfo.getTitle())
                .setContentText(pushInfo.getContent())
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(defaults)
                .setStyle(bigTextStyle)
                .build();
    }

    /**
     * Posts under the PushInfo's id, so a later post with the same id replaces the one shown.
     */
    private void notifyMessage(Context context, PushInfo pushInfo) {
        // 发通知
        notificationManager.notify(pushInfo.getNotifyId(), createNotification(context, pushInfo));
    }

    private static class SingletonHolder {
        private static final AlarmPushProcessor instance = new AlarmPushProcessor();
    }
}
