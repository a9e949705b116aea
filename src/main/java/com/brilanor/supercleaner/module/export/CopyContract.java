/*
 * Pairs a presenter that loads and deletes grouped items with the view it notifies.
 */
package com.brilanor.supercleaner.module.export;

public interface CopyContract {
    interface Presenter {
        void loadData();

        void deleteType(int type);
    }

    interface View {
        void showContent();

        void onDeleteSuccess();
    }
}
