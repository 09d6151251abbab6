/*
 * Maps Favorites objects to rows of the tb_favorites SQLite table for DBFlow. Each row holds an
 * auto-increment id, a userId and a favoritesName. The column Property constants feed typed
 * queries, and the bind methods fill the fixed query strings in the order those strings list their
 * columns. loadFromCursor reads a row back into a fresh model from newInstance. Any new column has
 * to be added to the creation query, each query string and each bind and load method in the same
 * position.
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


public final class Favorites_Table extends ModelAdapter<Favorites> {
   public static final Property<Long> id;
   public static final Property<String> userId;
   public static final Property<String> favoritesName;
   public static final IProperty[] ALL_COLUMN_PROPERTIES;

   static {
      id = new Property(Favorites.class, "id");
      userId = new Property(Favorites.class, "userId");
      favoritesName = new Property(Favorites.class, "favoritesName");
      ALL_COLUMN_PROPERTIES = new IProperty[]{id, userId, favoritesName};
   }

   public Favorites_Table(DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
   }

   public final ModelSaver<Favorites> createSingleModelSaver() {
      // SQLite assigns id on insert, and updateAutoIncrement copies it into the model.
      return new AutoIncrementModelSaver<>();
   }

   public final IProperty[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   public final Class<Favorites> getModelClass() {
      return Favorites.class;
   }

   public final Property getProperty(String columnName) {
      // Names are quoted before the switch, so "userId" and "`userId`" both resolve; an unknown
      // name throws IllegalArgumentException.
      String quotedName = QueryBuilder.quoteIfNeeded(columnName);
      switch(quotedName) {
      case "`userId`":
         return userId;
      case "`id`":
         return id;
      case "`favoritesName`":
         return favoritesName;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
   }

   public final void bindToContentValues(ContentValues values, Favorites model) {
      // id comes first, then the same two values used for an insert.
      values.put("`id`", model.getId());
      this.bindToInsertValues(values, model);
   }

   public final void bindToDeleteStatement(DatabaseStatement statement, Favorites model) {
      statement.bindNumberOrNull(1, model.getId());
   }

   /**
    * With start 0, userId and favoritesName fill placeholders 1 and 2 of getInsertStatementQuery.
    * With start 1 they fill 2 and 3 after the id.
    */
   public final void bindToInsertStatement(DatabaseStatement statement, Favorites model, int start) {
      statement.bindStringOrNull(start + 1, model.getUserId());
      statement.bindStringOrNull(start + 2, model.getFavoritesName());
   }

   public final void bindToInsertValues(ContentValues values, Favorites model) {
      values.put("`userId`", model.getUserId());
      values.put("`favoritesName`", model.getFavoritesName());
   }

   public final void bindToStatement(DatabaseStatement statement, Favorites model) {
      // Placeholder 1 is id, matching the three-column getCompiledStatementQuery.
      statement.bindNumberOrNull(1, model.getId());
      this.bindToInsertStatement(statement, model, 1);
   }

   /**
    * Positions 1 to 3 fill the SET list and position 4 is the WHERE id of getUpdateStatementQuery.
    */
   public final void bindToUpdateStatement(DatabaseStatement statement, Favorites model) {
      statement.bindNumberOrNull(1, model.getId());
      statement.bindStringOrNull(2, model.getUserId());
      statement.bindStringOrNull(3, model.getFavoritesName());
      statement.bindNumberOrNull(4, model.getId());
   }

   public final boolean exists(Favorites model, DatabaseWrapper wrapper) {
      // Returns false at once for a non-null id of zero or less. Otherwise it counts rows matching
      // the id clause and reports whether any exist.
      return (model.getId() != null && model.getId() > 0L || model.getId() == null) && SQLite.selectCountOf().from(Favorites.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
   }

   public final Number getAutoIncrementingId(Favorites model) {
      return model.getId();
   }

   public final OperatorGroup getPrimaryConditionClause(Favorites model) {
      OperatorGroup clause = OperatorGroup.clause();
      clause.and(id.eq(model.getId()));
      return clause;
   }

   public final void loadFromCursor(FlowCursor cursor, Favorites model) {
      // The explicit null fallback keeps an absent id as null, so the model still reads as not yet
      // saved.
      model.setId(cursor.getLongOrDefault("id", (Long)null));
      model.setUserId(cursor.getStringOrDefault("userId"));
      model.setFavoritesName(cursor.getStringOrDefault("favoritesName"));
   }

   public final Favorites newInstance() {
      return new Favorites();
   }

   public final void updateAutoIncrement(Favorites model, Number id) {
      // Writes the row id SQLite generated back into the model.
      model.setId(id.longValue());
   }

   public final String getAutoIncrementingColumnName() {
      return "id";
   }

   public final String getCompiledStatementQuery() {
      return "INSERT INTO `tb_favorites`(`id`,`userId`,`favoritesName`) VALUES (?,?,?)";
   }

   public final String getCreationQuery() {
      // userId and favoritesName have no constraints and may be NULL.
      return "CREATE TABLE IF NOT EXISTS `tb_favorites`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `favoritesName` TEXT)";
   }

   public final String getDeleteStatementQuery() {
      return "DELETE FROM `tb_favorites` WHERE `id`=?";
   }

   public final String getInsertStatementQuery() {
      // id is omitted so that SQLite generates it.
      return "INSERT INTO `tb_favorites`(`userId`,`favoritesName`) VALUES (?,?)";
   }

   public final String getTableName() {
      return "`tb_favorites`";
   }

   public final String getUpdateStatementQuery() {
      // The SET list rewrites id with the model's own id, so the key does not change.
      return "UPDATE `tb_favorites` SET `id`=?,`userId`=?,`favoritesName`=? WHERE `id`=?";
   }
}
