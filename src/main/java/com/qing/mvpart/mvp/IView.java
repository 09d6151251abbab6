package com.qing.mvpart.mvp;

import android.app.Activity;

/**
 * What a presenter may ask of its screen. QvActivity and QvFragment implement all of it.
 */
public interface IView {

    void showError(int errorCode, String dataName);

    void showResult(int errorCode);

    void showMessage(int messageId);

    void showMessage(String message);

    void showLoading();

    /**
     * @param cancelable whether a back press may close the loading dialog
     */
    void showLoading(boolean cancelable);

    void hideLoading();

    Activity getActivity();
}
