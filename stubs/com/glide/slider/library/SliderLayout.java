package com.glide.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.glide.slider.library.indicators.PagerIndicator;
import com.glide.slider.library.slidertypes.BaseSliderView;
import com.glide.slider.library.tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GlideSlider library's SliderLayout (the library is not served here, so a small
 * working replacement takes its place): a layout-inflatable slide show. It pages through its
 * slides (a ViewPagerEx; page positions are indices in the slide list), moves to the next slide
 * every duration milliseconds while it is on screen, starting over after the last, and shows a
 * PagerIndicator, its own at the preset place or a custom one.
 */
public class SliderLayout extends FrameLayout {

    /** How a page turns. */
    public enum Transformer {
        /** The pages fold and unfold from their outer edges. */
        Accordion,
        /** The pages swing about their bottom centre. */
        RotateDown
    }

    /** Where the slider's own indicator sits. */
    public enum PresetIndicators {
        Center_Bottom(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        final int gravity;

        PresetIndicators(int gravity) {
            this.gravity = gravity;
        }
    }

    private final List<BaseSliderView> slides = new ArrayList<>();
    private final ViewPagerEx pager;
    private final PagerIndicator presetIndicator;
    private PagerIndicator indicator;
    private long duration = 4000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size(), true);
            }
            handler.postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPagerEx(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = slides.get(position).getView();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setPages(slides.size(), position);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        presetIndicator = new PagerIndicator(context);
        indicator = presetIndicator;
        addView(presetIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                PresetIndicators.Center_Bottom.gravity));
    }

    public void addSlider(BaseSliderView slider) {
        slides.add(slider);
        pager.getAdapter().notifyDataSetChanged();
        indicator.setPages(slides.size(), pager.getCurrentItem());
    }

    public void setPresetTransformer(Transformer transformer) {
        if (transformer == Transformer.Accordion) {
            pager.setPageTransformer(false, (page, position) -> {
                float offset = Math.min(1, Math.abs(position));
                page.setPivotX(position < 0 ? 0 : page.getWidth());
                page.setScaleX(1 - offset);
            });
        } else {
            pager.setPageTransformer(false, (page, position) -> {
                page.setPivotX(page.getWidth() / 2f);
                page.setPivotY(page.getHeight());
                page.setRotation(15 * position);
            });
        }
    }

    /** Puts the slider's own indicator at the given place and shows the pages on it. */
    public void setPresetIndicator(PresetIndicators preset) {
        if (presetIndicator.getParent() == null) {
            addView(presetIndicator);
        }
        ((LayoutParams) presetIndicator.getLayoutParams()).gravity = preset.gravity;
        presetIndicator.requestLayout();
        indicator = presetIndicator;
        indicator.setPages(slides.size(), pager.getCurrentItem());
    }

    /** Shows or hides the current indicator. */
    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        indicator.setVisibility(visibility == PagerIndicator.IndicatorVisibility.Visible ? VISIBLE : INVISIBLE);
    }

    /** Shows the pages on the given indicator instead of the slider's own, which goes away. */
    public void setCustomIndicator(PagerIndicator custom) {
        removeView(presetIndicator);
        indicator = custom;
        indicator.setPages(slides.size(), pager.getCurrentItem());
    }

    /** The time each slide stays before the next one, in milliseconds. */
    public void setDuration(long duration) {
        this.duration = duration;
        handler.removeCallbacks(nextSlide);
        if (isAttachedToWindow()) {
            handler.postDelayed(nextSlide, duration);
        }
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.postDelayed(nextSlide, duration);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }
}
