package com.talvito.projects.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvito.projects.R;
import com.talvito.projects.activity.ModelSearchScreen;
import com.talvito.projects.models.Brand;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Brand list with a text filter. worldpopulationlist is the shown list, and arraylist is an
 * unfiltered copy made at construction. Because the caller's list reference is kept, filter clears
 * and refills that same list.
 */
public class ListViewAdapter extends BaseAdapter {

    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    private List<Brand> worldpopulationlist = null;
    private ArrayList<Brand> arraylist;
    private int intentFrom;

    public ListViewAdapter(Context context,
                           List<Brand> worldpopulationlist, int intentFrom) {
        mContext = context;
        this.worldpopulationlist = worldpopulationlist;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<Brand>();
        this.arraylist.addAll(worldpopulationlist);
        this.intentFrom = intentFrom;
    }

    public class ViewHolder {
        TextView titleTxt;

    }

    @Override
    public int getCount() {
        return worldpopulationlist.size();
    }

    @Override
    public Brand getItem(int position) {
        return worldpopulationlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        View view1;
        if (view == null) {
            holder = new ViewHolder();
            view1 = inflater.inflate(R.layout.search_item, null);
            holder.titleTxt = view1.findViewById(R.id.titleTxt);
            if (position % 2 == 0) {
                view1.setBackgroundResource(R.drawable.listview_backgound_dark);
            } else {
                view1.setBackgroundColor(Color.WHITE);
            }
            view1.setTag(holder);

        } else {
            view1 = view;
            holder = (ViewHolder) view1.getTag();
        }

        // An empty manufacturer name shows "No Result Found" in place of a name.
        if (worldpopulationlist.get(position).getManufacturerName().isEmpty()) {
            holder.titleTxt.setText("No Result Found");
        } else {
            holder.titleTxt.setText(worldpopulationlist.get(position).getManufacturerName());
        }

        // Listen for ListView Item Click
        view1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.e("Test", "clicked");
                // Saves the chosen brand id and name with a synchronous commit before the model
                // screen starts.
                SharedPreferences sharedPreferences_ = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences_.edit();
                editor.putString("selected_brand_id", worldpopulationlist.get(position).getId());
                editor.putString("selected_brand_name", worldpopulationlist.get(position).getManufacturerName());
                editor.commit();
                // Open the model search for the selected brand
                Intent intent = new Intent(mContext, ModelSearchScreen.class);
                // Pass the brand's models
                intent.putExtra("brand",
                        (worldpopulationlist.get(position).getModels()));
                intent.putExtra("intentFrom", intentFrom);
                mContext.startActivity(intent);
                // With intentFrom 2 the host is finished, so mContext must then be an Activity or
                // the cast fails.
                if (intentFrom == 2) {
                    ((Activity) mContext).finish();
                }

            }
        });

        return view1;
    }

    // Filters the brands by manufacturer name
    public void filter(String charText) {
        // The match is a case-insensitive substring test in the default locale, so "to" matches
        // names containing "To" or "to". Empty text restores every brand.
        charText = charText.toLowerCase(Locale.getDefault());
        worldpopulationlist.clear();
        if (charText.length() == 0) {
            worldpopulationlist.addAll(arraylist);

        } else {
            for (Brand wp : arraylist) {
                if (wp.getManufacturerName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    worldpopulationlist.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

}
