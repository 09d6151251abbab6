package com.taltalia.publico.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Ids of this installation.
 */
public class DataUtils {
    private static final String PREF_NAME = "qv_sdk_data";
    private static final String KEY_UNIQUE_ID = "unique_id";

    /** A random id made on first use and kept in the preferences, so it lasts as long as the install. */
    public static synchronized String getUniqueId(Application app) {
        SharedPreferences sp = app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_UNIQUE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_UNIQUE_ID, id).apply();
        }
        return id;
    }
}
