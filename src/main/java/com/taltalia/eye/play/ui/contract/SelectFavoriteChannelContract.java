/*
 * Declares the favourite-folder picker over BaseDeviceListContract. The Model adds folders and
 * channels and deletes channels as Integer Observables, reads the folder count and builds the
 * folder list from a device list. The View switches between the folder list and one folder's
 * channels, and returns to preview with a result code and a channel list.
 */
package com.taltalia.eye.play.ui.contract;

import com.taltalia.eye.device.manage.common.BaseDeviceListContract;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.entity.pagedchannelgrid.ChannelItem;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Favorites;
import com.taltalia.eye.publico.entity.FavoritesChannel;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.publico.entity.QvResult;

import java.util.List;

import io.reactivex.Observable;

/** Favourite folders of channels kept in the local database, opened from the preview. */
public interface SelectFavoriteChannelContract {

    interface View extends BaseDeviceListContract.View {
        void showAddFavoriteDialog();

        /**
         * Receives the FavoritesChannel that the Presenter's deleteFavoriteChannel takes.
         */
        void showDeleteFavoriteChannelDialog(FavoritesChannel favoriteChannel);

        void showCurrentFavoriteName(String favoriteName);

        /**
         * Carries a result code and a SubChannel list back to preview.
         */
        void backToPreview(int resultCode, List<SubChannel> channelList);

        void showSelectFavoriteModeView(Favorites favorite, List<Favorites> favoriteInfoList);

        void showSelectChannelModeView(Favorites favorite, List<ChannelItem> channelList);

        void showExceedNumLimitTip(int max);

        void showFavoriteListView(List<Favorites> favoriteInfoList);

        void showChannelListView(List<ChannelItem> channelItemList);
    }

    interface Model extends BaseDeviceListContract.Model {
        Observable<Integer> addFavorite(String favoriteName);

        Observable<Integer> addFavoriteChannel(Favorites favorite, SubChannel channel);

        Observable<Integer> deleteFavoriteChannel(FavoritesChannel favoriteChannel);

        /**
         * The same Observable type as SelectChannelContract's queryDeviceList, with its flag named
         * getOnlineState here.
         */
        Observable<AppComResult<List<Device>>> queryDeviceList(boolean getOnlineState);

        Observable<Integer> queryFavoriteCount();

        /**
         * Needs a device list as input, so devices must be at hand before favourites are queried.
         */
        Observable<QvResult<List<Favorites>>> queryFavoriteList(List<Device> deviceList);
    }

    interface Presenter extends BaseDeviceListContract.Presenter {
        void initData(PlayWindow playWindow, VideoPlayer videoPlayer, boolean checkZeroChannel);

        void queryDeviceList(boolean refresh);

        void applyDeviceListChange(List<Device> deviceList);

        void switchSelectMode();

        void switchSelectFavorite(Favorites favorite);

        void addFavorite(String favoriteName);

        /**
         * Takes only the folder; the Model's addFavoriteChannel also needs the SubChannel.
         */
        void addFavoriteChannel(Favorites favorite);

        void deleteFavoriteChannel(FavoritesChannel favoriteChannel);

        void quickPreviewFavorite(Favorites favorite);
    }
}
