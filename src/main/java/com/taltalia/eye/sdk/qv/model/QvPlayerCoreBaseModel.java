package com.taltalia.eye.sdk.qv.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.sdk.qv.contract.QvPlayerCoreBaseContract;

/**
 * Base of the player screens' models.
 */
public class QvPlayerCoreBaseModel extends BaseModel implements QvPlayerCoreBaseContract.Model {
    /** Called by the screen's presenter when the screen starts; a model that keeps state sets it up here. */
    public void onStart() {
    }
}
