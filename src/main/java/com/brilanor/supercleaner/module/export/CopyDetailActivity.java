/*
 * Shows five paged category lists of export items and lets the user select items on the current
 * page and delete them. The presenter is built in initData, and loadData runs last in initContent.
 * Its showContent callback fills fragments, wires the tabs and then posts selectInitialTab, which
 * picks the starting page and hides the progress bar. Fragments report counts and sizes back
 * through DetailListListener. The activity caches these per fragment so the title checkbox and the
 * clean button can be restored when the page changes. Most handlers index fragments by the pager's
 * current item, so they need showContent to have run.
 */
package com.brilanor.supercleaner.module.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilanor.supercleaner.base.util.DialogUtil;
import com.brilanor.supercleaner.base.util.StatusBarUtil;
import com.brilanor.supercleaner.base.util.ToastUtil;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.module.detail.fragment.DetailListController;
import com.brilanor.supercleaner.module.detail.fragment.DetailListListener;
import com.brilanor.supercleaner.module.detail.fragment.ListFragment;
import com.brilanor.supercleaner.widget.CustomTitle;
import com.google.android.material.tabs.TabLayout;
import com.shere.easycleaner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CopyDetailActivity extends BaseActivity implements DetailListListener,
        CopyContract.View {
    @BindView(R.id.title_careful_detail)
    CustomTitle mTitle;
    @BindView(R.id.pb_copy_detail)
    ProgressBar mProgressBar;
    @BindView(R.id.ll_content_copy_detail)
    LinearLayout mContent;
    @BindView(R.id.tab_careful_desc)
    TabLayout mTabLayout;
    @BindView(R.id.vp_careful_desc)
    ViewPager mViewPager;
    @BindView(R.id.bt_next)
    Button mClean;

    /**
     * Pages in tab order; each index here must match tabTitles and the pager position. Empty until
     * showContent runs.
     */
    private List<DetailListController> fragments = new ArrayList<>();
    /**
     * Last count each fragment reported, replayed into the title checkbox when its page becomes
     * current.
     */
    private Map<DetailListController, Integer> checkStatuses = new HashMap<>();
    /**
     * Last selected size each fragment reported; a zero size disables the clean button for that
     * page.
     */
    private Map<DetailListController, Long> sizes = new HashMap<>();
    private String[] tabTitles;
    private int type;
    /**
     * Set by onCleanClick and dismissed in onDeleteSuccess, so a delete result must follow a clean
     * click.
     */
    private androidx.appcompat.app.AlertDialog loadingDialog;
    private CopyContract.Presenter presenter;

    /**
     * The type extra decides which page selectInitialTab opens; passing -1 opens the first page
     * whose items are all selected.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CopyDetailActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void onCheckBoxClick(View view) {
        // 设置相应分类中所有item的选中状态
        fragments.get(mViewPager.getCurrentItem()).setAllSelected(mTitle.getCheckStatus() == 2);
    }

    /**
     * Shows the cleaning dialog, refreshes the current page, then asks the presenter to delete.
     * The value handed to deleteType is the page's getSelectedCount(), which the presenter uses as
     * the category code 1 to 5 to pick the list it empties.
     */
    private void onCleanClick(View view) {
        // 清理
        loadingDialog = DialogUtil.showCleanDialog((Activity) this);
        fragments.get(mViewPager.getCurrentItem()).refresh();
        presenter.deleteType(fragments.get(mViewPager.getCurrentItem()).getSelectedCount());
    }

    private void onDoubleClick(View view) {
        fragments.get(mViewPager.getCurrentItem()).clearSelection();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initData() {
        presenter = new CopyPresenter(this);
        tabTitles = new String[]{
                getString(R.string.video),
                getString(R.string.picture),
                getString(R.string.file),
                getString(R.string.audio),
                getString(R.string.other)
        };
        // Defaults to -1 when the extra is missing, which selectInitialTab treats as choosing the
        // page by full selection.
        type = getIntent().getIntExtra("type", -1);
    }

    private void initView() {
        // Content stays hidden behind the progress bar until showContent runs.
        mProgressBar.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.GONE);
        mTitle.setTitle(getString(R.string.export_title));
        mTitle.setOnBackClickListener(this::onBackClick);
        mTitle.setOnDoubleClickListener(this::onDoubleClick);
        mClean.setOnClickListener(this::onCleanClick);
        mTitle.setOnCheckBoxClickListener(view -> onCheckBoxClick((View) view));
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and initData must create the presenter
        // before loadData is called.
        setContentView(R.layout.activity_copy_detail);
        StatusBarUtil.addStatusBarPlaceholder(this);
        ButterKnife.bind(this);
        initData();
        initView();
        presenter.loadData();
    }

    @Override
    public void onCountChanged(DetailListController fragment, int count) {
        checkStatuses.put(fragment, count);
        updateCheckStatus();
    }

    @Override
    public void onSizeChanged(DetailListController fragment, long size) {
        sizes.put(fragment, size);
        updateCleanButton();
    }

    @Override
    public void onPathRemoved(String path) {

    }

    @Override
    public void onFilesDeleted() {
    }


    /**
     * Requires fragments to be filled; leaves the checkbox unchanged when the current page has
     * reported no count yet.
     */
    public void updateCheckStatus() {
        // 更新当前页面中顶部CheckBox的选中状态
        DetailListController fragment = fragments.get(mViewPager.getCurrentItem());
        Integer checkStatus = checkStatuses.get(fragment);
        if (checkStatus != null) {
            mTitle.setCheckStatus(checkStatus);
        }
    }

    public void updateCleanButton() {
        // 更新当前页面中清空按钮的可用状态
        DetailListController fragment = fragments.get(mViewPager.getCurrentItem());
        Long sizeToDelete = sizes.get(fragment);
        // Enabled for any nonzero size, so a page that reported 0 blocks cleaning; with no report
        // the button keeps its state.
        if (sizeToDelete != null) {
            mClean.setEnabled(sizeToDelete != 0);
        }
    }

    @Override
    public void showContent() {
        mContent.setVisibility(View.VISIBLE);
        // Created in the same order as tabTitles (video, picture, file, audio, other), with second
        // arguments 3, 1, 4, 2, 5, the codes CopyPresenter uses for its videos, pictures, files,
        // audio and others lists.
        ListFragment videoFragment = ListFragment.newInstance(-2, 3);
        ListFragment pictureFragment = ListFragment.newInstance(-2, 1);
        ListFragment fileFragment = ListFragment.newInstance(-2, 4);
        ListFragment audioFragment = ListFragment.newInstance(-2, 2);
        ListFragment otherFragment = ListFragment.newInstance(-2, 5);
        fragments.add(videoFragment);
        fragments.add(pictureFragment);
        fragments.add(fileFragment);
        fragments.add(audioFragment);
        fragments.add(otherFragment);
        // A limit of 5 keeps all five pages alive, so no page is destroyed when the user swipes
        // away from it.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The list holds controllers; each can be cast to Fragment because all of them are
                // ListFragment instances.
                return (Fragment) fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {

                return tabTitles[position];
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Replays the cached state of the newly shown page into the shared title checkbox
                // and clean button.
                updateCheckStatus();
                updateCleanButton();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int pxScrollOffset) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Posted so the page switch happens after the pager has laid out with its newly set
        // adapter.
        mViewPager.post(this::selectInitialTab);
    }

    /**
     * With type -1 the first fully selected page wins. Otherwise every page whose getSelectedCount
     * equals type is selected in turn, so the last match wins. With no match the pager stays on
     * page 0, and the progress bar is hidden either way.
     */
    private void selectInitialTab() {
        for (int i = 0; i < fragments.size(); i++) {
            DetailListController fragment = fragments.get(i);
            if (type == -1) {
                if (fragment.isAllSelected()) {
                    mViewPager.setCurrentItem(i, false);
                    break;
                }
            } else if (type == fragment.getSelectedCount()) {
                mViewPager.setCurrentItem(i, false);
            }
        }
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDeleteSuccess() {
        // 删除成功后，移除当前分类中的选中项
        loadingDialog.dismiss();
        ToastUtil.showText(R.string.delete_success);
        // Acts on whichever page is current when the result arrives.
        int currentFragmentIndex = mViewPager.getCurrentItem();
        DetailListController fragment = fragments.get(currentFragmentIndex);
        fragment.deleteSelected();
    }

    @Override
    protected boolean isDoubleBackToExit() {
        return false;
    }

}
