/*
 * Shows one category of scan results as an expandable list, where each group row is followed by
 * its file rows. The user can tick groups or single files, and the ticked size and a 0/1/2
 * selection level go to the host through DetailListListener. The "type" argument from newInstance
 * becomes listType in onCreate. Unless a scan is running, onViewCreated calls loadData, which
 * picks a CleanResult list, builds a grid or linear adapter and hands it to bindAdapter; every
 * tick then goes through onChildCheckClick and ends in updateSelectionState. selectAll runs
 * removeCheckedItems on an io thread, and onDeleteFinished swaps the filtered copy into the
 * adapter on the main thread and tells the host.
 */
package com.brilanor.supercleaner.module.detail.fragment;

import io.reactivex.functions.Consumer;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilanor.supercleaner.base.util.ActivityNavigator;
import com.brilanor.supercleaner.base.util.AppStateManager;
import com.brilanor.supercleaner.base.util.AudioUtil;
import com.brilanor.supercleaner.base.util.DialogUtil;
import com.brilanor.supercleaner.base.util.ToastUtil;
import com.brilanor.supercleaner.clean.entity.AppGroupItem;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.module.detail.adapter.DeepGridAdapter;
import com.brilanor.supercleaner.module.detail.adapter.DeepLinearAdapter;
import com.brilanor.supercleaner.module.picviewer.PicViewActivity;
import com.brilanor.supercleaner.widget.CustomCheckBox;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.shere.easycleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The host calls the DetailListController methods below; most of them act on adapter and end in
 * updateSelectionState, which reports back through listener.
 */
public class ExpandableListFragment extends Fragment implements DetailListController {

    /**
     * Set in onAttach from the host Context and cleared in onDetach; onDeleteFinished checks it
     * for null before using it.
     */
    private DetailListListener listener;

    @BindView(R.id.rv_list_fragment)
    RecyclerView mRecyclerView;

    /**
     * Built by setupGridList or setupSingleList. It stays null if a scan was running at
     * onViewCreated or listType matched no case in loadData, which is why updateSelectionState,
     * setAllSelected and isAllSelected check it first.
     */
    public BaseQuickAdapter adapter;
    /**
     * Category read from the "type" argument: 1 and 3 give a 3-column grid, 2 and 4 give a linear
     * list, and any other value gives no list.
     */
    public int listType;
    /**
     * Shown by selectAll before the background work starts, and dismissed in onDeleteFinished.
     */
    private AlertDialog deleteDialog;

    // Group headers span the whole row, files take one cell
    private static int spanSize(List data, GridLayoutManager manager, int position) {
        // With the 3 columns of setupGridList, a header at position 0 fills its row alone, and
        // files at positions 1 to 3 share the next row.
        if (data.get(position) instanceof AppGroupItem) {
            return 3;
        }
        return 1;
    }

    /**
     * Keeping the category in the arguments Bundle lets it survive re-creation of the fragment;
     * onCreate reads it back.
     */
    public static ExpandableListFragment newInstance(int type) {
        ExpandableListFragment instance = new ExpandableListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Walks from the end so that removing index i does not shift the rows still to visit. A group
     * is dropped only when removeSelected returns true; a loose file is dropped when its own flag
     * is set. Rows are removed from a copy, which onDeleteFinished puts in the shown list on the
     * main thread.
     */
    private void removeCheckedItems(FlowableEmitter emitter) {
        // Trace: rows [G1, f1, f2], with only f2 selected and G1.removeSelected() false. i=2 drops
        // f2, i=1 keeps f1, i=0 keeps G1, so [G1, f1] is emitted.
        List data = new ArrayList(adapter.getData());
        for (int i = data.size() - 1; i >= 0; i--) {
            // When emitter.isCancelled() is true the loop stops and emitter.a is never reached, so
            // onDeleteFinished does not run.
            if (emitter.isCancelled()) return;
            Object item = data.get(i);
            // Rows that are neither AppGroupItem nor FileItem are always kept.
            if (item instanceof AppGroupItem) {
                if (((AppGroupItem) item).removeSelected()) {
                    data.remove(i);
                }
            } else if (item instanceof FileItem) {
                if (((FileItem) item).selected) {
                    data.remove(i);
                }
            }
        }
        // The whole filtered copy goes out as one item, which onDeleteFinished receives on the
        // main thread.
        emitter.onNext(data);
    }

    /**
     * Only clicks on a CustomCheckBox count. A check status of 2 means ticked, matching the 2 and
     * 0 that setAllSelected passes to groups.
     */
    private void onChildCheckClick(BaseQuickAdapter adapter, View view, int position) {
        if (view instanceof CustomCheckBox) {
            Object clicked = adapter.getItem(position);
            if (clicked instanceof AppGroupItem) {
                AppGroupItem group = (AppGroupItem) clicked;
                // The group takes the box's status as its own selection, and its child rows are
                // redrawn so they show the new state.
                group.setSelection(((CustomCheckBox) view).getCheckStatus());
                if (group.isExpanded()) {
                    // An expanded group's children follow it directly. For example, a header at 4
                    // with 3 children refreshes rows 5 to 7.
                    this.adapter.notifyItemRangeChanged(position + 1, group.getSubItems().size());
                }
            }
            if (clicked instanceof FileItem) {
                ((FileItem) clicked).selected =
                        ((CustomCheckBox) view).getCheckStatus() == 2;
                // Every group header at or above the clicked row is redrawn, not only the nearest
                // one, so the owning group's box follows the file's new state.
                for (int i = position; i >= 0; i--) {
                    if (this.adapter.getData().get(i) instanceof AppGroupItem) {
                        this.adapter.notifyItemChanged(i);
                    }
                }
            }
            // Runs after either branch, so the host's size and level follow each click.
            updateSelectionState();
        }
    }

    /**
     * Refills the adapter's own list rather than replacing the list object, so the adapter keeps
     * its reference. This happens before the listener check, so the rows change even after
     * detaching.
     */
    private void onDeleteFinished(Object object) {
        adapter.getData().clear();
        adapter.getData().addAll((List) object);
        // A screen left meanwhile keeps the rows but has no dialog or listener to tell.
        if (listener == null) {
            return;
        }
        // deleteDialog is set in selectAll before the subscription starts, so it exists when this
        // runs.
        deleteDialog.dismiss();
        ToastUtil.showText(R.string.delete_success);
        // deleteSelected redraws the rows and reports the new size and level before the host hears
        // onFilesDeleted.
        deleteSelected();
        listener.onFilesDeleted();
    }

    private void setupSingleList(List<MultiItemEntity> data) {
        // Used for types 2 and 4.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new DeepLinearAdapter(data);
        bindAdapter();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only file rows react here; clicks on group headers do nothing in this handler.
        if (adapter.getItem(position) instanceof FileItem) {
            FileItem clicked = (FileItem) adapter.getItem(position);
            // Level 2 rows go to playItem with the adapter and row position, level 1 rows open
            // PicViewActivity, and any other level opens the file by path.
            if (clicked.level == 2) {
                ActivityNavigator.playItem(this.adapter, clicked, position);
            } else if (clicked.level == 1) {
                for (int i = position; i >= 0; i--) {
                    Object item = adapter.getData().get(i);
                    if (item instanceof AppGroupItem) {
                        // The index counts from the row after the nearest header above. For
                        // example, a header at 3 and a click at 6 give index 2 in that group's
                        // children.
                        PicViewActivity.start(getContext(), position - i - 1, ((AppGroupItem) item).children);
                        return;
                    }
                }
            } else {
                ActivityNavigator.openFile(clicked.path, getContext());
            }
        }
    }

    private void setupGridList(List<MultiItemEntity> data) {
        // Three columns match the 3 that spanSize returns for headers.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new DeepGridAdapter(data);
        // The lookup reads the list passed in here, not adapter.getData(), to tell headers from
        // files by position.
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> spanSize(data, gridLayoutManager, position));
        bindAdapter();
    }

    private void loadData() {
        List<MultiItemEntity> data;
        // Types outside 1 to 4 build nothing and leave adapter null.
        switch (listType) {
            case 1:
                data = com.brilanor.supercleaner.clean.CleanResult.getInstance().pictureItems;
                setupGridList(data);
                break;
            case 2:
                data = com.brilanor.supercleaner.clean.CleanResult.getInstance().audioItems;
                setupSingleList(data);
                break;
            case 3:
                data = com.brilanor.supercleaner.clean.CleanResult.getInstance().videoItems;
                setupGridList(data);
                break;
            case 4:
                data = com.brilanor.supercleaner.clean.CleanResult.getInstance().fileItems;
                setupSingleList(data);
                break;
            default:
                break;
        }
    }

    private void bindAdapter() {
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onChildCheckClick);
        // Expanding before binding puts every group's children in as rows for the first layout.
        // The position arithmetic in onChildCheckClick and onItemClick relies on this.
        adapter.expandAll();
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setEmptyView(R.layout.layout_list_empty);
        // Gives the host its first size and level as soon as the list exists.
        updateSelectionState();
    }

    /**
     * Only group rows are counted, using each group's selected size and its selection state of 0,
     * 1 or 2.
     */
    private void updateSelectionState() {
        if (adapter == null) return;
        long totalSelectedSize = 0;
        // -1 marks that no group in state 1 has been seen yet.
        int selectedState = -1;
        int zeroSelectedCount = 0;
        int subGroupCount = 0;
        for (Object o : adapter.getData()) {
            if (o instanceof AppGroupItem) {
                subGroupCount++;
                totalSelectedSize += ((AppGroupItem) o).getSelectedSize();
                if (((AppGroupItem) o).getSelectionState() == 0) {
                    zeroSelectedCount++;
                }
                if (((AppGroupItem) o).getSelectionState() == 1) {
                    selectedState = 1;
                }
            }
        }
        // The size is sent first and on every call, even when it is 0.
        listener.onSizeChanged(this, totalSelectedSize);
        // Any group in state 1 gives level 1. Otherwise, all groups at 0 gives 0 (also when there
        // are no groups), no group at 0 gives 2, and a mix gives 1. For example, states [2, 0]
        // give 1 and [2, 2] give 2.
        if (selectedState != -1) {
            listener.onCountChanged(this, 1);
        } else {
            if (zeroSelectedCount == subGroupCount) {
                listener.onCountChanged(this, 0);
            } else if (zeroSelectedCount == 0) {
                listener.onCountChanged(this, 2);
            } else {
                listener.onCountChanged(this, 1);
            }
        }
    }

    @Override
    public int getSelectedCount() {
        // Returns the category read in onCreate.
        return listType;
    }

    @Override
    public void setAllSelected(boolean check) {
        // Does nothing before the list is built.
        if (adapter == null) return;
        for (Object item : adapter.getData()) {
            // Only group rows are set, to 2 when checking and 0 otherwise; notifyDataSetChanged
            // then redraws every row.
            if (item instanceof AppGroupItem) {
                ((AppGroupItem) item).setSelection(
                        check ? 2 : 0
                );
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectionState();
    }

    @Override
    public boolean isAllSelected() {
        // True whenever a built list has at least one row, headers included; no selection is read.
        return adapter != null && adapter.getData().size() > 0;
    }

    @Override
    public List getItems() {
        // Needs adapter to be built; while it is null this call throws NullPointerException.
        return adapter.getData();
    }

    @SuppressLint("CheckResult")
    @Override
    public void selectAll() {
        // The dialog goes up first on the main thread. removeCheckedItems then runs on the io
        // scheduler, and BUFFER holds its single list until onDeleteFinished takes it on the main
        // thread.
        deleteDialog = DialogUtil.showCleanDialog(getActivity());
        Flowable.create(this::removeCheckedItems, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Object>) this::onDeleteFinished);
    }

    @Override
    public void clearSelection() {
        // Only scrolls back to the top; the null check covers calls made before the view is bound.
        if (mRecyclerView != null) mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void deleteSelected() {
        // Also called by onDeleteFinished after the rows are swapped in.
        adapter.notifyDataSetChanged();
        updateSelectionState();
    }

    @Override
    public void refresh() {
        // Halts any running scroll or fling; needs a bound view.
        mRecyclerView.stopScroll();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with a RuntimeException if the host does not implement
        // DetailListListener.
        if (context instanceof DetailListListener) {
            listener = (DetailListListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments listType stays 0, which loadData maps to no list.
        if (getArguments() != null) {
            listType = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Fills mRecyclerView through ExpandableListFragment_ViewBinding, which must happen before
        // onViewCreated calls loadData.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on listener is null, so updateSelectionState must run only while attached;
        // onDeleteFinished then only puts back the rows.
        listener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any playback held by the shared AudioUtil whenever the fragment stops.
        AudioUtil.getInstance().stop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // During a scan no adapter is built, so the null-guarded methods do nothing.
        if (!AppStateManager.getInstance().isScanning()) {
            loadData();
        }
    }
}
