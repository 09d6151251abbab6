package com.taltalia.eye.publico.database;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Device_Table;
import com.taltalia.eye.publico.entity.Favorites;
import com.taltalia.eye.publico.entity.FavoritesChannel;
import com.taltalia.eye.publico.entity.FavoritesChannel_Table;
import com.taltalia.eye.publico.entity.Favorites_Table;
import com.taltalia.eye.publico.entity.LocalReadAlarmInfo;
import com.taltalia.eye.publico.entity.LocalReadAlarmInfo_Table;
import com.taltalia.eye.publico.entity.SortDevIdResult;
import com.taltalia.eye.publico.entity.SortDevIdResult_Table;
import com.taltalia.eye.publico.entity.download.DownloadTaskBean;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's DBFlow database "Main" (see DatabaseHelper) and the queries the app runs on its tables:
 * cached devices, the per-account device order, read alarms, download tasks and favorites. Favorites
 * belong to the logged-in user (AppVariate.getUserIdAll()).
 */
@Database(name = "Main", version = 1)
public class AppDatabase {

    private static final Gson GSON = new Gson();

    private AppDatabase() {
    }

    /** Every cached device, of any add type. */
    public static List<Device> getDeviceAllInfoList() {
        return SQLite.select().from(Device.class).where().queryList();
    }

    /** The cached devices added by IP address. */
    public static List<Device> getIpDeviceInfoList() {
        return SQLite.select().from(Device.class).where(Device_Table.addType.eq(Device.ADD_TYPE_IP)).queryList();
    }

    /** Drops the cached devices, when another account logs in. */
    public static void deleteCacheData() {
        SQLite.delete(Device.class).where().execute();
    }

    /** The stored device order of an account, as a list of device ids; empty when none is stored. */
    public static List<String> getSortDevIdList(String account) {
        SortDevIdResult result = getSortDevIdResult(account);
        List<String> list = null;
        if (result != null) {
            list = GSON.fromJson(result.getSortJsonResult(), new TypeToken<List<String>>() {
            }.getType());
        }
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static void setSortDevIdList(String account, List<String> devIds) {
        SortDevIdResult result = getSortDevIdResult(account);
        String json = GSON.toJson(devIds);
        if (result == null) {
            new SortDevIdResult(account, json).save();
        } else {
            result.setSortJsonResult(json);
            result.update();
        }
    }

    /** The stored device orders of all accounts. */
    public static List<SortDevIdResult> getSortDevIdResultList() {
        return SQLite.select().from(SortDevIdResult.class).where().queryList();
    }

    private static SortDevIdResult getSortDevIdResult(String account) {
        return SQLite.select().from(SortDevIdResult.class).where(SortDevIdResult_Table.account.eq(account)).querySingle();
    }

    /** The read mark of an alarm for a user, or null if it is unread. */
    public static LocalReadAlarmInfo getReadAlarmInfo(String accountId, String alarmId) {
        return SQLite.select().from(LocalReadAlarmInfo.class)
                .where(LocalReadAlarmInfo_Table.accountId.eq(accountId))
                .and(LocalReadAlarmInfo_Table.alarmId.eq(alarmId))
                .querySingle();
    }

    public static void clearAllReadAlarmInfo(String accountId) {
        SQLite.delete(LocalReadAlarmInfo.class).where(LocalReadAlarmInfo_Table.accountId.eq(accountId)).execute();
    }

    public static List<DownloadTaskBean> getAllDownloadTask() {
        return SQLite.select().from(DownloadTaskBean.class).where().queryList();
    }

    public static List<Favorites> getAllFavorites() {
        return SQLite.select().from(Favorites.class).where(Favorites_Table.userId.eq(AppVariate.getUserIdAll())).queryList();
    }

    public static List<FavoritesChannel> getAllFavoritesChannelByUserId() {
        return SQLite.select().from(FavoritesChannel.class)
                .where(FavoritesChannel_Table.userId.eq(AppVariate.getUserIdAll())).queryList();
    }

    public static int getFavoriteCount() {
        return (int) SQLite.selectCountOf().from(Favorites.class)
                .where(Favorites_Table.userId.eq(AppVariate.getUserIdAll())).count();
    }

    /** Whether the channel is already in the favorite. */
    public static boolean alreadyExisted(Favorites favorites, SubChannel channel) {
        return SQLite.selectCountOf().from(FavoritesChannel.class)
                .where(FavoritesChannel_Table.favoritesId.eq(favorites.getId()))
                .and(FavoritesChannel_Table.uid.eq(channel.getCid()))
                .and(FavoritesChannel_Table.channelNo.eq(channel.getId()))
                .count() > 0;
    }

    public static void deleteFavoritesChannel(Long favoritesId, String uid, int channelNo) {
        SQLite.delete(FavoritesChannel.class)
                .where(FavoritesChannel_Table.favoritesId.eq(favoritesId))
                .and(FavoritesChannel_Table.uid.eq(uid))
                .and(FavoritesChannel_Table.channelNo.eq(channelNo))
                .execute();
    }

    /** Deletes the favorite with its channels. */
    public static void deleteFavorites(Favorites favorites) {
        SQLite.delete(FavoritesChannel.class).where(FavoritesChannel_Table.favoritesId.eq(favorites.getId())).execute();
        favorites.delete();
    }
}
