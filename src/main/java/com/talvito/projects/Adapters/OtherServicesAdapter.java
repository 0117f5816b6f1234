/*
 * Shows one card per costing package, with its title, grand total, three heading lines and a
 * banner image loaded from the server's mobile_images folder. Tapping either the explore button or
 * the card area opens one of two screens, chosen by the package's service id. The adapter keeps
 * the caller's list reference rather than a copy, so later changes to that list show once the
 * caller notifies the adapter.
 */
package com.talvito.projects.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talvito.projects.OnNewServiceAdded;
import com.talvito.projects.R;
import com.talvito.projects.activity.CarWrappingActivity;
import com.talvito.projects.activity.NanoCoatingActivity;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.CostingPackages;
import com.talvito.projects.ui.CustomButton;
import com.talvito.projects.ui.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OtherServicesAdapter extends RecyclerView.Adapter<OtherServicesAdapter.OtherServicesViewHolder> {

    private List<CostingPackages> costingPackages;
    private Context context;
    private CartHelper helper;
    private SharedPreferences sharedPreferences;

    /**
     * The context inflates rows, builds image URLs from the image_base_url string and starts the
     * detail screens.
     */
    public OtherServicesAdapter(List<CostingPackages> serviceList, Context context, OnNewServiceAdded addService) {
        this.costingPackages = serviceList;
        this.context = context;
    }

    @Override
    public OtherServicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.other_services_item_list, parent, false);
        return new OtherServicesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OtherServicesViewHolder holder, int position) {

        holder.tittle.setText(costingPackages.get(position).getService_title());
        Log.e("image", costingPackages.get(position).getImg());

        holder.price.setText(costingPackages.get(position).getGrand_total());
        // Headings are read by index, so each package needs at least three of them; a shorter list
        // makes get throw IndexOutOfBoundsException during bind.
        holder.header1.setText(costingPackages.get(position).getHeading().get(0));
        holder.header2.setText(costingPackages.get(position).getHeading().get(1));
        holder.header3.setText(costingPackages.get(position).getHeading().get(2));

        // The URL is the base URL, then /mobile_images/, then the package's image name, such as
        // base + "/mobile_images/wrap.png". resize decodes the bitmap to 1080 by 380 pixels before
        // it reaches the view.
        Picasso.get().load(context.getString(R.string.image_base_url) + "/mobile_images/" + costingPackages.get(position).getImg()).resize(1080, 380).into(holder.packageImg);
        holder.packageImg.setFocusable(true);
        holder.explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("error",costingPackages.get(position).getService_id());
                // Service id "8" opens the car wrapping screen, and trimming lets " 8 " match as
                // well; every other id, including "08", opens nano coating.
                if (costingPackages.get(position).getService_id().trim().equals("8")) {
                    openCarWrappingScreen();
                }
                else{
                    openNanoCoatingScreen();
                }
            }
        });
        // The card area repeats the explore button's routing, so both taps on a row reach the same
        // screen.
        holder.openDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (costingPackages.get(position).getService_id().trim().equals("8")) {
                    openCarWrappingScreen();
                }
                else{
                    openNanoCoatingScreen();
                }

            }
        });
    }

    /**
     * Starts the activity from the adapter's context with no extras, so the target screen gets no
     * package data from here.
     */
    private void openNanoCoatingScreen() {
       Intent intent = new Intent(context , NanoCoatingActivity.class);
       context.startActivity(intent);
    }

    private void openCarWrappingScreen() {
      Intent intent = new Intent(context , CarWrappingActivity.class);
      context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return costingPackages.size();
    }

    class OtherServicesViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout openDetail;
        private ImageView packageImg;
        private CustomTextView tittle, header1,header4, header2, header3, price;
        private CustomButton explore;
        private LinearLayout extraHeader,detailLayout;

        public OtherServicesViewHolder(View view) {
            super(view);
            openDetail = view.findViewById(R.id.packageImageViewOtherServices);
            packageImg = view.findViewById(R.id.imgPackageOtherServices);
            tittle = view.findViewById(R.id.packageTittleOtherServices);
            header1 = view.findViewById(R.id.packageHeaderOther1);
            header2 = view.findViewById(R.id.packageHeaderOther2);
            header3 = view.findViewById(R.id.packageHeaderOther3);
            explore = view.findViewById(R.id.packageExplore);
            price = view.findViewById(R.id.packagePriceOther);
        }
    }
}
