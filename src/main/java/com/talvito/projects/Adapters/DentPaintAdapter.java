/*
 * Shows dent and paint service packages in a RecyclerView and lets the user add single items to a
 * cart. Each row comes from one CostingPackagesDentPaint, whose package detail 0 fills the left
 * column and detail 1 the right column, and each column has an upper (item 0) and a lower (item 1)
 * button. onBindViewHolder sets each button from the local CartHelper store and wires "Buy" taps
 * to one of four buy methods. Each buy method reads the user and vehicle keys from shared
 * preferences and posts addToCart through Retrofit. On status 1 it marks the button "Added",
 * notifies the listener, sends an analytics event and saves the item locally.
 */
package com.talvito.projects.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talvito.projects.OnNewServiceAdded;
import com.talvito.projects.R;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.AddToCart;
import com.talvito.projects.models.CartLocalDataStorage;
import com.talvito.projects.models.CostingPackagesDentPaint;
import com.talvito.projects.models.PackageDataDentPaint;
import com.talvito.projects.models.PackageDetailDentPaint;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomTextView;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each costing package must hold at least two package details, each with at least two final items,
 * because binding reads indices 0 and 1 with no size checks. A shorter list throws
 * IndexOutOfBoundsException during bind.
 */
public class DentPaintAdapter extends RecyclerView.Adapter<DentPaintAdapter.CostingViewHolder>{

    /**
     * Held by reference: the adapter size and every position index read this list. A click or
     * response uses whatever entry sits at that index when it runs.
     */
    private List<CostingPackagesDentPaint> costingPackages;
    private Context context;
    private ProgressDialog dialog;
    private ProgressBar progressBar;
    private OnNewServiceAdded onNewItemAdded;
    /**
     * Assigned again at the start of every buy method from the "gaadizo_pref" file, so it is null
     * until the first tap.
     */
    private SharedPreferences sharedPreferences;
    private String modelId;
    /**
     * Replaced with a new CartHelper on every bind. The response callbacks create their own local
     * CartHelper instead.
     */
    private CartHelper helper;
    /**
     * Holds the item list of package detail 0 for the row being bound. It is overwritten on each
     * bind, so it stays valid only during that call.
     */
    private List<PackageDataDentPaint> packageListLeft;
    /**
     * Holds the item list of package detail 1 for the row being bound and is overwritten the same
     * way as the left list.
     */
    private List<PackageDataDentPaint> packageListRight;

    /**
     * The listener may be null. update() checks for that before calling it, so the adapter works
     * without a listener.
     */
    public DentPaintAdapter(List<CostingPackagesDentPaint> costingPackages, Context context, OnNewServiceAdded onNewItemAdded) {
        this.costingPackages = costingPackages;
        this.context = context;
        this.onNewItemAdded = onNewItemAdded;
    }

    @Override
    public CostingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the inflated row take its layout params from
        // the RecyclerView, which attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.daint_paint_list, parent, false);
        return new DentPaintAdapter.CostingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CostingViewHolder holder, final int position) {

        helper = new CartHelper(context);
        // Caches the item lists of details 0 and 1 so that the title, cost and image lines below
        // can read them without repeating the long getter chain.
        packageListLeft = costingPackages.get(position).getPackageDetailArrayList().get(0).getPackageFinalDetailArrayList();
        packageListRight = costingPackages.get(position).getPackageDetailArrayList().get(1).getPackageFinalDetailArrayList();

        helper = new CartHelper(context);
        // Button state comes only from the local CartHelper store, not from the server. An "Added"
        // button keeps no listener from an earlier bind of this recycled row. The trailing (0,0)
        // selects package detail 0, item 0, which the buy method uses to find the amount and id.
        if (!helper.isAlreadyInCart(costingPackages.get(position).getPackageDetailArrayList().get(0).getPackageFinalDetailArrayList().get(0).getId())) {
            holder.leftUp.setText("Buy");
            holder.leftUp.setBackgroundResource(R.drawable.cart_button);
            // The lambda parses the id only when the button is tapped. A non-numeric id therefore
            // throws NumberFormatException on click, not while the row binds.
            holder.leftUp.setOnClickListener(view -> buyNowLeftOne(position,holder,Integer.parseInt(costingPackages.get(position).getPackageDetailArrayList().get(0).getPackageFinalDetailArrayList().get(0).getId()),0,0));

        } else {
            holder.leftUp.setText("Added");
            holder.leftUp.setBackgroundResource(R.drawable.cart_button_disabled);
            holder.leftUp.setOnClickListener(null);


        }

        // The lower left button uses item 1 of detail 0, so its buy call gets packagePosition 0
        // and itemPosition 1.
        if (!helper.isAlreadyInCart(costingPackages.get(position).getPackageDetailArrayList().get(0).getPackageFinalDetailArrayList().get(1).getId())) {
            holder.leftDown.setText("Buy");
            holder.leftDown.setBackgroundResource(R.drawable.cart_button);
            holder.leftDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buyNowLeftTwo(position,holder,Integer.parseInt(costingPackages.get(position).getPackageDetailArrayList().get(0).getPackageFinalDetailArrayList().get(1).getId()),0,1);
                }
            });

        } else {
            holder.leftDown.setText("Added");
            holder.leftDown.setBackgroundResource(R.drawable.cart_button_disabled);
            holder.leftDown.setOnClickListener(null);


        }

        // The right column reads package detail 1. The upper right button passes (1,0) and the
        // lower right button passes (1,1), and the buy methods use these to find the amount, name,
        // gst and id.
        if (!helper.isAlreadyInCart(costingPackages.get(position).getPackageDetailArrayList().get(1).getPackageFinalDetailArrayList().get(0).getId())) {
            holder.rightUp.setText("Buy");
            holder.rightUp.setBackgroundResource(R.drawable.cart_button);
            holder.rightUp.setOnClickListener(view -> buyNowRightOne(position,holder,Integer.parseInt(costingPackages.get(position).getPackageDetailArrayList().get(1).getPackageFinalDetailArrayList().get(0).getId()),1,0));

        } else {
            holder.rightUp.setText("Added");
            holder.rightUp.setBackgroundResource(R.drawable.cart_button_disabled);
            holder.rightUp.setOnClickListener(null);


        }

        if (!helper.isAlreadyInCart(costingPackages.get(position).getPackageDetailArrayList().get(1).getPackageFinalDetailArrayList().get(1).getId())) {
            holder.rightDown.setText("Buy");
            holder.rightDown.setBackgroundResource(R.drawable.cart_button);
            holder.rightDown.setOnClickListener(view -> buyNowRightTwo(position,holder,Integer.parseInt(costingPackages.get(position).getPackageDetailArrayList().get(1).getPackageFinalDetailArrayList().get(1).getId()),1,1));

        } else {
            holder.rightDown.setText("Added");
            holder.rightDown.setBackgroundResource(R.drawable.cart_button_disabled);
            holder.rightDown.setOnClickListener(null);


        }

        // Titles and costs come from the cached lists. The amount string is prefixed with the
        // rupee sign as received, so an amount of "1500" shows as "₹1500".
        holder.titleLeftOne.setText(packageListLeft.get(0).getService_name());
        holder.titleLeftTwo.setText(packageListLeft.get(1).getService_name());

        holder.costLeftOne.setText("₹" + packageListLeft.get(0).getAmount());
        holder.costLeftTwo.setText("₹" + packageListLeft.get(1).getAmount());

        // The image file names are kept on the holder so that the Picasso URLs below can be built
        // from them.
        holder.imageLeft = costingPackages.get(position).getPackageDetailArrayList().get(0).getImg();
        holder.imageRight = costingPackages.get(position).getPackageDetailArrayList().get(1).getImg();

        holder.titleRightOne.setText(packageListRight.get(0).getService_name());
        holder.titleRightTwo.setText(packageListRight.get(1).getService_name());
        holder.costRightOne.setText("₹" + packageListRight.get(0).getAmount());
        holder.costRightTwo.setText("₹" + packageListRight.get(1).getAmount());

        Picasso.get().load(context.getString(R.string.image_base_url) + "/mobile_images/"+holder.imageLeft).into(holder.imgLeft);
        Log.d("dentImg","http://app.example/mobile_images/"+holder.imageLeft);
        Picasso.get().load(context.getString(R.string.image_base_url) + "/mobile_images/"+holder.imageRight).into(holder.imgRight);
        Log.d("dentImg","http://app.example/mobile_images/"+holder.imageRight);

    }

    @Override
    public int getItemCount() {
        // One row per costing package, and each row shows four items.
        return costingPackages.size();
    }

    /**
     * Adds one item to the server cart and, on success, to the local cart, then updates the upper
     * left button. position selects the row, packagePosition and itemPosition select the item, and
     * cartId is that item's id parsed to int. Missing preference keys are sent as empty strings.
     */
    private void buyNowLeftOne(int position, CostingViewHolder holder, int cartId,int packagePosition,int itemPosition){
        sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        String level1 = sharedPreferences.getString("level1", "");
        String level2 = sharedPreferences.getString("level2", "");
        // A new ApiInterface is created from RetroClient on every tap.
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        Log.e("Data",sharedPreferences.getString("vehicle_id_for_costing","")+"--"+ sharedPreferences.getString("user_id",""
        )+"--"+costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getAmount()+"--"+cartId);

        // Sends level1, level2, vehicle id, user id, the item amount and the item id, in that
        // order. enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callback on the main thread, so the UI can be changed inside it.
        apiInterface.addToCart(
                level1,
                level2,
                sharedPreferences.getString("vehicle_id_for_costing",""),
                sharedPreferences.getString("user_id",""),
                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getAmount(),
                 cartId
        ).enqueue(new Callback<AddToCart>() {
            @Override
            public void onResponse(Call<AddToCart> call, Response<AddToCart> response) {
                // Only status 1 counts as added; any other answer shows a toast and leaves the
                // button as "Buy". The local isAlreadyInCart check means a second successful
                // response for the same id stores no duplicate entry.
                if (response.body() != null && response.body().getStatus() == 1){
                    CartHelper helper = new CartHelper(context);
                    if (!helper.isAlreadyInCart(costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getId())){
                        // Only the text and background change here. The click listener set during
                        // bind stays attached until the row is bound again, so the button can
                        // still send another request.
                        holder.leftUp.setBackgroundResource(R.drawable.cart_button_disabled);
                        holder.leftUp.setText("Added");
                        // update() runs before addItemToCart, so the item is not yet in the local
                        // store when the listener is notified.
                        update();
                        addItemToMoengage(costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getService_name(),
                                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getAmount());

                        // The local entry stores the item id, service name, amount and gst, plus a
                        // fixed "0" as the last argument.
                        helper.addItemToCart(new CartLocalDataStorage(costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getId(),
                                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getService_name(),
                                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getAmount(),
                                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getGst(),
                                "0"
                        ));

                    }

                }else {
                    // Reached both for a null body, as with an HTTP error response, and for any
                    // status other than 1. In both cases the user sees "Already in cart".
                    Log.e("DataCheck",String.valueOf(position));
                    Toast.makeText(context,"Already in cart",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AddToCart> call, Throwable t) {
                // Network or parsing failures are only logged. No toast is shown and the button
                // stays "Buy".
                Log.e("onFailure",""+t);
            }
        });

    }

    /**
     * Builds a Properties object with the service name as "product", the amount string as "price"
     * and the fixed currency "rupees", then sends it as an "AddedToCart" event for the given
     * context.
     */
    private void addItemToMoengage(String description, String price){
        Properties attribute = new Properties();
        attribute.addAttribute("product", description);
        attribute.addAttribute("price", price);
        attribute.addAttribute("currency", "rupees");
        MoEAnalyticsHelper.INSTANCE.trackEvent(context, "AddedToCart", attribute);
    }


    /**
     * Works like the upper left method but updates the lower left button. When the status is not
     * 1, its toast is a generic retry message instead of "Already in cart".
     */
    private void buyNowLeftTwo(int position, CostingViewHolder holder, int cartId,int packagePosition,int itemPosition){
        sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        String level1 = sharedPreferences.getString("level1", "");
        String level2 = sharedPreferences.getString("level2", "");
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        Log.e("Data",sharedPreferences.getString("vehicle_id_for_costing","")+"--"+ sharedPreferences.getString("user_id",""
        )+"--"+costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getAmount()+"--"+cartId);

        apiInterface.addToCart(
                level1,
                level2,
                sharedPreferences.getString("vehicle_id_for_costing",""),
                sharedPreferences.getString("user_id",""),
                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getAmount(),
                cartId
        ).enqueue(new Callback<AddToCart>() {
            @Override
            public void onResponse(Call<AddToCart> call, Response<AddToCart> response) {
                // Status 1 is the only success case here as well. Any other response takes the
                // else branch below.
                if (response.body() != null && response.body().getStatus() == 1){
                    CartHelper helper = new CartHelper(context);

                    if (!helper.isAlreadyInCart(costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getId())){
                        holder.leftDown.setBackgroundResource(R.drawable.cart_button_disabled);
                        holder.leftDown.setText("Added");
                        update();
                        addItemToMoengage(costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getService_name(),
                                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getAmount());

                        helper.addItemToCart(new CartLocalDataStorage(costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getId(),
                                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getService_name(),
                                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getAmount(),
                                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getGst(),
                                "0"));

                    }

                }else {
                    Log.e("DataCheck",String.valueOf(position));
                    // This toast text is used only by the lower left button. The other three buy
                    // methods show "Already in cart".
                    Toast.makeText(context,"Something went wrong, Please try again later",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AddToCart> call, Throwable t) {
                Log.e("onFailure",""+t);
            }
        });

    }
    /**
     * Works like the upper left method but updates the upper right button. The bind passes
     * packagePosition 1 and itemPosition 0.
     */
    private void buyNowRightOne(int position, CostingViewHolder holder, int cartId,int packagePosition,int itemPosition){
        sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        String level1 = sharedPreferences.getString("level1", "");
        String level2 = sharedPreferences.getString("level2", "");
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        Log.e("Data",sharedPreferences.getString("vehicle_id_for_costing","")+"--"+ sharedPreferences.getString("user_id",""
        )+"--"+costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getAmount()+"--"+cartId);

        apiInterface.addToCart(
                level1,
                level2,
                sharedPreferences.getString("vehicle_id_for_costing",""),
                sharedPreferences.getString("user_id",""),
                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getAmount(),
                cartId
        ).enqueue(new Callback<AddToCart>() {
            @Override
            public void onResponse(Call<AddToCart> call, Response<AddToCart> response) {
                if (response.body() != null && response.body().getStatus() == 1){
                    CartHelper helper = new CartHelper(context);
                    // The local check reads the item at packagePosition and itemPosition again
                    // when the response arrives, so it uses the list contents at that time.
                    if (!helper.isAlreadyInCart(costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getId())){
                        holder.rightUp.setBackgroundResource(R.drawable.cart_button_disabled);
                        holder.rightUp.setText("Added");
                        update();
                        addItemToMoengage(costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getService_name(),
                                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getAmount());

                        helper.addItemToCart(new CartLocalDataStorage(costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getId(),
                                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getService_name(),
                                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getAmount(),
                                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getGst(),
                                "0"));


                    }



                }else {
                    Log.e("DataCheck",String.valueOf(position));
                    // Shown for a null body or any status other than 1, the same as in the upper
                    // left method.
                    Toast.makeText(context,"Already in cart",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AddToCart> call, Throwable t) {
                Log.e("onFailure",""+t);
            }
        });

    }

    /**
     * Works like the upper left method but updates the lower right button. The bind passes
     * packagePosition 1 and itemPosition 1.
     */
    private void buyNowRightTwo(int position, CostingViewHolder holder, int cartId,int packagePosition,int itemPosition){
        sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        String level1 = sharedPreferences.getString("level1", "");
        String level2 = sharedPreferences.getString("level2", "");
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        Log.e("Data",sharedPreferences.getString("vehicle_id_for_costing","")+"--"+ sharedPreferences.getString("user_id",""
        )+"--"+costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getAmount()+"--"+cartId);

        apiInterface.addToCart(
                level1,
                level2,
                sharedPreferences.getString("vehicle_id_for_costing",""),
                sharedPreferences.getString("user_id",""),
                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getAmount(),
                cartId
        ).enqueue(new Callback<AddToCart>() {
            @Override
            public void onResponse(Call<AddToCart> call, Response<AddToCart> response) {
                if (response.body() != null && response.body().getStatus() == 1){
                    CartHelper helper = new CartHelper(context);
                    if (!helper.isAlreadyInCart(costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getId())){
                        // Only rightDown is restyled. The other three buttons in the row keep
                        // their state.
                        holder.rightDown.setBackgroundResource(R.drawable.cart_button_disabled);
                        holder.rightDown.setText("Added");
                        update();
                        addItemToMoengage(costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getService_name(),
                                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getAmount());

                        helper.addItemToCart(new CartLocalDataStorage(costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getId(),
                                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getService_name(),
                                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getAmount(),
                                costingPackages.get(position).getPackageDetailArrayList().get(packagePosition).getPackageFinalDetailArrayList().get(itemPosition).getGst(),
                                "0"));

                    }

                }else {
                    Log.e("DataCheck",String.valueOf(position));
                    Toast.makeText(context,"Already in cart",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AddToCart> call, Throwable t) {
                Log.e("onFailure",""+t);
            }
        });

    }


    /**
     * Notifies the listener after each successful add. With no listener given to the constructor,
     * this does nothing.
     */
    private void update(){
        if (onNewItemAdded != null){
            onNewItemAdded.onNewServiceAdded();
            Log.e("Fragment","Update price Called");
        }

    }


    /**
     * Looks up each child view once per inflated row. imageLeft and imageRight are plain strings
     * that onBindViewHolder rewrites on every bind.
     */
    class CostingViewHolder extends RecyclerView.ViewHolder{

        private Button leftUp;
        private Button rightUp;
        private Button leftDown;
        private Button rightDown;
        private CustomTextView titleLeftOne;
        private CustomTextView titleLeftTwo;
        private CustomTextView costLeftOne;
        private CustomTextView costLeftTwo;
        private ImageView imgLeft;
        private ImageView imgRight;
        private CustomTextView titleRightOne;
       private CustomTextView titleRightTwo;
        private CustomTextView costRightOne;
        private CustomTextView costRightTwo;
        private String imageLeft;
        private String imageRight;
        private LinearLayout layout;

        public CostingViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.dentPaintLayout);
            titleLeftOne = itemView.findViewById(R.id.titleLeftOne);
            titleLeftTwo = itemView.findViewById(R.id.titleLeftTwo);
            costLeftOne = itemView.findViewById(R.id.costLeftOne);
            costLeftTwo = itemView.findViewById(R.id.costLeftTwo);
            imgLeft = itemView.findViewById(R.id.imageLeftDentPaint);
            imgRight = itemView.findViewById(R.id.imageRightDentPaint);
            titleRightOne = itemView.findViewById(R.id.titleRightOne);
            titleRightTwo = itemView.findViewById(R.id.titleRightTwo);
            costRightOne = itemView.findViewById(R.id.costRightOne);
            costRightTwo = itemView.findViewById(R.id.costRightTwo);
            leftUp = itemView.findViewById(R.id.leftUp);
            rightUp = itemView.findViewById(R.id.rightUp);
            leftDown = itemView.findViewById(R.id.lefttDown);
            rightDown = itemView.findViewById(R.id.rightDown);

            // The listener body is empty, so tapping the row outside its buttons triggers nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
    }
}
