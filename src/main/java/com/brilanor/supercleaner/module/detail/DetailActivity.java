/*
 * Shows one entry of CleanResult.items, picked by the "position" extra, inside a ListFragment. The
 * fragment reports selection count, size and path back through the DetailListListener callbacks.
 * CategoryItem entries get a single bottom button; any other entry gets the bottom bar with
 * confirm, copy and copy-detail actions. Confirm and the single button only finish the screen.
 * Export works as in DeepDescActivity, but takes its rows from the fragment's adapter.
 */
package com.brilanor.supercleaner.module.detail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.base.util.DialogUtil;
import com.brilanor.supercleaner.base.util.SizeFormatter;
import com.brilanor.supercleaner.base.util.StatusBarUtil;
import com.brilanor.supercleaner.base.util.ToastUtil;
import com.brilanor.supercleaner.clean.CleanResult;
import com.brilanor.supercleaner.clean.entity.CategoryItem;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.module.detail.fragment.DetailListController;
import com.brilanor.supercleaner.module.detail.fragment.DetailListListener;
import com.brilanor.supercleaner.module.detail.fragment.ListFragment;
import com.brilanor.supercleaner.module.export.CopyDetailActivity;
import com.brilanor.supercleaner.module.export.ExportContract;
import com.brilanor.supercleaner.module.export.ExportPresenterImpl;
import com.brilanor.supercleaner.widget.CopyTipDialogFragment;
import com.brilanor.supercleaner.widget.CustomTitle;
import com.shere.easycleaner.R;

public class DetailActivity extends BaseActivity implements DetailListListener, ExportContract.ExportView {
    @BindView(R.id.title_detail)
    CustomTitle mTitle;
    @BindView(R.id.content_detail)
    FrameLayout mFrameLayout;
    @BindView(R.id.bt_desc_bottom)
    Button mButtonBottom;
    @BindView(R.id.bottom_navigation)
    View mBottomNavigation;
    @BindView(R.id.tv_confirm_bottom_navigation)
    TextView mConfirm;
    @BindView(R.id.tv_view_bottom_navigation)
    TextView mCopyDetail;
    @BindView(R.id.tv_copy_bottom_navigation)
    TextView mCopy;

    /**
     * Index into CleanResult.items; both the bottom-controls choice and the fragment use it.
     */
    private int mPosition;
    /**
     * Last size reported by the fragment; zero disables export.
     */
    private long mSelectedSize;
    private ExportContract.ExportPresenter mExporter;
    private ListFragment mListFragment;

    private ProgressDialog mExportDialog;//弹窗

    /**
     * Stores the index under "position", which initIntentData reads back.
     */
    public static void start(Context context, int pos) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("position", pos);
        context.startActivity(intent);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detail);
        StatusBarUtil.addStatusBarPlaceholder(this);
        ButterKnife.bind(this);
        initIntentData();
        initListeners();
    }

    @Override
    protected boolean isDoubleBackToExit() {
        return false;
    }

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
    public void onFilesDeleted() {

    }

    @Override
    public void onError() {
        if (mExportDialog.isShowing()) {
            mExportDialog.dismiss();
        }
        DialogUtil.showExportFailed(this);
    }

    @Override
    public void onCountChanged(DetailListController controller, int count) {
        // The fragment's count is used directly as the title checkbox status.
        mTitle.setCheckStatus(count);
    }

    @Override
    public void onSizeChanged(DetailListController controller, long size) {
        mSelectedSize = size;
        // Both labels are set because only one of the two controls is visible, depending on the
        // entry type.
        mButtonBottom.setText(String.format(getString(R.string.confirm), SizeFormatter.formatSize(size)));
        mConfirm.setText(String.format(getString(R.string.confirm), SizeFormatter.formatSize(size)));
        mCopy.setEnabled(mSelectedSize != 0);
    }

    @Override
    public void onPathRemoved(String path) {
        mTitle.setTitle(path);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onTitleDoubleClick(View v) {
        // A double tap on the title clears the fragment's selection.
        if (mListFragment != null) {
            mListFragment.clearSelection();
        }
    }

    private void onBottomButtonClick(View v) {
        finish();
    }

    private void onConfirmClick(View v) {
        finish();
    }

    private void onCopyClick(View v) {
        final CopyTipDialogFragment dialog = new CopyTipDialogFragment();
        dialog.setRightClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showExportDialog();
                // Exports the fragment adapter's rows; the progress dialog is shown first because
                // the presenter callbacks use it.
                mExporter.exportSelected(mListFragment.adapter.getData());
            }
        }).show(this.getSupportFragmentManager(), "CopyTipDialogFragment");

    }

    private void onCopyDetailClick(View v) {
        // Passes the fixed type 5, where DeepDescActivity passes its own mType.
        CopyDetailActivity.start(this, 5);
    }

    private void onCheckBoxClick(View v) {
        if (mListFragment != null) {
            // Only status 2 selects everything; any other status clears the selection.
            mListFragment.setAllSelected(mTitle.getCheckStatus() == 2);
        }

    }

    private void initIntentData() {
        Intent intent = getIntent();
        // -1 marks a missing extra; finish() does not stop the rest of initContent.
        mPosition = intent.getIntExtra("position", -1);
        if (mPosition == -1) finish();
        mExporter = new ExportPresenterImpl(this);
    }

    private void initListeners() {
        mTitle.setOnBackClickListener(this::onBackClick);
        mTitle.setOnDoubleClickListener(this::onTitleDoubleClick);
        mButtonBottom.setOnClickListener(this::onBottomButtonClick);
        mConfirm.setOnClickListener(this::onConfirmClick);
        mCopy.setOnClickListener(this::onCopyClick);
        mCopyDetail.setOnClickListener(this::onCopyDetailClick);
        mTitle.setOnCheckBoxClickListener(this::onCheckBoxClick);
        // CategoryItem entries show only the single button; all others show the bottom navigation
        // bar.
        Object object = CleanResult.getInstance().items.get(mPosition);
        if (object instanceof CategoryItem) {
            mBottomNavigation.setVisibility(View.GONE);
            mButtonBottom.setVisibility(View.VISIBLE);
        } else {
            mBottomNavigation.setVisibility(View.VISIBLE);
            mButtonBottom.setVisibility(View.GONE);
        }

        mListFragment = ListFragment.newInstance(mPosition, -1);
        getSupportFragmentManager().beginTransaction()
            .add(R.id.content_detail, mListFragment)
            .commit();

    }

    private void showExportDialog() {
        // Built once and reused; not cancelable, so only its button, which cancels through the
        // presenter, stops an export.
        if (mExportDialog == null) {
            mExportDialog = new ProgressDialog(this);
            mExportDialog.setCancelable(false);
            mExportDialog.setTitle(CleanApplication.getInstance().getString(R.string.exporting));
            mExportDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mExportDialog.setButton(getString(R.string.warning_no), (dialog, which) -> onExportCancelClick(dialog, which));
        }
        mExportDialog.show();
    }

    private void onExportCancelClick(DialogInterface dialog, int which) {
        mExporter.cancelExport();
    }
}
