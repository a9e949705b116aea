package com.brilanor.supercleaner.module.home;

import android.os.Bundle;

import com.brilanor.supercleaner.module.BaseActivity;
import com.shere.easycleaner.R;

/**
 * Shown instead of a new scan when the phone was cleaned under two minutes ago.
 */
public class VeryCleanActivity extends BaseActivity {

    @Override
    protected void initContent(Bundle bundle) {
        setContentView(R.layout.activity_very_clean);
    }
}
