/*
 * Builds the account screen. It fills the user's name, mobile number, vehicle, city and profile
 * picture from a private preferences file, wires each row to open a screen, the dialer, the store
 * page or live chat, and asks the server for the points balance. Logout clears the cart locally
 * and on the server, resets the chat and analytics users, blanks the login keys in preferences and
 * logs out of Facebook. The move to LoginRegister comes only from the server's cart-clear
 * response. mContext and sharedPreferences are first set in onCreateView and later read by click
 * handlers and callbacks, so nothing else may run before it.
 */
package com.talvito.projects.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.freshchat.consumer.sdk.Freshchat;
import com.talvito.projects.R;
import com.talvito.projects.activity.AboutUs;
import com.talvito.projects.activity.AddressListActivity;
import com.talvito.projects.activity.FaqActivity;
import com.talvito.projects.activity.FeedBackActivity;
import com.talvito.projects.activity.LoginRegister;
import com.talvito.projects.activity.MyVehiclesActivity;
import com.talvito.projects.activity.OrderHistory;
import com.talvito.projects.activity.PointsHistoryActivity;
import com.talvito.projects.activity.ReferEarnActivity;
import com.talvito.projects.activity.TermsConditionsActivity;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.DeleteAllFromCart;
import com.talvito.projects.models.VaucharData;
import com.talvito.projects.models.rewards.ZoPointResponse;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomTextView;
import com.moe.pushlibrary.MoEHelper;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAccountFragment extends Fragment {
    private View parent_view;
    private Context mContext;
    private SharedPreferences sharedPreferences;
    private CartHelper helper;
    private VaucharData data;
    /**
     * Kept as fields, together with zoCashLayout, because the asynchronous points callback updates
     * them after onCreateView has returned.
     */
    private CustomTextView pointsTextView;
    ConstraintLayout zoCashLayout;

    public MyAccountFragment() {

    }

    /**
     * Creates the fragment with no arguments Bundle, so everything the screen shows comes from
     * preferences and the network.
     */
    public static MyAccountFragment newInstance() {
        return new MyAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.activity_my_account, container, false);
        mContext = getContext();
        helper = new CartHelper(mContext);
        LinearLayout myAccountHeader = v.findViewById(R.id.myAccountHeader);
        LinearLayout carsLayout = v.findViewById(R.id.my_account_cars);
        CustomTextView lastAddedCar = v.findViewById(R.id.lastAddedCar);
        CustomTextView lastAddedCity = v.findViewById(R.id.lastAddedCity);
        LinearLayout addressesLayout = v.findViewById(R.id.my_account_addresses);
        LinearLayout liveSupport = v.findViewById(R.id.live_support);
        LinearLayout rateUsLayout = v.findViewById(R.id.rate_us);
        LinearLayout refer_earn = v.findViewById(R.id.my_account_referEarn);
        LinearLayout aboutUsLayout = v.findViewById(R.id.about_us);
        LinearLayout orderHistoryLayout = v.findViewById(R.id.order_history);
        LinearLayout faqLayout = v.findViewById(R.id.faq);
        LinearLayout feedbackLayout = v.findViewById(R.id.feedback);
        LinearLayout logOutLayout = v.findViewById(R.id.layoutLogOut);
        LinearLayout callUsButton = v.findViewById(R.id.callUsButton);
        CustomTextView userNameText = v.findViewById(R.id.userNameMyProfile);
        CustomTextView userLocationText = v.findViewById(R.id.userLocationMyProfile);
        ImageView img = v.findViewById(R.id.profile_image);
        CustomTextView texView = v.findViewById(R.id.walletCredits);
        pointsTextView = v.findViewById(R.id.pointsTextView);
        zoCashLayout = v.findViewById(R.id.zoCashLayout);

        /*----------------------Terms and condition--------------------------*/

        LinearLayout terms = v.findViewById(R.id.terms);
        terms.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), TermsConditionsActivity.class));
        });

        zoCashLayout.setOnClickListener(view -> {
            startActivity(new Intent(requireActivity(), PointsHistoryActivity.class));
        });

        // Every other read and write in this class uses this same file name in private mode, so
        // they all share one store.
        sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        myAccountHeader.setOnClickListener(view -> {});
        // With a default of "" the value is null only if null was stored, so Picasso is called
        // only when a non-empty URL is saved.
        if (!(sharedPreferences.getString("user_profile_url", "") == null) && !(sharedPreferences.getString("user_profile_url", "").isEmpty())) {
            Log.e("ImgPath", sharedPreferences.getString("user_profile_url", ""));
            Picasso.get().load(sharedPreferences.getString("user_profile_url", "")).into(img);
        }

        // emptyCartData reads user_id, level1 and level2 synchronously while building its request,
        // before the editor below blanks user_id, so the server call still carries the old id.
        logOutLayout.setOnClickListener(view -> {
            emptyCartData();
            // The Facebook SDK's application context is passed to the chat and analytics SDKs so
            // their reset does not depend on this fragment's lifetime.
            Freshchat.resetUser(FacebookSdk.getApplicationContext());
            MoEHelper.getInstance(FacebookSdk.getApplicationContext()).logoutUser();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("is_logged_in", false);
            editor.putString("selectedCityId", "");
            editor.putString("selectedCityName", "");
            editor.putString("add_vehicle_from_main_activity", "");
            editor.putString("user_profile_url", "");
            editor.putString("user_id", "");
            editor.putInt("CART_COUNT", 0);
            // commit writes synchronously, so the logged-out state is on disk before the Facebook
            // logout runs and before the cart callback can open LoginRegister.
            editor.commit();
            LoginManager.getInstance().logOut();
        });

        carsLayout.setOnClickListener(view -> {
            startActivity(new Intent(mContext, MyVehiclesActivity.class));
        });

        addressesLayout.setOnClickListener(view -> {
            startActivity(new Intent(mContext, AddressListActivity.class));
        });

        liveSupport.setOnClickListener(view -> {
            Freshchat.showConversations(FacebookSdk.getApplicationContext());
        });


        // The market scheme opens the store app. When no app handles it, startActivity throws
        // ActivityNotFoundException and the same page opens over HTTP in a browser instead.
        rateUsLayout.setOnClickListener(view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talvito.projects")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.talvito.projects")));
            }
        });
        aboutUsLayout.setOnClickListener(view -> {
            startActivity(new Intent(mContext, AboutUs.class));
        });

        orderHistoryLayout.setOnClickListener(view -> {
            startActivity(new Intent(mContext, OrderHistory.class));
        });

        faqLayout.setOnClickListener(view -> {
            startActivity(new Intent(mContext, FaqActivity.class));
        });

        feedbackLayout.setOnClickListener(view -> {
            startActivity(new Intent(mContext, FeedBackActivity.class));
        });

        // ACTION_DIAL needs no permission.
        callUsButton.setOnClickListener(view -> call_action());
        refer_earn.setOnClickListener(view -> {
            startActivity(new Intent(mContext, ReferEarnActivity.class));
        });

        userNameText.setText(sharedPreferences.getString("username", ""));
        // The second header line shows the stored mobile number despite the view's id. Missing
        // keys show as empty text.
        userLocationText.setText(sharedPreferences.getString("user_mobile", ""));
        lastAddedCar.setText(sharedPreferences.getString("default_selected_vehicle_name", ""));
        lastAddedCity.setText(sharedPreferences.getString("user_city", ""));

        // The request is asynchronous, so the points layout keeps its visibility from the layout
        // file until a response arrives.
        getZoCashDetails();

        return v;
    }

    /**
     * Clears the local cart first, then asks the server to clear it. Only a server status of 1,
     * while the fragment is still attached, moves on to LoginRegister. On any other status or a
     * network failure the result is just logged and the screen stays where it is.
     */
    private void emptyCartData() {
        Log.e("Called", "empty cart");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The count is zeroed and the local cart rows are deleted before the network call, so the
        // local cart ends up empty even if the server request fails.
        editor.putInt("CART_COUNT", 0);
        editor.commit();
        helper.deleteAll();


        sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        String level1 = sharedPreferences.getString("level1", "");
        String level2 = sharedPreferences.getString("level2", "");
        String user_id = sharedPreferences.getString("user_id", "");
        Log.e("deleteCartData", user_id);
        String vehicleId = sharedPreferences.getString("vehicle_id_for_costing", "");
        // A fresh ApiInterface is created from RetroClient's client for each call.
        ApiInterface api = RetroClient.getClient().create(ApiInterface.class);
        Log.e("deleteCartData", level1 + "---" + level2 + "---" + user_id + "---" + vehicleId);
        Call<DeleteAllFromCart> call = api.deleteAllCartItem(level1, level2, user_id, vehicleId);
        call.enqueue(new Callback<DeleteAllFromCart>() {
            @Override
            public void onResponse(Call<DeleteAllFromCart> call, Response<DeleteAllFromCart> response) {
                // isAdded stops startActivity from being called on a fragment that has been
                // detached while the request was in flight, which would throw
                // IllegalStateException.
                if (response.body() != null && isAdded()) {
                    if (response.body().getStatus() == 1) {
                        Intent intent=new Intent(mContext,LoginRegister.class);
                        startActivity(intent);


                    }
                }
            }
            @Override
            public void onFailure(Call<DeleteAllFromCart> call, Throwable t) {
                Log.e("Failure", t.toString());
            }
        });

    }

    private void liveSupportProcess() {
        {
            String regId = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE).getString("register_id", "");
        }

    }

    private void call_action() {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in. The user still has to press
        // call.
        callIntent.setData(Uri.parse("tel:" + "5555550100"));
        startActivity(callIntent);
    }

    /**
     * On API 23 and above a missing CALL_PHONE permission triggers the system request with code 1
     * and returns false. Below 23 the permission is granted at install.
     */
    private boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                // The user's answer reaches the activity's onRequestPermissionsResult later, so
                // false here means "not granted yet", not "denied".
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);

                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    private void getZoCashDetails() {
        sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        int userId = 0;
        // An empty or missing id leaves userId at 0, and a stored "42" parses to 42. A value that
        // is not numeric makes parseInt throw NumberFormatException here, on the main thread.
        if (!(sharedPreferences.getString("user_id", "") == null) && !sharedPreferences.getString("user_id", "").isEmpty()) {
            userId = Integer.parseInt(sharedPreferences.getString("user_id", ""));
        }
        ApiInterface api = RetroClient.getClient().create(ApiInterface.class);
        Call<ZoPointResponse> call = api.getZoPoint(sharedPreferences.getString("level1", ""), sharedPreferences.getString("level2", ""), userId);
        call.enqueue(new Callback<ZoPointResponse>() {
            @Override
            public void onResponse(Call<ZoPointResponse> call, Response<ZoPointResponse> response) {
                // isSuccessful covers HTTP 2xx only. A 2xx response is assumed to carry a body. On
                // any other code the layout keeps its current visibility and only a log line is
                // written.
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null) {
                            // Appending "" turns the count into text, so 150 shows as "150".
                            // Passing an int to setText would look it up as a string resource id
                            // instead.
                            pointsTextView.setText(response.body().getData().getAvailable_points() + "");
                            zoCashLayout.setVisibility(View.VISIBLE);

                        } else {
                            // The layout is hidden when status is 1 but there is no data, and also
                            // when status is not 1. A network failure leaves it unchanged.
                            zoCashLayout.setVisibility(View.GONE);
                        }
                    } else {
                        zoCashLayout.setVisibility(View.GONE);
                    }

                } else {
                    Log.e("Response", "Not successful");
                }
            }

            @Override
            public void onFailure(Call<ZoPointResponse> call, Throwable t) {
                t.printStackTrace();

            }
        });
    }
}
