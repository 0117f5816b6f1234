/*
 * Lets a signed-in user type a feedback message and post it to the server through the Retrofit
 * ApiInterface. With a connection, onCreate sets the layout, runs init to bind views and read
 * stored preferences, then logs any launch extras; without one, it shows a dialog whose only
 * button closes the screen. Pressing the enter icon runs validate, and only non-empty text goes on
 * to sendfeedBackToServer. That call sends the level1 and level2 values, the stored user id and
 * the message. A confirmed send closes the activity; other outcomes keep the text so the user can
 * retry.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvito.projects.R;
import com.talvito.projects.models.SendFeedback;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomEditText;
import com.talvito.projects.ui.CustomTextView;
import com.talvito.projects.utils.Utilities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackActivity extends BaseActivity{
    private CustomEditText editText;
    private CustomTextView customerName;
    /**
     * Set in init and read later by sendfeedBackToServer for the level1 and level2 values, so init
     * must run first.
     */
    private SharedPreferences sharedPreferences;
    private ImageView backButton;
    private LinearLayout back;
    private ImageView enter;
    private AlertDialog dialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utilities.checkInternetConnection()) {
            setContentView(R.layout.activity_feed_back);
            init();
            checkNotification();
        } else {
            showInternetDialog();
        }
    }

    /**
     * Only writes the launch extras, for example those of a push message, to the error log; it
     * changes no state.
     */
    private void checkNotification() {
        if(getIntent().getExtras()!=null) {
            Log.e("Push", "main" + getIntent().getExtras().toString());
        }
    }

    /**
     * Reads the message again at send time and opens the same preferences file a second time for
     * the user id. Each missing key is sent as an empty string, because every getString here falls
     * back to "".
     */
    private void sendfeedBackToServer(){
        String message = editText.getText().toString();
        SharedPreferences sharedPrefs = getSharedPreferences("gaadizo_pref",Context.MODE_PRIVATE);
        RetroClient.getClient().create(ApiInterface.class)
                .sendFeedBack(sharedPreferences.getString("level1",""),sharedPreferences.getString("level2",""),sharedPrefs.getString("user_id",""),message)
                .enqueue(new Callback<SendFeedback>() {
                    @Override
                    public void onResponse(Call<SendFeedback> call, Response<SendFeedback> response) {
                        // Only HTTP success with body status 1 counts as sent. Another status
                        // shows a retry toast and keeps the typed text, as a network failure does.
                        // A non-success response shows nothing.
                        if(response.isSuccessful()){
                            if(response.body().getStatus()==1){
                                // Hides the soft keyboard of the focused view before the field is
                                // cleared and the screen closes.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                editText.setText("");
                                Toast.makeText(FeedBackActivity.this,"Thanks For Your Feedback",Toast.LENGTH_LONG).show();
                                finish();
                            }else{
                                // The server answered but did not confirm, so the typed text stays
                                // for another try.
                                Toast.makeText(FeedBackActivity.this,"Retry Please......",Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SendFeedback> call, Throwable t) {
                        Toast.makeText(FeedBackActivity.this,"Retry Please......",Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Builds the no-connection dialog. The OK button is hidden, and the cancel button is
     * relabelled "OK" and wired to finish. setCancelable(false) blocks back and outside taps, so
     * closing the activity is the only way out.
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
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FeedBackActivity.this);
        alertDialog.setView(dialogView);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        alertDialog.setCancelable(false);
        dialog = alertDialog.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     * The greeting uses the stored username, so it reads just "Hello " when none is saved.
     */
    private void init(){
        sharedPreferences = getSharedPreferences("gaadizo_pref",Context.MODE_PRIVATE);
        editText = findViewById(R.id.feedbackEditText);
        editText.setText("");
        customerName = findViewById(R.id.customerName);
        backButton = findViewById(R.id.feedback_back);
        back = findViewById(R.id.back_to_previous_feedback);
        enter = findViewById(R.id.enter);

        // Reads from the sharedPreferences field assigned at the top of this method.
        customerName.setText("Hello "+sharedPreferences.getString("username",""));
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when validate passes; otherwise validate's toast is all
                // the user sees.
                if(validate())
                sendfeedBackToServer();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only an empty string fails; a message made only of spaces passes and is sent as typed.
     */
    private boolean validate(){
        if(editText.getText().toString().isEmpty()){
            Toast.makeText(FeedBackActivity.this,"Please Type A Few Words Atleast",Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Finishes directly, the same as both on-screen back controls.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
