package com.taltalia.eye.play.ui.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.entity.Favorites;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Favourite folders: name with its channel count, quick preview and "add the current channel". */
public class FavoriteListAdapter extends BaseQuickAdapter<Favorites, BaseViewHolder> {

    public FavoriteListAdapter(@Nullable List<Favorites> data) {
        super(R.layout.play_favorite_item_favorite, data);
        addChildClickViewIds(R.id.iv_quick_preview, R.id.iv_add_channel);
    }

    /** Takes a read-only list too (the folder list of the presenter). */
    public void setNewData(@Nullable Collection<Favorites> data) {
        super.setNewData(data == null ? null : new ArrayList<>(data));
    }

    @Override
    protected void convert(BaseViewHolder helper, Favorites item) {
        ((TextView) helper.getView(R.id.tv_favorite_name))
                .setText(item.getFavoritesName() + "(" + item.getFavoriteChannelList().size() + ")");
    }
}
