/*
 * Shows what a clean achieved: a scrolling screen with the cleaned size, a storage bar,
 * empty-folder and empty-file entries, and a RecyclerView of groups built from the CleanResult
 * singleton. initContent builds the items, then the adapter, then the LiveData observers, because
 * the handlers and observers read the lateinit groups and the Animation that initItems creates.
 * Each onResume, and each uninstall that is detected on return, runs loadDataAndRefresh. That call
 * re-sorts the apps, rebuilds displayItems in place, then updates the size texts and progress bar.
 * The adapter and the app group read displayItems and filteredAppList, and shareVisible decides
 * both the back button and how the back key behaves.
 */
package com.brilanor.supercleaner.module.result

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subscribers.DisposableSubscriber
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilanor.advert.AdvertFragment
import com.brilanor.supercleaner.base.util.ActivityNavigator
import com.brilanor.supercleaner.base.util.AnimUtil
import com.brilanor.supercleaner.base.util.ReportUtil
import com.brilanor.supercleaner.base.util.ShareUtil
import com.brilanor.supercleaner.base.util.PreferenceUtil
import com.brilanor.supercleaner.base.util.SizeFormatter
import com.brilanor.supercleaner.base.util.StatusBarUtil
import com.brilanor.supercleaner.base.util.ViewUtil
import com.brilanor.supercleaner.binding.DeepCleanBindingBase
import com.brilanor.supercleaner.clean.CleanResult
import com.brilanor.supercleaner.lib.rate.RateManager
import com.brilanor.supercleaner.module.BaseActivity
import com.brilanor.supercleaner.module.appma.AppCacheActivity
import com.brilanor.supercleaner.module.appma.AppInfo
import com.brilanor.supercleaner.module.appma.AppManagerActivity
import com.brilanor.supercleaner.module.appma.cache.AppCacheManager
import com.brilanor.supercleaner.module.detail.ResultDeepDetailActivity
import com.brilanor.supercleaner.module.emptyfile.EmptyFileActivity
import com.brilanor.supercleaner.module.emptyfile.data.EmptyJunkRepository
import com.brilanor.supercleaner.module.result.ResultCallbacks.CountListener
import com.brilanor.supercleaner.module.result.ResultCallbacks.FinishListener
import com.brilanor.supercleaner.module.result.entity.AppCleanGroup
import com.brilanor.supercleaner.module.result.entity.ResultGroup
import com.brilanor.supercleaner.module.result.entity.ResultSectionHeader
import com.brilanor.supercleaner.module.result.entity.StorageStatusItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.shere.easycleaner.R

/**
 * Implements CountListener through onCount, which hands the flag to the rate dialog.
 */
class ResultActivity : BaseActivity(), CountListener {

    private lateinit var binding: DeepCleanBindingBase
    /**
     * Index into filteredAppList of the app whose details page was opened, read back in
     * onActivityResult to remove that app.
     */
    private var selectedPosition: Int = 0
    /**
     * Installed package count taken just before the details page opens, compared against the count
     * on return.
     */
    private var installedBeforeDetail: Int = 0
    private lateinit var shareAdapter: ResultMultiAdapter
    private lateinit var sharePresenter: FinishListener
     /**
      * This same list object is assigned to appManagerItem.apps, so clearing and refilling it in
      * sortAndFilterApps changes what that group holds without reassigning anything.
      */
     private val filteredAppList: MutableList<AppInfo> = mutableListOf()
    /**
     * The list object comes from the CleanResult singleton, so sorting it and removing from it
     * here also changes the singleton's list.
     */
    private val appInfoList: MutableList<AppInfo> = CleanResult.getInstance().appManageItems

    /**
     * Backing list handed to the adapter once; it is only cleared and refilled, so the adapter's
     * reference stays valid across refreshes.
     */
    private val displayItems: MutableList<MultiItemEntity> = mutableListOf()
    private  lateinit var  systemCacheItem:ResultGroup
    private lateinit var deepCleanItems: MutableList<ResultGroup>
    private lateinit var storageStatusItem: StorageStatusItem
    /**
     * Cleaned size copied from CleanResult on each refresh, shown in both size texts and passed to
     * the storage item.
     */
    private var totalSize: Long = 0
    /**
     * One pulsing Animation instance, started on both the empty-folder and the empty-file buttons.
     */
    private lateinit var animation: Animation
    private val cleanResult: CleanResult = CleanResult.getInstance()
    private lateinit var appManagerItem: AppCleanGroup
    private lateinit var emptyFileItem: ResultGroup
    private lateinit var emptyFolderItem: ResultGroup

    /**
     * initItems must run first, since the later steps read its lateinit fields and sharePresenter
     * is only assigned there, so onFinish cannot move above it.
     */
    override fun initContent(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_result)
          StatusBarUtil.addColoredStatusBar(this,resources.getColor(R.color.colorPrimary))
        initItems()
        setupRecyclerView()
        observeEmptyCounts()
        sharePresenter.onFinish()
          supportFragmentManager.beginTransaction().replace(R.id.fragmentAd,AdvertFragment
        ()).commit()
    }

    private fun initItems() {
        sharePresenter = CleanFinishHandler(this)
        emptyFolderItem = ResultGroup(getString(R.string.empty_folder_manager),
                getString(R.string.empty_folder_manager_des),
                8,
                resources.getDrawable(R.mipmap.type_empty_folder))
        emptyFolderItem.description = "folder.json"
        emptyFileItem = ResultGroup(getString(R.string.empty_file_manager),
                getString(R.string.empty_file_manager_des),
                9,
                resources.getDrawable(R.mipmap.type_empty_file))
        emptyFileItem.description  = "document.json"
        storageStatusItem = StorageStatusItem()
        // Total space is read once here, while free space is read again on every refresh.
        storageStatusItem.totalSpace=Environment.getExternalStorageDirectory().getTotalSpace()
        appManagerItem = AppCleanGroup()
        appManagerItem.apps = filteredAppList
        deepCleanItems = mutableListOf()
        val first = ResultGroup(getString(R.string.picture),
                java.lang.String.format(getString(R.string.deep_clean_des), getString(R.string.picture)),
                1,
                resources.getDrawable(R.mipmap.type_picture))
        first.children = CleanResult.getInstance().pictureItems
        first.childGroups.add(CleanResult.getInstance().screenshots)
        first.childGroups.add(CleanResult.getInstance().cameraPictures)
        first.childGroups.add(CleanResult.getInstance().otherPictures)
        val second = ResultGroup(getString(R.string.audio),
                java.lang.String.format(getString(R.string.deep_clean_des), getString(R.string.audio)),
                2,
                resources.getDrawable(R.mipmap.type_audio))
        second.children = CleanResult.getInstance().audioItems
        second.childGroups.add(CleanResult.getInstance().audioFiles)

        val third = ResultGroup(getString(R.string.video),
                java.lang.String.format(getString(R.string.deep_clean_des), getString(R.string.video)),
                3,
                resources.getDrawable(R.mipmap.type_video))
        third.children = CleanResult.getInstance().videoItems
        third.childGroups.add(CleanResult.getInstance().videoFiles)
        val fourth = ResultGroup(getString(R.string.file),
                java.lang.String.format(getString(R.string.deep_clean_des), getString(R.string.file)),
                4,
                resources.getDrawable(R.mipmap.type_file))
        fourth.children = CleanResult.getInstance().fileItems
        // The order of these adds fixes the display order of the deep-clean groups: pictures,
        // audio, video, files.
        deepCleanItems.add(first)
        deepCleanItems.add(second)
        deepCleanItems.add(third)
        deepCleanItems.add(fourth)
        systemCacheItem = ResultGroup(getString(R.string.system_cash_manager),
                getString(R.string.system_cash_manager_des),
                10,
                resources.getDrawable(R.mipmap.type_system_cache))
        // Reverse mode plus infinite repeats make the scale pulse back and forth until
        // clearAnimation is called on the view.
        animation = AnimationUtils.loadAnimation(this@ResultActivity, R.anim.anim_scale)
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
    }


    /**
     * Each observer puts its button into one of three states: no paths (grey, no animation, inert
     * click), some paths not yet shared (green and pulsing), some paths already shared (normal
     * background). A click opens EmptyFileActivity only when ShareUtil.tryUnlockByShare returns
     * true, with 5 and 2 for folders.
     */
    private fun observeEmptyCounts() {
        EmptyJunkRepository.getInstance().getDirPaths().observe(this, Observer {
            if (it != null) {
                // The count is already interpolated into the template, so String.format gets no
                // arguments; three paths give "(3个)".
                emptyFolderItem.packageName = String.format("(${it.size}个)")
                binding.emptyFolder.item = emptyFolderItem
                if (it.size == 0) {
                    binding.emptyFolder.tvSeeJunkType.clearAnimation()
                    binding.emptyFolder.tvSeeJunkType.background=resources.getDrawable(R.drawable
                            .bg_bt_deep_detail_grey)
                    // The empty listener replaces any earlier one, so a list that drops to zero
                    // stops opening the screen.
                    binding.emptyFolder.root.setOnClickListener {  }
                }else{
                    if (!PreferenceUtil.getBoolean("has_shared_folder")){
                        // Checking for a running animation keeps each LiveData emission from
                        // restarting the pulse.
                        if (binding.emptyFolder.tvSeeJunkType.animation==null){
                            binding.emptyFolder.tvSeeJunkType.background = resources.getDrawable(R.drawable
                                    .bg_bt_deep_detail_green)
                            binding.emptyFolder.tvSeeJunkType.startAnimation(animation)

                        }
                    }else{
                        binding.emptyFolder.tvSeeJunkType.background = resources.getDrawable(R.drawable
                                .bg_bt_deep_detail)
                    }
                    binding.emptyFolder.root.setOnClickListener({
                        if (ShareUtil.tryUnlockByShare(this@ResultActivity,5)){
                            EmptyFileActivity.start(this@ResultActivity,2)
                        }
                    })
                }
            }
        })
        // The same three-state logic for files, using the "has_shared_file" key, unlock code 4 and
        // screen code 1.
        EmptyJunkRepository.getInstance().getFilePaths().observe(this, Observer {
            if (it != null) {
                emptyFileItem.packageName = String.format("(${it.size}个)")
                binding.emptyFile.item = emptyFileItem

                if (it.size ==0){
                    binding.emptyFile.tvSeeJunkType.clearAnimation()
                    binding.emptyFile.tvSeeJunkType.background=resources.getDrawable(R.drawable
                            .bg_bt_deep_detail_grey)
                    binding.emptyFile.root.setOnClickListener {  }
                }else{
                    if (!PreferenceUtil.getBoolean("has_shared_file")){
                       if (binding.emptyFile.tvSeeJunkType.animation==null){
                           binding.emptyFile.tvSeeJunkType.startAnimation(animation)
                           binding.emptyFile.tvSeeJunkType.background=resources.getDrawable(R.drawable
                                   .bg_bt_deep_detail_green)
                       }
                    }else{
                        binding.emptyFile.tvSeeJunkType.background=resources.getDrawable(R.drawable
                                .bg_bt_deep_detail)
                    }
                    binding.emptyFile.root.setOnClickListener({ v: View? ->
                        if (ShareUtil.tryUnlockByShare(this@ResultActivity,4)) {
                            EmptyFileActivity.start(this@ResultActivity,1)
                        }
                    })
                }
            }
        })
    }


    /**
     * Wires the back button, the adapter's click handlers and a footer, then starts tracking when
     * the empty sections scroll into view.
     */
    private fun setupRecyclerView() {
        binding.ivShareBack.setOnClickListener(View.OnClickListener {
            finish()
        })

         shareAdapter = ResultMultiAdapter(displayItems,object :ResultAppAdapter.UninstallListener{
             override fun onUninstall(position: Int) {
                 selectedPosition = position
                 installedBeforeDetail = packageManager.getInstalledPackages(0).size
                 // The position indexes filteredAppList and is saved, with the installed count, for
                 // the result that comes back with request code 1.
                 ActivityNavigator.openAppDetail(this@ResultActivity,filteredAppList[position].packageName
                 ,1)
             }
         })
        shareAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Ignores a tap whose position lies past the end of displayItems, which a rebuild
                // can shrink.
                if (displayItems.size <= position) {
                    return
                }

                val item = displayItems.get(position)
                if (item is ResultGroup) {
                       // Collapsed groups ignore taps; the system cache group becomes collapsed
                       // when AppCacheActivity returns result 2003.
                       if (!item.isExpanded){
                           return
                       }

                    // Count 6 opens the app manager, and count 10 opens the cache screen under
                    // request 2000. Any other group opens the detail screen with its count, but
                    // only when its total size is above zero.
                    when (item.count) {
                          6 -> startActivity(Intent(this@ResultActivity,
                              AppManagerActivity::class.java))
                        10 ->  this@ResultActivity.
                               startActivityForResult(Intent(this@ResultActivity,AppCacheActivity::class.java), 2000)
                        else ->
                            if (item.computeTotalSize() > 0) {
                                ResultDeepDetailActivity.start(this@ResultActivity,item.count)
                            }
                    }

                }
            }
        })
          shareAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
             // Only a ResultSectionHeader child starts a share; child clicks on any other row do
             // nothing.
             if (adapter!!.data[position] !is ResultSectionHeader){
                 return
             }
              ShareUtil.startShare(this@ResultActivity,2)
            }
        })
        // A blank footer whose 15 dp top and bottom padding leaves space under the last row.
        val footer = TextView(this)
        footer.setPadding(0, ViewUtil.dpToPx(15f),0,ViewUtil.dpToPx(15f))
        shareAdapter.addFooterView(footer)
        binding.rvDeep.setLayoutManager(LinearLayoutManager(this))
        // Scrolling is left to the outer scrollView, which the visibility check listens to.
        binding.rvDeep.setNestedScrollingEnabled(false)
        shareAdapter.bindToRecyclerView(binding.rvDeep)
        //取消自动滚动到footer底部的逻辑
        binding.rvDeep.setFocusable(false)
        // The first check runs after 500 ms, and after that on every scroll change of the outer
        // view.
        binding.scrollView.postDelayed({
            this.checkSectionsVisible()
            binding.scrollView.viewTreeObserver.addOnScrollChangedListener { checkSectionsVisible() }
        }, 500)
    }


    /**
     * Called from onResume and after a detected uninstall.
     */
    private fun loadDataAndRefresh() {
        // The list is rebuilt on the main thread, which the adapter reads it from, and the adapter
        // is notified after. No item is ever emitted, so only onComplete or onError runs.
        Flowable.create(FlowableOnSubscribe<Long> { subscriber ->
            sortAndFilterApps()
            // Sets the field, not the local of the same name inside sortAndFilterApps.
            totalSize = cleanResult.cleanedSize
            displayItems.clear()
            // The app group appears only while apps remain, deep-clean groups only when they hold
            // data, and the system cache group is always last.
            if (filteredAppList.size > 0) {
                displayItems.add(appManagerItem)
            }
            for (i in deepCleanItems.indices) {
                if (deepCleanItems[i].computeTotalSize() > 0) {
                    displayItems.add(deepCleanItems[i])
                }
            }
            displayItems.add(systemCacheItem)

            subscriber.onComplete()
        }, BackpressureStrategy.BUFFER).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposableSubscriber<Any>() {
            override fun onComplete() {
                shareAdapter.notifyDataSetChanged()
                // shareVisible also turns off double-back-to-exit, so a non-zero total shows the
                // back button and a single back closes the screen.
                shareVisible = cleanResult.totalSize > 0
                binding.ivShareBack.visibility = if(shareVisible) View.VISIBLE else View.GONE
                // The header title and the share text show the same formatted size.
                binding.tvSizeTitle.text = SizeFormatter.formatSize(totalSize)
                binding.tvSizeShare.text = SizeFormatter.formatSize(totalSize)
                // Free space is read again on each refresh, so deletions made elsewhere show up
                // here.
                storageStatusItem.setFreeSpace(Environment.getExternalStorageDirectory().freeSpace)
                storageStatusItem.setCleanedSize(totalSize)

                // Fills tv_des with the storage_status template, free space first and total space
                // second.
                findViewById<TextView>(R.id.tv_des)!!.text = String.format(getString(R.string.storage_status),
                        SizeFormatter.formatSize(storageStatusItem.getFreeSpace()),
                        SizeFormatter.formatSize(storageStatusItem.getTotalSpace()))

                AnimUtil.animateProgress(findViewById<ProgressBar>(R.id.pb_status),
                        storageStatusItem)
            }

            override fun onNext(t: Any) {}

            // Errors are only logged, so displayItems keeps whatever was rebuilt and the adapter
            // is not notified.
            override fun onError(t: Throwable) {
                t.printStackTrace()
            }
        })


    }

    //筛选应用
    private fun sortAndFilterApps() {
        // The comparator sorts by install time, earliest first, and the loops below keep that
        // order within each size band.
        appInfoList.sortWith(InstallTimeComparator())
        filteredAppList.clear()
        // This local shadows the totalSize field and sums every app, large or small, for the
        // group's size.
        var totalSize: Long = 0
        // apps of at least 15 MB come first, the smaller ones after them
        for (i in appInfoList.indices) {
            val size = appInfoList[i].getAppSize()
            totalSize += size
            // 15 * 1024 * 1024 is 15,728,640 bytes and fits in an Int. With A at 20 MB, B at 5 MB
            // and C at 30 MB in install order, the result is A, C, B and the group size is 55 MB.
            if (size >= 15 * 1024 * 1024) {
                filteredAppList.add(appInfoList[i])
            }
        }
        for (i in appInfoList.indices) {
            if (appInfoList[i].getAppSize() < 15 * 1024 * 1024) {
                filteredAppList.add(appInfoList[i])
            }
        }
        // The group size is the sum of all apps, not only the large ones.
        appManagerItem.setSize(totalSize)
    }


    /**
     * Passes the flag straight to RateManager.showRateDialog with this activity.
     */
    override fun onCount(flag: Int) {
        RateManager.showRateDialog(this, flag)
    }

    /**
     * shareVisible stays false until the first refresh, so double-back-to-exit holds until a
     * non-zero total is seen.
     */
    override fun isDoubleBackToExit(): Boolean {
        return !shareVisible
    }

      /**
       * Reports a one-time analytics event for each empty section the first time any part of it is
       * visible on screen. It runs once after the 500 ms delay and then on every scroll.
       */
      fun checkSectionsVisible() {
        val rect = Rect()
        binding.scrollView.getHitRect(rect)
        // Each flag latches once true, so every event fires at most once per activity instance.
        if (!shownEmptyFolder ) {
            if (binding.emptyFolder.root.getLocalVisibleRect(rect)) {
                shownEmptyFolder = true
                ReportUtil.onEvent("resultpage_emptyfolder_showjj")
            }
        }
          if (!shownEmptyFile){
              if (binding.emptyFile.root.getLocalVisibleRect(rect)){
                  shownEmptyFile=true
                  ReportUtil.onEvent("resultpage_emptyfile_showjj")
              }
          }
    }

    /**
     * A detected uninstall updates the cleaned total and both app lists. A return from the cache
     * screen with result 2003 collapses the system cache group.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 matches the openAppDetail call. The uninstall counts as done only when
        // the installed package count has dropped since the details page opened.
        if (requestCode == 1 && packageManager.getInstalledPackages(0).size < installedBeforeDetail) {
            // The app is removed from the filtered list, the shared list and the app cache. Its
            // size is added to cleanedSize, so the next refresh shows a larger total.
            val appInfo = filteredAppList.removeAt(selectedPosition)
            cleanResult.cleanedSize = cleanResult.cleanedSize + appInfo.getAppSize()
            appInfoList.remove(appInfo)
            AppCacheManager.removeAppInfo(appInfo.getPackageName(),this)
            // Lowering the cached total keeps it in step with the real package count.
            AppCacheManager.totalApps--
            loadDataAndRefresh()
        }
        // Collapsing the group makes the item click handler return early for it from now on.
        if (requestCode == 2000 && resultCode == 2003)
            systemCacheItem.isExpanded = false


          // The base class still gets every result after the handling above.
          super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Rebuilds the list on every resume and stops the pulse on any button whose share was
     * completed while the screen was away.
     */
    override fun onResume() {
        super.onResume()
        loadDataAndRefresh()
        // A share done elsewhere sets this flag, so a pulsing folder button is stopped and given
        // the normal background.
        if(PreferenceUtil.getBoolean("has_shared_folder")) {
            if (binding.emptyFolder.tvSeeJunkType.animation != null) {
                binding.emptyFolder.tvSeeJunkType.clearAnimation()
                binding.emptyFolder.tvSeeJunkType.background=resources.getDrawable(R.drawable.bg_bt_deep_detail
                )
            }
        }
        if(PreferenceUtil.getBoolean("has_shared_file")) {
            if (binding.emptyFile.tvSeeJunkType.animation != null) {
                binding.emptyFile.tvSeeJunkType.clearAnimation()
                binding.emptyFile.tvSeeJunkType.background=resources.getDrawable(R.drawable.bg_bt_deep_detail
                )
            }
        }
    }


    /**
     * Orders apps by ascending install time and returns 1, 0 or -1 rather than a difference, so
     * large Long times cannot overflow the Int result.
     */
    private class InstallTimeComparator : Comparator<AppInfo> {

        override fun compare(o1: AppInfo, o2: AppInfo): Int {
            return (if (o1.getInstallTime() > o2.getInstallTime()) 1 else if (o1.getInstallTime() == o2.getInstallTime()) 0 else -1)
        }
    }
    /**
     * These two flags start false and are set only in checkSectionsVisible.
     */
    private var shownEmptyFolder: Boolean = false
    private var shownEmptyFile: Boolean = false
    /**
     * Set on each refresh from CleanResult.totalSize; it is read by isDoubleBackToExit and decides
     * the back button's visibility.
     */
    private var shareVisible: Boolean = false

}
