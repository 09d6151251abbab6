package com.taltalia.eye.publico.entity;

/**
 * The result of an app-level operation: a local code (positive or 0 is success), the data, and
 * the message for the user.
 */
public class AppComResult<T> {
    private int localRet;
    private T respData;
    private String retMsg;

    public AppComResult() {
    }

    public AppComResult(int localRet) {
        this.localRet = localRet;
    }

    public AppComResult(int localRet, T respData) {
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

    public void setRespData(T respData) {
        this.respData = respData;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
