/*
 * Shows a rate prompt with a positive and a negative button inside an AlertDialog built from an
 * inflated layout. Click listeners are only stored by the setters and are attached to the buttons
 * when show() runs, so setters called after show() have no effect until the next show().
 */
package com.brilanor.supercleaner.widget;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.shere.easycleaner.R;

public class RateDialog {
    private AlertDialog mDialog;
    private final Button mPositiveButton;
    private final Button mNegativeButton;

    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;

    public RateDialog(Context context){
        View view = LayoutInflater.from(context)
                .inflate(R.layout.score_dialog_view,null,false);

        mPositiveButton = view.findViewById(R.id.bt_positive_score_dialog);
        mNegativeButton = view.findViewById(R.id.bt_negative_score_dialog);

        // The dialog cannot be cancelled by back or an outside touch, so it closes only through
        // dismiss().
        mDialog = new AlertDialog.Builder(context, R.style.WrapperDialogStyle)
                .setView(view)
                .setCancelable(false)
                .create();

    }
    public void dismiss(){
        mDialog.dismiss();
    }

    public void setOnNegativeListener(View.OnClickListener listener){
        mNegativeListener = listener;
    }

    public void setOnPositiveListener(View.OnClickListener listener){
        mPositiveListener = listener;
    }

    public void show(){
        // A null listener is skipped, so any listener attached by an earlier show() stays on the
        // button.
        if(mPositiveListener != null)
        mPositiveButton.setOnClickListener(mPositiveListener);
        if(mNegativeListener != null)
        mNegativeButton.setOnClickListener(mNegativeListener);
        mDialog.show();
    }

}
