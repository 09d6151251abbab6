/*
 * A DBFlow ModelAdapter for the table tb_qv_device: it holds the column properties, the SQL for
 * create, insert, update and delete, and the code that moves QvDeviceBean fields into statement
 * parameters and back from cursor columns. Static helpers find, list, delete and update rows by
 * uid and add type. The id column is the auto-increment key: the insert statement leaves it out so
 * SQLite assigns it, updateAutoIncrement writes it back, and update and delete match on it.
 * Parameter positions in the bind methods follow the column order in the SQL strings, so a new
 * column must be added to each SQL string, every binder, ALL_COLUMN_PROPERTIES, getProperty and
 * loadFromCursor together.
 */
package com.taltalia.publico.db.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.taltalia.publico.entity.QvDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of the devices the SDK keeps on the phone (added without login, or by IP), with the
 * queries the SDK runs on it.
 */
public final class QvDeviceBean_Table extends ModelAdapter<QvDeviceBean> {
    /**
     * One Property per column, named exactly as the field and column, used to build where clauses
     * such as uid.eq(...).
     */
    public static final Property<Long> id = new Property<>(QvDeviceBean.class, "id");
    public static final Property<String> uid = new Property<>(QvDeviceBean.class, "uid");
    public static final Property<String> name = new Property<>(QvDeviceBean.class, "name");
    public static final Property<String> ip = new Property<>(QvDeviceBean.class, "ip");
    public static final Property<String> userName = new Property<>(QvDeviceBean.class, "userName");
    public static final Property<String> password = new Property<>(QvDeviceBean.class, "password");
    public static final Property<String> authCode = new Property<>(QvDeviceBean.class, "authCode");
    public static final Property<Integer> streamPort = new Property<>(QvDeviceBean.class, "streamPort");
    public static final Property<Integer> cgiPort = new Property<>(QvDeviceBean.class, "cgiPort");
    public static final Property<Integer> intValue1 = new Property<>(QvDeviceBean.class, "intValue1");
    public static final Property<Integer> intValue2 = new Property<>(QvDeviceBean.class, "intValue2");
    public static final Property<Integer> channelNum = new Property<>(QvDeviceBean.class, "channelNum");
    public static final Property<String> abilityInfo = new Property<>(QvDeviceBean.class, "abilityInfo");
    public static final Property<String> model = new Property<>(QvDeviceBean.class, "model");
    public static final Property<Integer> deviceModel = new Property<>(QvDeviceBean.class, "deviceModel");
    public static final Property<Integer> deviceCategory = new Property<>(QvDeviceBean.class, "deviceCategory");
    public static final Property<Integer> cloudType = new Property<>(QvDeviceBean.class, "cloudType");
    public static final Property<Integer> addType = new Property<>(QvDeviceBean.class, "addType");
    /**
     * Listed in the same order as the columns in getCreationQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, uid, name, ip, userName, password, authCode, streamPort, cgiPort, intValue1, intValue2, channelNum, abilityInfo, model, deviceModel, deviceCategory, cloudType, addType};

    /**
     * Changes a stored row in place: gets the row of the device, or nothing without one.
     */
    public interface OnUpdateListener {
        void onUpdate(QvDeviceBean deviceBean);
    }

    /**
     * The row of the device with this uid and add type (1 added without login, 5 added by IP).
     */
    public static QvDeviceBean query(String deviceUid, int deviceAddType) {
        // Both conditions must hold (DBFlow joins them with AND); querySingle gives null when no
        // row matches.
        return SQLite.select().from(QvDeviceBean.class).where(uid.eq(deviceUid), addType.eq(deviceAddType)).querySingle();
    }

    public static QvDeviceBean query(QvDevice device) {
        // Matches on uid alone, across add types; if one uid is stored under both add types, the
        // query sets no order, so this code does not decide which row comes back.
        return SQLite.select().from(QvDeviceBean.class).where(uid.eq(device.getUmid())).querySingle();
    }

    /**
     * The rows of the given add types, in that order.
     */
    public static List<QvDeviceBean> queryList(int... addTypes) {
        List<QvDeviceBean> list = new ArrayList<>();
        // Runs one query per type and appends results in argument order, so queryList(5, 1) gives
        // IP-added rows before rows added without login; no arguments give an empty list, and a
        // repeated type adds its rows twice.
        for (int type : addTypes) {
            list.addAll(SQLite.select().from(QvDeviceBean.class).where(addType.eq(type)).queryList());
        }
        return list;
    }

    public static void delete(QvDevice device) {
        // Deletes every row with this uid, whatever its add type.
        SQLite.delete(QvDeviceBean.class).where(uid.eq(device.getUmid())).execute();
    }

    /**
     * Hands the stored row of the device to the listener and saves what it changed.
     */
    public static void updateDeviceBeanInfo(QvDevice device, OnUpdateListener listener) {
        // Finds the row by uid only; with no row the method returns without calling the listener.
        QvDeviceBean deviceBean = query(device);
        if (deviceBean == null) {
            return;
        }
        // The listener edits the loaded row in place; it must not be null once a row is found.
        listener.onUpdate(deviceBean);
        // Writes the whole edited row back, matched by its id.
        deviceBean.update();
    }

    public QvDeviceBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final ModelSaver<QvDeviceBean> createSingleModelSaver() {
        // The auto-increment saver inserts without the id and then writes the generated key back
        // through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    public final String getCompiledStatementQuery() {
        // Includes id as parameter 1, matching bindToStatement, which binds the id first and then
        // shifts the other fields one place.
        return "INSERT INTO `tb_qv_device`(`id`,`uid`,`name`,`ip`,`userName`,`password`,`authCode`,`streamPort`,`cgiPort`,`intValue1`,`intValue2`,`channelNum`,`abilityInfo`,`model`,`deviceModel`,`deviceCategory`,`cloudType`,`addType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run again on an existing table; uid has no unique constraint, so
        // the schema allows duplicate uids.
        return "CREATE TABLE IF NOT EXISTS `tb_qv_device`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `name` TEXT, `ip` TEXT, `userName` TEXT, `password` TEXT, `authCode` TEXT, `streamPort` INTEGER, `cgiPort` INTEGER, `intValue1` INTEGER, `intValue2` INTEGER, `channelNum` INTEGER, `abilityInfo` TEXT, `model` TEXT, `deviceModel` INTEGER, `deviceCategory` INTEGER, `cloudType` INTEGER, `addType` INTEGER)";
    }

    public final String getDeleteStatementQuery() {
        // Deletes only by id, so a row that was never inserted (null id) matches nothing.
        return "DELETE FROM `tb_qv_device` WHERE `id`=?";
    }

    public final String getInsertStatementQuery() {
        // Seventeen placeholders with no id, so SQLite assigns the key.
        return "INSERT INTO `tb_qv_device`(`uid`,`name`,`ip`,`userName`,`password`,`authCode`,`streamPort`,`cgiPort`,`intValue1`,`intValue2`,`channelNum`,`abilityInfo`,`model`,`deviceModel`,`deviceCategory`,`cloudType`,`addType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final Class<QvDeviceBean> getModelClass() {
        return QvDeviceBean.class;
    }

    public final Property getProperty(String str) {
        // quoteIfNeeded adds backticks when missing, so "uid" and "`uid`" both reach the same
        // case; any other name throws.
        switch (QueryBuilder.quoteIfNeeded(str)) {
            case "`id`":
                return id;
            case "`uid`":
                return uid;
            case "`name`":
                return name;
            case "`ip`":
                return ip;
            case "`userName`":
                return userName;
            case "`password`":
                return password;
            case "`authCode`":
                return authCode;
            case "`streamPort`":
                return streamPort;
            case "`cgiPort`":
                return cgiPort;
            case "`intValue1`":
                return intValue1;
            case "`intValue2`":
                return intValue2;
            case "`channelNum`":
                return channelNum;
            case "`abilityInfo`":
                return abilityInfo;
            case "`model`":
                return model;
            case "`deviceModel`":
                return deviceModel;
            case "`deviceCategory`":
                return deviceCategory;
            case "`cloudType`":
                return cloudType;
            case "`addType`":
                return addType;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public final String getTableName() {
        return "`tb_qv_device`";
    }

    public final String getUpdateStatementQuery() {
        // Nineteen parameters: eighteen SET values, the id among them, then the id again for the
        // WHERE, so a row's id is rewritten with its own value.
        return "UPDATE `tb_qv_device` SET `id`=?,`uid`=?,`name`=?,`ip`=?,`userName`=?,`password`=?,`authCode`=?,`streamPort`=?,`cgiPort`=?,`intValue1`=?,`intValue2`=?,`channelNum`=?,`abilityInfo`=?,`model`=?,`deviceModel`=?,`deviceCategory`=?,`cloudType`=?,`addType`=? WHERE `id`=?";
    }

    public final void updateAutoIncrement(QvDeviceBean model, Number number) {
        // Gets the key SQLite generated for the insert just run.
        model.setId(number.longValue());
    }

    public final void bindToContentValues(ContentValues values, QvDeviceBean model) {
        // Puts the id first, then the same values as an insert; the keys are the backtick-quoted
        // column names.
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, QvDeviceBean model) {
        // A null id is bound as SQL NULL.
        statement.bindNumberOrNull(1, model.getId());
    }

    public final void bindToInsertValues(ContentValues values, QvDeviceBean model) {
        values.put("`uid`", model.getUid());
        values.put("`name`", model.getName());
        values.put("`ip`", model.getIp());
        values.put("`userName`", model.getUserName());
        values.put("`password`", model.getPassword());
        values.put("`authCode`", model.getAuthCode());
        values.put("`streamPort`", model.getStreamPort());
        values.put("`cgiPort`", model.getCgiPort());
        values.put("`intValue1`", model.getIntValue1());
        values.put("`intValue2`", model.getIntValue2());
        values.put("`channelNum`", model.getChannelNum());
        values.put("`abilityInfo`", model.getAbilityInfo());
        values.put("`model`", model.getModel());
        values.put("`deviceModel`", model.getDeviceModel());
        values.put("`deviceCategory`", model.getDeviceCategory());
        values.put("`cloudType`", model.getCloudType());
        values.put("`addType`", model.getAddType());
    }

    public final void bindToStatement(DatabaseStatement statement, QvDeviceBean model) {
        statement.bindNumberOrNull(1, model.getId());
        // Offset 1 puts uid at position 2 and addType at 18, right after the id at position 1,
        // matching getCompiledStatementQuery.
        bindToInsertStatement(statement, model, 1);
    }

    public final void bindToUpdateStatement(DatabaseStatement statement, QvDeviceBean model) {
        statement.bindNumberOrNull(1, model.getId());
        statement.bindStringOrNull(2, model.getUid());
        statement.bindStringOrNull(3, model.getName());
        statement.bindStringOrNull(4, model.getIp());
        statement.bindStringOrNull(5, model.getUserName());
        statement.bindStringOrNull(6, model.getPassword());
        statement.bindStringOrNull(7, model.getAuthCode());
        // The int fields are widened to long for binding; the strings use bindStringOrNull so that
        // null becomes SQL NULL.
        statement.bindLong(8, model.getStreamPort());
        statement.bindLong(9, model.getCgiPort());
        statement.bindLong(10, model.getIntValue1());
        statement.bindLong(11, model.getIntValue2());
        statement.bindLong(12, model.getChannelNum());
        statement.bindStringOrNull(13, model.getAbilityInfo());
        statement.bindStringOrNull(14, model.getModel());
        statement.bindLong(15, model.getDeviceModel());
        statement.bindLong(16, model.getDeviceCategory());
        statement.bindLong(17, model.getCloudType());
        statement.bindLong(18, model.getAddType());
        // Position 19 is the WHERE id, after the eighteen SET values.
        statement.bindNumberOrNull(19, model.getId());
    }

    /**
     * i is the number of parameters already bound ahead of these fields; with i = 0, uid is 1 and
     * addType is 17, matching getInsertStatementQuery.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, QvDeviceBean model, int i) {
        statement.bindStringOrNull(i + 1, model.getUid());
        statement.bindStringOrNull(i + 2, model.getName());
        statement.bindStringOrNull(i + 3, model.getIp());
        statement.bindStringOrNull(i + 4, model.getUserName());
        statement.bindStringOrNull(i + 5, model.getPassword());
        statement.bindStringOrNull(i + 6, model.getAuthCode());
        statement.bindLong(i + 7, model.getStreamPort());
        statement.bindLong(i + 8, model.getCgiPort());
        statement.bindLong(i + 9, model.getIntValue1());
        statement.bindLong(i + 10, model.getIntValue2());
        statement.bindLong(i + 11, model.getChannelNum());
        statement.bindStringOrNull(i + 12, model.getAbilityInfo());
        statement.bindStringOrNull(i + 13, model.getModel());
        statement.bindLong(i + 14, model.getDeviceModel());
        statement.bindLong(i + 15, model.getDeviceCategory());
        statement.bindLong(i + 16, model.getCloudType());
        statement.bindLong(i + 17, model.getAddType());
    }

    public final boolean exists(QvDeviceBean model, DatabaseWrapper wrapper) {
        // An id of 0 or below gives false without querying; a null or positive id goes on to a
        // count query on the id.
        return (model.getId() == null || model.getId() > 0)
                && SQLite.selectCountOf().from(QvDeviceBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    public final Number getAutoIncrementingId(QvDeviceBean model) {
        return model.getId();
    }

    public final OperatorGroup getPrimaryConditionClause(QvDeviceBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The key is the id alone; uid and add type are not part of it.
        clause.and(id.eq(model.getId()));
        return clause;
    }

    public final void loadFromCursor(FlowCursor cursor, QvDeviceBean model) {
        // Uses null as the default, so a NULL id column keeps the boxed id null; the other columns
        // fall back to the library's default for their type.
        model.setId(cursor.getLongOrDefault("id", null));
        model.setUid(cursor.getStringOrDefault("uid"));
        model.setName(cursor.getStringOrDefault("name"));
        model.setIp(cursor.getStringOrDefault("ip"));
        model.setUserName(cursor.getStringOrDefault("userName"));
        model.setPassword(cursor.getStringOrDefault("password"));
        model.setAuthCode(cursor.getStringOrDefault("authCode"));
        model.setStreamPort(cursor.getIntOrDefault("streamPort"));
        model.setCgiPort(cursor.getIntOrDefault("cgiPort"));
        model.setIntValue1(cursor.getIntOrDefault("intValue1"));
        model.setIntValue2(cursor.getIntOrDefault("intValue2"));
        model.setChannelNum(cursor.getIntOrDefault("channelNum"));
        model.setAbilityInfo(cursor.getStringOrDefault("abilityInfo"));
        model.setModel(cursor.getStringOrDefault("model"));
        model.setDeviceModel(cursor.getIntOrDefault("deviceModel"));
        model.setDeviceCategory(cursor.getIntOrDefault("deviceCategory"));
        model.setCloudType(cursor.getIntOrDefault("cloudType"));
        model.setAddType(cursor.getIntOrDefault("addType"));
    }

    public final QvDeviceBean newInstance() {
        // Gives the adapter an empty row to fill in loadFromCursor.
        return new QvDeviceBean();
    }
}
