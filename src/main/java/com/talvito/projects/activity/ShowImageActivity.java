/*
 * Shows one image full screen. Picasso loads it from the image_base_url string resource joined by
 * "/" with the "selected_image_path" preference, the close icon finishes the activity, and a
 * loading label is hidden after a fixed two seconds whether or not the image has loaded.
 */
package com.talvito.projects.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvito.projects.R;
import com.talvito.projects.ui.CustomTextView;
import com.squareup.picasso.Picasso;

public class ShowImageActivity extends AppCompatActivity {

    private ImageView main,close;
    private SharedPreferences sharedPreferences;
    private CustomTextView loding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
        // Logs the "imagePath" extra, but the image shown comes from the stored preference, not
        // from this extra.
        Log.e("data",getIntent().getStringExtra("imagePath"));
        main = findViewById(R.id.mainImage);
        close = findViewById(R.id.closeImage);
        Picasso.get().load(getString(R.string.image_base_url) + "/"+sharedPreferences.getString("selected_image_path","")).into(main);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        hideLodingText();
    }

    /**
     * The label is looked up and hidden 2000 ms later on a Handler, with no link to Picasso's load
     * completing.
     */
    private void hideLodingText() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loding = findViewById(R.id.loadingText);
                loding.setVisibility(View.GONE);
            }
        }, 2000);
    }
}
