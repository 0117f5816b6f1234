/*
 * Shows the signed-in user's past orders, fetched from the server, in a list that can be pulled
 * down to refresh. With a connection, onCreate sets the layout and init wires the views and
 * listeners. getOrderHistory then queues a Retrofit request keyed by the stored level1, level2 and
 * user_id values, and its callback builds a fresh adapter from the reply. Without a connection
 * only a non-cancelable dialog is shown, and its button ends the activity. A bookingId extra on
 * the launching intent opens LiveFeedActivity for that booking a single time, and onResume reloads
 * the list whenever the views exist.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.content.Intent;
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

import com.talvito.projects.Adapters.OrderHistoryAdapter;
import com.talvito.projects.R;
import com.talvito.projects.models.GetOrderHistory;
import com.talvito.projects.models.OrderHistoyResponse;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomTextView;
import com.talvito.projects.utils.Utilities;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistory extends BaseActivity {
    private LinearLayout backBtn;
    private RecyclerView orderHistory;
    private OrderHistoryAdapter adapter;
    /**
     * Replaced as a whole by each successful reply with data; it is never merged with earlier
     * results.
     */
    private List<OrderHistoyResponse> orderHistoryList;
    private SharedPreferences sharedPreferences;
    private CustomTextView noOrders;
    /**
     * Only created on the offline path in showInternetDialog.
     */
    private AlertDialog dialog;
    private ProgressBar progressBar;
    private View parent_view;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Offline, no layout is set and init is skipped, so no request is made and only the dialog
        // appears.
        if (Utilities.checkInternetConnection()) {
            setContentView(R.layout.activity_order_history);
            init();
            getOrderHistory();
            // The list request is queued first, so it keeps loading underneath while
            // LiveFeedActivity is started on top.
            checkPushNotificationProcess();
        } else {
            showInternetDialog();
        }
    }

    private void init() {
        // Holds user_id, level1 and level2, which getOrderHistory reads on every load.
        sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
        backBtn = findViewById(R.id.back_to_previous_order_history);
        progressBar = findViewById(R.id.progress_bar_history);
        orderHistory = findViewById(R.id.orderHistory);
        noOrders = findViewById(R.id.emptyOrder);
        swipeRefreshLayout = findViewById(R.id.swiperefresh_orderHistory);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The booking of the starting intent was opened once, so a refresh only reloads.
                getOrderHistory();
                checkPushNotificationProcess();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void checkPushNotificationProcess() {
        // A missing or empty bookingId opens nothing.
        if (getIntent().getStringExtra("bookingId") != null && !getIntent().getStringExtra("bookingId").isEmpty()) {
            String bookingId = getIntent().getStringExtra("bookingId");
            Log.e("bookingIdFromPush", "OrderActivity" + bookingId);
            // opened once: a refresh or a recreated screen does not open it again
            getIntent().removeExtra("bookingId");
            openDesiredPart(bookingId);
        }
    }

    private void openDesiredPart(String bookingId) {
        // LiveFeedActivity receives the id under the same bookingId key it arrived with.
        Intent intent = new Intent(OrderHistory.this, LiveFeedActivity.class);
        intent.putExtra("bookingId", bookingId);
        startActivity(intent);


    }

    private void showInternetDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dailog_background, null);
        TextView messageTextView = dialogView.findViewById(R.id.messageTxt);
        Button okBtn = dialogView.findViewById(R.id.okBtn);
        Button cancelBtn = dialogView.findViewById(R.id.cancelBtn);
        // The shared dialog layout has two buttons; here only the cancel button shows, relabelled
        // as the single OK action.
        okBtn.setVisibility(View.GONE);
        cancelBtn.setText("OK");
        messageTextView.setText("No Internet Connection Found.\n Check Your Connection");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(dialogView);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With cancel disabled, back press cannot dismiss the dialog; its button, which finishes
        // the activity, is the only way out.
        alertDialog.setCancelable(false);
        dialog = alertDialog.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    private void getOrderHistory() {
        // Stops the swipe spinner at once, because the progress bar takes over as the loading
        // indicator.
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.VISIBLE);
        // A missing or empty user_id becomes 0, and "42" becomes 42; a non-numeric stored value
        // makes parseInt throw NumberFormatException.
        int userId = (sharedPreferences.getString("user_id", "") != null && !sharedPreferences.getString("user_id", "").isEmpty()) ? Integer.parseInt(sharedPreferences.getString("user_id", "")) : 0;
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        Log.e("orderHistoryData", sharedPreferences.getString("level1", "") + "---" + sharedPreferences.getString("level2", "") + "---" + sharedPreferences.getString("user_id", ""));
        Call<GetOrderHistory> orderHistoryCall = apiInterface.getOrderHistory(sharedPreferences.getString("level1", ""), sharedPreferences.getString("level2", ""), userId);
        orderHistoryCall.enqueue(new Callback<GetOrderHistory>() {
            @Override
            public void onResponse(Call<GetOrderHistory> call, Response<GetOrderHistory> response) {
                if (response.isSuccessful()) {
                    // Status 1 means the server found the user's orders; any other status hides
                    // the list and shows the empty-orders text.
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null) {
                            orderHistory.setVisibility(View.VISIBLE);
                            orderHistoryList = response.body().getData();
                            // A new adapter and layout manager are set on every successful load,
                            // replacing whatever the list showed before.
                            adapter = new OrderHistoryAdapter(OrderHistory.this, orderHistoryList, orderHistory);
                            orderHistory.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            orderHistory.setAdapter(adapter);
                            progressBar.setVisibility(View.GONE);
                            // An empty data list hides the list and shows the empty-orders text,
                            // while one or more entries keep the list visible.
                            if (orderHistoryList.size() < 1) {
                                noOrders.setVisibility(View.VISIBLE);
                                orderHistory.setVisibility(View.GONE);
                            } else {
                                noOrders.setVisibility(View.GONE);
                            }
                        } else {
                            // When data is null, only the progress bar is hidden; the list and
                            // empty text keep the visibility they had before.
                            Log.e("Failed", response.message());
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        orderHistory.setVisibility(View.GONE);
                        noOrders.setVisibility(View.VISIBLE);
                        Log.e("Failed", response.message());
                        progressBar.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                    }

                } else {
                    // an error reply is handled as a failed request, and the user is told
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(OrderHistory.this, "Something went Wrong with Api Response", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GetOrderHistory> call, Throwable t) {
                // A network failure is only logged, so the user sees no message and the earlier
                // list stays on screen.
                progressBar.setVisibility(View.GONE);
                Log.e("Failed", t.toString());
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar home button goes through onBackPressed, which finishes the activity.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // views are only set up when there was a connection in onCreate
        if (swipeRefreshLayout != null) {
            getOrderHistory();
        }
    }
}
