/*
 * Holds one locally stored record for DBFlow: an account id, an alarm id, a save time and an
 * auto-increment row id. LocalReadAlarmInfo_Table reads and writes its fields through these
 * getters and setters.
 */
package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class LocalReadAlarmInfo extends BaseModel {
    private String accountId;
    private String alarmId;
    /**
     * Stays null until an insert stores the generated row id.
     */
    private Long id;
    /**
     * A primitive long, so an unset value is 0 rather than null.
     */
    private long saveTime;

    public String getAccountId() {
        return accountId;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public Long getId() {
        return id;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
