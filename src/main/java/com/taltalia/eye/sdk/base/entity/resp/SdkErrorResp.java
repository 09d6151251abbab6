package com.taltalia.eye.sdk.base.entity.resp;

/**
 * An SDK failure as the app shows it: the SDK's code, the command that failed, and the server's
 * extended code and message (both may be empty).
 */
public class SdkErrorResp {
    private final int retCode;
    private final String command;
    private final String qv_extCode;
    private final String qv_extMsg;

    private SdkErrorResp(int retCode, String command, String extCode, String extMsg) {
        this.retCode = retCode;
        this.command = command;
        this.qv_extCode = extCode;
        this.qv_extMsg = extMsg;
    }

    public static SdkErrorResp createQvSdkErrorResp(int retCode, String command, String extCode, String extMsg) {
        return new SdkErrorResp(retCode, command, extCode, extMsg);
    }

    public int getRetCode() {
        return retCode;
    }

    public String getCommand() {
        return command;
    }

    public String getQv_extCode() {
        return qv_extCode;
    }

    public String getQv_extMsg() {
        return qv_extMsg;
    }
}
