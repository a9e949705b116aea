package com.brilanor.supercleaner.module.result.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A section title row of the result page.
 */
public class ResultSectionHeader implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 4;
    }
}
