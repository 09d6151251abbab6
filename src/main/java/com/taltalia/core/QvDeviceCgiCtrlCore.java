package com.taltalia.core;

import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;

import java.util.Arrays;

/**
 * Reads the CGI answers of recorders reached over CGI: their error codes, whether they took the
 * request's protocol type, and their ability as the transparent ability text the SDK keeps
 * (one '0'/'1' per ability index, see QvDeviceAbility).
 */
public class QvDeviceCgiCtrlCore {
    /** the CGI's answer to a command (or protocol type) it does not know */
    private static final int CGI_ERR_UNSUPPORTED = 1;
    private static final int ABILITY_LENGTH = 64;

    public static int convertCgiError(int cgiErr) {
        return QvNetDeviceCoreHelper.convertCgiError(cgiErr);
    }

    /** True when the device refused the request's CGI protocol type. */
    public static boolean isNoSupportEncryptProtocol(SystemAbilityInfoResp resp) {
        return resp == null || resp.getBody() == null || resp.getBody().getError() == CGI_ERR_UNSUPPORTED;
    }

    /**
     * The transparent ability text of a CGI device: the CGI ability names alarm events only,
     * which no ability index stands for, so every index reads unsupported.
     */
    public static String convertToTransparentAbility(SystemAbilityInfoResp.Ability ability, int cgiType, int cgiScheme) {
        char[] flags = new char[ABILITY_LENGTH];
        Arrays.fill(flags, '0');
        return new String(flags);
    }
}
