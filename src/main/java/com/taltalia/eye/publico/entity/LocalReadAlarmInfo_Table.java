/*
 * Maps LocalReadAlarmInfo objects to rows of the tb_local_read_alarm SQLite table for DBFlow. Each
 * row holds an auto-increment id, accountId, alarmId and saveTime. The Property constants describe
 * the columns for typed queries. The bind methods fill the placeholders of the query strings at
 * the end of the class in the exact order those strings list their columns, and loadFromCursor
 * reverses the mapping. A change to the columns must be made in the creation query, the query
 * strings and the bind and load methods together.
 */
package com.taltalia.eye.publico.entity;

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


public final class LocalReadAlarmInfo_Table extends ModelAdapter<LocalReadAlarmInfo> {
   public static final Property<Long> id;
   public static final Property<String> accountId;
   public static final Property<String> alarmId;
   public static final Property<Long> saveTime;
   /**
    * Listed in the same order as the creation query and getCompiledStatementQuery.
    */
   public static final IProperty[] ALL_COLUMN_PROPERTIES;

   static {
      id = new Property(LocalReadAlarmInfo.class, "id");
      accountId = new Property(LocalReadAlarmInfo.class, "accountId");
      alarmId = new Property(LocalReadAlarmInfo.class, "alarmId");
      saveTime = new Property(LocalReadAlarmInfo.class, "saveTime");
      ALL_COLUMN_PROPERTIES = new IProperty[]{id, accountId, alarmId, saveTime};
   }

   public LocalReadAlarmInfo_Table(DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
   }

   public final ModelSaver<LocalReadAlarmInfo> createSingleModelSaver() {
      // Chosen because id is generated by SQLite and copied back through updateAutoIncrement.
      return new AutoIncrementModelSaver<>();
   }

   public final IProperty[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   public final Class<LocalReadAlarmInfo> getModelClass() {
      return LocalReadAlarmInfo.class;
   }

   public final Property getProperty(String columnName) {
      // Quoting first means "saveTime" and "`saveTime`" both match; other names throw
      // IllegalArgumentException.
      String quotedName = QueryBuilder.quoteIfNeeded(columnName);
      switch(quotedName) {
      case "`accountId`":
         return accountId;
      case "`saveTime`":
         return saveTime;
      case "`alarmId`":
         return alarmId;
      case "`id`":
         return id;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
   }

   /**
    * id is added here because bindToInsertValues covers only the three non-key columns.
    */
   public final void bindToContentValues(ContentValues values, LocalReadAlarmInfo model) {
      values.put("`id`", model.getId());
      this.bindToInsertValues(values, model);
   }

   public final void bindToDeleteStatement(DatabaseStatement statement, LocalReadAlarmInfo model) {
      statement.bindNumberOrNull(1, model.getId());
   }

   /**
    * start shifts the placeholders. With 0 the three fields fill 1 to 3 of
    * getInsertStatementQuery, and with 1 they fill 2 to 4 after the id in bindToStatement.
    */
   public final void bindToInsertStatement(DatabaseStatement statement, LocalReadAlarmInfo model, int start) {
      statement.bindStringOrNull(start + 1, model.getAccountId());
      statement.bindStringOrNull(start + 2, model.getAlarmId());
      // saveTime goes through bindLong with no null variant, so it is always stored as a number.
      statement.bindLong(start + 3, model.getSaveTime());
   }

   public final void bindToInsertValues(ContentValues values, LocalReadAlarmInfo model) {
      values.put("`accountId`", model.getAccountId());
      values.put("`alarmId`", model.getAlarmId());
      values.put("`saveTime`", model.getSaveTime());
   }

   public final void bindToStatement(DatabaseStatement statement, LocalReadAlarmInfo model) {
      // id at placeholder 1 lines up with the four-column getCompiledStatementQuery.
      statement.bindNumberOrNull(1, model.getId());
      this.bindToInsertStatement(statement, model, 1);
   }

   /**
    * Placeholders 1 to 4 are the SET values and placeholder 5 is the WHERE id, so the same id is
    * bound twice.
    */
   public final void bindToUpdateStatement(DatabaseStatement statement, LocalReadAlarmInfo model) {
      statement.bindNumberOrNull(1, model.getId());
      statement.bindStringOrNull(2, model.getAccountId());
      statement.bindStringOrNull(3, model.getAlarmId());
      statement.bindLong(4, model.getSaveTime());
      statement.bindNumberOrNull(5, model.getId());
   }

   public final boolean exists(LocalReadAlarmInfo model, DatabaseWrapper wrapper) {
      // A non-null id of zero or below short-circuits to false with no query. A null or positive
      // id runs a count on the id clause and returns whether a row matched.
      return (model.getId() != null && model.getId() > 0L || model.getId() == null) && SQLite.selectCountOf().from(LocalReadAlarmInfo.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
   }

   public final Number getAutoIncrementingId(LocalReadAlarmInfo model) {
      return model.getId();
   }

   public final OperatorGroup getPrimaryConditionClause(LocalReadAlarmInfo model) {
      // Rows are identified by id only, which delete, update and exists rely on.
      OperatorGroup clause = OperatorGroup.clause();
      clause.and(id.eq(model.getId()));
      return clause;
   }

   public final void loadFromCursor(FlowCursor cursor, LocalReadAlarmInfo model) {
      // id falls back to null explicitly, unlike saveTime, which uses the cursor's plain default
      // because the model stores it as a primitive long.
      model.setId(cursor.getLongOrDefault("id", (Long)null));
      model.setAccountId(cursor.getStringOrDefault("accountId"));
      model.setAlarmId(cursor.getStringOrDefault("alarmId"));
      model.setSaveTime(cursor.getLongOrDefault("saveTime"));
   }

   public final LocalReadAlarmInfo newInstance() {
      return new LocalReadAlarmInfo();
   }

   public final void updateAutoIncrement(LocalReadAlarmInfo model, Number id) {
      // Copies the row id generated on insert into the model.
      model.setId(id.longValue());
   }

   public final String getAutoIncrementingColumnName() {
      return "id";
   }

   public final String getCompiledStatementQuery() {
      return "INSERT INTO `tb_local_read_alarm`(`id`,`accountId`,`alarmId`,`saveTime`) VALUES (?,?,?,?)";
   }

   public final String getCreationQuery() {
      // accountId and alarmId may be NULL; saveTime is stored as INTEGER.
      return "CREATE TABLE IF NOT EXISTS `tb_local_read_alarm`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `accountId` TEXT, `alarmId` TEXT, `saveTime` INTEGER)";
   }

   public final String getDeleteStatementQuery() {
      return "DELETE FROM `tb_local_read_alarm` WHERE `id`=?";
   }

   public final String getInsertStatementQuery() {
      // id is left out so that SQLite generates it.
      return "INSERT INTO `tb_local_read_alarm`(`accountId`,`alarmId`,`saveTime`) VALUES (?,?,?)";
   }

   public final String getTableName() {
      return "`tb_local_read_alarm`";
   }

   public final String getUpdateStatementQuery() {
      return "UPDATE `tb_local_read_alarm` SET `id`=?,`accountId`=?,`alarmId`=?,`saveTime`=? WHERE `id`=?";
   }
}
