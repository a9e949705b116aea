/*
 * Loads export candidates into the shared CleanResult lists and deletes the selected items of one
 * category. loadData empties the five export lists, then receives FileItems from MediaExporter on
 * the main thread. It appends each item to the list for its level (1 pictures, 2 audio, 3 videos,
 * 4 files, 5 others), and when the stream ends or fails it tells the view to show content.
 * deleteType runs loadItems on an io thread and, once it emits, calls the view's onDeleteSuccess
 * on the main thread. Both paths read and change the same CleanResult singleton lists.
 */
package com.brilanor.supercleaner.module.export;

import io.reactivex.functions.Consumer;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import com.brilanor.supercleaner.clean.CleanResult;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.data.task.MediaExporter;

import java.util.ArrayList;
import java.util.List;

public class CopyPresenter implements CopyContract.Presenter {
    private final CopyContract.View view;
    /**
     * Held so the load subscription can dispose itself on completion or error.
     */
    private DisposableSubscriber<FileItem> disposable;

    public CopyPresenter(CopyContract.View view) {
        this.view = view;
    }

    /**
     * Runs on an io thread. An unknown type leaves originFileItems as an empty list, so nothing is
     * deleted but a signal is still emitted.
     */
    private static void loadItems(int type, FlowableEmitter callback) {
        List<FileItem> originFileItems = new ArrayList<>();
        List<FileItem> filesToDelete = new ArrayList<>();
        switch (type) {
            case 1:
                originFileItems = CleanResult.getInstance().exportPictures;
                break;
            case 2:
                originFileItems = CleanResult.getInstance().exportAudio;
                break;
            case 3:
                originFileItems = CleanResult.getInstance().exportVideos;
                break;
            case 4:
                originFileItems = CleanResult.getInstance().exportFiles;
                break;
            case 5:
                originFileItems = CleanResult.getInstance().exportOthers;
                break;

        }
        // Walks backwards so remove(i) never shifts an unvisited index. With items A, B, C where A
        // and C are selected, i=2 removes C, i=1 keeps B and i=0 removes A, leaving [B].
        for (int i = originFileItems.size() - 1; i >= 0; i--) {
            FileItem fileItem = originFileItems.get(i);
            if (fileItem.selected) {
                originFileItems.remove(i);
                filesToDelete.add(fileItem);
            }
        }
        // Files are deleted only after the list has been pruned, outside the index loop.
        for (FileItem fileItem : filesToDelete) {
           fileItem.delete();
        }
        // The emitted value is ignored; onDeleted only needs the signal.
        callback.onNext("");
    }

    @Override
    public void loadData() {
        CleanResult result = CleanResult.getInstance();
        // Emptied first so that loading again does not append duplicates to the lists.
        result.clearExportLists();
        disposable = new DisposableSubscriber<FileItem>() {
            @Override
            public void onNext(FileItem object) {
                addToList(object);
            }

            public void addToList(FileItem item) {
                List<FileItem> list;
                switch (item.level) {
                    case 1:
                        list = result.exportPictures;
                        break;
                    case 2:
                        list = result.exportAudio;
                        break;
                    case 3:
                        list = result.exportVideos;
                        break;
                    case 4:
                        list = result.exportFiles;
                        break;
                    case 5:
                        list = result.exportOthers;
                        break;
                    // Items with any other level are dropped.
                    default:
                        return;
                }
                list.add(item);
            }

            @Override
            public void onError(Throwable t) {
                // Routes a failure through onComplete so the view still shows whatever was loaded.
                dispose();
                onComplete();
            }

            @Override
            public void onComplete() {
                dispose();
                view.showContent();
            }
        };
        MediaExporter.observeItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposable);
    }


    private void onDeleted(Object deleted) {
        view.onDeleteSuccess();
    }

    @Override
    public void deleteType(int type) {
        // Only an onNext consumer is given, so onDeleteSuccess is the view's only callback from a
        // delete.
        Flowable.create(callback ->
                loadItems(type, callback), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Object>) this::onDeleted);
    }
}
