/*
 * Lists car brands from the server and filters them as the user types. onCreate checks
 * connectivity, then emptyCartData reads the "intentFrom" extra into intenFrom, init binds the
 * views, and getModels fetches the brands for the level1 and level2 preferences. The adapter is
 * created only after a successful fetch and receives intenFrom. The search listener filters
 * through that adapter, and intenFrom also decides where back leads.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvito.projects.Adapters.ListViewAdapter;
import com.talvito.projects.R;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.Brand;
import com.talvito.projects.models.CarModel;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.utils.Utilities;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandSearchActivity extends BaseActivity {
    EditText searchTxt;
    ListView listView;

    private SharedPreferences sharedPreferences;
    private View parent_view;
    private AlertDialog dialog;
    private ListViewAdapter adapter;
    private List<Brand> brands;
    private ProgressBar progressBar;

    /**
     * 0 by default, 1 when opened with "main", 2 with "myCars"; a missing, empty or other extra
     * keeps 0.
     */
    int intenFrom = 0;
    /**
     * Created only on the "main" path.
     */
    private CartHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Utilities.checkInternetConnection()) {
            setContentView(R.layout.activity_search_activitiy);
            emptyCartData();
            init();
            getModels();
            searchTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    String text = charSequence.toString();
                    // the adapter arrives with the brand list
                    if (text != null && adapter != null) {
                        adapter.filter(text);
                    }
                }



                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        else{
            showInternetDialog();
        }

    }

    /**
     * Must run before getModels, since intenFrom is passed in when the adapter is built. On "main"
     * it commits CART_COUNT as 0 and calls deleteAll on a new CartHelper.
     */
    private void emptyCartData(){
        sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);

        // A null or empty extra skips both branches and leaves intenFrom at 0.
        if (getIntent().getStringExtra("intentFrom") != null && !getIntent().getStringExtra("intentFrom").isEmpty()) {
            String intentFrom = getIntent().getStringExtra("intentFrom");

            if(intentFrom.equals("main")){
                Log.e("Called","empty cart");
                intenFrom = 1;
                helper = new CartHelper(getApplicationContext());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("CART_COUNT", 0);
                editor.commit();
                helper.deleteAll();
            }else if(intentFrom.equals("myCars")){
                intenFrom = 2;
            }
        }
    }



    /**
     * One-button notice: OK is hidden, Cancel reads "OK" and closes the screen, and back or
     * outside taps are blocked.
     */
    private void showInternetDialog() {
        LayoutInflater factory = getLayoutInflater();
        final View dailogView = factory.inflate(R.layout.dailog_background, null);
        TextView  messageTxt= dailogView.findViewById(R.id.messageTxt);
        Button okBtn = dailogView.findViewById(R.id.okBtn);
        Button cancelBtn = dailogView.findViewById(R.id.cancelBtn);
        okBtn.setVisibility(View.GONE);
        cancelBtn.setText("OK");
        messageTxt.setText("Something did not go through! Please check your network connection and try again");
        AlertDialog.Builder alBuilder = new AlertDialog.Builder(BrandSearchActivity.this);
        alBuilder.setView(dailogView);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        alBuilder.setCancelable(false);
        dialog = alBuilder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    private void init() {
        progressBar = findViewById(R.id.progress_bar_Cars);
        parent_view = findViewById(android.R.id.content);
        searchTxt = findViewById(R.id.searchTxt);
        listView = findViewById(R.id.listViewCars);

    }

    /**
     * Shows the spinner and re-reads the level preferences on every call, since onFailure calls
     * this method again.
     */
    private void getModels() {
        progressBar.setVisibility(View.VISIBLE);
        sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);

        String lvl1 = sharedPreferences.getString("level1", "");
        String lvl2 = sharedPreferences.getString("level2", "");
        ApiInterface apiService = RetroClient.getClient().create(ApiInterface.class);
        Call<CarModel> call = apiService.getCarModel(lvl1,lvl2);
        call.enqueue(new Callback<CarModel>() {
            @Override
            public void onResponse(Call<CarModel> call, Response<CarModel> response) {
                if (response.isSuccessful()) {
                    // Status 1 installs a new adapter over the brand list and hides the spinner;
                    // any other status shows the server message instead.
                    if (response.body().getStatus() == 1) {

                         brands = response.body().getData().getBrands();
                        // intenFrom is passed on so the adapter has the value set by
                        // emptyCartData.
                        adapter = new ListViewAdapter(BrandSearchActivity.this, brands, intenFrom);

                        listView.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);

                    } else {
                        Toast.makeText(BrandSearchActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<CarModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // retry until the brand list loads
                getModels();
            }
        });

    }

    /**
     * super.onBackPressed() finishes this screen first; when it was opened from "main" (intenFrom
     * 1), MainActivity is then started, so back leads to the main screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(intenFrom == 1){
            startActivity(new Intent(BrandSearchActivity.this, MainActivity.class));
            finish();
        }
    }
}
