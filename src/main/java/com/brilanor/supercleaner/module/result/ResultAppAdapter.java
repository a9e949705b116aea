/*
 * Lists installed apps with icon, name and size, each row with a button that reports its position
 * to an UninstallListener. Only the first four entries are shown. An icon missing from an AppInfo
 * is loaded from the PackageManager and stored back into it, so later binds reuse it.
 */
package com.brilanor.supercleaner.module.result;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.base.util.SizeFormatter;
import com.brilanor.supercleaner.module.appma.AppInfo;
import com.shere.easycleaner.R;

import java.util.List;

public class ResultAppAdapter extends BaseAdapter {

	private List<AppInfo> items;
	private PackageManager packageManager;
	private UninstallListener listener;

	public ResultAppAdapter(List<AppInfo> items, UninstallListener listener) {
		this.items = items;
		packageManager = CleanApplication.getInstance().getPackageManager();
		this.listener = listener;
	}

	private void notifyUninstall(int position, View view) {
		listener.onUninstall(position);
	}

	@Override
	public int getCount() {
		// Caps the row count at four: 2 apps give 2 rows, and 7 apps give 4.
		return items.size() <= 4 ? items.size() : 4;
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		LayoutInflater inflater =	LayoutInflater.from(viewGroup.getContext());
		// A new row is inflated on every call; the recycled view passed in is not used.
		View root = inflater.inflate(R.layout.item_app_uninstall, viewGroup, false);

		AppInfo info = items.get(i);
		Drawable drawable = info.getIcon();
		// Because the loaded icon is stored on the AppInfo, the package lookup runs once per app
		// rather than on every bind.
		if(drawable == null) {
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(info.getPackageName(), 0);
				drawable = packageInfo.applicationInfo.loadIcon(packageManager);
				info.setIcon(drawable);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				drawable = CleanApplication.getInstance().getResources().getDrawable(R.mipmap.other_item_app);
				info.setIcon(drawable);
			}
		}

		((ImageView)root.findViewById(R.id.iv_icon_app)).setImageDrawable(drawable);
		((TextView)root.findViewById(R.id.tv_size_app)).setText(SizeFormatter.formatSize(info.getAppSize()));
		((TextView)root.findViewById(R.id.tv_name_app)).setText(info.getName());
		// The position passed on is the row index i, which is also an index into the full list
		// given to the constructor.
		root.findViewById(R.id.button_app).setOnClickListener(v -> {
			notifyUninstall(i, v);
		});

		return root;
	}

	interface UninstallListener {
		void onUninstall(int position);
	}
}
