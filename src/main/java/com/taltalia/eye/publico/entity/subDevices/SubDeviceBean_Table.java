/*
 * Maps SubDeviceBean objects to and from rows of the tb_sub_device_2 SQLite table for DBFlow. The
 * static Property constants name the 27 columns for query building, and getProperty resolves a
 * column name to one of them. Each SQL string is paired with a bind method whose placeholder
 * positions must follow that string's column order. Adding, removing or reordering a column
 * therefore means changing the queries, their bind methods, bindToInsertValues and loadFromCursor
 * together. The `no` column is the autoincrement key: inserts leave it out, updateAutoIncrement
 * stores the new id on the bean, and delete, update, exists and getPrimaryConditionClause all
 * match rows on it.
 */
package com.taltalia.eye.publico.entity.subDevices;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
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

import com.taltalia.eye.publico.entity.Device;

/**
 * Generated DBFlow model adapter for the {@code tb_sub_device_2} table.
 */
public final class SubDeviceBean_Table extends ModelAdapter<SubDeviceBean> {

  /**
   * Each constant names one column by its unquoted name. Where clauses, such as no.eq(...) in
   * getPrimaryConditionClause, are built from these.
   */
  public static final Property<Long> no = new Property(SubDeviceBean.class, "no");

  public static final Property<Long> deviceNo = new Property(SubDeviceBean.class, "deviceNo");

  public static final Property<String> code = new Property(SubDeviceBean.class, "code");

  public static final Property<String> parentCode = new Property(SubDeviceBean.class, "parentCode");

  public static final Property<String> name = new Property(SubDeviceBean.class, "name");

  /**
   * SQLite has no boolean type of its own, so visibility and enable are stored in INTEGER columns
   * as 1 or 0.
   */
  public static final Property<Boolean> visibility = new Property(SubDeviceBean.class, "visibility");

  public static final Property<Integer> id = new Property(SubDeviceBean.class, "id");

  public static final Property<Integer> type = new Property(SubDeviceBean.class, "type");

  public static final Property<Integer> subType = new Property(SubDeviceBean.class, "subType");

  public static final Property<Boolean> enable = new Property(SubDeviceBean.class, "enable");

  public static final Property<Integer> source = new Property(SubDeviceBean.class, "source");

  public static final Property<String> powers = new Property(SubDeviceBean.class, "powers");

  public static final Property<String> weekdays = new Property(SubDeviceBean.class, "weekdays");

  public static final Property<String> periods = new Property(SubDeviceBean.class, "periods");

  public static final Property<Long> deviceSwitchState = new Property(SubDeviceBean.class, "deviceSwitchState");

  public static final Property<String> ability = new Property(SubDeviceBean.class, "ability");

  /**
   * The numbered int, string and double slots hold whatever a subclass maps onto them;
   * SubSmartSwitch, for one, keeps its total in intArg1 and its room in intArg2.
   */
  public static final Property<Integer> intArg1 = new Property(SubDeviceBean.class, "intArg1");

  public static final Property<Integer> intArg2 = new Property(SubDeviceBean.class, "intArg2");

  public static final Property<Integer> intArg3 = new Property(SubDeviceBean.class, "intArg3");

  public static final Property<Integer> intArg4 = new Property(SubDeviceBean.class, "intArg4");

  public static final Property<Integer> intArg5 = new Property(SubDeviceBean.class, "intArg5");

  public static final Property<String> stringArg1 = new Property(SubDeviceBean.class, "stringArg1");

  public static final Property<String> stringArg2 = new Property(SubDeviceBean.class, "stringArg2");

  public static final Property<String> stringArg3 = new Property(SubDeviceBean.class, "stringArg3");

  public static final Property<Double> doubleArg1 = new Property(SubDeviceBean.class, "doubleArg1");

  public static final Property<Double> doubleArg2 = new Property(SubDeviceBean.class, "doubleArg2");

  public static final Property<Double> doubleArg3 = new Property(SubDeviceBean.class, "doubleArg3");

  /**
   * The order here follows the column order of the create and compiled insert queries, with `no`
   * first.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{no,deviceNo,code,parentCode,name,visibility,id,type,subType,enable,source,powers,weekdays,periods,deviceSwitchState,ability,intArg1,intArg2,intArg3,intArg4,intArg5,stringArg1,stringArg2,stringArg3,doubleArg1,doubleArg2,doubleArg3};

  public SubDeviceBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final ModelSaver<SubDeviceBean> createSingleModelSaver() {
    // With this saver DBFlow treats `no` as the autoincrement key and, after an insert, hands the
    // row id that SQLite assigned to updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final Class<SubDeviceBean> getModelClass() {
    return SubDeviceBean.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // UNIQUE with ON CONFLICT REPLACE means that writing a row whose deviceNo, id, type, subType
    // and source all equal an existing row's removes the old row first, so the old `no` is gone
    // and a new one is issued. The referenced table name is resolved at call time through
    // FlowManager, so Device must be registered with DBFlow before this runs. ON DELETE NO ACTION
    // sets no cascade, so deleting a Device does not remove rows here.
    return "CREATE TABLE IF NOT EXISTS `tb_sub_device_2`(`no` INTEGER PRIMARY KEY AUTOINCREMENT, `deviceNo` INTEGER, `code` TEXT, `parentCode` TEXT, `name` TEXT, `visibility` INTEGER, `id` INTEGER, `type` INTEGER, `subType` INTEGER, `enable` INTEGER, `source` INTEGER, `powers` TEXT, `weekdays` TEXT, `periods` TEXT, `deviceSwitchState` INTEGER, `ability` TEXT, `intArg1` INTEGER, `intArg2` INTEGER, `intArg3` INTEGER, `intArg4` INTEGER, `intArg5` INTEGER, `stringArg1` TEXT, `stringArg2` TEXT, `stringArg3` TEXT, `doubleArg1` REAL, `doubleArg2` REAL, `doubleArg3` REAL, UNIQUE(`deviceNo`,`id`,`type`,`subType`,`source`) ON CONFLICT REPLACE, FOREIGN KEY(`deviceNo`) REFERENCES " + FlowManager.getTableName(Device.class) + "(`no`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SubDeviceBean model, int start) {
    // Placeholders run from start + 1 to start + 26, one per column of getInsertStatementQuery,
    // and `no` is left out so SQLite picks it. With start 0, deviceNo lands on 1 and doubleArg3 on
    // 26. Nullable values go through the OrNull binders, so a null getter result becomes SQL NULL.
    statement.bindNumberOrNull(start + 1, model.getDeviceNo());
    statement.bindStringOrNull(start + 2, model.getCode());
    statement.bindStringOrNull(start + 3, model.getParentCode());
    statement.bindStringOrNull(start + 4, model.getName());
    // true is bound as 1 and false as 0; loadFromCursor turns the stored integer back into a
    // boolean.
    statement.bindLong(start + 5, model.isVisibility() ? 1L : 0L);
    statement.bindLong(start + 6, model.getId());
    statement.bindLong(start + 7, model.getType());
    statement.bindLong(start + 8, model.getSubType());
    statement.bindLong(start + 9, model.isEnable() ? 1L : 0L);
    statement.bindLong(start + 10, model.getSource());
    statement.bindStringOrNull(start + 11, model.getPowers());
    statement.bindStringOrNull(start + 12, model.getWeekdays());
    statement.bindStringOrNull(start + 13, model.getPeriods());
    statement.bindLong(start + 14, model.getDeviceSwitchState());
    statement.bindStringOrNull(start + 15, model.getAbility());
    statement.bindLong(start + 16, model.getIntArg1());
    statement.bindLong(start + 17, model.getIntArg2());
    statement.bindLong(start + 18, model.getIntArg3());
    statement.bindLong(start + 19, model.getIntArg4());
    statement.bindLong(start + 20, model.getIntArg5());
    statement.bindStringOrNull(start + 21, model.getStringArg1());
    statement.bindStringOrNull(start + 22, model.getStringArg2());
    statement.bindStringOrNull(start + 23, model.getStringArg3());
    statement.bindDouble(start + 24, model.getDoubleArg1());
    statement.bindDouble(start + 25, model.getDoubleArg2());
    statement.bindDouble(start + 26, model.getDoubleArg3());
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, SubDeviceBean model) {
    // This variant adds `no` to the 26 values that bindToInsertValues writes, so all 27 columns
    // are present.
    contentValues.put("`no`", model.getNo());

    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, SubDeviceBean model) {
    // Keys are the backtick-quoted column names, the same form the queries use. Booleans are
    // written as 1 or 0, as in the statement binders.
    contentValues.put("`deviceNo`", model.getDeviceNo());
    contentValues.put("`code`", model.getCode());
    contentValues.put("`parentCode`", model.getParentCode());
    contentValues.put("`name`", model.getName());
    contentValues.put("`visibility`", model.isVisibility() ? 1 : 0);
    contentValues.put("`id`", model.getId());
    contentValues.put("`type`", model.getType());
    contentValues.put("`subType`", model.getSubType());
    contentValues.put("`enable`", model.isEnable() ? 1 : 0);
    contentValues.put("`source`", model.getSource());
    contentValues.put("`powers`", model.getPowers());
    contentValues.put("`weekdays`", model.getWeekdays());
    contentValues.put("`periods`", model.getPeriods());
    contentValues.put("`deviceSwitchState`", model.getDeviceSwitchState());
    contentValues.put("`ability`", model.getAbility());
    contentValues.put("`intArg1`", model.getIntArg1());
    contentValues.put("`intArg2`", model.getIntArg2());
    contentValues.put("`intArg3`", model.getIntArg3());
    contentValues.put("`intArg4`", model.getIntArg4());
    contentValues.put("`intArg5`", model.getIntArg5());
    contentValues.put("`stringArg1`", model.getStringArg1());
    contentValues.put("`stringArg2`", model.getStringArg2());
    contentValues.put("`stringArg3`", model.getStringArg3());
    contentValues.put("`doubleArg1`", model.getDoubleArg1());
    contentValues.put("`doubleArg2`", model.getDoubleArg2());
    contentValues.put("`doubleArg3`", model.getDoubleArg3());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SubDeviceBean model) {
    // `no` takes position 1, and start = 1 shifts every other column up by one to fill positions 2
    // to 27 of getCompiledStatementQuery. For example, deviceNo goes to start + 1 = 2 and
    // doubleArg3 to 1 + 26 = 27.
    statement.bindNumberOrNull(1, model.getNo());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SubDeviceBean model) {
    // Fills the single placeholder of getDeleteStatementQuery, so only the row with this `no` is
    // targeted.
    statement.bindNumberOrNull(1, model.getNo());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SubDeviceBean model) {
    // Positions 1 to 27 follow the SET list of getUpdateStatementQuery in order, and position 28
    // is the WHERE `no`=? placeholder. The same `no` goes into both, so the key itself does not
    // change through this update.
    statement.bindNumberOrNull(1, model.getNo());
    statement.bindNumberOrNull(2, model.getDeviceNo());
    statement.bindStringOrNull(3, model.getCode());
    statement.bindStringOrNull(4, model.getParentCode());
    statement.bindStringOrNull(5, model.getName());
    statement.bindLong(6, model.isVisibility() ? 1L : 0L);
    statement.bindLong(7, model.getId());
    statement.bindLong(8, model.getType());
    statement.bindLong(9, model.getSubType());
    statement.bindLong(10, model.isEnable() ? 1L : 0L);
    statement.bindLong(11, model.getSource());
    statement.bindStringOrNull(12, model.getPowers());
    statement.bindStringOrNull(13, model.getWeekdays());
    statement.bindStringOrNull(14, model.getPeriods());
    statement.bindLong(15, model.getDeviceSwitchState());
    statement.bindStringOrNull(16, model.getAbility());
    statement.bindLong(17, model.getIntArg1());
    statement.bindLong(18, model.getIntArg2());
    statement.bindLong(19, model.getIntArg3());
    statement.bindLong(20, model.getIntArg4());
    statement.bindLong(21, model.getIntArg5());
    statement.bindStringOrNull(22, model.getStringArg1());
    statement.bindStringOrNull(23, model.getStringArg2());
    statement.bindStringOrNull(24, model.getStringArg3());
    statement.bindDouble(25, model.getDoubleArg1());
    statement.bindDouble(26, model.getDoubleArg2());
    statement.bindDouble(27, model.getDoubleArg3());
    // If a value other than the one at position 1 were bound here, the update would rewrite a
    // row's key rather than match it.
    statement.bindNumberOrNull(28, model.getNo());
  }

  @Override
  public final boolean exists(SubDeviceBean model, DatabaseWrapper wrapper) {
    // A `no` of zero or below short-circuits to false without a query. A null or positive `no`
    // goes on to count rows matching getPrimaryConditionClause.
    return ((model.getNo() != null && model.getNo() > 0)
    || model.getNo() == null)
    && SQLite.selectCountOf().from(SubDeviceBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final Number getAutoIncrementingId(SubDeviceBean model) {
    // The saver reads the key through this method; getAutoIncrementingColumnName must name the
    // same column.
    return model.getNo();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "no";
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SubDeviceBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are matched by `no` alone; the five-column unique key in the create query plays no part
    // here.
    clause.and(no.eq(model.getNo()));
    return clause;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks and leaves an already quoted one as it is, so
    // "no" and "`no`" both reach the first case.
    String quotedName = QueryBuilder.quoteIfNeeded(columnName);
    switch (quotedName) {
      case "`no`": {
        return no;
      }
      case "`deviceNo`": {
        return deviceNo;
      }
      case "`code`": {
        return code;
      }
      case "`parentCode`": {
        return parentCode;
      }
      case "`name`": {
        return name;
      }
      case "`visibility`": {
        return visibility;
      }
      case "`id`": {
        return id;
      }
      case "`type`": {
        return type;
      }
      case "`subType`": {
        return subType;
      }
      case "`enable`": {
        return enable;
      }
      case "`source`": {
        return source;
      }
      case "`powers`": {
        return powers;
      }
      case "`weekdays`": {
        return weekdays;
      }
      case "`periods`": {
        return periods;
      }
      case "`deviceSwitchState`": {
        return deviceSwitchState;
      }
      case "`ability`": {
        return ability;
      }
      case "`intArg1`": {
        return intArg1;
      }
      case "`intArg2`": {
        return intArg2;
      }
      case "`intArg3`": {
        return intArg3;
      }
      case "`intArg4`": {
        return intArg4;
      }
      case "`intArg5`": {
        return intArg5;
      }
      case "`stringArg1`": {
        return stringArg1;
      }
      case "`stringArg2`": {
        return stringArg2;
      }
      case "`stringArg3`": {
        return stringArg3;
      }
      case "`doubleArg1`": {
        return doubleArg1;
      }
      case "`doubleArg2`": {
        return doubleArg2;
      }
      case "`doubleArg3`": {
        return doubleArg3;
      }
      default:
        // Any name outside the 27 columns, including one from another table, ends here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, while getAutoIncrementingColumnName gives the bare "no".
    return "`tb_sub_device_2`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Carries all 27 columns including `no`, matching bindToStatement; getInsertStatementQuery
    // below is the 26-column form without the key.
    return "INSERT INTO `tb_sub_device_2`(`no`,`deviceNo`,`code`,`parentCode`,`name`,`visibility`,`id`,`type`,`subType`,`enable`,`source`,`powers`,`weekdays`,`periods`,`deviceSwitchState`,`ability`,`intArg1`,`intArg2`,`intArg3`,`intArg4`,`intArg5`,`stringArg1`,`stringArg2`,`stringArg3`,`doubleArg1`,`doubleArg2`,`doubleArg3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `tb_sub_device_2` WHERE `no`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `tb_sub_device_2`(`deviceNo`,`code`,`parentCode`,`name`,`visibility`,`id`,`type`,`subType`,`enable`,`source`,`powers`,`weekdays`,`periods`,`deviceSwitchState`,`ability`,`intArg1`,`intArg2`,`intArg3`,`intArg4`,`intArg5`,`stringArg1`,`stringArg2`,`stringArg3`,`doubleArg1`,`doubleArg2`,`doubleArg3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `tb_sub_device_2` SET `no`=?,`deviceNo`=?,`code`=?,`parentCode`=?,`name`=?,`visibility`=?,`id`=?,`type`=?,`subType`=?,`enable`=?,`source`=?,`powers`=?,`weekdays`=?,`periods`=?,`deviceSwitchState`=?,`ability`=?,`intArg1`=?,`intArg2`=?,`intArg3`=?,`intArg4`=?,`intArg5`=?,`stringArg1`=?,`stringArg2`=?,`stringArg3`=?,`doubleArg1`=?,`doubleArg2`=?,`doubleArg3`=? WHERE `no`=?";
  }

  @Override
  public final SubDeviceBean newInstance() {
    return new SubDeviceBean();
  }

  @Override
  public final void updateAutoIncrement(SubDeviceBean model, Number id) {
    // Stores the id that SQLite assigned as a long; id must not be null, or longValue throws.
    model.setNo(id.longValue());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SubDeviceBean model) {
    // `no` and deviceNo pass null as the default, so a missing column or SQL NULL leaves them null
    // rather than 0. The int, long and double reads fall back to 0, and the string reads fall back
    // to null.
    model.setNo(cursor.getLongOrDefault("no", null));
    model.setDeviceNo(cursor.getLongOrDefault("deviceNo", null));
    model.setCode(cursor.getStringOrDefault("code"));
    model.setParentCode(cursor.getStringOrDefault("parentCode"));
    model.setName(cursor.getStringOrDefault("name"));
    // getColumnIndex returns -1 when the cursor lacks the column; that case and a NULL value both
    // give false.
    int index_visibility = cursor.getColumnIndex("visibility");
    if (index_visibility != -1 && !cursor.isNull(index_visibility)) {
      model.setVisibility(cursor.getBoolean(index_visibility));
    } else {
      model.setVisibility(false);
    }
    model.setId(cursor.getIntOrDefault("id"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setSubType(cursor.getIntOrDefault("subType"));
    int index_enable = cursor.getColumnIndex("enable");
    if (index_enable != -1 && !cursor.isNull(index_enable)) {
      model.setEnable(cursor.getBoolean(index_enable));
    } else {
      model.setEnable(false);
    }
    model.setSource(cursor.getIntOrDefault("source"));
    model.setPowers(cursor.getStringOrDefault("powers"));
    model.setWeekdays(cursor.getStringOrDefault("weekdays"));
    model.setPeriods(cursor.getStringOrDefault("periods"));
    // Unlike `no`, this long read has no null default, so a NULL value loads as 0.
    model.setDeviceSwitchState(cursor.getLongOrDefault("deviceSwitchState"));
    model.setAbility(cursor.getStringOrDefault("ability"));
    model.setIntArg1(cursor.getIntOrDefault("intArg1"));
    model.setIntArg2(cursor.getIntOrDefault("intArg2"));
    model.setIntArg3(cursor.getIntOrDefault("intArg3"));
    model.setIntArg4(cursor.getIntOrDefault("intArg4"));
    model.setIntArg5(cursor.getIntOrDefault("intArg5"));
    model.setStringArg1(cursor.getStringOrDefault("stringArg1"));
    model.setStringArg2(cursor.getStringOrDefault("stringArg2"));
    model.setStringArg3(cursor.getStringOrDefault("stringArg3"));
    model.setDoubleArg1(cursor.getDoubleOrDefault("doubleArg1"));
    model.setDoubleArg2(cursor.getDoubleOrDefault("doubleArg2"));
    model.setDoubleArg3(cursor.getDoubleOrDefault("doubleArg3"));
  }
}
