/*
 * Picks the QvOpenSDK call for each reset step by type: first sending the code, then setting the
 * new password with it. Each result goes to the caller's listener.
 */
package com.taltalia.eye.account.ui.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.account.ui.contract.ResetPasswordContract;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Type 0 resets an account by e-mail, 1 by phone number (the screens' numbering; the SDK calls
 * name the way themselves).
 */
public class ResetPasswordModel extends BaseModel implements ResetPasswordContract.Model {
    @Override
    public void sendVerifyCode(int type, String account, SimpleLoadListener listener) {
        // Anything other than 0 takes the phone route, so a type of 2 behaves like 1.
        if (type == 0) {
            QvOpenSDK.getInstance().resetPasswordSendByEmailVerifyCode(account, listener);
        } else {
            QvOpenSDK.getInstance().resetPasswordSendByPhoneNum(account, listener);
        }
    }

    @Override
    public void resetPassword(int type, String account, String verifyCode, String pwd, SimpleLoadListener listener) {
        // Same split as sendVerifyCode. ResetPwdVerifyActivity derives the type the same way for
        // both steps, so the code is checked on the route it was sent by.
        if (type == 0) {
            QvOpenSDK.getInstance().resetPasswordSendByEmailVerify(account, verifyCode, pwd, listener);
        } else {
            QvOpenSDK.getInstance().resetPasswordByPhoneNumVerify(account, verifyCode, pwd, listener);
        }
    }
}
