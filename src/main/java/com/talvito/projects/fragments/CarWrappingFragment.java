/*
 * Shows the car wrapping package prices for the selected vehicle. onCreateView inflates the layout
 * and calls getCosting. getCosting logs and reads "vehicle_id_for_costing", "level1" and "level2"
 * from preferences, requests costing for package 10 through Retrofit, and on status 1 with data
 * lists the packages with an OtherServicesAdapter. The adapter reports an added service through
 * OnNewServiceAdded, and this fragment forwards that to the OnCartItemUpdated listener taken from
 * the constructor or from the host activity.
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

import com.talvito.projects.Adapters.OtherServicesAdapter;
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

public class CarWrappingFragment extends Fragment implements OnNewServiceAdded {

    public static final String TITLE = "Car Wrapping";
    private Context mContext;
    private RecyclerView packageRecyclerView;
    private List<CostingPackages> packagesCostingList;
    private OtherServicesAdapter otherAdapter;
    private SharedPreferences sharedPreferences;
    /**
     * Sent as the package argument of the costing request.
     */
    private int packageId = 10;
    /**
     * Stays null unless the constructor or onAttach supplies it. onNewServiceAdded calls it
     * without a check, so in that case an added service would throw NullPointerException.
     */
    private OnCartItemUpdated onCartItemUpdated;
    private ProgressBar carWrappingProgress;


    /**
     * This constructor sets the listener; with the no-argument one and newInstance() it is taken
     * from the host activity in onAttach.
     */
    public CarWrappingFragment(OnCartItemUpdated onCartItemUpdated) {
        this.onCartItemUpdated = onCartItemUpdated;
    }

    public CarWrappingFragment() {
    }

    public static CarWrappingFragment newInstance() {
        // Leaves the cart listener unset, so the host activity has to implement OnCartItemUpdated
        // for onAttach to fill it in.
        return new CarWrappingFragment();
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
        View view = inflater.inflate(R.layout.car_wrapping_fragment, container, false);

        // Kept so the asynchronous callback and setRecyclerView can use it after this method
        // returns.
        mContext = getContext();
        packageRecyclerView = view.findViewById(R.id.package_view_car_wrapping);
        carWrappingProgress = view.findViewById(R.id.progress_car_wraping);

        // Runs on every view creation, so returning to the fragment requests the list again.
        getCosting();


        return view;
    }

    private void getCosting() {
        carWrappingProgress.setVisibility(View.VISIBLE);
        sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        Log.e("VehicleId", sharedPreferences.getString("vehicle_id_for_costing", "") + "--"+sharedPreferences.getString("level1","")+"--"+sharedPreferences.getString("level2",""));
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        // With no stored vehicle id no request is sent.
        if (sharedPreferences.getString("vehicle_id_for_costing", "").isEmpty()) {
            return;
        }
        Call<CostData> call = apiInterface.getCosting(sharedPreferences.getString("level1", ""), sharedPreferences.getString("level2", ""),
                Integer.parseInt(sharedPreferences.getString("vehicle_id_for_costing", "")), packageId);
        // Retrofit on Android delivers these callbacks on the main thread, so they can change
        // views directly.
        call.enqueue(new Callback<CostData>() {
            @Override
            public void onResponse(Call<CostData> call, Response<CostData> response) {
                // Hiding the progress bar before checking the outcome removes it for both a
                // successful and an unsuccessful response.
                carWrappingProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Only status 1 counts as success. The server's message is logged only in that
                    // case.
                    if (response.body().getStatus() == 1) {
                    Log.e("wheel",response.body().getMsg());
                        if (response.body().getData() != null) {

                            packagesCostingList = new ArrayList<>();
                            if(packagesCostingList.size()>0)
                            {
                                packagesCostingList.clear();
                            }
                            // The server's list replaces the field, and setRecyclerView shows it.
                            packagesCostingList = response.body().getData().getCosting();
                            Log.e("Sizze", "" + response.body().getData().getCosting().size());
                            setRecyclerView();
                        }
                        else {
                            Log.e("Data", "data is null");
                        }
                    } else {
                        Log.e("Data", "data is null");
                    }

                } else {
                    Log.e("Response", "Not successful");
                }
            }

            @Override
            public void onFailure(Call<CostData> call, Throwable t) {
                Log.e("Failed", t.toString());
                carWrappingProgress.setVisibility(View.GONE);
            }
        });
    }


    private void setRecyclerView() {
        // Each load builds a new OtherServicesAdapter around the latest list. This fragment is
        // passed as the adapter's OnNewServiceAdded listener.
        otherAdapter = new OtherServicesAdapter(packagesCostingList, mContext, this);
        packageRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        packageRecyclerView.setAdapter(otherAdapter);
    }

    @Override
    public void onNewServiceAdded() {
        // Passes the adapter's event up to the cart listener so the host can update its cart.
        onCartItemUpdated.onCartItemUpdated();
    }
}
