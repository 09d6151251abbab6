package com.taltalia.file.trans.api;

import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.util.List;

/**
 * A download of record files from a device.
 */
public interface IQvDeviceFileDownloader extends IQvFileTransfer {
    void setUid(String uid);

    void setFile(QvMediaFile... downloadFileList);

    void setFile(List<QvMediaFile> downloadFileList);
}
