/*
 * A RecyclerView that ignores the height limit it is given and measures its height under a very
 * large AT_MOST limit, so its height follows its content; width is measured as usual.
 */
package com.brilanor.supercleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ExpandedRecyclerView extends RecyclerView {
    public ExpandedRecyclerView(Context context) {
        super(context);
    }

    public ExpandedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Measures with an unbounded height so that all items are laid out
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifted right by two because MeasureSpec keeps the mode in the top two bits, so the size
        // must fit in the lower 30.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
