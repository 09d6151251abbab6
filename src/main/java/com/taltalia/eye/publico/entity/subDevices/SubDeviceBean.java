/*
 * A flat data row for one channel or attached sub device, held as the final data field of
 * SubDevice and SubChannel and read and written through their methods. Every accessor here only
 * reads or assigns its field, with no checks, so the rules for these values live in the callers.
 * The callers also keep derived objects cached in memory, such as permissions, parsed abilities
 * and SDK forms, which setters here do not reset.
 */
package com.taltalia.eye.publico.entity.subDevices;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * One sub device (lock, light, switch, elevator) attached to a device, stored in table
 * tb_sub_device_2 through SubDeviceBean_Table. deviceNo is the no of the parent Device row; the
 * int, string and double arguments hold what each kind of sub device keeps.
 */
public class SubDeviceBean extends BaseModel implements Serializable {
    private Long no;
    /**
     * SubDevice and SubChannel copy this from Device.getNo() only when they are built with a
     * device, so a bean built bare keeps it null.
     */
    private Long deviceNo;
    /**
     * SubDevice.setCode and setName also drop the cached SDK sub device form; writing code or name
     * here directly leaves toQvSubDevice() returning the old values.
     */
    private String code;
    /**
     * The cid of the parent device. SubDevice.getCid() falls back to it when the transient device
     * is gone, so getKey() depends on it: parentCode "A1" with id 3 gives key "A1_3".
     */
    private String parentCode;
    private String name;
    /**
     * A bare bean leaves visibility and enable false; the SubDevice and SubChannel constructors
     * that build a fresh bean set both true.
     */
    private boolean visibility;
    /**
     * The index of the part within its device; for a channel, 0 is a recorder's composite channel
     * (isZeroChannel), and channels otherwise start at 1.
     */
    private int id;
    /**
     * Set from the owning subclass's getDeviceType(), so SubChannel writes 0 here.
     */
    private int type;
    private int subType;
    private boolean enable;
    private int source;
    /**
     * Null means the part has no share powers of its own, and its permissions come from the parent
     * device, or are all granted when no device is attached. Only SubDevice.setPowers clears the
     * cached permission info; a direct write here leaves the old permissions in use.
     */
    private String powers;
    private String weekdays;
    private String periods;
    private long deviceSwitchState;
    /**
     * SubChannel parses this text into a QvChannelAbility on the first getChannelAbility() call
     * and keeps it, so later changes here are not seen unless the cached ability is replaced.
     */
    private String ability;
    private int intArg1;
    private int intArg2;
    private int intArg3;
    private int intArg4;
    private int intArg5;
    private String stringArg1;
    private String stringArg2;
    private String stringArg3;
    private double doubleArg1;
    private double doubleArg2;
    private double doubleArg3;

    public Long getNo() {
        return no;
    }

    public void setNo(Long no) {
        this.no = no;
    }

    public Long getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(Long deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public long getDeviceSwitchState() {
        return deviceSwitchState;
    }

    public void setDeviceSwitchState(long deviceSwitchState) {
        this.deviceSwitchState = deviceSwitchState;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public int getIntArg1() {
        return intArg1;
    }

    public void setIntArg1(int intArg1) {
        this.intArg1 = intArg1;
    }

    public int getIntArg2() {
        return intArg2;
    }

    public void setIntArg2(int intArg2) {
        this.intArg2 = intArg2;
    }

    public int getIntArg3() {
        return intArg3;
    }

    public void setIntArg3(int intArg3) {
        this.intArg3 = intArg3;
    }

    public int getIntArg4() {
        return intArg4;
    }

    public void setIntArg4(int intArg4) {
        this.intArg4 = intArg4;
    }

    public int getIntArg5() {
        return intArg5;
    }

    public void setIntArg5(int intArg5) {
        this.intArg5 = intArg5;
    }

    public String getStringArg1() {
        return stringArg1;
    }

    public void setStringArg1(String stringArg1) {
        this.stringArg1 = stringArg1;
    }

    public String getStringArg2() {
        return stringArg2;
    }

    public void setStringArg2(String stringArg2) {
        this.stringArg2 = stringArg2;
    }

    public String getStringArg3() {
        return stringArg3;
    }

    public void setStringArg3(String stringArg3) {
        this.stringArg3 = stringArg3;
    }

    public double getDoubleArg1() {
        return doubleArg1;
    }

    public void setDoubleArg1(double doubleArg1) {
        this.doubleArg1 = doubleArg1;
    }

    public double getDoubleArg2() {
        return doubleArg2;
    }

    public void setDoubleArg2(double doubleArg2) {
        this.doubleArg2 = doubleArg2;
    }

    public double getDoubleArg3() {
        return doubleArg3;
    }

    public void setDoubleArg3(double doubleArg3) {
        this.doubleArg3 = doubleArg3;
    }
}
