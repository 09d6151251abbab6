package com.taltalia.eye.sdk.base.entity;

import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;
import com.taltalia.eye.sdk.core.util.SdkLocalRetUtil;

/**
 * The result of an SDK call as the SDK layer hands it up: a local code (0 or positive is success,
 * e.g. 200010; the failure is the negated code), the data, and the SDK's own error.
 */
public class SdkComResult<T> {
    private int localRet;
    private T respData;
    private SdkErrorResp errorResp;

    public SdkComResult() {
    }

    public SdkComResult(int localRet) {
        this.localRet = localRet;
    }

    public SdkComResult(int localRet, T respData) {
        this.localRet = localRet;
        this.respData = respData;
    }

    public boolean bRetSuccess() {
        return localRet >= 0;
    }

    public int getLocalRet() {
        return localRet;
    }

    public void setLocalRet(int localRet) {
        this.localRet = localRet;
    }

    public T getRespData() {
        return respData;
    }

    public SdkErrorResp getErrorResp() {
        return errorResp;
    }

    /**
     * Keeps the SDK's code of this call.
     */
    public void setQvErrorResp(int qvRetCode) {
        this.errorResp = SdkErrorResp.createQvSdkErrorResp(qvRetCode, "", "", "");
    }

    /**
     * The app-level result, with the message for the user.
     */
    public AppComResult<T> convertToAppComResult() {
        AppComResult<T> result = new AppComResult<>(localRet, respData);
        result.setRetMsg(SdkLocalRetUtil.getRetMsgFromSdkComResult(localRet, errorResp));
        return result;
    }
}
