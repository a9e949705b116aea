/*
 * Declares the home screen's two callback contracts: HomeActions covers size updates, added groups
 * and entries, item selection, tab changes, cleaning and select-all; SweepCallback reports sweep
 * start, pause, resume and the sweeping flag.
 */
package com.brilanor.supercleaner.module.home;

import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.clean.entity.PackageItem;

public interface HomeContract {
  interface HomeActions {
    void onSizeChanged(long size);

    void onGroupAdded(PackageItem group);

    void addEntry(String name, String pkg, String path, boolean isApp);

    boolean isSelectable(FileItem item);

    void toggleItem(FileItem item);

    void onTabChanged(int tab);

    void onCleanClicked();

    void onSelectAll();

    void onDeselectAll();
  }

  interface SweepCallback {
    void onSweepStart();

    void setSweeping(boolean isSweeping);

    void onSweepPaused();

    void onSweepResumed();
  }
}
