package com.taltalia.eye.sdk.base.processor;

import androidx.annotation.NonNull;

import com.taltalia.eye.sdk.base.entity.param.SdkInitParam;

/**
 * Gives the parameters the SDK starts with.
 */
public interface IClientCoreProcessor {
    @NonNull
    SdkInitParam getSdkInitParam();
}
