package com.brilanor.supercleaner.module.emptyfile.data;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface EmptyJunkDao {
    // Entries of type 0, ordered by path
    LiveData<List<EmptyJunk>> loadType0();

    void insert(EmptyJunk junk);

    // Entries of type 1, ordered by path
    LiveData<List<EmptyJunk>> loadType1();

    /**
     * Removes both types. deleteType0 and deleteType1 each remove only one type.
     */
    void deleteAll();

    void deleteType0();

    void deleteType1();
}
