// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): ProcessModelTransaction, runs one ProcessModel over a list of models.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ProcessModelTransaction<TModel> implements ITransaction {

    public interface ProcessModel<TModel> {
        void processModel(TModel model, DatabaseWrapper wrapper);
    }

    private final ProcessModel<TModel> processModel;
    private final List<TModel> models;

    private ProcessModelTransaction(ProcessModel<TModel> processModel, List<TModel> models) {
        this.processModel = processModel;
        this.models = models;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        // No progress listener is called per model, whereas DBFlow's version can report each
        // processed model through an OnModelProcessListener.
        for (TModel model : models) {
            processModel.processModel(model, databaseWrapper);
        }
    }

    public static final class Builder<TModel> {
        private final ProcessModel<TModel> processModel;
        private final List<TModel> models = new ArrayList<>();

        public Builder(ProcessModel<TModel> processModel) {
            this.processModel = processModel;
        }

        public Builder<TModel> addAll(Collection<? extends TModel> models) {
            this.models.addAll(models);
            return this;
        }

        public ProcessModelTransaction<TModel> build() {
            return new ProcessModelTransaction<>(processModel, new ArrayList<>(models));
        }
    }
}
