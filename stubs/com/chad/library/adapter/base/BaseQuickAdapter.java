// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry here serves.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a data list, with an optional header row, footer row and empty view.
 * Click positions given to the listeners, getItem, expand and collapse count data rows: the
 * header row is left out.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x111;
    public static final int FOOTER_VIEW = 0x333;
    public static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private int mEmptyLayoutId;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private SpanSizeLookup mSpanSizeLookup;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    private int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showsEmptyView() {
        return mEmptyLayoutId != 0 && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        int dataPosition = position - getHeaderLayoutCount();
        if (dataPosition < 0) {
            return HEADER_VIEW;
        }
        if (dataPosition >= mData.size()) {
            return FOOTER_VIEW;
        }
        return getDefItemViewType(dataPosition);
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view;
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            LinearLayout layout = viewType == HEADER_VIEW ? mHeaderLayout : mFooterLayout;
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            view = layout;
        } else if (viewType == EMPTY_VIEW) {
            view = inflater.inflate(mEmptyLayoutId, parent, false);
        } else {
            view = inflater.inflate(getLayoutId(viewType), parent, false);
        }
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType != HEADER_VIEW && viewType != FOOTER_VIEW && viewType != EMPTY_VIEW) {
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(this, v, holder.getAdapterPosition() - getHeaderLayoutCount());
                }
            });
        }
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType != HEADER_VIEW && viewType != FOOTER_VIEW && viewType != EMPTY_VIEW) {
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }

    void onChildClick(View view, int adapterPosition) {
        if (mOnItemChildClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
            mOnItemChildClickListener.onItemChildClick(this, view, adapterPosition - getHeaderLayoutCount());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW) {
                        return manager.getSpanCount();
                    }
                    return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(manager, position - getHeaderLayoutCount());
                }
            });
        }
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Binding a second time just rebinds in this stub, unlike the library, which throws if the
        // adapter is already bound to a RecyclerView.
        mRecyclerView = recyclerView;
        mRecyclerView.setAdapter(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    public void setEmptyView(int layoutResId) {
        mEmptyLayoutId = layoutResId;
        notifyDataSetChanged();
    }

    private LinearLayout addRow(LinearLayout layout, View view) {
        if (layout == null) {
            layout = new LinearLayout(view.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        layout.addView(view);
        notifyDataSetChanged();
        return layout;
    }

    public void addHeaderView(View header) {
        mHeaderLayout = addRow(mHeaderLayout, header);
    }

    public void addFooterView(View footer) {
        mFooterLayout = addRow(mFooterLayout, footer);
    }

    /** Inserts the sub-items of the expandable row at this position, and those of expanded sub-items. */
    public int expand(int position, boolean animate) {
        // The animate flag is ignored in this stub, which always sends an item change plus a range
        // insert; the library sends notifyDataSetChanged instead when animate is false.
        int dataPosition = position - getHeaderLayoutCount();
        T item = getItem(dataPosition);
        if (!(item instanceof IExpandable) || ((IExpandable) item).isExpanded()) {
            return 0;
        }
        ((IExpandable) item).setExpanded(true);
        int count = insertSubItems(dataPosition, (IExpandable) item);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, count);
        return count;
    }

    public int expand(int position) {
        return expand(position, true);
    }

    @SuppressWarnings("unchecked")
    private int insertSubItems(int dataPosition, IExpandable expandable) {
        List<T> subItems = expandable.getSubItems();
        if (subItems == null) {
            return 0;
        }
        int count = 0;
        for (T subItem : subItems) {
            mData.add(dataPosition + 1 + count, subItem);
            count++;
            if (subItem instanceof IExpandable && ((IExpandable) subItem).isExpanded()) {
                count += insertSubItems(dataPosition + count, (IExpandable) subItem);
            }
        }
        return count;
    }

    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            T item = mData.get(i);
            if (item instanceof IExpandable && !((IExpandable) item).isExpanded()) {
                ((IExpandable) item).setExpanded(true);
                insertSubItems(i, (IExpandable) item);
            }
        }
        notifyDataSetChanged();
    }

    /** Removes the rows of the expanded row at this position that follow it. */
    public int collapse(int position, boolean animate, boolean shouldNotify) {
        // As in expand, animate is ignored here: when shouldNotify is set this stub always sends
        // an item change plus a range remove, where the library sends notifyDataSetChanged if
        // animate is false.
        int dataPosition = position - getHeaderLayoutCount();
        T item = getItem(dataPosition);
        if (!(item instanceof IExpandable) || !((IExpandable) item).isExpanded()) {
            return 0;
        }
        int count = removeSubItems(dataPosition, (IExpandable) item);
        ((IExpandable) item).setExpanded(false);
        if (shouldNotify) {
            notifyItemChanged(position);
            notifyItemRangeRemoved(position + 1, count);
        }
        return count;
    }

    public int collapse(int position, boolean animate) {
        return collapse(position, animate, true);
    }

    private int removeSubItems(int dataPosition, IExpandable expandable) {
        List<?> subItems = expandable.getSubItems();
        int count = 0;
        for (int i = subItems == null ? -1 : subItems.size() - 1; i >= 0; i--) {
            Object subItem = subItems.get(i);
            int index = mData.indexOf(subItem);
            if (index <= dataPosition) {
                continue;
            }
            if (subItem instanceof IExpandable && ((IExpandable) subItem).isExpanded()) {
                count += removeSubItems(index, (IExpandable) subItem);
            }
            mData.remove(index);
            count++;
        }
        return count;
    }
}
