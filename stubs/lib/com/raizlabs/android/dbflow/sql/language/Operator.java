// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): Operator, "`column`=value" (booleans stored as 1/0, text quoted).
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

public class Operator<T> implements SQLOperator {
    private final String column;
    private final T value;

    public Operator(String column, T value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query) {
        query.append(column).append('=');
        if (value instanceof Boolean) query.append((Boolean) value ? 1 : 0);
        else if (value instanceof Number) query.append(value);
        else query.append(DatabaseUtils.sqlEscapeString(String.valueOf(value)));
    }
}
