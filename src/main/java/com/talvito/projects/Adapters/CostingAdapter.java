/*
 * Lists costing packages in a RecyclerView and lets the user add one to a cart that is kept both
 * on the server and in a local store read through CartHelper. A Buy click runs doBuyNowProcees,
 * then buyNow, then either buy directly or showAlertDailog followed by deleteMultipleCartItems and
 * then buy. Packages named in a row's not_to_add block the add when they are already in the local
 * cart. Packages named in its to_be_removed must first be deleted, after the user agrees. The
 * fields helper and toBeRemovedList are shared across these steps, and the local cart changes only
 * after the server answers with status 1.
 */
package com.talvito.projects.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.talvito.projects.OnNewServiceAdded;
import com.talvito.projects.R;
import com.talvito.projects.activity.PackageDetailActivity;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.AddToCart;
import com.talvito.projects.models.CartLocalDataStorage;
import com.talvito.projects.models.CostingPackages;
import com.talvito.projects.models.EnquiryData;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomButton;
import com.talvito.projects.ui.CustomTextView;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CostingAdapter extends RecyclerView.Adapter<CostingAdapter.CostingViewHolder>
{
    private List<CostingPackages> costingPackages;
    private Context context;
    private SharedPreferences sharedPreferences;
    private OnNewServiceAdded onNewItemAdded;
    /**
     * Replaced on every bind and then used by the click chain, so it always refers to the helper
     * made by the latest bind.
     */
    private CartHelper helper;
    /**
     * Rebuilt on each click from the row's comma-separated not_to_add ids.
     */
    private List<String> notToAddList;
    /**
     * Set in buyNow and read again later by deleteMultipleCartItems and its asynchronous callback,
     * so it holds the ids of the row most recently clicked.
     */
    private List<String> toBeRemovedList;
    /**
     * Filled from toBeRemovedList just before the delete request is sent.
     */
    private String [] serviceIds;

    public CostingAdapter(List<CostingPackages> costingPackages, Context context, OnNewServiceAdded onNewItemAdded)
    {
        this.costingPackages = costingPackages;
        this.context = context;
        this.onNewItemAdded = onNewItemAdded;
    }

    @NonNull
    @Override
    public CostingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.costing_item_list, parent, false);

        return new CostingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CostingViewHolder holder, final int position)
    {
        // The service id is parsed as an int, so a non-numeric id throws here. Rows with id 2 read
        // heading index 3, so their heading list must have at least four entries.
        if(Integer.parseInt(costingPackages.get(position).getService_id()) == 2)
        {
             holder.extraHeader.setVisibility(View.VISIBLE);
             holder.header4.setText(costingPackages.get(position).getHeading().get(3));
        } else
        {
             holder.extraHeader.setVisibility(View.GONE);
        }
        Log.e("service_id", costingPackages.get(position).getService_id());
        holder.tittle.setText(costingPackages.get(position).getService_title());
        // With fewer than three headings, header1 to header3 are not set and keep whatever text
        // this recycled holder showed last.
        if(costingPackages.get(position).getHeading() != null && costingPackages.get(position).getHeading().size() >=3)
        {
            holder.header1.setText(costingPackages.get(position).getHeading().get(0));
            holder.header2.setText(costingPackages.get(position).getHeading().get(1));
            holder.header3.setText(costingPackages.get(position).getHeading().get(2));
        }
        holder.price.setText(costingPackages.get(position).getGrand_total());
        Log.e("image", costingPackages.get(position).getImg());
        // The image URL is the base URL string resource, then "/mobile_images/", then the row's
        // image name.
        Picasso.get().load(context.getString(R.string.image_base_url) + "/mobile_images/" + costingPackages.get(position).getImg()).into(holder.packageImg);
        helper = new CartHelper(context);
        // The button state comes from the local cart. "Added" rows get no click listener, and the
        // one an earlier bind of this recycled row set is cleared.
        if (!helper.isAlreadyInCart(costingPackages.get(position).getService_id()))
        {
            holder.buyNow.setText("Buy");
            holder.buyNow.setBackgroundResource(R.drawable.cart_button);
            holder.buyNow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position captured at bind time is passed through the whole buy chain and
                    // its network callbacks.
                    doBuyNowProcees(position, holder);
                }
            });
        } else
        {
            holder.buyNow.setText("Added");
            holder.buyNow.setBackgroundResource(R.drawable.cart_button_disabled);
            holder.buyNow.setOnClickListener(null);
        }
        holder.packageImg.setFocusable(true);
    }

    /**
     * Each not_to_add id found in the local cart shows its own toast and blocks the add. For
     * example, with "3,5" and only 5 in the cart, the name of package 5 is shown and buyNow is not
     * called. The loop does not stop at the first match, so several toasts can appear.
     */
    private void doBuyNowProcees(int position, CostingViewHolder holder)
    {
        if (costingPackages.get(position).getNot_to_add() != null)
        {
            notToAddList = new ArrayList<>(Arrays.asList(costingPackages.get(position).getNot_to_add().split(",")));
            String name = "";
            boolean flag = true;
            for (int i = 0; i < notToAddList.size(); i++)
            {
                if (helper.isAlreadyInCart(notToAddList.get(i)))
                {
                    name = notToAddList.get(i);
                    // Ids are parsed as ints only when they are found in the cart, and an empty
                    // package name suppresses the toast but still blocks the add.
                    String packageName = helper.getPackageName(Integer.parseInt(name));
                    if(!packageName.isEmpty())
                    {
                        Toast.makeText(context, "This Package is already included in " + packageName, Toast.LENGTH_SHORT).show();
                    }
                    flag = false;
                }
            }
            if(flag)
            {
                buyNow(position, holder);
            }
        } else
        {
                buyNow(position, holder);
        }
    }

    /**
     * Lets the host refresh its price after an add. It does nothing when no listener was given.
     */
    private void update()
    {
        if(onNewItemAdded != null)
        {
            onNewItemAdded.onNewServiceAdded();
            Log.e("Fragment", "Update price Called");
        }
    }

    /**
     * Joins the names of to_be_removed packages that are already in the cart with ", ". For
     * example, "4,6,9" with 4 and 9 in the cart gives "name4, name9" and opens the dialog. When
     * none of them is in the cart, buy runs directly.
     */
    private void buyNow(final int position, final CostingViewHolder holder)
    {
        if (costingPackages.get(position).getTo_be_removed() != null)
        {
            toBeRemovedList = new ArrayList<>(Arrays.asList(costingPackages.get(position).getTo_be_removed().split(",")));
            String name = "";
            boolean flag = false;
            for (int i = 0; i < toBeRemovedList.size(); i++)
            {
                if(helper.isAlreadyInCart(toBeRemovedList.get(i)))
                {
                    if (name.isEmpty())
                    {
                        name = name + helper.getPackageName(Integer.parseInt(toBeRemovedList.get(i)));
                    } else
                    {
                        name = name + ", " + helper.getPackageName(Integer.parseInt(toBeRemovedList.get(i)));
                    }
                    flag = true;
                }
            }
            if(flag)
            {
                showAlertDailog(name, position, holder);
            } else
            {
               buy(position, holder);
            }

        } else {
            buy(position, holder);
        }
    }

    /**
     * Cancel only dismisses the dialog, so nothing is deleted or added. Delete starts the server
     * delete and then dismisses, without waiting for the request to finish.
     */
    private void showAlertDailog(String name, final int position, final CostingViewHolder holder)
    {
        String title = costingPackages.get(position).getService_title();
        final iOSDialog iOSDialog = new iOSDialog(context);
        // The dialog font is loaded from the app assets each time the dialog is shown.
        iOSDialog.setTipefaces(Typeface.createFromAsset(context.getAssets(), "fonts/VarelaRound-Regular.ttf"));
        iOSDialog.setTitle("Are you sure?");
        iOSDialog.setSubtitle("If you want to add " + title +  "  , you have to delete " + name);
        iOSDialog.setNegativeLabel("Cancel");
        iOSDialog.setPositiveLabel("Delete");
        iOSDialog.setNegativeListener(new View.OnClickListener(){
            @Override public void onClick(View v) { iOSDialog.dismiss(); }
        });
        iOSDialog.setPositiveListener(new View.OnClickListener(){
            @Override public void onClick(View v)
            {
                deleteMultipleCartItems(position, holder);
                iOSDialog.dismiss();
            }
        });
        iOSDialog.show();
    }

    /**
     * The server is asked first. Only when it answers status 1 are the items deleted locally, each
     * lowering the stored cart count by one and refreshing the list, and the package bought.
     * Otherwise the local cart stays as it was, nothing is added, and the user is told.
     */
    private void deleteMultipleCartItems(final int position, final CostingViewHolder holder)
    {
        sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        // The ids are copied into an array only to be sent in Arrays.toString form. For example,
        // ids 4 and 9 are sent as "[4, 9]".
        serviceIds = new String[toBeRemovedList.size()];
        for(int i =0; i<toBeRemovedList.size(); i++)
        {
            serviceIds[i] = String.valueOf(toBeRemovedList.get(i));
        }

        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        Log.e("data", "called delete api--" + sharedPreferences.getString("level1", "") + "--" + sharedPreferences.getString("level2", "") + "--" + Arrays.toString(serviceIds)  + "--" + sharedPreferences.getString("user_id", "") + "--" + sharedPreferences.getString("vehicle_id_for_costing", ""));
        // Every value except the ids comes from shared preferences and defaults to an empty string
        // when the key is missing.
        Call<EnquiryData> call = apiInterface.deleteMultipleCartItems(sharedPreferences.getString("level1", ""), sharedPreferences.getString("level2", ""), Arrays.toString(serviceIds), sharedPreferences.getString("user_id", ""), sharedPreferences.getString("vehicle_id_for_costing", ""));

        call.enqueue(new Callback<EnquiryData>()
        {
            @Override
            public void onResponse(Call<EnquiryData> call, Response<EnquiryData> response)
            {
                Log.e("data", "called");
                if(response.isSuccessful())
                {
                    if(response.body().getStatus() == 1)
                    {
                        Log.e("data", response.body().getMsg());
                        // Only ids still in the local cart are deleted, and each deletion lowers
                        // the stored count once. Ids already gone leave the count unchanged.
                        for(int i =0; i < toBeRemovedList.size(); i++)
                        {
                            if(helper.isAlreadyInCart(toBeRemovedList.get(i)))
                            {
                                // Only the service id is filled in; the other fields are empty
                                // strings.
                                CartLocalDataStorage cartData = new CartLocalDataStorage(toBeRemovedList.get(i), "", "", "", "");

                                helper.deleteCartItem(cartData);
                                setCartCount();
                                // Rebinding rereads the local cart, so rows whose packages were
                                // just removed show Buy again.
                                notifyDataSetChanged();

                            }
                        }
                        // The add starts only after all local deletions, using the same row and
                        // holder as the original click.
                        buy(position, holder);
                    } else
                    {
                        Log.e("data", response.body().getMsg());
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else
                {
                    Toast.makeText(context, "Something did not go through! Please check your network connection and try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<EnquiryData> call, Throwable t)
            {
                Log.e("data", t.toString());
                Toast.makeText(context, "Something did not go through! Please check your network connection and try again", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Lowers the stored cart count by one, for example from 3 to 2. A missing key is read as 0,
     * giving -1. commit writes synchronously before the method returns.
     */
    private void setCartCount()
    {
        SharedPreferences preferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        int count = preferences.getInt("CART_COUNT", 0) - 1;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("CART_COUNT", count);
        editor.commit();
    }

    /**
     * Sends the add request with the row's grand total and its service id as an int. The local
     * cart and the button change only in the success callback.
     */
    private void buy(final int position, final CostingViewHolder holder)
    {
        sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        int serviceId = Integer.parseInt(costingPackages.get(position).getService_id());
        String userId  = sharedPreferences.getString("user_id", "");
        String level1 = sharedPreferences.getString("level1", "");
        String level2 = sharedPreferences.getString("level2", "");

        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        Call<AddToCart> addToCart = apiInterface.addToCart(level1, level2, sharedPreferences.getString("vehicle_id_for_costing", ""), sharedPreferences.getString("user_id", ""), costingPackages.get(position).getGrand_total(), serviceId);

        addToCart.enqueue(new Callback<AddToCart>()
        {
            @Override
            public void onResponse(Call<AddToCart> call, Response<AddToCart> response)
            {
                // Any answer other than status 1 is reported to the user as "Already in cart".
                if(response.body() != null && response.body().getStatus() == 1)
                {
                    // Checks the local cart again, so a package already stored locally is not
                    // tracked or added a second time, even when the server reports success.
                    CartHelper helper = new CartHelper(context);
                    if (!helper.isAlreadyInCart(costingPackages.get(position).getService_id()))
                    {
                        // The button is changed in place rather than rebound, and its click
                        // listener from the bind stays attached.
                        holder.buyNow.setBackgroundResource(R.drawable.cart_button_disabled);
                        holder.buyNow.setText("Added");

                        // The host listener is notified and the analytics event is sent before the
                        // item is written to the local cart.
                        update();

                        addItemToMoengage(costingPackages.get(position).getService_title(), costingPackages.get(position).getGrand_total());

                        // The item is stored with its id, title, grand total and GST, and "0" as
                        // the last value.
                        helper.addItemToCart(new CartLocalDataStorage(costingPackages.get(position).getService_id(), costingPackages.get(position).getService_title(), costingPackages.get(position).getGrand_total(), costingPackages.get(position).getGst(),  "0"));
                    }
                } else
                {
                    Toast.makeText(context, "Already in cart", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AddToCart> call, Throwable t)
            {
                // A failed add is only logged. The user gets no message and the button stays on
                // Buy.
                Log.e("ApiFailure", ""+ t);
            }
        });
    }

    /**
     * Sends an "AddedToCart" analytics event carrying the product title, the price as a string and
     * a fixed currency.
     */
    private void addItemToMoengage(String itemName, String price)
    {
        Properties properties = new Properties();
        properties.addAttribute("product", itemName);
        properties.addAttribute("price", price);
        properties.addAttribute("currency", "rupees");
        MoEAnalyticsHelper.INSTANCE.trackEvent(context, "AddedToCart", properties);
    }

    @Override
    public int getItemCount() {
        return costingPackages.size();
    }

    /**
     * Caches the row's views once per holder so that binds only set their content.
     */
    class CostingViewHolder extends RecyclerView.ViewHolder {

        private CustomButton buyNow;
        private ImageView packageImg;
        private CustomTextView tittle;
        private CustomTextView header1, header2, header3, header4;

        private CustomTextView price;
        private LinearLayout extraHeader;
        private LinearLayout detailLayout;

        private RelativeLayout openDetail;
        @SuppressLint("WrongViewCast")
        public CostingViewHolder(View view)
        {
            super(view);
            buyNow          = view.findViewById(R.id.packageBuyNow);
            extraHeader     = view.findViewById(R.id.extraHeader);
            openDetail      = view.findViewById(R.id.packageImageView);
            detailLayout    = view.findViewById(R.id.detailLayout);
            packageImg      = view.findViewById(R.id.imgPackage);
            tittle          = view.findViewById(R.id.packageTittle);
            header1         = view.findViewById(R.id.packageHeader1);
            header2         = view.findViewById(R.id.packageHeader2);
            header3         = view.findViewById(R.id.packageHeader3);
            header4         = view.findViewById(R.id.packageHeader4);
            price           = view.findViewById(R.id.packagePrice);

            // Reads the row with getAdapterPosition at click time, so it uses the holder's current
            // position rather than the position from the bind. Every package field the detail
            // screen needs, including both id lists, is passed as an intent extra.
            openDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(context,PackageDetailActivity.class);
                    intent.putExtra("packageDetail", costingPackages.get(getAdapterPosition()).getPackageDetailArrayList());
                    intent.putExtra("packageImage", costingPackages.get(getAdapterPosition()).getImg());
                    intent.putExtra("packagePrice", costingPackages.get(getAdapterPosition()).getGrand_total());
                    intent.putExtra("packageName", costingPackages.get(getAdapterPosition()).getService_title());
                    intent.putExtra("serviceId", costingPackages.get(getAdapterPosition()).getService_id());
                    intent.putExtra("notToAddList", costingPackages.get(getAdapterPosition()).getNot_to_add());
                    intent.putExtra("toBeRemove", costingPackages.get(getAdapterPosition()).getTo_be_removed());
                    context.startActivity(intent);
                }
            });
        }
    }
}
