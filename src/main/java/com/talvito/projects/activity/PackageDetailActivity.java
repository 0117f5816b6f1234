/*
 * Shows one service package handed over in the launching intent (its item list, price, name and
 * banner image) and lets the user add it to the cart. A tap on the add layout runs a chain of
 * checks. The listener set in onCreate stops if any id in the "notToAddList" extra is already in
 * the local cart. addToCart then blocks the add with a dialog if any id in "toBeRemove" is in the
 * cart, and only after both checks does confirmedAddToCart send the request. init must run first,
 * because it binds the views and loads the user and vehicle values that the request sends.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.talvito.projects.Adapters.PackageDetailAdapter;
import com.talvito.projects.R;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.AddToCart;
import com.talvito.projects.models.CartLocalDataStorage;
import com.talvito.projects.models.PackageDetail;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomTextView;
import com.talvito.projects.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageDetailActivity extends BaseActivity {

    private LinearLayout back;
    private RecyclerView detailList;
    private ArrayList<PackageDetail> packageDetailArrayList;
    private PackageDetailAdapter detailAdapter;
    private LinearLayout addToCartLayout;
    private CustomTextView priceView;
    private CustomTextView packageNameView;
    private CustomTextView carNameView;
    private ImageView imageViewPackage;
    /**
     * Price string from the intent, shown after a rupee sign and sent to the server unchanged.
     */
    private String price;
    private String packageName;
    private String imgPath;
    private SharedPreferences sharedPreferences;
    /**
     * Parsed with Integer.parseInt when the request is built, so it must hold a numeric id.
     */
    private String serviceId;
    private AlertDialog dialog;
    private ProgressBar progressBar;
    private CartHelper helper;
    /**
     * Filled from the comma-separated "toBeRemove" extra on each add attempt; none of these ids
     * may already be in the cart.
     */
    private List<String> toBeRemovedList;
    /**
     * Filled from the comma-separated "notToAddList" extra; a match in the cart means the package
     * is already covered by a cart item.
     */
    private List<String> notToAddList;
    //for user id
    private String userId;
    /**
     * The next three values are read from shared preferences in init, default to an empty string
     * and are passed unchanged to the add-to-cart call.
     */
    private String modelId;
    private String level_1;
    private String level_2;
    private Toolbar toolbar;
    private View parent_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a connection, no layout is set and init never runs; only the dialog whose button
        // closes the activity is shown.
        if (Utilities.checkInternetConnection()) {
            setContentView(R.layout.activity_package_detail);

            init();
            // If the extra is absent, the list, texts and image stay empty and price and serviceId
            // stay null, but the add listener below is still installed.
            if (getIntent().hasExtra("packageDetail")) {

                if (getIntent().getSerializableExtra("packageDetail") != null) {
                    packageDetailArrayList = (ArrayList<PackageDetail>) getIntent().getSerializableExtra("packageDetail");
                    Log.e("dataSize", String.valueOf(packageDetailArrayList.size()));
                    detailAdapter = new PackageDetailAdapter(packageDetailArrayList, this);
                    detailList.setLayoutManager(new LinearLayoutManager(this));
                    detailList.setAdapter(detailAdapter);
                    detailList.setNestedScrollingEnabled(false);
                    price = getIntent().getStringExtra("packagePrice");
                    imgPath = getIntent().getStringExtra("packageImage");
                    packageName = getIntent().getStringExtra("packageName");
                    serviceId = getIntent().getStringExtra("serviceId");
                    priceView.setText("₹" + price);
                    packageNameView.setText(packageName);
                    // Vehicle name comes from preferences and is blank when none has been stored.
                    carNameView.setText(sharedPreferences.getString("default_selected_vehicle_name", ""));
                    // Image URL is the base URL string resource plus "/mobile_images/" plus the
                    // intent's file name, resized to 1080 by 390 pixels.
                    Picasso.get().load(getString(R.string.image_base_url) + "/mobile_images/" + imgPath).resize(1080, 390).into(imageViewPackage);
                    Log.e("ImgPath", imgPath);
                }

            }
            addToCartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Ids arrive as one comma-separated string, for example "12,15", which becomes
                    // the list ["12","15"].
                    String addToNow = getIntent().getExtras().getString("notToAddList");
                    if(addToNow != null){
                        notToAddList = new ArrayList<String>(Arrays.asList(addToNow.split(",")));
                        String pn = "";
                        // Starts at 1 and drops to 0 on any id found in the cart. The loop does
                        // not stop early, so each match can raise its own toast.
                        int flag = 1;
                        for(int j = 0; j< notToAddList.size(); j++){
                            if(helper.isAlreadyInCart(notToAddList.get(j))){
                                pn = notToAddList.get(j);
                                String includedIn = helper.getPackageName(Integer.parseInt(pn));
                                // The toast appears only when the helper finds a non-empty name
                                // for the id; the add is blocked either way.
                                if(!includedIn.isEmpty())
                                    Toast.makeText(PackageDetailActivity.this, "This Package is already included in " + includedIn, Toast.LENGTH_SHORT).show();

                                flag = 0;
                            }
                        }
                        if(flag == 1){
                            Log.e("test", "empty Data called");
                            addToCart();
                        }
                    }else{
                        Log.e("test", "empty Data called");
                        addToCart();
                    }

                }
            });
        } else {
            showInternetDialog();
        }
    }

    //function to add items to cart
    private void addToCart(){
        // Same comma-separated format as "notToAddList". A missing extra skips the check and goes
        // straight to the server request.
        String removeList = getIntent().getExtras().getString("toBeRemove");
        if(removeList != null){
            toBeRemovedList = new ArrayList<String>(Arrays.asList(removeList.split(",")));
            String pn = "";
            int flag = 0;
            for(int i = 0; i< toBeRemovedList.size(); i++){
                if(helper.isAlreadyInCart(toBeRemovedList.get(i))) {
                    pn = pn.isEmpty() ? pn + helper.getPackageName(Integer.parseInt(toBeRemovedList.get(i))) : pn + ", " + helper.getPackageName(Integer.parseInt(toBeRemovedList.get(i)));
                    flag = 1;
                }
            }
            // Any id from the list already in the cart sets the flag, so a single match is enough
            // to show the refusal dialog instead of adding.
            if(flag == 1){
                showAlertDailog();
            }else{
                confirmedAddToCart();
            }
        }else{
            confirmedAddToCart();
        }
    }

    /**
     * Refusal dialog: the positive button only dismisses it, and the cart and activity are left as
     * they are.
     */
    private void showAlertDailog(){
        iOSDialog dialog=new iOSDialog(this);
        Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/VarelaRound-Regular.ttf");
        dialog.setTipefaces(tf);
        dialog.setTitle("Oops!!! ");
        dialog.setSubtitle("You can't add this item");
        dialog.setPositiveLabel("Ok");
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reuses a generic dialog layout: the ok button is hidden and the cancel button is relabelled
     * "OK" and closes the activity. Because the dialog cannot be cancelled, that button is the
     * only way out.
     */
    private void showInternetDialog() {
        LayoutInflater factory = getLayoutInflater();
        View view = factory.inflate(R.layout.dailog_background, null);
        TextView messageTxt = view.findViewById(R.id.messageTxt);
        Button ok = view.findViewById(R.id.okBtn);
        Button cancel = view.findViewById(R.id.cancelBtn);
        ok.setVisibility(View.GONE);
        cancel.setText("OK");
        messageTxt.setText("No Internet Connection Found.\n Check Your Connection");
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(view);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        alert.setCancelable(false);
        dialog = alert.create();
        // Window animation is set on the created dialog, after create and before show.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }


    /**
     * Binds views, creates the cart helper and loads user and vehicle values from the shared
     * preferences file; onCreate relies on all of these being set.
     */
    private void init() {
        progressBar = findViewById(R.id.package_detail_progress_bar);
        helper = new CartHelper(this);
        back = findViewById(R.id.backButtonDetailPage);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        detailList = findViewById(R.id.detailListRecycler);
        detailList.setNestedScrollingEnabled(false);
        addToCartLayout = findViewById(R.id.addToCartLayout);
        priceView = findViewById(R.id.detailPackagePrice);
        imageViewPackage = findViewById(R.id.imageDetailPackage);
        imageViewPackage.requestFocus();
        packageNameView = findViewById(R.id.packageNameDetailPage);
        carNameView = findViewById(R.id.carNameDetailPage);
        sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
        userId = sharedPreferences.getString("user_id", "");
        modelId = sharedPreferences.getString("vehicle_id_for_costing", "");
        level_1 = sharedPreferences.getString("level1","");
        level_2 = sharedPreferences.getString("level2","");
    }

    private void confirmedAddToCart() {

        // Progress bar stays visible until one of the callbacks below hides it.
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        // Arguments go in this order: level 1, level 2, model id, user id, price and the numeric
        // service id.
        apiInterface.addToCart(level_1, level_2, modelId, userId, price, Integer.parseInt(serviceId)).enqueue(new Callback<AddToCart>() {
            @Override
            public void onResponse(Call<AddToCart> call, Response<AddToCart> response) {
                progressBar.setVisibility(View.GONE);
                // Status 1 means the server accepted the item. Any other status is reported as
                // already added, and the activity closes either way. An error reply is handled as
                // a failed request.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getStatus() == 1) {

                    // Local helper and preferences are created inside the callback, using the
                    // application context.
                    CartHelper helper = new CartHelper(getApplicationContext());
                    SharedPreferences sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
                    // Counter defaults to 0 and is incremented, so a stored 2 becomes 3.
                    int count = sharedPreferences.getInt("CART_COUNT", 0);
                    Log.e("AddItemCalled", "" + count);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("CART_COUNT", count + 1);
                    // commit writes synchronously, so the new count is saved before finish runs.
                    editor.commit();
                    // Adds the package to local cart storage with its id, name and price; the last
                    // two fields are empty.
                    helper.addItemToCart(new CartLocalDataStorage(serviceId, packageName, price, "", ""));
                    finish();
                } else {
                    Toast.makeText(PackageDetailActivity.this, "Service is already added", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<AddToCart> call, Throwable t) {
                // On a network failure the activity stays open, so the user can tap add again.
                Log.e("onFailure", "" + t);
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
