/*
 * Holds one row of the revert table as a DBFlow model: an id the database assigns, the device uid,
 * the owning account id, a type, a status and a channel number. QvRevertBean_Table maps each field
 * to a column, and saving the bean goes through that adapter.
 */
package com.taltalia.publico.db.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One push switch still to be turned back on a device: type 1 for the device itself, type 0 for
 * the channel currentRecord.
 */
public class QvRevertBean extends BaseModel {
    /**
     * Null until the row is first saved; the adapter then writes the generated key back here
     * through updateAutoIncrement.
     */
    private Long id;
    private int type;
    private String uid;
    private int status;
    private int currentRecord;
    private String accountId;

    /**
     * Needed by the adapter, whose newInstance builds an empty bean before loadFromCursor fills
     * it.
     */
    public QvRevertBean() {
    }

    public QvRevertBean(Long id, int type, String uid, int status, int currentRecord, String accountId) {
        this.id = id;
        this.type = type;
        this.uid = uid;
        this.status = status;
        this.currentRecord = currentRecord;
        this.accountId = accountId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCurrentRecord() {
        return currentRecord;
    }

    public void setCurrentRecord(int currentRecord) {
        this.currentRecord = currentRecord;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
