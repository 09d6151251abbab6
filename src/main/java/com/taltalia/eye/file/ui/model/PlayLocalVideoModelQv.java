/*
 * Gives the local video player's presenter two state checks on a player core, each passed straight
 * to the static QvPlayerCoreApi methods with no state of its own; the rest of the model comes from
 * QvPlayerCoreBaseModel.
 */
package com.taltalia.eye.file.ui.model;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.file.ui.contract.PlayLocalVideoContractQv;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.model.QvPlayerCoreBaseModel;

public class PlayLocalVideoModelQv extends QvPlayerCoreBaseModel implements PlayLocalVideoContractQv.Model {

    @Override
    public boolean isPlaying(QvPlayerCore pc) {
        return QvPlayerCoreApi.isPlaying(pc);
    }

    @Override
    public boolean isStop(QvPlayerCore pc) {
        return QvPlayerCoreApi.isStop(pc);
    }
}
