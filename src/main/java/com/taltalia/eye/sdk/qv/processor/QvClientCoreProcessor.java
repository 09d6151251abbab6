/*
 * Builds the SDK initialisation parameters from saved preferences, falling back to AppConfig
 * defaults, and prepares the media folders. The server address, secondary server address and OEM
 * ids each prefer the stored value and use the default when that value is empty or null. The port
 * always comes from AppConfig. Folder paths come from QvSdkProcessor and are also stored in
 * AppVariate, which the snapshot saver reads.
 */
package com.taltalia.eye.sdk.qv.processor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.base.entity.param.SdkInitParam;
import com.taltalia.eye.sdk.base.processor.IClientCoreProcessor;
import com.taltalia.qvlib.util.QvFileUtils;

/**
 * 说明: 获取SdkInitParam
 */
public class QvClientCoreProcessor implements IClientCoreProcessor {

    public static QvClientCoreProcessor getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private QvClientCoreProcessor() {
    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and
     * class initialisation guarantees that happens once.
     */
    private static class SingletonInstance {
        private static final QvClientCoreProcessor INSTANCE = new QvClientCoreProcessor();
    }

    @NonNull
    @Override
    public SdkInitParam getSdkInitParam() {
        SdkInitParam param = new SdkInitParam();

        String serverAddress;
        String hsServerAddress;
        String oemIds;

        SpUtil spUtil = SpUtil.getInstance();
        String appServiceIp = spUtil.getAppServiceIp();
        // TextUtils.isEmpty treats null and "" alike, so either one selects the compiled-in
        // default.
        if (TextUtils.isEmpty(appServiceIp))
            serverAddress = AppConfig.QV_SERVER_ADDRESS;
        else
            serverAddress = appServiceIp;

        String savedHsServerAddress = spUtil.getHsServerAddress();
        if (TextUtils.isEmpty(savedHsServerAddress))
            hsServerAddress = AppConfig.HS_SERVER_ADDRESS;
        else
            hsServerAddress = savedHsServerAddress;

        param.setServerAddress(serverAddress);
        param.setiServerPort(AppConfig.QV_SERVER_PORT);
        param.setHsServerAddress(hsServerAddress);

        String serviceId = spUtil.getServiceId();
        if (TextUtils.isEmpty(serviceId))
            oemIds = AppConfig.QV_OEM_IDS;
        else
            oemIds = serviceId;

        param.setOemIds(oemIds);

        String albumPath = QvSdkProcessor.getInstance().getAlbumPath();
        String videoPath = QvSdkProcessor.getInstance().getVideoPath();
        String thumbnailPath = QvSdkProcessor.getInstance().getThumbnailPath();
        String presetPath = QvSdkProcessor.getInstance().getPresetPath();
        // The album, video and thumbnail folders are created if absent before their paths are
        // handed out. The preset path is stored in AppVariate but is not passed into param.
        QvFileUtils.createOrExistsDir(albumPath);
        QvFileUtils.createOrExistsDir(videoPath);
        QvFileUtils.createOrExistsDir(thumbnailPath);
        AppVariate.setAlbumPath(albumPath);
        AppVariate.setVideoPath(videoPath);
        AppVariate.setPresetPath(presetPath);
        param.setAlbumPath(albumPath);
        param.setVideoPath(videoPath);
        param.setQv_thumbnailPath(thumbnailPath);

        return param;
    }

}
