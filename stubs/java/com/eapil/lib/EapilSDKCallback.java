// Stand-in for the Eapil fisheye render SDK's (com.eapil.lib, vendor native library)
// EapilSDKCallback: the events the renderer reports.
package com.eapil.lib;

import android.graphics.Bitmap;

public interface EapilSDKCallback {
    void onRenderFirstFrameSuccess();

    void onSaveFileSuccess();

    void onSaveFileSuccessWithBitmap(Bitmap bitmap);

    void onAuthSuccess();

    void onAuthFailed();

    void onLoadTemplateFailed();

    void onLoadTemplateSuccess();

    void onMarkerPicCallback(Bitmap bitmap);

    void onAutoCalSuccess(String paramhArr);

    void onAutoCallFailed();

    void onAppKeyExpired();
}
