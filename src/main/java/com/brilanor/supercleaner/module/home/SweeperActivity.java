/*
 * Plays a looping cleaning animation while a size figure counts up, then opens the result screen.
 * The total comes from the shared CleanResult, the count-up duration is derived from it, and the
 * switch to ResultActivity is posted after that same delay. onDestroy removes the pending post.
 */
package com.brilanor.supercleaner.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.brilanor.supercleaner.base.util.AnimUtil;
import com.brilanor.supercleaner.clean.CleanResult;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.module.result.ResultActivity;
import com.shere.easycleaner.R;

public class SweeperActivity extends BaseActivity {

  @BindView(R.id.lottie_clean_anim)
  LottieAnimationView mAnimationView;
  @BindView(R.id.tv_cleaning_anim_size)
  TextView mTvNumberSize;

  private CleanResult stats;
  private Handler handler;

  @Override
  protected void initContent(Bundle savedInstanceState) {
    setContentView(R.layout.activity_sweeper);
    ButterKnife.bind(this);
    handler = new Handler();
    stats = CleanResult.getInstance();
    mAnimationView.setAnimation("data.json");
    mAnimationView.setImageAssetsFolder("images");
    mAnimationView.playAnimation();
    mAnimationView.setRepeatCount(LottieDrawable.INFINITE);
    long totalBytes = stats.cacheAppSize + stats.cacheSize;
    // animation length scales with the size in MB, kept between 4 and 6 seconds
    long animTime = (long) (totalBytes / 1024 / 1024 / 100 * 0.8f * 1000);
    if (animTime < 4000) {
      animTime = 4000;
    } else if (animTime > 6000) {
      animTime = 6000;
    }
    AnimUtil.animateSize(mTvNumberSize, totalBytes, animTime);
    // Uses the count-up duration, so the result screen opens as the number finishes.
    handler.postDelayed(SweeperActivity.this::openResult, animTime);
  }

  private void openResult() {
    mAnimationView.cancelAnimation();
    startActivity(new Intent(SweeperActivity.this, ResultActivity.class));
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (handler != null) {
      // A null token removes every pending callback, so openResult cannot run after this activity
      // is destroyed.
      handler.removeCallbacksAndMessages(null);
    }
  }
}
