/*
 * Shows the user's server-side cart with its totals and its points and credits discounts, then
 * passes the chosen price on to service-centre selection. onCreate checks connectivity, binds
 * views and runs init for the level and user ids, and getCartItems then loads the cart. Its
 * callback calls calculatePrice, which sums amount and GST into the total fields and totalAmt, and
 * then setPointsData, which decides whether points can be applied. Applying or removing points
 * changes pointsDiscount and recomputes through calculatePrice, and adapter changes come back
 * through updateCartPrice. Checkout reads totalAmt or finalAmtAfterRedeem, pointsRedeemed and
 * pointsUsed as these steps leave them.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvito.projects.Adapters.CartItemAdapter;
import com.talvito.projects.R;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.CartData;
import com.talvito.projects.models.CartItemList;
import com.talvito.projects.models.GetCartData;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomTextView;
import com.talvito.projects.utils.Utilities;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartActivity extends BaseActivity implements CartItemAdapter.OnDeleteFromCart {

    private LinearLayout cart_back;
    private RecyclerView itemList;
    private CartItemAdapter cartAdapter;
    private Button checkout, shopmore;
    private ImageView emptyCart;
    private LinearLayout cartComponents, cartFooter, pickLay,referralSection;
    private View parent_view;
    private Toolbar toolbar;
    /**
     * Sum of item amounts, rebuilt from zero on each calculatePrice call.
     */
    private double totalAmount;
    /**
     * Sum of item GST, rebuilt from zero on each calculatePrice call.
     */
    private double totalGst;
    private double finalAmount;
    private SharedPreferences sharedPreferences;
    private CustomTextView carTotal;
    private CustomTextView cartGst;
    private CustomTextView cartFinal;
    private CustomTextView carName;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar cartProgressBar;
    private String lvl1, lvl2;
    private double[] amount;
    private int[] serviceId;
    private int userId;
    /**
     * Item total plus GST before any points discount; setPointsData compares it with the minimum
     * amount needed to use points.
     */
    private Double totalWithoutDiscount = 0.0;
    private CartHelper helper;
    private String[] sku;
    private List<CartItemList> cartItemList;
    private AlertDialog dialog;
    private CustomTextView creditsView;
    private CustomTextView creditDetailView;
    private CheckBox creditsBtn;
    private CartData cartData;
    private ConstraintLayout zoCashLayout;
    private TextView pointsTextView, percentToUseTextView,applyActionText,finalZoCashText;
    private LinearLayout finalPointsLayout;
    /**
     * Amount subtracted when the credits box is ticked; it is not reassigned anywhere in this
     * class.
     */
    private String totalRedeembleAmt ="0";
    /**
     * True while the credits box is ticked, which makes checkout send finalAmtAfterRedeem instead
     * of totalAmt. calculatePrice resets it to false.
     */
    private boolean pointsRedeemed = false;
    String finalAmtAfterRedeem="";
    /**
     * Final price as a string (items plus GST minus pointsDiscount), written by calculatePrice;
     * null until the first cart load.
     */
    private String totalAmt;
    /**
     * Whether the points discount is applied; it decides what the Apply/Remove action does next.
     */
    private Boolean isPointsApplied = false;
    /**
     * Rupee value taken off the final price. calculatePrice folds it in, so it has to be set
     * before calculatePrice runs.
     */
    private Float pointsDiscount = 0.0f;
    /**
     * Points sent to checkout as used_points; 0 unless points are applied.
     */
    private Integer pointsUsed=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a connection the layout is never set and only the dialog is shown, and its
        // button closes the activity.
        if (Utilities.checkInternetConnection()) {
            setContentView(R.layout.fragment_cart);
            swipeRefreshLayout = findViewById(R.id.swiperefresh_cart);
            swipeRefreshLayout.setOnRefreshListener(() -> {
                if (Utilities.checkInternetConnection()) {
                    Log.e("called", "swipeToRefreshCalled_CartActivity");
                    getCartItems();
                } else {
                    showInternetDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // Binds cartProgressBar, which getCartItems uses, so it has to run before the first
            // load.
            showProgressbar();
            cart_back = findViewById(R.id.cart_back);
            pickLay = findViewById(R.id.pickUpLayout);
            checkout = findViewById(R.id.cart_btn_checkout);
            shopmore = findViewById(R.id.cart_btn_shopmore);
            emptyCart = findViewById(R.id.emptyImageCart);
            cartFooter = findViewById(R.id.layoutCartFooter);
            referralSection = findViewById(R.id.referralSection);
            cartComponents = findViewById(R.id.cartComponents);
            sharedPreferences = getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
            carTotal = findViewById(R.id.cartTotalTextView);
            cartFinal = findViewById(R.id.cartFinalTotalTextView);
            cartGst = findViewById(R.id.gstCartTextView);
            carName = findViewById(R.id.carModelNameCartFragment);
            creditsView = findViewById(R.id.creditsCartTextView);
            creditDetailView = findViewById ( R.id.creditsdetailsTextView );
            creditsBtn = findViewById ( R.id.creditBtn );
            zoCashLayout = findViewById(R.id.zoCashLayout);
            pointsTextView = findViewById(R.id.pointsTextView);
            percentToUseTextView = findViewById(R.id.percentToUseTextView);
            applyActionText = findViewById(R.id.applyActionText);
            finalPointsLayout = findViewById(R.id.finalPointsLayout);
            finalZoCashText = findViewById(R.id.finalZoCashText);

            carName.setText(sharedPreferences.getString("default_selected_vehicle_name", ""));
            itemList = findViewById(R.id.addedCartItemList);
            itemList.setNestedScrollingEnabled(false);
            helper = new CartHelper(getApplicationContext());
            // init parses user_id from preferences; getCartItems below needs the lvl1, lvl2 and
            // userId values set there.
            init();

            emptyCart.setOnClickListener(view -> {
                finish();
            });
            shopmore.setOnClickListener(view -> {
                Intent mainIntent = new Intent(CartActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            });
            // The price extra is a string: finalAmtAfterRedeem when credits are ticked, otherwise
            // totalAmt, which already has any points discount taken off. used_points is sent
            // either way.
            checkout.setOnClickListener(view -> {
                Intent serviceIntent = new Intent(CartActivity.this, ServiceCenterSelectionActivity.class);
                if(pointsRedeemed) {
                    serviceIntent.putExtra("price", finalAmtAfterRedeem);
                    serviceIntent.putExtra("redeemedStatus", pointsRedeemed);
                    serviceIntent.putExtra("redeemedAmt",totalRedeembleAmt);
                    serviceIntent.putExtra("used_points", pointsUsed);
                }
                else {
                    serviceIntent.putExtra("price", totalAmt);
                    serviceIntent.putExtra("used_points", pointsUsed);
                }
                startActivity(serviceIntent);
            });
            // The toolbar back layout and the system back key both open MainActivity rather than
            // returning to the previous screen.
            cart_back.setOnClickListener(view -> {
                Intent mainIntent = new Intent(CartActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            });
            getCartItems();
            creditsBtn.setOnClickListener(view -> {
                // totalAmt is set by calculatePrice(); until the cart has arrived the box stays unticked
                if (totalAmt == null) {
                    creditsBtn.setChecked(false);
                } else if (creditsBtn.isChecked()) {
                    creditsView.setVisibility(View.VISIBLE);
                    // With totalAmt "1180.0" and totalRedeembleAmt "0", the result is "1180.0".
                    finalAmtAfterRedeem = String.valueOf(Double.parseDouble(totalAmt) - Double.parseDouble(totalRedeembleAmt));
                    cartFinal.setText("₹" + finalAmtAfterRedeem);
                    pointsRedeemed = true;
                } else {
                    creditsView.setVisibility(View.GONE);
                    cartFinal.setText("₹" + totalAmt);
                    pointsRedeemed = false;
                }
            });
            }else{
                showInternetDialog();
            }
    }
        private void hideProgressbar () {
            cartProgressBar.setVisibility ( View.GONE );
        }

        /**
         * Shows a non-cancelable dialog whose only visible button, relabelled OK, finishes the
         * activity; the other button is hidden.
         */
        private void showInternetDialog(){
            View dialogView = getLayoutInflater().inflate(R.layout.dailog_background, null);
            TextView messageText = dialogView.findViewById(R.id.messageTxt);
            Button okBtn = dialogView.findViewById(R.id.okBtn);
            Button cancelBtn = dialogView.findViewById(R.id.cancelBtn);
            okBtn.setVisibility(View.GONE);
            cancelBtn.setText("OK");
            messageText.setText("No Internet Connection Found.\n Check Your Connection");

            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(dialogView);

            cancelBtn.setOnClickListener(v -> finish());
            okBtn.setOnClickListener(v -> {

            });
            alert.setCancelable(false);
            dialog = alert.create();
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.show();
        }

        private void init () {
            serviceId = new int[helper.getCartCount ()];
            amount = new double[helper.getCartCount ()];
            sharedPreferences = getSharedPreferences ( "gaadizo_pref", Context.MODE_PRIVATE );
            lvl1 = sharedPreferences.getString ( "level1", "" );
            lvl2 = sharedPreferences.getString ( "level2", "" );
            // user_id must be stored as a numeric string, because Integer.parseInt throws
            // NumberFormatException on an empty or non-numeric value.
            userId = Integer.parseInt ( sharedPreferences.getString ( "user_id","" ) );
            Log.e ( "UserId",String.valueOf ( userId ) );

        }

        private void showProgressbar () {
            cartProgressBar = findViewById ( R.id.cart_progress_bar );
            cartProgressBar.setVisibility ( View.VISIBLE );
        }

        /**
         * Fetches the cart for the stored levels and user. On status 1 with data, prices are
         * computed before setPointsData so that totalWithoutDiscount is current. On status 0 the
         * empty-cart image replaces the footer and item views.
         */
        private void getCartItems () {
            ApiInterface apiInterface = RetroClient.getClient ().create ( ApiInterface.class );
            cartProgressBar.setVisibility ( View.VISIBLE );
            Call<GetCartData> call = apiInterface.getCartList ( lvl1, lvl2, userId );
            call.enqueue ( new Callback<GetCartData> () {
                @Override
                public void onResponse ( Call<GetCartData> call, Response<GetCartData> response ) {
                    cartProgressBar.setVisibility ( View.GONE );
                    if (response.isSuccessful ()) {
                        if (response.body ().getStatus () == 1 && response.body ().getData () != null) {
                            cartData = response.body ().getData ();
                            if (cartData.getCartItemLists () != null) {
                                cartItemList = response.body ().getData ().getCartItemLists ();
                                // a new list (a refresh) gets a new adapter in calculatePrice
                                cartAdapter = null;
                                Log.e ( "Size", "" + cartItemList.size () );
                                calculatePrice ( cartItemList );
                                String pickUpValue = response.body ().getData ().getPickUpValue ();
                                SharedPreferences.Editor editor = sharedPreferences.edit ();
                                // Stored with commit, which writes synchronously, so the value is
                                // saved under pick_up_value_cart before this callback goes on.
                                editor.putString ( "pick_up_value_cart", pickUpValue );
                                editor.commit ();
                                // A pick-up value of 0 hides the pick-up section; the value must
                                // parse as an integer.
                                if (Integer.parseInt ( response.body ().getData ().getPickUpValue () ) == 0) {
                                    pickLay.setVisibility ( View.GONE );
                                }
                                hideProgressbar ();
                            }
                            // Runs even when the item list is null; setPointsData then hides the
                            // points layout.
                            setPointsData(cartData);
                        } else if (response.body ().getStatus () == 0) {
                            hideProgressbar ();
                            emptyCart.setVisibility ( View.VISIBLE );
                            cartFooter.setVisibility ( View.GONE );
                            cartComponents.setVisibility ( View.GONE );
                        }
                    }
                }

                @Override
                public void onFailure ( Call<GetCartData> call, Throwable t ) {
                    Log.e ( "Failed", t.toString () );
                    cartProgressBar.setVisibility ( View.GONE );
                }
            } );
        }

        @Override
        public boolean onOptionsItemSelected ( MenuItem item ) {
            super.onOptionsItemSelected ( item );
            // Only the toolbar home item is handled here; any other item returns false.
            if (item.getItemId () != android.R.id.home) {
                return false;
            }
            finish ();
            return true;
        }

        /**
         * Recomputes the totals from list. Each call unticks the credits box and clears
         * pointsRedeemed, so a credit selection must be made again after any price change.
         * Example: two items, each with amount 500 and GST 90, give totalAmount 1000 and totalGst
         * 180; with pointsDiscount 12.5, totalAmt becomes "1167.5" while totalWithoutDiscount
         * stays 1180.
         */
        private void calculatePrice ( List<CartItemList> list ) {
            creditsBtn.setChecked(false);
            pointsRedeemed = false;
            creditsView.setVisibility(View.GONE);
            referralSection.setVisibility(View.GONE);
            totalAmount = 0.0;
            totalGst = 0.0;
            if (cartAdapter== null) {
                // The adapter is created for each loaded cart and is given the cartItemList field,
                // not the list parameter.
                cartAdapter = new CartItemAdapter ( this, cartItemList, CartActivity.this );
                itemList.setLayoutManager ( new LinearLayoutManager ( CartActivity.this ) );
                itemList.setAdapter ( cartAdapter );
                swipeRefreshLayout.setRefreshing ( false );
            }
            for (int i = 0; i < list.size (); i++) {
                totalAmount += list.get ( i ).getAmount ();
                totalGst += list.get ( i ).getGst ();
            }
            // Display text uses the default locale's grouping (1,167.5 in an English locale),
            // while totalAmt keeps the plain String.valueOf form that the credits handler reads
            // with Double.parseDouble.
            NumberFormat nF = NumberFormat.getNumberInstance();
            carTotal.setText ( "₹" + nF.format(totalAmount) );
            cartGst.setText ( "₹" + nF.format(totalGst) );
            cartFinal.setText ( "₹" + nF.format ( totalAmount + totalGst- pointsDiscount ));
            totalWithoutDiscount = totalAmount + totalGst;
            totalAmt = String.valueOf(totalAmount + totalGst- pointsDiscount);
           // Logs a Purchase event on every recompute, including refreshes and points changes.
           setCartItemsToMoengage();
            swipeRefreshLayout.setRefreshing ( false );
        }

        @Override
        public void updateCartPrice ( List<CartItemList> cartItemList ) {
            Log.e ( "Fragment", "Update price Called" + cartItemList.size () );
          calculatePrice ( cartItemList );
          setPointsData(cartData);
        }

    @Override
    public void onBackPressed () {
        Intent mainIntent = new Intent(CartActivity.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Shows the points section only when the server has the point system on and the cart has
     * items. Each call sets a new click listener on the Apply/Remove text that replaces the
     * previous one, so the listener works with the CartData passed in the latest call.
     */
    private void setPointsData(CartData data) {
        // without cart items there is nothing to price the points against
        if (data.getIsPointSystemOn() == 1 && data.getCartItemLists() != null) {
            zoCashLayout.setVisibility(View.VISIBLE);
            pointsTextView.setText(""+data.getAvailablePoint());
            if (totalWithoutDiscount >= data.getMinAmountToUsePoints()) {
                percentToUseTextView.setText(data.getPercentageToUsePoint() + "% of zo cash can be applied here");
            } else {
                // Below the minimum: drop any applied points discount
                percentToUseTextView.setText("Minimum amount to use points is " +  data.getMinAmountToUsePoints());
                pointsDiscount = 0.0f;
                 pointsUsed=0;
                finalPointsLayout.setVisibility(View.GONE);
                finalZoCashText.setText("");
                 isPointsApplied = false;
                applyActionText.setText("Apply");
                // calculatePrice does not call setPointsData, so this recompute does not loop; it
                // takes the dropped discount off the shown total.
                calculatePrice (data.getCartItemLists () );
            }

            applyActionText.setOnClickListener(view -> {
                // Checked again at click time, because totalWithoutDiscount may have changed since
                // the listener was set.
                if(totalWithoutDiscount < data.getMinAmountToUsePoints()) {
                    Toast.makeText(this, "Minimum amount to use points is " + data.getMinAmountToUsePoints(), Toast.LENGTH_LONG).show();
                }
                else if(!isPointsApplied) {
                     finalPointsLayout.setVisibility(View.VISIBLE);
                     // Example: 250 available points at 10% give 25 points used; at a point value
                     // of 0.5 the discount is 12.5, shown as -12.5.
                     pointsDiscount = ((float)(pointsUsed = getPointsDiscount(data)) * data.getPointValue());
                    finalZoCashText.setText("-"+pointsDiscount);
                    isPointsApplied = true;
                    applyActionText.setText("Remove");
                    calculatePrice (data.getCartItemLists () );
                } else {
                    pointsDiscount = 0.0f;
                     pointsUsed=0;
                    finalPointsLayout.setVisibility(View.GONE);
                    finalZoCashText.setText("");
                    isPointsApplied = false;
                    applyActionText.setText("Apply");
                    calculatePrice (data.getCartItemLists () );
                }
            });

        } else {
            zoCashLayout.setVisibility(View.GONE);
        }

    }

    private Integer getPointsDiscount(CartData data) {
        // Integer division truncates: 255 points at 10% give 2550/100 = 25, not 25.5.
        return (data.getAvailablePoint() * data.getPercentageToUsePoint())/100;
    }

    private void setCartItemsToMoengage() {
            // Each name is preceded by a space, so items Wash and Polish give " Wash Polish". This
            // string is both sent as the product attribute and saved as selected_packages.
            String moenProds = "";
        for (int i = 0; cartItemList.size () > i; i++) {
            moenProds = moenProds + " " + cartItemList.get ( i ).getName ();
        }

        Properties pr = new Properties ();
        pr.addAttribute ("quantity",cartItemList.size ());
        pr.addAttribute ("product",moenProds);
        pr.addAttribute ("purchaseDate",new Date ());
        // The price here is items plus GST, without the points discount.
        pr.addAttribute ("price",(totalAmount+totalGst));
        pr.addAttribute("currency","rupees");
        MoEAnalyticsHelper.INSTANCE.trackEvent(this, "Purchase", pr);

        SharedPreferences.Editor editor = sharedPreferences.edit ();
        editor.putString ( "selected_packages",moenProds );
        editor.commit ();
    }
}
