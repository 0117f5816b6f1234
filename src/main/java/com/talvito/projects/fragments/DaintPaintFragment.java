/*
 * Requests costing packages from getCostingDentPaint for the stored vehicle, lists them, and
 * passes each service the list adds on to a cart callback. onCreateView finds the views and calls
 * getCosting. getCosting reads the vehicle id and two header values from the "gaadizo_pref"
 * preferences and sends an asynchronous request. A status-1 response with data fills
 * packagesDentPaintCostingList, and setAdapter binds that list to the RecyclerView. The adapter
 * gets this fragment as its OnNewServiceAdded listener, and onNewServiceAdded forwards to
 * onCartItemUpdated, which comes from the constructor or, failing that, from the host activity in
 * onAttach.
 */
package com.talvito.projects.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvito.projects.Adapters.CostingAdapter;
import com.talvito.projects.Adapters.DentPaintAdapter;
import com.talvito.projects.OnCartItemUpdated;
import com.talvito.projects.OnNewServiceAdded;
import com.talvito.projects.R;
import com.talvito.projects.models.CostDataDentPaint;
import com.talvito.projects.models.CostingPackagesDentPaint;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DaintPaintFragment extends Fragment implements OnNewServiceAdded {
    /**
     * Sent as the last argument of every costing request made by getCosting.
     */
    private int packageId = 6;
    private RecyclerView dentPaintRecyclerView;
    private Context mContext;
    private ProgressBar dentPaintProgressBar;
    private CostingAdapter costingAdapter;
    private List<CostingPackagesDentPaint> packagesDentPaintCostingList;
    private SharedPreferences sharedPreferences;
    String vehicle = "";
    /**
     * Receives cart updates; it stays null when the fragment is built through the no-argument
     * constructor, until onAttach finds a host that implements OnCartItemUpdated.
     */
    private OnCartItemUpdated onCartItemUpdated;

    public DaintPaintFragment() {
    }

    /**
     * Takes the cart callback directly, so onAttach leaves it unchanged.
     */
    public DaintPaintFragment(OnCartItemUpdated onCartItemUpdated) {
        this.onCartItemUpdated = onCartItemUpdated;
    }

    public static DaintPaintFragment newInstance() {
        return new DaintPaintFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates through the no-argument constructor takes its cart
        // callback from the host activity.
        if (onCartItemUpdated == null && context instanceof OnCartItemUpdated) {
            onCartItemUpdated = (OnCartItemUpdated) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.daint_paint_fragment, container, false);
        // mContext must be set before getCosting runs, because getCosting reads preferences
        // through it.
        mContext = getContext();
        dentPaintRecyclerView = view.findViewById(R.id.package_view_daint_paint);
        dentPaintProgressBar = view.findViewById(R.id.progress_daint_paint);
        getCosting();
        return view;
    }

    private void getCosting() {
        dentPaintProgressBar.setVisibility(View.VISIBLE);
        sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        // An absent key yields the empty string, which the check below treats as no vehicle.
        vehicle = sharedPreferences.getString("vehicle_id_for_costing", "");
        // With no stored vehicle id no request is sent.
        if (vehicle.isEmpty()) {
            return;
        }
        // The stored id must be a decimal integer string for Integer.parseInt; the two header
        // values default to empty strings when unset.
        Call<CostDataDentPaint> call = apiInterface.getCostingDentPaint(sharedPreferences.getString("level1", ""), sharedPreferences.getString("level2", ""), Integer.parseInt(vehicle), packageId);
        call.enqueue(new Callback<CostDataDentPaint>() {
            @Override
            public void onResponse(Call<CostDataDentPaint> call, Response<CostDataDentPaint> response) {
                // Runs for every HTTP response, so the progress bar is hidden before any status
                // check.
                dentPaintProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Only status 1 counts as success; any other value is logged under the
                    // statusCode tag.
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null) {
                            Log.e("Sizze", response.body().getData().getCosting().size() + "");
                            packagesDentPaintCostingList = response.body().getData().getCosting();
                            // The costing list must be assigned before setAdapter, which reads it.
                            setAdapter();
                        } else {
                            Log.e("Data", "data is null");
                        }

                    } else {
                        Log.e("statusCode", "status is 0");

                    }
                } else {
                    Log.e("Response", "Not successful");
                }
            }

            @Override
            public void onFailure(Call<CostDataDentPaint> call, Throwable t) {
                Log.e("Failed", t.toString());
                dentPaintProgressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Each call builds a new adapter over the current list and replaces any earlier one, along
     * with a fresh vertical LinearLayoutManager.
     */
    private void setAdapter() {
        DentPaintAdapter costingAdapter = new DentPaintAdapter(packagesDentPaintCostingList, mContext, this);
        dentPaintRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        dentPaintRecyclerView.setAdapter(costingAdapter);
    }

    /**
     * Called by DentPaintAdapter, which received this fragment as its listener; onCartItemUpdated
     * must be non-null by then, set either by the constructor or by onAttach.
     */
    @Override
    public void onNewServiceAdded() {
        onCartItemUpdated.onCartItemUpdated();
    }
}
