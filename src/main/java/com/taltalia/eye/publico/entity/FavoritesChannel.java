/*
 * Links one device channel to a favourites group: it stores the group's id, the device uid, the
 * channel number and the owning user, and keeps the SubChannel object it was built from.
 */
package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;

public class FavoritesChannel extends BaseModel {
    private String uid;//设备的uid
    private Long id;
    private String userId;
    private Long favoritesId;
    private int channelNo;//通道号
    /**
     * Set by the constructor or setChannel. Favorites.getChannelList leaves out entries where this
     * is still null.
     */
    private SubChannel channel;

    public FavoritesChannel() {

    }

    /**
     * favoritesId is copied from the group as it stands now, so it is null if the group has no id
     * yet. The uid comes from the sub-channel's cid and channelNo from its id. The user comes from
     * AppVariate, as in Favorites.
     */
    public FavoritesChannel(Favorites favorites, SubChannel subChannel) {
        this.favoritesId = favorites.getId();
        this.userId = AppVariate.getUserIdAll();
        this.uid = subChannel.getCid();
        this.channelNo = subChannel.getId();
        this.channel = subChannel;
    }

    public SubChannel getChannel() {
        return channel;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public Long getFavoritesId() {
        return favoritesId;
    }

    public Long getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setChannel(SubChannel subChannel) {
        this.channel = subChannel;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setFavoritesId(Long favoritesId) {
        this.favoritesId = favoritesId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
