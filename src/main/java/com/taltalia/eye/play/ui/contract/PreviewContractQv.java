package com.taltalia.eye.play.ui.contract;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvnet.device.entity.QvAlarmOut;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;

/**
 * Live preview: streams, PTZ and presets, talk, smart light, alarm output.
 */
public interface PreviewContractQv {

    interface Model extends PlayWindowBaseContractQv.Model {
        void addPreset(QvPlayerCore playerCore, PTZPresetBean ptzPresetEntity, SimpleLoadListener loadListener);

        void closeTalkSwitch(QvPlayerCore playerCore);

        void deletePreset(QvPlayerCore playerCore, List<PTZPresetBean> ptzPresetEntityList, SimpleLoadListener loadListener);

        void getAlarmOutConfig(String deviceId, int channelNo, LoadListener<List<QvAlarmOut>> loadListener);

        void getPresetList(QvPlayerCore playerCore, LoadListener<List<PTZPresetBean>> loadListener);

        File getPresetPhoto(QvPlayerCore playerCore, String id);

        Observable<Integer> modifySmartLightMode(QvPlayerCore playerCore, int channelNo, int mode);

        Observable<Integer> modifyStream(QvPlayerCore playerCore, int streamType);

        void openTalkSwitch(QvPlayerCore playerCore, int channelId, boolean isIpcOrWds, SimpleLoadListener loadListener);

        void ptzControl(QvPlayerCore playerCore, int command);

        Observable<Integer> queryChannelType(QvPlayerCore playerCore, SubChannel subChannel);

        Observable<AppComResult<List<Device>>> queryDeviceList();

        Observable<Integer> querySmartLightEnable(QvPlayerCore playerCore, int channelNo, int abilityState);

        Observable<Integer> querySmartLightMode(QvPlayerCore playerCore, int channelNo);

        void setAlarmOutConfig(String deviceId, int channelNo, QvAlarmOut qvAlarmOut, SimpleLoadListener loadListener);

        void setDeviceShareStatus(String deviceId, boolean status, SimpleLoadListener loadListener);

        void setPreset(QvPlayerCore playerCore, PTZPresetBean ptzPresetEntity, SimpleLoadListener loadListener);

        void setPreviewStrategy(QvPlayerCore playerCore, int strategy);

        void snapThumbnail(SubChannel subChannel, QvPlayerCore playerCore);

        void updatePlayViewMode(ConcurrentHashMap<Integer, QvPlayerCore> playerCoreMap, int menuId);
    }

    interface View extends PlayWindowBaseContractQv.View {
    }

    interface Presenter extends PlayWindowBaseContractQv.Presenter {
    }
}
