package com.taltalia.openapi;

import com.taltalia.file.trans.api.IQvFileTransfer;
import com.taltalia.file.trans.qv.QvDeviceVideoDownloader;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

/**
 * Entry point of the SDK's file transfers.
 */
public class QvFileTransferSDK {

    private static class SingletonHolder {
        private static final QvFileTransferSDK instance = new QvFileTransferSDK();
    }

    public static QvFileTransferSDK getInstance() {
        return SingletonHolder.instance;
    }

    private QvFileTransferSDK() {
    }

    /**
     * A download of the record that searchParam finds on device uid, saved as fileName in the
     * folder filePath (ending with a separator).
     */
    public IQvFileTransfer createDeviceFileDownloader(String uid, String filePath, String fileName,
                                                      QvSearchParam searchParam) {
        QvDeviceVideoDownloader downloader = new QvDeviceVideoDownloader();
        downloader.setUid(uid);
        downloader.setFilePath(filePath);
        downloader.setFileName(fileName);
        downloader.setSearchParam(searchParam);
        return downloader;
    }
}
