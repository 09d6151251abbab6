/*
 * A named favourites group owned by a user, holding a list of FavoritesChannel entries.
 * getChannelList turns those entries into the SubChannel objects they carry.
 */
package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;

import java.util.ArrayList;
import java.util.List;

public class Favorites extends BaseModel {
    private String favoritesName;
    private Long id;
    private String userId;
    private List<FavoritesChannel> favoriteChannelList = new ArrayList<>();//收藏的通道

    public Favorites() {

    }

    public Favorites(String name) {
        this.favoritesName = name;
        // The owner is taken from AppVariate at construction time, so a group built this way
        // belongs to whichever user that call returns then.
        this.userId = AppVariate.getUserIdAll();
    }

    /**
     * Entries whose channel is null are skipped, so the returned list can be shorter than the
     * entry list. It is a new list, so adding to it does not change the group.
     */
    public List<SubChannel> getChannelList() {
        List<SubChannel> subChannels = new ArrayList<>(getFavoriteChannelList().size());
        for (FavoritesChannel favoritesChannel : getFavoriteChannelList()) {
            if (null != favoritesChannel.getChannel()) {
                subChannels.add(favoritesChannel.getChannel());
            }
        }
        return subChannels;
    }

    public List<FavoritesChannel> getFavoriteChannelList() {
        // Replaces a null list, such as one passed to setFavoriteChannelList, with an empty one,
        // so this getter never returns null.
        if (favoriteChannelList == null) favoriteChannelList = new ArrayList<>();
        return favoriteChannelList;
    }

    public String getFavoritesName() {
        return favoritesName;
    }

    public Long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setFavoriteChannelList(List<FavoritesChannel> favoriteChannelList) {
        this.favoriteChannelList = favoriteChannelList;
    }

    public void setFavoritesName(String favoritesName) {
        this.favoritesName = favoritesName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
