package com.taltalia.compaths;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives a reply of the HS platform SDK (ClientCore): what 0 is success with the reply in obj,
 * any other what is the error code.
 */
public class HsSdkResponseHandler extends Handler {

    public interface Callback {
        void onFail(int error);

        void onSuccess(Object object);
    }

    private final Callback callback;

    public HsSdkResponseHandler(Callback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            callback.onSuccess(msg.obj);
        } else {
            callback.onFail(msg.what);
        }
    }
}
