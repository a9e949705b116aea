/*
 * Gives the activity two live path lists, empty files and empty folders, each forwarding the
 * repository's matching source unchanged.
 */
package com.brilanor.supercleaner.module.emptyfile;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.brilanor.supercleaner.module.emptyfile.data.EmptyJunkRepository;

import java.util.List;

public class EmptyFileViewModel extends AndroidViewModel {
    private final MediatorLiveData<List<String>> emptyFiles;
    private final MediatorLiveData<List<String>> emptyFolders;

    /**
     * Both sources are registered when the view model is built. MediatorLiveData observes a source
     * only while it has active observers of its own, so repository values reach a list only while
     * something, such as the activity, observes that list.
     */
    public EmptyFileViewModel(Application application) {
        super(application);
        emptyFiles = new MediatorLiveData<>();
        emptyFiles.addSource(EmptyJunkRepository
                .Companion
                .getInstance()
                .getFilePaths(), emptyFiles::setValue);
        emptyFolders = new MediatorLiveData<>();
        emptyFolders.addSource(EmptyJunkRepository
                .Companion
                .getInstance()
                .getDirPaths(), emptyFolders::setValue);
    }


    /**
     * Returns the same instance on every call, so observers attached after a configuration change
     * see the last value.
     */
    public MediatorLiveData<List<String>> getEmptyFiles() {
        return emptyFiles;
    }

    public MediatorLiveData<List<String>> getEmptyFolders() {
        return emptyFolders;
    }
}
