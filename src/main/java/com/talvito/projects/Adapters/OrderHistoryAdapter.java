/*
 * Shows a user's service bookings as RecyclerView rows that expand one at a time to reveal
 * details. Each row has a live-feed button and, when the booking allows it, a cancel button that
 * opens the cancellation screen with the booking's details. The live-feed button opens the feed
 * screen when images exist and shows a status message for some station states. Otherwise it asks
 * the server for a feed, at most once per ten minutes, using a time saved in shared preferences.
 * Each view holder, as it is created, replaces the adapter's context field with its own view's
 * context.
 */
package com.talvito.projects.Adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.talvito.projects.R;
import com.talvito.projects.activity.LiveFeedActivity;
import com.talvito.projects.activity.OrderCancellationActivity;
import com.talvito.projects.models.EnquiryData;
import com.talvito.projects.models.OrderHistoyResponse;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.OrderHistoryViewHolder> {

    private RecyclerView recyclerView;
    private Context context;
    private List<OrderHistoyResponse> orderHistory;
    private SharedPreferences sharedPreferences;
    /**
     * Position of the single expanded row, or -1 when none is expanded.
     */
    private int mExpandedPosition = -1;


    public OrderHistoryAdapter(Context context, List<OrderHistoyResponse> orderHistory, RecyclerView recyclerView) {
        this.context = context;
        this.orderHistory = orderHistory;
        this.recyclerView = recyclerView;
        // callRequestLiveFeed() and sendDataToLiveFeedScreen() use this field, while the timing
        // methods open the same preferences file locally.
        this.sharedPreferences = context.getSharedPreferences("gaadizo_pref",Context.MODE_PRIVATE);
    }


    @NonNull
    @Override
    public OrderHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.order_history, parent, false);
        return new OrderHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OrderHistoryViewHolder holder,final int position) {

        holder.orderNo.setText("#"+orderHistory.get(position).getServiceBookingNumber());
        holder.serviceDate.setText(orderHistory.get(position).getRequestedDate());
        holder.status.setText(orderHistory.get(position).getStatus_to_user());
        holder.address.setText(orderHistory.get(position).getAddress());

        // A pickup flag of 0 shows "No" and any other value shows "Yes".
        if(orderHistory.get(position).getPickup()==0){
            holder.carPickup.setText("No");
        }else{
            holder.carPickup.setText("Yes");
        }

         holder.serviceType.setText(orderHistory.get(position).getServices());
        // Prefixed with the rupee sign, U+20B9.
        holder.amount.setText("\u20B9"+orderHistory.get(position).getAmount());

        // isExpanded is fixed at bind time. Tapping the expanded row sets -1 and collapses it, and
        // tapping another row moves the expansion there. notifyDataSetChanged() then rebinds every
        // row, so the previously open one closes.
        final boolean isExpanded = position==mExpandedPosition;
        holder.details.setVisibility(isExpanded?View.VISIBLE:View.GONE);
        holder.itemView.setActivated(isExpanded);

        holder.expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpandedPosition = isExpanded ? -1:position;
                notifyDataSetChanged();
            }
        });

        // img_count above zero means images exist. Both this label and the click action depend on
        // it. The button is shown again here, since a tap on a row of another status may have
        // hidden it in this recycled holder.
        holder.checkProg.setVisibility(View.VISIBLE);
        if(orderHistory.get(position).getImg_count()>0){
            holder.checkProg.setText("View Live Feed");
        }else{
            holder.checkProg.setText("Request Live Feed");
        }

        // The cancel button shows only when do_cancel is non-zero.
        if(orderHistory.get(position).getDo_cancel()==0){
            holder.requestCancel.setVisibility(View.GONE);
        }else{
            holder.requestCancel.setVisibility(View.VISIBLE);
        }


        holder.checkProg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only bookings with status 1 offer the feed. For any other status the tap hides
                // the button until the row is bound again.
                if(orderHistory.get(position).getStatus()==1){
                if (orderHistory.get(position).getImg_count() > 0) {
                    sendDataToLiveFeedScreen(position);
                } else {

                    // With no images, station states 0, 4, 6 and 11 give a toast, 5 and 12 do
                    // nothing, and any other state goes to the timed request.
                    if(orderHistory.get(position).getStation_status()==0){
                        Toast.makeText(context, "Your Booking is Not Confirmed yet", Toast.LENGTH_LONG).show();
                    } else if(orderHistory.get(position).getStation_status()==4){
                        Toast.makeText(context, "You Booking is Rescheduled", Toast.LENGTH_LONG).show();
                    } else if(orderHistory.get(position).getStation_status()==5){
                        // nothing to do for this status
                    } else if(orderHistory.get(position).getStation_status()==6){
                        Toast.makeText(context, "You Booking is Cancelled", Toast.LENGTH_LONG).show();
                    }  else if(orderHistory.get(position).getStation_status()==11){
                        Toast.makeText(context, "You Service is Completed", Toast.LENGTH_LONG).show();
                    } else if(orderHistory.get(position).getStation_status()==12){
                        // nothing to do for this status
                    }else{
                        callRequestLiveFeedApi(position);
                    }
                }
            }else{
                    holder.checkProg.setVisibility(View.GONE);
                }

            }
        });

        holder.requestCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCancelProcess(position);
            }
        });

    }

    /**
     * This throttles live-feed requests using the month, day, hour and minute saved by
     * saveRequestTime(). A stored month of 0 means no request was ever saved, because months are
     * stored as 1–12. Example: saved 14:05 and now 14:12 on the same day gives diff 7, so only a
     * toast. At 14:16 the diff is 11 and a request is sent; saved 23:55 and now 00:01 on the next
     * day gives diff 6. The year is not stored, so a saved time later than now (saved in month 12,
     * now in month 1) was saved a year before.
     */
    private void callRequestLiveFeedApi(int position) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        int month = sharedPreferences.getInt("LIVE_FEED_MONTH",0);

        if(month==0){
            callRequestLiveFeed(position);
        }else{

            int day = sharedPreferences.getInt("LIVE_FEED_DAY",0);
            int hour = sharedPreferences.getInt("LIVE_FEED_HOUR",0);
            int minutes = sharedPreferences.getInt("LIVE_FEED_MINUTE",0);

            // only send a new request when more than 10 minutes have passed since the last one;
            // the year is not stored, so a saved time later than now was saved a year before
            Calendar now = Calendar.getInstance();
            // The clone keeps now's time zone and seconds. set() replaces the year, month, day,
            // hour and minute, and the month is 0-based, hence month - 1.
            Calendar saved = (Calendar) now.clone();
            saved.set(now.get(Calendar.YEAR), month - 1, day, hour, minutes);
            if(saved.after(now)){
                saved.add(Calendar.YEAR, -1);
            }
            // Whole minutes, truncated, so 10 minutes 59 seconds gives 10, which still only shows
            // the toast.
            long diff = (now.getTimeInMillis() - saved.getTimeInMillis()) / 60000;
            Log.e("diff",""+diff);

            if(diff>10){
                callRequestLiveFeed(position);
            }else{
                Toast.makeText(context, "We have recieved your Request. Please wait while we fetch the updates.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves the time before sending, so the ten-minute wait starts even if the request fails.
     * Sends level1, level2, the booking id and the user id. Status 1 shows a fixed confirmation,
     * other statuses show the server message, and an HTTP error reply shows nothing.
     */
    private void callRequestLiveFeed(int position) {

        saveRequestTime();

        ApiInterface apiService = RetroClient.getClient().create(ApiInterface.class);
        Call<EnquiryData> bookedServicesData = apiService.requestForLiveFeed(sharedPreferences.getString("level1",""),
                sharedPreferences.getString("level2",""), String.valueOf(orderHistory.get(position).getId()), sharedPreferences.getString("user_id","") );
        bookedServicesData.enqueue(new Callback<EnquiryData>() {
            @Override
            public void onResponse(Call<EnquiryData> call, Response<EnquiryData> response) {

                if(response.isSuccessful()){
                    if(response.body().getStatus()==1){
                        Toast.makeText(context, "Request Sent to Service Station", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<EnquiryData> call, Throwable t) {
                Log.e("error",t.toString());
            }
        });
    }

    /**
     * Stores the current month (1–12), day, hour (0–23) and minute in the default time zone as
     * separate ints, which callRequestLiveFeedApi() reads back.
     */
    private void saveRequestTime() {

        Date month = new Date();
        Date day = new Date();
        Date hour = new Date();
        Date minutes = new Date();
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
        SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
        SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
        String currentMonth = sdfMonth.format(month);
        String currentDay = sdfDay.format(day);
        String currentHour = sdfHour.format(hour);
        String currentMin = sdfMin.format(minutes);

        SharedPreferences sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("LIVE_FEED_MONTH",Integer.parseInt(currentMonth));
        editor.putInt("LIVE_FEED_DAY",Integer.parseInt(currentDay));
        editor.putInt("LIVE_FEED_HOUR",Integer.parseInt(currentHour));
        editor.putInt("LIVE_FEED_MINUTE",Integer.parseInt(currentMin));
        editor.commit();

    }

    /**
     * The booking id goes through preferences, not the intent. commit() writes it synchronously
     * before the feed screen starts.
     */
    private void sendDataToLiveFeedScreen(int position)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("booking_id", String.valueOf(orderHistory.get(position).getId()));
        editor.commit();
        Intent intent = new Intent(context, LiveFeedActivity.class);
        Log.e("bookingIdFromPush", "fromAdpter" + orderHistory.get(position).getId());
        context.startActivity(intent);
    }

    private void doCancelProcess(final int position)
    {
        openDialog(position);
    }

    /**
     * Passes the booking number, services, shop name, requested date and booking id (as a string)
     * to the cancellation screen as extras.
     */
    private void openDialog(int position)
    {
        Intent intent = new Intent(context, OrderCancellationActivity.class);
        intent.putExtra("orderId", orderHistory.get(position).getServiceBookingNumber());
        intent.putExtra("serviceName", orderHistory.get(position).getServices());
        intent.putExtra("serviceCenterName", orderHistory.get(position).getShopName());
        intent.putExtra("serviceDate", orderHistory.get(position).getRequestedDate());
        intent.putExtra("serviceId", String.valueOf(orderHistory.get(position).getId()));
        context.startActivity(intent);
    }

    /**
     * Places a call directly, but only when CALL_PHONE is granted, checked against the Facebook
     * SDK's application context. Otherwise it returns without calling.
     */
    private void dialCall()
    {
        String contact = "5555550100";
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"+contact));

        if (ActivityCompat.checkSelfPermission(FacebookSdk.getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // NEW_TASK lets the call start even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if (orderHistory != null)
          return orderHistory.size();
        else
           return 0;
    }


    /**
     * As an inner class its constructor writes the adapter's context field, so after the first
     * holder is made the adapter uses the item view's context.
     */
    class OrderHistoryViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView checkProg,requestCancel,btn, orderNo, serviceType, serviceDate, status, carPickup ,address, amount;
        private LinearLayout expand, details;

        public OrderHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();

            checkProg = itemView.findViewById(R.id.checkProgBtn);
            requestCancel = itemView.findViewById(R.id.requestCancel);
            btn = itemView.findViewById(R.id.textBtn);
            orderNo = itemView.findViewById(R.id.orderNo);
            expand = itemView.findViewById(R.id.expand);
            serviceType = itemView.findViewById(R.id.serviceType);
            serviceDate = itemView.findViewById(R.id.serviceDate);
            status = itemView.findViewById(R.id.status);
            carPickup = itemView.findViewById(R.id.carPickup);
            address = itemView.findViewById(R.id.address);
            amount = itemView.findViewById(R.id.amount);
            details = itemView.findViewById(R.id.details);
        }
    }


}
