/*
 * Shows costing packages as cards with a title, three headings, a grand total and an image, and
 * lets the user add a package to the cart. A Buy tap runs doBuyNowProcees, then buyNow, then buy.
 * The package is refused if any id in its not_to_add list is already in the local cart. If any id
 * in its to_be_removed list is in the cart, the user must confirm deleting those items, which are
 * removed on the server and locally before buy runs. buy posts the package to the server and, on
 * status 1, marks the button Added, notifies the OnNewServiceAdded listener, sends an analytics
 * event and stores the item through CartHelper. helper and toBeRemovedList are fields shared along
 * this path: helper is rebuilt on each bind, and toBeRemovedList is set in buyNow and read again
 * after the dialog's Delete.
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

public class CostingNewAdapter extends RecyclerView.Adapter<CostingNewAdapter.CostingViewHolder>
{
    /**
     * Held by reference; getItemCount, binding and every click read packages from it by index.
     */
    private List<CostingPackages> costingPackages;
    private Context context;
    /**
     * Replaced with a new CartHelper on every onBindViewHolder; the click-path methods use
     * whichever instance was made last. A Buy listener exists only after a bind, so it is set
     * before any click.
     */
    private CartHelper helper;
    private SharedPreferences sharedPreferences;
    /**
     * Filled in deleteMultipleCartItems from toBeRemovedList and sent as one string.
     */
    private String[] serviceIds;
    /**
     * Set by buyNow and read again in deleteMultipleCartItems once Delete is tapped; a later
     * buyNow on another row replaces it.
     */
    private List<String> toBeRemovedList;
    private List<String> notToAddList;

    /**
     * May be null; update checks it before calling.
     */
    private OnNewServiceAdded onNewItemAdded;

    /**
     * helper and sharedPreferences are not created here; onBindViewHolder and buy set them.
     */
    public CostingNewAdapter(List<CostingPackages> costingPackages, Context context,OnNewServiceAdded onNewItemAdded) {
        this.costingPackages = costingPackages;
        this.context = context;
        this.onNewItemAdded = onNewItemAdded;
    }

    @NonNull
    @Override
    public CostingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(context).inflate(R.layout.costing_item_list, parent, false);
        return new CostingViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final CostingViewHolder holder, final int position) {

        Log.e("service_id", costingPackages.get(position).getService_id());
        holder.tittle.setText(costingPackages.get(position).getService_title());
        // getHeading() must hold at least three entries, otherwise get(2) throws
        // IndexOutOfBoundsException.
        holder.header1.setText(costingPackages.get(position).getHeading().get(0));
        holder.header2.setText(costingPackages.get(position).getHeading().get(1));
        holder.header3.setText(costingPackages.get(position).getHeading().get(2));
        holder.price.setText(costingPackages.get(position).getGrand_total());

        // The URL is the image_base_url string, then "/mobile_images/", then the image name; for
        // example img "a.png" loads base + "/mobile_images/a.png".
        Picasso.get().load(context.getString(R.string.image_base_url) + "/mobile_images/" + costingPackages.get(position).getImg()).into(holder.packageImg);
        helper = new CartHelper(context);
        // Only packages not yet in the cart get a click listener. Packages already in the cart
        // show the disabled "Added" button, with no listener left from an earlier bind of this
        // recycled row.
        if (!helper.isAlreadyInCart(costingPackages.get(position).getService_id())) {
            holder.buyNow.setText("Buy");
            holder.buyNow.setBackgroundResource(R.drawable.cart_button);
            holder.buyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Uses the position captured when the row was bound, not the holder's current
                    // adapter position.
                    doBuyNowProcees(position, holder);
                }
            });
        } else {

            holder.buyNow.setText("Added");
            holder.buyNow.setBackgroundResource(R.drawable.cart_button_disabled);
            holder.buyNow.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return costingPackages.size();
    }

    /**
     * not_to_add is a comma-separated id list; for example "4,9" splits into ["4","9"]. Every id
     * is checked, so each one found in the cart gives its own toast. A single match stops the add.
     * Each id must parse as an int for getPackageName, otherwise NumberFormatException is thrown.
     */
    private void doBuyNowProcees(final int position, final CostingViewHolder holder) {

        if (costingPackages.get(position).getNot_to_add() != null) {
            notToAddList = new ArrayList<>(Arrays.asList(costingPackages.get(position).getNot_to_add().split(",")));
            // Stays true only while no listed id is in the cart; true means the add may go on.
            boolean is_not_to_add = true;
            for (int i = 0; i < notToAddList.size(); i++) {
                if (helper.isAlreadyInCart(notToAddList.get(i))) {
                    String pkg_name = helper.getPackageName(Integer.parseInt(notToAddList.get(i)));
                    // The toast is skipped when no name is found, but the add is still refused.
                    if (!pkg_name.isEmpty()) {
                        Toast.makeText(context, "This Package is already included in " + pkg_name, Toast.LENGTH_SHORT).show();
                    }
                    is_not_to_add = false;
                }
            }

            if (is_not_to_add == true) {
                buyNow(position, holder);
            }


        } else {
            buyNow(position, holder);
        }
    }

    /**
     * Collects the names of every to_be_removed id already in the cart. If there are any, the user
     * must confirm in a dialog; otherwise buy runs at once. For example, ids "2,5" both in the
     * cart with names "Basic" and "Wash" give msg "Basic, Wash".
     */
    private void buyNow(final int position, final CostingViewHolder holder) {
        if (costingPackages.get(position).getTo_be_removed() != null) {

            toBeRemovedList = new ArrayList<>(Arrays.asList(costingPackages.get(position).getTo_be_removed().split(",")));

            String msg = "";
            boolean is_remove_needed = false;
            for (int i = 0; i < toBeRemovedList.size(); i++) {
                if (helper.isAlreadyInCart(toBeRemovedList.get(i))) {
                    // The first name goes in without a separator, so the list never starts with ",
                    // ".
                    if (msg.isEmpty())
                        msg = msg + helper.getPackageName(Integer.parseInt(toBeRemovedList.get(i)));
                    else
                        msg = msg + ", " + helper.getPackageName(Integer.parseInt(toBeRemovedList.get(i)));
                    is_remove_needed = true;
                }
            }

            if (is_remove_needed == true) {
                showAlertDailog(msg, position, holder);
            } else {
                buy(position, holder);

            }

        } else {
            buy(position, holder);

        }
    }

    /**
     * Cancel only closes the dialog and nothing changes. Delete starts deleteMultipleCartItems,
     * which calls buy only after the server confirms. text is the joined name list built in
     * buyNow.
     */
    private void showAlertDailog(String text, final int position, final CostingViewHolder holder) {
        final String service_title = costingPackages.get(position).getService_title();
        final iOSDialog iOSDialog = new iOSDialog(context);
        // The font is loaded from the app's assets each time a dialog is built.
        iOSDialog.setTipefaces(Typeface.createFromAsset(context.getAssets(), "fonts/VarelaRound-Regular.ttf"));
        iOSDialog.setTitle("Are you sure?");
        iOSDialog.setSubtitle("If you want to add " + service_title + ", you have to delete " + text);
        iOSDialog.setNegativeLabel("Cancel");
        iOSDialog.setPositiveLabel("Delete");
        iOSDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
            }
        });
        iOSDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMultipleCartItems(position, holder);
                iOSDialog.dismiss();
            }
        });
        iOSDialog.show();
    }

    /**
     * Sends one package to the server's add-to-cart call using location, vehicle and user ids read
     * from shared preferences, with empty strings when a key is missing.
     */
    private void buy(final int position, final CostingViewHolder holder) {
        sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        String service_id = costingPackages.get(position).getService_id();
        // service_id must be numeric; otherwise NumberFormatException is thrown before any request
        // is made.
        int svc_id = Integer.parseInt(service_id);
        String user_id = sharedPreferences.getString("user_id", "");
        String location_id = sharedPreferences.getString("level1", "");
        String location_id_2 = sharedPreferences.getString("level2", "");
        String customer_vehicle_id = sharedPreferences.getString("vehicle_id_for_costing", "");
        String customer_id = sharedPreferences.getString("user_id", "");
        String amount = costingPackages.get(position).getGrand_total();
        ApiInterface apiService =
                RetroClient.getClient().create(ApiInterface.class);
        Call<AddToCart> call = apiService.addToCart(location_id, location_id_2, customer_vehicle_id, customer_id, amount, svc_id);
        // The request runs asynchronously. Retrofit on Android delivers the callbacks on the main
        // thread, so they may touch the views.
        call.enqueue(new Callback<AddToCart>() {
            @Override
            public void onResponse(Call<AddToCart> call, Response<AddToCart> response) {
                // A null body or any status other than 1 is ignored, and the button keeps showing
                // Buy.
                if (response.body() != null && response.body().getStatus() == 1) {
                    CartHelper helper = new CartHelper(context);
                    // Checks the local cart again so that a response for a package already stored
                    // does not store it twice or repeat the button change and the event.
                    if (!helper.isAlreadyInCart(costingPackages.get(position).getService_id())) {
                        holder.buyNow.setBackgroundResource(R.drawable.cart_button_disabled);
                        holder.buyNow.setText("Added");
                        update();
                        addItemToMoengage( costingPackages.get(position).getService_title(), costingPackages.get(position).getGrand_total());
                        // The local entry keeps the id, title, grand total, GST and "0" as the
                        // last field.
                        helper.addItemToCart(new CartLocalDataStorage(costingPackages.get(position).getService_id(), costingPackages.get(position).getService_title(), costingPackages.get(position).getGrand_total(), costingPackages.get(position).getGst(), "0"));

                    }

                }
            }

            @Override
            public void onFailure(Call<AddToCart> call, Throwable t) {
                // A failure is only logged; the user sees no message and the row stays unchanged.
                Log.e("onFailure", "" + t);
            }
        });
    }

    /**
     * Asks the server to delete the whole list. Only when it returns status 1 is each listed id
     * found in the local cart deleted, lowering CART_COUNT once per deleted item, and buy run.
     * Otherwise the user is told.
     */
    private void deleteMultipleCartItems(final int position, final CostingViewHolder holder) {
        sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        // Copies toBeRemovedList into an array so Arrays.toString can format it for the request.
        serviceIds = new String[toBeRemovedList.size()];
        for (int i = 0; i < toBeRemovedList.size(); i++) {
            serviceIds[i] = String.valueOf(toBeRemovedList.get(i));

        }
        ApiInterface apiService =
                RetroClient.getClient().create(ApiInterface.class);

        // Arrays.toString gives a bracketed, comma-space list; for example ["2","5"] is sent as
        // "[2, 5]".
        Call<EnquiryData> call = apiService.deleteMultipleCartItems(sharedPreferences.getString("level1", ""), sharedPreferences.getString("level2", ""), Arrays.toString(serviceIds), sharedPreferences.getString("user_id", ""), sharedPreferences.getString("vehicle_id_for_costing", ""));
        Log.e("data", "called2");
        call.enqueue(new Callback<EnquiryData>() {
            @Override
            public void onResponse(Call<EnquiryData> call, Response<EnquiryData> response) {
                Log.e("data", "called");
                if (response.isSuccessful()) {
                    // Status 1 means the server deleted the items; any other status shows the
                    // server's message and the package is not added.
                    if (response.body().getStatus() == 1) {
                        Log.e("data", response.body().getMsg());
                        // Only ids still present in the local cart are deleted, and each one
                        // lowers the stored count by exactly one.
                        for (int i = 0; i < toBeRemovedList.size(); i++) {
                            if (helper.isAlreadyInCart(toBeRemovedList.get(i))) {
                                CartLocalDataStorage storage = new CartLocalDataStorage(toBeRemovedList.get(i), "", "", "", "");
                                helper.deleteCartItem(storage);
                                setCartCount();
                                // Rebinding lets rows whose packages were just removed show Buy
                                // again.
                                notifyDataSetChanged();
                            }
                        }
                        // With the conflicting items gone, the chosen package is added.
                        buy(position, holder);
                    } else {
                        Log.e("data", response.body().getMsg());
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "Something did not go through! Please check your network connection and try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<EnquiryData> call, Throwable t) {
                Log.e("data", String.valueOf(t));
                Toast.makeText(context, "Something did not go through! Please check your network connection and try again", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Reads CART_COUNT (0 when absent), subtracts one and writes it back synchronously with
     * commit; for example 3 becomes 2.
     */
    private void setCartCount() {
        SharedPreferences preference = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        int cartCount = preference.getInt("CART_COUNT", 0) - 1;
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("CART_COUNT", cartCount);
        editor.commit();
    }

    /**
     * Sends an "AddedToCart" analytics event through MoEngage with the product name, the price
     * string as shown and the currency label.
     */
    private void addItemToMoengage(String name, String price) {
        Properties properties = new Properties();
        properties.addAttribute("product", name);
        properties.addAttribute("price", price);
        properties.addAttribute("currency", "rupees");
        MoEAnalyticsHelper.INSTANCE.trackEvent(context, "AddedToCart", properties);
    }

    /**
     * Looks up the row's views once. The detail area opens PackageDetailActivity for whatever
     * package the row shows at click time.
     */
    class CostingViewHolder extends RecyclerView.ViewHolder {
        private CustomButton buyNow;
        private RelativeLayout openDetail;
        private ImageView packageImg;
        private CustomTextView tittle, header1, header2, header3, price;
        private String imgPath;

        public CostingViewHolder(@NonNull final View itemView) {
            super(itemView);

            buyNow = itemView.findViewById(R.id.packageBuyNow);
            openDetail = itemView.findViewById(R.id.packageImageView);
            packageImg = itemView.findViewById(R.id.imgPackage);
            tittle = itemView.findViewById(R.id.packageTittle);
            header1 = itemView.findViewById(R.id.packageHeader1);
            header2 = itemView.findViewById(R.id.packageHeader2);
            header3 = itemView.findViewById(R.id.packageHeader3);
            price = itemView.findViewById(R.id.packagePrice);

            // An empty listener on the whole row, so taps outside the button and the detail area
            // do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            openDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PackageDetailActivity.class);
                    // Unlike the Buy path, this reads the holder's current adapter position when
                    // the click happens.
                    intent.putExtra("packageDetail", costingPackages.get(getAdapterPosition()).getPackageDetailArrayList());
                    intent.putExtra("packageImage", costingPackages.get(getAdapterPosition()).getImg());
                    intent.putExtra("packagePrice", costingPackages.get(getAdapterPosition()).getGrand_total());
                    intent.putExtra("packageName", costingPackages.get(getAdapterPosition()).getService_title());
                    intent.putExtra("serviceId", costingPackages.get(getAdapterPosition()).getService_id());
                    // The not_to_add and to_be_removed strings are passed on unparsed and may be
                    // null.
                    intent.putExtra("notToAddList", costingPackages.get(getAdapterPosition()).getNot_to_add());
                    intent.putExtra("toBeRemove", costingPackages.get(getAdapterPosition()).getTo_be_removed());


                    context.startActivity(intent);

                }
            });
        }
    }

    /**
     * Lets the host refresh after a package is added; without a listener it does nothing.
     */
    private void update(){
        if(onNewItemAdded!=null){
            onNewItemAdded.onNewServiceAdded();
            Log.e("Fragment","Update price Called");
        }
    }
}
