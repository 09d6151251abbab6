package com.taltalia.qvweb.device;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.respond.ComRes;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

/**
 * Sends PTZ moves to the device over CGI, one at a time: a new move replaces one still pending,
 * and the listener is told while a move runs.
 */
public class PTZHelper {
    /** how long a single step moves before it is stopped */
    private static final long MOVE_ONCE_MILLIS = 500;

    private QvDevice device;
    private OnPTZRunningListener listener;
    private Disposable running;

    private PTZHelper() {
    }

    private static class SingletonHolder {
        private static final PTZHelper instance = new PTZHelper();
    }

    public static PTZHelper getInstance() {
        return SingletonHolder.instance;
    }

    public synchronized void setDevice(QvDevice device, OnPTZRunningListener listener) {
        this.device = device;
        this.listener = listener;
    }

    /** Starts a move that runs until a stop is sent. */
    public synchronized void setPtz(RequestBody move) {
        run(send(move));
    }

    /** Moves one step: the move, then the stop a moment later. */
    public synchronized void movieOnce(RequestBody move, RequestBody stop) {
        run(send(move).delay(MOVE_ONCE_MILLIS, TimeUnit.MILLISECONDS).concatWith(send(stop)));
    }

    private Observable<Integer> send(RequestBody body) {
        QvDevice target = device;
        return Observable.fromCallable(() -> HttpBaseManager.post(target, body, ComRes.class).getBody().getError());
    }

    private void run(Observable<Integer> moves) {
        if (running != null) {
            running.dispose();
        }
        OnPTZRunningListener l = listener;
        if (l != null) {
            l.onPTZRunning(true);
        }
        running = moves.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    if (code != 0) {
                        LogUtil.e("ptz: " + code);
                    }
                }, e -> {
                    LogUtil.e("ptz: " + e);
                    if (l != null) {
                        l.onPTZRunning(false);
                    }
                }, () -> {
                    if (l != null) {
                        l.onPTZRunning(false);
                    }
                });
    }
}
