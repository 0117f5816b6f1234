/*
 * Lists the car models passed in through the "brand" intent extra and narrows that list as the
 * user types in the search box. With a connection, onCreate reads the "intentFrom" extra and hands
 * both the model list and that mode to ModelAdapterNew. It then forwards every text change to
 * adapter.filter. Without a connection, it shows a dialog whose only button closes the screen. The
 * toolbar home button also finishes.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talvito.projects.Adapters.ModelAdapterNew;
import com.talvito.projects.R;
import com.talvito.projects.models.CarModel;
import com.talvito.projects.models.ModelData;
import com.talvito.projects.utils.Utilities;

import java.util.ArrayList;

public class ModelSearchScreen extends BaseActivity {

    private CarModel carModel;
    private ListView listView;
    private ArrayList<ModelData> models;
    private ModelData data;
    private String brandId;
    private EditText searchTxt;
    private ModelAdapterNew adapter;
    private Toolbar toolbar;
    private AlertDialog dialog;
    private View parent_view;
    /**
     * Stays 0 unless the "intentFrom" extra is exactly "2"; the value is passed to the adapter.
     */
    private int intentFrom = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utilities.checkInternetConnection()) {
            setContentView(R.layout.activity_search_activitiy);
            // Runs before the adapter is created, because the adapter constructor takes
            // intentFrom.
            checkIntentFrom();
            // The extra is expected to be a serialized ArrayList of ModelData; the cast is
            // unchecked.
            models = (ArrayList<ModelData>) getIntent().getSerializableExtra("brand");
            listView = findViewById(R.id.listViewCars);
            searchTxt = findViewById(R.id.searchTxt);

            adapter = new ModelAdapterNew(this, models,intentFrom);
            listView.setAdapter(adapter);

            searchTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Passes the whole current text, not just the changed characters, to the
                    // filter on every keystroke.
                    String text = charSequence.toString();
                    adapter.filter(text);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } else {
            showInternetDialog();
        }
    }

    /**
     * Any value other than "2", including a missing or empty extra, leaves the mode at 0.
     */
    private void checkIntentFrom(){
        if(getIntent().getStringExtra("intentFrom")!=null){
            if(!getIntent().getStringExtra("intentFrom").isEmpty()){
                if(getIntent().getStringExtra("intentFrom").equals("2")){
                    Log.e("Called","INTENTfROM");
                    intentFrom = 2;
                }
            }
        }
    }

    /**
     * No-connection dialog with a longer message: OK is hidden, the cancel button is relabelled
     * "OK" and finishes the activity, and the dialog cannot be dismissed by back or an outside
     * tap.
     */
    private void showInternetDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dailog_background,null);
        TextView messageBox = dialogView.findViewById(R.id.messageTxt);
        Button okBtn = dialogView.findViewById(R.id.okBtn);
        Button cancelBtn = dialogView.findViewById(R.id.cancelBtn);
        okBtn.setVisibility(View.GONE);
        cancelBtn.setText("OK");
        messageBox.setText("Something did not go through! Please check your network connection and try again");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ModelSearchScreen.this);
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
        alertDialog.setCancelable(false);
        dialog = alertDialog.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Calls super for its side effects but ignores its result. Only the home button is handled
     * here, returning true after finishing; any other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }
}
