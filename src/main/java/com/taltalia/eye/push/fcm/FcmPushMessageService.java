/*
 * Receives push messages from the FCM-backed base service and hands each one to AlarmPushProcessor
 * as an AlarmMessageInfo. Alarm pushes have their channel name corrected and are dropped when they
 * name a device the app no longer knows. Share pushes are copied into a ShareMessage, which is
 * wrapped with fixed event and push-mode values. Token refreshes make sure the shared application
 * context is set before the base class handles them.
 */
package com.taltalia.eye.push.fcm;

import android.text.TextUtils;

import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.push.AlarmPushProcessor;
import com.taltalia.eye.push.entity.AlarmMessageInfo;
import com.taltalia.eye.push.entity.ShareMessage;
import com.taltalia.eye.sdk.qv.api.QvAlarmCoreApi;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSharePushInfo;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvpushf.service.QvFcmPushService;

public class FcmPushMessageService extends QvFcmPushService {
    private static final String TAG = "Push_Fcm";

    @Override
    public void onNewToken(String s) {
        // Fills in the shared application context only when it is still unset, and does so before
        // the base class handles the token.
        if (SDKVariates.applicationContext == null) {
            SDKVariates.applicationContext = QvBaseApp.getInstance();
        }
        super.onNewToken(s);
        LogUtil.i(TAG, "onNewToken: " + s);
    }

    @Override
    public void onQvMessageReceived(QvPushInfo info) {
        if (info == null) {
            LogUtil.e("onQvMessageReceived info = null");
            return;
        }
        // The correction is applied to info itself before it is wrapped below.
        QvAlarmCoreApi.getInstance().correctQvPushInfoChannelName(info);
        AlarmMessageInfo alarmMessageInfo = new AlarmMessageInfo(info, 1);
        String deviceId = info.getCid();
        // An empty cid passes through. Only a non-empty id that DeviceManager does not hold is
        // logged and dropped, such as an alarm from a device removed from the account.
        if (!TextUtils.isEmpty(deviceId) && !DeviceManager.isContainsDevice(deviceId)) {
            LogUtil.i("onQvMessageReceived filter no exist device uId = " + deviceId);
            return;
        }
        AlarmPushProcessor.getInstance().handleAlarmMessage(alarmMessageInfo);
    }

    @Override
    public void onQvShareMessageReceived(QvSharePushInfo info) {
        LogUtil.i("onQvShareMessageReceived: " + info.toString());
        AlarmMessageInfo alarmMessageInfo = new AlarmMessageInfo();
        // Arguments follow the ShareMessage constructor order, with requestType ahead of devInfo.
        ShareMessage message = new ShareMessage(info.getDestName(), info.getSrcAccountId(),
                info.getSrcName(), info.getRequestType(), info.getDevInfo(),
                info.getNotReadCount(), info.getAdditionalInfo(), info.getRequestTime());
        alarmMessageInfo.setShareMessage(message);
        // The share data rides in an otherwise empty AlarmMessageInfo, and the event code and push
        // mode are fixed values set here rather than taken from the push.
        alarmMessageInfo.setAlarmEvent(100002);
        alarmMessageInfo.setPushMode(1);
        AlarmPushProcessor.getInstance().handleAlarmMessage(alarmMessageInfo);
    }
}
