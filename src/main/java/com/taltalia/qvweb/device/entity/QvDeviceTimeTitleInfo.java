/*
 * Mutable holder, filled by setters, for where the time title sits in a video stream, how big the
 * title is and how big the video is. The stream type is a raw int code with no meaning fixed here.
 * No field is checked, so a title larger than the video, or a location outside it, is stored as
 * given.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Position and size of the time title in a stream of a device.
 */
public class QvDeviceTimeTitleInfo {
    private int locationX;
    private int locationY;
    private int streamType;
    private int titleHeight;
    private int titleWidth;
    private int videoHeight;
    private int videoWidth;

    public int getLocationX() {
        return locationX;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public int getTitleWidth() {
        return titleWidth;
    }

    public void setTitleWidth(int titleWidth) {
        this.titleWidth = titleWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
