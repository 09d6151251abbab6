package com.taltalia.eye.sdk.qv.processor;

import androidx.annotation.NonNull;

import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;

/**
 * The SDK's folders and the texts of its error codes.
 */
public interface IQvSdkProcessor {
    String getPresetPath();

    int getServerSupportLanguage();

    @NonNull
    String getRespErrorMsg(@NonNull SdkErrorResp errorResp);

    @NonNull
    String getRespErrorMsg(int retCode);
}
