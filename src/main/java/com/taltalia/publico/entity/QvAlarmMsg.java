/*
 * Groups counts and a list of QvAlarmMsgItem into one page. totalCnt is an int, while maxId and
 * unreadCnt are strings, so callers parse those themselves.
 */
package com.taltalia.publico.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of alarm records: total and unread counts, the highest record id and the records.
 */
public class QvAlarmMsg {
    private int totalCnt;
    private String maxId;
    private String unreadCnt;
    /**
     * Starts as an empty list, so a page from the default constructor never returns null from
     * getList; the setter or the four-argument constructor can still store null.
     */
    private List<QvAlarmMsgItem> list = new ArrayList<>();

    public QvAlarmMsg() {
    }

    public QvAlarmMsg(int totalCnt, String maxId, String unreadCnt, List<QvAlarmMsgItem> list) {
        this.totalCnt = totalCnt;
        this.maxId = maxId;
        this.unreadCnt = unreadCnt;
        this.list = list;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public String getMaxId() {
        return maxId;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public String getUnreadCnt() {
        return unreadCnt;
    }

    public void setUnreadCnt(String unreadCnt) {
        this.unreadCnt = unreadCnt;
    }

    public List<QvAlarmMsgItem> getList() {
        return list;
    }

    public void setList(List<QvAlarmMsgItem> list) {
        this.list = list;
    }
}
