/*
 * Supplies ViewPager pages, each an ImageView showing one FileItem's file loaded through
 * GlideUtil. Pages the pager drops in destroyItem go into a pool, and instantiateItem takes a view
 * from that pool before it inflates a new one. This keeps the number of page views small however
 * long the list is. The object the pager tracks for each page is the View itself, which
 * isViewFromObject compares by identity.
 */
package com.brilanor.supercleaner.module.picviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.brilanor.supercleaner.base.util.GlideUtil;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.shere.easycleaner.R;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class PicViewAdapter extends PagerAdapter {
	
	private List<FileItem> items = null;
    /**
     * First-in, first-out pool of detached page views; each view keeps its ViewHolder in its tag.
     */
    private LinkedList<View> recycledViews = null;
	private LayoutInflater inflater = null;
    private Context context;
	
	public PicViewAdapter (Context context, List<FileItem> items) {
        this.items = items;
        this.context = context;
		inflater = LayoutInflater.from(context);
        recycledViews = new LinkedList<View>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = null;
        ViewHolder holder = null;

        // The pool is empty, so a view is inflated with attachToRoot false, because it is added to
        // the container further down.
        if (recycledViews.size() == 0) {

            view = inflater.inflate(R.layout.item_imageview, container, false);
            holder = new ViewHolder();
            holder.imageView = view.findViewById(R.id.iv_item_imageview);
            view.setTag(holder);
        } else {

            // A reused view still holds its previous picture; the load below replaces it, showing
            // the placeholder until the new file is decoded.
            view = recycledViews.removeFirst();
            holder = (ViewHolder) view.getTag();
        }

        File file = new File(items.get(position).path);
        // centerCrop fills the page; default_pic shows while the file loads, and default_pic_error
        // if it cannot be read or decoded.
        GlideUtil.with(context).load(file)
                .centerCrop().placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_pic_error)
                .into(holder.imageView);

        // Add the view to the viewpager
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the view from the viewpager
        View view = (View) object;
        container.removeView(view);
        // Keeps the removed view so the next instantiateItem can reuse it instead of inflating
        // another.
        recycledViews.add(view);
    }

	public final class ViewHolder {
		public ImageView imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
