/*
 * Lists cart summary lines, each with a name, an image from the server's mobile_images folder and
 * its price. When a line has a discount, the pre-discount price is shown beside the charged amount
 * in a separate view.
 */
package com.talvito.projects.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvito.projects.R;
import com.talvito.projects.models.CartSummaryData;
import com.talvito.projects.ui.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SummaryItemAdapter extends RecyclerView.Adapter<SummaryItemAdapter.MyViewHolder> {
    private List<CartSummaryData> summaryList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView serviceType, price, depricated, gst, discount;
        private ImageView cartItemImg;

        public MyViewHolder(View view) {
            super(view);
            serviceType = view.findViewById(R.id.serviceTypeTextViewSummary);
            price = view.findViewById(R.id.priceSummaryTextView);
            cartItemImg = view.findViewById(R.id.imageViewSummaryItem);
            depricated = view.findViewById(R.id.depricatedTextView);

        }
    }


    public SummaryItemAdapter(Context context, List<CartSummaryData> summaryData) {
        this.summaryList = summaryData;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.summary_item_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        CartSummaryData data = summaryList.get(position);
        holder.serviceType.setText(data.getName());
        // fit waits until the ImageView is measured and resizes the image to its bounds;
        // centerCrop then fills those bounds and trims the overflow.
        Picasso.get().load(context.getString(R.string.image_base_url) + "/mobile_images/" + data.getImage()).centerCrop().fit().into(holder.cartItemImg);
        // discount_amount is a string parsed as an integer, so a non-numeric or empty value throws
        // NumberFormatException during bind.
        if (Integer.parseInt(data.getDiscount_amount()) == 0) {
            holder.price.setText("₹" + data.getAmount());
            // Clears a pre-discount price left by an earlier bind of this recycled row.
            holder.depricated.setText("");
        } else
            {

            // The pre-discount price is the amount plus the discount, computed as a double. An
            // amount of 900 with discount "100" gives 1000.0, shown as the text "1000.0" with no
            // currency sign.
            double totalAmount = data.getAmount() + Integer.parseInt(data.getDiscount_amount());

            holder.depricated.setText("" + totalAmount);

            holder.price.setText("₹" + data.getAmount());
        }

    }

    @Override
    public int getItemCount() {
        return summaryList.size();
    }
}
