/*
 * Answers the start screen's two checks from SpUtil. A password lock counts as set when the stored
 * number is neither null nor empty, and the guide counts as done when the skip-guide flag is set.
 */
package com.taltalia.core.start;

import android.text.TextUtils;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.publico.util.SpUtil;

public class StartModel extends BaseModel implements StartContract.Model {

    @Override
    public boolean isPwdProtect() {
        return !TextUtils.isEmpty(SpUtil.getInstance().getPasswordProtectNumber());
    }

    @Override
    public boolean isAppIsStarted() {
        return SpUtil.getInstance().getSkipGuide();
    }
}
