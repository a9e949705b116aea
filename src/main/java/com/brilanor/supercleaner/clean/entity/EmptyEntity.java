/*
 * A list row with no data; its only role is to report item type 7.
 */
package com.brilanor.supercleaner.clean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class EmptyEntity implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 7;
    }

}
