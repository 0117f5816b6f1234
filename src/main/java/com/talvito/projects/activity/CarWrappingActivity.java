/*
 * Shows car-wrapping packages fetched from the server and sends an enquiry for the packages the
 * user has added to the local car-wrap cart. onCreate binds views through init and then starts the
 * costing request, whose callback fills packagesCostingList and hands it to CarWrapAdapter. The
 * submit button reads the cart from CartHelper, joins the package ids into one comma-separated
 * string and posts the enquiry. On status 1 the callback logs an analytics event, empties the
 * car-wrap cart and closes the screen. The level ids, vehicle id, user id and brand id are all
 * read from the shared preferences file opened in init.
 */
package com.talvito.projects.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvito.projects.Adapters.CarWrapAdapter;
import com.talvito.projects.R;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.CostData;
import com.talvito.projects.models.CostingPackages;
import com.talvito.projects.models.EnquiryData;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomButton;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarWrappingActivity extends AppCompatActivity {
    private RecyclerView carWrappingView;
    private CarWrapAdapter carWrapAdapter;
    private List<CostingPackages> packagesCostingList;
    private ProgressBar pBar;
    private CartHelper helper;
    private SharedPreferences sharedPreferences;
    private LinearLayout backBtn;
    private CustomButton submitBtn;
    /**
     * Comma-joined package ids, kept as a field so the enquiry callback can pass the same string
     * to the analytics event.
     */
    private String dataToSend;
    private String []serviceId;
    private String []tittle;
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_car_wrapping );
        // init must run first: getDataForCarWrapping reads sharedPreferences, and the listeners
        // below use views that init binds.
        init();
        getDataForCarWrapping();
        backBtn.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick ( View view ) {
                finish ();
            }
        } );
        submitBtn.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick ( View view ) {
                submitQueryForCarWrapping();
            }
        } );
    }

    private void getDataForCarWrapping () {
        ApiInterface apiInterface = RetroClient.getClient().create ( ApiInterface.class );
        // The stored vehicle id must be a numeric string, because Integer.parseInt runs before the
        // request is built and throws NumberFormatException on an empty or non-numeric value.
        Call<CostData> call = apiInterface.getCosting ( sharedPreferences.getString ( "level1","" ),sharedPreferences.getString ( "level2","" ),
                Integer.parseInt ( sharedPreferences.getString ( "vehicle_id_for_costing","" ) ),8 );
        call.enqueue ( new Callback<CostData> () {
            @Override
            public void onResponse ( Call<CostData> call, Response<CostData> response ) {
                // The progress bar is hidden on every outcome. The list is shown only when status
                // is 1 and data is present; otherwise the screen stays empty and only a log line
                // records why.
                if(response.isSuccessful ()){
                    if(response.body ().getStatus () == 1){
                        pBar.setVisibility ( View.GONE );
                        if(response.body ().getData () != null){
                            // The server list replaces the empty list made in init, and the
                            // adapter is built afterwards so that it receives this list.
                            packagesCostingList = response.body ().getData ().getCosting ();
                            setRecyclerView();
                        }else{
                            Log.e ( "Data","data is null" );
                        }

                    }else{
                        pBar.setVisibility ( View.GONE );
                        Log.e ( "statusCode","status is 0" );
                    }

                }else {
                    Log.e ( "Response","Not successful" );
                    pBar.setVisibility ( View.GONE );
                }
            }

            @Override
            public void onFailure ( Call<CostData> call, Throwable t ) {
                // On a network or parsing failure, the spinner is hidden and the user is told with
                // a long toast.
                pBar.setVisibility ( View.GONE );
                Toast.makeText ( CarWrappingActivity.this,"Something did not go through! Please check your network connection and try again",
                        Toast.LENGTH_LONG ).show();
            }
        } );
    }

    private void setRecyclerView () {
        // A new adapter and layout manager are made on each successful load. Nested scrolling is
        // turned off so the list scrolls with its parent.
        carWrapAdapter = new CarWrapAdapter ( packagesCostingList,getBaseContext () );
        LinearLayoutManager layoutManager = new LinearLayoutManager ( getBaseContext () );
        carWrappingView.setLayoutManager ( layoutManager );
        carWrappingView.setAdapter ( carWrapAdapter );
        carWrappingView.setNestedScrollingEnabled ( false );
    }

    private void init () {
        helper = new CartHelper ( getApplicationContext () );
        // The keys read from this file are level1, level2, vehicle_id_for_costing, user_id and
        // selected_brand_id.
        sharedPreferences = getSharedPreferences ( "gaadizo_pref",Context.MODE_PRIVATE );
        carWrappingView = findViewById ( R.id.car_wrap_recycler );
        pBar = findViewById ( R.id.car_wrapping_progress_bar );
        backBtn = findViewById ( R.id.car_wrap_back );
        submitBtn = findViewById ( R.id.submitQueryCarWrapping );
        packagesCostingList = new ArrayList<>();
        if (packagesCostingList.size () > 0){
            packagesCostingList.clear ();
        }
    }

    private void submitQueryForCarWrapping () {
        // Nothing is sent when the car-wrap cart is empty; the user gets a toast instead.
        if(helper.getCarWrapItemList ().size () > 0){
            // Both arrays are sized by getCartCountForCarWrap while the loop walks
            // getCarWrapItemList, so the count and the list size have to agree.
            serviceId = new String[helper.getCartCountForCarWrap ()];
            tittle = new String[helper.getCartCountForCarWrap ()];
            for(int i=0; i < helper.getCarWrapItemList ().size (); i++){
                serviceId[i] = String.valueOf ( helper.getCarWrapItemList ().get ( i ).getPackageId () );
                Log.e ("localData", String.valueOf (helper.getCarWrapItemList ().get ( i ).getPackageId ()));
                tittle[i] = String.valueOf ( helper.getCarWrapItemList ().get ( i ).getPackageName () );
            }
            // For packages with ids 3 and 7 this gives "3,7", the form that sendEnquiry receives.
            dataToSend = TextUtils.join(",",serviceId);
            Log.e ( "dataCarWrap",dataToSend );
            ApiInterface apiInterface = RetroClient.getClient ().create ( ApiInterface.class );
            Call<EnquiryData> call = apiInterface.sendEnquiry ( sharedPreferences.getString ( "level1","" ),sharedPreferences.getString ( "level2","" ),
                    sharedPreferences.getString ( "vehicle_id_for_costing","" ),sharedPreferences.getString ( "user_id","" ),
                    sharedPreferences.getString ( "selected_brand_id","" ),dataToSend );
            call.enqueue ( new Callback<EnquiryData> () {
                @Override
                public void onResponse ( Call<EnquiryData> call, Response<EnquiryData> response ) {
                    if(response.isSuccessful ()){
                        // Only status 1 counts as accepted: the analytics event is logged, the
                        // car-wrap cart is cleared so a later visit starts empty, and the screen
                        // closes. Other statuses leave the cart and the screen as they are.
                        if(response.body ().getStatus () == 1){
                            Toast.makeText ( CarWrappingActivity.this,"We Have received your request. Our team will be getting in touch with you.",
                                    Toast.LENGTH_LONG ).show();
                            sendBookingDataToMoengage ( dataToSend );
                            helper.deleteAllForCarWrap ();
                            finish ();
                        }
                    }
                }

                @Override
                public void onFailure ( Call<EnquiryData> call, Throwable t ) {

                }
            } );
        }else{
            Toast.makeText ( this,"Please Add a Package First",Toast.LENGTH_LONG ).show();
        }
    }
    private  void sendBookingDataToMoengage(String packages) {
        // Only the package list carries data. The other attributes are sent as empty strings and
        // Payment Mode as 0, under the event name "Confirmed Booking".
        Properties props = new Properties();
        props.addAttribute("Station Name", "");
        props.addAttribute("Booking Date", "");
        props.addAttribute("Booking Packages", packages);
        props.addAttribute("Booking Time", "");
        props.addAttribute("Payment Mode", 0);
        props.addAttribute("Booking Amount","");
        MoEAnalyticsHelper.INSTANCE.trackEvent(this, "Confirmed Booking", props);

    }
}
