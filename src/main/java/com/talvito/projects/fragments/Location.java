/*
 * Shows a map and places one titled marker for each station the server returns that has
 * coordinates. onCreateView asks the child SupportMapFragment for its map asynchronously and opens
 * the "gaadizo_pref" preferences. onMapReady stores the map and starts getStationListFromServer,
 * which sends the two stored header values. On a status-1 reply with data, it walks the station
 * list and calls addMarker for each station that has both coordinates. The request reads
 * sharedpreferences, and its callback draws on mMap, so both must already be assigned.
 */
package com.talvito.projects.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvito.projects.R;
import com.talvito.projects.models.AllStationData;
import com.talvito.projects.models.AllStationList;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Location extends Fragment implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs; addMarker depends on it.
     */
    private GoogleMap mMap;
    private Context mContext;
    private SharedPreferences sharedpreferences;
    /**
     * Holds the last station list received; it is filled and read inside the response callback.
     */
    private List<AllStationData> stationData;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_location, container, false);
        initializeMap();
        mContext = getContext();
        sharedpreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        return view;
    }

    //Initialize Map from xml to code
    private void initializeMap() {
        // Only asks for the map while no GoogleMap is stored yet.
        if (mMap == null) {
            // The map fragment is looked up in the child fragment manager because it sits inside
            // this fragment's own layout under the id map.
            SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map);
            supportMapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        getStationListFromServer();
    }

    private void addMarker(String name, double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        mMap.addMarker(new MarkerOptions().position(latLng).title(name));
        // The camera moves to every new marker, so after a list with three valid stations it rests
        // on the third.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    private void getStationListFromServer() {
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        Call<AllStationList> call = apiInterface.getAllStationList(sharedpreferences.getString("level1", ""), sharedpreferences.getString("level2", ""));
        call.enqueue(new Callback<AllStationList>() {
            @Override
            public void onResponse(Call<AllStationList> call, Response<AllStationList> response) {
                Log.e("lat", "called1");
                // A response without a parsed body, such as an HTTP error, stops here before the
                // status and message are read.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getStatus() == 1) {
                    Log.e("lat", "called-method2");
                    if (response.body().getData() != null) {
                        stationData = response.body().getData();
                        for (int i = 0; stationData.size() > i; i++) {
                            // A station is skipped unless both latitude and longitude are non-null
                            // and non-empty; Double.parseDouble then turns each text value into
                            // degrees.
                            if (stationData.get(i).getLatitude() != null && !String.valueOf(stationData.get(i).getLatitude()).isEmpty()) {
                                if (stationData.get(i).getLongitude() != null && !String.valueOf(stationData.get(i).getLongitude()).isEmpty()) {
                                    Log.e("lat", stationData.get(i).getShop_name() + "--" + stationData.get(i).getLatitude() + "--" + stationData.get(i).getLongitude());
                                    addMarker(stationData.get(i).getShop_name(), Double.parseDouble(stationData.get(i).getLatitude()), Double.parseDouble(stationData.get(i).getLongitude()));
                                }
                            }
                        }

                    }
                }
                // Logged for any parsed body, whatever its status.
                Log.e("lat", response.body().getMsg());
            }

            @Override
            public void onFailure(Call<AllStationList> call, Throwable t) {
                Log.e("Failed", t.toString());
            }

        });

    }
}
