/*
 * Declares the operations on a selectable item list: whole-list selection, selected count,
 * deleting the selection and refreshing.
 */
package com.brilanor.supercleaner.module.detail.fragment;

import java.util.List;

public interface DetailListController {

    void setAllSelected(boolean selected);

    boolean isAllSelected();

    List getItems();

    int getSelectedCount();

    void selectAll();

    void clearSelection();

    void deleteSelected();

    void refresh();
}
