package com.brilanor.supercleaner.base.util;

import com.airbnb.lottie.LottieAnimationView;

public class LottieUtil {

    /**
     * Sets the asset as the view's animation and plays it in a loop. A null or unreadable asset
     * leaves the view blank.
     */
    public static void setAnimationSafe(LottieAnimationView view, String assetName) {
        if (assetName == null) {
            return;
        }
        view.setFailureListener(e -> view.setImageDrawable(null));
        view.setAnimation(assetName);
        view.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
        view.playAnimation();
    }
}
