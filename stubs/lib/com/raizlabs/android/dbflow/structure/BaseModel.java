// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): BaseModel, a model that saves, updates and deletes itself
// through its table's ModelAdapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class BaseModel {

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ModelAdapter<BaseModel> modelAdapter() {
        return (ModelAdapter) FlowManager.getModelAdapter(getClass());
    }

    /** Inserts the row, or updates it when it exists already. */
    public boolean save() {
        return modelAdapter().save(this);
    }

    public boolean update() {
        return modelAdapter().update(this);
    }

    public boolean delete(DatabaseWrapper wrapper) {
        return modelAdapter().delete(this, wrapper);
    }
}
