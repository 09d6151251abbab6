/*
 * Forwards the two account deletion steps to QvOpenSDK. First a code is requested, by mobile when
 * byMobile is true. Then the account is deleted with that code. Each result goes to the caller's
 * listener.
 */
package com.taltalia.eye.account.ui.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.account.ui.contract.PermanentDeleteAccountContract;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class PermanentDeleteAccountModel extends BaseModel implements PermanentDeleteAccountContract.Model {
    @Override
    public void sendVerifyCode(boolean byMobile, SimpleLoadListener listener) {
        QvOpenSDK.getInstance().accountUnregisterSendVerifyCode(byMobile, listener);
    }

    @Override
    public void unRegisterUser(String code, SimpleLoadListener listener) {
        QvOpenSDK.getInstance().accountUnregister(code, listener);
    }
}
