/*
 * Holds one sharing request pushed to the app (who it is for, who sent it, device info, request
 * type, unread count, extra info and request time) so that it can be passed between Android
 * components as a Parcelable. The fields are public and also have plain getters and setters.
 * Parcelling depends on writeToParcel and the Parcel constructor handling the fields in the same
 * order, and CREATOR is how Android rebuilds the object from a Parcel.
 */
package com.taltalia.eye.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareMessage implements Parcelable {
    public String DestName;
    public String SrcAccountId;
    public String SrcName;
    public String DevInfo;
    /**
     * The two REQUEST_TYPE_ constants below name values for this field, but the field itself
     * accepts any int and nothing here checks it.
     */
    public int RequestType;
    public int NotReadCount;
    public String AdditionalInfo;
    /**
     * Kept as the raw String it arrived as; no parsing or time-zone handling happens in this
     * class.
     */
    public String RequestTime;

    public static final int REQUEST_TYPE_NEW_SHARE = 1;
    public static final int REQUEST_TYPE_CANCEL_SHARE = 2;

    /**
     * Parameter order puts requestType before devInfo, unlike the field declarations, so callers
     * passing positional arguments must follow this order.
     */
    public ShareMessage(String destName, String srcAccountId, String srcName, int requestType,
                        String devInfo, int notReadCount, String additionalInfo, String requestTime) {
        DestName = destName;
        SrcAccountId = srcAccountId;
        SrcName = srcName;
        RequestType = requestType;
        DevInfo = devInfo;
        NotReadCount = notReadCount;
        AdditionalInfo = additionalInfo;
        RequestTime = requestTime;
    }

    public String getAdditionalInfo() {
        return AdditionalInfo;
    }

    public String getDestName() {
        return DestName;
    }

    public String getDevInfo() {
        return DevInfo;
    }

    public int getNotReadCount() {
        return NotReadCount;
    }

    public String getRequestTime() {
        return RequestTime;
    }

    public int getRequestType() {
        return RequestType;
    }

    public String getSrcAccountId() {
        return SrcAccountId;
    }

    public String getSrcName() {
        return SrcName;
    }

    public void setAdditionalInfo(String additionalInfo) {
        AdditionalInfo = additionalInfo;
    }

    public void setDestName(String destName) {
        DestName = destName;
    }

    public void setDevInfo(String devInfo) {
        DevInfo = devInfo;
    }

    public void setNotReadCount(int notReadCount) {
        NotReadCount = notReadCount;
    }

    public void setRequestTime(String requestTime) {
        RequestTime = requestTime;
    }

    public void setRequestType(int requestType) {
        RequestType = requestType;
    }

    public void setSrcAccountId(String srcAccountId) {
        SrcAccountId = srcAccountId;
    }

    public void setSrcName(String srcName) {
        SrcName = srcName;
    }

    /**
     * Prints every field, with null Strings shown as the text null.
     */
    @Override
    public String toString() {
        return "ShareMessage{" +
                "DestName='" + DestName + '\'' +
                ", SrcAccountId='" + SrcAccountId + '\'' +
                ", SrcName='" + SrcName + '\'' +
                ", RequestType=" + RequestType +
                ", DevInfo='" + DevInfo + '\'' +
                ", NotReadCount=" + NotReadCount +
                ", AdditionalInfo='" + AdditionalInfo + '\'' +
                ", RequestTime='" + RequestTime + '\'' +
                '}';
    }

    /**
     * Returns 0 because the parcel holds only Strings and ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here must stay identical to the reads in the Parcel constructor. Strings may be null,
     * and writeString and readString carry null through.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.DestName);
        dest.writeString(this.SrcAccountId);
        dest.writeString(this.SrcName);
        dest.writeInt(this.RequestType);
        dest.writeString(this.DevInfo);
        dest.writeInt(this.NotReadCount);
        dest.writeString(this.AdditionalInfo);
        dest.writeString(this.RequestTime);
    }

    /**
     * Leaves every String null and both ints 0 until setters fill them.
     */
    public ShareMessage() {
    }

    /**
     * Reads back in exactly the write order; adding or reordering a field on one side only would
     * shift every later value into the wrong field.
     */
    protected ShareMessage(Parcel in) {
        this.DestName = in.readString();
        this.SrcAccountId = in.readString();
        this.SrcName = in.readString();
        this.RequestType = in.readInt();
        this.DevInfo = in.readString();
        this.NotReadCount = in.readInt();
        this.AdditionalInfo = in.readString();
        this.RequestTime = in.readString();
    }

    /**
     * Android finds this by the exact name CREATOR, which must be public static final, to unparcel
     * ShareMessage objects.
     */
    public static final Creator<ShareMessage> CREATOR = new Creator<ShareMessage>() {
        @Override
        public ShareMessage createFromParcel(Parcel source) {
            return new ShareMessage(source);
        }

        @Override
        public ShareMessage[] newArray(int size) {
            // The returned array holds only nulls; Android fills it.
            return new ShareMessage[size];
        }
    };
}
