/*
 * An onboarding screen that shows four tutorial images in a slider and has a button leading to
 * brand search. On create it first blanks the add_vehicle_from_my_account preference, then builds
 * the slider, and then sets up the button. It registers itself for the slider's page change
 * events.
 */
package com.talvito.projects.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.indicators.PagerIndicator;
import com.glide.slider.library.slidertypes.BaseSliderView;
import com.glide.slider.library.slidertypes.DefaultSliderView;
import com.glide.slider.library.tricks.ViewPagerEx;
import com.talvito.projects.R;

import java.util.HashMap;

public class TutorialActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    private SharedPreferences sharedPreferences;
    private PagerIndicator indicator;
    private SliderLayout mDemoSlider;
    private LinearLayout selectCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        sharedPreferences = getSharedPreferences("gaadizo_pref",
                Context.MODE_PRIVATE);
        // commit() writes synchronously, so the blank value is saved before the screen continues.
        // Storing an empty string keeps the key present rather than removing it.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("add_vehicle_from_my_account", "");
        editor.commit();
        indicator = findViewById(R.id.custom_indicator);
        tutorialSlider();
        selectCar = findViewById(R.id.selectCar);
        // Brand search opens on top, and this screen stays on the back stack.
        selectCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TutorialActivity.this, BrandSearchActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Each image URL is the image_base_url string resource plus a fixed path, so changing that
     * resource moves all four images together.
     */
    public void tutorialSlider() {
        mDemoSlider = findViewById(R.id.slider_tutorial);
        HashMap<String, String> url_maps = new HashMap<>();
        url_maps.put("First", getString(R.string.image_base_url) + "/mobile_images/app_banners/tutorials/first.png");
        url_maps.put("Second", getString(R.string.image_base_url) + "/mobile_images/app_banners/tutorials/second.png");
        url_maps.put("Third", getString(R.string.image_base_url) + "/mobile_images/app_banners/tutorials/third.png");
        url_maps.put("Fourth", getString(R.string.image_base_url) + "/mobile_images/app_banners/tutorials/fourth.png");

        // Slides are added in the HashMap's key iteration order, which does not follow the order
        // of the put calls. The keys are used only to iterate and are never shown.
        for (String name : url_maps.keySet()) {
            // Each slide gets its own RequestOptions set to centerCrop, so the image fills the
            // slide and any excess is cropped.
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            DefaultSliderView defaultSliderView = new DefaultSliderView(this);
            defaultSliderView
                    .image(url_maps.get(name)).setRequestOption(options);
            mDemoSlider.addSlider(defaultSliderView);
        }
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.RotateDown);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // The preset indicator is hidden, and the layout's custom_indicator view is attached below
        // as the pager's indicator instead.
        mDemoSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        mDemoSlider.setDuration(2000);
        // This activity receives the slider's page change callbacks.
        mDemoSlider.addOnPageChangeListener(this);

        mDemoSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
