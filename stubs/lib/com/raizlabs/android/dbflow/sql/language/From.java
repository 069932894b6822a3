// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): From (with DBFlow's Where folded in): the table, its conditions
// (joined with AND), and the queries run on the table's database; rows are read back through the model adapter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class From<TModel> {
    private final String select;
    private final Class<TModel> table;
    private final StringBuilder where = new StringBuilder();

    From(String select, Class<TModel> table) {
        this.select = select;
        this.table = table;
    }

    public From<TModel> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            where.append(where.length() == 0 ? " WHERE " : " AND ");
            condition.appendConditionToQuery(where);
        }
        return this;
    }

    private List<TModel> query(String limit) {
        ModelAdapter<TModel> adapter = FlowManager.getModelAdapter(table);
        List<TModel> models = new ArrayList<>();
        DatabaseWrapper db = adapter.getDatabaseDefinition().getWritableDatabase();
        try (FlowCursor cursor = db.rawQuery(select + adapter.getTableName() + where + limit)) {
            while (cursor.moveToNext()) {
                TModel model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public List<TModel> queryList() {
        return query("");
    }

    /** The first matching row, or null. */
    public TModel querySingle() {
        List<TModel> models = query(" LIMIT 1");
        return models.isEmpty() ? null : models.get(0);
    }

    /** Whether any row matches. */
    public boolean hasData(DatabaseWrapper wrapper) {
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        try (FlowCursor cursor = wrapper.rawQuery("SELECT EXISTS(SELECT 1 FROM " + tableName + where + ")")) {
            return cursor.moveToFirst() && cursor.getLong(0) == 1;
        }
    }
}
