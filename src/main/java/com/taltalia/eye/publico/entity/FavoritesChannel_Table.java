/*
 * Maps FavoritesChannel objects to rows of the tb_favorites_channel SQLite table for DBFlow. Each
 * row holds an auto-increment id, a favoritesId, two text ids and a channel number. The Property
 * constants name the columns for typed queries, the bind methods copy model fields into SQL
 * placeholders or ContentValues, and loadFromCursor copies them back. Each bind method's
 * placeholder order must match its query string at the bottom of the class, so adding a column
 * means changing the creation query, the query strings and the bind and load methods together.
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


public final class FavoritesChannel_Table extends ModelAdapter<FavoritesChannel> {
   public static final Property<Long> id;
   public static final Property<Long> favoritesId;
   public static final Property<String> userId;
   public static final Property<String> uid;
   public static final Property<Integer> channelNo;
   public static final IProperty[] ALL_COLUMN_PROPERTIES;

   static {
      id = new Property(FavoritesChannel.class, "id");
      favoritesId = new Property(FavoritesChannel.class, "favoritesId");
      userId = new Property(FavoritesChannel.class, "userId");
      uid = new Property(FavoritesChannel.class, "uid");
      channelNo = new Property(FavoritesChannel.class, "channelNo");
      ALL_COLUMN_PROPERTIES = new IProperty[]{id, favoritesId, userId, uid, channelNo};
   }

   public FavoritesChannel_Table(DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
   }

   /**
    * AutoIncrementModelSaver fits because SQLite fills id on insert and updateAutoIncrement writes
    * it back to the model.
    */
   public final ModelSaver<FavoritesChannel> createSingleModelSaver() {
      return new AutoIncrementModelSaver<>();
   }

   public final IProperty[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   public final Class<FavoritesChannel> getModelClass() {
      return FavoritesChannel.class;
   }

   public final Property getProperty(String columnName) {
      // Quoting first lets both "id" and "`id`" match the backtick-quoted cases; any other name
      // throws IllegalArgumentException.
      String quotedName = QueryBuilder.quoteIfNeeded(columnName);
      switch(quotedName) {
      case "`favoritesId`":
         return favoritesId;
      case "`userId`":
         return userId;
      case "`id`":
         return id;
      case "`uid`":
         return uid;
      case "`channelNo`":
         return channelNo;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
   }

   /**
    * Writes id first and then reuses the insert values, so the ContentValues carry all five
    * columns.
    */
   public final void bindToContentValues(ContentValues values, FavoritesChannel model) {
      values.put("`id`", model.getId());
      this.bindToInsertValues(values, model);
   }

   public final void bindToDeleteStatement(DatabaseStatement statement, FavoritesChannel model) {
      statement.bindNumberOrNull(1, model.getId());
   }

   /**
    * start offsets every placeholder. With start 0 the four fields land on 1 to 4 of
    * getInsertStatementQuery, which leaves id to SQLite. With start 1 they land on 2 to 5 after
    * the id, as bindToStatement does.
    */
   public final void bindToInsertStatement(DatabaseStatement statement, FavoritesChannel model, int start) {
      statement.bindNumberOrNull(start + 1, model.getFavoritesId());
      statement.bindStringOrNull(start + 2, model.getUserId());
      statement.bindStringOrNull(start + 3, model.getUid());
      // Bound with bindLong rather than an OrNull variant, so channelNo is always written as a
      // number, never NULL.
      statement.bindLong(start + 4, model.getChannelNo());
   }

   public final void bindToInsertValues(ContentValues values, FavoritesChannel model) {
      values.put("`favoritesId`", model.getFavoritesId());
      values.put("`userId`", model.getUserId());
      values.put("`uid`", model.getUid());
      values.put("`channelNo`", model.getChannelNo());
   }

   /**
    * Matches getCompiledStatementQuery: id goes to placeholder 1 and the other four columns to 2
    * to 5.
    */
   public final void bindToStatement(DatabaseStatement statement, FavoritesChannel model) {
      statement.bindNumberOrNull(1, model.getId());
      this.bindToInsertStatement(statement, model, 1);
   }

   /**
    * Placeholders 1 to 5 fill the SET list of getUpdateStatementQuery and placeholder 6 is the
    * WHERE id, so id is bound twice and the row keeps its own key.
    */
   public final void bindToUpdateStatement(DatabaseStatement statement, FavoritesChannel model) {
      statement.bindNumberOrNull(1, model.getId());
      statement.bindNumberOrNull(2, model.getFavoritesId());
      statement.bindStringOrNull(3, model.getUserId());
      statement.bindStringOrNull(4, model.getUid());
      statement.bindLong(5, model.getChannelNo());
      statement.bindNumberOrNull(6, model.getId());
   }

   public final boolean exists(FavoritesChannel model, DatabaseWrapper wrapper) {
      // A non-null id of zero or below returns false without touching the database. A positive or
      // null id runs a count query on the id clause and returns whether any row matched.
      return (model.getId() != null && model.getId() > 0L || model.getId() == null) && SQLite.selectCountOf().from(FavoritesChannel.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
   }

   public final Number getAutoIncrementingId(FavoritesChannel model) {
      return model.getId();
   }

   /**
    * The key is id alone, so delete, update and exists all find the row by id.
    */
   public final OperatorGroup getPrimaryConditionClause(FavoritesChannel model) {
      OperatorGroup clause = OperatorGroup.clause();
      clause.and(id.eq(model.getId()));
      return clause;
   }

   public final void loadFromCursor(FlowCursor cursor, FavoritesChannel model) {
      // id and favoritesId fall back to null explicitly, so a missing value stays null instead of
      // becoming 0.
      model.setId(cursor.getLongOrDefault("id", (Long)null));
      model.setFavoritesId(cursor.getLongOrDefault("favoritesId", (Long)null));
      model.setUserId(cursor.getStringOrDefault("userId"));
      model.setUid(cursor.getStringOrDefault("uid"));
      model.setChannelNo(cursor.getIntOrDefault("channelNo"));
   }

   public final FavoritesChannel newInstance() {
      return new FavoritesChannel();
   }

   public final void updateAutoIncrement(FavoritesChannel model, Number id) {
      // Stores the id SQLite assigned, which later update and delete calls match on.
      model.setId(id.longValue());
   }

   public final String getAutoIncrementingColumnName() {
      return "id";
   }

   public final String getCompiledStatementQuery() {
      return "INSERT INTO `tb_favorites_channel`(`id`,`favoritesId`,`userId`,`uid`,`channelNo`) VALUES (?,?,?,?,?)";
   }

   public final String getCreationQuery() {
      // Only id is constrained; the other columns accept NULL, and IF NOT EXISTS makes repeated
      // creation do nothing.
      return "CREATE TABLE IF NOT EXISTS `tb_favorites_channel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `favoritesId` INTEGER, `userId` TEXT, `uid` TEXT, `channelNo` INTEGER)";
   }

   public final String getDeleteStatementQuery() {
      return "DELETE FROM `tb_favorites_channel` WHERE `id`=?";
   }

   public final String getInsertStatementQuery() {
      // Leaves out id so SQLite assigns it; this pairs with bindToInsertStatement at start 0.
      return "INSERT INTO `tb_favorites_channel`(`favoritesId`,`userId`,`uid`,`channelNo`) VALUES (?,?,?,?)";
   }

   public final String getTableName() {
      return "`tb_favorites_channel`";
   }

   public final String getUpdateStatementQuery() {
      return "UPDATE `tb_favorites_channel` SET `id`=?,`favoritesId`=?,`userId`=?,`uid`=?,`channelNo`=? WHERE `id`=?";
   }
}
