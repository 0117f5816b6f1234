/*
 * Lists car wrap packages with an image, title and price, and toggles each one in or out of a
 * local cart kept through CartHelper. At bind time the button reads Add or Remove depending on
 * whether the package's service id is already in the cart. A click checks the cart again, then
 * adds or removes the package. Adding service 41 clears every other wrap and rebinds all rows,
 * while any other wrap is refused with a toast as long as 41 is in the cart.
 */
package com.talvito.projects.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talvito.projects.R;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.CarWrapLocalDataStorage;
import com.talvito.projects.models.CostingPackages;
import com.talvito.projects.ui.CustomButton;
import com.talvito.projects.ui.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CarWrapAdapter extends RecyclerView.Adapter<CarWrapAdapter.CarWrapViewHolder> {

    private List<CostingPackages> costingPackages;
    private Context context;
    /**
     * A new CartHelper replaces this on every bind. Click listeners read the field only when
     * clicked, so they use whichever instance was created last.
     */
    private CartHelper helper;
    private SharedPreferences sharedPreferences;

    public CarWrapAdapter(List<CostingPackages> costingPackages, Context context) {
        this.costingPackages = costingPackages;
        this.context = context;
    }

    @Override
    public CarWrapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.car_wrap_item_list,parent,false);
        return new CarWrapViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CarWrapViewHolder holder, final int position) {
        // position is captured as final for the click listener, so the listener indexes
        // costingPackages with the position this row had when it was bound.
        holder.tittle.setText(costingPackages.get(position).getService_title());
        Log.e("image",costingPackages.get(position).getImg());
        // The URL is the image_base_url string resource, then /mobile_images/, then the package's
        // file name. Picasso loads it asynchronously into the row.
        Picasso.get()
                .load(context.getString(R.string.image_base_url) + "/mobile_images/"+costingPackages.get(position).getImg())
                .into(holder.packageImg);
        // The grand total is shown as returned, prefixed with a currency sign and not formatted.
        holder.price.setText("\u20b9"+costingPackages.get(position).getGrand_total());

        helper = new CartHelper(context);

        // The button state is set on every bind because a recycled holder still carries the
        // previous row's text and background.
        if (!helper.isAlreadyInCartForCarWrap(costingPackages.get(position).getService_id())){


            holder.buyNow.setText("Add");
            holder.buyNow.setBackgroundResource(R.drawable.cart_button);
        }else{

            holder.buyNow.setText("Remove");
            holder.buyNow.setBackgroundResource(R.drawable.cart_button_remove);

        }

        holder.buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The cart is checked again at click time, because it may have changed since bind,
                // for example when service 41 cleared it.
                if (!helper.isAlreadyInCartForCarWrap(costingPackages.get(position).getService_id())) {

                    // Service "41" is the full body wrap, which replaces every other wrap in the cart
                    if (costingPackages.get(position).getService_id().equals("41")) {

                        helper.deleteAllForCarWrap();

                        AddtoLocalStorage(position, holder);

                        // Other rows may still show Remove for items that deleteAllForCarWrap just
                        // cleared, so every row is rebound to reset them to Add.
                        notifyDataSetChanged();


                    } else {

                        // Any other wrap can be added only while service 41 is not in the cart.
                        if (!helper.isAlreadyInCartForCarWrap("41")) {

                            AddtoLocalStorage(position, holder);

                        } else {

                            Toast.makeText(context, "Remove Full Body Wrap First", Toast.LENGTH_LONG).show();

                        }
                    }



                } else {


                    //REMOVE THE ITEM

                    holder.buyNow.setText("Add");
                    holder.buyNow.setBackgroundResource(R.drawable.cart_button);

                    // The cart entry to delete is built from the id and title with three empty
                    // fields. The button is changed directly with no notify call, so only this row
                    // updates.
                    CartHelper helper = new CartHelper(context);
                    helper.deleteCarWrapItem(new CarWrapLocalDataStorage(costingPackages.get(position).getService_id(), costingPackages.get(position).getService_title(), "", "", ""));


                }

            }
        });

        holder.packageImg.setFocusable(true);

    }

    /**
     * Stores the package in the cart and switches this row's button to Remove. The caller decides
     * whether other rows need rebinding.
     */
    private void AddtoLocalStorage(int position, CarWrapViewHolder holder) {

        CartHelper helper = new CartHelper(context);
        helper.addCarWrapItemToCart(new CarWrapLocalDataStorage(costingPackages.get(position).getService_id(), costingPackages.get(position).getService_title(), "", "", ""));

        holder.buyNow.setText("Remove");
        holder.buyNow.setBackgroundResource(R.drawable.cart_button_remove);

    }




    @Override
    public int getItemCount() {
        return costingPackages.size();
    }

    /**
     * Holds the four views the adapter binds, looked up once for each inflated row.
     */
    class CarWrapViewHolder extends RecyclerView.ViewHolder{

        private CustomButton buyNow;
        private RelativeLayout openDetail;
        private ImageView packageImg;
        private CustomTextView tittle, price;
        private LinearLayout extraHeader, detailLayout;
        private CustomTextView header1, header2, header3, header4;

        public CarWrapViewHolder(View itemView) {
            super(itemView);

            buyNow = itemView.findViewById(R.id.packageBuyNow);
            packageImg = itemView.findViewById(R.id.imgPackageCarWrap);
            tittle = itemView.findViewById(R.id.packageTittleCarWrap);
            price = itemView.findViewById(R.id.packagePriceCarWrap);


        }
    }
}
