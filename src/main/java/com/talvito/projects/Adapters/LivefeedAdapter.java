/*
 * Shows live-feed sections as a vertical list, each row holding a section name and its own
 * horizontal list of images through LivefeedInnerAdapter. The row count comes from feedData, while
 * each row is bound from liveFeedResponseList. Both lists must therefore be the same length, or
 * binding reads past the end of the shorter one.
 */
package com.talvito.projects.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.talvito.projects.R;
import com.talvito.projects.models.GetLiveFeedData;
import com.talvito.projects.models.LiveFeedResponse;
import com.talvito.projects.ui.CustomTextView;

import java.util.List;

public class LivefeedAdapter extends RecyclerView.Adapter<LivefeedAdapter.MyViewHolder>
{
    private List<LiveFeedResponse> liveFeedResponseList;
    private Context context;
    /**
     * Read only for the row count.
     */
    private GetLiveFeedData feedData;

    public LivefeedAdapter(Context context, GetLiveFeedData feedData, List<LiveFeedResponse> liveFeedResponseList) {
        this.liveFeedResponseList = liveFeedResponseList;
        this.context = context;
        this.feedData = feedData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_feed_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        LiveFeedResponse liveFeedResponse = liveFeedResponseList.get(position);

        holder.desTv.setText(liveFeedResponseList.get(position).getName());

        // Each bind builds a new inner adapter and layout manager for the section's image list, so
        // a recycled row never keeps an older section's images.
        holder.adapter = new LivefeedInnerAdapter(context, liveFeedResponse.getList());
        // The horizontal layout manager gets the application context from the Facebook SDK rather
        // than the adapter's context.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(FacebookSdk.getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));
        holder.recyclerView.setAdapter(holder.adapter);
    }

    @Override
    public int getItemCount() {
        Log.e("aDAPTER", "" + feedData.getData().size());
        // The count comes from feedData, not from the list used for binding.
        return feedData.getData().size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private CustomTextView desTv;
        private RecyclerView recyclerView;
        private LivefeedInnerAdapter adapter;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            desTv = itemView.findViewById(R.id.desTv);
            recyclerView = itemView.findViewById(R.id.liveFeedAdapterRecycler);
        }
    }
}
