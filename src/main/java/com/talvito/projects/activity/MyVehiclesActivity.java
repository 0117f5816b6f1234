/*
 * Shows the vehicles stored for a user in a list fetched from the server, or a blocking network
 * dialog if the connection check at start fails. onCreate binds the views and reads the level and
 * user id values from shared preferences. getDataFromServer then sends those values in an
 * asynchronous request, and its callback builds a VehiclesAdapter and attaches it to the
 * RecyclerView. The progress bar is shown before the request and hidden in both callbacks. The add
 * button sets a preference flag, opens BrandSearchActivity and closes this screen.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvito.projects.Adapters.VehiclesAdapter;
import com.talvito.projects.R;
import com.talvito.projects.models.AllVehicleData;
import com.talvito.projects.models.AvailableDataVehicles;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomButton;
import com.talvito.projects.utils.Utilities;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyVehiclesActivity extends BaseActivity {

    private ImageView backBtn;
    private SharedPreferences sharedPreferences;
    private VehiclesAdapter vehiclesAdapter;
    private RecyclerView addedAddressesList;
    /**
     * Read once in onCreate from the "level1" and "level2" preferences and passed unchanged as the
     * first two arguments of getAllVehicle.
     */
    private String lvl1, lvl2;
    private int userId;
    /**
     * Null until a successful reply arrives, then replaced by that reply's data list.
     */
    private List<AvailableDataVehicles> vehicleList;
    private ProgressBar carListProgressBar;
    private View parent_view;
    /**
     * Only assigned when the connection check in onCreate fails.
     */
    private AlertDialog dialog;
    private CustomButton addCarButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is only inflated when the check passes, so the view fields and
        // getDataFromServer are used on that path only; otherwise the dialog is the whole screen.
        if (Utilities.checkInternetConnection()) {
            setContentView(R.layout.activity_my_vehicles);
            backBtn = findViewById(R.id.my_vehicles_back);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyVehiclesActivity.this.finish();
                }
            });

            addCarButton = findViewById(R.id.addCarButton);

            sharedPreferences = getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
            carListProgressBar = findViewById(R.id.car_list_progress_bar);
            addedAddressesList = findViewById(R.id.my_cars_view);
            SharedPreferences sharedPreferences = getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
            lvl1 = sharedPreferences.getString("level1", "");
            lvl2 = sharedPreferences.getString("level2", "");
            userId = Integer.parseInt(sharedPreferences.getString("user_id", ""));
            // Runs after the views are bound, because the request and its callback use
            // carListProgressBar and addedAddressesList.
            getDataFromServer();

            addCarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sharedPreferences = getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("add_vehicle_from_my_account", "true");
                    // commit writes synchronously, so the flag is stored before startActivity
                    // runs.
                    editor.commit();
                    Intent mainIntent = new Intent(MyVehiclesActivity.this, BrandSearchActivity.class);
                    mainIntent.putExtra("intentFrom", "myCars");
                    MyVehiclesActivity.this.startActivity(mainIntent);
                    // Finishing here drops this list from the back stack, so going back from brand
                    // search does not return to the old list.
                    finish();
                }
            });
        } else {
            showInternetDialog();
        }

    }

    /**
     * Reuses a two-button dialog layout: the confirm button is hidden and the cancel button
     * relabelled OK, which finishes the activity. Because setCancelable is false, back presses and
     * outside taps cannot dismiss it, so that button is the only way out.
     */
    private void showInternetDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dailog_background, null);
        final TextView message = dialogView.findViewById(R.id.messageTxt);
        Button yes = dialogView.findViewById(R.id.okBtn);
        Button no = dialogView.findViewById(R.id.cancelBtn);

        yes.setVisibility(View.GONE);
        no.setText("OK");
        message.setText("Something did not go through! Please check your network connection and try again");
        AlertDialog.Builder builder = new AlertDialog.Builder(MyVehiclesActivity.this);
        builder.setView(dialogView);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVehiclesActivity.this.finish();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        builder.setCancelable(false);
        dialog = builder.create();
        // The dialog's window exists once create() returns, so the animation style is set there,
        // before show.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    private void getDataFromServer() {
        carListProgressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                RetroClient.getClient().create(ApiInterface.class);

        Call<AllVehicleData> call = apiService.getAllVehicle(lvl1, lvl2, userId);
        // Retrofit's enqueue runs the call off the main thread, and on Android its callbacks come
        // back on the main thread, so the views can be touched directly inside them.
        call.enqueue(new Callback<AllVehicleData>() {
            @Override
            public void onResponse(Call<AllVehicleData> call, Response<AllVehicleData> response) {
                carListProgressBar.setVisibility(View.GONE);
                // The list is bound only when the HTTP call succeeded, a body exists and the
                // server status is 1; any other reply just hides the spinner and leaves the list
                // empty.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1) {
                    vehicleList = response.body().getData();
                    // A new adapter is built on each successful load rather than updating an old
                    // one.
                    vehiclesAdapter = new VehiclesAdapter(MyVehiclesActivity.this, vehicleList);
                    Log.e("Size", "" + vehicleList.size());
                    // A RecyclerView shows no items until it has a layout manager, so one is set
                    // here together with the adapter.
                    addedAddressesList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    addedAddressesList.setAdapter(vehiclesAdapter);
                }
            }

            @Override
            public void onFailure(Call<AllVehicleData> call, Throwable t) {
                // Failures are only logged, and the user sees an empty list.
                Log.e("Size", "" + t);
                carListProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of super is ignored, and only the home item consumes the event.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.
        MyVehiclesActivity.this.finish();
    }
}
