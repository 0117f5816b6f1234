/*
 * Fetches the live feed for one booking and shows it as a list in a RecyclerView. The booking id
 * comes from the launch intent's "bookingId" extra when that is non-empty, and otherwise from the
 * stored "booking_id" preference. With neither, no request is made and the list stays empty. The
 * backData flag records that the id came from the intent; both back paths then start MainActivity
 * before finishing. Responses arrive asynchronously, and the list is filled only when the body's
 * status is 1.
 */
package com.talvito.projects.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvito.projects.Adapters.LivefeedAdapter;
import com.talvito.projects.R;
import com.talvito.projects.firebase.MyFirebaseMessagingService;
import com.talvito.projects.models.GetLiveFeedData;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveFeedActivity extends BaseActivity{

    private RecyclerView liveFeed;
    private LivefeedAdapter liveFeedAdapter;
    private SharedPreferences sharedPreferences;
    private GetLiveFeedData liveFeedData;
    private LinearLayout backToPrevious;
    /**
     * True only when the booking id came from the launch intent; read by both back handlers.
     */
    private Boolean backData = false;

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_feed);

        // Assigned before any fetch starts, because getLiveFeedData reads level1 and level2 from
        // it.
        sharedPreferences = getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        if(getIntent().getStringExtra("bookingId")!=null) {
            if(!getIntent().getStringExtra("bookingId").isEmpty()) {
                Log.e("bookingIdFromPush", "liveFeedActivity" + getIntent().getStringExtra("bookingId"));
                backData = true;
                getLiveFeedData(getIntent().getStringExtra("bookingId"));
            }else{
                getBookingIdFromLocalStorage();
            }
        }else{
            getBookingIdFromLocalStorage();
        }

        // Looked up after the fetch is queued. This works because Retrofit delivers the response
        // callback on the main thread later, after onCreate has returned and liveFeed is set.
        liveFeed = findViewById(R.id.liveFeedRecycler);
        backToPrevious = findViewById(R.id.back_to_previous_live_feeds);
        backToPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id from the intent means the screen was opened directly, so MainActivity is
                // started first to give the user a screen to return to.
                if(backData){
                    Intent intent = new Intent(LiveFeedActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                 finish();
                }
            }
        });
    }


    /**
     * Requests the feed only for a non-empty stored id; a missing key reads as "" and no request
     * is made.
     */
    private void getBookingIdFromLocalStorage(){
        if (sharedPreferences.getString("booking_id","")!=null) {
            if (!sharedPreferences.getString("booking_id", "").isEmpty()) {
                getLiveFeedData(sharedPreferences.getString("booking_id",""));
            }
        }
    }
    /**
     * Builds a service from RetroClient and sends level1, level2 and the booking id; a missing
     * preference goes as an empty string.
     */
    private void getLiveFeedData(String bookingId){
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        Log.e("feedData",bookingId+"--"+sharedPreferences.getString("level1","")+"--"+sharedPreferences.getString("level2",""));
        apiInterface.getLiveFeeds(sharedPreferences.getString("level1",""),sharedPreferences.getString("level2",""),bookingId)
                .enqueue(new Callback<GetLiveFeedData>() {
                    @Override
                    public void onResponse(Call<GetLiveFeedData> call, Response<GetLiveFeedData> response) {
                        if(response.isSuccessful()){
                            if(response.body().getStatus()==1) {
                                liveFeedData = response.body();
                                // The adapter receives both the whole response and its data list;
                                // the layout manager and adapter are set together on each
                                // confirmed response.
                                liveFeedAdapter = new LivefeedAdapter(LiveFeedActivity.this,liveFeedData,liveFeedData.getData());
                                liveFeed.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                liveFeed.setNestedScrollingEnabled(false);
                                liveFeed.setAdapter(liveFeedAdapter);
                            }else{
                                // Any status other than 1 shows the server's msg text as a toast
                                // and leaves the list unchanged.
                                Toast.makeText(LiveFeedActivity.this,response.body().getMsg(),Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetLiveFeedData> call, Throwable t) {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Mirrors the back-control handler: an id from the intent leads to MainActivity before
        // finishing.
        if(backData) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else{
            finish();
        }
    }
}
