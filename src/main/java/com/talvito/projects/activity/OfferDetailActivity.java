/*
 * Shows one offer's details, lets the user book it, and otherwise ends the screen when there is no
 * network. On create it checks connectivity, binds views, then asks the server for the offer using
 * ids kept in shared preferences. When the reply arrives it fills the text, image and per-service
 * prices and sets the cart fields (service_id, total_cost and the rest). The Book Now button reads
 * those fields to replace the local cart with this single offer, open service-centre selection and
 * log an analytics event. A fuel-type flag in the reply can disable booking.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talvito.projects.R;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.CartLocalDataStorage;
import com.talvito.projects.models.GetOfferDescription;
import com.talvito.projects.models.OfferDescriptionData;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomTextView;
import com.talvito.projects.utils.ScreenUtils;
import com.talvito.projects.utils.Utilities;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reached only through the Book Now tap, after the offer reply has set the cart fields and the
 * offer has not been blocked by the fuel-type flag.
 */
public class OfferDetailActivity extends BaseActivity {


    private ImageView back_btn;
    private CustomTextView tittle, description, offerPrice, bookNow, toatlPrice;
    private ImageView offerImage;
    /**
     * Cart values set by the offer reply and read by saveDataToDb; all stay null until a
     * successful reply with status 1 and data arrives.
     */
    private String total_cost, total_gst, total_discount, service_id, service_name, id;
    private CartHelper helper;
    private OfferDescriptionData descriptionData;
    private ProgressBar progressBar;
    private CustomTextView errorMsgTxt;
    private LinearLayoutCompat errorLayout;
    private LinearLayout buttonLayout;

    private ConstraintLayout primaryServiceLayout, secondaryServiceLayout;
    private TextView primaryServiceNameTxt, primaryServicePriceTxt;
    private TextView secondaryServiceNameTxt, secondaryServicePriceTxt;
    private TextView primaryServiceDiscountTxt, secondaryServiceDiscountTxt;

    /**
     * Held as a field so the no-network dialog outlives showInternetDialog.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a connection no layout is set and no request is made, so the only thing on
        // screen is the dialog, and its button closes the activity.
        if (Utilities.checkInternetConnection()) {
            setContentView(R.layout.activity_offer_detail);
            init();
            getOffersDetailFromApi();
        } else {
            showInternetDialog();
        }

    }

    private void showInternetDialog() {
        View view = getLayoutInflater().inflate(R.layout.dailog_background, null);

        TextView messageTxt = view.findViewById(R.id.messageTxt);
        Button okBtn = view.findViewById(R.id.okBtn);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        // Only the cancel button stays visible, relabelled as OK, so the user's one choice is to
        // leave.
        okBtn.setVisibility(View.GONE);

        cancelBtn.setText("OK");

        messageTxt.setText("Something did not go through! Please check your network connection and try again");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        cancelBtn.setOnClickListener(v -> {
            finish();
        });

        okBtn.setOnClickListener(v -> {

        });

        // A back press or an outside tap cannot dismiss the dialog, so the blank activity cannot
        // be left showing.
        builder.setCancelable(false);

        dialog = builder.create();

        // getWindow() is read after create() because the dialog's window exists only from then on.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.show();
    }

    private void init() {
        progressBar = findViewById(R.id.offer_detail_progress_bar);

        toatlPrice = findViewById(R.id.detailOfferPrice);
        offerPrice = findViewById(R.id.tvOfferPrice);
        tittle = findViewById(R.id.offerTittle);
        description = findViewById(R.id.offerDescription);
        offerImage = findViewById(R.id.offer_image);
        back_btn = findViewById(R.id.offer_detail_back);
        bookNow = findViewById(R.id.addToCartOffertv);
        errorMsgTxt = findViewById(R.id.errorMsgTxt);
        errorLayout = findViewById(R.id.errorLayout);
        buttonLayout = findViewById(R.id.buttonLayout);

        primaryServiceLayout = findViewById(R.id.primaryServiceLayout);
        secondaryServiceLayout = findViewById(R.id.secondaryServiceLayout);

        primaryServiceNameTxt = findViewById(R.id.primaryServiceNameTxt);
        primaryServiceDiscountTxt = findViewById(R.id.primaryServiceDiscountTxt);
        primaryServicePriceTxt = findViewById(R.id.primaryServicePriceTxt);

        secondaryServiceNameTxt = findViewById(R.id.secondaryServiceNameTxt);
        secondaryServiceDiscountTxt = findViewById(R.id.secondaryServiceDiscountTxt);
        secondaryServicePriceTxt = findViewById(R.id.secondaryServicePriceTxt);


        // The two discount fields show the price before discount, so they are drawn struck
        // through.
        primaryServiceDiscountTxt.setPaintFlags(primaryServiceDiscountTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        secondaryServiceDiscountTxt.setPaintFlags(secondaryServiceDiscountTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) offerImage.getLayoutParams();
        // Makes the offer image half as tall as the screen is wide, e.g. a 1080-pixel-wide screen
        // gives a 540-pixel-high image.
        layoutParams.height = ScreenUtils.getScreenWidth() / 2;


        // Until the offer response arrives the cart fields are null, so a tap does nothing.
        bookNow.setOnClickListener(view -> {
            if (service_id != null) {
                saveDataToDb();
            }
        });

        back_btn.setOnClickListener(view -> {
            finish();
        });
    }

    private void getOffersDetailFromApi() {
        progressBar.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreferences = getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        String level_one = sharedPreferences.getString("level1", "");
        String level_two = sharedPreferences.getString("level2", "");
        String vehicleId = sharedPreferences.getString("vehicle_id_for_costing", "");
        // An offer id must already be stored; Integer.parseInt throws on an empty or non-numeric
        // value, and the round trip turns "07" into "7".
        String offerId = String.valueOf(Integer.parseInt(sharedPreferences.getString("selected_offer_id", "")));


        ApiInterface apiService =
                RetroClient.getClient().create(ApiInterface.class);
        Log.e("Data", level_one + "--" + level_two + "--" + vehicleId + "--" + offerId);
        Call<GetOfferDescription> call = apiService.getOfferDetail(level_one, level_two, vehicleId, offerId);
        call.enqueue(new Callback<GetOfferDescription>() {
            @Override
            public void onResponse(Call<GetOfferDescription> call, Response<GetOfferDescription> response) {
                // The spinner is hidden for every HTTP reply, including error codes, which
                // otherwise leave the screen unchanged.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // On a successful HTTP reply the body is read without a null check.
                    if (response.body().getStatus() == 1) {
                        if (response.body().getOfferDescriptionData() != null) {
                            OfferDescriptionData descriptionData = response.body().getOfferDescriptionData();

                            // Missing amount, GST or discount count as zero. For a present value,
                            // amount must be an integer string while GST and discount may be
                            // decimals.
                            int total = descriptionData.getAmount() != null ? Integer.parseInt(descriptionData.getAmount()) : 0;
                            float gst = descriptionData.getGst() != null ? Float.parseFloat(descriptionData.getGst()) : 0;
                            float discount = response.body().getOfferDescriptionData().getDiscount() != null ? Float.parseFloat(response.body().getOfferDescriptionData().getDiscount()) : 0;

                            total_cost = String.valueOf(total + gst - (int) discount);
                            total_gst = String.valueOf(gst);
                            total_discount = String.valueOf(discount);
                            service_id = descriptionData.getService_id();
                            service_name = descriptionData.getName();
                            id = String.valueOf(descriptionData.getId());

                            tittle.setText(descriptionData.getName());
                            description.setText(descriptionData.getDescription());
                            Glide.with(OfferDetailActivity.this)
                                    .load(getString(R.string.image_base_url) + "/mobile_images/" + response.body().getOfferDescriptionData().getImageUrl()).into(offerImage);

                            Float offerTotalPrice = 0f;

                            // Gson leaves out null fields, so "{}" means a service object whose
                            // every field is null; that case is treated the same as a missing
                            // service.
                            if (descriptionData.getPrimary() != null && new Gson().toJson(descriptionData.getPrimary()).equals("{}") == false) {

                                primaryServiceNameTxt.setText(descriptionData.getPrimary().getService_name());
                                primaryServiceLayout.setVisibility(View.VISIBLE);

                                if (descriptionData.getPrimary().getTotal() != null && descriptionData.getPrimary().getTotal() > 0) {
                                    // Shown price is total minus discount plus GST, e.g. total
                                    // 1000, discount 100 and GST 180 show ₹1080.0.
                                    float total_p = (descriptionData.getPrimary().getTotal() - descriptionData.getPrimary().getDiscount()) + descriptionData.getPrimary().getGst();
                                    // Math.round(x * 100f) / 100.0 keeps two decimals, e.g.
                                    // 1080.456 becomes 108046 / 100.0 = 1080.46.
                                    primaryServicePriceTxt.setText("₹" + (Math.round(total_p * 100f) / 100.0));
                                    // Adds the full pre-discount amount (1000 + 180 = 1180 in the
                                    // example). The discount is taken off in the next block,
                                    // giving 1080.
                                    offerTotalPrice = offerTotalPrice + descriptionData.getPrimary().getTotal() + descriptionData.getPrimary().getGst();
                                } else {
                                    primaryServicePriceTxt.setVisibility(View.GONE);
                                }

                                if (descriptionData.getPrimary().getDiscount() > 0) {
                                    // The struck-through figure is total plus GST with no
                                    // discount, e.g. ₹1180.0 for the example above.
                                    float total_p = descriptionData.getPrimary().getTotal() + descriptionData.getPrimary().getGst();
                                    primaryServiceDiscountTxt.setText("₹" + (Math.round(total_p * 100f) / 100.0));
                                    offerTotalPrice = offerTotalPrice - descriptionData.getPrimary().getDiscount();
                                } else {
                                    primaryServiceDiscountTxt.setVisibility(View.GONE);
                                }

                            } else {
                                primaryServiceLayout.setVisibility(View.GONE);
                            }


                            if (descriptionData.getSecondary() != null && new Gson().toJson(descriptionData.getSecondary()).equals("{}") == false) {

                                secondaryServiceNameTxt.setText(descriptionData.getSecondary().getService_name());
                                secondaryServiceLayout.setVisibility(View.VISIBLE);

                                if (descriptionData.getSecondary().getTotal() != null && descriptionData.getSecondary().getTotal() > 0) {
                                    // Same pricing as the primary service: (total - discount) +
                                    // GST is shown, and total + GST less the discount is added to
                                    // offerTotalPrice.
                                    float total_s = (descriptionData.getSecondary().getTotal() - descriptionData.getSecondary().getDiscount()) + descriptionData.getSecondary().getGst();
                                    secondaryServicePriceTxt.setText("₹" + (Math.round(total_s * 100f) / 100.0));
                                    offerTotalPrice = offerTotalPrice + descriptionData.getSecondary().getTotal() + descriptionData.getSecondary().getGst();
                                } else {
                                    secondaryServicePriceTxt.setVisibility(View.GONE);
                                }
                                if (descriptionData.getSecondary().getDiscount() > 0) {
                                    float total_s = descriptionData.getSecondary().getTotal() + descriptionData.getSecondary().getGst();
                                    secondaryServiceDiscountTxt.setText("₹" + (Math.round(total_s * 100f) / 100.0));
                                    offerTotalPrice = offerTotalPrice - descriptionData.getSecondary().getDiscount();
                                } else {
                                    secondaryServiceDiscountTxt.setVisibility(View.GONE);
                                }

                            } else {
                                secondaryServiceLayout.setVisibility(View.GONE);
                            }

                            // The offer price is the sum of the shown primary and secondary
                            // prices, and it shows ₹0.0 when neither service is present.
                            offerPrice.setText("₹" + (Math.round(offerTotalPrice * 100f) / 100.0));
                            toatlPrice.setText("₹" + (Math.round(offerTotalPrice * 100f) / 100.0));

                            total_cost = String.valueOf((Math.round(offerTotalPrice * 100f) / 100.0));

                            // When the fuel-type flag is set, the message is shown and Book Now is
                            // disabled and greyed, so saveDataToDb cannot run for this offer.
                            if (descriptionData.getShow_fuel_type_error()) {
                                errorLayout.setVisibility(View.VISIBLE);
                                errorMsgTxt.setText(descriptionData.getFuel_type_error_msg());
                                buttonLayout.setBackgroundColor(Color.parseColor("#3D3D3D"));
                                bookNow.setEnabled(false);
                            } else {
                                errorLayout.setVisibility(View.GONE);
                                buttonLayout.setBackgroundColor(Color.parseColor("#3246bb"));
                                bookNow.setEnabled(true);
                            }
                        }
                    } else {
                        // The cart fields stay null for a non-1 status, so taps on Book Now do
                        // nothing.
                        Log.e("Error", response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetOfferDescription> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();
                // A network failure shows the throwable's text and leaves the screen without data.
                Toast.makeText(OfferDetailActivity.this, t.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void saveDataToDb() {
        helper = new CartHelper(this);
        // The cart is cleared first, so afterwards it holds only this offer.
        helper.deleteAll();
        helper.addItemToCart(new CartLocalDataStorage(service_id, service_name, total_cost, total_gst, total_discount));
        Log.e("insertedData", service_id + "---" + service_name + "---" + total_cost + "---" + total_gst + "--" + total_discount);
        Intent intent = new Intent(this, ServiceCenterSelectionActivity.class);
        intent.putExtra("IdFromOffer", id);
        intent.putExtra("totalPrice", total_cost);
        startActivity(intent);
        // The analytics event is sent after the next activity is started, with the same id, total,
        // discount and name that went into the cart.
        MoenageEventForOffer(id, total_cost, total_discount, service_name);
    }

    private void MoenageEventForOffer(String offerId, String totalCost, String totalDiscount, String serviceName) {
        Properties properties = new Properties();
        properties.addAttribute("Service Name", serviceName);
        properties.addAttribute("Total Discount", totalDiscount);
        properties.addAttribute("Total Cost", totalCost);
        properties.addAttribute("offerId", offerId);
        MoEAnalyticsHelper.INSTANCE.trackEvent(this, "Offer Purchase", properties);
    }
}
