/*
 * Maps TransInfoBean objects to rows of the TransInfoBean SQLite table for the DBFlow library.
 * Static Property fields name each of the seven columns for building queries. The adapter methods
 * bind a model's fields into insert, update and delete statements or ContentValues, and read them
 * back from a cursor. Ids come from SQLite AUTOINCREMENT: inserts leave id out,
 * AutoIncrementModelSaver writes the new id back through updateAutoIncrement, and exists treats an
 * id of zero or less as unsaved. Booleans are stored as 1 or 0 in an INTEGER column.
 */
package com.valtator.speakfreely.db.table;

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

public final class TransInfoBean_Table extends ModelAdapter<TransInfoBean> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(TransInfoBean.class, "id");

  public static final Property<String> fromInfo = new Property<String>(TransInfoBean.class, "fromInfo");

  public static final Property<String> toInfo = new Property<String>(TransInfoBean.class, "toInfo");

  public static final Property<Integer> fromLanguage = new Property<Integer>(TransInfoBean.class, "fromLanguage");

  public static final Property<Integer> toLanguage = new Property<Integer>(TransInfoBean.class, "toLanguage");

  public static final Property<Long> dateTime = new Property<Long>(TransInfoBean.class, "dateTime");

  public static final Property<Boolean> isLeft = new Property<Boolean>(TransInfoBean.class, "isLeft");

  /**
   * Same column order as the creation query and the compiled insert query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,fromInfo,toInfo,fromLanguage,toLanguage,dateTime,isLeft};

  public TransInfoBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TransInfoBean> getModelClass() {
    return TransInfoBean.class;
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted so SQL built from it treats the name as an identifier.
    return "`TransInfoBean`";
  }

  @Override
  public final TransInfoBean newInstance() {
    return new TransInfoBean();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Normalised to the backtick-quoted form the cases compare against, so an unquoted column name
    // still matches.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`fromInfo`": {
        return fromInfo;
      }
      case "`toInfo`": {
        return toInfo;
      }
      case "`fromLanguage`": {
        return fromLanguage;
      }
      case "`toLanguage`": {
        return toLanguage;
      }
      case "`dateTime`": {
        return dateTime;
      }
      case "`isLeft`": {
        return isLeft;
      }
      // Names of other tables' columns, or misspelled ones, fail here instead of returning a wrong
      // property.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(TransInfoBean model, Number id) {
    // Receives the key the database assigned on insert and stores it on the model, so later
    // updates and deletes address that row.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(TransInfoBean model) {
    // The saver reads this to decide whether the model already has a key.
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<TransInfoBean> createSingleModelSaver() {
    // Paired with the two methods above: inserts omit id and the generated key is written back to
    // the model afterwards.
    return new AutoIncrementModelSaver<TransInfoBean>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TransInfoBean model) {
    // id is left out so SQLite assigns it through AUTOINCREMENT; these keys must match the
    // backticked names in the creation query.
    values.put("`fromInfo`", model.getFromInfo());
    values.put("`toInfo`", model.getToInfo());
    values.put("`fromLanguage`", model.getFromLanguage());
    values.put("`toLanguage`", model.getToLanguage());
    values.put("`dateTime`", model.getDateTime());
    // The boolean becomes 1 or 0, the form loadFromCursor reads back as true or false.
    values.put("`isLeft`", model.isLeft() ? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues values, TransInfoBean model) {
    // Adds the explicit id first, then the same six columns as an insert, for cases where the row
    // key is already known.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TransInfoBean model,
      int start) {
    // Positions are offset by start: with start 0 they fill the six placeholders of the insert
    // query as fromInfo 1 through isLeft 6.
    statement.bindStringOrNull(1 + start, model.getFromInfo());
    statement.bindStringOrNull(2 + start, model.getToInfo());
    statement.bindLong(3 + start, model.getFromLanguage());
    statement.bindLong(4 + start, model.getToLanguage());
    statement.bindLong(5 + start, model.getDateTime());
    statement.bindLong(6 + start, model.isLeft() ? 1L : 0L);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TransInfoBean model) {
    int start = 0;
    statement.bindLong(1 + start, model.getId());
    // Offset 1 shifts the fields to positions 2 through 7 after id at 1, matching the seven
    // placeholders of the compiled insert query.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TransInfoBean model) {
    // The update query has eight placeholders: id at 1 and the six fields at 2 to 7 in the SET
    // list, then the WHERE key.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getFromInfo());
    statement.bindStringOrNull(3, model.getToInfo());
    statement.bindLong(4, model.getFromLanguage());
    statement.bindLong(5, model.getToLanguage());
    statement.bindLong(6, model.getDateTime());
    statement.bindLong(7, model.isLeft() ? 1L : 0L);
    // The eighth placeholder is the WHERE id, so the row whose key equals the model's id is the
    // one updated.
    statement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TransInfoBean model) {
    // The single placeholder of the delete query is the row id.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getInsertStatementQuery() {
    // Six placeholders without id, bound by bindToInsertStatement with start 0.
    return "INSERT INTO `TransInfoBean`(`fromInfo`,`toInfo`,`fromLanguage`,`toLanguage`,`dateTime`,`isLeft`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TransInfoBean`(`id`,`fromInfo`,`toInfo`,`fromLanguage`,`toLanguage`,`dateTime`,`isLeft`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TransInfoBean` SET `id`=?,`fromInfo`=?,`toInfo`=?,`fromLanguage`=?,`toLanguage`=?,`dateTime`=?,`isLeft`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TransInfoBean` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Strings map to TEXT, and the int, long and boolean fields all map to INTEGER; IF NOT EXISTS
    // keeps an existing table and its rows untouched.
    return "CREATE TABLE IF NOT EXISTS `TransInfoBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `fromInfo` TEXT, `toInfo` TEXT, `fromLanguage` INTEGER, `toLanguage` INTEGER, `dateTime` INTEGER, `isLeft` INTEGER)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TransInfoBean model) {
    // The OrDefault getters fall back to a default when the column is absent from the cursor or
    // NULL, so partial projections still load.
    model.setId(cursor.getLongOrDefault("id"));
    model.setFromInfo(cursor.getStringOrDefault("fromInfo"));
    model.setToInfo(cursor.getStringOrDefault("toInfo"));
    model.setFromLanguage(cursor.getIntOrDefault("fromLanguage"));
    model.setToLanguage(cursor.getIntOrDefault("toLanguage"));
    model.setDateTime(cursor.getLongOrDefault("dateTime"));
    // isLeft is read by index: when the column is absent (index -1) or NULL, the model gets false
    // instead.
    int index_isLeft = cursor.getColumnIndex("isLeft");
    if (index_isLeft != -1 && !cursor.isNull(index_isLeft)) {
      model.setLeft(cursor.getBoolean(index_isLeft));
    } else {
      model.setLeft(false);
    }
  }

  @Override
  public final boolean exists(TransInfoBean model, DatabaseWrapper wrapper) {
    // An id of 0 or less, as on a model never saved, returns false without querying; otherwise a
    // row count with this id decides.
    return model.getId() > 0
    && SQLite.selectCountOf()
    .from(TransInfoBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TransInfoBean model) {
    // Matches on the primary key only, for example id = 5 for a model whose getId() returns 5.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }
}
