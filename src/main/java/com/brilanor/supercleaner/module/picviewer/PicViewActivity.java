/*
 * Shows a swipeable full-screen gallery of picture files, opened at a chosen index with a
 * "current/total" counter. start() puts the list in a static field and the index in the intent.
 * initContent reads both, hands the list to PicViewAdapter and keeps the counter in step with the
 * selected page. The back icon finishes the screen.
 */
package com.brilanor.supercleaner.module.picviewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.module.BaseActivity;
import com.shere.easycleaner.R;

import java.util.List;

public class PicViewActivity extends BaseActivity {

    @BindView(R.id.vp_pic_view) ViewPager mViewPager;
    @BindView(R.id.iv_back_pic_view)    ImageView ivBack;
    @BindView(R.id.index_pic_view)  TextView tvIndex;

    /**
     * Passed through a static field rather than the intent, so it is only set when start() is
     * used; onDestroy clears it when the screen finishes, and keeps it when it is only recreated.
     * A process started again goes back to the launcher before this screen reads it.
     */
    private static List<FileItem> pictures;

    /**
     * Only this method sets the static list that initContent reads, so the screen must be opened
     * through it; position is a zero-based index into that list.
     */
    public static void start(Context context, int position, List<FileItem> pictures) {
        Intent intent = new Intent(context, PicViewActivity.class);
        intent.putExtra("position", position);
        PicViewActivity.pictures = pictures;
        context.startActivity(intent);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected boolean isDoubleBackToExit() {
        return false;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pic_view);
        ButterKnife.bind(this);

        // -1 is the default when the intent has no "position" extra, and start() always supplies
        // one.
        int position = getIntent().getIntExtra("position", -1);
        if(position == -1) {
            finish();
        }

        ivBack.setOnClickListener(this::onBackClicked);

        mViewPager.setAdapter(new PicViewAdapter(this, pictures));
        // Called after the adapter is set, so the index is checked against that adapter's
        // getCount().
        mViewPager.setCurrentItem(position);

        // The counter is one-based, and the expression is evaluated left to right, so position + 1
        // is added as an int before string concatenation: position 0 in a list of 5 gives "1/5",
        // not "01/5".
        tvIndex.setText(position + 1 + "/" + pictures.size());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates the counter for the page just selected: page index 2 of 5 shows "3/5".
                tvIndex.setText((position + 1)  + "/" + pictures.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            pictures = null;
        }
    }
}
