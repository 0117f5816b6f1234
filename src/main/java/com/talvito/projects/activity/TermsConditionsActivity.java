/*
 * Shows the terms and conditions page in a WebView when the device is online. When it is offline,
 * a blocking popup appears whose button closes the screen instead. Links followed inside the page
 * load in the same WebView through MyBrowser, and leaving with the back key needs two presses
 * within two seconds.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.talvito.projects.R;
import com.talvito.projects.utils.Utilities;

public class TermsConditionsActivity extends BaseActivity {

    private WebView webViewFaq;
    private AlertDialog dialog;
    private View parent_view;
    private ImageView backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Utilities.checkInternetConnection()) {
            setContentView(R.layout.activity_terms_conditions);
            backButton = findViewById(R.id.terms_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            webViewFaq = findViewById(R.id.webViewterms);
            // MyBrowser keeps link navigation inside this WebView, and JavaScript is enabled for
            // the remote page.
            webViewFaq.setWebViewClient(new MyBrowser());
            webViewFaq.getSettings().setLoadsImagesAutomatically(true);
            webViewFaq.getSettings().setJavaScriptEnabled(true);
            webViewFaq.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webViewFaq.loadUrl("https://www.autocare.example/terms-condition");
        }else{
            showInternetDialog();
        }
    }

    /**
     * A non-cancelable popup whose only visible button, relabelled OK, finishes the activity.
     */
    private void showInternetDialog() {
        View v = getLayoutInflater().inflate(R.layout.dailog_background,null);
        TextView messageTxt = v.findViewById(R.id.messageTxt);
        Button okBtn = v.findViewById(R.id.okBtn);
        Button cancelBtn = v.findViewById(R.id.cancelBtn);
        okBtn.setVisibility(View.GONE);
        cancelBtn.setText("OK");
        messageTxt.setText("Something did not go through! Please check your network connection and try again");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(v);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; a press while it is
     * still true leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        parent_view = findViewById(android.R.id.content);
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        // For example, a press at 0 ms shows the Snackbar and a press at 1500 ms exits, while a
        // second press at 2500 ms only shows the Snackbar again.
        Snackbar.make(parent_view, R.string.snackBar, Snackbar.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
    /**
     * Returning true after loadUrl tells the WebView the app has handled the navigation, so the
     * link opens here and not in another app.
     */
    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
