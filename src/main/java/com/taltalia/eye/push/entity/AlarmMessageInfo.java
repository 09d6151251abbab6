/*
 * Carries one push message through the app and across Parcel boundaries; it is built from a
 * QvPushInfo plus a push mode, or from setters. AlarmPushProcessor reads alarmEvent, devUid,
 * devChNo and alarmTime directly and the remaining data through getters. The String getters
 * replace a null field with "" and store it, so later reads see "" too. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.taltalia.eye.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.publico.entity.QvPushInfo;

public class AlarmMessageInfo implements Parcelable {
    /**
     * AlarmPushProcessor compares alarmEvent against this value to take the share branch; every
     * other value is handled as a device alarm.
     */
    public static final int ALARM_TYPE_SHARE = 100002; //分享事件
    public static final int ALARM_TYPE_DEVICE_MALFUNCTION = 1;  //设备故障
    public static final int ALARM_TYPE_MOTION = 2;  //动态检测报警
    public static final int ALARM_TYPE_VIDEO_OCCLUSION = 3; //视频遮挡
    public static final int ALARM_TYPE_VIDEO_LOSS = 4; //视频丢失
    public static final int ALARM_TYPE_PROBE = 5; //探头报警
    public static final int ALARM_TYPE_HUMAN_BODY_INDUCTION = 6; //人体感应
    public static final int ALARM_TYPE_DOOR_BELL = 7; //门铃报警
    public static final int ALARM_TYPE_DISK_ERROR = 8; //磁盘错误
    public static final int ALARM_TYPE_DISK_FULL = 9; //磁盘满
    public static final int ALARM_TYPE_CROSS_LINE_DETECTION = 10; //拌线检测(过线)
    public static final int ALARM_TYPE_REGIONAL_INVASION = 11; //区域入侵
    public static final int ALARM_TYPE_REGIONAL_ENTRY = 12; //区域进入
    public static final int ALARM_TYPE_REGIONAL_LEAVE = 13; //区域离开
    public static final int ALARM_TYPE_ITEM_LEFT = 14; //物品遗留
    public static final int ALARM_TYPE_ITEM_PICKING = 15; //物品取走
    public static final int ALARM_TYPE_DOOR_MAGNETIC = 16; //门磁报警
    public static final int ALARM_TYPE_INFRARED = 17; //红外报警
    public static final int ALARM_TYPE_TAMPER = 18; //篡改打捞
    public static final int ALARM_TYPE_CALL = 19; //呼叫
    public static final int ALARM_TYPE_CALL_RECEIVED = 20; //呼叫（接收）
    public static final int ALARM_TYPE_CRY_DETECTION = 21;  //哭声检测
    public static final int ALARM_TYPE_MOBILE_TRACKING = 22; //移动组网
    public static final int ALARM_TYPE_HUMANOID_DETECTION = 23; //人形检测
    public static final int ALARM_TYPE_MOVE_QUICKLY = 24; //快速移动
    public static final int ALARM_TYPE_FACE_DETECTION = 25; //人脸检测
    public static final int ALARM_TYPE_EXCURSE_DETECTION = 26; //偏离预置点（AI算法检测摄像机是否有偏移）
    public static final int ALARM_TYPE_PARKING_DETECTION = 27; //停车检测
    public static final int ALARM_TYPE_PEOPLE_GATHER = 28;  //人员聚集
    public static final int ALARM_TYPE_VIRTUAL_FOCUS_DETECTION = 29; //虚焦检测
    public static final int ALARM_TYPE_SCENE_CHANGE = 30; //场景切换
    public static final int ALARM_TYPE_AUDIO_INPUT_IS_ABNORMAL = 31; //声音异常(声音输入异常)
    public static final int ALARM_TYPE_SOUND_INTENSITY_RISES = 32; //声强突变（声音强度上升）
    public static final int ALARM_TYPE_SOUND_INTENSITY_REDUCE = 33; //声强突变（声音强度下降）
    public static final int ALARM_TYPE_WATER = 36; //智能雨滴探测水浸报警
    public static final int ALARM_TYPE_SMOKE = 35; //智能雨滴探测烟雾报警
    public static final int ALARM_TYPE_GAS = 34; //智能雨滴探测可燃气体报警
    public static final int ALARM_TYPE_CUSTOM = 37; //自定义
    public static final int ALARM_TYPE_INDOOR_CALL = 38; //室内机-呼叫
    public static final int ALARM_TYPE_INDOOR_CALL_RECEIVED = 39; //室内机-接收（发给设备）
    public static final int ALARM_TYPE_ALARM_IN = 40; //报警输入
    public static final int ALARM_TYPE_CALL_FROM = 47; //来自呼叫的值（发给App）
    public static final int ALARM_TYPE_MANAGER_CALL = 45; //管理机-呼叫
    public static final int ALARM_TYPE_MANAGER_CALL_RECEIVED = 46; //管理机-接收（发给设备）
    public static final int ALARM_TYPE_LOW_POWER = 48; //低电量
    public static final int ALARM_TYPE_CAR_SHAPE = 49;  //车型检测
    public static final int ALARM_TYPE_LICENSE_PLATE = 50; //车牌识别
    public static final int ALARM_TYPE_SMD_PEDS = 51; //非人检测报警（行人报警）
    public static final int ALARM_TYPE_SMD_VEHC = 52; //非人检测报警（车辆报警）
    public static final int ALARM_TYPE_RESET = 53; //低功耗复位
    public static final int ALARM_TYPE_CROSSLINE_HUMAN = 54; //人过线
    public static final int ALARM_TYPE_CROSSLINE_VEHC = 55; //车过线
    public static final int ALARM_TYPE_INVADE_HUMAN = 56; //人入侵
    public static final int ALARM_TYPE_INVADE_VEHC = 57; //车入侵
    public static final int ALARM_TYPE_AREAIN_HUMAN = 58; //人进入
    public static final int ALARM_TYPE_AREAIN_VEHC = 59; //车进入

    public static final int ALARM_TYPE_AREAOUT_HUMAN = 60; //人离开
    public static final int ALARM_TYPE_AREAOUT_VEHC = 61;


    /**
     * Values kept in pushMode, which the constructor takes as a separate argument rather than from
     * the QvPushInfo.
     */
    public static final int PUSH_MODE_GT = 0; // 个人GT推送消息
    public static final int PUSH_MODE_FCM = 1; // 个人FCM推送消息

    /**
     * The public fields can be read and assigned directly, bypassing the null-to-empty getters, so
     * direct reads may still see null.
     */
    public String alarmId; // 报警事件ID
    public int alarmEvent; // 报警类型
    public String alarmTime; // 报警时间
    public String cameraName; // 摄像机名称
    public int devChNo; // 频道号（在多通道设备中所对应的通道号）
    public String devUid; // 设备UID
    public int notReadCount; // 未读消息数量
    private int pushMode; // 推送类型 0：个人GT推送消息，1：个人FCM推送消息
    private String source; // 数据来源 ipc/nvr
    private String alarmInfo; //  备注信息（对于ipc类设备，为ipc的used ID，nvr类设备，为通道ID）
    private int cloudType; // 云类型
    private String title; // 通知栏推送标题
    private String body; // 通知栏推送内容
    /**
     * Separate from devChNo. It is set only through setChannelNo and is absent from the Parcel
     * stream, so an unparcelled copy holds 0.
     */
    private int channelNo; // 摄像机通道序号
    /**
     * Set only through setShareMessage and stays null for ordinary alarms; AlarmPushProcessor
     * drops a share event whose shareMessage is null.
     */
    private ShareMessage shareMessage;

    /**
     * Copies the SDK push fields. shareMessage and channelNo stay unset, so a share event built
     * this way needs setShareMessage before it reaches AlarmPushProcessor.
     */
    public AlarmMessageInfo(QvPushInfo info, int pushMode) {
        this.alarmId = info.getAlarmId();
        this.devUid = info.getCid();
        this.devChNo = info.getChannelNo();
        this.cameraName = info.getCameraName();
        this.notReadCount = info.getNotReadCount();
        this.alarmEvent = info.getAlarmEvent();
        this.alarmTime = info.getAlarmTime();

        this.pushMode = pushMode;
        this.source = info.getSource();
        this.alarmInfo = info.getAlarmInfo();
        this.cloudType = info.getCloudType();
        this.title = info.getTitle();
        this.body = info.getBody();
    }

    public int getAlarmEvent() {
        return alarmEvent;
    }

    /**
     * On the first read a null is replaced by "" and written back into the field, so the getter
     * changes state. getAlarmInfo, getAlarmTime, getBody, getCameraName, getDevUid, getSource and
     * getTitle follow the same pattern.
     */
    public String getAlarmId() {
        if (alarmId == null) {
            alarmId = "";
        }
        return alarmId;
    }

    public String getAlarmInfo() {
        if (alarmInfo == null) {
            alarmInfo = "";
        }
        return alarmInfo;
    }

    public String getAlarmTime() {
        if (alarmTime == null) {
            alarmTime = "";
        }
        return alarmTime;
    }

    public String getBody() {
        if (body == null) {
            body = "";
        }
        return body;
    }

    public String getCameraName() {
        if (cameraName == null) {
            cameraName = "";
        }
        return cameraName;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getCloudType() {
        return cloudType;
    }

    public int getDevChNo() {
        return devChNo;
    }

    public String getDevUid() {
        if (devUid == null) {
            devUid = "";
        }
        return devUid;
    }

    public int getNotReadCount() {
        return notReadCount;
    }

    public int getPushMode() {
        return pushMode;
    }

    public ShareMessage getShareMessage() {
        return shareMessage;
    }

    public String getSource() {
        if (source == null) {
            source = "";
        }
        return source;
    }

    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public void setAlarmEvent(int alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setDevChNo(int devChNo) {
        this.devChNo = devChNo;
    }

    public void setDevUid(String devUid) {
        this.devUid = devUid;
    }

    public void setNotReadCount(int notReadCount) {
        this.notReadCount = notReadCount;
    }

    public void setPushMode(int pushMode) {
        this.pushMode = pushMode;
    }

    public void setShareMessage(ShareMessage shareMessage) {
        this.shareMessage = shareMessage;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: thirteen plain values, then shareMessage. The Parcel
     * constructor reads them in the same sequence, so any new field must go at the same position
     * in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alarmId);
        dest.writeInt(this.alarmEvent);
        dest.writeString(this.alarmTime);
        dest.writeString(this.cameraName);
        dest.writeInt(this.devChNo);
        dest.writeString(this.devUid);
        dest.writeInt(this.notReadCount);
        dest.writeInt(this.pushMode);
        dest.writeString(this.source);
        dest.writeString(this.alarmInfo);
        dest.writeInt(this.cloudType);
        dest.writeString(this.title);
        dest.writeString(this.body);
        // A null shareMessage is written as null and comes back as null when read.
        dest.writeParcelable(this.shareMessage, flags);
    }

    /**
     * All fields start at null or 0 for callers that fill the object through setters.
     */
    public AlarmMessageInfo() {
    }

    /**
     * Mirrors writeToParcel step for step. A mismatch in order or type would shift every later
     * value.
     */
    protected AlarmMessageInfo(Parcel in) {
        this.alarmId = in.readString();
        this.alarmEvent = in.readInt();
        this.alarmTime = in.readString();
        this.cameraName = in.readString();
        this.devChNo = in.readInt();
        this.devUid = in.readString();
        this.notReadCount = in.readInt();
        this.pushMode = in.readInt();
        this.source = in.readString();
        this.alarmInfo = in.readString();
        this.cloudType = in.readInt();
        this.title = in.readString();
        this.body = in.readString();
        // Passing ShareMessage's class loader lets the Parcel find that class when it rebuilds the
        // nested object.
        this.shareMessage = in.readParcelable(
            ShareMessage.class.getClassLoader());
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<AlarmMessageInfo> CREATOR =
        new Creator<AlarmMessageInfo>() {
            @Override
            public AlarmMessageInfo createFromParcel(Parcel source) {
                return new AlarmMessageInfo(source);
            }

            @Override
            public AlarmMessageInfo[] newArray(int size) {
                return new AlarmMessageInfo[size];
            }
        };
}
