/*
 * Maps DownloadTaskBean objects to and from the SQLite table tb_download_bean through DBFlow's
 * ModelAdapter contract. Static Property constants name each of the 24 columns and let query code
 * build typed conditions. The adapter returns fixed SQL strings for create, insert, update and
 * delete, and the bind methods fill their placeholders from the bean's getters in exactly the
 * column order of those strings. Reading goes the other way through loadFromCursor, which calls
 * the bean's setters. The id column is an autoincrement primary key: inserts can leave it out and
 * receive the new row id back through updateAutoIncrement, while update, delete and exists all key
 * on it.
 */
package com.taltalia.eye.publico.entity.download;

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


/**
 * Each instance is tied to the DatabaseDefinition passed to its constructor, while all column
 * metadata lives in static fields shared by every instance.
 */
public final class DownloadTaskBean_Table extends ModelAdapter<DownloadTaskBean> {
    /**
     * Typed as boxed Long so a bean that has not been saved can carry a null id; every write path
     * binds it with the null-tolerant bindNumberOrNull rather than bindLong.
     */
    public static final Property<Long> id = new Property<>(DownloadTaskBean.class, "id");

    public static final Property<String> name = new Property<>(DownloadTaskBean.class, "name");

    public static final Property<String> uid = new Property<>(DownloadTaskBean.class, "uid");

    public static final Property<String> subCode = new Property<>(DownloadTaskBean.class, "subCode");

    public static final Property<Integer> priority = new Property<>(DownloadTaskBean.class, "priority");

    public static final Property<Integer> downloadStatus = new Property<>(DownloadTaskBean.class, "downloadStatus");

    public static final Property<Integer> type = new Property<>(DownloadTaskBean.class, "type");

    public static final Property<String> param = new Property<>(DownloadTaskBean.class, "param");

    public static final Property<String> markInfo = new Property<>(DownloadTaskBean.class, "markInfo");

    public static final Property<String> path = new Property<>(DownloadTaskBean.class, "path");

    public static final Property<String> fileName = new Property<>(DownloadTaskBean.class, "fileName");

    public static final Property<Long> fileTime = new Property<>(DownloadTaskBean.class, "fileTime");

    public static final Property<Integer> intArg1 = new Property<>(DownloadTaskBean.class, "intArg1");

    public static final Property<Integer> intArg2 = new Property<>(DownloadTaskBean.class, "intArg2");

    public static final Property<Integer> intArg3 = new Property<>(DownloadTaskBean.class, "intArg3");

    public static final Property<Integer> intArg4 = new Property<>(DownloadTaskBean.class, "intArg4");

    public static final Property<Integer> intArg5 = new Property<>(DownloadTaskBean.class, "intArg5");

    public static final Property<Long> longArg1 = new Property<>(DownloadTaskBean.class, "longArg1");

    public static final Property<Long> longArg2 = new Property<>(DownloadTaskBean.class, "longArg2");

    public static final Property<Long> longArg3 = new Property<>(DownloadTaskBean.class, "longArg3");

    public static final Property<String> stringArg1 = new Property<>(DownloadTaskBean.class, "stringArg1");

    public static final Property<String> stringArg2 = new Property<>(DownloadTaskBean.class, "stringArg2");

    public static final Property<String> stringArg3 = new Property<>(DownloadTaskBean.class, "stringArg3");

    /**
     * Despite its name this column is a Long property stored as INTEGER and written with bindLong,
     * so callers compare and set it as a number, not as a Boolean.
     */
    public static final Property<Long> booleanArg = new Property<>(DownloadTaskBean.class, "booleanArg");

    /**
     * The order matches the column order of the CREATE TABLE and compiled INSERT strings.
     * getAllColumnProperties hands out this same array, so changing its elements would change what
     * every adapter reports.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, name, uid, subCode, priority, downloadStatus, type, param, markInfo, path, fileName, fileTime, intArg1, intArg2, intArg3, intArg4, intArg5, longArg1, longArg2, longArg3, stringArg1, stringArg2, stringArg3, booleanArg};

    public DownloadTaskBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Unlike getInsertStatementQuery this statement lists id explicitly and has 24
        // placeholders; it pairs with bindToStatement, which binds id at position 1 and shifts
        // every other column one place right.
        return "INSERT INTO `tb_download_bean`(`id`,`name`,`uid`,`subCode`,`priority`,`downloadStatus`,`type`,`param`,`markInfo`,`path`,`fileName`,`fileTime`,`intArg1`,`intArg2`,`intArg3`,`intArg4`,`intArg5`,`longArg1`,`longArg2`,`longArg3`,`stringArg1`,`stringArg2`,`stringArg3`,`booleanArg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes running this against an existing database a no-op. The column list
        // here must stay in step with the Property constants, the other SQL strings, the bind
        // methods and loadFromCursor; adding a column means editing all of them.
        return "CREATE TABLE IF NOT EXISTS `tb_download_bean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `uid` TEXT, `subCode` TEXT, `priority` INTEGER, `downloadStatus` INTEGER, `type` INTEGER, `param` TEXT, `markInfo` TEXT, `path` TEXT, `fileName` TEXT, `fileTime` INTEGER, `intArg1` INTEGER, `intArg2` INTEGER, `intArg3` INTEGER, `intArg4` INTEGER, `intArg5` INTEGER, `longArg1` INTEGER, `longArg2` INTEGER, `longArg3` INTEGER, `stringArg1` TEXT, `stringArg2` TEXT, `stringArg3` TEXT, `booleanArg` INTEGER)";
    }

    @Override
    public final Class<DownloadTaskBean> getModelClass() {
        return DownloadTaskBean.class;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final void updateAutoIncrement(DownloadTaskBean downloadTaskBean, Number number) {
        // Receives the row id produced by an insert and stores it on the bean; longValue converts
        // whatever Number subtype arrives, e.g. an Integer 7 becomes 7L.
        downloadTaskBean.setId(number.longValue());
    }

    @Override
    public final ModelSaver<DownloadTaskBean> createSingleModelSaver() {
        // Pairs with getAutoIncrementingColumnName, getAutoIncrementingId and updateAutoIncrement,
        // which supply and receive the id for this saver.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Number getAutoIncrementingId(DownloadTaskBean downloadTaskBean) {
        // Returns null for a bean whose id was never set, because the id is boxed.
        return downloadTaskBean.getId();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so both "name" and "`name`" reach the same
        // case; the match is exact and case-sensitive, so "Name" does not.
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        switch (quotedName) {
            case "`id`":
                return id;
            case "`name`":
                return name;
            case "`uid`":
                return uid;
            case "`subCode`":
                return subCode;
            case "`priority`":
                return priority;
            case "`downloadStatus`":
                return downloadStatus;
            case "`type`":
                return type;
            case "`param`":
                return param;
            case "`markInfo`":
                return markInfo;
            case "`path`":
                return path;
            case "`fileName`":
                return fileName;
            case "`fileTime`":
                return fileTime;
            case "`intArg1`":
                return intArg1;
            case "`intArg2`":
                return intArg2;
            case "`intArg3`":
                return intArg3;
            case "`intArg4`":
                return intArg4;
            case "`intArg5`":
                return intArg5;
            case "`longArg1`":
                return longArg1;
            case "`longArg2`":
                return longArg2;
            case "`longArg3`":
                return longArg3;
            case "`stringArg1`":
                return stringArg1;
            case "`stringArg2`":
                return stringArg2;
            case "`stringArg3`":
                return stringArg3;
            case "`booleanArg`":
                return booleanArg;
            // Any name outside the 24 columns fails loudly instead of returning null, so a caller
            // mixing columns from another table finds out at once.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        // Returned with backticks so it can be pasted directly into the quoted SQL used throughout
        // this class.
        return "`tb_download_bean`";
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, DownloadTaskBean downloadTaskBean) {
        // The id is written first and the remaining 23 columns come from bindToInsertValues, so
        // the ContentValues hold all 24 columns with the same backtick-quoted keys as the SQL
        // strings.
        contentValues.put("`id`", downloadTaskBean.getId());
        bindToInsertValues(contentValues, downloadTaskBean);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DownloadTaskBean downloadTaskBean) {
        // Fills the only placeholder of getDeleteStatementQuery; a null id binds SQL NULL, and an
        // equality test against NULL in SQLite matches no row.
        statement.bindNumberOrNull(1, downloadTaskBean.getId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DownloadTaskBean downloadTaskBean, int i) {
        // The offset i lets one set of bindings serve two statements. With i = 0 it fills
        // getInsertStatementQuery's 23 placeholders, name at 1 through booleanArg at 23; with i =
        // 1, as bindToStatement passes, name lands at 2 and booleanArg at 24 after the id at 1.
        // Strings go through bindStringOrNull so nulls become SQL NULL, and int getters widen to
        // long for bindLong.
        statement.bindStringOrNull(1 + i, downloadTaskBean.getName());
        statement.bindStringOrNull(2 + i, downloadTaskBean.getUid());
        statement.bindStringOrNull(3 + i, downloadTaskBean.getSubCode());
        statement.bindLong(4 + i, downloadTaskBean.getPriority());
        statement.bindLong(5 + i, downloadTaskBean.getDownloadStatus());
        statement.bindLong(6 + i, downloadTaskBean.getType());
        statement.bindStringOrNull(7 + i, downloadTaskBean.getParam());
        statement.bindStringOrNull(8 + i, downloadTaskBean.getMarkInfo());
        statement.bindStringOrNull(9 + i, downloadTaskBean.getPath());
        statement.bindStringOrNull(10 + i, downloadTaskBean.getFileName());
        statement.bindLong(11 + i, downloadTaskBean.getFileTime());
        statement.bindLong(12 + i, downloadTaskBean.getIntArg1());
        statement.bindLong(13 + i, downloadTaskBean.getIntArg2());
        statement.bindLong(14 + i, downloadTaskBean.getIntArg3());
        statement.bindLong(15 + i, downloadTaskBean.getIntArg4());
        statement.bindLong(16 + i, downloadTaskBean.getIntArg5());
        statement.bindLong(17 + i, downloadTaskBean.getLongArg1());
        statement.bindLong(18 + i, downloadTaskBean.getLongArg2());
        statement.bindLong(19 + i, downloadTaskBean.getLongArg3());
        statement.bindStringOrNull(20 + i, downloadTaskBean.getStringArg1());
        statement.bindStringOrNull(21 + i, downloadTaskBean.getStringArg2());
        statement.bindStringOrNull(i + 22, downloadTaskBean.getStringArg3());
        statement.bindLong(23 + i, downloadTaskBean.getBooleanArg());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, DownloadTaskBean downloadTaskBean) {
        // Leaves id out so an insert built from these values lets SQLite assign it; primitive
        // fields are boxed with Integer.valueOf or Long.valueOf because ContentValues.put takes
        // objects.
        contentValues.put("`name`", downloadTaskBean.getName());
        contentValues.put("`uid`", downloadTaskBean.getUid());
        contentValues.put("`subCode`", downloadTaskBean.getSubCode());
        contentValues.put("`priority`", Integer.valueOf(downloadTaskBean.getPriority()));
        contentValues.put("`downloadStatus`", Integer.valueOf(downloadTaskBean.getDownloadStatus()));
        contentValues.put("`type`", Integer.valueOf(downloadTaskBean.getType()));
        contentValues.put("`param`", downloadTaskBean.getParam());
        contentValues.put("`markInfo`", downloadTaskBean.getMarkInfo());
        contentValues.put("`path`", downloadTaskBean.getPath());
        contentValues.put("`fileName`", downloadTaskBean.getFileName());
        contentValues.put("`fileTime`", Long.valueOf(downloadTaskBean.getFileTime()));
        contentValues.put("`intArg1`", Integer.valueOf(downloadTaskBean.getIntArg1()));
        contentValues.put("`intArg2`", Integer.valueOf(downloadTaskBean.getIntArg2()));
        contentValues.put("`intArg3`", Integer.valueOf(downloadTaskBean.getIntArg3()));
        contentValues.put("`intArg4`", Integer.valueOf(downloadTaskBean.getIntArg4()));
        contentValues.put("`intArg5`", Integer.valueOf(downloadTaskBean.getIntArg5()));
        contentValues.put("`longArg1`", Long.valueOf(downloadTaskBean.getLongArg1()));
        contentValues.put("`longArg2`", Long.valueOf(downloadTaskBean.getLongArg2()));
        contentValues.put("`longArg3`", Long.valueOf(downloadTaskBean.getLongArg3()));
        contentValues.put("`stringArg1`", downloadTaskBean.getStringArg1());
        contentValues.put("`stringArg2`", downloadTaskBean.getStringArg2());
        contentValues.put("`stringArg3`", downloadTaskBean.getStringArg3());
        contentValues.put("`booleanArg`", Long.valueOf(downloadTaskBean.getBooleanArg()));
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DownloadTaskBean downloadTaskBean) {
        // Binding id at 1 and then calling bindToInsertStatement with offset 1 fills all 24
        // placeholders of getCompiledStatementQuery in column order.
        statement.bindNumberOrNull(1, downloadTaskBean.getId());
        bindToInsertStatement(statement, downloadTaskBean, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DownloadTaskBean downloadTaskBean) {
        // The update has 25 placeholders: positions 1 to 24 set every column, id included, and
        // position 25 is the WHERE key. Both id slots take the same getId value, so the id is
        // rewritten to itself and only the other columns effectively change.
        statement.bindNumberOrNull(1, downloadTaskBean.getId());
        statement.bindStringOrNull(2, downloadTaskBean.getName());
        statement.bindStringOrNull(3, downloadTaskBean.getUid());
        statement.bindStringOrNull(4, downloadTaskBean.getSubCode());
        statement.bindLong(5, downloadTaskBean.getPriority());
        statement.bindLong(6, downloadTaskBean.getDownloadStatus());
        statement.bindLong(7, downloadTaskBean.getType());
        statement.bindStringOrNull(8, downloadTaskBean.getParam());
        statement.bindStringOrNull(9, downloadTaskBean.getMarkInfo());
        statement.bindStringOrNull(10, downloadTaskBean.getPath());
        statement.bindStringOrNull(11, downloadTaskBean.getFileName());
        statement.bindLong(12, downloadTaskBean.getFileTime());
        statement.bindLong(13, downloadTaskBean.getIntArg1());
        statement.bindLong(14, downloadTaskBean.getIntArg2());
        statement.bindLong(15, downloadTaskBean.getIntArg3());
        statement.bindLong(16, downloadTaskBean.getIntArg4());
        statement.bindLong(17, downloadTaskBean.getIntArg5());
        statement.bindLong(18, downloadTaskBean.getLongArg1());
        statement.bindLong(19, downloadTaskBean.getLongArg2());
        statement.bindLong(20, downloadTaskBean.getLongArg3());
        statement.bindStringOrNull(21, downloadTaskBean.getStringArg1());
        statement.bindStringOrNull(22, downloadTaskBean.getStringArg2());
        statement.bindStringOrNull(23, downloadTaskBean.getStringArg3());
        statement.bindLong(24, downloadTaskBean.getBooleanArg());
        statement.bindNumberOrNull(25, downloadTaskBean.getId());
    }

    @Override
    public final boolean exists(DownloadTaskBean downloadTaskBean, DatabaseWrapper wrapper) {
        // The count query is skipped only when the id is non-null and not positive, returning
        // false. For example, an id of 0 or -3 gives false without touching the database, an id of
        // 5 counts rows where id = 5, and a null id still runs the query through
        // getPrimaryConditionClause.
        return ((downloadTaskBean.getId() != null && downloadTaskBean.getId().longValue() > 0) || downloadTaskBean.getId() == null) && SQLite.selectCountOf().from(DownloadTaskBean.class).where(getPrimaryConditionClause(downloadTaskBean)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DownloadTaskBean downloadTaskBean) {
        // The key is the single id column, so this clause is an equality on id built from the
        // bean's current value, null included.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(downloadTaskBean.getId()));
        return clause;
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The SET list order and the trailing WHERE placeholder must match bindToUpdateStatement
        // position for position.
        return "UPDATE `tb_download_bean` SET `id`=?,`name`=?,`uid`=?,`subCode`=?,`priority`=?,`downloadStatus`=?,`type`=?,`param`=?,`markInfo`=?,`path`=?,`fileName`=?,`fileTime`=?,`intArg1`=?,`intArg2`=?,`intArg3`=?,`intArg4`=?,`intArg5`=?,`longArg1`=?,`longArg2`=?,`longArg3`=?,`stringArg1`=?,`stringArg2`=?,`stringArg3`=?,`booleanArg`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // The only placeholder is filled by bindToDeleteStatement.
        return "DELETE FROM `tb_download_bean` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Omits id so SQLite's AUTOINCREMENT picks the value; the 23 placeholders are filled by
        // bindToInsertStatement with offset 0.
        return "INSERT INTO `tb_download_bean`(`name`,`uid`,`subCode`,`priority`,`downloadStatus`,`type`,`param`,`markInfo`,`path`,`fileName`,`fileTime`,`intArg1`,`intArg2`,`intArg3`,`intArg4`,`intArg5`,`longArg1`,`longArg2`,`longArg3`,`stringArg1`,`stringArg2`,`stringArg3`,`booleanArg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DownloadTaskBean downloadTaskBean) {
        // Columns are read by name, not position, so the cursor's column order does not matter.
        // Only id passes an explicit null default, keeping a missing or NULL id as null; the other
        // single-argument getters fall back to the library's defaults.
        downloadTaskBean.setId(cursor.getLongOrDefault("id", (Long) null));
        downloadTaskBean.setName(cursor.getStringOrDefault("name"));
        downloadTaskBean.setUid(cursor.getStringOrDefault("uid"));
        downloadTaskBean.setSubCode(cursor.getStringOrDefault("subCode"));
        downloadTaskBean.setPriority(cursor.getIntOrDefault("priority"));
        downloadTaskBean.setDownloadStatus(cursor.getIntOrDefault("downloadStatus"));
        downloadTaskBean.setType(cursor.getIntOrDefault("type"));
        downloadTaskBean.setParam(cursor.getStringOrDefault("param"));
        downloadTaskBean.setMarkInfo(cursor.getStringOrDefault("markInfo"));
        downloadTaskBean.setPath(cursor.getStringOrDefault("path"));
        downloadTaskBean.setFileName(cursor.getStringOrDefault("fileName"));
        downloadTaskBean.setFileTime(cursor.getLongOrDefault("fileTime"));
        downloadTaskBean.setIntArg1(cursor.getIntOrDefault("intArg1"));
        downloadTaskBean.setIntArg2(cursor.getIntOrDefault("intArg2"));
        downloadTaskBean.setIntArg3(cursor.getIntOrDefault("intArg3"));
        downloadTaskBean.setIntArg4(cursor.getIntOrDefault("intArg4"));
        downloadTaskBean.setIntArg5(cursor.getIntOrDefault("intArg5"));
        downloadTaskBean.setLongArg1(cursor.getLongOrDefault("longArg1"));
        downloadTaskBean.setLongArg2(cursor.getLongOrDefault("longArg2"));
        downloadTaskBean.setLongArg3(cursor.getLongOrDefault("longArg3"));
        downloadTaskBean.setStringArg1(cursor.getStringOrDefault("stringArg1"));
        downloadTaskBean.setStringArg2(cursor.getStringOrDefault("stringArg2"));
        downloadTaskBean.setStringArg3(cursor.getStringOrDefault("stringArg3"));
        downloadTaskBean.setBooleanArg(cursor.getLongOrDefault("booleanArg"));
    }

    @Override
    public final DownloadTaskBean newInstance() {
        // Provides the empty bean that loadFromCursor then fills, which needs a public no-argument
        // constructor on DownloadTaskBean.
        return new DownloadTaskBean();
    }
}
