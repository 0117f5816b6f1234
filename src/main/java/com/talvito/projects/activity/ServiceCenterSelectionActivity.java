/*
 * Shows service stations for the selected city so the user can pick one, and lets them switch city
 * through a searchable picker. onCreate checks connectivity, binds the views, reads the pricing
 * and redemption extras from the launching intent, and requests the stations. Swipe-to-refresh,
 * the city picker and the first load all go through getLocationByArea, which calls the Retrofit
 * station endpoint and rebuilds the adapter when the call succeeds. The selected city id and name,
 * and the "level1"/"level2" values sent with each request, are kept in shared preferences, so a
 * city chosen here stays stored after the screen closes.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvito.projects.Adapters.StationListAdapter;
import com.talvito.projects.R;
import com.talvito.projects.models.CityData;
import com.talvito.projects.models.CityResponse;
import com.talvito.projects.models.StationList;
import com.talvito.projects.models.StationListResponse;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomTextView;
import com.talvito.projects.utils.Utilities;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceCenterSelectionActivity extends BaseActivity {

    private ProgressBar progressBar;
    private View parent_view;
    private RecyclerView stationListView;
    /**
     * These coordinates are sent with every station request, and nothing in this class changes
     * them.
     */
    private double latitude = 28.4705218, longitude = 77.0192873;
    private LinearLayout changeCity;
    private CustomTextView cityName;
    private CustomTextView cityTv;
    private int limit = 10, areaCode = 1;
    private SpinnerDialog spinnerDialog;
    /**
     * Holds the display names from the last city response in the same order as cityResponseList,
     * so a picker position maps back to the matching city record.
     */
    private ArrayList<String> items = new ArrayList<String>();
    private List<CityResponse> cityResponseList;
    private List<StationListResponse> stationList;
    /**
     * A new empty list is given to the adapter on each successful load, and nothing in this class
     * fills it.
     */
    List<String> distanceList;
    private StationListAdapter stationListAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SharedPreferences sharedPreferences;
    StringBuilder destination;
    private int cityId;
    private String total_cost;
    private AlertDialog dialog;
    private String idFromOffer,distance;
    private String totalPrice, redeemedAmt;
    private boolean redeemedStatus;
    private Integer pointsUsed=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When offline, no content view is set and only the network dialog appears; its OK button
        // finishes the activity.
        if(Utilities.checkInternetConnection()){
            setContentView(R.layout.activity_service_center_selection);
            cityTv = findViewById(R.id.cityNameServiceCenterActivity);
            sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
            // Must run after both sharedPreferences and cityTv are assigned, because it reads the
            // first and writes into the second.
            setByDefaultCity();
            progressBar = findViewById(R.id.service_center_progress_bar);
            swipeRefreshLayout = findViewById(R.id.swiperefresh_serviceCenterSelection);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh fetches the station list again; when offline no request runs to
                    // end the spinner, so it is stopped here.
                    if(Utilities.checkInternetConnection()){
                        Log.e("called","swipeToRefreshCalled_CartActivity");
                        getLocationByArea();
                    }else {
                        showInternetDialog();
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // init binds stationListView and changeCity, which the station callback and the click
            // listener below both use, so it must run before them.
            init();
            getLocationByArea();
            // These extras are read after the station request is enqueued, but Retrofit delivers
            // its callback on the main thread once onCreate returns, so setAdapter already sees
            // them.
            totalPrice=getIntent().getStringExtra("price");
            redeemedStatus=getIntent().getExtras().getBoolean("redeemedStatus");
            redeemedAmt=getIntent().getStringExtra("redeemedAmt");
            // Falls back to 0 when the extra is absent, which matches the field's initial value.
            pointsUsed=getIntent().getIntExtra("used_points", 0);


            changeCity.setOnClickListener(view -> showCities());

         idFromOffer=getIntent().getStringExtra("IdFromOffer");

            // A non-empty "totalPrice" extra overrides the "price" extra
            if (getIntent().getStringExtra("totalPrice") != null) {
                total_cost = getIntent().getStringExtra("totalPrice");
                // A null or empty "totalPrice" keeps the value from "price"; for example,
                // "price"="500" and "totalPrice"="" leave totalPrice at "500".
                if (!total_cost.isEmpty()) {
                    totalPrice=total_cost;

                }
            }

        }else{
            showInternetDialog();
        }
    }

    /**
     * Shows the stored city name, or blank text if none has been stored yet.
     */
    private void setByDefaultCity() {
        String selectedCityName = sharedPreferences.getString("selectedCityName", "");
        cityTv.setText(selectedCityName);

    }

    /**
     * Builds a non-cancelable dialog from a custom layout in which only the button relabelled "OK"
     * is visible, and tapping it finishes the activity.
     */
    private void showInternetDialog(){
        View dialogLayout = getLayoutInflater().inflate(R.layout.dailog_background, null);

        TextView text = dialogLayout.findViewById(R.id.messageTxt);
        Button yesBtn = dialogLayout.findViewById(R.id.okBtn);
        Button noBtn = dialogLayout.findViewById(R.id.cancelBtn);
        // The layout's other button is hidden, and its click listener below does nothing.
        yesBtn.setVisibility(View.GONE);
        noBtn.setText("OK");
        text.setText("Something did not go through! Please check your network connection and try again");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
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
     * cityName and cityTv are bound to the same view id, so text set through either one appears in
     * the same view.
     */
    private void init() {
        stationListView = findViewById(R.id.stationList_view);
        changeCity = findViewById(R.id.citySelectionLayout);
        // The lookup result is discarded.
        findViewById(R.id.toolbar_service_center);
        cityName = findViewById(R.id.cityNameServiceCenterActivity);
        LinearLayout back = findViewById(R.id.service_center_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requests cities using the stored level1/level2 values and the constant 28, refills items,
     * then opens the picker, but only when the HTTP call succeeds and the status is 1.
     */
    private void showCities() {
        sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        Call<CityData> call = apiInterface.getCity(sharedPreferences.getString("level1", ""),
                sharedPreferences.getString("level2", ""), 28);
        call.enqueue(new Callback<CityData>() {
            @Override
            public void onResponse(Call<CityData> call, Response<CityData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData()!= null) {
                            // Clearing before refilling keeps items aligned with cityResponseList;
                            // for example, three cities take positions 0 to 2 in both lists.
                            items.clear();
                            cityResponseList = response.body().getData();
                            for (int i = 0; i < cityResponseList.size(); i++) {
                                items.add(cityResponseList.get(i).getCity_name());
                            }
                            
                        }

                        // The picker is rebuilt on each response so it lists the names just
                        // loaded.
                        openDialog();
                        spinnerDialog.showSpinerDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<CityData> call, Throwable t) {
                Log.e("Failed", t.toString());

            }
        });
    }

    /**
     * On selection, the tapped position indexes cityResponseList to store that city's id and name,
     * logs an analytics event, and reloads stations for the new id.
     */
    private void openDialog() {
        spinnerDialog = new SpinnerDialog(this, items, "Select or Search City");
        spinnerDialog = new SpinnerDialog(this, items, "Select or Search City", R.style.DialogAnimations_SmileWindow);

        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {

                cityName.setText(item);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("selectedCityId", cityResponseList.get(position).getId());
                editor.putString("selectedCityName", cityResponseList.get(position).getCity_name());
                // The preferences are written before the analytics event and the reload, because
                // both read the city values back from preferences.
                editor.commit();
                setCitySeclectionEventInMoengage();

                getLocationByArea();
            }
        });
    }

    /**
     * Sends a "Selected City" event whose "City Name" attribute is the stored city name.
     */
    private void setCitySeclectionEventInMoengage() {
        Properties properties = new Properties();
        properties.addAttribute("City Name", sharedPreferences.getString("selectedCityName", ""));
        MoEAnalyticsHelper.INSTANCE.trackEvent(this, "Selected City", properties);
    }

    /**
     * Shows the progress bar, then requests stations for the fixed coordinates and the stored city
     * id parsed to an int. A status of 1 with data replaces stationList and rebuilds the adapter,
     * any other status shows the server's message, and a network failure only logs and hides the
     * progress bar.
     */
    private void getLocationByArea() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        destination = new StringBuilder();
        sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
        Log.e("stationData", latitude + "---" + longitude + "--" + sharedPreferences.getString("selectedCityId",""));
        Call<StationList> call = apiInterface.getStationListByArea(sharedPreferences.getString("level1", ""),
                sharedPreferences.getString("level2", ""), latitude, longitude, 0,
                Integer.parseInt(sharedPreferences.getString("selectedCityId","")));
        call.enqueue(new Callback<StationList>() {
            @Override
            public void onResponse(Call<StationList> call, Response<StationList> response) {
                // The progress bar is hidden for every response before any checks run, so an HTTP
                // error also clears it.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                            if(response.body().getData() !=  null) {
                                stationList = response.body().getData();
                                distanceList = new ArrayList<>();
                                setAdapter();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_LONG).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<StationList> call, Throwable t) {
                Log.e("Failed", t.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Creates a new adapter on every load rather than updating the old one, passing the current
     * price, offer id, redemption flag, redeemed amount and points used.
     */
    private void setAdapter() {
        stationListAdapter = new StationListAdapter(ServiceCenterSelectionActivity.this, stationList,
                distanceList, totalPrice,idFromOffer,redeemedStatus,redeemedAmt,pointsUsed);
        stationListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        stationListView.setAdapter(stationListAdapter);
        stationListView.setNestedScrollingEnabled(false);
    }

    /**
     * The toolbar's home item finishes the activity; any other item returns false after the
     * superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return false;
        }
    }

    /**
     * Finishes directly instead of deferring to the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
