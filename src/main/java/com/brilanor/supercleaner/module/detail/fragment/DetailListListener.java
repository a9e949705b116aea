/*
 * Callbacks for a selectable list's count and selected-size changes, removed paths, and finished
 * deletions.
 */
package com.brilanor.supercleaner.module.detail.fragment;

public interface DetailListListener {
    void onCountChanged(DetailListController controller, int count);

    void onSizeChanged(DetailListController controller, long selectedSize);

    void onPathRemoved(String detailItem);

    void onFilesDeleted();
}
