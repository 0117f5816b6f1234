/*
 * Shows a help page from a remote web address inside an embedded browser or, when
 * Utilities.checkInternetConnection reports no connection, a blocking dialog instead. onCreate
 * picks one of the two paths. The layout and views are set up only on the connected path, so the
 * view fields stay null on the other. Links tapped in the page keep loading in the same view
 * through MyBrowser.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvito.projects.R;
import com.talvito.projects.utils.Utilities;

public class FaqActivity extends BaseActivity {

    private ImageView backButton;
    private WebView webViewFaq;
    private View parent_view;
    private AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utilities.checkInternetConnection()) {
            setContentView(R.layout.activity_faq);
            backButton = findViewById(R.id.faq_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            webViewFaq = findViewById(R.id.webViewFaq);
            // Without a custom client, a tapped link could be handed to an outside browser app;
            // MyBrowser keeps navigation inside this view.
            webViewFaq.setWebViewClient(new MyBrowser());
            webViewFaq.getSettings().setLoadsImagesAutomatically(true);
            // JavaScript is switched on so that script-driven parts of the page run.
            webViewFaq.getSettings().setJavaScriptEnabled(true);
            webViewFaq.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webViewFaq.loadUrl("https://www.carservice.example/app/faq");
        } else {
            showInternetDialog();
        }
    }

    /**
     * Builds the no-connection dialog from the shared dialog layout. The OK button is hidden and
     * the cancel button is relabelled "OK", so closing the activity is the only way out.
     */
    private void showInternetDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dailog_background,null);
        TextView messageBox = dialogView.findViewById(R.id.messageTxt);
        Button okBtn = dialogView.findViewById(R.id.okBtn);
        Button cancelBtn = dialogView.findViewById(R.id.cancelBtn);
        okBtn.setVisibility(View.GONE);
        cancelBtn.setText("OK");
        messageBox.setText("No Internet Connection Found.\n Check Your Connection");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FaqActivity.this);
        alertDialog.setView(dialogView);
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
        // Not cancelable, so back or a tap outside cannot dismiss it and leave an empty screen
        // behind.
        alertDialog.setCancelable(false);
        dialog = alertDialog.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the url in this same view and returns true to mark the load as handled here.
            view.loadUrl(url);
            return true;
        }
    }
}
