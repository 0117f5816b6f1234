/*
 * Shows the AC service package prices for the selected vehicle. onCreateView inflates the layout
 * and calls getCosting. getCosting reads "level1", "level2" and "vehicle_id_for_costing" from
 * preferences, requests the costing through Retrofit, and on status 1 with data hands the packages
 * to a CostingAdapter. The adapter reports an added service through OnNewServiceAdded, and this
 * fragment forwards that to its OnCartItemUpdated listener, which comes from the constructor or
 * from the host activity in onAttach.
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
import com.talvito.projects.OnCartItemUpdated;
import com.talvito.projects.OnNewServiceAdded;
import com.talvito.projects.R;
import com.talvito.projects.models.CostData;
import com.talvito.projects.models.CostingPackages;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcServiceFragment extends Fragment implements OnNewServiceAdded {

    public static final String TITLE = "AcService";
    private RecyclerView packageRecyclerView;
    private CostingAdapter costingAdapter;
    private List<CostingPackages> packagesCostingList;
    private Context mContext;
    private int packageId = 4;

    private SharedPreferences sharedPreferences;
    /**
     * Stays null unless the constructor or onAttach supplies it. onNewServiceAdded calls it
     * without a check, so in that case an added service would throw NullPointerException.
     */
    private OnCartItemUpdated onCartItemUpdated;
    private ProgressBar acServiceProgressBar;


    /**
     * This constructor sets the listener; with the no-argument one it is taken from the host
     * activity in onAttach.
     */
    public AcServiceFragment(OnCartItemUpdated onCartItemUpdated) {
        this.onCartItemUpdated = onCartItemUpdated;
    }

    public AcServiceFragment() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.ac_service_fragment, container, false);

        // Kept so the asynchronous callback and setRecyclerView can reach preferences and build
        // the adapter after this method returns.
        mContext = getContext();

        packageRecyclerView = view.findViewById(R.id.package_view_ac_service);
        acServiceProgressBar = view.findViewById(R.id.ac_service_list_progress_bar);

        // Runs each time the view is created, so coming back to this fragment reloads the list
        // from the server.
        getCosting();

        return view;
    }

    private void getCosting() {
        acServiceProgressBar.setVisibility(View.VISIBLE);
        sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        Log.e("VehicleId", sharedPreferences.getString("vehicle_id_for_costing",""));
        // With no stored vehicle id no request is sent.
        if (sharedPreferences.getString("vehicle_id_for_costing", "").isEmpty()) {
            return;
        }
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        Call<CostData> call = apiInterface.getCosting(sharedPreferences.getString("level1", ""), sharedPreferences.getString("level2", ""),
                Integer.parseInt(sharedPreferences.getString("vehicle_id_for_costing","")), 5);
        // enqueue sends the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, so they can change views directly.
        call.enqueue(new Callback<CostData>() {
            @Override
            public void onResponse(Call<CostData> call, Response<CostData> response) {
                // Hiding the progress bar before checking the outcome removes it for both a
                // successful and an unsuccessful response.
                acServiceProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Only status 1 counts as success; any other value is logged and the list
                    // stays as it was.
                    if (response.body().getStatus() == 1) {

                        if (response.body().getData() != null) {
                            Log.e("Sizze","" + response.body().getData().getCosting().size());
                            packagesCostingList = new ArrayList<>();
                            if(packagesCostingList.size()>0)
                            {
                                packagesCostingList.clear();
                            }
                            // The server's list replaces the field, and setRecyclerView builds a
                            // fresh adapter around it.
                            packagesCostingList = response.body().getData().getCosting();
                            setRecyclerView();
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
            public void onFailure(Call<CostData> call, Throwable t) {
                Log.e("Failed", t.toString());
                acServiceProgressBar.setVisibility(View.GONE);
            }
        });
    }


    private void setRecyclerView() {
        // A new adapter and layout manager are made for each load. This fragment is passed as the
        // adapter's OnNewServiceAdded listener.
        CostingAdapter adapter = new CostingAdapter(packagesCostingList, mContext, this);
        packageRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        packageRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onNewServiceAdded() {
        // Passes the adapter's event up to the cart listener so the host can update its cart.
        onCartItemUpdated.onCartItemUpdated();
    }
}
