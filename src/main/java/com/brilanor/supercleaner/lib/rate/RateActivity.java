/*
 * Collects free-text feedback from the user and reports it through the analytics agent. Views are
 * bound once the layout is set. The back icon closes the screen, the next button hides the
 * keyboard and submits non-empty text, and a text watcher keeps a live character count. The base
 * class's double-back exit rule is turned off here, so a single back press leaves normally.
 */
package com.brilanor.supercleaner.lib.rate;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.analytics.agent.AnalyticsAgent;
import com.brilanor.supercleaner.base.util.StatusBarUtil;
import com.brilanor.supercleaner.module.BaseActivity;
import com.shere.easycleaner.R;

public class RateActivity extends BaseActivity {


    @BindView(R.id.iv_back_title)
    ImageView mBack;
    @BindView(R.id.et_rate)
    EditText mEditText;
    @BindView(R.id.tv_next)
    TextView mNext;
    @BindView(R.id.ll_tip)
    LinearLayout mTip;
    @BindView(R.id.tv_number)
    TextView mNumber;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rate);
        StatusBarUtil.addColoredStatusBar(this, getResources().getColor(R.color.colorPrimary));
        // Binding must come after setContentView, because the bound views are looked up in the
        // inflated layout; if it came before, the listeners below would be set on null fields.
        ButterKnife.bind(this);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null && manager.isActive()) {
                    manager.hideSoftInputFromWindow(mEditText.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Empty text sends nothing and leaves the button in place, while text made only of
                // spaces is not empty and is sent.
                String rate = mEditText.getText().toString();
                if(!TextUtils.isEmpty(rate)) {
                    AnalyticsAgent.reportFeedback(RateActivity.this, rate);
                    // After a send the button is hidden, so the same feedback cannot be sent twice
                    // from this screen.
                    mNext.setVisibility(View.GONE);
                    mTip.setVisibility(View.VISIBLE);
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the text length in chars, so typing "abc" sets the counter to 3.
                mNumber.setText(editable.toString().length() + "");
            }
        });
    }

    @Override
    protected boolean isDoubleBackToExit() {
        return false;
    }
}
