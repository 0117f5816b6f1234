/*
 * Shows the server's wheel-care costing packages for the vehicle saved in shared preferences, and
 * passes "service added" events from that list on to a cart listener. onCreateView inflates the
 * layout, finds the list and the progress bar, and runs getCosting. getCosting reads level1,
 * level2 and the vehicle id from private preferences and enqueues a Retrofit call. Its callback
 * hides the progress bar and, on a successful response with status 1, builds a CostingAdapter over
 * the returned packages. The adapter is given this fragment as its OnNewServiceAdded, so an added
 * service reaches onNewServiceAdded, which calls the OnCartItemUpdated listener.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class WheelCareFragment extends Fragment implements OnNewServiceAdded {
    private int packageId;
    private RecyclerView packageRecyclerView;
    /**
     * Replaced by the list from each accepted response and handed to the adapter by
     * setRecyclerView; it is null until the first response that carries data.
     */
    private List<CostingPackages> packagesCostingList;
    private CostingAdapter costingAdapter;
    private Context mContext;
    public static final String TITLE = "Wheel Care";
    private ProgressBar wheelCareProgress;
    private SharedPreferences sharedPreferences;
    /**
     * Set by the one-argument constructor or by onAttach from the host activity. onNewServiceAdded
     * dereferences it unchecked, so one of the two must have supplied it before a row reports an
     * added service.
     */
    private OnCartItemUpdated onCartItemUpdated;

    public WheelCareFragment(){
        packageId = 5;
    }
    /**
     * The listener is set here. A fragment made through the no-arg constructor or newInstance
     * takes it from the host activity in onAttach.
     */
    public WheelCareFragment(OnCartItemUpdated onCartItemUpdated){
        packageId = 5;
        this.onCartItemUpdated = onCartItemUpdated;
    }
    public static WheelCareFragment newInstance() {
        return new WheelCareFragment();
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wheel_care_fragment, container, false);
        // Assigned before getCosting runs, because getCosting opens the preferences through it and
        // setRecyclerView builds the layout manager and adapter with it.
        mContext = getContext();
        packageRecyclerView = view.findViewById(R.id.package_view_wheel_care);
        wheelCareProgress = view.findViewById(R.id.progress_wheel_care);
        getCosting();
        wheelCareProgress = view.findViewById(R.id.progress_wheel_care);
        getCosting();
        Log.e("wheel", "called");
        return view;
    }
    /**
     * Nothing is requested while no vehicle id is stored. A stored id must be a decimal integer
     * string, because parseInt throws NumberFormatException on a non-numeric value. level1 and
     * level2 are sent as stored.
     */
    private void getCosting(){
        Log.e("wheel", "called");
        wheelCareProgress.setVisibility(View.VISIBLE);
        sharedPreferences =  mContext.getSharedPreferences ( "gaadizo_pref",Context.MODE_PRIVATE );
        Log.e("VehicleId",sharedPreferences.getString ( "vehicle_id_for_costing","" ));
        ApiInterface ai = RetroClient.getClient().create(ApiInterface.class );
        // With no stored vehicle id no request is sent.
        if (sharedPreferences.getString("vehicle_id_for_costing", "").isEmpty()) {
            return;
        }
        int vehicleId = Integer.parseInt ( sharedPreferences.getString ( "vehicle_id_for_costing","" ));
        Call<CostData> call = ai.getCosting( sharedPreferences.getString ( "level1","" ),
                sharedPreferences.getString ( "level2","" ), vehicleId, 4 );
        // The call runs asynchronously; Retrofit on Android delivers these callbacks on the main
        // thread, so they can change the views directly.
        call.enqueue(new Callback<CostData>() {
            @Override
            public void onResponse(Call<CostData> call, Response<CostData> response) {
                // Hidden for every HTTP response, successful or not, before the body is examined.
                wheelCareProgress.setVisibility(View.GONE);
                if(response.isSuccessful()){
                    // Only status 1 leads to a list; any other status is logged and the list on
                    // screen stays as it was.
                    if(response.body().getStatus() == 1){
                        Log.e("wheel", response.body().getMsg());
                        if(response.body().getData() != null){
                            packagesCostingList = new ArrayList<CostingPackages>();
                            if(packagesCostingList.size() > 0 ) packagesCostingList.clear();
                            // The response's own list replaces the field, so the adapter built
                            // next works on the list from this response.
                            packagesCostingList = response.body().getData().getCosting ();
                            Log.e("Sizze",""+response.body().getData().getCosting ().size ());
                            setRecyclerView();
                        }else{
                            Log.e("Data", "data is null");
                            // With no data, the adapter is rebuilt over whatever list the field
                            // still holds from an earlier response.
                            setRecyclerView();
                        }
                    } else{
                        Log.e("Data", "data is null");
                    }
                }else{
                    Log.e("Response", "Not successful");
                }
            }

            @Override
            public void onFailure(Call<CostData> call, Throwable t) {
                Log.e("Failed", t.toString());
                wheelCareProgress.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Builds a new adapter and layout manager on each call rather than updating the old adapter,
     * and passes this fragment as the adapter's OnNewServiceAdded.
     */
    private void setRecyclerView(){
        costingAdapter = new CostingAdapter(packagesCostingList, mContext, this);
        packageRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        packageRecyclerView.setAdapter(costingAdapter);
    }

    @Override
    public void onNewServiceAdded() {
        // Forwards the event unchanged, so the cart listener, not this fragment, reacts to the
        // added service.
        onCartItemUpdated.onCartItemUpdated ();
    }
}
