package com.taltalia.eye.sdk.core.common;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Value sets of the SDK's parameters.
 */
public class SdkStatus {

    /**
     * Stream of a channel: 1 main stream, 2 sub stream.
     */
    @IntDef({1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamType {
    }
}
