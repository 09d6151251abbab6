/*
 * Holds one download task as a DBFlow BaseModel: identity, names and paths, file time, status and
 * priority, a set of generic int, long and string slots, and a long whose state is read and set by
 * offset through QvDataUtil. Every other field is a plain get/set pair with no checks, so any
 * value, null strings included, is stored as given.
 */
package com.taltalia.eye.publico.entity.download;

import com.raizlabs.android.dbflow.structure.BaseModel;

import com.taltalia.qvlib.util.QvDataUtil;

public class DownloadTaskBean extends BaseModel {
    /**
     * Packs several states into one long; getBooleanValue and setBooleanValue address one offset
     * at a time, while getBooleanArg and setBooleanArg move the whole value at once.
     */
    private long booleanArg;
    private String fileName;
    private long fileTime;
    /**
     * Boxed, so it stays null until a key is assigned.
     */
    private Long id;
    private int intArg1;
    private int intArg2;
    private int intArg3;
    private int intArg4;
    private int intArg5;
    private long longArg1;
    private long longArg2;
    private long longArg3;
    private String markInfo;
    private String name;
    private String param;
    private String path;
    /**
     * priority and downloadStatus start at -1, not 0, so a new task carries -1 in both until set;
     * the other numeric fields start at 0.
     */
    private int priority = -1;
    private int downloadStatus = -1;
    private String stringArg1;
    private String stringArg2;
    private String stringArg3;
    private String subCode;
    private int type;
    private String uid;

    public long getBooleanArg() {
        return this.booleanArg;
    }

    /**
     * Reads only the state at offset within booleanArg; which offsets are valid is whatever
     * QvDataUtil.getLongState accepts.
     */
    public boolean getBooleanValue(int offset) {
        return QvDataUtil.getLongState(this.booleanArg, offset);
    }

    public int getDownloadStatus() {
        return this.downloadStatus;
    }

    public String getFileName() {
        return this.fileName;
    }

    public long getFileTime() {
        return this.fileTime;
    }

    public Long getId() {
        return this.id;
    }

    public int getIntArg1() {
        return this.intArg1;
    }

    public int getIntArg2() {
        return this.intArg2;
    }

    public int getIntArg3() {
        return this.intArg3;
    }

    public int getIntArg4() {
        return this.intArg4;
    }

    public int getIntArg5() {
        return this.intArg5;
    }

    public long getLongArg1() {
        return this.longArg1;
    }

    public long getLongArg2() {
        return this.longArg2;
    }

    public long getLongArg3() {
        return this.longArg3;
    }

    public String getMarkInfo() {
        return this.markInfo;
    }

    public String getName() {
        return this.name;
    }

    public String getParam() {
        return this.param;
    }

    public String getPath() {
        return this.path;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getStringArg1() {
        return this.stringArg1;
    }

    public String getStringArg2() {
        return this.stringArg2;
    }

    public String getStringArg3() {
        return this.stringArg3;
    }

    public String getSubCode() {
        return this.subCode;
    }

    public int getType() {
        return this.type;
    }

    public String getUid() {
        return this.uid;
    }

    public void setBooleanArg(long booleanArg) {
        this.booleanArg = booleanArg;
    }

    /**
     * Stores the result of QvDataUtil.setLongState back into booleanArg, so a later setBooleanArg
     * call overwrites this change along with every other offset.
     */
    public void setBooleanValue(int offset, boolean value) {
        this.booleanArg = QvDataUtil.setLongState(this.booleanArg, offset, value);
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    /**
     * Passing null clears the key.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIntArg1(int intArg1) {
        this.intArg1 = intArg1;
    }

    public void setIntArg2(int intArg2) {
        this.intArg2 = intArg2;
    }

    public void setIntArg3(int intArg3) {
        this.intArg3 = intArg3;
    }

    public void setIntArg4(int intArg4) {
        this.intArg4 = intArg4;
    }

    public void setIntArg5(int intArg5) {
        this.intArg5 = intArg5;
    }

    public void setLongArg1(long longArg1) {
        this.longArg1 = longArg1;
    }

    public void setLongArg2(long longArg2) {
        this.longArg2 = longArg2;
    }

    public void setLongArg3(long longArg3) {
        this.longArg3 = longArg3;
    }

    public void setMarkInfo(String markInfo) {
        this.markInfo = markInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Accepts any int, including -1, the initial value.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStringArg1(String stringArg1) {
        this.stringArg1 = stringArg1;
    }

    public void setStringArg2(String stringArg2) {
        this.stringArg2 = stringArg2;
    }

    public void setStringArg3(String stringArg3) {
        this.stringArg3 = stringArg3;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Like the other setters, stores the reference as given with no validation.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
