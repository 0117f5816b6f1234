/*
 * Lists the items of a package, one row per detail, each with its name, its action text and a
 * small icon fetched from the server's mobile_images folder. Even rows get a dark background. A
 * null list is treated as empty and shows no rows.
 */
package com.talvito.projects.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talvito.projects.R;
import com.talvito.projects.models.PackageDetail;
import com.talvito.projects.ui.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PackageDetailAdapter extends RecyclerView.Adapter<PackageDetailAdapter.DetailsViewHolder> {

    private List<PackageDetail> detailPackages;
    private Context context;

    public PackageDetailAdapter(List<PackageDetail> detailPackages, Context context) {
        this.detailPackages = detailPackages;
        this.context = context;
    }

    @Override
    public DetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.package_detail_item_list, parent, false);
        return new DetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailsViewHolder holder, int position) {

        holder.tittle.setText(detailPackages.get(position).getService_name());
        holder.action.setText(detailPackages.get(position).getService_action());
        // centerCrop with resize(40, 40) scales the image to cover a 40 by 40 square and crops the
        // overflow, so the icon keeps its aspect ratio.
        Picasso.get().load(context.getString(R.string.image_base_url) + "/mobile_images/" + detailPackages.get(position).getImg())
                .centerCrop().resize(40, 40).into(holder.packageIcon);

        // Positions 0, 2, 4 and so on get the dark drawable; nothing here sets a background for
        // odd positions.
        if(position%2==0){
            holder.background.setBackgroundResource(R.drawable.listview_backgound_dark);
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called and never reads
        // from it.
        if (detailPackages == null) {
            return 0;
        } else {
            return detailPackages.size();
        }
    }

    class DetailsViewHolder extends RecyclerView.ViewHolder {

        ImageView packageIcon;
        CustomTextView tittle,action;
        LinearLayout background;

        public DetailsViewHolder(View view) {
            super(view);
            packageIcon = view.findViewById(R.id.iconViewDetailPackage);
            tittle = view.findViewById(R.id.titleDetailPackage);
            action = view.findViewById(R.id.actionPackageDetail);
            background=view.findViewById(R.id.background);
        }
    }
}
