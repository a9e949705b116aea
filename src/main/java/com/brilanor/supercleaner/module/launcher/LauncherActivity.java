/*
 * Serves as the entry screen. After the permission request it goes straight to VeryCleanActivity
 * when a clean was recorded recently. Otherwise it initialises a library and shows a splash
 * fragment when the network is available, then moves to HomeActivity when the ad finishes, or at
 * once when offline. Every path finishes this activity after starting the next one.
 */
package com.brilanor.supercleaner.module.launcher;

import android.content.Intent;
import android.os.Bundle;

import com.brilanor.advert.SplashFragment;
import com.brilanor.permission.PermissionHelper;
import com.brilanor.security.DataEncryption;
import com.brilanor.supercleaner.base.util.AppStateManager;
import com.brilanor.supercleaner.base.util.NetworkUtil;
import com.brilanor.supercleaner.base.util.PreferenceUtil;
import com.brilanor.supercleaner.lib.behavior.LibInitializer;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.module.home.HomeActivity;
import com.brilanor.supercleaner.module.home.VeryCleanActivity;
import com.shere.easycleaner.R;

public class LauncherActivity extends BaseActivity implements SplashFragment.SplashListener {

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start);
        // checkRecentClean runs as the callback once the permission request is handled.
        PermissionHelper.with(this).requestPermissions(this::checkRecentClean);
    }

    private void checkRecentClean() {
        long cleanTime = PreferenceUtil.getLong("clean_time");
        //2分钟内的清理不自动清理
        if (System.currentTimeMillis() - cleanTime < 120000) {
            startActivity(new Intent(this, VeryCleanActivity.class));
            finish();
        } else {
            showSplashAd();
        }
    }


    private void showSplashAd() {
        LibInitializer.init();
        try {
            DataEncryption.encrypt("test");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (NetworkUtil.isNetworkAvailable()) {
            getSupportFragmentManager().beginTransaction().add(R.id.splash_container, new SplashFragment()).commit();
        } else {
            openHome();
        }
    }

    @Override
    protected boolean isDoubleBackToExit() {
        return false;
    }

    @Override
    public void onAdFinished() {
        openHome();
    }

    public void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The state is set before super.onCreate runs.
        AppStateManager.getInstance().setState(1);
        super.onCreate(savedInstanceState);
    }
}
