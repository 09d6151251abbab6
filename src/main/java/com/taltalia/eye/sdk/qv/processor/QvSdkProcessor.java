/*
 * Package-private singleton that supplies SDK paths and error text. The preset snapshot folder
 * sits under the app's internal file path, and error codes become messages through QvSdkErrorUtil.
 */
package com.taltalia.eye.sdk.qv.processor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;
import com.taltalia.eye.sdk.base.processor.BaseSdkProcessor;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.qvlib.util.QvSystemUtil;

import java.io.File;

/**
 * 说明: sdk处理器
 */
class QvSdkProcessor extends BaseSdkProcessor implements IQvSdkProcessor {
    public static QvSdkProcessor getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private QvSdkProcessor() {
    }

    private static class SingletonInstance {
        private static final QvSdkProcessor INSTANCE = new QvSdkProcessor();
    }

    @Override
    public String getPresetPath() {
        String appSdcardPath = QvSystemUtil.getInternalFilePath(getAppContext()) ;
        // The internal path is joined directly with ".presetSnapShot" and a separator, so the
        // result ends in a separator and file names can be appended to it.
        return appSdcardPath + ".presetSnapShot" + File.separator;
    }

    @Override
    public int getServerSupportLanguage() {
        return 0;
    }

    @NonNull
    @Override
    public String getRespErrorMsg(@NonNull SdkErrorResp errorResp) {
        String errorMsg = QvSdkErrorUtil.getSdkResult(errorResp.getRetCode());
        // When the code has no message, the extension details are dropped and an empty string is
        // returned.
        if (TextUtils.isEmpty(errorMsg)) return "";

        String extCode = errorResp.getQv_extCode();
        String extMsg = errorResp.getQv_extMsg();
        // Both extension fields must be non-empty. For example, message "Timeout" with extMsg
        // "busy" and extCode "12" gives "Timeout(busy,12)".
        if (!TextUtils.isEmpty(extCode) && !TextUtils.isEmpty(extMsg)) {
            return errorMsg + "(" + extMsg + "," + extCode + ")";
        }else {
            return errorMsg;
        }
    }

    @NonNull
    @Override
    public String getRespErrorMsg(int retCode) {
        return QvSdkErrorUtil.getSdkResult(retCode);
    }
}
