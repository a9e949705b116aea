/*
 * A title bar that inflates a layout into this RelativeLayout and holds a back button, a title
 * text, an empty text view and a CustomCheckBox. Its setters pass straight through to those
 * children. Clicks on the title are timed: two within 1000 ms call the listener set by
 * setOnDoubleClickListener.
 */
package com.brilanor.supercleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilanor.supercleaner.base.util.ViewUtil;
import com.shere.easycleaner.R;

public class CustomTitle extends RelativeLayout {


    private ImageView mBack;
    private TextView mTitle, mEmpty;
    private CustomCheckBox mCheckBox;
    /**
     * Time of the last single title click in milliseconds. It is reset to 0 after a double click,
     * so a third click starts a new pair.
     */
    private long clickTitle;
    private View.OnClickListener mDoubleClickListener;

    public CustomTitle(Context context) {
        super(context);
        init();
    }

    public CustomTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int getCheckStatus() {
        return mCheckBox.getCheckStatus();
    }


    /**
     * Removes both views from layout with GONE, not just hides them.
     */
    public void hideCb() {
        mEmpty.setVisibility(GONE);
        mCheckBox.setVisibility(GONE);
    }

    public void init() {
        // Every constructor calls this, so all four children are found before any setter can use
        // them.
        setBackgroundColor(getResources().getColor(R.color.default_bg));
        LayoutInflater.from(getContext()).inflate(R.layout.layout_title, this);
        mBack = findViewById(R.id.iv_back_title);
        mTitle = findViewById(R.id.tv_name_title);
        mEmpty = findViewById(R.id.tv_empty);
        mCheckBox = findViewById(R.id.cb_title);

        ViewUtil.expandTouchArea(mCheckBox, 30, 30, 30, 30);

        // Two clicks on the title within a second count as a double click
        mTitle.setOnClickListener(view -> {
            // For example, a click at 5000 ms stores 5000. A click at 5600 ms is 600 ms later, so
            // it fires the listener and resets the time. With no listener set, the double click is
            // simply dropped.
            if (System.currentTimeMillis() - clickTitle < 1000) {
                clickTitle = 0;
                if (mDoubleClickListener != null) {
                    mDoubleClickListener.onClick(mTitle);
                }
            } else {
                clickTitle = System.currentTimeMillis();
            }
        });
    }

    public void setCheckStatus(int checkStatus) {
        // The int setter switches without animation.
        mCheckBox.setCheckStatus(checkStatus);
    }

    public void setCheckStatus(boolean isChecked) {
        mCheckBox.setCheckStatus(isChecked);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    public void setOnCheckBoxClickListener(View.OnClickListener listener) {
        // The check box toggles itself in performClick before this listener runs, so the listener
        // reads the new status.
        mCheckBox.setOnClickListener(listener);
    }

    public void setOnDoubleClickListener(View.OnClickListener listener){
        mDoubleClickListener = listener;
    }

    public void setTitle(int stringResId) {
        mTitle.setText(stringResId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

}
