/*
 * Connects each view field of DisplayActivity to its view in a given root by id and clears them
 * again on unbind. The constructor looks up all eight views as required and typed, and keeps the
 * activity so unbind can null the same fields later. Unbind may succeed only once.
 */
package com.brilanor.supercleaner.module.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shere.easycleaner.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class DisplayActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and the first unbind; null afterwards marks the bindings as
     * cleared.
     */
    private DisplayActivity target;

    public DisplayActivity_ViewBinding(DisplayActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or the view has another type, and the quoted field
        // name goes into that failure's message.
        target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_display_back, "field 'mBack'", ImageView.class);
        target.mTextViewContent = Utils.findRequiredViewAsType(source, R.id.tv_display_content, "field 'mTextViewContent'", TextView.class);
        target.mTextViewHeader = Utils.findRequiredViewAsType(source, R.id.tv_display_header, "field 'mTextViewHeader'", TextView.class);
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_display_title, "field 'mSwitch'", SwitchCompat.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview_display_content_root, "field 'mScrollView'", ScrollView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_display_content, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_display_webview, "field 'mProgressBar'", ProgressBar.class);
        target.mPercentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.display_prl_about, "field 'mPercentRelativeLayout'", PercentRelativeLayout.class);
    }

    @Override
    public void unbind() {
        DisplayActivity target = this.target;
        // A second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding no longer holds the activity.
        this.target = null;

        target.mBack = null;
        target.mTextViewContent = null;
        target.mTextViewHeader = null;
        target.mSwitch = null;
        target.mScrollView = null;
        target.mWebView = null;
        target.mProgressBar = null;
        target.mPercentRelativeLayout = null;
    }
}
