/*
 * Declares the MVP roles of the LAN search list. The presenter runs either one search or the
 * round-by-round variant. The model does the work and reports through a LoadListener whose results
 * are lists of DeviceLanSearchInfo, with Integer as its second type. The view shows the full list,
 * each round's list, or the empty state.
 */
package com.taltalia.eye.device.add.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;
import com.taltalia.eye.publico.listener.LoadListener;

import java.util.List;

/**
 * Contract for the LAN search list.
 */
public interface SearchOnlineDevContract {

    interface Presenter extends IPresenter {
        void searchLanOnlineDevice();

        /**
         * Three search rounds, each list shown as it comes.
         */
        void searchItemLanOnlineDevice();
    }

    interface Model extends IModel {
        void searchLanOnlineDevice(LoadListener<List<DeviceLanSearchInfo>, Integer> loadListener);

        void searchItemLanOnlineDevice(int index, LoadListener<List<DeviceLanSearchInfo>, Integer> loadListener);
    }

    interface View extends IView {
        void showLanOnlineDeviceListView(List<DeviceLanSearchInfo> deviceLanSearchInfos);

        void showLanItemOnlineDeviceListView(List<DeviceLanSearchInfo> deviceLanSearchInfos);

        void showNothing(boolean hasNothing);
    }
}
