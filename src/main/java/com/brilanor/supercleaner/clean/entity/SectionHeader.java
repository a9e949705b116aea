/*
 * A section header row of type 1 whose size and selection are computed live over
 * CleanResult.items. A header of type 1 covers every CategoryItem, and a header of type 2 covers
 * every PackageGroup. Any other type value gets no title or icon and matches no items.
 */
package com.brilanor.supercleaner.clean.entity;

import android.graphics.drawable.Drawable;

import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.clean.CleanResult;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.shere.easycleaner.R;

/**
 * 分类标题,type = 1 默认,type=2 专家
 */
public class SectionHeader implements MultiItemEntity {
    public int type;
    public boolean expanded;
    public String title;
    public Drawable icon;

    public SectionHeader(){

    }

    public SectionHeader( int type){
        this.type = type;
        if(type == 1) {
            title = CleanApplication.getInstance().getString(R.string.default_clean);
            icon = CleanApplication.getInstance().getResources().getDrawable(R.mipmap.section_other);
        }
        if(type == 2) {
            title = CleanApplication.getInstance().getString(R.string.professional);
            icon = CleanApplication.getInstance().getResources().getDrawable(R.mipmap.section_special);
        }
    }

    /**
     * Sums the whole sizes, not the selected sizes, of the rows that match this header's type.
     */
    public long getSize(){
        long size = 0;
        for (MultiItemEntity item:CleanResult.getInstance().items) {
            if(item instanceof CategoryItem && type == 1){
                size += ((CategoryItem) item).getSize();
            }
            if(item instanceof PackageGroup && type == 2){
                size += ((PackageGroup) item).getSize();
            }
        }
        return size;
    }

    /**
     * The parameter shadows the field: this.type chooses the item class, and the parameter is the
     * selection state passed down to each row.
     */
    public void setSelection(int type){
        for (MultiItemEntity item:CleanResult.getInstance().items) {
            if(item instanceof CategoryItem && this.type == 1){
                ((CategoryItem) item).setSelection(type);
            }
            if(item instanceof PackageGroup  && this.type == 2){
                ((PackageGroup) item).setSelection(type);
            }
        }
    }

    //0=none 1=mid 2=all
    public int getSelectionState(){
        // Counts the matching rows, and any partly selected row returns 1 at once. If no rows
        // match, all and selectedMax are both 0, so the result is 2. Example: with two categories,
        // one fully selected and one unselected, selectedMax is 1 of 2, so the result is 1.
        int selectedMax = 0;
        int all = 0;
        for (MultiItemEntity item:CleanResult.getInstance().items) {
            if(item instanceof CategoryItem && type == 1){
                all++;
                if(((CategoryItem) item).getSelectionState() == 1){
                    return 1;
                }
                if(((CategoryItem)item).getSelectionState() == 2){
                    selectedMax++;
                }
            }
            if(item instanceof PackageGroup  && type == 2){
                all++;
                if(((PackageGroup) item).getSelectionState() == 1){
                    return 1;
                }
                if(((PackageGroup)item).getSelectionState() == 2){
                    selectedMax++;
                }
            }
        }

        if(selectedMax == all){
            return 2;
        }

        if(selectedMax == 0){
            return 0;
        }

        return 1;

    }

    @Override
    public int getItemType() {
        return 1;
    }
}
