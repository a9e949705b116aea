/*
 * Lists empty files or empty folders, chosen by the "type" extra (1 for files, any other value for
 * folders), and deletes them on request. The view model passes the repository's path list to an
 * observer, which copies it into the adapter's list. A looping three-dot animation runs until an
 * update arrives while the repository is not refreshing. At that point finishScan stops the
 * animation and enables the clean button. Cleaning runs on an io thread: it clears the
 * repository's list and deletes every shown path recursively. Then, back on the main thread, it
 * dismisses the dialog and closes the screen, on success or on error.
 */
package com.brilanor.supercleaner.module.emptyfile;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.base.util.AnimUtil;
import com.brilanor.supercleaner.base.util.DialogUtil;
import com.brilanor.supercleaner.base.util.DebugLog;
import com.brilanor.supercleaner.base.util.ReportUtil;
import com.brilanor.supercleaner.base.util.StatusBarUtil;
import com.brilanor.supercleaner.module.emptyfile.data.EmptyJunkRepository;
import com.shere.easycleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmptyFileActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.lv_empty)
    ListView lv;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_des)
    TextView mTvDes;

    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.iv_load1)
    ImageView ivLoad1;
    @BindView(R.id.iv_load2)
    ImageView ivLoad2;
    @BindView(R.id.iv_load3)
    ImageView ivLoad3;
    @BindView(R.id.bt_next)
    Button btNext;

    /**
     * Set only in finishScan; until then the clean button's clicks do nothing.
     */
    private boolean scanFinished;
    private AlertDialog cleanDialog;


    /**
     * The same list instance backs the adapter, so it is changed in place and then
     * notifyDataSetChanged is called, never replaced.
     */
    private List<String> paths;
    private ArrayAdapter<String> adapter;

    /**
     * Either the view model's file list or its folder list, picked once by type in initContent.
     */
    private MediatorLiveData<List<String>> emptyItems;
    private String typeLabel;
    private int type;
    private ValueAnimator animator;

    /**
     * The animated value runs from 0 to 900 in three 300-wide spans, and each dot's alpha is 1 -
     * |distance from its span's middle| / 150. The checks are cumulative, so below 300 all three
     * dots are set, and outside its own span a dot gets a value below 0. For example, at degree
     * 450, ivLoad1 is left as it was, ivLoad2 gets p = 0 and alpha 1, and ivLoad3 gets p = (450 -
     * 750) / 150 = -2 and alpha -1.
     */
    private void setAnim(ValueAnimator animator) {

        float degree = (float) animator.getAnimatedValue();

        final float span = 300f;

        float maxAlpha = 1;

        if (degree < span) {
            float p = (degree - span / 2) / (span / 2);// -1到1
            float distance = Math.abs(p); // 1到0
            float alpha = maxAlpha - distance;
            ivLoad1.setAlpha(alpha);
        }

        if (degree < 2 * span) {
            float p = (degree - span * 3 / 2) / (span / 2);
            float distance = Math.abs(p);
            float alpha = maxAlpha - distance;
            ivLoad2.setAlpha(alpha);
        }

        if (degree < 3 * span) {
            float p = (degree - span * 5 / 2) / (span / 2);
            float distance = Math.abs(p);
            float alpha = maxAlpha - distance;
            ivLoad3.setAlpha(alpha);
        }
    }

    /**
     * Callers pass 1 for empty files; any other type shows empty folders.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, EmptyFileActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isDoubleBackToExit() {
        return false;
    }

    private void onBackClicked(View view) {
        closeActivity();
    }

    /**
     * Back finishes the screen directly and reports the key as unhandled; other keys go to the
     * base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            closeActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {
        finish();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_empty_file);
        StatusBarUtil.addStatusBarPlaceholder(this);
        ButterKnife.bind(this);
        EmptyFileViewModel emptyFileViewModel = ViewModelProviders.of(this).get(EmptyFileViewModel.class);
        // A missing extra gives -1, which takes the folder branch.
        type = getIntent().getIntExtra("type", -1);
        String evnetId;
        if (type == 1) {
            emptyItems = emptyFileViewModel.getEmptyFiles();
            typeLabel = "空文件";
            evnetId = "resultpage_emptyfile_open";

        } else {
            emptyItems = emptyFileViewModel.getEmptyFolders();
            typeLabel = "空文件夹";
            evnetId = "resultpage_emptyfolder_open";

        }
        ReportUtil.onEvent(evnetId);
        mTvTitle.setText(typeLabel + "清理");
        mIvBack.setOnClickListener(this::onBackClicked);
        mTvDes.setText("个" + typeLabel);

        // An empty list is given to the adapter first, so the list view starts blank until the
        // first accepted update.
        paths = new ArrayList<>();
        adapter = new ArrayAdapter<String>(this, R.layout.item_empty, paths);
        lv.setAdapter(adapter);
        emptyItems.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                // Null updates, and empty ones while the repository refreshes, are ignored, so the
                // loading state stays until a list arrives that can end the scan.
                if (strings == null || strings.size() == 0 && EmptyJunkRepository.Companion
                        .getInstance().isRefreshing()) return;
                // Reads the count shown before this update, so finishScan can tell a first result
                // (0) from a later one. The view must hold integer text, because non-numeric text
                // makes Integer.valueOf throw NumberFormatException.
                String countString = mTvCount.getText().toString();
                int old = Integer.valueOf(countString);
                paths.clear();
                paths.addAll(strings);
                adapter.notifyDataSetChanged();
                mTvCount.setText("" + paths.size());

                // Updates that arrive during a refresh only update the list and the count. The
                // scan ends on the first update after refreshing stops, and later updates call
                // finishScan again.
                if (!EmptyJunkRepository.Companion
                        .getInstance()
                        .isRefreshing()
                        ) {
                    finishScan(old);
                }

            }

            // Animates only when the previous count was 0. For example, with old 0 and 5 paths,
            // the count animates from 0 to 5 and the list scrolls toward position 4 over 1000 ms.
            // After 1000 ms, setSelection(4) leaves the list at the last row.
            void finishScan(int old) {
                ivFinish.setVisibility(View.VISIBLE);
                animator.cancel();
                ivLoad1.setVisibility(View.INVISIBLE);
                ivLoad2.setVisibility(View.INVISIBLE);
                ivLoad3.setVisibility(View.INVISIBLE);
                scanFinished = true;
                btNext.setEnabled(true);
                mTvTip.setText("扫描完毕");
                if (old == 0) {
                    // 没有内容的时候才animate
                    AnimUtil.animateCount(mTvCount, 0, paths.size());
                    lv.smoothScrollToPositionFromTop(paths.size() - 1, 0, 1000);
                    lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the selection if the screen started closing during the
                                    // 1000 ms delay.
                                    if (isFinishing()) return;
                                    lv.setSelection(paths.size() - 1);
                                }
                            });
                        }
                    }, 1000);

                }
            }
        });

        btNext.setText("清理");
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!scanFinished) {
                    return;
                }
                // Disabled at once so a second tap cannot start another clean.
                v.setEnabled(false);

                // showing the clean dialog
                // cleaning the files
                // tracking the finish

                cleanDialog = DialogUtil.showCleanDialog(EmptyFileActivity.this);
                // clean runs on an io thread and emits a single "" without completing. That item
                // triggers onCleanFinished on the main thread. A throw inside clean reaches
                // onCleanError through Flowable.create.
                Flowable
                        .create(this::clean, BackpressureStrategy.BUFFER)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onCleanFinished, this::onCleanError);

            }

            // Closes the screen without sending the clean report event.
            private void onCleanError(Throwable error) {
                cleanDialog.dismiss();
                EmptyFileActivity.this.finish();
            }

            private void onCleanFinished(String result) {
                cleanDialog.dismiss();
                ReportUtil.onEvent(type == 1 ? "resultpage_emptyfile_clean" : "resultpage_emptyfolder_clean");
                EmptyFileActivity.this.finish();
            }

            // Clears the repository's list for the chosen type, then deletes each shown path. It
            // loops over a copy, so the main thread can still replace the adapter's list while
            // deletion runs.
            private void clean(FlowableEmitter<String> t) {
                if (type == 1) {
                    EmptyJunkRepository.Companion.getInstance().clearFiles();
                } else {
                    EmptyJunkRepository.Companion.getInstance().clearDirs();
                }

                List<String> paths = new ArrayList<>(EmptyFileActivity.this.paths);
                for (String pathname : paths) {
                    File file = new File(pathname);
                    deleteRecursively(file);
                }
                // The single item is only a completion signal; its value is not read.
                t.onNext("");
            }
        });

        // The value goes linearly from 0 to 900 in 1000 ms, so each dot's 300-wide span lasts
        // about 333 ms.
        animator = ValueAnimator.ofFloat(0,
                900f);
        animator.addUpdateListener(valueAnimator -> setAnim(valueAnimator));
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        // Loops until finishScan, or leaving the screen, cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    @Override
    protected void onDestroy() {
        // A process started again skips initContent, so there may be no animator.
        if (animator != null) {
            animator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Works depth first because File.delete fails on a directory that still has entries. A path
     * that no longer exists is skipped silently. A null from listFiles skips the children, and the
     * delete that follows is then logged if it fails. Failures are logged, never thrown, so one
     * undeletable file does not stop the loop in clean.
     */
    private void deleteRecursively(File f) {
        if (f.exists()) {
            if (f.isDirectory()) {
                File[] childFiles = f.listFiles();
                if (childFiles != null && childFiles.length > 0) {
                    for (File file : childFiles) {
                        deleteRecursively(file);
                    }
                }
            }
            boolean delete = f.delete();
            if (!delete) {
                DebugLog.log("删除失败" + f.getAbsolutePath());
            }
        }
    }
}
