/*
 * Runs the app's home screen. When the connectivity check in onCreate passes, it inflates the
 * layout, shows a progress dialog for three seconds and adds the services fragment. It then pushes
 * the stored user profile to the analytics and chat SDKs and reconciles the server-side cart with
 * the locally selected vehicle. A four-tab footer (services, chat, cart, account) is tracked
 * through footerTabId and lastToLastTabId, which onRestart replays to restore the highlight. The
 * cart badge follows the integer CART_COUNT preference, and onResume, onRestart and onPostResume
 * each return early when onCreate found no connection and bound no views.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.FacebookSdk;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.FreshchatNotificationConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.google.android.material.snackbar.Snackbar;
import com.talvito.projects.OnCartItemUpdated;
import com.talvito.projects.R;
import com.talvito.projects.fragments.MyAccountFragment;
import com.talvito.projects.fragments.ServicesFragment;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.CartItemList;
import com.talvito.projects.models.CartLocalDataStorage;
import com.talvito.projects.models.DeleteAllFromCart;
import com.talvito.projects.models.GetCartData;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomTextView;
import com.talvito.projects.utils.Utilities;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.moengage.core.model.GeoLocation;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself to every ServicesFragment it creates, and implements OnCartItemUpdated so the
 * footer cart badge can be bumped from outside this class.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,OnCartItemUpdated,LocationListener {
    private LinearLayout hm_services, hm_cart, hm_add_address, hm_my_account;
    private View parent_view;
    private AlertDialog dialog;
    /**
     * cartCount is the footer cart badge; its text is also the baseline count that
     * checkCartItemsdetail compares with the server and that checkCartVisibility tests.
     */
    private CustomTextView services_tv, cart_tv, chat_tv, account_tv, cartCount, chatcount;
    private boolean isOnCreateCalled = false;
    /**
     * Selected footer tab: 0 before any selection, 1 services, 2 chat, 3 cart, 4 account, as
     * assigned by the footerTab*Cliked methods.
     */
    private int footerTabId = 0;
    /**
     * Value footerTabId held before its latest change; onRestart reads it when chat (2) was the
     * last tab, so the highlight can go back to the tab that was shown under the chat screen.
     */
    private int lastToLastTabId = 0;
    private ImageView iv_services, iv_account, iv_locations, iv_cart;
    protected MoEHelper helper = null;
    private SharedPreferences sharedpreferences;
    /**
     * Created lazily by showProgress and hidden later by the delayed runnables in timer and
     * hideLoadingDialod.
     */
    TransparentProgressDialog mProgressDialog;
    LocationManager locationManager;
    private CartHelper cart_helper;
    /**
     * Model id of the first item in the server cart list, written during cart reconciliation and
     * sent to the server delete call on a mismatch.
     */
    int vehicleIdFromCart = 0;
    /**
     * Latest cart item list from the server response; replaced on each successful reconciliation.
     */
    private List<CartItemList> cartItemList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a connection no layout is set and init never runs, so chatcount stays null;
        // later lifecycle callbacks use that null as their signal to do nothing.
        boolean isInternet = Utilities.checkInternetConnection();
        if (isInternet) {
            setContentView(R.layout.activity_main);
            // Resets the otp_task flag in preferences each time the home screen is created with a
            // connection.
            setOtpDetectFalse();
            cart_helper = new CartHelper(this);
            // The dialog goes up before the content is built; timer() hides it 3000 ms later.
            showProgress();
            // refreshActivity runs init, which binds cartCount and assigns sharedpreferences, so
            // it must come before every later step here that reads either of them.
            refreshActivity();
            helper = MoEHelper.getInstance(this);
            setUserAttribute();
            // Reads sharedpreferences, which is only assigned by this point because init and
            // setUserAttribute have already run.
            updateUserInfoForChat();
            updateLoginSessionForFb();
            FacebookSdk.sdkInitialize(getApplicationContext());
            // Only logs the app signature from the SDK; the value is not stored.
            String key = FacebookSdk.getApplicationSignature(this);
            Log.d("AppLog", "key::::::::::" + key);
            setLatLongToMoengage();
            getToken();
            timer();
            // The server cart request completes asynchronously, so the visibility check on the
            // next line sees the badge text set by init, not the reconciled value.
            checkCartItemsdetail();
            checkCartVisibility();
        } else {
            // The dialog's only visible button finishes the activity, so the screen never gets
            // past this branch without a connection.
            showInternetDialog();
        }
    }

    /**
     * Writes is_logged_in=true with a synchronous commit, so the flag is on disk before onCreate
     * continues.
     */
    private void updateLoginSessionForFb() {
        sharedpreferences = getSharedPreferences("gaadizo_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("is_logged_in", true);
        editor.commit();
    }

    /**
     * Clears otp_task with a synchronous commit.
     */
    private void setOtpDetectFalse() {
        sharedpreferences = getSharedPreferences("gaadizo_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("otp_task", false);
        editor.commit();
    }

    /**
     * Hides the badge only when its text is exactly "0". For example, init with CART_COUNT 0
     * leaves "0" and the badge is hidden; "3" keeps it visible. Any other text also leaves it
     * visible.
     */
    private void checkCartVisibility() {
        if (cartCount.getText().toString().equals("0")) {
            cartCount.setVisibility(View.GONE);
        } else {
            cartCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the user's server cart and compares it with the locally selected vehicle. If the
     * server lists more items than the badge shows and the first item's model matches
     * vehicle_id_for_costing, every item is copied into local storage. If that model differs, the
     * badge, local cart and CART_COUNT are cleared and the server is asked to delete that
     * vehicle's items. When the server list is not longer than the badge, only the mismatch case
     * acts. The city selection event is logged right after the request is queued.
     */
    private void checkCartItemsdetail() {
        // The background runnable only reads the badge and queues the call; Retrofit's enqueue on
        // Android delivers onResponse on the main thread, which is what allows the view updates
        // inside it.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Log.e("data", "checkcalled");
                // The badge count read here is captured before the request. For example, badge "2"
                // with three server items takes the copy-or-clear branch, while badge "3" with
                // three items does not.
                int badgeCount = cartCount.getText().toString().trim() == "" ? 0 : Integer.parseInt(cartCount.getText().toString().trim());
                ApiInterface apiService = RetroClient.getClient().create(ApiInterface.class);
                // user_id is parsed to an int for this call, whereas deleteItemsFromCart sends it
                // as the raw string.
                Call<GetCartData> call = apiService.getCartList(sharedpreferences.getString("level1", ""), sharedpreferences.getString("level2", ""), Integer.parseInt(sharedpreferences.getString("user_id", "")));
                call.enqueue(new Callback<GetCartData>() {
                    @Override
                    public void onResponse(Call<GetCartData> call, Response<GetCartData> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() == 1) {
                                Log.e("data", "checkcalled2");
                                if (response.body().getData() != null) {
                                    Log.e("data", "checkcalled3");
                                    cartItemList = response.body().getData().getCartItemLists();
                                    // Example: badge 0 and two server items gives 2 > 0, so the
                                    // first item's model is compared with the selected vehicle.
                                    if (cartItemList.size() > badgeCount) {
                                        int selectedVehicleIdForCosting = Integer.parseInt(sharedpreferences.getString("vehicle_id_for_costing", ""));
                                        // Only the first item's model id is checked; the whole
                                        // server cart is treated as belonging to that one vehicle.
                                        vehicleIdFromCart = Integer.parseInt(cartItemList.get(0).getModelId());
                                        Log.e("data", selectedVehicleIdForCosting + "--" + vehicleIdFromCart);
                                        if (selectedVehicleIdForCosting == vehicleIdFromCart) {
                                            // This local CartHelper shadows the field of the same
                                            // name for the copy loop only.
                                            CartHelper cart_helper = new CartHelper(MainActivity.this);
                                            for (int i = 0; cartItemList.size() > i; i++) {
                                                cart_helper.addItemToCart(new CartLocalDataStorage(cartItemList.get(i).getServiceId(), cartItemList.get(i).getName(),
                                                        String.valueOf(cartItemList.get(i).getAmount()), String.valueOf(cartItemList.get(i).getGst()), "0"));
                                            }
                                        } else {
                                            // Clears in this order: badge text, local cart store,
                                            // persisted CART_COUNT, then the server-side delete
                                            // keyed by the mismatching model id.
                                            cartCount.setText("0");
                                            cart_helper.deleteAll();
                                            SharedPreferences sharedPreferences = getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putInt("CART_COUNT", 0);
                                            editor.commit();
                                            deleteItemsFromCart(String.valueOf(vehicleIdFromCart));
                                        }

                                    } else {
                                        // Here the model id is compared as a string against the
                                        // stored preference, without parsing. The isEmpty guard
                                        // keeps an empty server cart from reaching get(0).
                                        if (!cartItemList.isEmpty() && !cartItemList.get(0).getModelId().equals(sharedpreferences.getString("vehicle_id_for_costing", ""))) {
                                            cartCount.setText("0");
                                            cart_helper.deleteAll();
                                            SharedPreferences sharedPreferences = getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putInt("CART_COUNT", 0);
                                            editor.commit();
                                            deleteItemsFromCart(String.valueOf(cartItemList.get(0).getModelId()));
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetCartData> call, Throwable t) {
                        Log.e("data", "checkcalledFailed");
                    }
                });

            }
        });

        // Runs as soon as the request is queued, not after the server answers.
        setCitySeclectionEventInMoengage();

    }

    /**
     * Sends a "Selected City" event carrying the stored selectedCityName, or an empty string when
     * none is stored.
     */
    private void setCitySeclectionEventInMoengage() {
        sharedpreferences = getSharedPreferences("gaadizo_pref",
                Context.MODE_PRIVATE);
        Properties cityName = new Properties();
        cityName.addAttribute("City Name", sharedpreferences.getString("selectedCityName", ""));
        MoEAnalyticsHelper.INSTANCE.trackEvent(this, "Selected City", cityName);
    }

    /**
     * Asks the server to drop every cart item for the given vehicle id. The outcome is only
     * logged, because callers have already cleared the local badge, store and CART_COUNT before
     * calling.
     */
    private void deleteItemsFromCart(String vehicle_id) {
        sharedpreferences = getSharedPreferences("gaadizo_pref",
                Context.MODE_PRIVATE);
        String level1 = sharedpreferences.getString("level1", "");
        String level2 = sharedpreferences.getString("level2", "");
        String userid = sharedpreferences.getString("user_id", "");
        ApiInterface apiService = RetroClient.getClient().create(ApiInterface.class);
        Call<DeleteAllFromCart> call = apiService.deleteAllCartItem(level1, level2, userid, vehicle_id);
        call.enqueue(new Callback<DeleteAllFromCart>() {
            @Override
            public void onResponse(Call<DeleteAllFromCart> call, Response<DeleteAllFromCart> response) {
                // The body is checked for null before its status is read, since an unsuccessful
                // response gives no parsed body.
                if (response.body() != null && response.body().getStatus() == 1) {
                    Log.e("ops", response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<DeleteAllFromCart> call, Throwable t) {
                Log.e("Failure", t.toString());
            }
        });
    }

    /**
     * Hides the progress dialog 3000 ms after onCreate, whether or not the cart request has
     * finished by then.
     */
    private void timer() {
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        mProgressDialog.hide();
                    }
                }, 3000);
    }

    /**
     * Reuses one dialog instance; a dialog that is already showing is dismissed first so the
     * following show() starts it fresh, and setCancelable(false) blocks back-press dismissal.
     */
    private void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new TransparentProgressDialog(this);
        }

        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        mProgressDialog.setTitle("Loding...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

    }

    private void getToken() {
        sharedpreferences = getSharedPreferences("gaadizo_pref",
                Context.MODE_PRIVATE);
    }

    /**
     * Copies the stored profile fields into the analytics user; a missing key sends an empty
     * string.
     */
    private void setUserAttribute() {
        sharedpreferences = getSharedPreferences("gaadizo_pref",
                Context.MODE_PRIVATE);
        MoEAnalyticsHelper.INSTANCE.setUniqueId(this, sharedpreferences.getString("user_id", ""));
        MoEAnalyticsHelper.INSTANCE.setFirstName(this, sharedpreferences.getString("username", ""));
        MoEAnalyticsHelper.INSTANCE.setEmailId(this, sharedpreferences.getString("user_mail", ""));
        MoEAnalyticsHelper.INSTANCE.setMobileNumber(this, sharedpreferences.getString("user_mobile", ""));
        MoEAnalyticsHelper.INSTANCE.setUserAttribute(this, "Device Brand", sharedpreferences.getString("device_brand", ""));
        MoEAnalyticsHelper.INSTANCE.setUserAttribute(this, "Device Model", sharedpreferences.getString("device_name", ""));
        // The Credits attribute is only sent when vauchar_points holds a non-empty value;
        // otherwise the empty branch sends nothing.
        if (sharedpreferences.getString("vauchar_points", "") == null || sharedpreferences.getString("vauchar_points", "").isEmpty()) {

        } else {
            MoEAnalyticsHelper.INSTANCE.setUserAttribute(this, "Credits", sharedpreferences.getString("vauchar_points", ""));
        }
    }

    /**
     * Builds a non-cancelable dialog from a custom layout. okBtn is hidden, so cancelBtn,
     * relabelled "OK", is the only way out, and it finishes the activity.
     */
    private void showInternetDialog() {
        final LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.dailog_background, null);
        TextView messageTxt = dialogLayout.findViewById(R.id.messageTxt);
        final Button yes_btn = dialogLayout.findViewById(R.id.okBtn);
        Button no_btn = dialogLayout.findViewById(R.id.cancelBtn);
        yes_btn.setVisibility(View.GONE);
        no_btn.setText("OK");
        messageTxt.setText("Something did not go through! Please check your network connection and try again");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        yes_btn.setOnClickListener(new View.OnClickListener() {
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
     * Binds views through init, then adds a new ServicesFragment into contentContainer with add
     * rather than replace.
     */
    public void refreshActivity() {
        init();
        isOnCreateCalled = true;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ServicesFragment(getApplicationContext(), this);
        fragmentTransaction.add(R.id.contentContainer, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Binds the footer and badges. The cart tab gets its own listener that opens CartActivity
     * without touching footerTabId; the services, chat and account tabs route through onClick.
     */
    public void init() {
        sharedpreferences = getSharedPreferences("gaadizo_pref",
                Context.MODE_PRIVATE);
        chatcount = findViewById(R.id.chatCount);
        chatcount.setVisibility(View.GONE);
        cartCount = findViewById(R.id.cartCount);
        hm_services = findViewById(R.id.home_services);
        hm_cart = findViewById(R.id.home_my_cart);
        hm_add_address = findViewById(R.id.home_add_addresses);
        hm_my_account = findViewById(R.id.home_my_account);
        hm_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, CartActivity.class));
            }
        });
        services_tv = findViewById(R.id.footer_tv_services);
        cart_tv = findViewById(R.id.footer_tv_cart);
        chat_tv = findViewById(R.id.footer_tv_chat);
        account_tv = findViewById(R.id.footer_tv_account);
        hm_services.setOnClickListener(this);
        hm_add_address.setOnClickListener(this);
        hm_my_account.setOnClickListener(this);
        parent_view = findViewById(android.R.id.content);
        iv_account = findViewById(R.id.footer_account);
        iv_cart = findViewById(R.id.footer_cart);
        iv_locations = findViewById(R.id.footer_locations);
        iv_services = findViewById(R.id.footer_services);
        final SharedPreferences sharedPreferences = getSharedPreferences("gaadizo_pref",
                Context.MODE_PRIVATE);
        // Seeds the badge from the persisted count. The final setText always writes the number, so
        // for example 0 ends as "0", which checkCartVisibility then hides.
        int cart_count = sharedPreferences.getInt("CART_COUNT", 0);
        Log.e("Called", cart_count + "");
        if(cart_count==0){
            cartCount.setText("");
        }
        cartCount.setText("" + cart_count);
    }

    /**
     * Adds another ServicesFragment instance to the container each time it is called; it does no
     * view binding.
     */
    private void loadFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ServicesFragment(getApplicationContext(), this);
        fragmentTransaction.add(R.id.contentContainer, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Rebinds the badge to the persisted CART_COUNT and then requests the unread chat count
     * asynchronously.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // views are only set up when there was a connection in onCreate
        if (chatcount == null) {
            return;
        }
        cartCount = findViewById(R.id.cartCount);
        final SharedPreferences sharedPreferences = getSharedPreferences("gaadizo_pref",
                Context.MODE_PRIVATE);
        int cart_count = sharedPreferences.getInt("CART_COUNT", 0);
        Log.e("Called", cart_count + "");
        // Zero is written as "0", which checkCartVisibility hides when onPostResume runs after
        // this method.
        if (cart_count == 0) {
            cartCount.setText("0");
        } else if (cart_count == 0) {
            cartCount.setText("0");
        } else {
            cartCount.setText("" + cart_count);
        }
        // The chat badge shows the unread count only when it is positive; zero or less hides it.
        Freshchat.getInstance(getApplicationContext()).getUnreadCountAsync(new UnreadCountCallback() {
            @Override
            public void onResult(final FreshchatCallbackStatus status, final int count) {
                if (count > 0) {
                    chatcount.setVisibility(View.VISIBLE);
                    chatcount.setText(Integer.toString(count));
                } else {
                    chatcount.setVisibility(View.GONE);
                }
                Log.e("count1", chatcount.getText().toString());
            }
        });

    }

    private void getCartCount() {
        sharedpreferences = getSharedPreferences("gaadizo_pref",
                Context.MODE_PRIVATE);
        String cart_count = sharedpreferences.getString("cart_count", "");
        if (cart_count.equals("0")) {
            cartCount.setVisibility(View.GONE);
        } else {
            cartCount.setText(cart_count);
            Log.e("GetCartCount", String.valueOf(cart_count));
        }
    }

    /**
     * Restores the footer highlight from footerTabId. When footerTabId is 3 or 4, the matching
     * call returns at its own guard and changes nothing, so for example a stored 3 does not
     * relaunch CartActivity. Chat (2) falls back to account if that was the previous tab, and to
     * services otherwise; 0 and 1 select services.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (chatcount == null) {
            return;
        }
        checkCartVisibility();
        Log.e("Main", "Called--" + lastToLastTabId + "--" + footerTabId);
        if (footerTabId == 2) {
            if (lastToLastTabId == 4) {
                footerTabAccountCliked();
            } else {
                footerTabServicesCliked();
            }
        } else if (footerTabId == 1) {
            footerTabServicesCliked();
        } else if (footerTabId == 3) {
            footerTabCartCliked();
        } else if (footerTabId == 4) {
            footerTabAccountCliked();
        } else if (footerTabId == 0) {
            footerTabServicesCliked();
        }

    }

    /**
     * Runs after onResume, so checkCartVisibility sees the text onResume just wrote; it then
     * fetches the unread chat count again.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (chatcount == null) {
            return;
        }
        checkCartVisibility();
        Log.e("Main", "onPostResume() called");
        Freshchat.getInstance(getApplicationContext()).getUnreadCountAsync(new UnreadCountCallback() {
            @Override
            public void onResult(final FreshchatCallbackStatus status, final int count) {
                Log.e("count", Integer.toString(count));
                if (count > 0) {
                    chatcount.setVisibility(View.VISIBLE);
                    chatcount.setText(Integer.toString(count));
                } else {
                    chatcount.setVisibility(View.GONE);
                }
                Log.e("count1", chatcount.getText().toString());
            }
        });
    }

    /**
     * Hides and then dismisses the progress dialog 3000 ms after a tab switch from onClick.
     */
    private void hideLoadingDialod() {
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        mProgressDialog.hide();
                        mProgressDialog.dismiss();
                    }
                }, 3000);
    }

    /**
     * Each case is guarded by the current tab, so tapping the tab that is already selected does
     * nothing. For example, tapping account while footerTabId is 4 adds no fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_my_cart:
                if (footerTabId != 3) {
                    footerTabCartCliked();
                }
                break;
            case R.id.home_add_addresses:
                if (footerTabId != 2) {
                    footerTabChatCliked();
                }
                break;
            case R.id.home_my_account:
                if (footerTabId != 4) {
                    footerTabAccountCliked();
                    // The account fragment is added on top of whatever the container already
                    // holds, after the footer has been repainted.
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment fragment = new MyAccountFragment();
                    fragmentTransaction.add(R.id.contentContainer, fragment);
                    fragmentTransaction.commit();
                    hideLoadingDialod();
                }
                break;
            case R.id.home_services:
                if (footerTabId != 1) {
                    // A fresh services fragment is added first, then the footer is repainted and
                    // footerTabId becomes 1.
                    loadFragment();
                    footerTabServicesCliked();
                    hideLoadingDialod();
                }
                break;
        }

    }

    /**
     * Has no guard, unlike the other three tab methods: every call shifts footerTabId into
     * lastToLastTabId, sets 1 and repaints, even when services is already selected.
     */
    private void footerTabServicesCliked() {
        lastToLastTabId = footerTabId;
        footerTabId = 1;
        iv_services.setImageResource(R.drawable.services);
        iv_locations.setImageResource(R.drawable.chat_light);
        iv_account.setImageResource(R.drawable.account_light);
        iv_cart.setImageResource(R.drawable.cart_light);
        hm_services.setBackgroundColor(getResources().getColor(R.color.card_feedback_light));
        hm_cart.setBackgroundColor(getResources().getColor(R.color.white));
        hm_add_address.setBackgroundColor(getResources().getColor(R.color.white));
        hm_my_account.setBackgroundColor(getResources().getColor(R.color.white));
        services_tv.setTextColor(getResources().getColor(R.color.calender_bg));
        cart_tv.setTextColor(getResources().getColor(R.color.textColor_type_B));
        chat_tv.setTextColor(getResources().getColor(R.color.textColor_type_B));
        account_tv.setTextColor(getResources().getColor(R.color.textColor_type_B));
    }

    /**
     * Opens the chat conversation screen through enableChat, then paints the chat tab as selected.
     */
    private void footerTabChatCliked() {
        if (footerTabId != 2) {
            lastToLastTabId = footerTabId;
            footerTabId = 2;
            enableChat();
            hm_services.setBackgroundColor(getResources().getColor(R.color.white));
            hm_cart.setBackgroundColor(getResources().getColor(R.color.white));
            hm_add_address.setBackgroundColor(getResources().getColor(R.color.card_feedback_light));
            hm_my_account.setBackgroundColor(getResources().getColor(R.color.white));
            chat_tv.setTextColor(getResources().getColor(R.color.calender_bg));
            account_tv.setTextColor(getResources().getColor(R.color.textColor_type_B));
            cart_tv.setTextColor(getResources().getColor(R.color.textColor_type_B));
            services_tv.setTextColor(getResources().getColor(R.color.textColor_type_B));
            iv_services.setImageResource(R.drawable.services_light);
            iv_locations.setImageResource(R.drawable.chat);
            iv_account.setImageResource(R.drawable.account_light);
            iv_cart.setImageResource(R.drawable.cart_light);
        }
    }

    private void footerTabCartCliked() {
        if (footerTabId != 3) {
            lastToLastTabId = footerTabId;
            footerTabId = 3;
            // CartActivity is launched before the repaint, so the cart highlight is what the user
            // sees on returning here.
            startActivity(new Intent(MainActivity.this, CartActivity.class));
            iv_services.setImageResource(R.drawable.services_light);
            iv_locations.setImageResource(R.drawable.chat_light);
            iv_account.setImageResource(R.drawable.account_light);
            iv_cart.setImageResource(R.drawable.cart);
            hm_services.setBackgroundColor(getResources().getColor(R.color.white));
            hm_cart.setBackgroundColor(getResources().getColor(R.color.card_feedback_light));
            hm_add_address.setBackgroundColor(getResources().getColor(R.color.white));
            hm_my_account.setBackgroundColor(getResources().getColor(R.color.white));
            cart_tv.setTextColor(getResources().getColor(R.color.calender_bg));
            chat_tv.setTextColor(getResources().getColor(R.color.textColor_type_B));
            account_tv.setTextColor(getResources().getColor(R.color.textColor_type_B));
            services_tv.setTextColor(getResources().getColor(R.color.textColor_type_B));
        }
    }

    /**
     * Only repaints the footer; the account fragment itself is added by the caller in onClick.
     */
    private void footerTabAccountCliked() {
        if (footerTabId != 4) {
            lastToLastTabId = footerTabId;
            footerTabId = 4;
            iv_services.setImageResource(R.drawable.services_light);
            iv_locations.setImageResource(R.drawable.chat_light);
            iv_account.setImageResource(R.drawable.account);
            iv_cart.setImageResource(R.drawable.cart_light);
            hm_services.setBackgroundColor(getResources().getColor(R.color.white));
            hm_cart.setBackgroundColor(getResources().getColor(R.color.white));
            hm_add_address.setBackgroundColor(getResources().getColor(R.color.white));
            hm_my_account.setBackgroundColor(getResources().getColor(R.color.card_feedback_light));
            account_tv.setTextColor(getResources().getColor(R.color.calender_bg));
            chat_tv.setTextColor(getResources().getColor(R.color.textColor_type_B));
            cart_tv.setTextColor(getResources().getColor(R.color.textColor_type_B));
            services_tv.setTextColor(getResources().getColor(R.color.textColor_type_B));
        }
    }


    /**
     * Applies the notification settings before opening the conversation list, so those settings
     * are in place for that session.
     */
    private void enableChat() {
        SharedPreferences sharedPreferences = getSharedPreferences("gaadizo_pref",
                Context.MODE_PRIVATE);
        sharedPreferences.getString("register_id", "");
        setChatProperties();
        Freshchat.showConversations(getApplicationContext());
    }

    /**
     * Chat notifications use the launcher icon at high priority with sound, and they return to
     * MainActivity when the launched conversation screen finishes.
     */
    private void setChatProperties() {
        FreshchatNotificationConfig freshchatNotificationConfig = new FreshchatNotificationConfig()
                .setNotificationSoundEnabled(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(R.mipmap.ic_launcher)
                .launchActivityOnFinish(MainActivity.class.getName())
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        Freshchat.getInstance(this)
                .setNotificationConfig(freshchatNotificationConfig);
    }

    /**
     * Set by the first back press and cleared by a runnable posted 2000 ms later, which defines
     * the window for a second press.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * A second back press within 2000 ms leaves the app; a single press only shows a snackbar
     * hint.
     */
    @Override
    public void onBackPressed() {
        parent_view = findViewById(android.R.id.content);
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            // After the default back handling, a HOME intent sends the user to the launcher.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        doubleBackToExitPressedOnce = true;
        Snackbar.make(parent_view, R.string.snackBar, Snackbar.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Adds one to the persisted count and shows it. For example, a stored 2 becomes badge "3" and
     * CART_COUNT 3; each call counts exactly one item.
     */
    @Override
    public void onCartItemUpdated() {
        Log.e("AddItemCalled", "Count");
        SharedPreferences sharedPreferences = getSharedPreferences("gaadizo_pref",
                Context.MODE_PRIVATE);
        int cart_count = sharedPreferences.getInt("CART_COUNT", 0);
        Log.e("AddItemCalled", cart_count + "");
        int cart_count_added = cart_count + 1;
        cartCount.setText("" + cart_count_added);
        cartCount.setVisibility(View.VISIBLE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("CART_COUNT", cart_count_added);
        editor.commit();
    }

    /**
     * Records the new position as the analytics "lastSeen" user attribute; any exception from the
     * geocoder lookup is caught and ignored.
     */
    @Override
    public void onLocationChanged(Location location) {
        GeoLocation currentLocation = new GeoLocation(location.getLatitude(), location.getLongitude());
        MoEAnalyticsHelper.INSTANCE.setUserAttribute(this, "lastSeen", currentLocation);
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        try {
            gcd.getFromLocation(location.getLatitude(), location.getLongitude(),
                    1);
        } catch (Exception e) {
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // The only reaction to a disabled provider is this short toast.
        Toast.makeText(this, "Please Enable GPS and Internet", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Copies the stored name, email and mobile into the chat SDK user. Any exception is printed
     * and swallowed, so onCreate carries on.
     */
    private void updateUserInfoForChat() {
        try {
            FreshchatUser freshchatUser = Freshchat.getInstance(getApplicationContext()).getUser();
            freshchatUser.setFirstName(sharedpreferences.getString("username", ""));
            freshchatUser.setLastName("");
            freshchatUser.setEmail(sharedpreferences.getString("user_mail", ""));
            // The first argument is left empty and the stored mobile string goes in the second.
            freshchatUser.setPhone("", sharedpreferences.getString("user_mobile", "").toString());
            Log.e("freshChatData", sharedpreferences.getString("user_mobile", ""));
            Freshchat.getInstance(getApplicationContext()).setUser(freshchatUser);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setLatLongToMoengage() {
    }

}
