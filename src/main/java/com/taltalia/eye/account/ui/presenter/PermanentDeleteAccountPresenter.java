/*
 * Drives the delete account screen. Each request shows loading, then gives the model a listener
 * from getSuccessSimpleLoadListener whose lambda runs the success steps. After a sent code, the
 * tips dialog closes and the sent notice shows. After deletion, the code dialog closes and
 * jumpPreview runs.
 */
package com.taltalia.eye.account.ui.presenter;

import com.taltalia.eye.account.ui.contract.PermanentDeleteAccountContract;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;

/**
 * Sends the deletion code, then deletes the account with it; failures are shown by the view.
 */
public class PermanentDeleteAccountPresenter extends QvBasePresenter<PermanentDeleteAccountContract.Model, PermanentDeleteAccountContract.View>
        implements PermanentDeleteAccountContract.Presenter {

    public PermanentDeleteAccountPresenter(PermanentDeleteAccountContract.Model model, PermanentDeleteAccountContract.View view) {
        super(model, view);
    }

    @Override
    public void requestSendVerifyCode(boolean byMobile) {
        getV().showLoading();
        // The lambda's parameter is not read: success alone decides the next view steps.
        getM().sendVerifyCode(byMobile, getSuccessSimpleLoadListener(code -> {
            getV().hideTipsDialog();
            getV().showSendVerifyCodeSucceedView();
        }));
    }

    @Override
    public void unRegisterUser(String code) {
        getV().showLoading();
        getM().unRegisterUser(code, getSuccessSimpleLoadListener(result -> {
            // The code dialog is closed before the view leaves with jumpPreview.
            getV().hideVertifyCodeDialog();
            getV().jumpPreview();
        }));
    }
}
