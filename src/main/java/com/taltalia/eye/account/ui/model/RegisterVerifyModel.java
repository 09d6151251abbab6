/*
 * Forwards the register verify steps to QvOpenSDK: resending the mailed code, and registering with
 * the card's e-mail, its password and the typed code.
 */
package com.taltalia.eye.account.ui.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.account.ui.contract.RegisterVerifyContract;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class RegisterVerifyModel extends BaseModel implements RegisterVerifyContract.Model {
    @Override
    public void sendVerifyCode(String email, SimpleLoadListener listener) {
        QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode(email, listener);
    }

    @Override
    public void userRegisterByEmail(UserCard userCard, String verifyCode, SimpleLoadListener listener) {
        // Only the card's e-mail and password are sent. getEmail is null unless setEmail was
        // called on the card before this.
        QvOpenSDK.getInstance().accountRegisterByEmail(userCard.getEmail(), userCard.getPassword(), verifyCode, listener);
    }
}
