package com.taltalia.qvplayer.publico.entity;

/**
 * A record file or picture on a device: its media type (1 video, 2 picture), stream, channel, time span and the name it is saved under.
 */
public class QvMediaFile {
    private int mediaType;
    private int stream;
    private int chNo;
    private String fileName;
    private QvDateTime startTime;
    private QvDateTime endTime;
    private String saveFileName;
    private String url;

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getStream() {
        return stream;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    public int getChNo() {
        return chNo;
    }

    public void setChNo(int chNo) {
        this.chNo = chNo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public QvDateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(QvDateTime startTime) {
        this.startTime = startTime;
    }

    public QvDateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(QvDateTime endTime) {
        this.endTime = endTime;
    }

    /** The local name of the file: the one set, else the device's. */
    public String getSaveFileName() {
        return saveFileName != null ? saveFileName : fileName;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    /** Where the file is fetched from on the device. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
