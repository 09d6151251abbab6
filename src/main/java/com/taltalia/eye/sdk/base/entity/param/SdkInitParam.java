/*
 * Holds the values the SDK starts with as plain mutable fields, set one by one before use. Only
 * the three folder paths can be read back here.
 */
package com.taltalia.eye.sdk.base.entity.param;

/**
 * What the SDK is started with: servers, OEM ids and the folders for pictures, videos and
 * thumbnails.
 */
public class SdkInitParam {
    /**
     * The address and port are kept apart; the port is an int and stays 0 until it is set.
     */
    private String serverAddress;
    private int iServerPort;
    private String hsServerAddress;
    private String oemIds;
    /**
     * Paths are stored exactly as given; nothing here adds a separator or checks them.
     */
    private String albumPath;
    private String videoPath;
    private String qv_thumbnailPath;

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setiServerPort(int iServerPort) {
        this.iServerPort = iServerPort;
    }

    public void setHsServerAddress(String hsServerAddress) {
        this.hsServerAddress = hsServerAddress;
    }

    public void setOemIds(String oemIds) {
        this.oemIds = oemIds;
    }

    public String getAlbumPath() {
        return albumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getQv_thumbnailPath() {
        return qv_thumbnailPath;
    }

    public void setQv_thumbnailPath(String qv_thumbnailPath) {
        this.qv_thumbnailPath = qv_thumbnailPath;
    }
}
