/*
 * Maps CustomLanguageBean objects to the CustomLanguageBean SQLite table through the ORM's
 * ModelAdapter. The static Property fields name the five columns for queries, and the query
 * strings, binding methods and cursor loader all use the same column order. The id column is an
 * auto-increment primary key: inserts leave it to SQLite, and the generated key is written back
 * through updateAutoIncrement. Booleans are stored as INTEGER 1 or 0.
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

public final class CustomLanguageBean_Table extends ModelAdapter<CustomLanguageBean> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(CustomLanguageBean.class, "id");

  public static final Property<Integer> langCode = new Property<Integer>(CustomLanguageBean.class, "langCode");

  public static final Property<Boolean> isLeft = new Property<Boolean>(CustomLanguageBean.class, "isLeft");

  public static final Property<Boolean> isDialogue = new Property<Boolean>(CustomLanguageBean.class, "isDialogue");

  public static final Property<Long> count = new Property<Long>(CustomLanguageBean.class, "count");

  /**
   * Same order as the columns in the creation query and the full insert query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,langCode,isLeft,isDialogue,count};

  public CustomLanguageBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CustomLanguageBean> getModelClass() {
    return CustomLanguageBean.class;
  }

  @Override
  public final String getTableName() {
    return "`CustomLanguageBean`";
  }

  @Override
  public final CustomLanguageBean newInstance() {
    return new CustomLanguageBean();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name, so both langCode and `langCode` match the
    // quoted cases below; any other name throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`langCode`": {
        return langCode;
      }
      case "`isLeft`": {
        return isLeft;
      }
      case "`isDialogue`": {
        return isDialogue;
      }
      case "`count`": {
        return count;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(CustomLanguageBean model, Number id) {
    // Called with the key SQLite generated for a new row; longValue narrows whatever Number type
    // the database layer returns.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(CustomLanguageBean model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<CustomLanguageBean> createSingleModelSaver() {
    // A saver that handles the auto-increment id, working with getAutoIncrementingId and
    // updateAutoIncrement when rows are inserted.
    return new AutoIncrementModelSaver<CustomLanguageBean>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CustomLanguageBean model) {
    // id is left out, so an insert through these values lets SQLite pick the key; true becomes 1
    // and false becomes 0.
    values.put("`langCode`", model.getLangCode());
    values.put("`isLeft`", model.isLeft() ? 1 : 0);
    values.put("`isDialogue`", model.isDialogue() ? 1 : 0);
    values.put("`count`", model.getCount());
  }

  @Override
  public final void bindToContentValues(ContentValues values, CustomLanguageBean model) {
    // Puts id first and then reuses the insert values, so this set holds all five columns.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CustomLanguageBean model,
      int start) {
    // start shifts every placeholder index, so the same method can fill either the four-column
    // insert query or the last four slots of the five-column query.
    statement.bindLong(1 + start, model.getLangCode());
    statement.bindLong(2 + start, model.isLeft() ? 1L : 0L);
    statement.bindLong(3 + start, model.isDialogue() ? 1L : 0L);
    statement.bindLong(4 + start, model.getCount());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CustomLanguageBean model) {
    int start = 0;
    // Example: id goes to index 1, then the call with start 1 puts langCode at 2, isLeft at 3,
    // isDialogue at 4 and count at 5, matching the five placeholders of the compiled insert query.
    statement.bindLong(1 + start, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CustomLanguageBean model) {
    // Six placeholders: index 1 sets id to the model's own id, indexes 2 to 5 set the other
    // columns, and index 6 fills the WHERE id match.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getLangCode());
    statement.bindLong(3, model.isLeft() ? 1L : 0L);
    statement.bindLong(4, model.isDialogue() ? 1L : 0L);
    statement.bindLong(5, model.getCount());
    statement.bindLong(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CustomLanguageBean model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CustomLanguageBean`(`langCode`,`isLeft`,`isDialogue`,`count`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CustomLanguageBean`(`id`,`langCode`,`isLeft`,`isDialogue`,`count`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CustomLanguageBean` SET `id`=?,`langCode`=?,`isLeft`=?,`isDialogue`=?,`count`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CustomLanguageBean` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CustomLanguageBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `langCode` INTEGER, `isLeft` INTEGER, `isDialogue` INTEGER, `count` INTEGER)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CustomLanguageBean model) {
    // getLongOrDefault and getIntOrDefault fall back to a default when the column is absent or
    // null.
    model.setId(cursor.getLongOrDefault("id"));
    model.setLangCode(cursor.getIntOrDefault("langCode"));
    // An index of -1 means the column is not in the cursor's projection; both that case and a SQL
    // NULL load as false.
    int index_isLeft = cursor.getColumnIndex("isLeft");
    if (index_isLeft != -1 && !cursor.isNull(index_isLeft)) {
      model.setLeft(cursor.getBoolean(index_isLeft));
    } else {
      model.setLeft(false);
    }
    int index_isDialogue = cursor.getColumnIndex("isDialogue");
    if (index_isDialogue != -1 && !cursor.isNull(index_isDialogue)) {
      model.setDialogue(cursor.getBoolean(index_isDialogue));
    } else {
      model.setDialogue(false);
    }
    model.setCount(cursor.getLongOrDefault("count"));
  }

  @Override
  public final boolean exists(CustomLanguageBean model, DatabaseWrapper wrapper) {
    // An id of 0 or less marks a model that was never inserted, so the check returns false without
    // a query; otherwise it counts rows with the matching id.
    return model.getId() > 0
    && SQLite.selectCountOf()
    .from(CustomLanguageBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CustomLanguageBean model) {
    // Matches rows on the id primary key only; the exists check and the update and delete queries
    // all locate a row by this column.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }
}
