/*
 * Shows one flat list of scan results, either file rows or package rows, chosen by the "position"
 * and "type" arguments. The user can tick rows, and the ticked size and a 0/1/2 selection level go
 * to the host through DetailListListener. A position of -2 picks a CleanResult export list, -1 a
 * careful list, and any other value an entry of CleanResult.items, whose title goes to the host
 * through onPathRemoved. Unless a scan is running, onViewCreated calls loadData, and setupGridList
 * or setupSingleList builds the adapter and wires clicks. selectAll runs removeCheckedItems on an
 * io thread, which deletes ticked files, cleans ticked packages and adds their sizes to
 * CleanResult.cleanedSize; onDeleteFinished then swaps the remaining rows in on the main thread.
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

import androidx.appcompat.app.AppCompatActivity;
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
import com.brilanor.supercleaner.clean.CleanResult;
import com.brilanor.supercleaner.clean.entity.CategoryItem;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.clean.entity.PackageItem;
import com.brilanor.supercleaner.clean.entity.SubGroup;
import com.brilanor.supercleaner.module.detail.adapter.DetailGridAdapter;
import com.brilanor.supercleaner.module.detail.adapter.DetailLinearAdapter;
import com.brilanor.supercleaner.module.picviewer.PicViewActivity;
import com.brilanor.supercleaner.widget.CustomCheckBox;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shere.easycleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ListFragment extends Fragment implements DetailListController {

    /**
     * -2 means export lists, where ticking careful files shows no dialog; -1 means careful lists;
     * any other value is an index into CleanResult.items. The click handlers take a parameter with
     * the same name, so they read this field as this.position.
     */
    private int position;
    /**
     * Category from the "type" argument; loadData reads it only when position is -2 or -1.
     */
    public int listType;

    /**
     * Set in onAttach and cleared in onDetach; onDeleteFinished checks it for null.
     */
    private DetailListListener listener;

    @BindView(R.id.rv_list_fragment)
    RecyclerView mRecyclerView;

    /**
     * Stays null if a scan was running at onViewCreated or loadData matched no case.
     */
    public BaseQuickAdapter adapter;
    /**
     * Shown by selectAll and dismissed by onDeleteFinished.
     */
    private AlertDialog deleteDialog;

    /**
     * Both values go into the arguments Bundle so they survive re-creation; onCreate reads them
     * back.
     */
    public static ListFragment newInstance(int position, int listType) {
        ListFragment instance = new ListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("type", listType);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Selected rows are collected and removed from a copy of the rows while walking backward, so
     * indices stay valid. Only afterwards are they deleted or cleaned. The copy goes on to
     * onDeleteFinished, which puts it in the shown list on the main thread.
     */
    private void removeCheckedItems(FlowableEmitter emitter) {
        List<FileItem> files = new ArrayList<>();
        List<PackageItem> packages = new ArrayList<>();
        List data = new ArrayList(adapter.getData());
        // Trace: rows [a, b, c] with a and c ticked. i=2 takes c, i=1 keeps b, i=0 takes a,
        // leaving [b], with files holding [c, a].
        for (int i = data.size() - 1; i >= 0; i--) {
            Object item = data.get(i);
            if (item instanceof FileItem) {
                FileItem file = (FileItem) item;
                if (file.selected) {
                    files.add(file);
                    data.remove(i);
                }
            }
            // A row matching neither type is always kept.
            if (item instanceof PackageItem) {
                PackageItem pkg = (PackageItem) item;
                if (pkg.selected) {
                    packages.add(pkg);
                    data.remove(i);
                }
            }
        }
        // Deletion starts only after the whole walk. Each size is added to cleanedSize before its
        // delete or clean call, so ticked files of sizes 10 and 20 add 30.
        for (FileItem file : files) {
            CleanResult.getInstance().cleanedSize += file.size;
            file.delete();
        }
        for (PackageItem aPackage : packages) {
            CleanResult.getInstance().cleanedSize += aPackage.size;
            aPackage.clean();
        }
        // Sends the remaining rows as one item to onDeleteFinished on the main thread.
        emitter.onNext(data);
    }

    /**
     * Checkbox handler for grids. Only CustomCheckBox clicks count, and status 2 means ticked.
     */
    private void onChildCheckClick(BaseQuickAdapter adapter, View view, int position) {
        if (view instanceof CustomCheckBox) {
            Object clicked = adapter.getItem(position);
            if (clicked instanceof FileItem) {
                FileItem file = (FileItem) clicked;
                // Outside export lists, a careful file shows a dialog on every click of its box,
                // whether ticking or unticking, and the new state still applies at once.
                if (file.careful) {
                    if (this.position != -2) {
                        DialogUtil.showCarefulDialog((AppCompatActivity) getActivity());
                    }
                }
                file.selected = ((CustomCheckBox) view).getCheckStatus() == 2;
            }
            // Runs after each checkbox click, so the host's size and level stay current.
            updateSelectionState();
        }
    }

    private void onDeleteFinished(Object object) {
        // Refills the adapter's own list so the adapter keeps its reference; the rows change even
        // after detaching.
        adapter.getData().clear();
        adapter.getData().addAll((List) object);
        // A screen left meanwhile keeps the rows but has no dialog or listener to tell.
        if (listener == null) {
            return;
        }
        // deleteDialog is set in selectAll before subscribing, so it exists here.
        deleteDialog.dismiss();
        ToastUtil.showText(R.string.delete_success);
        // deleteSelected redraws the rows and reports size and level before onFilesDeleted.
        deleteSelected();
        listener.onFilesDeleted();
    }

    /**
     * Generic so that file lists and the apps or files of a CategoryItem or SubGroup all fit. Row
     * clicks go to onItemChildClick and checkbox clicks go to onChildCheckChanged.
     */
    private <T> void setupSingleList(List<T> data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new DetailLinearAdapter<>(data);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setEmptyView(R.layout.layout_list_empty);
        // The click handler reads the list passed in here by position.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemChildClick(data, adapter, view, position));
        adapter.setOnItemChildClickListener(this::onChildCheckChanged);
        // Gives the host its first size and level once the list exists.
        updateSelectionState();
    }

    private void onItemClick(List data, BaseQuickAdapter adapter, View view, int position) {
        // Grid rows are cast to FileItem without a check, so grid lists must hold only file rows.
        FileItem item = (FileItem) data.get(position);
        // Levels 1, 11, 12 and 14 open PicViewActivity at the clicked position over the whole
        // list; any other level, such as 13, opens the file by path.
        if (item.level != 1 && item.level != 11 && item.level != 14 && item.level != 12) {
            ActivityNavigator.openFile(item.path, getContext());
        } else {
            PicViewActivity.start(getContext(), position, data);
        }
    }

    /**
     * Checkbox handler for linear lists; unlike onChildCheckClick it also accepts package rows,
     * which get no careful dialog.
     */
    private void onChildCheckChanged(BaseQuickAdapter adapter, View view, int position) {
        if (view instanceof CustomCheckBox) {
            Object clicked = adapter.getItem(position);
            if (clicked instanceof PackageItem) {
                PackageItem packageItem = (PackageItem) clicked;
                packageItem.selected = ((CustomCheckBox) view).getCheckStatus() == 2;
            }
            if (clicked instanceof FileItem) {
                FileItem file = (FileItem) clicked;
                if (file.careful) {
                    if (this.position != -2) {
                        DialogUtil.showCarefulDialog((AppCompatActivity) getActivity());
                    }
                }
                file.selected = ((CustomCheckBox) view).getCheckStatus() == 2;
            }
            // Runs after either branch.
            updateSelectionState();
        }
    }

    private void setupGridList(List<FileItem> data) {
        // Three columns with no span lookup, so every row takes one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new DetailGridAdapter(data);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setEmptyView(R.layout.layout_list_empty);
        // Item clicks go to onItemClick, which reads the list passed in here.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(data, adapter, view, position));
        adapter.setOnItemChildClickListener(this::onChildCheckClick);
        updateSelectionState();
    }

    private void onItemChildClick(List data, BaseQuickAdapter adapter, View view, int position) {
        Object o = data.get(position);
        if (o instanceof FileItem) {
            FileItem item = (FileItem) o;
            // Level 2 file rows go to playItem with the adapter and position; other file rows open
            // by path.
            if (item.level == 2) {
                ActivityNavigator.playItem(this.adapter, item, position);
            } else {
                ActivityNavigator.openFile(item.path, getContext());
            }
        }
        if (o instanceof PackageItem) {
            PackageItem item = (PackageItem) o;
            // Only package rows of type 3 react, by opening the location of their first child; an
            // empty children list makes get(0) throw IndexOutOfBoundsException.
            if (item.type == 3) {
                FileItem child = item.children.get(0);
                ActivityNavigator.openLocation(getContext(), child.path);
            }
        }
    }

    private void loadData() {
        CleanResult r = CleanResult.getInstance();
        switch (position) {
            case -2:
                // Types not listed here build nothing and leave adapter null.
                switch (listType) {
                    case 1:
                        setupGridList(r.exportPictures);
                        break;
                    case 2:
                        setupSingleList(r.exportAudio);
                        break;
                    case 3:
                        setupGridList(r.exportVideos);
                        break;
                    case 4:
                        setupSingleList(r.exportFiles);
                        break;
                    case 5:
                        setupSingleList(r.exportOthers);
                        break;
                    case 11:
                        setupGridList(r.screenshots);
                        break;
                    case 12:
                        setupGridList(r.cameraPictures);
                        break;
                    case 13:
                        setupGridList(r.videoFiles);
                        break;
                    case 14:
                        setupGridList(r.otherPictures);
                        break;
                    case 15:
                        setupSingleList(r.audioFiles);
                        break;
                    default:
                        break;
                }
                break;

            case -1:
                switch (listType) {
                    case 1:
                        setupGridList(r.carefulPictures);
                        break;
                    case 2:
                        setupSingleList(r.carefulAudio);
                        break;
                    case 3:
                        setupGridList(r.carefulVideos);
                        break;
                    case 4:
                        setupSingleList(r.carefulFiles);
                        break;
                    default:
                        break;
                }
                break;

            default:
                // Any other position indexes CleanResult.items directly, so it must be a valid
                // index; missing arguments leave position at 0.
                Object o = r.items.get(position);
                List apps;
                if (o instanceof CategoryItem) {
                    String data = ((CategoryItem) o).title;
                    // The title reaches the host before the list is built; listener is set because
                    // onAttach runs before onViewCreated.
                    listener.onPathRemoved(data);
                    apps = ((CategoryItem) o).apps;
                    setupSingleList(apps);
                    return;
                }
                // Entries that are neither CategoryItem nor SubGroup build no list.
                if (!(o instanceof SubGroup)) {
                    return;
                }
                apps = ((SubGroup) o).files;
                listener.onPathRemoved(((SubGroup) o).title);
                setupSingleList(apps);
                break;
        }
    }

    /**
     * Counts ticked file and package rows and adds up their sizes.
     */
    private void updateSelectionState() {
        if (adapter == null) return;
        long size = 0;
        int selected = 0;
        for (Object item : adapter.getData()) {

            if (item instanceof FileItem) {
                FileItem file = (FileItem) item;
                if (file.selected) {
                    size += file.size;
                    selected++;
                }
            }

            if (item instanceof PackageItem) {
                PackageItem packageItem = (PackageItem) item;
                if (packageItem.selected) {
                    size += packageItem.size;
                    selected++;
                }
            }
        }
        listener.onSizeChanged(this, size);
        // For example, 5 rows with 2 ticked give 1, all 5 ticked give 2, and an empty list gives
        // 0.
        if (selected == 0) {
            listener.onCountChanged(this, 0);
        } else if (selected == adapter.getData().size()) {
            listener.onCountChanged(this, 2);
        } else {
            listener.onCountChanged(this, 1);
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
            if (item instanceof PackageItem) {
                ((PackageItem) item).selected = check;
            }
            if (item instanceof FileItem) {
                FileItem file = (FileItem) item;
                // Outside export lists the dialog is shown once for each careful file in the loop,
                // for checking and unchecking alike.
                if (file.careful) {
                    if (position != -2) {
                        DialogUtil.showCarefulDialog((AppCompatActivity) getActivity());
                    }
                }
                file.selected = check;
            }
        }
        // Redraws every row before the new totals are reported.
        adapter.notifyDataSetChanged();
        updateSelectionState();
    }

    @Override
    public boolean isAllSelected() {
        // True whenever a built list has any row; no selection is read.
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
        // The dialog shows first; removeCheckedItems then runs on the io scheduler, and its result
        // arrives on the main thread.
        deleteDialog = DialogUtil.showCleanDialog(getActivity());
        Flowable.create(this::removeCheckedItems, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Object>) this::onDeleteFinished);
    }

    @Override
    public void clearSelection() {
        // Only scrolls to the top; the null check covers an unbound view.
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
        // Halts any running scroll; needs a bound view.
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
        if (getArguments() != null) {
            // Without arguments both fields stay 0, and loadData then reads CleanResult.items at
            // index 0.
            position = getArguments().getInt("position");
            listType = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Fills mRecyclerView through ListFragment_ViewBinding before onViewCreated needs it.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on onDeleteFinished only puts back the rows.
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
