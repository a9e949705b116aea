/*
 * Shows one category of deep-scan results in a RecyclerView and lets the user clean or export the
 * selected files. The "type" extra chooses the list from the CleanResult singleton: a three-column
 * grid for pictures and videos, a linear list for audio and files. Each checkbox change recomputes
 * the selected size, which labels the clean button, enables export and sets the title checkbox's
 * status. Cleaning shows a warning, then a loading dialog, then prunes the adapter's rows through
 * a Flowable on the main thread and finishes the activity. Export hands the adapter's rows to
 * ExportPresenterImpl, which reports back through updateProgress, onFinished and onError.
 */
package com.brilanor.supercleaner.module.detail;

import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilanor.supercleaner.base.util.ActivityNavigator;
import com.brilanor.supercleaner.base.util.AudioUtil;
import com.brilanor.supercleaner.base.util.DialogUtil;
import com.brilanor.supercleaner.base.util.SizeFormatter;
import com.brilanor.supercleaner.base.util.StatusBarUtil;
import com.brilanor.supercleaner.base.util.ToastUtil;
import com.brilanor.supercleaner.clean.CleanResult;
import com.brilanor.supercleaner.clean.entity.AppGroupItem;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.module.detail.adapter.DeepGridAdapter;
import com.brilanor.supercleaner.module.detail.adapter.DeepLinearAdapter;
import com.brilanor.supercleaner.module.export.CopyDetailActivity;
import com.brilanor.supercleaner.module.export.ExportContract;
import com.brilanor.supercleaner.module.export.ExportPresenterImpl;
import com.brilanor.supercleaner.module.picviewer.PicViewActivity;
import com.brilanor.supercleaner.widget.CopyTipDialogFragment;
import com.brilanor.supercleaner.widget.CustomCheckBox;
import com.brilanor.supercleaner.widget.CustomTitle;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.shere.easycleaner.R;

import java.util.List;

/**
 * 监测项（深度扫描）详细页面
 */

public class DeepDescActivity extends BaseActivity implements ExportContract.ExportView {
    @BindView(R.id.title_deep_detail)
    CustomTitle mTitle;
    @BindView(R.id.rv_deep_desc)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_confirm_bottom_navigation)
    TextView mButton;
    @BindView(R.id.tv_view_bottom_navigation)
    TextView mCopyDetail;
    @BindView(R.id.tv_copy_bottom_navigation)
    TextView mCopy;

    /**
     * Flat row list shown by the RecyclerView: AppGroupItem group rows, each followed by its child
     * rows while it is expanded. It stays null when the type extra is not 1 to 4.
     */
    private BaseQuickAdapter mAdapter;

    /**
     * Assigned in startExport. Disposing it cancels the emitter that removeSelectedItems checks
     * and drops the pending completion callback.
     */
    private DisposableSubscriber<Object> mSubscriber;//清除动作回调
    /**
     * Sum of getSelectedSize() over the group rows, recomputed by updateSelectedSize and
     * refreshSelectionState; zero blocks cleaning and disables export.
     */
    private long mSelectedSize;

    private ProgressDialog mExportDialog;//导出提示弹窗

    /**
     * Per the switch in initData: 1 picture, 2 audio, 3 video, 4 file; -1 when the extra is
     * missing.
     */
    private int mType;//进入的哪一类（图片，视频，音频，文件）
    /**
     * Parsed with Html.fromHtml when the warning dialog is built, so it may carry markup.
     */
    private String mWarningContent;//警告弹窗的详细内容
    private AlertDialog mLoadingDialog;//清理弹窗
    private ExportContract.ExportPresenter mExporter;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_deep_desc);
        StatusBarUtil.addStatusBarPlaceholder(this);
        ButterKnife.bind(this);
        initListeners();
        initData();
    }

    @Override
    protected boolean isDoubleBackToExit() {
        return false;
    }

    /**
     * 覆盖ExportContract.SizeCountView的方法，不仅要更新进度，而且要设置进度条长度（最大值）
     *
     * @param progress 更新的进度值
     * @param max      最大值
     */
    @Override
    public void updateProgress(int progress, int max) {
        mExportDialog.setProgress(progress);
        mExportDialog.setMax(max);
    }

    @Override
    public void onFinished() {
        if (mExportDialog.isShowing()) {
            mExportDialog.dismiss();
        }
        ToastUtil.showText(R.string.export_success);

    }

    @Override
    public void onError() {
        if (mExportDialog.isShowing()) {
            mExportDialog.dismiss();
        }
        DialogUtil.showExportFailed(this);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a removal still in progress and keeps onComplete from dismissing dialogs
        // and finishing an activity that is already being destroyed.
        if (mSubscriber != null && !mSubscriber.isDisposed()) {
            mSubscriber.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the shared AudioUtil player whenever the screen stops being visible.
        AudioUtil.getInstance().stop();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onTitleDoubleClick(View v) {
        if (mRecyclerView != null) {
            //上滑回到顶部
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Applies the title checkbox's status to every group row only, then redraws and recomputes the
     * size. The title status is not recalculated, so the value the user just clicked stays.
     */
    private void onCheckAllClick(View v) {
        if (mAdapter == null) {
            return;
        }
        for (Object entity : mAdapter.getData()) {
            if (entity instanceof AppGroupItem) {
                AppGroupItem category = (AppGroupItem) entity;
                category.setSelection(mTitle.getCheckStatus());
            }
            mAdapter.notifyDataSetChanged();
            updateSelectedSize();
        }
    }

    private void onCleanClick(View v) {
        // With nothing selected, no warning appears and nothing is removed.
        if (mSelectedSize == 0) return;
        //创建dialog
        new AlertDialog.Builder(DeepDescActivity.this)
                .setTitle(getResources().getString(R.string.warning))//设置标题
                .setMessage(Html.fromHtml(mWarningContent))//设置警告内容
                .setNegativeButton(getResources().getString(R.string.warning_no), DeepDescActivity::onWarningNoClick)
                .setPositiveButton(getResources().getString(R.string.warning_yes), this::onConfirmCleanClick).show();//确认后执行清除动作
    }

    private static void onWarningNoClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onConfirmCleanClick(DialogInterface dialog, int i) {
        // The clean dialog must be shown first, because the removal's onComplete dismisses
        // mLoadingDialog.
        initDialog();
        startExport();
    }

    /**
     * Group rows span all three columns, so each group starts its own line; every other row takes
     * one cell, giving three children per line.
     */
    private static int getSpanSize(List data, GridLayoutManager gl, int position) {
        //当监测类型为appGroupItem时，spanSize=3，不然则是1
        if (data.get(position) instanceof AppGroupItem) {
            return 3;
        }
        return 1;
    }

    private void setupGridList(List<MultiItemEntity> data) {
        //设置单行最大监测项，即spanCount=3
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new DeepGridAdapter(data);
        // The lookup reads the same list the adapter was given, so each position maps to the row
        // the adapter shows.
        mAdapter.setSpanSizeLookup((manager, position) -> getSpanSize(data, manager, position));
        setupAdapter();
    }

    private void setupLinearList(List<MultiItemEntity> data) {
        //设置线性布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new DeepLinearAdapter(data);
        setupAdapter();

    }


    /**
     * 初始化数据
     */

    private void initData() {
        //获取类型
        Intent intent = getIntent();
        // finish() does not return, so with -1 the switch still runs, reaches default and leaves
        // mAdapter null; onCheckAllClick checks for that.
        mType = intent.getIntExtra("type", -1);
        if (mType == -1) finish();

        // Created before the switch, so the presenter exists whichever list is shown.
        mExporter = new ExportPresenterImpl(this);

        List<MultiItemEntity> data = null;
        // Pictures (1) and videos (3) break out to the grid set-up at the end; audio (2) and files
        // (4) build a linear list and return early.
        switch (mType) {
            case 1:
                mTitle.setTitle(getString(R.string.picture));
                //提示内容
                mWarningContent = getResources().getString(R.string.warning_content_picture);
                data = CleanResult.getInstance().pictureItems;
                break;
            case 3:
                mTitle.setTitle(getString(R.string.video));
                mWarningContent = getResources().getString(R.string.warning_content_video);
                data = CleanResult.getInstance().videoItems;
                break;

            case 2:
                mTitle.setTitle(getString(R.string.audio));
                mWarningContent = getResources().getString(R.string.warning_content_audio);
                data = CleanResult.getInstance().audioItems;
                setupLinearList(data);
                return;
            case 4:
                mTitle.setTitle(getString(R.string.file));
                mWarningContent = getResources().getString(R.string.warning_content_file);
                data = CleanResult.getInstance().fileItems;
                setupLinearList(data);
                return;
            default:
                return;
        }
        setupGridList(data);
    }

    private void initListeners() {
        mTitle.setOnBackClickListener(this::onBackClick);
        mTitle.setOnDoubleClickListener(this::onTitleDoubleClick);
        mTitle.setOnCheckBoxClickListener(this::onCheckAllClick);
        mButton.setOnClickListener(this::onCleanClick);
        mCopy.setOnClickListener(this::onCopyClick);
        mCopyDetail.setOnClickListener(this::onCopyDetailClick);


    }

    private void initDialog() {
        mLoadingDialog = DialogUtil.showCleanDialog(this);
    }

    /**
     * The Flowable only runs removeSelectedItems and completes. It emits no items, so onNext has
     * nothing to do.
     */
    private void startExport() {
        // Errors are printed and then sent through the same onComplete path, so the loading dialog
        // closes and the screen finishes on failure too. The rows are removed on the main thread,
        // the thread that shows them.
        Flowable.create(DeepDescActivity.this::removeSelectedItems, BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber = new DisposableSubscriber() {
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // Set by initDialog, which onConfirmCleanClick runs before this chain
                        // starts.
                        mLoadingDialog.dismiss();
                        mAdapter.notifyDataSetChanged();
                        finish();
                    }
                });
    }

    /**
     * Walks the rows from last to first, so each remove(i) shifts only rows already visited. Every
     * non-group row is dropped. A group row is first collapsed with the library's animate and
     * notify flags off, then dropped only if its removeSelected() returns true. For example, rows
     * [G0, f1, f2, G3] are visited G3, f2, f1, G0: f1 and f2 are removed, and each group stays or
     * goes by its own result. Nothing is notified here; onComplete refreshes the adapter once.
     */
    private void removeSelectedItems(FlowableEmitter emitter) {
        for (int i = mAdapter.getData().size() - 1; i >= 0; i--) {

            // True once the subscriber has been disposed; rows removed before that point stay
            // removed.
            if (emitter.isCancelled()) {
                return;
            }

            Object countObject = mAdapter.getData().get(i);

            if (countObject instanceof AppGroupItem) {
                AppGroupItem category = (AppGroupItem) countObject;
                if (category.isExpanded()) {
                    mAdapter.collapse(i, false, false);
                }
                if (!category.removeSelected()) {
                    continue;
                }
            }
            mAdapter.getData().remove(i);
        }
        emitter.onComplete();
    }

    /**
     * Uses the same sum and button update as refreshSelectionState, but leaves the title checkbox
     * as the user set it.
     */
    private void updateSelectedSize() {
        mSelectedSize = 0;

        for (Object obj : mAdapter.getData()) {

            if (obj instanceof AppGroupItem) {
                AppGroupItem category = (AppGroupItem) obj;
                mSelectedSize += category.getSelectedSize();
            }

        }

        String cleanText = String.format(getString(R.string.button_clean_deep), SizeFormatter.formatSize(mSelectedSize));
        mButton.setText(cleanText);
        //设置导出按钮是否可点击
        mCopy.setEnabled(mSelectedSize != 0);
    }

    /**
     * 每项子项的点击事件
     */

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only FileItem rows react; a click on any other row does nothing here.
        if (adapter.getItem(position) instanceof FileItem) {

            FileItem file = (FileItem) adapter.getItem(position);

            // Level 2 rows play through ActivityNavigator, level 1 rows open the picture viewer,
            // and any other level opens the file by its path.
            if (file.level == 2) {
                ActivityNavigator.playItem(mAdapter, file, position);
            } else if (file.level == 1) {//向上找到所属类别，去往阅图页面
                // Walks upward to the nearest group row; the child's offset in that group is index
                // - lastPosition - 1. With the group at 4 and a click at 7, the viewer opens at
                // offset 2, the third child.
                int lastPosition = position;
                int index = position;

                while (lastPosition >= 0) {
                    Object object = adapter.getData().get(lastPosition);
                    if (object instanceof AppGroupItem) {
                        break;
                    }
                    --lastPosition;
                }
                if (lastPosition < 0) {
                    return;
                } else {
                    PicViewActivity.start(this, index - lastPosition - 1, ((AppGroupItem) adapter.getData().get(lastPosition)).children);
                }

            } else {
                ActivityNavigator.openFile(file.path, this);
            }
        }
    }

    /**
     * 每项子项的最右侧的icon的点击事件
     */

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only clicks on a CustomCheckBox are handled; other child views are ignored.
        if (view instanceof CustomCheckBox) {
            Object object = adapter.getItem(position);
            if (object instanceof AppGroupItem) {//当处于类别项时
                AppGroupItem appGroupItem = (AppGroupItem) object;
                appGroupItem.setSelection(((CustomCheckBox) view).getCheckStatus());//设置选中

                if (appGroupItem.isExpanded()) {//当父项展开时，选中状态就刷新
                    // An expanded group's children sit directly after it, so position+1 onward for
                    // getSubItems().size() rows covers exactly those children.
                    mAdapter.notifyItemRangeChanged(position + 1, appGroupItem.getSubItems().size());
                }
            }

            if (object instanceof FileItem) {//当处于文件项时，设置选中状态
                FileItem file = (FileItem) object;
                // Only status 2 counts as checked; 0 and 1 both clear the file.
                file.selected = ((CustomCheckBox) view).getCheckStatus() == 2;

                // Redraws every group row from here up to the top, not just the owning group, so
                // each group checkbox reflects the change.
                int lastPosition = position;
                while (lastPosition >= 0) {
                    Object domain = mAdapter.getData().get(lastPosition);
                    if (domain instanceof AppGroupItem) {
                        mAdapter.notifyItemChanged(lastPosition);//刷新其上方的类别数据
                    }
                    --lastPosition;
                }
            }
            refreshSelectionState();//根据选中情况刷新界面数据
        }
    }

    /**
     * Derives the title status from the groups' getSelectionState(): any group at 1 gives 1;
     * otherwise all groups at 0 give 0; otherwise no group at 0 gives 2; otherwise 1. For example,
     * states 2, 0, 2 give unSelectCount 1 of allCount 3, so the status is 1. With no group rows,
     * both counts are 0 and the status is 0.
     */
    private void refreshSelectionState() {
        mSelectedSize = 0;
        int selectState = -1;
        int unSelectCount = 0;
        int allCount = 0;

        for (Object obj : mAdapter.getData()) {

            if (obj instanceof AppGroupItem) {
                ++allCount;
                mSelectedSize += ((AppGroupItem) obj).getSelectedSize();

                if (((AppGroupItem) obj).getSelectionState() == 0) {
                    ++unSelectCount;
                }
                if (((AppGroupItem) obj).getSelectionState() == 1) {
                    selectState = 1;
                }
            }

        }
        String cleanText = String.format(getString(R.string.button_clean_deep), SizeFormatter.formatSize(mSelectedSize));
        mButton.setText(cleanText);//设置选中文件大小
        mCopy.setEnabled(mSelectedSize != 0);//当没有选中时，设置导出按钮不可点击

        //根据情况选中空间的选择状态
        if (selectState != -1) {
            mTitle.setCheckStatus(selectState);
        } else if (unSelectCount == allCount) {
            mTitle.setCheckStatus(0);
        } else if (unSelectCount == 0) {
            mTitle.setCheckStatus(2);
        } else {
            mTitle.setCheckStatus(1);
        }
    }

    private void setupAdapter() {
        mAdapter.setOnItemClickListener(this::onItemClick);
        mAdapter.setOnItemChildClickListener(this::onChildClick);
        mRecyclerView.setAdapter(mAdapter);
        // Syncs the button label, export button and title checkbox with selections already stored
        // in the CleanResult lists when the screen opens.
        refreshSelectionState();
    }

    private void onCopyClick(View v) {
        //创建导出提示弹窗
        final CopyTipDialogFragment dialog = new CopyTipDialogFragment();
        dialog.setRightClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The progress dialog must exist before the export starts, because updateProgress,
                // onFinished and onError dereference mExportDialog.
                showExportDialog();//导出进度提示弹窗
                //开启导出动作
                mExporter.exportSelected(mAdapter.getData());
            }
        }).show(this.getSupportFragmentManager(), "CopyTipDialogFragment");

    }

    private void onCopyDetailClick(View v) {
        // Passes this screen's type code on to CopyDetailActivity.
        CopyDetailActivity.start(this, mType);
    }

    private void showExportDialog() {
        // Built once and reused for later exports. Because it is not cancelable, back and outside
        // taps leave it open; its button cancels through the presenter.
        if (mExportDialog == null) {
            mExportDialog = new ProgressDialog(this);
            mExportDialog.setCancelable(false);
            mExportDialog.setTitle(getString(R.string.exporting));
            mExportDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mExportDialog.setButton(getString(R.string.warning_no), (dialog, which) -> onExportCancelClick(dialog, which));
        }
        mExportDialog.show();
    }

    private void onExportCancelClick(DialogInterface dialog, int which) {
        mExporter.cancelExport();
    }
}
