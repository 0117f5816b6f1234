/*
 * Shows one live-feed section's images in a row. Each image URL is built from the base URL string
 * and the file path. A tap on an image saves its path in shared preferences and opens
 * ShowImageActivity with the same path as an extra.
 */
package com.talvito.projects.Adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvito.projects.R;
import com.talvito.projects.activity.ShowImageActivity;
import com.talvito.projects.models.LiveFeedInnerResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LivefeedInnerAdapter extends RecyclerView.Adapter<LivefeedInnerAdapter.MyViewHolder> {
    private List<LiveFeedInnerResponse> liveFeedResponseList;
    private Context context;
    private RelativeLayout openImageLay;
    private SharedPreferences sharedPreferences;
    private AlertDialog dialog;
    private ImageView mainImage;
    private LayoutInflater inflater;
    private View itemView;

    /**
     * liveFeedResponseList must not be null, since its size is read and logged here.
     */
    public LivefeedInnerAdapter(Context context, List<LiveFeedInnerResponse> liveFeedResponseList) {
        this.liveFeedResponseList = liveFeedResponseList;
        this.context = context;
        // The preferences are fetched once and reused by every click listener.
        sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        Log.e("aDAPTER", "Called" + this.liveFeedResponseList.size());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_feed_inner_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Taken from the list at bind time; the click listener reads the list again by the
        // captured position.
        final LiveFeedInnerResponse liveFeedResponse = liveFeedResponseList.get(position);

        Picasso.get().load(context.getString(R.string.image_base_url) + liveFeedResponse.getFile_path()).into(holder.imageView);

        Glide.with(context).load(context.getString(R.string.image_base_url) + "/" + liveFeedResponse.getFile_path()).into(holder.imageView);
        Log.e("livefeed", "http://app.carcare.example:8002/" + liveFeedResponse.getFile_path());

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The path is saved synchronously before the activity starts.
                editor.putString("selected_image_path", liveFeedResponseList.get(position).getFile_path());
                editor.commit();
                Intent intent = new Intent(context, ShowImageActivity.class);
                intent.putExtra("imagePath", liveFeedResponseList.get(position).getFile_path());
                // The new-task flag lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return liveFeedResponseList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private RecyclerView recyclerView;
        private ImageView close;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Only the image view is looked up from the row layout.
            imageView = itemView.findViewById(R.id.live_feed_image_view);
        }
    }
}
