/*
 * Shows a two-item menu for one saved favorite, offering to rename it or delete it, and reports
 * the outcome through an OnModifyFavorite callback. modifyFavorites stores the callback in a field
 * of the shared singleton, replacing any earlier one. The rename and delete paths read that field
 * only when they finish, so the most recently passed callback is the one notified.
 */
package com.taltalia.eye.publico.helper;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.core.R;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.Favorites;
import com.taltalia.eye.publico.widget.dialog.ItemsDialog;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.QvToastUtil;

import java.util.Map;

public class FavoritesHelper {
    private OnModifyFavorite onModifyFavorite;

    private static class SingletonHolder {
        private static final FavoritesHelper instance = new FavoritesHelper();
    }

    public static FavoritesHelper getInstance() {
        return SingletonHolder.instance;
    }

    private FavoritesHelper() {
    }

    /**
     * Opens a dialog preset with the current name, a 60-byte input limit and the [<>] filter
     * pattern. Pressing OK with an empty name, or with a name already present as a key in
     * favoritesMap, shows a toast and leaves the dialog open. Only an accepted name is written
     * with update(), after which the dialog closes and onModifyName fires.
     */
    private void modifyFavoritesName(final Context mContext, final Favorites favorites, final Map<String, Favorites> favoritesMap) {
        MyDialog2 dialog2 = new MyDialog2(mContext);
        dialog2.setTitle(R.string.input_name);
        dialog2.setEditHintText(R.string.input_name);
        dialog2.setEtMessage(favorites.getFavoritesName());
        dialog2.setEtInputMaxBytes(60);
        dialog2.setEtInputFilterRegex("[<>]");
        dialog2.setPositiveClickListener(R.string.ok, () -> {
            String mName1 = dialog2.getEditText();
            if (TextUtils.isEmpty(mName1)) {
                QvToastUtil.showL(R.string.favorite_empty);
            } else if (favoritesMap != null && favoritesMap.containsKey(mName1)) {
                QvToastUtil.showL(R.string.favorite_exists);
            } else {
                favorites.setFavoritesName(mName1);
                favorites.update();
                dialog2.dismiss();
                if (onModifyFavorite != null) {
                    onModifyFavorite.onModifyName();
                }
            }
        });
        dialog2.setNegativeClickListener(R.string.cancel, dialog2::dismiss);
        dialog2.show();
    }

    public interface OnModifyFavorite {
        void onModifyName();

        void onDeleteFavorites();
    }

    public void modifyFavorites(final Context mContext, final Favorites favorites, final Map<String, Favorites> favoritesMap, OnModifyFavorite onModifyFavorite) {
        this.onModifyFavorite = onModifyFavorite;
        String[] items = new String[]{mContext.getString(R.string.key_modify_favorites_name),
                mContext.getString(R.string.key_delete_favorites)};
        ItemsDialog itemsDialog = new ItemsDialog(mContext, items);
        // Position 0 opens the rename dialog and position 1 the delete confirmation. The menu is
        // dismissed after either choice, with the follow-up dialog already opened.
        itemsDialog.setListener(position -> {
            switch (position) {
                case 0:
                    modifyFavoritesName(mContext, favorites, favoritesMap);
                    break;
                case 1:
                    deleteFavorites(mContext, favorites);
                    break;
            }
            itemsDialog.dismiss();
        });
        itemsDialog.show();
    }

    private void deleteFavorites(Context context, Favorites favorites) {
        // Nothing is removed until the user confirms in the common dialog. Cancelling there leaves
        // the record and sends no callback.
        MyDialog2.Builder.ShowCommonDialog(context, R.string.key_delete_favorites, () -> doDeleteFavorites(favorites));
    }

    private void doDeleteFavorites(Favorites favorites) {
        AppDatabase.deleteFavorites(favorites);
        if (onModifyFavorite != null) {
            onModifyFavorite.onDeleteFavorites();
        }
    }
}
