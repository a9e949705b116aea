/*
 * Keeps the lists of empty files and empty directories found on device storage. refresh clears the
 * table and then walks every storage root on the work executor, inserting one row per finding.
 * Each insert invalidates the DAO's LiveData. The two MediatorLiveData fields turn the resulting
 * rows into plain path lists. The companion hands out a single shared instance, backed by the
 * singleton database.
 */
package com.brilanor.supercleaner.module.emptyfile.data;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.base.util.AppExecutors;
import com.brilanor.supercleaner.base.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class EmptyJunkRepository {
    public static final Companion Companion = new Companion();

    private static volatile EmptyJunkRepository instance;

    private final MediatorLiveData<List<String>> filePaths;
    private final MediatorLiveData<List<String>> dirPaths;
    private boolean isRefreshing;
    private final EmptyJunkDatabase database;

    private EmptyJunkRepository(EmptyJunkDatabase database) {
        this.database = database;
        this.filePaths = new MediatorLiveData<>();
        this.dirPaths = new MediatorLiveData<>();
        // Each emission from the DAO is mapped to its paths in the same order. A null list is
        // skipped and leaves the previous value in place. setValue needs the main thread, which is
        // where LiveData delivers onChanged.
        filePaths.addSource(this.database.emptyJunkDao().loadEmptyFiles(),
                new Observer<List<EmptyJunk>>() {
                    public final void updateFilePaths(List<EmptyJunk> list) {
                        if (null != list) {
                            MediatorLiveData<List<String>> target = filePaths;
                            List<String> paths = new ArrayList<>(list.size());

                            for (EmptyJunk junk : list) {
                                paths.add(junk.getPath());
                            }

                            target.setValue(paths);
                        }

                    }

                    public void onChanged(List<EmptyJunk> list) {
                        updateFilePaths(list);
                    }

                }
        );
        this.dirPaths.addSource(this.database.emptyJunkDao().loadEmptyFolders(), new Observer<List<EmptyJunk>>() {
            public final void updateDirPaths(List<EmptyJunk> list) {
                if (null != list) {
                    MediatorLiveData<List<String>> target = dirPaths;
                    List<String> paths = new ArrayList<>(list.size());

                    for (EmptyJunk junk : list) {
                        paths.add(junk.getPath());
                    }

                    target.setValue(paths);
                }

            }

            public void onChanged(List<EmptyJunk> list) {
                updateDirPaths(list);
            }

        });
    }

    public static final long scan(EmptyJunkRepository repository, File file) {
        return repository.scanFile(file);
    }

    /**
     * Counts the non-empty files below the given path. Empty files are stored with type 0,
     * paths without any non-empty file with type 1.
     */
    private final long scanFile(File file) {
        // Returns how many regular files exist below file. Every existing non-directory adds 1,
        // empty or not, so a directory is stored as type 1 only when no regular file exists
        // anywhere under it. Example: /a holds only an empty directory /a/b. Then b returns 0 and
        // is stored, and a sums to 0 and is stored too.
        long validSize = 0L;
        if (file.exists()) {
            if (file.isDirectory()) {
                // listFiles returns null when the directory cannot be read. Such a directory
                // contributes 0 and is recorded as type 1.
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    int i = 0;

                    for (int n = files.length; i < n; ++i) {
                        File subFile = files[i];
                        validSize += this.scanFile(subFile);
                    }
                }
            } else {
                validSize = 1L;
                if (file.length() == 0L) {
                    String fileName = file.getName();
                    // Empty files ending in .nomedia still count 1 toward their parent but are not
                    // recorded.
                    if (!fileName.endsWith(".nomedia")) {
                        String absolutePath = file.getAbsolutePath();
                        this.addEmptyJunk(new EmptyJunk(absolutePath, 0));
                    }
                }
            }
        }

        // Also reached for a path that does not exist, and that path is recorded as type 1.
        if (validSize == 0L) {
            String absolutePath = file.getAbsolutePath();
            this.addEmptyJunk(new EmptyJunk(absolutePath, 1));
        }

        return validSize;
    }

    public static void setInstance(EmptyJunkRepository emptyJunkRepository) {
        instance = emptyJunkRepository;
    }

    public static EmptyJunkRepository getInstance() {
        return instance;
    }

    private final void clearAll() {
        database.emptyJunkDao().deleteAll();
    }

    public final MediatorLiveData<List<String>> getFilePaths() {
        return this.filePaths;
    }

    public final void addEmptyJunk(EmptyJunk emptyJunk) {
        database.emptyJunkDao().insert(emptyJunk);
    }

    public final void setRefreshing(boolean refreshing) {
        this.isRefreshing = refreshing;
    }

    public final MediatorLiveData<List<String>> getDirPaths() {
        return this.dirPaths;
    }

    public final boolean isRefreshing() {
        return this.isRefreshing;
    }

    public final void refresh() {
        // Returns at once while a refresh is running. The flag is set only once the task starts on
        // the work executor, and it is cleared after every storage root has been scanned. Clearing
        // first means observers see both lists go empty and then refill as rows are inserted.
        if (this.isRefreshing) {
            return;
        }
        AppExecutors.getInstance().getWorkExecutor().execute(new Runnable() {
            public final void run() {
                EmptyJunkRepository.this.setRefreshing(true);
                clearAll();

                for (String path : StorageUtils.getStoragePaths(CleanApplication.getAppContext())) {
                    scan(EmptyJunkRepository.this, new File(path));
                }

                EmptyJunkRepository.this.setRefreshing(false);
            }
        });
    }

    public final void clearFiles() {
        database.emptyJunkDao().deleteEmptyFiles();
    }

    public final void clearDirs() {
        database.emptyJunkDao().deleteEmptyFolders();
    }

    public static final class Companion {
        private Companion() {
        }

        public final EmptyJunkRepository getInstance() {
            // Double-checked creation of the single repository, with the database built from the
            // application context.
            EmptyJunkRepository repository = EmptyJunkRepository.getInstance();
            if (repository == null) {
                synchronized (this) {
                    repository = EmptyJunkRepository.getInstance();
                    if (repository == null) {
                        EmptyJunkDatabase data = EmptyJunkDatabase.companion.getDatabase(CleanApplication.getAppContext());
                        repository = new EmptyJunkRepository(data);
                        setInstance(repository);
                    }
                }
            }
            return repository;
        }
    }


}
