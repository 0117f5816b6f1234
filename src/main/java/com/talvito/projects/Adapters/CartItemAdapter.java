/*
 * Shows the cart as a list of rows, each with the item name, its amount plus GST as a rupee price,
 * and an image loaded by file name. The delete button on a row opens a confirmation dialog.
 * Confirming sends an asynchronous delete request. On a success status, the item is removed from
 * the local cart store, an analytics event is sent, and the row leaves the list. The listener then
 * gets the shorter list, and the saved cart count goes down by one. The list passed to the
 * constructor is held and changed in place, so the caller sees each removal.
 */
package com.talvito.projects.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.talvito.projects.R;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.CartItemList;
import com.talvito.projects.models.CartLocalDataStorage;
import com.talvito.projects.models.DeleteItemFromCart;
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

public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.MyViewHolder> {

    private Context context;
    private List<CartItemList> cartList;
    private SharedPreferences sharedPreferences;
    private OnDeleteFromCart onDeleteFromCart;
    /**
     * Filled from preferences by deleteCartItem just before each request and read nowhere else.
     */
    private String lvl1;
    private String lvl2;
    private boolean proceedDelete = true;

    public CartItemAdapter(Context context, List<CartItemList> cartList, OnDeleteFromCart onDeleteFromCart) {
        this.cartList = cartList;
        this.context = context;
        this.onDeleteFromCart = onDeleteFromCart;
        // deleteCartItem and update open this same preferences file again by name rather than
        // reuse this field.
        sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
    }

    /**
     * Called after each successful deletion with the list already shortened, so the host can
     * recompute its total.
     */
    public interface OnDeleteFromCart {
        void updateCartPrice(List<CartItemList> arrayList);
    }

    @Override
    public CartItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        itemView = inflater.inflate(R.layout.cart_item_list, parent, false);
        return new MyViewHolder(itemView);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView serviceType;
        private CustomTextView price;
        private LinearLayout deleteButton;
        public String dialogBody;
        private ImageView dialogImage;
        private ImageView cartItemImg;
        private CustomTextView depricatedPrice;

        public MyViewHolder(View view) {
            super(view);
            // The adapter's context is replaced with the view's context, and the casts to Activity
            // in the delete path rely on it being an Activity.
            context = view.getContext();

            deleteButton = view.findViewById(R.id.deleteLayout);
            serviceType = view.findViewById(R.id.serviceTypeTextView);
            price = view.findViewById(R.id.priceTextView);
            cartItemImg = view.findViewById(R.id.imageViewCartItem);


            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A tap during a layout pass or on a row just removed gives NO_POSITION, and
                    // using it would index the list at -1.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        showAlertDailog(
                                cartList.get(getAdapterPosition()).getModelId(),
                                cartList.get(getAdapterPosition()).getServiceId(),
                                getAdapterPosition());
                    }

                }
            });

        }
    }

    @Override
    public void onBindViewHolder(final CartItemAdapter.MyViewHolder holder, int position) {

        final CartItemList cartItem = cartList.get(position);
        holder.serviceType.setText(cartItem.getName());
        // With an amount of 500.0 and GST of 90.0, the double sum makes the row show "₹590.0".
        double sum = cartItem.getAmount()+cartItem.getGst();
        holder.price.setText("\u20B9" + sum);

        // The URL is the image_base_url string resource, then "/mobile_images/", then the item's
        // file name; fit and centerCrop fill the view without distortion.
        Picasso.get()
                .load(context.getString(R.string.image_base_url) + "/mobile_images/" + cartItem.getImg())
                .centerCrop()
                .fit()
                .into(holder.cartItemImg);
        Log.d("cartImages", "http://app.carservice.example/mobile_images/" + cartItem.getImg());
    }


    @Override
    public int getItemCount() {
        return cartList.size();
    }

    /**
     * The level1, level2 and user_id values come from preferences, with "" sent when any is unset.
     * The position is the one seen at tap time; the response finds the item again by its service
     * id, since deletions answered meanwhile may have moved it.
     */
    public void deleteCartItem(String modelId, String serviceId, final int position) {

        sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);

        lvl1 = sharedPreferences.getString("level1", "");
        lvl2 = sharedPreferences.getString("level2", "");
        String user_id = sharedPreferences.getString("user_id", "");

        ApiInterface apiService = RetroClient.getClient().create(ApiInterface.class);

        // enqueue returns at once; Retrofit on Android runs the callbacks on the main thread, so
        // the list and adapter can be changed there.
        Call<DeleteItemFromCart> call = apiService.deleteCartItem(lvl1, lvl2, user_id, modelId, serviceId);

        call.enqueue(new Callback<DeleteItemFromCart>() {
            @Override
            public void onResponse(Call<DeleteItemFromCart> call, Response<DeleteItemFromCart> response) {

                if (response.isSuccessful()) {
                    Log.e("", "" + response.body().getStatus());
                    // The row is found again by service id. For [s1, s2, s3], deleting s2 gives
                    // row 1. If ids repeat, the last match wins. If the item is already gone, for
                    // example after a second confirmed tap, row stays -1.
                    int row = -1;
                    for (int i = 0; i < cartList.size(); i++) {
                        if (cartList.get(i).getServiceId().equals(serviceId)) {
                            row = i;
                        }
                    }
                    // Only status 1 with a found row changes anything; any other answer is only
                    // logged.
                    if (response.body().getStatus() == 1 && row != -1) {
                        CartHelper cartHelper = new CartHelper(context);
                        String name = cartList.get(row).getName();
                        String amount = String.valueOf(cartList.get(row).getAmount());
                        String gst = String.valueOf(cartList.get(row).getGst());
                        // The local record is matched by service id, with amount and GST passed as
                        // strings.
                        cartHelper.deleteCartItem(new CartLocalDataStorage(serviceId, name, amount, gst, "0"));
                        deleteItemDetailsSendToMoengage(name, amount);

                        // The row leaves the list before update runs, so the listener and the
                        // empty check see the new size.
                        cartList.remove(row);
                        notifyItemRemoved(row);
                        // Rebinding every remaining row keeps their holders' adapter positions in
                        // step with the shortened list.
                        notifyItemRangeChanged(0, cartList.size());

                        Log.e("MSG", "" + response.body().getMsg());
                        update(cartList);

                        // Close the cart screen once the last item is gone
                        if (cartList.size() == 0) {
                            ((Activity) context).finish();
                        }
                    } else {
                        Log.e("MSG", "" + response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteItemFromCart> call, Throwable t) {
                // On network failure nothing is removed, so the row stays and the user can try
                // again.
                Log.e("Failed", t.toString());
            }
        });

    }

    private void deleteItemDetailsSendToMoengage(String productName, String price) {
        // The price is sent as the amount string alone, without GST.
        Properties properties = new Properties();
        properties.addAttribute("product", productName);
        properties.addAttribute("price", price);
        properties.addAttribute("currency", "rupees");

        MoEAnalyticsHelper.INSTANCE.trackEvent(context, "RemovedFromCart", properties);

    }

    // Notifies the listener of the new cart and decrements the stored cart count
    private void update(List<CartItemList> cartItems) {

        if (this.onDeleteFromCart != null) {
            this.onDeleteFromCart.updateCartPrice(cartItems);
            Log.e("Fragment", "Update price Called");
        }
        SharedPreferences sharedPref = context.getSharedPreferences(
                "gaadizo_pref", Context.MODE_PRIVATE);
        int savedCartCount = sharedPref.getInt("CART_COUNT", 0);
        // A stored count of 0 is left as it is, so the count never goes below zero; commit writes
        // it synchronously.
        if (savedCartCount != 0) {
            savedCartCount = savedCartCount - 1;
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("CART_COUNT", savedCartCount);
            editor.commit();
        }

    }


    private void showAlertDailog(final String modelId, final String serviceId, final int position) {
        // The name is read when the dialog opens, so the subtitle names the item tapped.
        final String itemName = cartList.get(position).getName();

        final iOSDialog iOSDialog = new iOSDialog(context);
        // The font is loaded from assets again every time a dialog is shown.
        final Typeface typefaces = Typeface.createFromAsset(context.getAssets(), "fonts/VarelaRound-Regular.ttf");
        iOSDialog.setTipefaces(typefaces);
        iOSDialog.setTitle("Are you sure?");
        iOSDialog.setSubtitle("You really want to delete " + itemName);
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
                // The request starts before the dialog closes; the position passed is the one seen
                // at tap time.
                deleteCartItem(modelId, serviceId, position);
                iOSDialog.dismiss();
            }
        });
        iOSDialog.show();


    }


}
