package com.taltalia.qvweb.Alarm;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.common.QvSimpleObserver;

import io.reactivex.annotations.NonNull;

/**
 * Registers this client on the push (alarm) server when the SDK starts, before any account logs
 * in (the alarm login then uses account "0"), so that the server knows its push token.
 */
public class QvPushServerManager {

    private QvPushServerManager() {
    }

    private static class SingletonHolder {
        private static final QvPushServerManager instance = new QvPushServerManager();
    }

    public static QvPushServerManager getInstance() {
        return SingletonHolder.instance;
    }

    public void init() {
        QvAlarmCore.getInstance().loginAlarm().subscribe(new QvSimpleObserver<Integer>() {
            @Override
            public void onNext(@NonNull Integer integer) {
                LogUtil.i("push server registered " + integer);
            }
        });
    }
}
