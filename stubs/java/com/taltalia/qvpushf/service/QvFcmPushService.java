// Stand-in for the SDK's FCM push base service (com.taltalia.qvpushf, built on Firebase
// messaging, which is not served). There is no FCM connection, so no token is ever issued; a
// push message is delivered by starting the service with an Intent: extra "push_type" ("alarm"
// or "share") and extra "push_data", the message's JSON (a QvPushInfo or a QvSharePushInfo).
package com.taltalia.qvpushf.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSharePushInfo;

public abstract class QvFcmPushService extends Service {
    public static final String EXTRA_TYPE = "push_type";
    public static final String EXTRA_DATA = "push_data";
    public static final String TYPE_SHARE = "share";

    private final Gson gson = new Gson();

    /** Called with a new FCM registration token; FCM is not here, so it is never called. */
    public void onNewToken(String token) {
    }

    public abstract void onQvMessageReceived(QvPushInfo info);

    public abstract void onQvShareMessageReceived(QvSharePushInfo info);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String data = intent == null ? null : intent.getStringExtra(EXTRA_DATA);
        if (data != null) {
            try {
                if (TYPE_SHARE.equals(intent.getStringExtra(EXTRA_TYPE))) {
                    onQvShareMessageReceived(gson.fromJson(data, QvSharePushInfo.class));
                } else {
                    onQvMessageReceived(gson.fromJson(data, QvPushInfo.class));
                }
            } catch (JsonParseException e) {
                android.util.Log.e("QvFcmPushService", "bad push message: " + data, e);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
