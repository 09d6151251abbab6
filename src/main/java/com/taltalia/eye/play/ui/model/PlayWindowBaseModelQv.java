/*
 * Base model for play windows: it hands a device callback to a player core, doing nothing when the
 * core is null, and maps a hang-up type code from the device to the play-state error code the play
 * window shows.
 */
package com.taltalia.eye.play.ui.model;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.ui.contract.PlayWindowBaseContractQv;
import com.taltalia.eye.sdk.qv.model.QvPlayerCoreBaseModel;

public class PlayWindowBaseModelQv extends QvPlayerCoreBaseModel implements PlayWindowBaseContractQv.Model {
    @Override
    public void setDeviceCallback(QvPlayerCore playerCore, QvPlayerCore.DeviceCallBackImp deviceCallBack) {
        if (playerCore != null) {
            playerCore.setDeviceCallBack(deviceCallBack);
        }
    }

    @Override
    public int convertHangUpTypeToPlayStateError(int hangUpType) {
        // Any hang-up type not listed below, such as 0 or 2, keeps this default of 3 and is
        // returned unchanged.
        int playState = 3;
        switch (hangUpType) {
            // Types 1 and 3 fall through to the same result, so both give -27.
            case 1:
            case 3:
                playState = -27;
                break;
            case 4:
                playState = -40;
                break;
            case 5:
                playState = -43;
                break;
            case 6:
                playState = -2;
                break;
            case 7:
                playState = -45;
                break;
            case 8:
                playState = -46;
                break;
            case 9:
                playState = -44;
                break;
        }
        return playState;
    }
}
