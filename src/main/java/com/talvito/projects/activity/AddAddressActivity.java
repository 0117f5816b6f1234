/*
 * Collects a new address for the signed-in user and posts it to the server. onCreate first checks
 * connectivity: with a connection it builds the form, wires the three address-type buttons that
 * set the shared type field and starts loading the map; without one it shows only a dialog that
 * closes the screen. saveAddress reads locality and area, validates them and requires a chosen
 * type. It then enqueues the save call with the levels and user id that init read from the
 * "gaadizo_pref" preferences. On status 1 the returned address id, a city label and an added flag
 * are stored, and the screen finishes.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.talvito.projects.R;
import com.talvito.projects.models.AddAddressData;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.utils.Utilities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so the map fragment can hand over its GoogleMap once loading
 * completes.
 */
public class AddAddressActivity extends BaseActivity implements OnMapReadyCallback {

    private LinearLayout backBtn, home_lay, work_lay, other_lay;
    /**
     * Address type sent to the server, copied from type just before the save call and reused in
     * the stored city label after the reply.
     */
    private String place_;
    private String appFrom;

    /**
     * level_1, level_2 and userid_ come from preferences in init; primary_ is fixed at "0" for
     * every save.
     */
    private String userid_, level_1, level_2, primary_;
    private ImageView other, work, home;
    /**
     * Snapshots of the text fields taken when save is pressed; the async callback later reads
     * locality_ to build the city label.
     */
    private String landmark_, locality_, area_;
    private Button save;
    private View parent_view;
    private AlertDialog dialog;
    private GoogleMap mMap;
    private TextView area, locality, landmark;
    private SharedPreferences sharedPreferences;
    private boolean isAlreadyAddressAdded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a connection no layout is set and no view is bound, so the listeners below are
        // wired only on this branch.
        if (Utilities.checkInternetConnection()) {
            setContentView(R.layout.activity_maps);
            // Must be assigned before init, which reads the "add_address_from_my_account" flag
            // through this field on its first line.
            sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
            isAlreadyAddressAdded = sharedPreferences.getBoolean("IS_ALREADY_ADDRESS_ADDRESS", false);


            init();
            landmark.requestFocus();

            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            // onMapReady receives the map later; nothing else in this screen waits for it.
            mapFragment.getMapAsync(this);

            save.setOnClickListener(view -> {
                saveAddress();
            });

            // Both branches give the same result: every tap highlights Home, dims Work and Other
            // and sets type to "Home", whatever was chosen before.
            home_lay.setOnClickListener(view -> {
                if (!isSelectedHome) {
                    home.setBackgroundResource(R.drawable.home_icon);
                    work.setBackgroundResource(R.drawable.work_icon_light);
                    other.setBackgroundResource(R.drawable.other_icon_light);
                    type = "Home";
                    isSelectedHome = true;
                } else {
                    home.setBackgroundResource(R.drawable.home_icon);
                    work.setBackgroundResource(R.drawable.work_icon_light);
                    other.setBackgroundResource(R.drawable.other_icon_light);
                    type = "Home";
                    isSelectedHome = true;
                }
            });

            // Same pattern for Work: every tap shows the Work icon as selected, dims the others
            // and sets type to "Work".
            work_lay.setOnClickListener(view -> {
                if (!isSelectedWork) {
                    work.setBackgroundResource(R.drawable.work_icon);
                    other.setBackgroundResource(R.drawable.other_icon_light);
                    home.setBackgroundResource(R.drawable.home_light);
                    type = "Work";
                    isSelectedWork = true;
                } else {
                    work.setBackgroundResource(R.drawable.work_icon);
                    other.setBackgroundResource(R.drawable.other_icon_light);
                    home.setBackgroundResource(R.drawable.home_light);
                    type = "Work";
                    isSelectedWork = true;
                }
            });

            // Every tap selects Other, dims Home and Work and sets type to "Other".
            other_lay.setOnClickListener(view -> {
                if (!isSelectedOther) {
                    other.setBackgroundResource(R.drawable.other_icon);
                    work.setBackgroundResource(R.drawable.work_icon_light);
                    home.setBackgroundResource(R.drawable.home_light);
                    type = "Other";
                    isSelectedOther = true;
                } else {
                    other.setBackgroundResource(R.drawable.other_icon);
                    work.setBackgroundResource(R.drawable.work_icon_light);
                    home.setBackgroundResource(R.drawable.home_light);
                    type = "Other";
                    isSelectedOther = true;
                }
            });

        } else {
            // The dialog's only visible button finishes the activity, and it cannot be dismissed
            // any other way.
            showInternetDialog();
        }
    }


    /**
     * Reuses the two-button dialog layout as a one-button notice: OK is hidden and Cancel is
     * relabelled "OK" and closes the screen; setCancelable(false) blocks back and outside taps.
     */
    private void showInternetDialog() {
        LayoutInflater factory = getLayoutInflater();
        final View dailogView = factory.inflate(R.layout.dailog_background, null);
        TextView messageTxt = dailogView.findViewById(R.id.messageTxt);
        Button okBtn = dailogView.findViewById(R.id.okBtn);
        Button cancelBtn = dailogView.findViewById(R.id.cancelBtn);
        okBtn.setVisibility(View.GONE);
        cancelBtn.setText("OK");
        messageTxt.setText("Something did not go through! Please check your network connection and try again");
        AlertDialog.Builder alBuilder = new AlertDialog.Builder(AddAddressActivity.this);
        alBuilder.setView(dailogView);
        cancelBtn.setOnClickListener(view -> finish());
        okBtn.setOnClickListener(view -> {
        });
        alBuilder.setCancelable(false);
        dialog = alBuilder.create();
        // Set after create(), once the dialog's window exists, and before show() so the animation
        // applies.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }


    /**
     * Binds the form views and loads the request parameters; it depends on onCreate having set
     * sharedPreferences already.
     */
    private void init() {

        // AddressListActivity sets this to "true" before it opens this screen. It is read once
        // here, cleared so that a later opening from elsewhere does not inherit it, and checked
        // after a successful save.
        appFrom = sharedPreferences.getString("add_address_from_my_account", "");
        sharedPreferences.edit().putString("add_address_from_my_account", "").commit();
        backBtn = findViewById(R.id.back_to_previous_add_addres);
        home_lay = findViewById(R.id.lay_map_icon_home);
        work_lay = findViewById(R.id.lay_map_icon_work);
        other_lay = findViewById(R.id.lay_map_icon_other);


        locality = findViewById(R.id.maps_locality);
        area = findViewById(R.id.maps_area);
        landmark = findViewById(R.id.maps_landmark);
        work = findViewById(R.id.map_icon_work);
        home = findViewById(R.id.map_icon_home);
        other = findViewById(R.id.map_icon_other);


        save = findViewById(R.id.saveAddress);

        // level1, level2 and user_id default to empty strings when absent and are sent to the
        // server as they are.
        sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
        level_1 = sharedPreferences.getString("level1", "");
        level_2 = sharedPreferences.getString("level2", "");
        userid_ = sharedPreferences.getString("user_id", "");
        primary_ = "0";

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    /**
     * The value actually sent is type, which stays "none" until one of the three buttons is
     * tapped.
     */
    boolean isSelectedHome = false, isSelectedWork = false, isSelectedOther = false;
    private String type = "none";

    /**
     * locality_ and area_ are read before validate() checks them, while landmark_ is read only
     * after validation and may be empty. Example: locality "12 Main" with a blank area shows the
     * area toast and sends nothing.
     */
    public void saveAddress() {

        locality_ = locality.getText().toString();
        area_ = area.getText().toString();

        if (validate()) {
            landmark_ = landmark.getText().toString();
            // Without a tapped type no request is made; a toast asks for one instead.
            if (type != "none") {
                place_ = type;
                ApiInterface clientService = RetroClient.getClient().create(ApiInterface.class);
                Call<AddAddressData> call =
                        clientService.saveAddressData(level_1, level_2, area_, locality_,
                                place_, landmark_, userid_, primary_);
                call.enqueue(new Callback<AddAddressData>() {
                    @Override
                    public void onResponse(Call<AddAddressData> call, Response<AddAddressData> response) {
                        // A null body, as with an error reply, or any status other than 1 takes
                        // the else branch.
                        if (response.body() != null && response.body().getStatus() == 1) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("address_id", response.body().getData().getAddress_id());
                            // Example: locality "MG Road" with type "Work" stores user_city as "MG
                            // Road-Work".
                            editor.putString("user_city", locality_ + "-" + place_);
                            editor.putString("is_already_address_added", "yes");
                            editor.commit();

                            if ("true".equals(appFrom)) {
                                // CLEAR_TOP returns to the list below, which reloads, instead of stacking a second one
                                Intent intent = new Intent(AddAddressActivity.this, AddressListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                finish();
                            }
                        } else {
                            // Any other status, or an error reply, only logs the server message.
                            // The screen stays open with the entered data.
                            Log.e("AddressLog", response.body() != null ? response.body().getMsg() : response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<AddAddressData> call, Throwable t) {
                        // Network or parse failures are only logged; the user sees no message and
                        // the form keeps its input.
                        Log.e("AddressLog", t.toString());
                    }
                });


            } else {
                Toast.makeText(AddAddressActivity.this, "Please Choose Address Type First", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Checks locality before area, so only the first empty field gets a toast. TextUtils.isEmpty
     * treats null and "" as empty, so a field holding only spaces passes.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(locality_)) {
            Toast.makeText(this, "Locality/Building No field cannot be left blank", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(area_)) {
            Toast.makeText(this, "Area field cannot be left blank", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
    }

}
