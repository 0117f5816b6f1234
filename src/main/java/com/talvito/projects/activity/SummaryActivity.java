/*
 * Shows the summary of one booking. On create it checks connectivity, sets the layout and binds
 * the views in init, and then getSummaryData reads the vendor, customer and booking ids from
 * shared preferences and fetches the booking through Retrofit. The asynchronous reply fills the
 * item list, works out the subtotal and GST from the items, and copies the booking fields into the
 * text views. A missing booking id ends the screen instead. A success popup appears on top unless
 * the launching intent turns it off, and every way back leads to a fresh MainActivity.
 */
package com.talvito.projects.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.talvito.projects.Adapters.SummaryItemAdapter;
import com.talvito.projects.R;
import com.talvito.projects.models.CartSummaryData;
import com.talvito.projects.models.GetBookingdetail;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomTextView;
import com.talvito.projects.utils.Utilities;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SummaryActivity extends BaseActivity {
    private View parent_view;
    private RecyclerView summeryView;
    private SharedPreferences sharedpreferences;
    private ProgressBar progressBar;
    /**
     * Holds whichever dialog was created last, the network popup or the success popup. The success
     * popup's button dismisses through this field.
     */
    private AlertDialog dialog;
    private Button back_to_home;
    private CustomTextView bookingId,total,pickUp,car,serviceCenter,dateTime,paymentMethod,serviceName,serviceTime;
    private CustomTextView cartSubTotal ,cartGst;
    /**
     * Totals are rebuilt from zero on each successful reply, and the GST sum is subtracted from
     * the amount sum to give the subtotal shown.
     */
    private double  cartSubTotalPrice,cartGstPrice ;
    private LinearLayout backBtn,referSec,zoCashLayout;
    /**
     * Item rows of the latest reply; setAdapter hands this same list reference to the adapter.
     */
    private List<CartSummaryData> cartSummaryDatas;
    private Button cancel;
    private CustomTextView redeemedAmount,zoPointTxt;
    /**
     * Read from the launching intent's extra of the same name, and true when the extra is absent.
     */
    private boolean needToShowPopup=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no connection no layout is set and no views are bound, so only the network popup
        // appears, and its button closes the activity.
        if(Utilities.checkInternetConnection()) {
            setContentView(R.layout.activity_summary);
            needToShowPopup=  getIntent().getBooleanExtra("needToShowPopup",true);
            init();
            // Starts MainActivity and finishes this one, as the header back button and the back
            // key also do, so the summary does not stay on the back stack.
            back_to_home.setOnClickListener(v -> {
                Intent intent = new Intent(SummaryActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            });
            // Opens the order history on top of this screen without finishing it.
            cancel.setOnClickListener(view -> {
                startActivity(new Intent(SummaryActivity.this,OrderHistory.class));
            });
            // The fetch runs asynchronously, so the success popup below shows before any booking
            // data arrives.
            getSummaryData();
            if(needToShowPopup) {
                showSuccessDialog();
            }
        }
        else{
            showInternetDialog();
        }
    }

    private void showInternetDialog() {
        View v = getLayoutInflater().inflate(R.layout.dailog_background,null);
        TextView messageTxt = v.findViewById(R.id.messageTxt);
        Button okBtn = v.findViewById(R.id.okBtn);
        Button cancelBtn = v.findViewById(R.id.cancelBtn);
        okBtn.setVisibility(View.GONE);
        cancelBtn.setText("OK");
        messageTxt.setText("Something did not go through! Please check your network connection and try again");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(v);
        cancelBtn.setOnClickListener(v1 -> {
            finish();
        });
        okBtn.setOnClickListener(v1 -> {

        });
        // The popup is not cancelable, so its relabelled button, which finishes the activity, is
        // the only way out.
        builder.setCancelable(false);
        dialog = builder.create();
        // The animation style is set after create() and before show() so that it applies when the
        // popup first appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    private void openDialog() {
        final iOSDialog iosdialog = new iOSDialog(this);
        iosdialog.setTipefaces(Typeface.createFromAsset(getAssets(), "fonts/VarelaRound-Regular.ttf"));
        iosdialog.setTitle("Are you sure?");
        iosdialog.setSubtitle("You really want to Cancel Your Booking. Call our Excecutives");
        iosdialog.setNegativeLabel("Cancel");
        iosdialog.setPositiveLabel("Call Us");
        iosdialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iosdialog.dismiss();
            }
        });
        iosdialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialCall();
                iosdialog.dismiss();
            }
        });
        iosdialog.show();
    }

    private void dialCall(){
        String phoneNo="5555550100";
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNo));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * Binds every view field from activity_summary. It must run after setContentView and before
     * getSummaryData, because the response callback writes into these fields.
     */
    private void init(){
        backBtn=findViewById(R.id.back_to_previous_booking_summery);
        backBtn.setOnClickListener(view -> {
            Intent intent = new Intent(SummaryActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        });
        // This refer section is hidden when the reply has no wallet amount.
        referSec = findViewById(R.id.lay4);
        progressBar=findViewById(R.id.summary_progress_bar);
        summeryView=findViewById(R.id.summaryRecyclerView);
        back_to_home=findViewById(R.id.summary_btn_home);
        bookingId=findViewById(R.id.cartBookingId);
        cancel=findViewById(R.id.summary_btn_cancel);
        cartSubTotal =findViewById(R.id.cartSubTotal);
        cartGst =findViewById(R.id.cartGst);
        zoCashLayout =findViewById(R.id.zoCashLayout);
        redeemedAmount=findViewById(R.id.redeemAmount);
        serviceTime=findViewById(R.id.cartTime);
        pickUp=findViewById(R.id.cartPickUp);
        total=findViewById(R.id.cartTotal);
        car =findViewById(R.id.cartCarName);
        serviceCenter=findViewById(R.id.cartServiceCenterName);
        dateTime=findViewById(R.id.cartDateTime);
        paymentMethod=findViewById(R.id.cartPaymentMode);
        serviceName=findViewById(R.id.cartServiceName);
        zoPointTxt=findViewById(R.id.zoPointTxt);
    }
    /**
     * Fetches the summary for the id stored under book_id. An empty id, which is also the default
     * for a missing key, shows a toast and finishes the activity without any request. Otherwise
     * the progress bar stays visible until onResponse or onFailure hides it.
     */
    private void getSummaryData(){
        progressBar.setVisibility(View.VISIBLE);
        sharedpreferences = getSharedPreferences("gaadizo_pref",
                Context.MODE_PRIVATE);
        String vendor=sharedpreferences.getString("level1", "");
        String customer=sharedpreferences.getString("level2", "");
        String order_id=sharedpreferences.getString("book_id","");
        Log.e("Summary",vendor+"------"+customer+"---"+order_id);
        if (!order_id.isEmpty()) {
            // Vendor and customer ids are sent as stored, even when empty; only the booking id is
            // checked.
            Retrofit retrofit = RetroClient.getClient();
            ApiInterface apiService = retrofit.create(ApiInterface.class);
            Call<GetBookingdetail> call = apiService.getBookingSummary(vendor, customer, order_id);
            call.enqueue(new Callback<GetBookingdetail>() {
                @Override
                public void onResponse(Call<GetBookingdetail> call, Response<GetBookingdetail> response) {
                    progressBar.setVisibility(View.GONE);
                     // Status 1 is success. Any other status shows the server's message (an error
                     // reply its HTTP message), and the fields keep their layout values.
                     if(response.body() != null && response.body().getStatus()==1) {
                         if (response.body().getData()!=null) {
                            // The previous list is cleared before the field is pointed at the new
                            // reply's list.
                            if (cartSummaryDatas!=null){
                                cartSummaryDatas.clear();
                            }
                            cartSummaryDatas = response.body().getData().getCartSummaryArrayData();
                            if(cartSummaryDatas!=null) {
                                // The adapter is attached only for a non-empty list. An empty list
                                // leaves the recycler as it was and shows no toast, while a null
                                // list shows the toast.
                                if (cartSummaryDatas.size()>0){
                                        setAdapter();
                                }
                            }else{
                                Toast.makeText(SummaryActivity.this, "No Data in"+order_id, Toast.LENGTH_SHORT).show();
                            }
                            // Resetting before the loop stops a repeated reply from adding onto
                            // old totals. For two items with amounts 500 and 300 and GST 90 and
                            // 54, the sums are 800 and 144, shown as ₹656.0 subtotal and ₹144.0
                            // GST.
                            cartSubTotalPrice=0;
                            cartGstPrice=0;
                            // The null check in the loop condition skips the summing when the
                            // reply had no item list, which leaves both totals at 0.
                            for (int i=0;cartSummaryDatas!=null && i<cartSummaryDatas.size();i++) {
                                cartSubTotalPrice = cartSubTotalPrice + response.body().getData().getCartSummaryArrayData().get(i).getAmount();
                                cartGstPrice=cartGstPrice+response.body().getData().getCartSummaryArrayData().get(i).getGst();
                            }
                            bookingId.setText(response.body().getData().getBookingSummaryData().getService_booking_number());
                          cartSubTotal.setText("₹"+String.valueOf(cartSubTotalPrice-cartGstPrice));
                            cartGst.setText("₹"+String.valueOf(cartGstPrice));
                            // A pick-up value of "0" shows Not Available, and any other string
                            // shows Free.
                            if (response.body().getData().getBookingSummaryData().getPick_up().equals("0")){
                                pickUp.setText("Not Available");
                            }else{
                                pickUp.setText("Free");
                          }
                            // The total comes from the booking record itself, not from the item
                            // sums above.
                            total.setText("₹"+ response.body().getData().getBookingSummaryData().getAmount());
                            // Manufacturer and model names are joined with no separator between
                            // them.
                            car.setText(response.body().getData().getBookingSummaryData().getManufacturer_name()+response.body().getData().getBookingSummaryData().getModel_name());
                            serviceCenter.setText(response.body().getData().getBookingSummaryData().getShop_name());
                            dateTime.setText(response.body().getData().getBookingSummaryData().getRequested_date());
                            paymentMethod.setText(response.body().getData().getBookingSummaryData().getPay_by());
                            serviceName.setText(response.body().getData().getBookingSummaryData().getService_pack_name());
                            serviceTime.setText(response.body().getData().getBookingSummaryData().getRequested_time());
                            // Concatenating with an empty string turns the point value into text,
                            // whatever its type.
                            zoPointTxt.setText(""+response.body().getData().getBookingSummaryData().getZoCashPoint());
                            // There are three wallet cases. Null hides the refer section, "0"
                            // leaves the redeemed amount with its layout text, and any other value
                            // is shown negated, so 50 becomes -₹50.
                            if(response.body().getData().getBookingSummaryData().getWallet_amount() !=null) {
                                if (!response.body().getData().getBookingSummaryData().getWallet_amount().equals("0")) {
                                    redeemedAmount.setText("-₹" + response.body().getData().getBookingSummaryData().getWallet_amount());
                                }
                            } else{
                                referSec.setVisibility(View.GONE);
                            }
                        }
                    }else{
                         Toast.makeText(SummaryActivity.this, response.body() != null ? response.body().getMsg() : response.message(), Toast.LENGTH_LONG).show();
                     }
                }
                @Override
                public void onFailure(Call<GetBookingdetail> call, Throwable t) {
                    // A failed call only hides the progress bar and logs the error, so the fields
                    // keep their layout values and the user sees no message.
                    progressBar.setVisibility(View.GONE);
                    Log.e("Failed", t.toString());
                }
            });

        }else{
            Toast.makeText(this, "Unable To generate Booking Id", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Builds a new adapter over cartSummaryDatas on each call and turns off nested scrolling so
     * the list scrolls with the page around it. Hiding the progress bar here repeats what
     * onResponse has already done.
     */
    private void setAdapter(){
        SummaryItemAdapter adapter =new SummaryItemAdapter(this,cartSummaryDatas);
        summeryView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        summeryView.setAdapter(adapter);
        summeryView.setNestedScrollingEnabled(false);
        progressBar.setVisibility(View.GONE);
    }
    /**
     * Back always starts a new MainActivity and finishes this one, rather than returning to the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
    /**
     * Shows the success popup with a header image that Glide loads from a raw resource. Only the
     * relabelled cancel button is visible, and it dismisses the dialog in the shared field, which
     * at that point is this popup.
     */
    private void showSuccessDialog() {
        View v = getLayoutInflater().inflate(R.layout.dailog_success_background,null);
        Button okBtn = v.findViewById(R.id.okBtnSummary);
        Button cancelBtn = v.findViewById(R.id.cancelBtnSummary);
        okBtn.setVisibility(View.GONE);
        cancelBtn.setText("OK");
        ImageView popupHeaderImg = v.findViewById(R.id.popuphederImgSummary);

        // Using the application context ties the image load to the app's lifetime rather than to
        // this activity's.
        Glide.with(getApplicationContext()).load(R.raw.car).
                diskCacheStrategy(DiskCacheStrategy.ALL).into(popupHeaderImg);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(v);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }
}
