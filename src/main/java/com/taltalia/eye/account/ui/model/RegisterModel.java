/*
 * Asks QvOpenSDK to mail a registration code to the given address and reports through the caller's
 * listener. RegisterVerifyModel uses the same call to resend.
 */
package com.taltalia.eye.account.ui.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.account.ui.contract.RegisterContract;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class RegisterModel extends BaseModel implements RegisterContract.Model {
    @Override
    public void sendRegisterEmailVerifyCode(String email, SimpleLoadListener listener) {
        QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode(email, listener);
    }
}
