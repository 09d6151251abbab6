/*
 * Wraps database work on favorites and favorite channels in RxJava Observables that run on the IO
 * scheduler and deliver on the Android main thread. Each Observable emits one value and then
 * completes. Write results are Int codes: 0 for success, -1 when save() fails, and -17 when a
 * favorite already holds the channel. Reading the list joins three sources: the stored favorites,
 * the stored favorite-channel rows and the device list the caller passes in.
 */
package com.taltalia.eye.play.ui.model

import android.text.TextUtils

import com.taltalia.eye.device.manage.common.BaseDeviceListModel
import com.taltalia.eye.play.ui.contract.SelectFavoriteChannelContract
import com.taltalia.eye.publico.database.AppDatabase
import com.taltalia.eye.publico.entity.AppComResult
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.Favorites
import com.taltalia.eye.publico.entity.FavoritesChannel
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper
import com.taltalia.publico.entity.QvResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class SelectFavoriteChannelModel:
    BaseDeviceListModel(),
    SelectFavoriteChannelContract.Model {

    override fun addFavorite(favoriteName: String): Observable<Int> =
        Observable.create<Int> { emitter ->
            Favorites(favoriteName).let {
                // save() returning true gives 0; false gives -1.
                emitter.onNext(if (it.save()) 0 else -1)
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun addFavoriteChannel(favorite: Favorites, channel: SubChannel): Observable<Int> =
        Observable.create<Int> { emitter ->
            if (AppDatabase.alreadyExisted(favorite, channel)) {
                emitter.onNext(-17)
            } else {
                FavoritesChannel(favorite, channel).let {
                    emitter.onNext(if (it.save()) 0 else -1)
                }
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun deleteFavoriteChannel(favoriteChannel: FavoritesChannel): Observable<Int> =
        Observable.create<Int> { emitter ->
            AppDatabase.deleteFavoritesChannel(favoriteChannel.favoritesId, favoriteChannel.uid, favoriteChannel.channelNo)
            // The delete call's result is not read, so 0 is emitted after it in every case.
            emitter.onNext(0)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Only observeOn is added here, so the subscribe thread is whatever the SDK helper sets.
     */
    override fun queryDeviceList(getOnlineState: Boolean): Observable<AppComResult<MutableList<Device>>> =
        SdkDeviceCoreHelper.getInstance().queryDeviceList(getOnlineState)
            .observeOn(AndroidSchedulers.mainThread())

    override fun queryFavoriteCount(): Observable<Int> =
        Observable.create<Int> { emitter ->
            val favoritesCount = AppDatabase.getFavoriteCount()
            emitter.onNext(favoritesCount)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun queryFavoriteList(deviceList: List<Device>): Observable<QvResult<MutableList<Favorites>>> =
        Observable.create<QvResult<MutableList<Favorites>>> { emitter ->
            val favorites: MutableList<Favorites> = AppDatabase.getAllFavorites()
            val favoritesChannels: List<FavoritesChannel> = AppDatabase.getAllFavoritesChannelByUserId()

            // For each favorite, this loop takes only the rows whose favoritesId matches. It finds
            // the first device whose cid equals the row's uid and attaches the resolved
            // SubChannel. Rows whose device is not in deviceList, or whose channel cannot be
            // resolved, are left out. Example: favorite 3 has rows (uid A, channel 1) and (uid B,
            // channel 2), and deviceList holds only A; only the A row ends up in the favorite's
            // list.
            for (favorite in favorites) {
                val favoriteId = favorite.id
                for (favoritesChannel in favoritesChannels) {
                    if (favoriteId != favoritesChannel.favoritesId) {
                        continue
                    }
                    val cid = favoritesChannel.uid
                    for (device in deviceList) {
                        // A row with an empty uid never matches a device.
                        if (TextUtils.isEmpty(cid) || cid != device?.cid) {
                            continue
                        }
                        val subChannel = DeviceManager.getSubChannel(cid, favoritesChannel.channelNo)
                            ?: continue
                        favoritesChannel.channel = subChannel
                        favorite.favoriteChannelList.add(favoritesChannel)
                        // Stops after the first match, so each row is added to the list at most
                        // once.
                        break
                    }
                }
            }

            emitter.onNext(QvResult(favorites))
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

}
