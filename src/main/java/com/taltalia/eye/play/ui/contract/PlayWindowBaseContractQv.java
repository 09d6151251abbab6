package com.taltalia.eye.play.ui.contract;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.sdk.qv.contract.QvPlayerCoreBaseContract;

/**
 * The play-window grid shared by live preview and playback.
 */
public interface PlayWindowBaseContractQv {

    interface Model extends QvPlayerCoreBaseContract.Model {
        void setDeviceCallback(QvPlayerCore playerCore, QvPlayerCore.DeviceCallBackImp deviceCallBack);

        int convertHangUpTypeToPlayStateError(int hangUpType);
    }

    interface View extends QvPlayerCoreBaseContract.View {
    }

    interface Presenter extends QvPlayerCoreBaseContract.Presenter {
    }
}
