/*
 * Loads costing packages for the stored vehicle and shows them in a list. When its view is
 * created, it reads a vehicle id and two level strings from the "gaadizo_pref" preferences and
 * sends a Retrofit request. A success with status 1 and non-null data replaces the package list
 * and binds it to the recycler through a CostingAdapter, which gets this fragment as its
 * OnNewServiceAdded listener. Added-service events from the adapter go on to the cart callback. A
 * network failure, while the fragment is attached, opens a dialog whose button sends the request
 * again.
 */
package com.talvito.projects.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talvito.projects.Adapters.CostingAdapter;
import com.talvito.projects.OnCartItemUpdated;
import com.talvito.projects.OnNewServiceAdded;
import com.talvito.projects.R;
import com.talvito.projects.activity.TransparentProgressDialog;
import com.talvito.projects.models.CostData;
import com.talvito.projects.models.CostingPackages;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceFragment extends Fragment implements OnNewServiceAdded {

    TransparentProgressDialog mProgressDialog;
    private CustomRecyclerView packageRecyclerView;
    /**
     * Replaced whole by the list in a successful response, never appended to.
     */
    private List<CostingPackages> packagesCostingList;
    private CostingAdapter costingAdapter;
    /**
     * Kept as a field so the Retry listener, created before the dialog exists, can dismiss it when
     * clicked.
     */
    private AlertDialog dialog;
    private Context mContext;
    private SharedPreferences sharedPreferences;
    private OnCartItemUpdated onCartItemUpdated;
    private ProgressBar pBar;
    private View InputFragmentView;


    /**
     * The cart callback is set here; with the no-arg constructor and newInstance it is taken from
     * the host activity in onAttach. onNewServiceAdded forwards to it.
     */
    public ServiceFragment(OnCartItemUpdated calledFromActivity) {
        this.onCartItemUpdated = calledFromActivity;
    }
    public ServiceFragment() {
    }
    public static ServiceFragment newInstance() {
        return new ServiceFragment();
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

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        InputFragmentView = inflater.inflate(R.layout.service_fragment, container, false);
        Log.e("TabSelected",  "ServiceFragment");
        pBar = InputFragmentView.findViewById(R.id.ser_progress_bar);
        packageRecyclerView = InputFragmentView.findViewById(R.id.package_view);
        // getCosting opens preferences through mContext, so it must run after this assignment,
        // once the fragment is attached.
        mContext = getContext();

        packagesCostingList = new ArrayList<>();
        if (packagesCostingList.size() > 0){
            packagesCostingList.clear();
        }

        // The request is sent on every view creation, so each time the view is rebuilt the
        // packages are fetched again.
        getCosting();

        return InputFragmentView;
    }

   private void getCosting(){
        pBar.setVisibility(View.VISIBLE);
       sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        Log.e("VehicleId", sharedPreferences.getString("vehicle_id_for_costing",""));
       ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
       String vehicleID = sharedPreferences.getString("vehicle_id_for_costing","");
       // With no stored vehicle id no request is sent.
       if (vehicleID.isEmpty()) {
           return;
       }
       // Throws NumberFormatException when the stored id is not numeric.
       int vehicleId = Integer.parseInt(vehicleID);
       Log.e("ApiData",  vehicleID + vehicleId);
       // Both level strings are sent as stored, empty when absent, followed by the parsed id and a
       // constant 1.
       Call<CostData> getCosting = apiInterface.getCosting(sharedPreferences.getString("level1",""),
               sharedPreferences.getString("level2","") , vehicleId, 1);
       // enqueue returns at once; Retrofit on Android delivers these callbacks on the main thread,
       // so they change views directly.
       getCosting.enqueue(new Callback<CostData>() {
            @Override
            public void onResponse(@NonNull Call<CostData> call, @NonNull Response<CostData> response) {

                // Each server reply hides the bar. For example, status 1 with null data hides it,
                // logs, and leaves the current list and adapter as they were.
                if (response.isSuccessful()){
                    if (response.body().getStatus() == 1){
                        pBar.setVisibility(View.GONE);
                        if (response.body().getData() != null){
                            // Only this branch calls setRecyclerView, so the list appears only
                            // after a status-1 reply that carries data.
                            packagesCostingList = response.body().getData().getCosting();
                            setRecyclerView();
                        }else {
                            Log.e("Data",  "data is null");
                        }
                    } else {
                        pBar.setVisibility(View.GONE);
                        Log.e("statusCode",  "status is 0");
                    }

                }else{
                    Log.e("Response",  "Not successful");

                    pBar.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(@NonNull Call<CostData> call, @NonNull Throwable t) {
                pBar.setVisibility(View.GONE);
                // The dialog needs the host activity, so it is shown only while the fragment is
                // attached.
                if (isAdded()) {
                    showRetryDialog();
                }
                // vehicleId is captured by the anonymous callback, which is allowed because it is
                // never reassigned.
                Log.e("Failed",  t.toString() + " vehicleId " + " " + vehicleId);
                t.printStackTrace();
            }
        });


    }

    private void showRetryDialog() {
            // Only one button is left visible, so Retry is the sole choice.
            View view = getActivity().getLayoutInflater().inflate(R.layout.dailog_background, null);
            TextView txt = view.findViewById(R.id.messageTxt);
            Button okBtn = view.findViewById(R.id.okBtn);
            Button noBtn = view.findViewById(R.id.cancelBtn);
            noBtn.setVisibility(View.GONE);

        txt.setText("Some Went Wrong With Server. Please Retry");
        okBtn.setText("Retry");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(view);

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialog was assigned in this method before show, so it is set by the time a
                    // click arrives.
                    dialog.dismiss();
                    getCosting();
                }
            });

            // Back presses and outside touches do not close it. Retry sends a new request, and if
            // that fails too, a new dialog opens.
            builder.setCancelable(false);
            dialog = builder.create();
            // Set on the window before show so the animation applies when the dialog opens.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.show();
        }

    private void hideLoadingDialod() {
            // The Handler is bound to the calling thread's looper; the hide runs 4000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.hide();
                }
            }, 4000);
    }


    private void setRecyclerView() {

        // A new adapter is built each time, taking this fragment as the listener that receives its
        // added-service events.
        costingAdapter = new CostingAdapter(packagesCostingList, mContext, this);
        packageRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        packageRecyclerView.setAdapter(costingAdapter);
        // The list then takes no part in nested scrolling with an enclosing scrolling parent.
        packageRecyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    public void onNewServiceAdded() {
        // Passes no data; the callback receiver decides how to refresh the cart.
        onCartItemUpdated.onCartItemUpdated();
    }
}
