/*
 * A subgroup of type 4 under a PackageGroup, holding the files of one package that share the same
 * careful flag; its title is chosen from that flag. It reports total size, selected size and a
 * three-state selection over its files.
 */
package com.brilanor.supercleaner.clean.entity;

import android.content.res.Resources;

import com.brilanor.supercleaner.base.CleanApplication;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.shere.easycleaner.R;

import java.util.ArrayList;
import java.util.List;

public class SubGroup implements MultiItemEntity {

    public String title;
    public String packageName;
    public boolean careful;
    public long size;

    public List<FileItem> files = new ArrayList<>();

    public static SubGroup create(FileItem fileItem){
        Resources res = CleanApplication.getInstance().getResources();
        SubGroup s = new SubGroup();
        s.files.add(fileItem);
        s.packageName = fileItem.packageName;
        s.careful = fileItem.careful;
        s.title = res.getString(s.careful?R.string.professional_careful:R.string.professional_uncareful);
        return s;
    }

    public long getSize(){
        // Recomputes the sum from the files and also stores it in the size field, so that field is
        // current only after a call.
        size = 0;
        for (FileItem file:files){
            size += file.size;
        }
        return size;
    }

    public void setSelection(int status){
        for (FileItem file:files ){
            // Only 2 selects; 0 and 1 both clear every file.
            file.selected = status == 2;
        }
    }

    public long getSelectedSize(){
        long  size = 0l;
        for (FileItem f : files) {
            size+= f.selected?f.size:0l;
        }
        return size;
    }

    //0=none 1=mid 2=all
    public int getSelectionState() {
        int cur = 0;
        for (FileItem fileItem : files) {
            if (fileItem.selected) {
                cur++;
            }
        }
        // An empty list reports 2, but PackageGroup.removeFile drops a subgroup once it is empty.
        if (cur == files.size()) {
            return 2;
        } else if (cur == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
