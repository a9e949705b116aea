/*
 * Chooses a two-colour top-to-bottom gradient by the junk size in bytes.
 */
package com.brilanor.supercleaner.base.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class GradientUtil {

    /**
     * Blue below 100 MB of junk, orange below 500 MB, red above.
     */
    public static Drawable createGradientBackground(long totalSize) {
        int[] colors;
        // Both bounds are exclusive. For example, exactly 100 MB (104857600 bytes) is orange and
        // 600 MB is red.
        if (totalSize < 100L * 1024 * 1024) {
            colors = new int[]{0xFF1E88E5, 0xFF42A5F5};
        } else if (totalSize < 500L * 1024 * 1024) {
            colors = new int[]{0xFFFB8C00, 0xFFFFA726};
        } else {
            colors = new int[]{0xFFE53935, 0xFFEF5350};
        }
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }
}
