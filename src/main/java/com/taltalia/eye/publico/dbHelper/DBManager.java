/*
 * Keeps the devices the user added by UID or by IP and port as rows of one SQLite table, and marks
 * each row with the current login name. Every read, update and delete filters on that name, so
 * changing it through setLoginName switches which rows the app sees without touching the others.
 * getInstance builds a single shared object whose SQLiteOpenHelper creates the table on first use.
 * The login name is cached in memory and mirrored to SharedPreferences. add replaces rather than
 * duplicates a uid, and the private query turns cursor rows back into DeviceCardInfo objects in
 * insertion order.
 */
package com.taltalia.eye.publico.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices added by UID or IP/port form (DeviceCardInfo), kept in their own SQLite database per
 * login name: "visitor" in visitor mode, "null" once logged out, else the account typed at login.
 * The login name survives restarts.
 */
public class DBManager {
    private static final String DB_NAME = "device_card.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "device_card";
    private static final String PREFS = "db_manager";
    private static final String KEY_LOGIN_NAME = "login_name";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * object to another thread.
     */
    private static volatile DBManager instance;

    private final SQLiteOpenHelper helper;
    private final SharedPreferences prefs;
    /**
     * Read by every SQL selection below, so it decides which account's rows each call sees and
     * changes.
     */
    private String loginName;

    private DBManager(Context context) {
        // SQLiteOpenHelper opens the file lazily, so onCreate runs on the first
        // getWritableDatabase or getReadableDatabase call, not here.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The AUTOINCREMENT id gives the insertion order that query sorts by. cloudType
                // and addType may hold NULL, which getInteger keeps as null on the way back.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, loginUserName TEXT,"
                        + " uId TEXT, devName TEXT, username TEXT, password TEXT, previewStream INTEGER,"
                        + " playbackStream INTEGER, deviceCategory INTEGER, streamPort INTEGER, httpPort INTEGER,"
                        + " httpsPort INTEGER, channelNum INTEGER, deviceBindStatus INTEGER, cloudType INTEGER,"
                        + " outAuthCode TEXT, addType INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Falls back to the literal text "null" on a first start, so rows stored before any login
        // carry that string.
        loginName = prefs.getString(KEY_LOGIN_NAME, "null");
    }

    public static DBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    // Keeps the application context when there is one, so the singleton does not
                    // hold on to the caller's activity.
                    instance = new DBManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
        // The field changes at once, so the next query already uses the new name. apply writes the
        // preference in the background.
        prefs.edit().putString(KEY_LOGIN_NAME, loginName).apply();
    }

    /** Stores the device under the current login name, replacing a row of the same uid. */
    public void add(DeviceCardInfo info) {
        // Clears any earlier row of this uid for the current login name first, so a re-added
        // device gets a new, higher id. For example, uids A(id 1) and B(id 2) with A added again
        // become B(2) and A(3), and A now lists last.
        delete(info.getUId());
        // The passed object is updated too, so the caller sees the same login name and, after the
        // insert, the same id as the stored row.
        info.setLoginUserName(loginName);
        ContentValues values = new ContentValues();
        values.put("loginUserName", loginName);
        values.put("uId", info.getUId());
        values.put("devName", info.getDevName());
        values.put("username", info.getUsername());
        values.put("password", info.getPassword());
        values.put("previewStream", info.getPreviewStream());
        values.put("playbackStream", info.getPlaybackStream());
        values.put("deviceCategory", info.getDeviceCategory());
        values.put("streamPort", info.getStreamPort());
        values.put("httpPort", info.getHttpPort());
        values.put("httpsPort", info.getHttpsPort());
        values.put("channelNum", info.getChannelNum());
        values.put("deviceBindStatus", info.getDeviceBindStatus());
        values.put("cloudType", info.getCloudType());
        values.put("outAuthCode", info.getOutAuthCode());
        values.put("addType", info.getAddType());
        // insert returns the new row id, or -1 when it fails; that value becomes the object's id.
        info.setId((int) helper.getWritableDatabase().insert(TABLE, null, values));
    }

    public void delete(String uid) {
        // Removes only the current login name's row. The same uid stored under another login name
        // stays.
        helper.getWritableDatabase().delete(TABLE, "loginUserName=? AND uId=?", new String[]{loginName, uid});
    }

    public void updateDeviceName(String uid, String devName, String authCode) {
        ContentValues values = new ContentValues();
        values.put("devName", devName);
        values.put("outAuthCode", authCode);
        // Writes only these two columns. A uid with no row under the current login name changes
        // nothing.
        update(uid, values);
    }

    public void updateDeviceBindState(int state, String uid) {
        ContentValues values = new ContentValues();
        values.put("deviceBindStatus", state);
        update(uid, values);
    }

    private void update(String uid, ContentValues values) {
        // Shared by both update methods, so every change is limited to the current login name's
        // row of that uid.
        helper.getWritableDatabase().update(TABLE, values, "loginUserName=? AND uId=?", new String[]{loginName, uid});
    }

    /** The devices of the current login name, oldest first. */
    public List<DeviceCardInfo> query() {
        return query("loginUserName=?", new String[]{loginName});
    }

    /** The device of that uid under the current login name, or null. */
    public DeviceCardInfo queryForUid(String uid) {
        List<DeviceCardInfo> list = query("loginUserName=? AND uId=?", new String[]{loginName, uid});
        // add removes older rows of a uid first, so there is normally one match. If there are
        // more, the lowest id wins because query sorts by id.
        return list.isEmpty() ? null : list.get(0);
    }

    private List<DeviceCardInfo> query(String selection, String[] args) {
        List<DeviceCardInfo> list = new ArrayList<>();
        // Sorts by id ascending, i.e. in insertion order. The try-with-resources closes the cursor
        // even when a column lookup throws.
        try (Cursor c = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "id")) {
            while (c.moveToNext()) {
                DeviceCardInfo info = new DeviceCardInfo();
                info.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                info.setLoginUserName(c.getString(c.getColumnIndexOrThrow("loginUserName")));
                info.setUId(c.getString(c.getColumnIndexOrThrow("uId")));
                info.setDevName(c.getString(c.getColumnIndexOrThrow("devName")));
                info.setUsername(c.getString(c.getColumnIndexOrThrow("username")));
                String password = c.getString(c.getColumnIndexOrThrow("password"));
                // A NULL password becomes an empty string, so callers never get null here.
                info.setPassword(password == null ? "" : password);
                info.setPreviewStream(c.getInt(c.getColumnIndexOrThrow("previewStream")));
                info.setPlaybackStream(c.getInt(c.getColumnIndexOrThrow("playbackStream")));
                info.setDeviceCategory(c.getInt(c.getColumnIndexOrThrow("deviceCategory")));
                info.setStreamPort(c.getInt(c.getColumnIndexOrThrow("streamPort")));
                info.setHttpPort(c.getInt(c.getColumnIndexOrThrow("httpPort")));
                info.setHttpsPort(c.getInt(c.getColumnIndexOrThrow("httpsPort")));
                info.setChannelNum(c.getInt(c.getColumnIndexOrThrow("channelNum")));
                info.setDeviceBindStatus(c.getInt(c.getColumnIndexOrThrow("deviceBindStatus")));
                // Nullable column: reading through getInteger keeps a NULL as null instead of
                // turning it into a number.
                info.setCloudType(getInteger(c, "cloudType"));
                info.setOutAuthCode(c.getString(c.getColumnIndexOrThrow("outAuthCode")));
                info.setAddType(getInteger(c, "addType"));
                list.add(info);
            }
        }
        return list;
    }

    private static Integer getInteger(Cursor c, String column) {
        int index = c.getColumnIndexOrThrow(column);
        // isNull is checked first because getInt gives no null. A NULL addType comes back as null,
        // not 0.
        return c.isNull(index) ? null : c.getInt(index);
    }
}
