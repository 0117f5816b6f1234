/*
 * Runs the checkout screen: the user picks cash or the payment gateway, and the screen records a
 * booking for the cart held by CartHelper. onCreate checks connectivity, then init reads saved
 * preferences and intent extras, and setUpBookingParameters copies the cart into parallel arrays.
 * The pay button calls addBooking on the server. On success, cash goes straight to emptyCartData.
 * The gateway path runs generateCheckSum, onStartTransaction, the gateway callback,
 * generateNewChecksum, verifyResponse and callPaytmSuccessApi before it empties the cart. The
 * addBooking flag blocks a second submission while one is running, and failure paths set it back
 * to true.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.talvito.projects.R;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.AddBookingResponse;
import com.talvito.projects.models.Addvehicle;
import com.talvito.projects.models.DeleteAllFromCart;
import com.talvito.projects.models.EnquiryData;
import com.talvito.projects.models.VaucharData;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomButton;
import com.talvito.projects.utils.Utilities;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Also serves as the click listener for both payment-mode rows and the pay button, all routed
 * through onClick.
 */
public class PaytmActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Root content view, used only as the anchor for the "Already In Progress" Snackbar.
     */
    private View parent_view;
    private CustomButton payNow;
    /**
     * cash and paytm act as a two-way radio indicator; onClick always sets one to the checked
     * drawable and the other to unchecked.
     */
    private ImageView paymentBack,cash,paytm;
    private LinearLayout layoutCash,layoutPaytm;
    private CartHelper helper;
    private SharedPreferences sharedPreferences;
    /**
     * bookingId is filled from the addBooking response and later sent to the success API and saved
     * under "book_id"; it is null until a booking succeeds.
     */
    private String userId,bookingId;
    /**
     * order_id holds the booking number returned by addBooking; it is sent as ORDER_ID to the
     * checksum, gateway and status calls, so none of those may run before a booking has succeeded.
     */
    private String userEmail, userMobile, userName,order_id,idFromOffer;
    private String orderId = "12345678908978979";
    /**
     * Sent as MID to the checksum and check-status endpoints and inside the gateway parameter map.
     */
    private String mId = "YOUR_PAYTM_MID";
    /**
     * Starts as the "price" extra and is parsed as a double in addBooking, so it must be numeric;
     * the gateway callback later overwrites it with TXNAMOUNT, the amount reported back.
     */
    private String txnamount;
    /**
     * 0 means no mode chosen yet, 1 cash, 2 gateway; payNow branches on it, addBooking's response
     * uses it to pick the next step, and analytics records it.
     */
    private int checkPaymentMode = 0;
    /**
     * serviceId, amount, gst and discount are parallel arrays: index i in each describes cart item
     * i, and each is sent to the server as an Arrays.toString text.
     */
    private String[] serviceId;
    private float[] amount;
    private float []gst;
    private int []discount;
    /**
     * merchantId is the MID echoed in the gateway response and goes into the verifyResponse URL;
     * this vehicleId field is written only by getVehicleIdFromServer, while addBooking reads its
     * own vehicle id from preferences.
     */
    private String vehicleId = "",merchantId;
    /**
     * pickUp goes to the server as "0" unless addBooking finds a saved address slot, which sets it
     * to "1"; the date and slot are refreshed from preferences in addBooking.
     */
    private String pickUp = "0", selectedDate = "", selectedTimeSlot = "";
    private ProgressBar progressBar;
    /**
     * Free-form text passed in by the previous screen and forwarded unchanged to addBooking.
     */
    private String additionalData="";

    //-----------------transaction response data
    private String status,respcode,respmsg,txnDate,txnId,txnRes;
    private VaucharData responseData;
    /**
     * Redeemed amount as text from the intent; null or "0" means nothing is added to the booking
     * total.
     */
    private String redeemedAmt;
    /**
     * Parsed redeemed amount; it stays 0 unless redeemedAmt carries a non-zero value, and it is
     * added to txnamount to form the booking total.
     */
    double rawRedeemedAmt = 0;
    /**
     * Turned into the "1"/"0" redeem flag sent with the booking.
     */
    private boolean redeemedStatus;
    /**
     * Single slot shared by the network dialog and RetryDialog; the Retry button dismisses
     * whatever dialog is held here at click time.
     */
    private AlertDialog dialog;
    /**
     * Payment code sent to the server: "3" for cash, "2" for the gateway, set when a mode row is
     * tapped.
     */
    private String paymentBy;

    /**
     * True while a new booking may be started; payNow clears it before calling addBooking, and
     * failure paths and completion set it back so the user can try again.
     */
    private Boolean addBooking = true;
    /**
     * Points spent, from the "used_points" extra with 0 when absent; sent as text such as "0".
     */
    private Integer pointsUsed = 0;

    //-------------paytm data
    private String checksum;
    /**
     * checksum comes from the first checksum endpoint and is handed to the gateway as
     * CHECKSUMHASH; newChecksum comes from the check-status endpoint and is URL-encoded into the
     * final status request.
     */
    private String checksumhash;
    private String orderid;
    private String newChecksum;

    /**
     * The layout and all fields are set up only when a connection exists; otherwise only the
     * network dialog is shown, and its button closes the screen, so no other method runs on an
     * uninitialised screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //--------------- check there is connection or not---------------//
        boolean checkInternetConnection = Utilities.checkInternetConnection();
        if (checkInternetConnection) {

            setContentView(R.layout.activity_paytm);
            init();
            getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
        } else {

            showInternetDialog();
        }
    }

    //---------------------------------------- INTERNET DIALOG--------------------------------
    private void showInternetDialog() {

        // Reuses the shared dialog layout with the OK button hidden and the cancel button
        // relabelled "OK", so the only action is to close the activity; setCancelable(false) stops
        // the back key or an outside touch from dismissing the dialog without finishing.
        View view = getLayoutInflater().inflate(R.layout.dailog_background,null);
        TextView messageTxt = view.findViewById(R.id.messageTxt);
        Button okBtn = view.findViewById(R.id.okBtn);
        Button cancelBtn= view.findViewById(R.id.cancelBtn);
        okBtn.setVisibility(View.GONE);
        cancelBtn.setText("OK");
        messageTxt.setText("Something did not go through! Please check your network connection and try again");
        AlertDialog.Builder alert = new AlertDialog.Builder(PaytmActivity.this);
        alert.setView(view);
        //---------------- to close dialog----//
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

        alert.setCancelable(false);
        dialog = alert.create();
        //--------------- custom dialog animation ------------//
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    //--------------------------------INTIALISE FIELDS-----------------------------------
    private void init() {

        // The order matters: the cart helper and preferences are created before
        // setUpBookingParameters runs last, because that method reads the cart through helper.
        Log.e("init","Called");

        //--------------this is from root lauout to get snackbar show when chooses any mode of payment----//
        progressBar = findViewById(R.id.payment_progress_bar);
        parent_view = findViewById(android.R.id.content);
        helper = new CartHelper(getApplicationContext());
        //--------------------to get user data ----------//
        sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
        userId = sharedPreferences.getString("user_id", "");
        userEmail = sharedPreferences.getString("user_mail", "");
        userName = sharedPreferences.getString("username", "");
        userMobile = sharedPreferences.getString("user_mobile", "");
        //------- define linearlayout for cash and paytm-----//
        layoutCash=findViewById(R.id.layoutCash);
        layoutPaytm=findViewById(R.id.layoutPaytm);
        //------------define imageview for radio button------//
        cash=findViewById(R.id.imageViewCash);
        paytm=findViewById(R.id.imageViewPaytm);
        //-----------set click on liner layout's-----------//
        layoutCash.setOnClickListener(this);
        layoutPaytm.setOnClickListener(this);
        //---------set price on button----------//
        payNow = findViewById(R.id.paynow_btn_checkout);
        // The raw price text is shown after a rupee sign; for example, a price extra of "499"
        // gives "Pay ₹499".
        payNow.setText("Pay " + "\u20b9" + getIntent().getStringExtra("price"));
        additionalData = getIntent().getStringExtra("additionalData");
        Log.e("data",getIntent().getStringExtra("additionalData"));
        //-----to get data from passed intent and check some offer is applied or not-----------//
        txnamount = getIntent().getStringExtra("price");
        //--------------idFromOffer ----//
        idFromOffer = getIntent().getStringExtra("idFromOffer");
        //----------------redeem amont passing----//
        redeemedAmt = getIntent().getStringExtra("redeemedAmt");
        // getIntExtra returns 0 when "used_points" was not passed.
        pointsUsed = getIntent().getIntExtra("used_points", 0);
        //-----------------whether redeem is applied or not-----------//
        redeemedStatus = getIntent().getExtras().getBoolean("redeemedStatus");
        Log.e("data", redeemedAmt + "--" + redeemedStatus);
        payNow.setOnClickListener(this);
        //-----------------------------payment back click button--------------//
        paymentBack = findViewById(R.id.payment_back);
        // The toolbar back image only finishes the activity and places no booking.
        paymentBack.setOnClickListener(view -> finish());
        setUpBookingParameters();
    }

    //--------------------on start----------------//
    @Override
    protected void onStart() {
        // Hides the soft keyboard again each time the screen becomes visible, not only on first
        // creation.
        super.onStart();
        Log.e("onStart", "Called");
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
    }

    //------------------collect packages data to send on server----------------//
    private void setUpBookingParameters() {

        // The arrays are sized by getCartCount while the loop runs over getCartItemList(), so the
        // count must be at least the list size or the loop writes past the arrays. Empty amount,
        // GST or discount text becomes 0. Discounts are rounded to the nearest whole number with
        // Math.round, so "12.5" becomes 13 and "12.4" becomes 12.
        serviceId = new String[helper.getCartCount()];
        amount = new float[helper.getCartCount()];
        gst = new float[helper.getCartCount()];
        discount = new int[helper.getCartCount()];


        for (int i = 0; i < helper.getCartItemList().size(); i++) {

            serviceId[i] =String.valueOf(helper.getCartItemList().get(i).getPackageId());


            Log.d("PayData",helper.getCartItemList().get(i).getPackageAmount()+"--"+ helper.getCartItemList().get(i).getPackageGst());
            //----------check package amount is empty or not-----------//
            if (helper.getCartItemList().get(i).getPackageAmount().isEmpty()) {

                amount[i] = Float.parseFloat("0");
            } else {

                amount[i] = Float.parseFloat(helper.getCartItemList().get(i).getPackageAmount());
            }

            //----------check package gst is empty or not-----------//

            if (helper.getCartItemList().get(i).getPackageGst().isEmpty()) {

                gst[i] = Float.parseFloat("0");
            }
            else {
                gst[i] = Float.parseFloat(helper.getCartItemList().get(i).getPackageGst());
            }

            //----------check package discount is empty or not-----------//
            if (helper.getCartItemList().get(i).getPackageDiscount().isEmpty()) {

                Float d = Float.valueOf("0");
                discount[i] = Math.round(d);
            } else {

                Float d = Float.valueOf(helper.getCartItemList().get(i).getPackageDiscount());
                discount[i] = Math.round(d);

            }
        }
    }

    //-------------------------generateCheckSum api to generate paytm check sun----------------//
    private void generateCheckSum() {

        // Posts the order fields to the checksum endpoint and, once CHECKSUMHASH is read, starts
        // the gateway. A parse error or a network error hides the progress bar, sets addBooking
        // back to true and shows a toast. The booking already exists on the server at this point,
        // and pressing pay again goes through addBooking once more.
        Log.e("generateCheckSum", "Called");
        //--------------this api is used to get check sum for paytm----//
        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.paytm_checksum_url),
                new Response.Listener<String>() {
                    JSONObject jsonResponse;

                    @Override
                    public void onResponse(String response) {

                        Log.e("INFO", "Return: " + response);
                        try {

                            jsonResponse = new JSONObject(response);
                            checksum = jsonResponse.getString("CHECKSUMHASH");
                            Log.e("INFO", "checksum: " + checksum);

                            onStartTransaction();

                        } catch (JSONException e) {

                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            addBooking = true;
                            Toast.makeText(PaytmActivity.this, "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        addBooking = true;
                        Toast.makeText(PaytmActivity.this, "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                    }
                }) {

            // These values mirror paramMap in onStartTransaction, and the returned hash travels
            // with that map to the gateway, so any field changed here must be changed there too.
            @Override
            protected Map<String, String> getParams() {
                //Adding parameters to request
                Map<String, String> params = new HashMap<>();
                params.put("MID", mId);
                params.put("ORDER_ID", order_id);
                params.put("CUST_ID", userId);
                params.put("INDUSTRY_TYPE_ID", "Retail109");
                params.put("CHANNEL_ID", "WAP");
                params.put("TXN_AMOUNT", txnamount);
                params.put("WEBSITE", "ExampleWAP");
                params.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + order_id);
                params.put("EMAIL", userEmail);
                params.put("MOBILE_NO", userMobile);
                return params;
            }

        };

        // A new request queue is created per call. The retry policy allows one retry with a
        // backoff multiplier of 1, so the first attempt waits 50,000 ms and the retry waits
        // 100,000 ms, because Volley adds timeout × multiplier to the timeout.
        Volley.newRequestQueue(getApplicationContext()).add(postRequest).setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));
    }

    //--------------------when paytm click and chekc sum generated start transaction------------//
    public void onStartTransaction() {

        // Builds the same parameters sent for the checksum plus CHECKSUMHASH, then hands control
        // to the gateway's own screen. Only onTransactionResponse continues the flow. The back-out
        // callback empties the cart as on success, the cancel callback restores the pay button,
        // and the other callbacks only log.
        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put( "MID" , mId);
        paramMap.put("ORDER_ID", order_id);
        paramMap.put("CUST_ID", userId);
        paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", txnamount);
        paramMap.put("WEBSITE", "ExampleWAP");
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + order_id);
        //---------------email and mobile update in user details-----------//
        paramMap.put("EMAIL", userEmail);
        paramMap.put("MOBILE_NO", userMobile);
        paramMap.put( "CHECKSUMHASH" , checksum);
        PaytmOrder Order = new PaytmOrder(paramMap);

        Service.initialize(Order,null);
        // start payment service call here
        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {


                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        // Some UI Error Occurred in Payment Gateway Activity.

                        Log.e("Error",inErrorMessage);
                    }

                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        Log.e("LOG", "Payment Transaction : " + inResponse);
                        //-------------this id the data which is to get transaction response-----//
                        status=(inResponse.get("STATUS")).toString();
                        checksumhash=(inResponse.get("CHECKSUMHASH")).toString();
                        orderid=(inResponse.get("ORDERID")).toString();
                        // Replaces the intent price with the amount the gateway reports; the
                        // success API later sends this value.
                        txnamount=(inResponse.get("TXNAMOUNT")).toString();
                        merchantId=(inResponse.get("MID")).toString();
                        respcode=(inResponse.get("RESPCODE")).toString();
                        respmsg=(inResponse.get("RESPMSG")).toString();
                        txnDate= String.valueOf(inResponse.get("TXNDATE"));
                        txnId= String.valueOf(inResponse.get("TXNID"));
                        // The whole response bundle, as text, is kept so callPaytmSuccessApi can
                        // forward it to the server.
                        txnRes= String.valueOf(inResponse);

                        // Continues to the status check whatever STATUS says; the status that
                        // reaches the success API is the one returned by the check-status
                        // endpoint.
                        generateNewChecksum();

                    }


                    @Override
                    public void networkNotAvailable() {
                        // If network is not
                        // available, then this
                        // method gets called.
                        Log.e("Error","network not available");
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        // This method gets called
                        // if client authentication
                        // failed.
                        Log.e("Error",inErrorMessage);
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {

                        Log.e("Error",inErrorMessage);


                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        // Leaving the gateway with back is handled like a finished payment: the
                        // booking id is saved, the address slot is cleared, and emptyCartData
                        // clears the cart and opens the summary screen.
                        Log.e("cancelData",bookingId);

                        SharedPreferences.Editor editor =sharedPreferences.edit();
                        editor.putString("book_id",bookingId);
                        editor.putString("selected_address_slot","");

                        editor.commit();
                        emptyCartData();
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage,
                                                    Bundle inResponse) {

                        Log.d("LOG", "Payment Transaction Failed "
                                + inErrorMessage);
                        // A cancelled transaction hides the progress bar and sets addBooking back
                        // to true, so the user can press pay again.
                        progressBar.setVisibility(View.GONE);
                        addBooking = true;
                        Toast.makeText(getBaseContext(),
                                "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                    }

                });
    }

    //-------------------------checkstatus api to get new paytm check sum----------------//
    private void generateNewChecksum() {

        // Asks the check-status endpoint, with MID and ORDER_ID, for a fresh hash and the payment
        // status under "payt_STATUS", then passes that status to verifyResponse. A parse or
        // network failure is only printed, so the flow stops here with the progress bar still
        // showing.
        Log.e("NewGenerateCheckSum", "Called");
        //--------------this api is used to get check sum and status for paytm----//
        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.paytm_checkstatus_url),
                new Response.Listener<String>() {
                    JSONObject jsonResponse;

                    @Override
                    public void onResponse(String response) {

                        Log.e("INFO", "Return: " + response);
                        try {

                            jsonResponse = new JSONObject(response);
                            newChecksum = jsonResponse.getString("CHECKSUMHASH");

                            Log.e("INFO", "Newchecksum: " + newChecksum);
                            String status=(jsonResponse.getString("payt_STATUS"));

                            verifyResponse(status);

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                //Adding parameters to request
                Map<String, String> params = new HashMap<>();
                params.put("MID", mId);
                params.put("ORDER_ID", order_id);

                return params;
            }

        };

        Volley.newRequestQueue(getApplicationContext()).add(postRequest).setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));
    }

    //-----------------------------------TO CLICK ON CASH ,PAYTM AND PAY NOW BUTTONS-------------------//
    @Override
    public void onClick(View view) {
        //--------------PARAMETER TO GET WHICH PAYMENT MODE IS CLICKED------//
        switch(view.getId())
        {
            // The two mode rows only change selection state, button text and paymentBy; nothing is
            // submitted until the pay button is pressed, which calls payNow.
            case R.id.layoutCash:

                cash.setImageResource(R.drawable.ic_check_circle_red_24dp);
                paytm.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                checkPaymentMode = 1;
                payNow.setText("Confirm");
                // Cash is sent to the server as payment code "3".
                paymentBy = "3";
                break;

            case R.id.layoutPaytm:

                paytm.setImageResource(R.drawable.ic_check_circle_red_24dp);
                cash.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                checkPaymentMode = 2;
                // The gateway is sent as payment code "2", and the button goes back to showing the
                // price because the cash row had changed it to "Confirm".
                paymentBy = "2";
                payNow.setText("Pay " + "\u20b9" + getIntent().getStringExtra("price"));
                break;

            case R.id.paynow_btn_checkout:

                //----------CLICK ON PAY NOW BUTTON----//
                payNow();
                break;


        }
    }

    //--------------------------------PAY NOW FUNCTION-----------------------------//
    public void payNow() {

        //------- to check some mode of is clicked or not-----//
        if (checkPaymentMode == 0) {

            // With no mode chosen nothing is sent. Both modes share one guarded path: addBooking
            // is cleared before the call, so repeated taps while it is false only show a Snackbar.
            Toast.makeText(this, "please choose any payment first", Toast.LENGTH_LONG).show();
        } else if (checkPaymentMode == 1) {
            //-------CASH-------//

            if(addBooking){

                addBooking = false;
                addBooking(paymentBy, idFromOffer);

            }else {

                Snackbar.make(parent_view, "Already In Progress...", Snackbar.LENGTH_SHORT).show();
            }


        } else if (checkPaymentMode == 2) {
            //--------PAYTM-----//
            if(addBooking){

                addBooking = false;
                addBooking(paymentBy, idFromOffer);

            }else {

                Snackbar.make(parent_view, "Already In Progress...", Snackbar.LENGTH_SHORT).show();
            }

        }
    }


    //------------------in this method we verify response with server coming from paytm---------//
    public void verifyResponse(final String status) {

        // The hash from the check-status step is URL-encoded because it is placed inside a query
        // string. For example, "ab+c/=" becomes "ab%2Bc%2F%3D", where an unencoded "+" would be
        // read as a space.
        Log.d("LOG", "verify Response");
        //-----------url-encode the check sum-----//
        String encodedValue = null;
        try {

            encodedValue = URLEncoder.encode(newChecksum, "UTF-8");

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        Log.e("URLEncoder", encodedValue);


        //--------this is the url in which add encoding checksum and call string api------//
        String url = getString(R.string.paytm_txn_status_url) + "?JsonData={\"MID\":\""+merchantId+"\",\"ORDERID\":\""+order_id+"\",\"CHECKSUMHASH\":\""+encodedValue+"\"}";
        Log.e("URL",url);

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {
                    JSONObject jsonResponse;

                    @Override
                    public void onResponse(String response) {

                        Log.e("INFO", "Return: " + response);
                        try {
                            // The pay flag is set back before the reply is parsed. The reply is
                            // only checked to be valid JSON, and the status passed on is the one
                            // from the check-status step.
                            addBooking = true;
                            jsonResponse = new JSONObject(response);

                            Toast.makeText(PaytmActivity.this, "Transaction Completed", Toast.LENGTH_LONG).show();
                            Log.e("INFO", "checksumVerification: " + jsonResponse);
                            //-------------api call after verify response----//
                            callPaytmSuccessApi(status, jsonResponse.toString());

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {

        };

        Volley.newRequestQueue(getApplicationContext()).add(postRequest).setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));
    }



    //------this api we call after verify response from paytm
    private void callPaytmSuccessApi(String status, final String checkSumVerifyResponse) {

        // Reports the gateway result to the server with the booking id, transaction id, date,
        // status, the gateway-reported amount and the full response text. On status 1 the booking
        // id is saved and the cart is emptied; any other status only hides the progress bar.
        Log.e("DataPaytm",bookingId +"---"+txnId+"---"+txnDate+"---"+status+"---"+txnamount+"---"+txnamount);

        ApiInterface api = RetroClient.getClient().create(ApiInterface.class);
        api.callPaytmSuccessApi(sharedPreferences.getString("level1", ""),
                sharedPreferences.getString("level2",""),bookingId,txnId,txnDate,status,txnamount,txnRes).enqueue(new Callback<EnquiryData>() {
            @Override
            public void onResponse(Call<EnquiryData> call, retrofit2.Response<EnquiryData> response) {
                if (response.isSuccessful() && response.body()!=null)
                {
                    //-------after calling this api  status=1--------------------//
                    if(response.body().getStatus() == 1)
                    {
                        progressBar.setVisibility(View.GONE);
                        SharedPreferences.Editor editor =sharedPreferences.edit();
                        editor.putString("book_id",bookingId);
                        editor.putString("selected_address_slot","");

                        editor.commit();
                        emptyCartData();
                    }
                    else
                    {
                        progressBar.setVisibility(View.GONE);

                    }

                }
            }

            @Override
            public void onFailure(Call<EnquiryData> call, Throwable t) {

                Log.e("Error",t.toString());
                progressBar.setVisibility(View.GONE);
                //---------the payment is made, so the report is sent again on Retry-----//
                RetryDialog("Payment could not be confirmed. Please check your network connection", () -> {
                    progressBar.setVisibility(View.VISIBLE);
                    callPaytmSuccessApi(status, checkSumVerifyResponse);
                });
            }
        });

    }


    //-------------------empty cart methods---------------//
    private void emptyCartData() {
        // Clears the cart in three places: the saved CART_COUNT, the local CartHelper store and
        // the server copy. It moves to SummaryActivity only when the server delete returns status
        // 1; this activity stays on the back stack.
        Log.e("Called", "empty cart");

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("CART_COUNT",0);
        editor.commit();

        helper.deleteAll();

        // Reloads the same preference file before reading the values the server delete call needs.
        sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
        String level1 = sharedPreferences.getString("level1", "");
        String level2 = sharedPreferences.getString("level2", "");
        String userId = sharedPreferences.getString("user_id", "");
        // The server cart delete uses the "vehicle_id_for_costing" key, while addBooking uses
        // "vehicle_id_for_booking".
        String vehicleId = sharedPreferences.getString("vehicle_id_for_costing", "");

        //-----------the api is used to delete all cart items---//
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        apiInterface.deleteAllCartItem(level1, level2, userId, vehicleId).enqueue(new Callback<DeleteAllFromCart>() {
            @Override
            public void onResponse(Call<DeleteAllFromCart> call, retrofit2.Response<DeleteAllFromCart> response) {
                //----------status=1-----------//
                if (response.body() != null && response.body().getStatus() == 1) {

                    //----------call another intetn to go on summuary activity----//
                    addBooking = true;
                    Intent intent = new Intent(PaytmActivity.this, SummaryActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<DeleteAllFromCart> call, Throwable t) {

                Log.e("Failure", t.toString());
            }
        });
    }


    //--------------------------Add booking method-----------------------//
    private void addBooking(String paymentBy, String idFromOffer) {

        // Sends the booking with the schedule, address and vehicle from preferences and the cart
        // arrays from setUpBookingParameters. With status 1 and a non-empty booking id, it stores
        // the id and the order number, then either empties the cart (cash) or starts the gateway
        // flow (mode 2).
        progressBar.setVisibility(View.VISIBLE);
        sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);

        String level1 = sharedPreferences.getString("level1", "");
        String level2 = sharedPreferences.getString("level2", "");
        String vehicleId = sharedPreferences.getString("vehicle_id_for_booking", "");
        String serviceCenterId = sharedPreferences.getString("service_center_id", "");
        selectedDate = sharedPreferences.getString("selected_date", "");
        selectedTimeSlot = sharedPreferences.getString("selected_time_slot", "");
        String selectedAddressSlot = sharedPreferences.getString("selected_address_slot", "");
        String userId = sharedPreferences.getString("user_id", "");
        // Any saved address slot means the car is to be picked up, so pickUp becomes "1".
        if (!selectedAddressSlot.isEmpty()) {

            //-----picup car=1-----//
            pickUp = "1";
        }
        String expressServiceforRedeemingAmt;
        if (redeemedStatus) {
            expressServiceforRedeemingAmt = "1";
        } else {
            expressServiceforRedeemingAmt = "0";
        }
        // The booking total adds the redeemed amount back onto the payable price. For example, a
        // price of "450" and a redeemedAmt of "50" give 500.0, which is sent as "500.0". Because
        // rawRedeemedAmt is a field, a retry reuses the value parsed earlier.
        double finalAmount = Double.parseDouble(txnamount);
        if (redeemedAmt != null && !redeemedAmt.equals("0")) {
            rawRedeemedAmt = Double.parseDouble((redeemedAmt));
        }
        finalAmount = rawRedeemedAmt + finalAmount;
        Log.e("Vehicle", level1 + "--" + level2 + "--" + vehicleId + "---" + serviceCenterId + "----" + selectedDate + "____" + selectedTimeSlot + "--" + pickUp + "--" + String.valueOf(finalAmount)+"___"+additionalData + "----" + userId + "--" + selectedAddressSlot +"___"+Arrays.toString(serviceId) + "__" + Arrays.toString(amount) + "__" + Arrays.toString(gst) + "--" + Arrays.toString(discount) + "---" + expressServiceforRedeemingAmt + redeemedAmt);
        Log.e("Vehicle", expressServiceforRedeemingAmt + "---" + redeemedAmt);

        Arrays.toString(serviceId);
        Arrays.toString(amount);
        Arrays.toString(gst);
        Arrays.toString(discount);

        //-----to add booking we create retrofit object and call api and pass there parameter-----//
        ApiInterface api = RetroClient.getClient().create(ApiInterface.class);
        // The arrays travel as Arrays.toString text; for example, serviceId {"4","7"} becomes "[4,
        // 7]" and amount {499.0f} becomes "[499.0]".
        api.addBooking(level1, level2, vehicleId, serviceCenterId, selectedDate, selectedTimeSlot, pickUp, String.valueOf(finalAmount), userId, selectedAddressSlot, additionalData,paymentBy, Arrays.toString(serviceId), Arrays.toString(amount), Arrays.toString(gst), Arrays.toString(discount), idFromOffer, expressServiceforRedeemingAmt,redeemedAmt,""+pointsUsed).enqueue(new Callback<AddBookingResponse>() {
            @Override
            public void onResponse(Call<AddBookingResponse> call, retrofit2.Response<AddBookingResponse> response) {
                // ---- call the progressbar invisible
                progressBar.setVisibility(View.GONE);

                if (response.body() != null) {
                    //-----if response status is 1----------//
                    if (response.body().getStatus() == 1) {

                        if (response.body().getBook_id() != null) {
                            //------get progressbar invisible after show successful data---------//
                            progressBar.setVisibility(View.GONE);

                            //-------if book id is not empty--------//
                            if (!response.body().getBook_id().isEmpty()) {

                                bookingId = response.body().getBook_id();
                                order_id = response.body().getBook_no();
                               // The analytics event is recorded as soon as the booking exists,
                               // before any gateway payment takes place.
                               sendBookingDataToMoengage();
                                //--------after booking added we will go on empty cart if paymode is cash---//
                                if (checkPaymentMode == 1) {
                                    Log.e("check", response.body().getBook_id());

                                        SharedPreferences.Editor editor =sharedPreferences.edit();
                                        editor.putString("book_id",bookingId);
                                        editor.putString("selected_address_slot","");

                                        editor.commit();
                                    emptyCartData();
                                } else {

                                    progressBar.setVisibility(View.VISIBLE);
                                    generateCheckSum();

                                }
                            }
                        }
                    }
                    //---------------if status is not 1-------------//
                    else {
                        // A non-1 status sets the pay flag back and shows the server's message.
                        progressBar.setVisibility(View.GONE);
                        addBooking = true;
                        Log.e("apifailed", "called without data");
                        if (response.body().getData() != null) {
                            Log.e("ApiResponse", response.body().getMsg() + response.body().getStatus() + String.valueOf(response.body()));
                        }
                        Toast.makeText(PaytmActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // An empty response body only sets the pay flag back, without any message.
                    addBooking = true;
                }
            }

            @Override
            public void onFailure(Call<AddBookingResponse> call, Throwable t) {
                // ---- call the progressbar invisible
                progressBar.setVisibility(View.GONE);

                Log.e("apifailed", "called");
                // On a network failure the same arguments are re-sent from the retry dialog;
                // addBooking stays false in the meantime, so payNow cannot start a second request.
                RetryDialog("Some Went Wrong With Server. Please Retry", () -> addBooking(paymentBy, idFromOffer));
            }
        });
    }

    /**
     * Records a "Confirmed Booking" event with the service centre name, date, packages, time,
     * pickup flag, payment mode (1 or 2) and txnamount, which at this point is still the intent
     * price.
     */
    private void sendBookingDataToMoengage() {

        Properties properties = new Properties();
        properties.addAttribute("Station Name", sharedPreferences.getString("service_center_name", ""));
        properties.addAttribute("Booking Date", selectedDate);
        properties.addAttribute("Booking Packages", sharedPreferences.getString("selected_packages", ""));
        properties.addAttribute("Booking Time", selectedTimeSlot);
        properties.addAttribute("PickUp", pickUp);
        properties.addAttribute("Payment Mode", checkPaymentMode);
        properties.addAttribute("Booking Amount", txnamount);

        MoEAnalyticsHelper.INSTANCE.trackEvent(PaytmActivity.this, "Confirmed Booking", properties);
    }

    /**
     * Shows a dialog that cannot be cancelled and has only a Retry button, so the user can only
     * run the given action again. The button dismisses the dialog stored in the shared field
     * before it runs the action, so the next dialog can take that slot.
     */
    private void RetryDialog(String message, final Runnable retry) {

        View view = getLayoutInflater().inflate(R.layout.dailog_background,null);
        TextView messageTxt = view.findViewById(R.id.messageTxt);
        Button okBtn = view.findViewById(R.id.okBtn);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        cancelBtn.setVisibility(View.GONE);
        messageTxt.setText(message);
        okBtn.setText("Retry");
        AlertDialog.Builder  alert= new AlertDialog.Builder(this);
        alert.setView(view);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                retry.run();

            }
        });

        alert.setCancelable(false);
        dialog = alert.create();
        //------------custom animation for dialog-----------//
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

    }

    //------------------this api is used to get vehicle id from server---------//
    private void getVehicleIdFromServer() {

        // Registers the selected brand and model for the user on the server and keeps the returned
        // vehicle id in the field. A failure is ignored, and the field keeps its previous value,
        // "" at first.
        ApiInterface api = RetroClient.getClient().create(ApiInterface.class);
        api.addVehicle(sharedPreferences.getString("level1", ""),
                sharedPreferences.getString("level2", ""), sharedPreferences.getString("selected_brand_id", ""), sharedPreferences.getString("selected_model_id", ""), sharedPreferences.getString("user_id", "")).enqueue(new Callback<Addvehicle>() {
            @Override
            public void onResponse(Call<Addvehicle> call, retrofit2.Response<Addvehicle> response) {
                if (response.isSuccessful() && response.body().getStatus() == 1) {

                    if (response.body().getData() != null) {

                        vehicleId = response.body().getData().getVehicle_id();

                        Log.e("vechicleResult", vehicleId);
                    }
                }
            }

            @Override
            public void onFailure(Call<Addvehicle> call, Throwable t) {

            }
        });
    }

    //------------------------toolbar on lick opttions item---------//
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item closes the screen; any other item returns false whatever the
        // superclass returned.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    //-----------------on back pressed we end this activity------//
    @Override
    public void onBackPressed() {
        // The system back key closes the screen directly without calling the superclass.
        finish();
    }
}
