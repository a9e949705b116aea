package com.brilanor.supercleaner.widget;

import android.view.animation.Interpolator;

public class FunInterpolator implements Interpolator {
    private boolean flag = false;

    @Override
    public float getInterpolation(float input) {
        // Once the end has been reached, switch to linear growth for good
        if (input == 1f) {
            flag = true;
        }

        if (flag) {
            return input * 2f;
        } else {
            return input * input;
        }
    }
}
