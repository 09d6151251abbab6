package com.taltalia.openapi.base;

/**
 * A retry callback for devices whose calls are not retried.
 */
public class CheckSimpleCallBack implements CheckCallBack.OnRetryCallBack {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void onRetry(int updateType) {
    }
}
