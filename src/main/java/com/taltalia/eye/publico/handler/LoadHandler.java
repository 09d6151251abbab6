/*
 * Turns Android Message codes into calls on a LoadListener. It runs on the Looper it was built
 * with, or on the creating thread's Looper when none is given. A sender picks the callback through
 * msg.what and may put a payload under the "result" key of the message Bundle. The handler reads
 * that key and passes the value on, or passes null when the message has no Bundle. If no listener
 * was supplied, every message is dropped with no callback.
 */
package com.taltalia.eye.publico.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taltalia.eye.publico.listener.LoadListener;

public class LoadHandler extends Handler {
    private LoadListener listener;

    public LoadHandler() {
    }

    public LoadHandler(LoadListener listener) {
        this.listener = listener;
    }

    public LoadHandler(Looper looper) {
        super(looper);
    }

    public LoadHandler(Looper looper, LoadListener listener) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        // The codes are -1 fail, 0 start, 1 success, 2 half load, 3 little data and 8 complete.
        // Any other what value falls through with no callback, so a sender using 4 gets nothing.
        switch (msg.what) {
            case -1:
                if (listener != null) {
                    Object object = null;
                    if (data != null) {
                        object = data.get("result");
                    }
                    // Both onFail overloads run, the no-argument one first, so a listener can
                    // override either form and still be notified.
                    listener.onFail();
                    listener.onFail(object);
                }

                break;
            case 0:
                if (listener != null) {
                    listener.onStart();
                }

                break;
            case 1:
                if (listener != null) {
                    Object object = null;
                    if (data != null) {
                        object = data.get("result");
                    }
                    listener.onSuccess(object);
                }

                break;
            case 2:
                if (listener != null) {
                    Object object = null;
                    if (data != null) {
                        object = data.get("result");
                    }
                    listener.onHalfLoad(object);
                }

                break;
            case 3:
                if (listener != null) {
                    Object object = null;
                    if (data != null) {
                        object = data.get("result");
                    }
                    listener.onLittleData(object);
                }

                break;
            case 8:
                if (listener != null) {
                    Object object = null;
                    if (data != null) {
                        object = data.get("result");
                    }
                    listener.onComplete(object);
                }
                break;
        }
    }
}
