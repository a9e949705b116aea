/*
 * Runs the home screen of the cleaner. It shows a collapsing app bar with the running total size,
 * a spinning fan, a bouncing ball and waves, and a RecyclerView of cleanup rows kept in
 * CleanResult's items list. The presenter created in initData calls back through the
 * HomeContract.HomeActions methods as scanning goes on: it reports size deltas, category apps and
 * files, and each callback updates list rows and the header. Two flags, junkScanDone and
 * appScanDone, are set by onSelectAll and onDeselectAll. finishScan does its work only once both
 * are true: it flushes buffered files, stops the animations and refreshes the clean button. Row
 * and checkbox clicks are ignored until junkScanDone is set, and the clean button opens
 * SweeperActivity only after both flags are set.
 */
package com.brilanor.supercleaner.module.home;

import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilanor.supercleaner.base.util.AnimUtil;
import com.brilanor.supercleaner.base.util.DialogUtil;
import com.brilanor.supercleaner.base.util.DisplayLauncher;
import com.brilanor.supercleaner.base.util.GradientUtil;
import com.brilanor.supercleaner.base.util.NetworkUtil;
import com.brilanor.supercleaner.base.util.PreferenceUtil;
import com.brilanor.supercleaner.base.util.ReportUtil;
import com.brilanor.supercleaner.base.util.ShareUtil;
import com.brilanor.supercleaner.base.util.SizeFormatter;
import com.brilanor.supercleaner.base.util.ToastUtil;
import com.brilanor.supercleaner.base.util.ViewUtil;
import com.brilanor.supercleaner.clean.CleanResult;
import com.brilanor.supercleaner.clean.entity.CategoryItem;
import com.brilanor.supercleaner.clean.entity.EmptyEntity;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.clean.entity.PackageGroup;
import com.brilanor.supercleaner.clean.entity.PackageItem;
import com.brilanor.supercleaner.clean.entity.SectionHeader;
import com.brilanor.supercleaner.clean.entity.SubGroup;
import com.brilanor.supercleaner.lib.rate.RateManager;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.module.detail.CarefulDetailActivity;
import com.brilanor.supercleaner.module.detail.DetailActivity;
import com.brilanor.supercleaner.module.export.CopyDetailActivity;
import com.brilanor.supercleaner.widget.CustomCheckBox;
import com.brilanor.supercleaner.widget.CustomItemAnimator;
import com.brilanor.supercleaner.widget.JunkView;
import com.brilanor.supercleaner.widget.TranslateImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.shere.easycleaner.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class HomeActivity extends BaseActivity implements HomeContract.HomeActions, NavigationView.OnNavigationItemSelectedListener {
    @BindView(R.id.toolbar_home)
    Toolbar mToolbarHome;//toolbar
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;//drawer
    @BindView(R.id.navigation_view)
    NavigationView mNavigationView;//navigation
    @BindView(R.id.appbar_layout_home)
    AppBarLayout mAppBarLayoutHome;//appbar
    @BindView(R.id.jv_home)
    JunkView mJunkView;//跳动小球
    @BindView(R.id.iv_wave1)
    TranslateImageView mWave1;//波浪1
    @BindView(R.id.iv_wave2)
    TranslateImageView mWave2;//波浪2
    @BindView(R.id.iv_wave3)
    TranslateImageView mWave3;//波浪3
    @BindView(R.id.iv_fun_home)
    ImageView mFun;//风扇
    @BindView(R.id.tv_home_size_suffix)
    TextView mTextViewSizeSuffix;//内存单位
    @BindView(R.id.iv_fun_bg_home)
    ImageView mFunBg;//风扇背景
    @BindView(R.id.recyclerview_home_result)
    RecyclerView mRecyclerView;//主要垃圾分类显示recyclerview
    @BindView(R.id.bt_home_bottom_clean)
    Button mButtonClean;//一键清理按钮
    @BindView(R.id.cl_home)
    CoordinatorLayout mCoordinatorLayout;//布局
    @BindView(R.id.collapsing_toolbar_layout_home)
    CollapsingToolbarLayout mCollapsingToolbarLayout;//toolabr layout
    @BindView(R.id.expand_title_app_name)
    TextView mTextViewTitle;//标题
    /**
     * Created in initData; onDestroy tells it to stop sweeping and then sets it to null.
     */
    private HomeContract.SweepCallback presenter;//presenter
    private HomeAdapter adapter;//适配器
    /**
     * Its items list is handed to HomeAdapter, and each insert into it here is paired with an
     * adapter notify call at the same position.
     */
    private CleanResult dataManager;//刷新和显示使用的数据集合
    /**
     * Set by onSelectAll. It gates both click handlers and decides whether toggleItem inserts a
     * file or buffers it in pendingApps.
     */
    private boolean junkScanDone;//扫描结束
    /**
     * Filled by toggleItem before junkScanDone is set, and drained and cleared by finishScan.
     */
    private List<FileItem> pendingApps;//扫描结束前暂存的文件
    /**
     * This field and canClean are written by computeTotals on a background thread and read in the
     * completion callback on the main thread.
     */
    private long totalSize;//选中项总大小
    private boolean canClean;//是否可清理
    /**
     * Incremented in isSelectable for each file that doesn't join the group at position 1, and
     * saved under "special_count" by onSelectAll.
     */
    private int specialCount;//特殊项计数
    private MenuItem versionMenuItem;//nav版本号的显示MenuItem
    private String newVersionText;//版本号的显示文字
    private AlertDialog updateDialog;//更新提示dialog
    /**
     * Lets isSelectable redraw rows 0 and 1 at most once per 10 ms while files arrive quickly.
     */
    private long lastNotifyTime;//最近列表数据更新时间
    /**
     * Makes addSpecialItems run once, on the first isSelectable call.
     */
    private boolean extraItemsAdded;//是否已添加顶部分组
    /**
     * Set by updateHeader. onSizeChanged skips the header redraw while less than 10 ms have passed
     * since this time.
     */
    private long lastRefreshTime;//最近一次刷新时间
    private boolean appScanDone;//附加扫描结束

    /**
     * Posted from startScanAnimations, so it runs after the current main-thread work. Waves 2 and
     * 3 take the arguments (1, -1) and wave 1 takes the reverse pair.
     */
    private void startWave2Animation() {
        mWave2.startTranslateAnimation(1, -1);
    }

    private void startWave1Animation() {
        mWave1.startTranslateAnimation(-1, 1);
    }

    /**
     * Orders two PackageItems by label with the given Collator. onTabChanged uses it to sort a
     * category's apps.
     */
    private static int compareItemNames(Collator collator, PackageItem first, PackageItem second) {
        return collator.compare(first.label, second.label);
    }

    /**
     * Runs on every app bar offset change. The offset i goes from 0 down to minus the total scroll
     * range, so f grows from 0 to 1. Example: a range of 300 and i = -150 give f = 0.5, so the fan
     * is at alpha 0.5 and the size label sits halfway between its expanded and collapsed
     * positions.
     */
    private void updateTitleOnScroll(
            float distanceLeft,
            float left,
            float distanceTop,
            float top,
            AppBarLayout appBarLayout,
            int i
    ) {
        float f = Math.abs((float) i / mAppBarLayoutHome.getTotalScrollRange()); //偏移比例取绝对值
        // The title fades three times as fast as the fan, so it reaches alpha 0 once a third of
        // the range has been scrolled.
        mTextViewTitle.setAlpha(1 - 3 * f);
        mFun.setAlpha(1 - f);
        mFunBg.setAlpha(1 - f);
        // offsetLeftAndRight and offsetTopAndBottom take a delta, so the label's current left or
        // top is subtracted from the target. The label therefore lands exactly on left +
        // distanceLeft * f.
        mTextViewSizeSuffix.offsetLeftAndRight((int) (left + distanceLeft * f - mTextViewSizeSuffix.getLeft()));
        mTextViewSizeSuffix.offsetTopAndBottom((int) (top + distanceTop * f - mTextViewSizeSuffix.getTop()));
    }

    /**
     * Negative-button handler of the update dialog.
     */
    private static void cancelDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /**
     * Before both scans end, a click only calls setSweeping(true) on the presenter. Afterwards the
     * button is disabled so repeat clicks can't start the sweep screen again, until a later
     * refreshCleanButton re-enables it.
     */
    private void onCleanClick(View view) {
        if (junkScanDone && appScanDone) {
            mButtonClean.setEnabled(false);
            presenter.onSweepResumed();
            startActivity(new Intent(this, SweeperActivity.class));
        } else {
            presenter.setSweeping(true);
        }
    }

    /**
     * Lets a tap anywhere on the dialog row toggle the checkbox, which then fires the preference
     * listener.
     */
    private static void clickCheckBox(CheckBox checkBox, View view) {
        checkBox.performClick();
    }

    /**
     * Saves the box state on every change; addEntry reads the same key.
     */
    private static void saveUpdateDialogPref(CompoundButton compoundButton, boolean isChecked) {
        PreferenceUtil.putBoolean("no_longer_show_update_dialog", isChecked);
    }

    /**
     * Handles checkbox taps. The tapped view is a CustomCheckBox, and its getCheckStatus value
     * becomes the selection of the row at i. As the casts show, view types 1 to 4 are
     * SectionHeader, CategoryItem, PackageGroup and SubGroup. Each case redraws only the rows that
     * show the change; then all headers and the button total are refreshed.
     */
    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (!junkScanDone) return;
        MultiItemEntity multiItemEntity = dataManager.items.get(i);
        switch (multiItemEntity.getItemType()) {
            case 1:
                SectionHeader header = (SectionHeader) multiItemEntity;
                header.setSelection(((CustomCheckBox) view).getCheckStatus());
                // A header change redraws every row, unlike the narrower refreshes in the other
                // cases.
                adapter.notifyDataSetChanged();
                break;
            case 2:
                CategoryItem item = (CategoryItem) multiItemEntity;
                item.setSelection(((CustomCheckBox) view).getCheckStatus());//getCheckStatus获得当前checkbox状态
                break;
            case 3:
                PackageGroup group = (PackageGroup) multiItemEntity;
                group.setSelection(((CustomCheckBox) view).getCheckStatus());
                if (group.isExpanded()) {
                    // An expanded group's sub-items fill the rows right after it, positions i+1
                    // through i+size, so those rows are redrawn to show the new state.
                    adapter.notifyItemRangeChanged(i + 1, group.getSubItems().size());
                }
                break;
            case 4:
                SubGroup subGroup = (SubGroup) multiItemEntity;
                subGroup.setSelection(((CustomCheckBox) view).getCheckStatus());
                // The sub-group's own group, the first PackageGroup above it, is refreshed so that
                // its box follows the new selection.
                int parent = i - 1;
                while (!(dataManager.items.get(parent) instanceof PackageGroup))
                    parent--;
                adapter.notifyItemChanged(parent);
                break;
        }
        refreshFunItems();
        // True only for user checkbox changes. Then selecting a careful sub-group can bring up the
        // careful warning.
        refreshCleanButton(true);

    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one falls back to the market. The
     * dialog is dismissed in both cases.
     */
    private void onUpdateClick(String downloadLink, DialogInterface dialogInterface, int i) {
        if (!TextUtils.isEmpty(downloadLink)) {
            RateManager.openUrl(this, downloadLink);
        } else {
            RateManager.launchMarket();
        }
        dialogInterface.dismiss();
    }

    /**
     * Each call starts a new subscription. The totals are summed on a fresh thread and the results
     * are delivered on the main thread, in the order they were emitted.
     */
    private void refreshCleanButton(boolean warnCareful) {
        // The computeTotals emitter writes totalSize and canClean. The completion callback reads
        // them to set the button, and each emitted value shows the careful warning.
        Flowable.create(emitter -> computeTotals(warnCareful, emitter), BackpressureStrategy.BUFFER)//创建回调
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSubscriber<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // An error is only printed, and the button keeps its earlier state and
                        // text.
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        //设置按钮是否可点击(无则为false)
                        mButtonClean.setEnabled(canClean);
                        //刷新按钮文字
                        String str = String.format(getString(R.string.button_clean), SizeFormatter.formatSize(totalSize));
                        mButtonClean.setText(str);
                    }

                    @Override
                    public void onNext(Object o) {
                        DialogUtil.showCarefulDialog(HomeActivity.this);
                    }
                });
    }

    /**
     * Walks every row. A CategoryItem adds its selected size; a PackageGroup adds the selected
     * size of each child SubGroup. Example: a category selecting 2 MB and a group whose two
     * children select 1 MB and 0 give a totalSize of 3 MB. canClean turns true at the first
     * category or group whose selection state isn't 0. A group's state is checked only inside its
     * child loop, so a group with no children never sets it.
     */
    private void computeTotals(boolean warnCareful, FlowableEmitter<Object> emitter) {
        // Both fields are reset at the start of each pass, so nothing carries over from an earlier
        // call.
        totalSize = 0;
        canClean = false;
        for (MultiItemEntity entity : dataManager.items) {//遍历所有条目进行筛选
            if (entity instanceof CategoryItem) {
                totalSize = totalSize + ((CategoryItem) entity).getSelectedSize();
                if (!canClean) {
                    if (((CategoryItem) entity).getSelectionState() != 0) {
                        canClean = true;
                    }
                }
            }
            if (entity instanceof PackageGroup) {
                PackageGroup packageGroup = (PackageGroup) entity;
                for (SubGroup subGroup : packageGroup.children) {//子项大小
                    totalSize += subGroup.getSelectedSize();
                    if (!canClean) {
                        if (packageGroup.getSelectionState() != 0) {
                            canClean = true;
                        }
                    }
                    // When warnCareful is true, one value is emitted for each careful sub-group
                    // with a non-zero selection state. When it is false, nothing is emitted and only
                    // completion runs.
                    if (warnCareful) {
                        if (subGroup.careful && subGroup.getSelectionState() != 0) {
                            emitter.onNext(0L);
                        }
                    }
                }
            }
        }
        // Completion comes after every emission, so any careful warnings are shown before the
        // button text changes.
        emitter.onComplete();
    }

    /**
     * adapter的点击事件设置
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Acts on the adapter's view type. A category row with a size above 0 opens
        // DetailActivity. A group row toggles its expansion in place. A sub-group row opens
        // CarefulDetailActivity when careful and DetailActivity otherwise. Any other type does
        // nothing. The list position i is passed to the detail screen.
        if (!junkScanDone) return;
        switch (adapter.getItemViewType(i)) {
            case 2:
                CategoryItem item = (CategoryItem) adapter.getItem(i);
                if (item.getSize() <= 0) {//大小为0时不打开
                    return;
                }
                break;
            case 3:
                PackageGroup group = (PackageGroup) adapter.getItem(i);
                // isExpanded still holds the old state here, so the arrow is marked selected just
                // when the group is about to expand.
                view.findViewById(R.id.iv_expanded).setSelected(!group.isExpanded());
                if (group.isExpanded()) {
                    view.findViewById(R.id.iv_grey_expanded).setVisibility(View.GONE);//隐藏view
                    adapter.collapse(i, false);
                } else {
                    view.findViewById(R.id.iv_grey_expanded).setVisibility(View.VISIBLE);
                    adapter.expand(i);//打开类别
                }
                return;
            case 4:
                if (((SubGroup) adapter.getItem(i)).careful) {
                    CarefulDetailActivity.start(this, i);
                    return;
                }
                break;
            default:
                return;
        }
        DetailActivity.start(this, i);//跳转详细页面

    }

    /**
     * 主页初始化操作
     */
    private void initHome() {
        // The order matters. initData creates the presenter and fetches dataManager, which the
        // later steps read. startScanAnimations, which calls presenter.onSweepStart, runs last,
        // after the adapter that the callbacks update has been built.
        initData();
        initToolbarAndDrawer();
        initRecyclerView();
        setCleanClickListener();
        startScanAnimations();
    }

    /**
     * @function 数据集合初始化
     */
    private void initData() {
        presenter = new HomePresenter(this);//prensenter
        pendingApps = new ArrayList<>();
        // loadDefaultItems resets this object's items before adding the starting rows.
        dataManager = CleanResult.getInstance();
    }

    /**
     * @function 初始化toolbar和drawer
     */
    private void initToolbarAndDrawer() {
        setSupportActionBar(mToolbarHome);
        // The background gradient is built from the total size; updateHeader rebuilds it as the
        // total changes.
        mAppBarLayoutHome.setBackground(GradientUtil.createGradientBackground(dataManager.totalSize));//appbar背景
        //绑定drawer和toolbar
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbarHome, R.string.open_drawer, R.string.close_drawer);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        mDrawerToggle.syncState();
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        Menu mNavigationMenu = mNavigationView.getMenu();
        versionMenuItem = mNavigationMenu.findItem(R.id.nav_version_name);
        versionMenuItem.setTitle("  V 1.3.8");
        // A null tint list keeps the menu icons in their own colours.
        mNavigationView.setItemIconTintList(null);
        mNavigationView.setNavigationItemSelectedListener(this);

        // The first child of NavigationView is cast to NavigationMenuView to hide its scrollbar.
        // getChildAt returns null when there is no child at that index, hence the check.
        NavigationMenuView mNavigationMenuView = (NavigationMenuView) mNavigationView.getChildAt(0);
        if (mNavigationMenuView != null) {
            mNavigationMenuView.setVerticalScrollBarEnabled(false);
        }
        // Posted so the label's position is read after layout. Before layout, getTop and getLeft
        // return 0.
        mTextViewSizeSuffix.post(() -> initCollapsingOffset());//收缩时文字的偏移量
    }

    /**
     * 初始化滑动appbar偏移量
     */
    private void initCollapsingOffset() {
        // Takes the label's expanded position once, and computes the distance to its collapsed
        // position from dimension resources. Example: an expanded left of 40 and a collapsed left
        // of 100 give distanceLeft = 60, so at f = 0.5 the label sits at 70. The listener keeps
        // these four captured values, so later layout changes to the label are not seen.
        Resources resources = getResources();
        float textTop = mTextViewSizeSuffix.getTop();
        float textLeft = mTextViewSizeSuffix.getLeft();
        float textTopObs = resources.getDimension(R.dimen.toolbar_app_suffix_margit_top_collapse);
        float textLeftObs = resources.getDimension(R.dimen.toolbar_app_suffix_margit_left_collapse);
        float distanceTop = textTopObs - textTop;
        float distanceLeft = textLeftObs - textLeft;

        mAppBarLayoutHome.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i)
                -> updateTitleOnScroll(distanceLeft, textLeft, distanceTop, textTop, appBarLayout, i));
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        // The default rows go into the list before the adapter is created from it.
        loadDefaultItems();//初始化adapter数据集合

        // Orientation 1 is LinearLayoutManager.VERTICAL.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        CustomItemAnimator customItemAnimator = new CustomItemAnimator();
        // With change animations off, the frequent notifyItemChanged calls made during scanning
        // redraw rows without cross-fading them.
        customItemAnimator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(customItemAnimator);

        adapter = new HomeAdapter(dataManager.items);
        adapter.setOnItemClickListener((baseQuickAdapter, v, i) -> onItemClick(baseQuickAdapter, v, i));
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> onItemChildClick(baseQuickAdapter, view, i));
        adapter.bindToRecyclerView(mRecyclerView);

        //底部留白
        View footerView = new View(this);
        // A blank 70 dp footer adds empty space below the last row.
        footerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtil.dpToPx(70.0F)));
        adapter.addFooterView(footerView);
    }

    /**
     * @function 刷新全部sectionHeader
     */
    private void refreshFunItems() {
        // Header rows can sit at more than one position, since addSpecialItems puts a second one
        // at the top, so every position is checked.
        for (int k = 0; k < adapter.getData().size(); k++) {
            if (adapter.getData().get(k) instanceof SectionHeader) {
                adapter.notifyItemChanged(k);
            }
        }
    }

    /**
     * 主页默认类别
     */
    private void loadDefaultItems() {
        // Builds the fixed starting layout: position 0 is a SectionHeader, positions 1 to 4 are
        // four CategoryItems and position 5 is an EmptyEntity. onGroupAdded and onTabChanged
        // address categories by these positions.
        dataManager.reset();
        dataManager.items.add(new SectionHeader(1));
        dataManager.items.add(new CategoryItem(getString(R.string.system_cache), getResources().getDrawable(R.mipmap.other_item_cache)));
        dataManager.items.add(new CategoryItem(getString(R.string.unloading), getResources().getDrawable(R.mipmap.other_item_unloading)));
        dataManager.items.add(new CategoryItem(getString(R.string.garbage_pack), getResources().getDrawable(R.mipmap.other_item_app)));
        dataManager.items.add(new CategoryItem(getString(R.string.clean_memory), getResources().getDrawable(R.mipmap.other_item_memory)));
        dataManager.items.add(new EmptyEntity());
    }

    /**
     * Inserts a second SectionHeader at 0 and an EmptyEntity at 1, which pushes the default rows
     * down by two. Groups that isSelectable or toggleItem insert at position 1 then sit between
     * this header and the empty row.
     */
    private void addSpecialItems() {
        extraItemsAdded = true;
        dataManager.items.add(0, new SectionHeader(2));
        dataManager.items.add(1, new EmptyEntity());
        adapter.notifyItemInserted(0);
        adapter.notifyItemInserted(1);
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * 设置主一键清理按钮点击事件
     */
    private void setCleanClickListener() {
        mButtonClean.setOnClickListener(view -> onCleanClick(view));
    }

    /**
     * 开始启动跳动小球，风扇和波浪
     */
    private void startScanAnimations() {
        // The presenter is started first. finishScan later stops the fan, the ball and the waves
        // started here.
        presenter.onSweepStart();
        AnimUtil.startRotation(mFun);//风扇
        mJunkView.start();
        mWave1.post(() -> startWave1Animation());
        mWave2.post(() -> startWave2Animation());
        mWave3.post(() -> startWave3Animation());

    }

    /**
     * @function 更新标题和背景
     */
    private void updateHeader() {
        // Recording the time lets onSizeChanged skip redraws that come within 10 ms of this one.
        lastRefreshTime = System.currentTimeMillis();

        /**更新value显示*/
        SizeFormatter.FormattedSize size = SizeFormatter.formatSizeParts(dataManager.totalSize);
        // The number goes into the collapsing title and the unit into the separate label that
        // updateTitleOnScroll moves.
        mCollapsingToolbarLayout.setTitle(size.value);
        mTextViewSizeSuffix.setText(size.unit);

        /**更新背景*/
        mAppBarLayoutHome.setBackground(GradientUtil.createGradientBackground(dataManager.totalSize));
    }

    /**
     * 扫描完成处理
     */
    private void finishScan() {
        // Called from both onSelectAll and onDeselectAll. The body runs only on a call made while
        // both flags are set, which is the second of the two if each runs once.
        if (junkScanDone && appScanDone) {
            // Buffered files go through toggleItem, as files arriving after the junk scan do.
            for (FileItem fileItem : pendingApps) {
                toggleItem(fileItem);
            }
            // Cleared so a later finishScan call can't add the same files again.
            pendingApps.clear();

            // Marks the topmost group careful once scanning ends.
            MultiItemEntity entity1 = dataManager.items.get(1);
            if (entity1 instanceof PackageGroup) {
                ((PackageGroup) entity1).careful = true;
                adapter.notifyItemChanged(1);
            }

            MultiItemEntity itemEntity = dataManager.items.get(0);
            if (itemEntity instanceof SectionHeader) {
                ((SectionHeader) itemEntity).expanded = true;
                adapter.notifyItemChanged(0);
            }

            // Stops the fan, the ball and the waves started in startScanAnimations.
            AnimUtil.stopRotation(mFun);
            mJunkView.stop();
            /**关闭波浪动画*/
            mWave1.endTranslateAnimation();
            mWave2.endTranslateAnimation();
            mWave3.endTranslateAnimation();
            // False, so finishing a scan never raises the careful warning.
            refreshCleanButton(false);//刷新按钮
            /**列表顶部显示*/
            mRecyclerView.scrollToPosition(0);
            /**更新标题信息*/
            updateHeader();

        }
    }

    private void startWave3Animation() {
        mWave3.startTranslateAnimation(1, -1);
    }


    /**
     * Adds the reported delta to the total on every call, but redraws the header only when more
     * than 10 ms have passed since the last redraw. Example: calls at 0, 5 and 12 ms after a
     * redraw skip the first two and redraw at 12. finishScan and onResume call updateHeader
     * without this check, so the final total is shown.
     */
    @Override
    public void onSizeChanged(long size) {
        dataManager.totalSize += size;
        if (System.currentTimeMillis() - lastRefreshTime > 10) {
            updateHeader();//更新标题和背景
        }

    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        initHome();
    }

    @Override
    public void onGroupAdded(PackageItem packageItem) {
        // The item's type is used as a list position, and the row there is changed only if it is a
        // CategoryItem. Type 2 goes through addApp; other types append to apps directly. Row 0 is
        // redrawn as well.
        int type = packageItem.type;
        MultiItemEntity entity = dataManager.items.get(type);
        if (entity instanceof CategoryItem) {
            if (type == 2) {
                ((CategoryItem) entity).addApp(packageItem);
            } else {
                ((CategoryItem) entity).apps.add(packageItem);
            }
        }
        adapter.notifyItemChanged(type);
        adapter.notifyItemChanged(0);
    }

    @Override
    public void addEntry(String versionName, String versionCode, String updateUrl, boolean shouldShowUpdateDialog) {
        // The drawer's version item always gets the new title, even when no dialog follows.
        newVersionText = getString(R.string.new_version) + versionName;
        if (versionMenuItem != null) {
            versionMenuItem.setTitle(newVersionText);
        }
        // The dialog is skipped when the caller didn't ask for it and this stored flag is true.
        boolean shouldShow = PreferenceUtil.getBoolean("no_longer_show_update_dialog");
        if (!shouldShowUpdateDialog && shouldShow) {//未要求显示且已选择不再显示
            return;
        }
        newVersionText = getString(R.string.new_version) + versionName;
        // Stops a second dialog from stacking on one already shown, for example when the drawer
        // item calls this again.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        View dialog = View.inflate(this, R.layout.update_dialog, null);
        TextView mTextView = dialog.findViewById(R.id.title_dialog_update);
        LinearLayout linearlayout = dialog.findViewById(R.id.ll_dialog_update);
        CheckBox checkBox = dialog.findViewById(R.id.checkbox_dialog_update);//是否显示
        linearlayout.setOnClickListener(view -> clickCheckBox(checkBox, view));
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked)//取消是否显示dialog
                -> saveUpdateDialogPref(compoundButton, isChecked));
        // Literal backslash-n pairs in the text are turned into real line breaks.
        mTextView.setText(versionCode.replace("\\n", "\n"));
        updateDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.new_version)
                        + versionName)
                .setView(dialog)
                .setPositiveButton(R.string.update, (dialogInterface, i)
                        -> onUpdateClick(updateUrl, dialogInterface, i))
                .setNegativeButton(R.string.ignore, (dialogInterface, i)
                        -> cancelDialog(dialogInterface, i))
                .create();
        updateDialog.show();

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // position starts at 100. Display entries change it to 101, 102 or 103, and entries
        // handled right here set it to -1. openDisplay is called with it in every case, after
        // which the drawer closes.
        int position = 100;
        switch (menuItem.getItemId()) {
            case R.id.nav_contact_us:
                position = 101;
                break;
            case R.id.nav_terms_and_privacy_policy:
                position = 102;
                break;
            case R.id.nav_export:
                position = -1;
                CopyDetailActivity.start(this, position);
                break;
            case R.id.ux_improvement:
                position = 103;
                break;
            case R.id.nav_share:
                position = -1;
                ShareUtil.startShare(this, 3);
                break;
            case R.id.nav_rate:
                position = -1;
                RateManager.showRateDialog(this, 3);
                break;
            case R.id.nav_version_name:
                // A new version is offered only when the stored "version_code" is above 1309;
                // otherwise a short toast is shown.
                if (1309 < PreferenceUtil.getInt("version_code")) {
                    String versionName = PreferenceUtil.getString("version_name");
                    String versionCode = PreferenceUtil.getString("update_log");
                    String updateUrl = PreferenceUtil.getString("download_link");
                    menuItem.setTitle(getString(R.string.new_version) + versionName);
                    // true makes the dialog show even when the not-again preference is set.
                    addEntry(versionName, versionCode, updateUrl, true);
                    position = -1;
                } else {
                    position = -1;
                    // Duration 0 equals Toast.LENGTH_SHORT.
                    Toast.makeText(this, R.string.latest_version, 0).show();
                }
                break;
            case R.id.nav_update:
                position = -1;
                if (NetworkUtil.isNetworkAvailable()) {
                    RateManager.launchMarket();
                } else {
                    ToastUtil.showText(R.string.network_unavailable);
                }
                break;
        }
        DisplayLauncher.openDisplay(this, position);
        ReportUtil.onEvent(getClass().getName());
        mDrawerLayout.closeDrawers();
        return true;
    }

    @Override
    public boolean isSelectable(FileItem fileItem) {
        // Called for each file during scanning. It returns true only when the file matches the
        // package of the group at position 1 and was added to it. Otherwise any group at position
        // 1 is marked careful, and a new group built from the file is inserted above it. Example:
        // files from packages A, A and B give an A group with two files, then a B group above it,
        // with A marked careful.
        if (!extraItemsAdded) {
            addSpecialItems();
        }
        MultiItemEntity entity = dataManager.items.get(1);
        if (entity instanceof PackageGroup) {
            PackageGroup group = (PackageGroup) entity;
            if (TextUtils.equals(group.packageName, fileItem.packageName)) {
                group.addFile(fileItem);
                // Files still join the group on every call; only the row redraws are throttled to
                // one per 10 ms.
                if (System.currentTimeMillis() - lastNotifyTime > 10) {
                    lastNotifyTime = System.currentTimeMillis();

                    adapter.notifyItemChanged(1);
                    adapter.notifyItemChanged(0);
                }
                return true;
            } else {
                group.careful = true;
                adapter.notifyItemChanged(1);
            }
        }
        // Counted before the null check, so a file that PackageGroup.create rejects is still
        // counted.
        specialCount++;
        PackageGroup packageGroup = PackageGroup.create(fileItem);
        // A null group adds no row and the method returns false.
        if (packageGroup == null)
            return false;
        dataManager.items.add(1, packageGroup);
        adapter.notifyItemInserted(1);
        adapter.notifyItemChanged(0);
        return false;
    }

    @Override
    public void toggleItem(FileItem fileItem) {
        // After junkScanDone, a file joins the top group only when that group's package name
        // equals the fixed name here. Any other top group gets a new group inserted above it, and
        // nothing happens when position 1 isn't a PackageGroup. Each file that is added also adds
        // its size to the header total through onSizeChanged.
        if (junkScanDone) {
            MultiItemEntity entity = dataManager.items.get(1);
            if (entity instanceof PackageGroup) {
                PackageGroup group = (PackageGroup) entity;
                if (group.packageName.equals("com.tencent.mm")) {
                    group.addFile(fileItem);
                    onSizeChanged(fileItem.size);
                    adapter.notifyItemChanged(0);
                    adapter.notifyItemChanged(1);
                } else {
                    PackageGroup packageGroup = PackageGroup.create(fileItem);
                    // When no group can be built, the file is dropped and its size isn't counted.
                    if (packageGroup == null)
                        return;
                    dataManager.items.add(1, packageGroup);
                    onSizeChanged(fileItem.size);
                    adapter.notifyItemInserted(1);
                    adapter.notifyItemChanged(0);
                }
            }
        } else {//扫描结束前先暂存
            pendingApps.add(fileItem);
        }
    }

    @Override
    public void onTabChanged(int i) {
        // Marks the category at position i as checked and redraws it.
        MultiItemEntity entity = dataManager.items.get(i);

        if (entity instanceof CategoryItem) {
            CategoryItem item = (CategoryItem) entity;
            item.checked = true;
            // Only position 3 is sorted. Its apps are ordered by label with a Collator for
            // Locale.CHINA, so the order follows that locale's collation rules and not plain
            // string order.
            if (i == 3) {//排序
                Collator instance = Collator.getInstance(Locale.CHINA);
                Collections.sort(item.apps, (packageItem, pkgItem)
                        -> compareItemNames(instance, packageItem, pkgItem));
            }
        }
        adapter.notifyItemChanged(i);
    }

    @Override
    public void onCleanClicked() {
        // Expands the top header and then pauses the presenter's sweep.
        MultiItemEntity item = dataManager.items.get(0);
        if (item instanceof SectionHeader) {
            ((SectionHeader) item).expanded = true;
            adapter.notifyItemChanged(0);
        }
        presenter.onSweepPaused();
    }

    @Override
    public void onSelectAll() {
        // specialCount is saved before finishScan, so the stored value covers every file counted
        // up to this point.
        junkScanDone = true;
        PreferenceUtil.putInt("special_count", specialCount);
        finishScan();
    }

    @Override
    public void onDeselectAll() {
        // Sets the second flag, then finishScan runs its work if the first is already set.
        appScanDone = true;
        finishScan();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes the cleanup run at most once, and skips it if initData never ran.
        if (presenter != null) {
            presenter.setSweeping(false);
            presenter = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home button opens the start drawer, or closes it if it is already open.
        if (menuItem.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            } else {
                mDrawerLayout.openDrawer(Gravity.START);
            }
            return true;
        } else if (menuItem.getItemId() == R.id.menu_share) {
            ShareUtil.startShare(this, 1);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws every row each time the screen comes back to the front.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The button is refreshed only after both scans are done, and with b false, so resuming
        // never shows the careful warning.
        if (junkScanDone && appScanDone) {
            refreshCleanButton(false);
        }
        // The fallback comes before updateHeader, which reads dataManager.totalSize.
        if (dataManager == null) {
            dataManager = CleanResult.getInstance();
        }
        updateHeader();
    }
}
