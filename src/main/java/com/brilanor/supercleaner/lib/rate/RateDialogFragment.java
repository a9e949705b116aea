/*
 * Shows a full-screen star-rating dialog and routes the user by the chosen rating. A five-star
 * rating logs an event tagged with the caller's flag, stops all future prompts and opens an app
 * store. One to four stars opens the feedback screen and stops prompts for the current version,
 * and zero stars only shows a hint. Closing the dialog also stops prompts for the current version.
 */
package com.brilanor.supercleaner.lib.rate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import com.brilanor.supercleaner.base.util.ReportUtil;
import com.brilanor.supercleaner.base.util.ToastUtil;
import com.shere.easycleaner.R;

import java.util.HashMap;

public class RateDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The flag comes from the arguments set by the caller and is 1 when absent; it is used
        // only as the value of the five-star event.
        final int flag;
        if (getArguments() != null) {
            flag = getArguments().getInt("flag", 1);
        } else {
            flag = 1;
        }

        View rateView = inflater.inflate(R.layout.lib_dialog_rate, container);
        final Button nextBtn = rateView.findViewById(R.id.next_lib_rate);
        final RatingBar ratingBar = rateView.findViewById(R.id.ratebar_lib_rate);
        ImageView closeView = rateView.findViewById(R.id.close_lib_rate);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateManager.setCurrentVersionNeverShow(true);
                dismiss();
            }
        });

        /**
         * 点击下一步回调
         */
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact float comparisons hold here because the change listener below rounds every
                // user rating to a whole number.
                if (ratingBar.getRating() == 5) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("value", String.valueOf(flag));
                    ReportUtil.onEventWithParams("fivestar_click_star", map);
                    RateManager.setNeverShowAgain(true);
                    RateManager.launchMarket();
                } else if (ratingBar.getRating() == 0f) {
                    ToastUtil.showText("点亮五颗星星评分");
                    // Returning early skips dismiss, so the dialog stays open until a rating is
                    // chosen.
                    return;
                } else {
                    RateManager.startRateActivity(getActivity());
                    RateManager.setCurrentVersionNeverShow(true);
                }
                dismiss();
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    // 四舍五入取整
                    int newRating = (int) (rating + 0.5f);
                    ratingBar.setRating(newRating);
                    if (newRating == 5) {
                        nextBtn.setText("去鼓励");
                    } else {
                        nextBtn.setText("去吐槽");
                    }
                }
            }
        });
        return rateView;
    }
}
