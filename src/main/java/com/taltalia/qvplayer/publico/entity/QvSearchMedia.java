/*
 * Carries a record search result to its users; count is stored as given and never recomputed from
 * any list.
 */
package com.taltalia.qvplayer.publico.entity;

import java.util.List;

/**
 * Result of a record search on a device; the files are also kept per stream when the device reports them.
 */
public class QvSearchMedia {
    private String uid;
    private int count;
    /**
     * May be null; QvFileCore copies this list and treats null as empty.
     */
    private List<QvMediaFile> fileList;
    private List<QvMediaFile> mainStreamFileList;
    private List<QvMediaFile> subStreamFileList;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<QvMediaFile> getFileList() {
        return fileList;
    }

    public void setFileList(List<QvMediaFile> fileList) {
        this.fileList = fileList;
    }

    public List<QvMediaFile> getMainStreamFileList() {
        return mainStreamFileList;
    }

    public void setMainStreamFileList(List<QvMediaFile> mainStreamFileList) {
        this.mainStreamFileList = mainStreamFileList;
    }

    public List<QvMediaFile> getSubStreamFileList() {
        return subStreamFileList;
    }

    public void setSubStreamFileList(List<QvMediaFile> subStreamFileList) {
        this.subStreamFileList = subStreamFileList;
    }

    /**
     * Derived from the list size, 0 when the list is unset, unlike count, which is set separately.
     */
    public int getMainStreamCount() {
        return mainStreamFileList == null ? 0 : mainStreamFileList.size();
    }

    public int getSubStreamCount() {
        return subStreamFileList == null ? 0 : subStreamFileList.size();
    }
}
