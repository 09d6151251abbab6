package com.taltalia.eye.sdk.core.util;

import com.taltalia.core.R;
import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;
import com.taltalia.eye.sdk.base.util.SdkBaseUtil;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;

/**
 * Texts for the local result codes of the SDK layer (0 or positive: success; negative: failure).
 */
public class SdkLocalRetUtil {

    /**
     * Success gives the plain success text. A failure gives the text of the SDK's code when the
     * SDK reported one, else the plain failure text.
     */
    public static String getRetMsgFromSdkComResult(int localRet, SdkErrorResp errorResp) {
        if (localRet >= 0) {
            return SdkBaseUtil.getAppContext().getString(R.string.operation_success);
        }
        if (errorResp != null && errorResp.getRetCode() != 0) {
            return QvSdkErrorUtil.getSdkResult(errorResp.getRetCode());
        }
        return SdkBaseUtil.getAppContext().getString(R.string.operation_fail);
    }
}
