package com.taltalia.openapi;

import android.text.TextUtils;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

/**
 * Helpers shared by the SDK entry points: result codes from errors, and Rx chains handed to the
 * SDK listeners on the main thread.
 */
public class QvOpenComHelper {

    /**
     * The code an error stands for: its own code, the HTTP status, a numeric message, else -1.
     */
    public static int getQvErrorCode(Throwable e) {
        if (e instanceof EmitterUtils.ExtError) {
            return ((EmitterUtils.ExtError) e).getCode();
        }
        if (e instanceof HttpException) {
            return ((HttpException) e).code();
        }
        String message = e.getMessage();
        if (!TextUtils.isEmpty(message) && message.matches("-?\\d+")) {
            return Integer.parseInt(message);
        }
        return -1;
    }

    public static void showErrorCodeInfo(int code) {
        LogUtil.e("error code: " + code);
    }

    /**
     * An observer that hands the emitted code, or the code of the error, to the listener.
     */
    public static Observer<Integer> checkResult(SimpleLoadListener listener) {
        return new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer code) {
                listener.onResult(code);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.toString());
                listener.onResult(getQvErrorCode(e));
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Runs the chain on an io thread and hands its value, or the code of its error, to the listener
     * on the main thread.
     */
    public static <T> void doRxJavaFunction(LoadListener<T> listener, Observable<T> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> listener.onResult(new QvResult<>(value)),
                        e -> {
                            LogUtil.e(e.toString());
                            listener.onResult(new QvResult<>(getQvErrorCode(e)));
                        });
    }
}
