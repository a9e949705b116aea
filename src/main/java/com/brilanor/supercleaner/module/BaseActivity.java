/*
 * Serves as the base for the app's activities. After a process restart it sends the user to the
 * launcher; otherwise it passes the activity to ActivityStack.pushActivity and calls initContent.
 * It also forwards one request code to the share listener and reports pause and resume to
 * analytics. By default it needs two back presses within three seconds, and the second one calls
 * ActivityStack.finishAll.
 */
package com.brilanor.supercleaner.module;

import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.analytics.agent.AnalyticsAgent;
import com.brilanor.supercleaner.base.util.ActivityStack;
import com.brilanor.supercleaner.base.util.AppStateManager;
import com.brilanor.supercleaner.base.util.DebugLog;
import com.brilanor.supercleaner.base.util.ShareUtil;
import com.brilanor.supercleaner.base.util.ToastUtil;
import com.brilanor.supercleaner.module.launcher.LauncherActivity;
import com.shere.easycleaner.R;
import com.tencent.tauth.Tencent;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;

public abstract class BaseActivity extends AppCompatActivity {

    protected int backPressCount;

    protected Disposable exitTimer;

    private void resetBackPressCount(Long l) {
        backPressCount = 0;
    }

    protected boolean isDoubleBackToExit() {
        return true;
    }

    /**
     * Called from onCreate only when no restart was detected; subclasses set up their layout here.
     */
    protected abstract void initContent(Bundle bundle);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppStateManager.getInstance().isProcessRestart()) { //对于重启情况直接启动启动页
            DebugLog.log("重启");
            Intent intent = new Intent(this, LauncherActivity.class);
            // NEW_TASK with CLEAR_TASK drops the stale task, and the finish call keeps this
            // activity from building its content.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            ActivityStack.pushActivity(this);
            initContent(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the pending timer stops it from resetting the counter of an activity that has
        // been destroyed.
        if (exitTimer != null && !exitTimer.isDisposed()) {
            exitTimer.dispose();
        }
        ActivityStack.finishActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtil.qqShareListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isDoubleBackToExit()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The first press starts a 3000 ms timer that resets the count to 0 and shows a
                // hint; a second press before the timer fires calls finishAll. The back key is
                // consumed in both cases.
                if (backPressCount < 1) {
                    backPressCount += 1;
                    exitTimer = Flowable.timer(3000L, TimeUnit.MILLISECONDS)
                            .subscribe(l -> resetBackPressCount(l));
                    ToastUtil.showText(getString(R.string.out_toast));
                } else {
                    ActivityStack.finishAll();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }
}
