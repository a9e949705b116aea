/*
 * Shows one of four informational screens inside a single activity, chosen by an integer
 * "display_type" intent extra. Once the layout is inflated and the views are bound, the type picks
 * a header title. It then either reveals the about layout, loads a web page, or fills the
 * scroll-view text from an HTML string resource. The feedback screen also shows a switch backed by
 * the "is_ux_off" preference, stored inverted relative to the switch. While the web page has
 * history, the back key steps back in the page instead of leaving.
 */
package com.brilanor.supercleaner.module.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilanor.supercleaner.base.util.PreferenceUtil;
import com.brilanor.supercleaner.module.BaseActivity;
import com.shere.easycleaner.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class DisplayActivity extends BaseActivity {
    /**
     * Values expected in the "display_type" extra. Any other value, including the default 0,
     * matches no case, so the header title stays null and only the empty scroll view is shown.
     */
    private static final int DISPLAY_ABOUT = 100;
    private static final int DISPLAY_CONTACT_US = 101;
    private static final int DISPLAY_TERMS = 102;
    private static final int DISPLAY_FEEDBACK = 103;


    @BindView(R.id.iv_display_back) ImageView mBack;

    @BindView(R.id.tv_display_content) TextView mTextViewContent;

    @BindView(R.id.tv_display_header) TextView mTextViewHeader;

    @BindView(R.id.switch_display_title) SwitchCompat mSwitch;

    @BindView(R.id.scrollview_display_content_root) ScrollView mScrollView;

    @BindView(R.id.webview_display_content) WebView mWebView;

    @BindView(R.id.progressbar_display_webview) ProgressBar mProgressBar;

    @BindView(R.id.display_prl_about) PercentRelativeLayout mPercentRelativeLayout;


    private int displayType;
    private String title;

    @Override
    protected boolean isDoubleBackToExit() {
        return false;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_display);
        // Binding must follow setContentView so the annotated fields resolve against the inflated
        // layout, and setupContent then dereferences them.
        ButterKnife.bind(this);

        loadDisplayType();
        setupContent();


    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void loadDisplayType() {
        // A missing extra yields 0, which no case in setupContent handles.
        displayType = this.getIntent().getIntExtra("display_type", 0);
    }

    private void setupContent() {
        mBack.setOnClickListener((view) -> onBackClicked(view));
        // Hidden by default, while INVISIBLE keeps its space in the layout, so only the about case
        // makes it visible.
        mPercentRelativeLayout.setVisibility(View.INVISIBLE);

        switch (displayType){

            case DISPLAY_ABOUT:
                title = getString(R.string.about);
                mPercentRelativeLayout.setVisibility(View.VISIBLE);
                break;

            case DISPLAY_CONTACT_US:
                title = getString(R.string.contact_us);
                setupWebView();
                break;

            case DISPLAY_TERMS:
                title = getString(R.string.terms_and_privacy_policy);
                mTextViewContent.setText(Html.fromHtml(getString(R.string.privacy_content)));
                break;

            case DISPLAY_FEEDBACK:
                title = getString(R.string.ux_improvement);
                mTextViewContent.setText(Html.fromHtml(getString(R.string.terms_content)));
                mSwitch.setVisibility(View.VISIBLE);
                // The switch shows the opposite of the stored flag: checked means the flag is
                // false.
                Boolean isUxOff = PreferenceUtil.getBoolean("is_ux_off");
                mSwitch.setChecked(!isUxOff);

                // Registered after setChecked, so setting the initial state is not written back
                // through the listener.
                mSwitch.setOnCheckedChangeListener((buttonView,  isChecked) -> {
                    saveUxOffSetting(buttonView, isChecked);

                });
                break;
        }

        mTextViewHeader.setText(title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // The web view replaces the scroll view only in this case; all other cases keep the scroll
        // view.
        mScrollView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);

        mWebView.getSettings().setJavaScriptEnabled(true);

        // Every navigation the page triggers is reloaded in this same view, with http links
        // rewritten to https first. Returning true cancels the original load.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(toHttps(url));
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Returns early if the field is null, as it is after the binding's unbind clears
                // it.
                if (mProgressBar == null) {
                    return;
                }

                // The bar is hidden once loading reaches 100 and otherwise shows the current
                // percentage.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });

        mWebView.loadUrl("https://www.cleaner-app.example/");
    }

    private static String toHttps(String url) {
        if (url != null && url.regionMatches(true, 0, "http://", 0, 7)) {
            return "https://" + url.substring(7);
        }
        return url;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumed only when the web view has history. For non-web screens nothing is loaded, so
        // canGoBack is false and default key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            //返回上一页面
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static void saveUxOffSetting(CompoundButton group, boolean isChecked) {
        // Stores the inverse of the switch: checked writes false and unchecked writes true.
        PreferenceUtil.putBoolean("is_ux_off", isChecked == true ? false : true);

    }

}
