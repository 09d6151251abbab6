package com.taltalia.eye.sdk.qv.entity;

import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItem;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.util.Date;
import java.util.List;

/**
 * The picture search of one playback window: the time span searched, the pictures found and the
 * regions they cover on the time bar.
 */
public class Picture {
    private Date startDateTime;
    private Date endDateTime;
    private QvSearchMedia qvData;
    private List<TimeShaftRegionItem> timeShaftData;

    public Date getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    public QvSearchMedia getQvData() {
        return qvData;
    }

    public void setQvData(QvSearchMedia qvData) {
        this.qvData = qvData;
    }

    /**
     * The picture at index in the found list; null when there is none.
     */
    public QvMediaFile getQvMediaFile(int index) {
        if (qvData == null || qvData.getFileList() == null || index < 0 || index >= qvData.getFileList().size()) {
            return null;
        }
        return qvData.getFileList().get(index);
    }

    public List<TimeShaftRegionItem> getTimeShaftData() {
        return timeShaftData;
    }

    public void setTimeShaftData(List<TimeShaftRegionItem> timeShaftData) {
        this.timeShaftData = timeShaftData;
    }
}
