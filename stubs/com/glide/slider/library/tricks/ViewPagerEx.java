package com.glide.slider.library.tricks;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the GlideSlider library's ViewPagerEx (the library is not served here, so a small
 * working replacement takes its place): the pager inside a SliderLayout, an androidx ViewPager.
 */
public class ViewPagerEx extends ViewPager {

    /** Page changes of a slider; the positions are indices in its slide list. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public ViewPagerEx(Context context) {
        super(context);
    }
}
