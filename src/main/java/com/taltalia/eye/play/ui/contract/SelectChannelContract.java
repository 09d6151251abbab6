/*
 * Declares the channel picker over BaseDeviceListContract. The Presenter is given the grid's
 * PlayWindow and VideoPlayer in initData and loads devices through the Model's Observable. It
 * switches the View between a device-selection mode and the channels of one current device, shown
 * as a paged grid or a list.
 */
package com.taltalia.eye.play.ui.contract;

import com.taltalia.eye.device.manage.common.BaseDeviceListContract;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.entity.pagedchannelgrid.ChannelItem;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;

import java.util.List;

import io.reactivex.Observable;

/**
 * The channel picker of the play screens: devices, then the channels of one device as a paged
 * grid or a list.
 */
public interface SelectChannelContract {

    interface View extends BaseDeviceListContract.View {
        void showSelectDeviceModeView(List<Device> deviceList);

        /**
         * mode here is an int, as are showCurrentDeviceName's mode and the Presenter's
         * getChannelShowMode.
         */
        void showSelectChannelModeView(int mode, Device device, List<ChannelItem> channelItemList);

        void showSelectChannelNumView(int selectChannelNum);

        void showDeviceListView(List<Device> deviceList);

        void showChannelGridModeView(Device device, List<ChannelItem> channelItemList);

        void showPagedChannelGridView(List<ChannelItem> list);

        /**
         * Takes visibility, max and the current page in one call.
         */
        void showPagedChannelBottomIndicatorView(boolean shouldVisible, int max, int currentPage);

        void showChannelListModeView(Device device, List<ChannelItem> channelItemList);

        void showChannelListView(List<ChannelItem> list);

        void showCurrentDeviceName(int mode, String deviceName);

        void showExceedNumLimitTip(int limitNum);
    }

    interface Model extends BaseDeviceListContract.Model {
        /**
         * SelectChannelModel passes refresh straight to SdkDeviceCoreHelper and observes the
         * result on the main thread.
         */
        Observable<AppComResult<List<Device>>> queryDeviceList(boolean refresh);
    }

    interface Presenter extends BaseDeviceListContract.Presenter {
        void switchChannelShowMode();

        void switchSelectDevice(Device device);

        void switchSelectMode();

        /**
         * Same signature as SelectFavoriteChannelContract's initData.
         */
        void initData(PlayWindow playWindow, VideoPlayer videoPlayer, boolean checkZeroChannel);

        void applyDeviceListChange(List<Device> deviceList);

        boolean checkIfAllowOperation(boolean isPlayback, boolean isBleCam, Device device);

        int getChannelShowMode();

        boolean isSelectDeviceMode();

        Device getCurrentDevice();

        void queryDeviceList(boolean refresh);

        void setCurrentDevice(Device device);
    }
}
