package com.brilanor.supercleaner.widget;

import com.brilanor.supercleaner.base.CleanApplication;
import com.shere.easycleaner.R;

/**
 * The tip shown before an export: what it does, with cancel on the left and confirm on the right.
 */
public class CopyTipDialogFragment extends TipDialogFragment {

    public CopyTipDialogFragment() {
        setMessage(CleanApplication.getInstance().getString(R.string.export_tip));
        setLeftText(CleanApplication.getInstance().getString(R.string.warning_no));
        setLeftClick(v -> dismiss());
        setRightText(CleanApplication.getInstance().getString(R.string.warning_yes));
    }
}
