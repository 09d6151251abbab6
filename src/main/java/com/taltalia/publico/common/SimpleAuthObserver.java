package com.taltalia.publico.common;

import androidx.annotation.NonNull;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.LogUtil;

import java.util.concurrent.TimeoutException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a user-auth request: errors go to the callback's onFail, a timeout as -10015 and any
 * other error as the result code carried by its message (-1 when it is not a number).
 */
public abstract class SimpleAuthObserver<T> implements Observer<T> {
    private final QvUserAuthCore.BaseCallBack callBack;

    public SimpleAuthObserver(QvUserAuthCore.BaseCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onError(@NonNull Throwable e) {
        LogUtil.printStackTrace(e);
        int result;
        if (e instanceof TimeoutException) {
            result = -10015;
        } else {
            try {
                result = Integer.parseInt(e.getMessage());
            } catch (Exception ex) {
                result = -1;
            }
        }
        if (callBack != null) {
            callBack.onFail(result);
        }
    }

    @Override
    public void onComplete() {
    }
}
