/*
 * Declares how an export is started and cancelled, and the progress, finish and error callbacks
 * its view receives.
 */
package com.brilanor.supercleaner.module.export;

import java.util.List;

public interface ExportContract {
    interface ExportPresenter {
        void cancelExport();

        void exportSelected(List items);
    }

    interface ExportView {
        void updateProgress(int progress, int max);

        void onFinished();

        void onError();
    }
}
