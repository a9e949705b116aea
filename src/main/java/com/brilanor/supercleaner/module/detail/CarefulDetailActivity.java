package com.brilanor.supercleaner.module.detail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilanor.supercleaner.base.util.DialogUtil;
import com.brilanor.supercleaner.base.util.SizeFormatter;
import com.brilanor.supercleaner.base.util.StatusBarUtil;
import com.brilanor.supercleaner.base.util.ToastUtil;
import com.brilanor.supercleaner.clean.CleanResult;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.clean.entity.SubGroup;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.module.detail.fragment.DetailListController;
import com.brilanor.supercleaner.module.detail.fragment.DetailListListener;
import com.brilanor.supercleaner.module.detail.fragment.ListFragment;
import com.brilanor.supercleaner.module.export.CopyDetailActivity;
import com.brilanor.supercleaner.module.export.ExportContract;
import com.brilanor.supercleaner.module.export.ExportPresenterImpl;
import com.brilanor.supercleaner.widget.CopyTipDialogFragment;
import com.brilanor.supercleaner.widget.CustomTitle;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.tabs.TabLayout;
import com.shere.easycleaner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 深度扫描的详情列表
 */
public class CarefulDetailActivity extends BaseActivity implements DetailListListener, ExportContract.ExportView {

    /**
     * The position is an index into CleanResult.items. When the extra is absent it reads as -1.
     */
    public static void start(Context context, int clickItem) {
        Intent intent = new Intent(context, CarefulDetailActivity.class);
        intent.putExtra("position", clickItem);
        context.startActivity(intent);
    }

    @BindView(R.id.title_careful_detail)
    CustomTitle mTitle;
    @BindView(R.id.tab_careful_desc)
    TabLayout mTabLayout;
    @BindView(R.id.vp_careful_desc)
    ViewPager mViewPager;
    @BindView(R.id.tv_confirm_bottom_navigation)
    TextView mConfirm;
    @BindView(R.id.tv_view_bottom_navigation)
    TextView mCopyDetail;
    @BindView(R.id.tv_copy_bottom_navigation)
    TextView mCopy;

    /**
     * One page per tab, kept in the same order as tabTitles.
     */
    private List<DetailListController> detailPages = new ArrayList<>();
    //各页面已选内容的大小
    private Map<DetailListController, Long> selectedSizes = new HashMap<>();

    //各页面已选内容的数量
    private Map<DetailListController, Integer> selectedCounts = new HashMap<>();

    private String[] tabTitles;

    private ProgressDialog progressDialog;
    /**
     * Created in initCleanItems, and only when the clicked entry is a careful SubGroup.
     */
    private ExportContract.ExportPresenter exporter;

    /**
     * Built once and reused. Because it cannot be cancelled, only its button or an onFinished or
     * onError callback closes it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.exporting));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setButton(getString(R.string.warning_no), this::onExportCancelClick);
        }
        progressDialog.show();
    }

    /**
     * The dialog's button only calls cancelExport on the presenter.
     */
    private void onExportCancelClick(DialogInterface dialogInterface, int i) {
        exporter.cancelExport();
    }


    @Override
    public void updateProgress(int progress, int total) {
        progressDialog.setProgress(progress);
        progressDialog.setMax(total);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_careful_desc);
        StatusBarUtil.addStatusBarPlaceholder(this);
        ButterKnife.bind(this);
        initCleanItems();

        initViews();
    }

    private void initViews() {
        // Pages go in the order 3, 1, 4, 2. getPageTitle indexes tabTitles by the same position,
        // so both orders must change together.
        ListFragment videoPage = ListFragment.newInstance(-1, 3);
        ListFragment picturePage = ListFragment.newInstance(-1, 1);
        ListFragment filePage = ListFragment.newInstance(-1, 4);
        ListFragment audioPage = ListFragment.newInstance(-1, 2);

        detailPages.add(videoPage);
        detailPages.add(picturePage);
        detailPages.add(filePage);
        detailPages.add(audioPage);

        // A limit of 4 keeps all four pages created, so pages off screen can still report counts
        // and sizes.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The cast requires every DetailListController in detailPages to be a Fragment.
                return (Fragment) detailPages.get(position);
            }

            @Override
            public int getCount() {
                return detailPages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The check box and copy button follow the newly selected page. The confirm text
                // always sums every page.
                updateCopyState();
                updateConfirmText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        mTitle.setOnBackClickListener(this::onBackClick);
        mTitle.setOnDoubleClickListener(this::onDoubleClick);
        mConfirm.setOnClickListener(this::onConfirmClick);
        mTitle.setTitle(getString(R.string.professional_careful));

        mTitle.setOnCheckBoxClickListener(this::onCheckBoxClick);

        //copy tip
        mCopy.setOnClickListener(this::showCopyTip);
        //copy detail
        mCopyDetail.setOnClickListener(this::openCopyDetail);

        // Posted so it runs after the current setup pass, once the pager has had a chance to
        // create its pages.
        mViewPager.post(this::selectFirstCheckedTab);

    }

    private void openCopyDetail(View view) {
        CopyDetailActivity.start(this, detailPages.get(mViewPager.getCurrentItem()).getSelectedCount());
    }

    private void showCopyTip(View view) {
        // The current page's items are captured when the tip opens. The right-hand button exports
        // this list even if the page changes in the meantime.
        List items = detailPages.get(mViewPager.getCurrentItem()).getItems();

        CopyTipDialogFragment copyTipDialog = new CopyTipDialogFragment();
        copyTipDialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyTipDialog.dismiss();
                showProgressDialog();
                exporter.exportSelected(items);


            }
        }).show(getSupportFragmentManager(), "CopyTipDialogFragment");
    }

    private void onConfirmClick(View view) {
        finish();
    }

    private void onDoubleClick(View view) {
        detailPages.get(mViewPager.getCurrentItem()).clearSelection();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCheckBoxClick(View view) {
        // 状态 2 表示全选
        detailPages.get(mViewPager.getCurrentItem()).setAllSelected(mTitle.getCheckStatus() == 2);

    }

    /**
     * Empties CleanResult's four lists, then sorts the clicked careful group's files into them by
     * level 1 to 4. Files with any other level are left out, and a non-careful entry finishes the
     * activity.
     */
    private void initCleanItems() {
        //获取点击的item
        int position = getIntent().getIntExtra("position", -1);

        if (position == -1) finish();
        CleanResult cleanResult = CleanResult.getInstance();
        // Clearing first keeps files from a previously opened group out of the lists.
        cleanResult.clearCarefulLists();
        //全部数据
        List<MultiItemEntity> items = cleanResult.items;
        //需要选中的item entity
        MultiItemEntity entity = items.get(position);
        //选中item如果不是需谨慎处理的分组 不应该到该界面
        if (entity instanceof SubGroup && ((SubGroup) entity).careful) {
            tabTitles = new String[]{
                    getString(R.string.video),
                    getString(R.string.picture),
                    getString(R.string.file),
                    getString(R.string.audio)
            };

            List<FileItem> fileItems = ((SubGroup) entity).files;
            for (FileItem fileItem : fileItems) {
                switch (fileItem.level) {
                    case 1:
                        cleanResult.carefulPictures.add(fileItem);
                        break;
                    case 2:
                        cleanResult.carefulAudio.add(fileItem);
                        break;
                    case 3:
                        cleanResult.carefulVideos.add(fileItem);
                        break;
                    case 4:
                        cleanResult.carefulFiles.add(fileItem);
                        break;
                }
            }
            exporter = new ExportPresenterImpl(this);
        } else {
            finish();
        }

    }

    @Override
    protected boolean isDoubleBackToExit() {
        return false;
    }

    @Override
    public void onFilesDeleted() {

    }

    @Override
    public void onCountChanged(DetailListController sender, int count) {
        selectedCounts.put(sender, count);
        updateCopyState();
    }

    @Override
    public void onSizeChanged(DetailListController sender, long size) {
        selectedSizes.put(sender, size);
        updateConfirmText();

    }

    @Override
    public void onPathRemoved(String path) {

    }

    public void updateCopyState() {
        // Returns early until the current page has reported a count through onCountChanged.
        Integer counter = selectedCounts.get(detailPages.get(mViewPager.getCurrentItem()));
        if (counter == null) return;

        mTitle.setCheckStatus(counter);
        // Copy is enabled only while the current page has at least one item selected.
        mCopy.setEnabled(counter != 0);

    }


    /**
     * Sums the last size reported by every page, not just the current one. For example, 2 MB + 0 +
     * 5 MB + 1 MB shows 8 MB.
     */
    public void updateConfirmText() {
        long size = 0;
        for (Long aLong : selectedSizes.values()) {
            size += aLong;
        }
        mConfirm.setText(String.format(getString(R.string.confirm), SizeFormatter.formatSize(size)));
    }

    /**
     * 自动选择有需要内容的页面
     */
    private void selectFirstCheckedTab() {
        // Switches to the first page whose content is all selected. It stays on page 0 when no
        // page is.
        for (int i = 0; i < detailPages.size(); i++) {
            if (detailPages.get(i).isAllSelected()) {
                mViewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    @Override
    public void onFinished() {
        // Expects showProgressDialog to have created the dialog before the presenter reports back.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        ToastUtil.showText(R.string.export_success);
    }

    @Override
    public void onError() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        DialogUtil.showExportFailed(this);
    }
}
