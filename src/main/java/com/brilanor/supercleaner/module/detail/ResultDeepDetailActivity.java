/*
 * Shows a tabbed detail screen for one result category and lets the user select, clean or export
 * the selected items of the current tab. Each tab is a DetailListController that reports its
 * selection value and size back through the DetailListListener callbacks, which are cached per
 * controller in two maps. Every title and button update reads the cache entry of the controller at
 * the ViewPager's current index, so the fragments list must stay in pager order. Export runs
 * through an ExportPresenter, which reports progress, completion or failure back through the
 * ExportView methods that drive a lazily built progress dialog.
 */
package com.brilanor.supercleaner.module.detail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.module.detail.fragment.DetailListController;
import com.brilanor.supercleaner.module.detail.fragment.DetailListListener;
import com.brilanor.supercleaner.module.detail.fragment.ExpandableListFragment;
import com.brilanor.supercleaner.module.detail.fragment.ListFragment;
import com.brilanor.supercleaner.module.export.CopyDetailActivity;
import com.brilanor.supercleaner.module.export.ExportContract;
import com.brilanor.supercleaner.module.export.ExportPresenterImpl;
import com.brilanor.supercleaner.widget.CopyTipDialogFragment;
import com.brilanor.supercleaner.widget.CustomTitle;
import com.brilanor.supercleaner.widget.TipDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.shere.easycleaner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultDeepDetailActivity extends BaseActivity implements DetailListListener, ExportContract.ExportView {

  /**
   * Category from the "type" extra, or -1 when it is absent; it picks the tabs in initViews and is
   * passed on to CopyDetailActivity.
   */
  private int type;
  private ExportContract.ExportPresenter exporter;
  private String[] tabTitles;
  private ProgressDialog progressDialog;
  /**
   * Controllers in tab order, so list index equals pager position; the adapter casts each entry to
   * Fragment, so every controller added here must also be a Fragment.
   */
  private List<DetailListController> fragments = new ArrayList<>();
  /**
   * Last value each controller sent to onCountChanged; a controller with no entry yet makes
   * updateCheckState leave the UI untouched.
   */
  private Map<DetailListController, Integer> checkStatuses = new HashMap<>();

  /**
   * Last size each controller sent to onSizeChanged; with no entry, updateSizeText keeps the
   * button's current text.
   */
  private Map<DetailListController, Long> sizes = new HashMap<>();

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
  @BindView(R.id.tv_confirm_bottom_navigation)
  TextView mButton;
  @BindView(R.id.tv_view_bottom_navigation)
  TextView mCopyDetail;
  @BindView(R.id.tv_copy_bottom_navigation)
  TextView mCopy;

  @Override
  protected void initContent(Bundle savedInstanceState) {
    setContentView(R.layout.activity_result_deep_detail);
    StatusBarUtil.addStatusBarPlaceholder(this);
    // Binding must follow setContentView so the ids resolve, and it must precede initViews, which
    // uses every bound field.
    ButterKnife.bind(this);

    readIntent();
    initViews();
  }

  public static void start(Context context, int type) {
    Intent intent = new Intent(context, ResultDeepDetailActivity.class);
    intent.putExtra("type", type);
    context.startActivity(intent);
  }

  private void readIntent() {
    type = getIntent().getIntExtra("type", -1);
    if (type == -1) {
      // finish() only schedules closing, so the presenter below is still created.
      finish();
    }
    exporter = new ExportPresenterImpl(this);
  }

  private void initViews() {
    // The spinner stays up until selectInitialTab runs after layout.
    mProgressBar.setVisibility(View.VISIBLE);
    mContent.setVisibility(View.GONE);

    mCopyDetail.setOnClickListener(this::openCopyDetail);
    mCopy.setOnClickListener(this::showCopyDialog);
    mTitle.setOnBackClickListener(this::onBackClick);
    mTitle.setOnDoubleClickListener(this::onDoubleClick);
    mButton.setOnClickListener(this::showCleanDialog);
    mTitle.setOnCheckBoxClickListener(this::toggleCheckAll);

    mContent.setVisibility(View.VISIBLE);
    // type: 1 picture, 2 audio, 3 video, 4 file
    switch (type) {
      case 1: {
        mTitle.setTitle(getString(R.string.picture));
        fragments.add(ListFragment.newInstance(-2, 12));
        fragments.add(ListFragment.newInstance(-2, 11));
        fragments.add(ExpandableListFragment.newInstance(1));
        fragments.add(ListFragment.newInstance(-2, 14));
        tabTitles = new String[]{getString(R.string.pic_camera), getString(R.string.pic_shorts), "应用", getString(R.string.pic_other)};
        break;
      }
      case 2: {
        mTitle.setTitle(getString(R.string.audio));
        fragments.add(ListFragment.newInstance(-2, 15));
        fragments.add(ExpandableListFragment.newInstance(2));
        tabTitles = new String[]{"手机", "应用"};
        break;
      }
      case 3: {
        mTitle.setTitle(getString(R.string.video));
        fragments.add(ListFragment.newInstance(-2, 13));
        fragments.add(ExpandableListFragment.newInstance(3));
        tabTitles = new String[]{"手机", "应用"};
        break;
      }
      case 4: {
        mTitle.setTitle(getString(R.string.file));
        fragments.add(ExpandableListFragment.newInstance(4));
        tabTitles = new String[]{"应用"};
        // With a single tab the tab strip is hidden.
        mTabLayout.setVisibility(View.GONE);
        break;
      }
    }


    // The limit of 5 exceeds the four-tab maximum, so every page stays alive and its controller
    // keeps reporting through the listener callbacks.
    mViewPager.setOffscreenPageLimit(5);
    mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public Fragment getItem(int i) {
        return (Fragment) fragments.get(i);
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
        // After a tab switch, the checkbox, the button states and the size label are reloaded from
        // the cached values of the newly current controller.
        updateCheckState();
        updateSizeText();
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    // Posted so the tab choice runs after the pager has been laid out with its adapter.
    mViewPager.post(this::selectInitialTab);
  }

  private void showProgressDialog() {
    // Built on first use and reused for later exports; it cannot be cancelled by back or an
    // outside touch, only by the negative button, which cancels the export.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setCancelable(false);
      progressDialog.setTitle(getString(R.string.exporting));
      progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      progressDialog.setButton(getString(R.string.warning_no), this::cancelExport);
    }
    progressDialog.show();
  }

  /**
   * Jumps, without animation, to the first tab whose controller reports all selected; if none
   * does, the pager stays on page 0, and the spinner is hidden in both cases.
   */
  private void selectInitialTab() {
    for (int i = 0; i < fragments.size(); i++) {
      if (fragments.get(i).isAllSelected()) {
        mViewPager.setCurrentItem(i, false);
        break;
      }
    }
    mProgressBar.setVisibility(View.GONE);
  }

  @Override
  protected boolean isDoubleBackToExit() {
    return false;
  }

  @Override
  public void onSizeChanged(DetailListController controller, long size) {
    // The label refresh only changes the text if this controller is on the current page.
    sizes.put(controller, size);
    updateSizeText();
  }

  @Override
  public void onCountChanged(DetailListController controller, int count) {
    checkStatuses.put(controller, count);
    updateCheckState();
  }

  @Override
  public void onFilesDeleted() {
    // The screen stays open while any controller still reports all selected; for example, with
    // three tabs where only the second does, this returns and nothing closes.
    for (DetailListController controller : fragments) {
      if (controller.isAllSelected()) {
        return;
      }
    }

    finish();
  }

  @Override
  public void onPathRemoved(String path) {
    // do nothing
  }


  public void updateCheckState() {
    // A status of 0 disables both the copy and the clean buttons.
    Integer status = checkStatuses.get(fragments.get(mViewPager.getCurrentItem()));
    if (status != null) {
      mTitle.setCheckStatus(status);
      mCopy.setEnabled(status != 0);
      mButton.setEnabled(status != 0);
    }
  }

  public void updateSizeText() {
    Long size = sizes.get(fragments.get(mViewPager.getCurrentItem()));
    if (size != null) {
      // The formatted size is inserted into the button_clean template.
      mButton.setText(String.format(getString(R.string.button_clean), SizeFormatter.formatSize(size)));
    }
  }

  private void toggleCheckAll(View view) {
    // Passes true only when the title's check status equals 2, and false for any other value.
    fragments.get(mViewPager.getCurrentItem()).setAllSelected(mTitle.getCheckStatus() == 2);
  }

  private void showCleanDialog(View view) {
    TipDialogFragment dialog = new TipDialogFragment();
    dialog.setMessage("清理后<font color=\"red\">无法恢复</font>哦")
      .setLeftText("取消")
      .setLeftClick(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      })
      .setRightText("清理")
      .setRightClick(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
          // After confirmation, the current controller is refreshed and then told to select all.
          fragments.get(mViewPager.getCurrentItem()).refresh();
          fragments.get(mViewPager.getCurrentItem()).selectAll();
        }
      }).show(getSupportFragmentManager(), "TipDialogFragment");
  }


  private void onDoubleClick(View view) {
    // Clears the selection of the current tab only.
    fragments.get(mViewPager.getCurrentItem()).clearSelection();
  }

  private void onBackClick(View view) {
    finish();
  }

  private void showCopyDialog(View view) {
    CopyTipDialogFragment dialog = new CopyTipDialogFragment();
    dialog.setRightClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        // The dialog is shown before export starts, so the progress callbacks find it already
        // built.
        showProgressDialog();
        exporter.exportSelected(fragments.get(mViewPager.getCurrentItem()).getItems());
      }
    }).show(getSupportFragmentManager(), "CopyTipDialogFragment");
  }

  private void openCopyDetail(View view) {
    CopyDetailActivity.start(this,type);
  }

  private void cancelExport(DialogInterface dialog, int which) {
    exporter.cancelExport();
  }


  //导出进度
  @Override
  public void updateProgress(int progress, int max) {
    // This relies on showProgressDialog having created the dialog before the presenter reports any
    // progress.
    progressDialog.setProgress(progress);
    progressDialog.setMax(max);
  }

  @Override
  public void onFinished() {
    // Dismiss is called only while the dialog is visible; the toast is shown either way.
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
