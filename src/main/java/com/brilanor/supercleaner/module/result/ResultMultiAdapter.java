/*
 * Binds a mixed list in which each entry's item type picks its layout: storage status, an app
 * group, or a deep-clean group. convert casts every item to MultiItemEntity and passes it to
 * convertItem, which switches on the type and casts to the matching entity class. Each app group
 * gets a nested list backed by a new ResultAppAdapter that shares this adapter's uninstall
 * listener, so taps on those rows reach the same callback. An item whose type matches none of the
 * three cases is left unbound.
 */
package com.brilanor.supercleaner.module.result;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;

import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.base.util.AnimUtil;
import com.brilanor.supercleaner.base.util.SizeFormatter;
import com.brilanor.supercleaner.module.appma.AppManagerActivity;
import com.brilanor.supercleaner.module.result.entity.AppCleanGroup;
import com.brilanor.supercleaner.module.result.entity.ResultGroup;
import com.brilanor.supercleaner.module.result.entity.StorageStatusItem;
import com.brilanor.supercleaner.widget.ExpandedListView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.shere.easycleaner.R;

import java.util.List;

public class ResultMultiAdapter extends BaseMultiItemQuickAdapter {

	/**
	 * Passed to every ResultAppAdapter built in the APP case.
	 */
	private ResultAppAdapter.UninstallListener listener;

	public final static int STORAGE = 1;
	public final static int APP = 2;
	public final static int DEEP = 3;

	public ResultMultiAdapter(List<MultiItemEntity> data, ResultAppAdapter.UninstallListener listener) {
		super(data);
		// Each type constant is paired with its layout here, and this pairing decides which layout
		// items of that type are bound into.
		addItemType(STORAGE, R.layout.item_storage_status);
		addItemType(APP, R.layout.item_app_manager);
		addItemType(DEEP, R.layout.item_deep);
		this.listener = listener;
	}

	private void openAppManager(View v) {
		mContext.startActivity(new Intent(mContext, AppManagerActivity.class));
	}

	protected void convertItem(BaseViewHolder baseViewHolder, MultiItemEntity object) {
		Resources res = CleanApplication.getInstance().getResources();
		switch (object.getItemType()) {
			case ResultMultiAdapter.STORAGE:
				StorageStatusItem item = (StorageStatusItem)object;
				// Fills the format string with formatted free space and total space, in that
				// order.
				baseViewHolder.setText(R.id.tv_des, String.format(res.getString(R.string.storage_status),
						SizeFormatter.formatSize(item.getFreeSpace()), SizeFormatter.formatSize(item.getTotalSpace())));
				ProgressBar rudeProgressBar = baseViewHolder.getView(R.id.pb_status);
				AnimUtil.animateProgress(rudeProgressBar, item);
				break;
			case ResultMultiAdapter.APP:
				AppCleanGroup appCleanGroup = (AppCleanGroup)object;

				// The size is shown in full-width parentheses, and the count goes through
				// Html.fromHtml so any markup in the app_manager string is rendered.
				baseViewHolder.setText(R.id.tv_app_size, "（" + SizeFormatter.formatSize(appCleanGroup.getSize()) + "）")
						.setText(R.id.tv_app_count, Html.fromHtml(String.format(res.getString(R.string.app_manager),
								String.valueOf(appCleanGroup.getApps().size()))));

				ExpandedListView listView = baseViewHolder.getView(R.id.lv_app_list);
				// A new inner adapter is built on each bind, and it shows at most four of the
				// group's apps.
				listView.setAdapter(new ResultAppAdapter(appCleanGroup.getApps(), listener));

				baseViewHolder.getView(R.id.tv_uninstall_more).setOnClickListener(this::openAppManager);

				break;
			case ResultMultiAdapter.DEEP:
				ResultGroup resultItem = (ResultGroup) object;
				// Computed once, then used both for the size label and for choosing the button
				// background.
				long size = resultItem.computeTotalSize();
				baseViewHolder.setImageDrawable(R.id.icon_junk_type, resultItem.icon)
						.setText(R.id.tv_name_junk_type, resultItem.title)
						.setText(R.id.tv_des_junk_type, resultItem.subtitle)
						.setText(R.id.tv_size_junk_type, "(" + SizeFormatter.formatSize(size) + ")");

				// Counts 6 and 10 hide the size label and always get the active background,
				// whatever the size.
				if(resultItem.count == 6 || resultItem.count == 10) {
					baseViewHolder.setVisible(R.id.tv_size_junk_type, false);
				} else {
					baseViewHolder.setVisible(R.id.tv_size_junk_type, true);
					// A zero or negative size greys the button, and the break leaves the switch,
					// which skips the active background below. For example, count 3 with size 0
					// shows the size and a grey button, while count 3 with size 500 shows an
					// active button.
					if(size <= 0) {
						baseViewHolder.setBackgroundRes(R.id.tv_see_junk_type, R.drawable.bg_bt_deep_detail_grey);
						break;
					}
				}

				baseViewHolder.setBackgroundRes(R.id.tv_see_junk_type, R.drawable.bg_bt_deep_detail);

				break;
		}
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, Object o) {
		// The cast relies on every data item implementing MultiItemEntity, as the constructor's
		// list type requires.
		MultiItemEntity entity = (MultiItemEntity) o;
		convertItem(baseViewHolder, entity);
	}
}
