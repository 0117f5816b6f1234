/*
 * Lists brand names, marked by alternating backgrounds, and narrows the list as the user types.
 * Tapping a row saves the brand's id and name in shared preferences and opens the model search
 * with that brand's models. filter rebuilds the shown list from the full copy and refreshes the
 * view; getView binds from the shown list.
 */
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
 * Brand list with a text filter. brandList is the shown list, and allBrands is an
 * unfiltered copy made at construction. Because the caller's list reference is kept, filter clears
 * and refills that same list.
 */
public class ListViewAdapter extends BaseAdapter {

    // Declare Variables
    Context mContext;
    /**
     * Built once in the constructor from mContext and used for every new row.
     */
    LayoutInflater inflater;
    private List<Brand> brandList = null;
    private ArrayList<Brand> allBrands;
    /**
     * Passed on to ModelSearchScreen. The value 2 also closes the current screen after the launch,
     * which needs mContext to be an Activity.
     */
    private int intentFrom;

    public ListViewAdapter(Context context,
                           List<Brand> brandList, int intentFrom) {
        mContext = context;
        this.brandList = brandList;
        inflater = LayoutInflater.from(mContext);
        this.allBrands = new ArrayList<Brand>();
        // The full copy is taken once, so brands added to the caller's list later are not in
        // allBrands and are lost on the next filter.
        this.allBrands.addAll(brandList);
        this.intentFrom = intentFrom;
    }

    public class ViewHolder {
        TextView titleTxt;

    }

    @Override
    public int getCount() {
        return brandList.size();
    }

    @Override
    public Brand getItem(int position) {
        return brandList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position in the current, possibly filtered, list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.search_item, null);
            holder.titleTxt = view.findViewById(R.id.titleTxt);
            // The background is set only when a row is first inflated, so a reused view keeps the
            // shade of the position it was made for.
            if (position % 2 == 0) {
                view.setBackgroundResource(R.drawable.listview_backgound_dark);
            } else {
                view.setBackgroundColor(Color.WHITE);
            }
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // A brand with an empty manufacturer name shows the "No Result Found" text instead.
        if (brandList.get(position).getManufacturerName().isEmpty()) {
            holder.titleTxt.setText("No Result Found");
        } else {
            holder.titleTxt.setText(brandList.get(position).getManufacturerName());
        }

        // Listen for ListView Item Click
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("Test", "clicked");
                // commit writes the choice synchronously, so the preference is saved before the
                // next screen starts.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("selected_brand_id", brandList.get(position).getId());
                editor.putString("selected_brand_name", brandList.get(position).getManufacturerName());
                editor.commit();
                // Open the model search for the selected brand
                Intent intent = new Intent(mContext, ModelSearchScreen.class);
                // Pass the brand's models
                intent.putExtra("brand",
                        (brandList.get(position).getModels()));
                intent.putExtra("intentFrom", intentFrom);
                mContext.startActivity(intent);
                // Only this value finishes the current screen; any other value leaves it on the
                // back stack.
                if (intentFrom == 2) {
                    ((Activity) mContext).finish();
                }

            }
        });

        return view;
    }

    // Filters the brands by manufacturer name
    public void filter(String charText) {
        // Both the query and the names are lowercased in the default locale, so a substring match
        // ignores case; for example "hon" matches "Honda".
        charText = charText.toLowerCase(Locale.getDefault());
        brandList.clear();
        // An empty query restores every brand.
        if (charText.length() == 0) {
            brandList.addAll(allBrands);

        } else {
            for (Brand brand : allBrands) {
                if (brand.getManufacturerName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    brandList.add(brand);
                }
            }
        }
        notifyDataSetChanged();
    }

}
