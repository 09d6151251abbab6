package com.taltalia.eye.sdk.base.processor;

import android.os.Build;
import android.os.Environment;

import com.taltalia.eye.sdk.base.util.SdkBaseUtil;
import com.taltalia.qvlib.util.QvSystemUtil;

import java.io.File;

/**
 * The app's folders for snapshots, recordings and thumbnails, each ending with a separator.
 */
public abstract class BaseSdkProcessor extends SdkBaseUtil {

    public String getAlbumPath() {
        return QvSystemUtil.getInternalFilePath(getAppContext()) + "album" + File.separator;
    }

    public String getVideoPath() {
        return QvSystemUtil.getInternalFilePath(getAppContext()) + "video" + File.separator;
    }

    /**
     * The root of the per-device thumbnail folders that QvPlayerCoreApi.getThumbnailPath names.
     */
    public String getThumbnailPath() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/.thumbnail" + File.separator
                : QvSystemUtil.getInternalFilePath(getAppContext()) + ".thumbnail" + File.separator;
    }
}
