package com.brilanor.supercleaner.module.export;

import a.a.c_2;
import a.a.d_2;

import com.brilanor.supercleaner.clean.CleanResult;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.data.task.MediaExporter;

import java.util.ArrayList;
import java.util.List;

public class CopyPresenter implements CopyContract.Presenter {
    private final CopyContract.View2 view;
    private a.a.h.a_2<FileItem> disposable;

    public CopyPresenter(CopyContract.View2 view) {
        this.view = view;
    }

    /**
     * type 1 to 5 picks a CleanResult list. Any other value leaves an empty list, so nothing is
     * deleted, but the callback still fires.
     */
    private static void loadItems(int type, d_2 callback) {
        List<FileItem> originFileItems = new ArrayList<>();
        List<FileItem> filesToDelete = new ArrayList<>();
        switch (type) {
            case 1:
                originFileItems = CleanResult.getInstance().trashFiles;
                break;
            case 2:
                originFileItems = CleanResult.getInstance().cacheGroups;
                break;
            case 3:
                originFileItems = CleanResult.getInstance().residueFiles;
                break;
            case 4:
                originFileItems = CleanResult.getInstance().logFiles;
                break;
            case 5:
                originFileItems = CleanResult.getInstance().emptyFolders;
                break;

        }
        // The loop walks backwards so remove(i) shifts only entries already visited.
        for (int i = originFileItems.size() - 1; i >= 0; i--) {
            FileItem fileItem = originFileItems.get(i);
            if (fileItem.selected) {
                originFileItems.remove(i);
                filesToDelete.add(fileItem);
            }
        }
        // Deletion runs only after the list is pruned, so the list never keeps a selected item
        // once this returns.
        for (FileItem fileItem : filesToDelete) {
           fileItem.delete();
        }
        // A single emission signals the end; onDeleted ignores its value.
        callback.a("");
    }

    @Override
    public void loadData() {
        CleanResult result = CleanResult.getInstance();
        // The lists are cleared first so a repeated load does not add every item twice.
        result.clearCategoryLists();
        disposable = new a.a.h.a_2<FileItem>() {
            @Override
            public void b_(FileItem object) {
                addToList(object);
            }

            public void addToList(FileItem item) {
                List<FileItem> list;
                // Items are sorted by level into the five lists; any other level is dropped.
                switch (item.level) {
                    case 1:
                        list = result.trashFiles;
                        break;
                    case 2:
                        list = result.cacheGroups;
                        break;
                    case 3:
                        list = result.residueFiles;
                        break;
                    case 4:
                        list = result.logFiles;
                        break;
                    case 5:
                        list = result.emptyFolders;
                        break;
                    default:
                        return;
                }
                list.add(item);
            }

            @Override
            public void a(Throwable t) {
                a();
                b_();
            }

            @Override
            public void b_() {
                a();
                view.showContent();
            }
        };
        MediaExporter.observeItems()
                .a(a.a.a.b.a_2.a())
                .a(disposable);
    }


    private void onDeleted(Object deleted) {
        view.onDeleteSuccess();
    }

    @Override
    public void deleteType(int type) {
        // The view hears onDeleteSuccess once loadItems emits; the emitted value is not used.
        c_2.a(callback ->
                loadItems(type, callback), a.a.a_2.BUFFER)
                .b(a.a.g.a_2.b())
                .a(a.a.a.b.a_2.a())
                .a((a.a.d.d<Object>) this::onDeleted);
    }
}
