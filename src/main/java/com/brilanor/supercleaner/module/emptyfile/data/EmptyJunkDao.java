package com.brilanor.supercleaner.module.emptyfile.data;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface EmptyJunkDao {
    // Entries of type 0, ordered by path
    LiveData<List<EmptyJunk>> loadEmptyFiles();

    void insert(EmptyJunk junk);

    // Entries of type 1, ordered by path
    LiveData<List<EmptyJunk>> loadEmptyFolders();

    /**
     * Removes both types. deleteEmptyFiles and deleteEmptyFolders each remove only one type.
     */
    void deleteAll();

    void deleteEmptyFiles();

    void deleteEmptyFolders();
}
