// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SQLOperator, one condition of a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query);
}
