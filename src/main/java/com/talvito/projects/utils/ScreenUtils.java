package com.talvito.projects.utils;

import android.content.res.Resources;

/**
 * Screen measures.
 */
public class ScreenUtils {

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
