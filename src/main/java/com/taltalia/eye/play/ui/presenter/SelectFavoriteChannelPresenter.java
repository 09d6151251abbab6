/*
 * Keeps the favourite folders read from the model and shows either the folder list or one folder's
 * channels. Adding a folder, adding a channel (while the view is attached) or deleting a channel
 * reloads the folders through applyDeviceListChange with DeviceManager's device list. That reload
 * rebuilds the list and name map and finds the current folder again by id. isSelectFavoriteMode
 * and mCurrentFavorite decide what showCurrentMode draws. initData must supply the play window and
 * player whose focused channel addFavoriteChannel adds.
 */
package com.taltalia.eye.play.ui.presenter;

import com.taltalia.eye.device.manage.common.BaseDeviceListPresenter;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.entity.pagedchannelgrid.ChannelItem;
import com.taltalia.eye.play.ui.contract.SelectFavoriteChannelContract;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Favorites;
import com.taltalia.eye.publico.entity.FavoritesChannel;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.publico.entity.QvResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Favourite folders: the list of folders, or the channels of the current one. "+" on a folder
 * adds the channel of the focused play window to it.
 */
public class SelectFavoriteChannelPresenter extends BaseDeviceListPresenter<SelectFavoriteChannelContract.Model, SelectFavoriteChannelContract.View>
        implements SelectFavoriteChannelContract.Presenter {
    /** Folders by name, as last read; names are unique. */
    public final Map<String, Favorites> mFavoriteMap = new LinkedHashMap<>();
    /**
     * Folders in the order the model returned them; this list is what folder mode shows.
     */
    private final List<Favorites> mFavoriteList = new ArrayList<>();
    /**
     * The folder whose channels channel mode shows; null when none is chosen or it disappeared on
     * reload.
     */
    private Favorites mCurrentFavorite;
    /**
     * Starts in folder mode; false means channel mode.
     */
    private boolean isSelectFavoriteMode = true;
    private PlayWindow playWindow;
    private VideoPlayer videoPlayer;

    public SelectFavoriteChannelPresenter(SelectFavoriteChannelContract.Model model, SelectFavoriteChannelContract.View view) {
        super(model, view);
    }

    @Override
    public void initData(PlayWindow playWindow, VideoPlayer videoPlayer, boolean checkZeroChannel) {
        this.playWindow = playWindow;
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void queryDeviceList(boolean refresh) {
        getM().queryDeviceList(refresh).subscribe(new CustomObserver<AppComResult<List<Device>>>(this, false, false) {
            @Override
            public void onCustomNext(AppComResult<List<Device>> result) {
                super.onCustomNext(result);
                // The device list is passed on only when it has data and the view is attached.
                if (isViewAttached() && result.getRespData() != null) {
                    getV().showQueryDeviceListSucceedView(result.getRespData());
                }
            }
        });
    }

    @Override
    public void applyDeviceListChange(List<Device> deviceList) {
        getM().queryFavoriteList(deviceList).subscribe(new CustomObserver<QvResult<List<Favorites>>>(this, false, false) {
            @Override
            public void onCustomNext(QvResult<List<Favorites>> result) {
                super.onCustomNext(result);
                // Both collections are cleared and refilled from the result; in the map, a later
                // folder with a duplicate name replaces the earlier one.
                mFavoriteList.clear();
                mFavoriteMap.clear();
                Favorites current = null;
                for (Favorites favorite : result.getResult()) {
                    mFavoriteList.add(favorite);
                    mFavoriteMap.put(favorite.getFavoritesName(), favorite);
                    // The current folder is matched by id so it follows the newly read entry; if
                    // no folder matches, it becomes null and folder mode is forced because channel
                    // mode needs a folder.
                    if (mCurrentFavorite != null && favorite.getId().equals(mCurrentFavorite.getId())) current = favorite;
                }
                mCurrentFavorite = current;
                if (mCurrentFavorite == null) isSelectFavoriteMode = true;
                showCurrentMode();
            }
        });
    }

    private void showCurrentMode() {
        if (!isViewAttached()) return;
        if (isSelectFavoriteMode) {
            getV().showSelectFavoriteModeView(mCurrentFavorite, mFavoriteList);
        } else {
            getV().showCurrentFavoriteName(mCurrentFavorite.getFavoritesName());
            // Channel items are built fresh from the folder's channel list each time it is shown.
            getV().showSelectChannelModeView(mCurrentFavorite, generateChannelItemList(mCurrentFavorite));
        }
    }

    private List<ChannelItem> generateChannelItemList(Favorites favorite) {
        List<ChannelItem> list = new ArrayList<>();
        for (FavoritesChannel favoritesChannel : favorite.getFavoriteChannelList()) {
            list.add(new ChannelItem(favoritesChannel.getChannel(), false, false, favoritesChannel));
        }
        return list;
    }

    @Override
    public void switchSelectMode() {
        // Channel mode needs a folder; without one the folder list stays.
        isSelectFavoriteMode = !isSelectFavoriteMode || mCurrentFavorite == null;
        showCurrentMode();
    }

    @Override
    public void switchSelectFavorite(Favorites favorite) {
        // Choosing a folder opens its channels directly.
        mCurrentFavorite = favorite;
        isSelectFavoriteMode = false;
        showCurrentMode();
    }

    @Override
    public void addFavorite(String favoriteName) {
        getM().addFavorite(favoriteName).subscribe(new CustomObserver<Integer>(this, false, false) {
            @Override
            public void onCustomNext(Integer ret) {
                super.onCustomNext(ret);
                // A non-zero result is shown, and the folders are reloaded in either case.
                if (ret != 0 && isViewAttached()) getV().showResult(ret);
                applyDeviceListChange(DeviceManager.getDeviceList());
            }
        });
    }

    @Override
    public void addFavoriteChannel(Favorites favorite) {
        // The channel comes from the play window's focused position; without initData, or with an
        // empty window, the empty-favourite message is shown and no request is sent.
        SubChannel channel = (playWindow == null || videoPlayer == null) ? null : videoPlayer.getChannel(playWindow.getCurrentPosition());
        if (channel == null) {
            getV().showMessage(R.string.favorite_empty);
            return;
        }
        // A folder that already holds 64 or more channels gets the limit tip instead of a request.
        if (favorite.getFavoriteChannelList().size() >= 64) {
            getV().showExceedNumLimitTip(64);
            return;
        }
        getM().addFavoriteChannel(favorite, channel).subscribe(new CustomObserver<Integer>(this, false, false) {
            @Override
            public void onCustomNext(Integer ret) {
                super.onCustomNext(ret);
                if (!isViewAttached()) return;
                // -17 is reported as the channel already being in the folder and other non-zero
                // codes go to showResult; the reload runs only while the view is attached.
                if (ret == -17) {
                    getV().showMessage(R.string.favorite_exists);
                } else if (ret != 0) {
                    getV().showResult(ret);
                }
                applyDeviceListChange(DeviceManager.getDeviceList());
            }
        });
    }

    @Override
    public void deleteFavoriteChannel(FavoritesChannel favoriteChannel) {
        getM().deleteFavoriteChannel(favoriteChannel).subscribe(new CustomObserver<Integer>(this, false, false) {
            @Override
            public void onCustomNext(Integer ret) {
                super.onCustomNext(ret);
                // The folders are reloaded whatever the result.
                applyDeviceListChange(DeviceManager.getDeviceList());
            }
        });
    }

    @Override
    public void quickPreviewFavorite(Favorites favorite) {
        // The folder's channels go back to the preview together with the value 200.
        getV().backToPreview(200, favorite.getChannelList());
    }
}
