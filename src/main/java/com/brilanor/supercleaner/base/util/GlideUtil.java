/*
 * Returns Glide's request manager for the given context by calling straight through to Glide.with.
 */
package com.brilanor.supercleaner.base.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideUtil {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
