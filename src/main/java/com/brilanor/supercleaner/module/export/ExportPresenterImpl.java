/*
 * Exports the selected files of a mixed list and reports progress to the view. exportSelected
 * gathers selected FileItems, both top-level ones and those inside AppGroupItems, into a set. It
 * then subscribes to MediaExporter.observeExport, with results delivered on the main thread. The
 * stored subscriber lets cancelExport stop the run.
 */
package com.brilanor.supercleaner.module.export;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;
import com.brilanor.supercleaner.clean.entity.AppGroupItem;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.data.task.MediaExporter;

import java.util.HashSet;
import java.util.List;

public class ExportPresenterImpl implements ExportContract.ExportPresenter {
    private final ExportContract.ExportView view;
    /**
     * Latest export subscription; each exportSelected that finds a selection replaces it.
     */
    private DisposableSubscriber<Integer> disposable;

    public ExportPresenterImpl(ExportContract.ExportView view) {
        this.view = view;
    }

    /**
     * This starts no work; it only disposes a subscriber left by an earlier exportSelected that is
     * not disposed yet.
     */
    @Override
    public void cancelExport() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void exportSelected(List items) {
        // A set, so an item reached twice counts once toward the total.
        HashSet<FileItem> selected = new HashSet<>();
        // Elements of any other type are skipped.
        for (Object item : items) {
            if (item instanceof FileItem) {
                FileItem fileItem = ((FileItem) item);
                if (fileItem.selected) {
                    selected.add(fileItem);
                }
            }
            if (item instanceof AppGroupItem) {
                List<FileItem> subItems = ((AppGroupItem) item).getSubItems();
                for (FileItem subItem : subItems) {
                    if (subItem.selected) {
                        selected.add(subItem);
                    }
                }
            }
        }
        // With nothing selected, the view is told the export finished without any work starting.
        if (selected.size() == 0) {
            view.onFinished();
            return;
        }

        // Starts the view at 0 of the total before the first emission.
        view.updateProgress(0, selected.size());
        disposable = new DisposableSubscriber<Integer>() {
            @Override
            public void onNext(Integer object) {
                onProgress(object);
            }

            // Each emitted count is shown against the total; for example, 2 with 5 selected gives
            // updateProgress(2, 5).
            public void onProgress(Integer object) {
                view.updateProgress(object, selected.size());
            }

            @Override
            public void onError(Throwable t) {
                // Error and completion each notify the view once, then dispose the subscriber, so
                // a later cancelExport finds it already disposed.
                view.onError();
                dispose();
            }

            @Override
            public void onComplete() {
                view.onFinished();
                dispose();
            }
        };
        MediaExporter.observeExport(selected)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposable);
    }
}
