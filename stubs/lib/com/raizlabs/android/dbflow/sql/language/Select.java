// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): Select, what a query reads; from() names the model's table.
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    private final String select;

    Select(String select) {
        this.select = select;
    }

    public <TModel> From<TModel> from(Class<TModel> table) {
        return new From<>(select, table);
    }
}
