/*
 * Declares the account and device calls the SDK makes against the cloud: registration and password
 * reset, login and logout, binding, renaming and unbinding devices, device lists and online
 * status, LAN search and sub devices. Most calls report asynchronously: a SimpleLoadListener
 * receives a result code, and a LoadListener a QvResult with the value or an error code.
 * getDeviceOnlineStatusDirect and isLoginSuccess answer synchronously instead.
 */
package com.taltalia.openapi.api;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;
import java.util.Set;

/**
 * Account and device-binding calls of the cloud, as QvOpenSDK makes them.
 */
public interface QvApiInterface {

    void accountRegisterSend(String mobile, String areaCode, SimpleLoadListener listener);

    void accountRegisterByEmail(int registerType, String email, String password, String code, String nickName, SimpleLoadListener listener);

    void accountRegisterByPhoneNum(String phone, String password, String nickName, SimpleLoadListener listener);

    void accountUnregister(String pwdCode, SimpleLoadListener listener);

    void accountUnregisterSend(String pwdCode, SimpleLoadListener listener);

    void accountModifyNickName(String nickName, SimpleLoadListener listener);

    void accountModifyPassword(String originPwd, String newPwd, SimpleLoadListener listener);

    /**
     * Same as the overload further down, with an added list of cloud numbers.
     */
    void getSubDeviceList(List<String> uids, List<Integer> cloudNos, LoadListener<List<QvDeviceAttachmentInfo>> listener);

    void setSubDeviceVisibility(String uid, List<QvDeviceAttachmentInfo.SubDevice> list, SimpleLoadListener listener);

    void userLogin(String account, String password, int cloudType, LoadListener<QvUser> listener);

    void loginOUt(SimpleLoadListener listener);

    void authorizeTokenLogin(String account, String token, LoadListener<QvUser> listener);

    void bindDevice(String uid, String deviceName, String password, String loginName, LoadListener<QvDevice> listener);

    void bindHsDevice(QvDevice device, SimpleLoadListener listener);

    void updateHsDevice(QvDevice device, SimpleLoadListener listener);

    void deviceModifyName(String uid, String name, boolean isUpdateMemo, Integer cloudType, SimpleLoadListener listener);

    void unbindDevice(QvDevice device, boolean isShared, SimpleLoadListener listener);

    void getDeviceBindStatus(String uid, int cloudType, LoadListener<QvDeviceBindInfo> listener);

    void getDeviceDynamicPwd(String uid, SimpleLoadListener listener);

    /**
     * Unlike the other calls, this one returns a QvObservable in addition to reporting through the
     * listener.
     */
    QvObservable getDeviceList(LoadListener<List<QvDevice>> listener);

    /**
     * Answers at once with an int status, where getDeviceOnlineStatus reports through a listener.
     */
    int getDeviceOnlineStatusDirect(String uid);

    void getLanOnlineDevice(LoadListener<List<QvDevice>> listener);

    void getLanOnlineDeviceInfo(LoadListener<List<QvLanSearchInfo>> listener);

    void getItemLanOnlineDeviceInfo(int count, Set<String> uids, LoadListener<List<QvLanSearchInfo>> listener);

    void getDeviceOnlineStatus(String uid, SimpleLoadListener listener);

    void thirdCreateToken(String openId, String openType, String nickName, LoadListener<String> listener);

    void resetPasswordBySendCode(int type, String account, SimpleLoadListener listener);

    void resetPasswordSendByEmail(String email, SimpleLoadListener listener);

    void resetPasswordBySendCodeVerify(int type, String account, String pwd, String code, SimpleLoadListener listener);

    void getSubDeviceList(List<String> uids, LoadListener<List<QvDeviceAttachmentInfo>> listener);

    /**
     * Answers synchronously. QvBaseSDK refuses calls that need a login with -10005 when the
     * QvOpenSDK counterpart returns false.
     */
    boolean isLoginSuccess();

    /**
     * Takes QvOpenSDK's nested listener types, so implementations depend on that class.
     */
    void setDeviceInfoChangeListener(QvOpenSDK.OnDeviceInfoChangeListener listener);

    void setCheckAccountDeletedListener(QvOpenSDK.OnCheckAccountDeletedListener listener);
}
