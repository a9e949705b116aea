/*
 * Shows a dialog with a message, two clickable text buttons and a colored top area, set up through
 * chained setters that each return the fragment. Each setter stores its value and applies it at
 * once if the views already exist. onCreateView applies every stored value after inflating the
 * layout, so the setters work both before and after the dialog is shown. Strings are parsed as
 * HTML, while empty or null strings, a color of 0 and null listeners are skipped, leaving whatever
 * the layout already has.
 */
package com.brilanor.supercleaner.widget;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.shere.easycleaner.R;

public class TipDialogFragment extends DialogFragment {
    private String mMessage;
    private String mLeftMessage;
    private String mRightMessage;
    private View.OnClickListener mLeftClick;
    private View.OnClickListener mRightClick;
    private int mBackColor;
    private boolean hideLeft;
    private TextView mTvMessage;
    private TextView mTvLeft;
    private TextView mTvRight;
    private RelativeLayout mTopBack;

    /**
     * Hiding is one-way: nothing in this class makes the left button visible again.
     */
    public TipDialogFragment hideLeft() {
        hideLeft = true;
        if (mTvLeft != null)
            mTvLeft.setVisibility(View.GONE);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so the no-title
        // request runs before anything is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_tip, container);
        mTopBack = v.findViewById(R.id.top_back);
        if (mTopBack != null && mBackColor != 0) {
            mTopBack.setBackgroundColor(mBackColor);
        }
        mTvMessage = v.findViewById(R.id.tv_message);
        // Html.fromHtml interprets tags, so the message and button texts are shown as rendered
        // HTML rather than literal text.
        if (mTvMessage != null && !TextUtils.isEmpty(mMessage)) {
            mTvMessage.setText(Html.fromHtml(mMessage));
        }
        mTvLeft = v.findViewById(R.id.tv_left);
        // The flag from hideLeft is applied here because the view does not exist yet when hideLeft
        // is called before showing.
        if (hideLeft) {
            mTvLeft.setVisibility(View.GONE);
        }
        if (mTvLeft != null && !TextUtils.isEmpty(mLeftMessage)) {
            mTvLeft.setText(Html.fromHtml(mLeftMessage));
        }
        if (mTvLeft != null && mLeftClick != null) {
            mTvLeft.setOnClickListener(mLeftClick);
        }
        mTvRight = v.findViewById(R.id.tv_right);
        if (mTvRight != null && !TextUtils.isEmpty(mRightMessage)) {
            mTvRight.setText(Html.fromHtml(mRightMessage));
        }

        if (mTvRight != null && mRightClick != null) {
            mTvRight.setOnClickListener(mRightClick);
        }
        return v;
    }

    public TipDialogFragment setLeftClick(View.OnClickListener leftClick) {
        mLeftClick = leftClick;
        // A null listener is stored but not applied, so a listener set earlier stays on the view;
        // setRightClick behaves the same way.
        if (mTvLeft != null && mLeftClick != null) {
            mTvLeft.setOnClickListener(mLeftClick);
        }
        return this;
    }

    public TipDialogFragment setLeftText(String strLeft) {
        mLeftMessage = strLeft;
        // An empty or null string is stored but leaves the text already shown in place.
        if (mTvLeft != null && !TextUtils.isEmpty(mLeftMessage)) {
            mTvLeft.setText(Html.fromHtml(mLeftMessage));
        }
        return this;
    }

    public TipDialogFragment setMessage(String strMessage) {
        mMessage = strMessage;
        if (mTvMessage != null && !TextUtils.isEmpty(mMessage)) {
            mTvMessage.setText(Html.fromHtml(mMessage));
        }
        return this;
    }

    public TipDialogFragment setRightClick(View.OnClickListener rightClick) {
        mRightClick = rightClick;
        if (mTvRight != null && mRightClick != null) {
            mTvRight.setOnClickListener(mRightClick);
        }
        return this;

    }

    public TipDialogFragment setRightText(String strRight) {
        mRightMessage = strRight;
        if (mTvRight != null && !TextUtils.isEmpty(mRightMessage)) {
            mTvRight.setText(Html.fromHtml(mRightMessage));
        }
        return this;
    }

    public TipDialogFragment setTopBackColor(int color) {
        mBackColor = color;
        // A value of 0 means no color here, so a fully transparent color cannot be applied.
        if (mTopBack != null && mBackColor != 0) {
            mTopBack.setBackgroundColor(mBackColor);
        }
        return this;
    }
}
