/*
 * Shows the about layout, puts a fixed description with the build's version name into its text
 * view, and closes the screen when the back view is tapped.
 */
package com.talvito.projects.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvito.projects.BuildConfig;
import com.talvito.projects.R;

/**
 * The About screen: what the app is and its version, with a back button.
 */
public class AboutUs extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.about_us_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // about_us_text must be a TextView in activity_about_us, or the assignment fails with a
        // cast error.
        TextView aboutText = findViewById(R.id.about_us_text);
        aboutText.setText("Car service booking app, version " + BuildConfig.VERSION_NAME);
    }
}
