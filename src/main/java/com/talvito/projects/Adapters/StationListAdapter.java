/*
 * Shows service stations, each with its name, address, a picture and a driving distance. Binding a
 * row first shows the distance the station already carries. It also posts a request to the
 * directions URL on the shared Volley queue, to replace that value with the route distance from
 * the user's saved location. Tapping a row stores the chosen station in the gaadizo_pref
 * preferences and opens the date and time screen with the booking values given at construction.
 */
package com.talvito.projects.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talvito.projects.R;
import com.talvito.projects.activity.DateTimeActivity;
import com.talvito.projects.models.StationListResponse;
import com.talvito.projects.ui.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationListAdapter extends RecyclerView.Adapter<StationListAdapter.MyViewHolder> {
    private List<StationListResponse> stationListResponseList;
    private List<String> distanceList, offDaysList;
    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * distance holds the text of the latest directions reply from any row, so it is shared by all
     * rows rather than kept per station.
     */
    private String status_from,distance;
    private double dist;
    private String totalPrice, idFromOffer;
    private boolean redeemedStatus;
    private String redeemedAmt;
    private Integer usedPoints = 0;
    private RequestQueue requestQueue;

    /**
     * The price, offer id, redemption flag, redeemed amount and used points pass unchanged to the
     * next screen on tap. The rows' distance requests share one request queue.
     */
    public StationListAdapter(Context context, List<StationListResponse> stationListResponseList,
                              List<String> distanceList, String totalPrice, String idFromOffer,
                              boolean redeemedStatus, String redeemedAmt, Integer usedPoints)  {
        Log.e("aDAPTER", "Called");
        this.stationListResponseList = stationListResponseList;
        this.context = context;
        this.distanceList = distanceList;
        this.totalPrice = totalPrice;
        // These preferences are read at bind time for the user's coordinates and written when a
        // row is tapped.
        this.sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        this.status_from = status_from;
        this.idFromOffer = idFromOffer;
        this.redeemedStatus = redeemedStatus;
        this.redeemedAmt = redeemedAmt;
        this.usedPoints = usedPoints;
        // newRequestQueue starts its own cache and network threads; creating it once here means
        // the rows do not each get a separate queue.
        this.requestQueue = Volley.newRequestQueue(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView stationName, stationAddress, stationDistance;
        public LinearLayout cardView;
        private ImageView mapView;

        public MyViewHolder(View view) {
            super(view);
            mapView = view.findViewById(R.id.mapImage);
            stationName = view.findViewById(R.id.stationName);
            cardView = view.findViewById(R.id.layoutServiceCenter);
            stationAddress = view.findViewById(R.id.stationAddress);
            stationDistance = view.findViewById(R.id.stationDistance);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_station_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final StationListResponse stations = stationListResponseList.get(position);

        holder.stationName.setText(stations.getShop_name());
        holder.stationAddress.setText(stations.getAddress());

        // The origin comes from the saved latitude and longitude floats, which fall back to
        // 28.4291 and 77.0367 when missing. The destination is the station's coordinates, so the
        // URL ends "?origin=28.4291,77.0367&destination=<lat>,<lng>&mode=driving&sensor=false".
        String url = context.getString(R.string.directions_url) + "?origin="
                + sharedPreferences.getFloat("latitude", 28.4291F) + ","
                + sharedPreferences.getFloat("longitude", 77.0367F) + "&destination=" + stations.getLatitude()
                + "," + stations.getLongitude()
                + "&mode=driving&sensor=false";

        Log.e("URL", url);

        // Reads routes[0].legs[0].distance.text, such as "12.3 km". An empty routes array makes
        // getJSONObject(0) throw JSONException, so the row keeps the distance it was given at bind
        // time. A reply for a holder since recycled for another row is not shown.
        final StringRequest distanceAPI = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray array = jsonObject.getJSONArray("routes");

                    JSONObject routes = array.getJSONObject(0);

                    JSONArray legs = routes.getJSONArray("legs");

                    JSONObject steps = legs.getJSONObject(0);

                    JSONObject distance = steps.getJSONObject("distance");

                    StationListAdapter.this.distance = distance.getString("text");
                    if (holder.getAdapterPosition() == position) {
                        holder.stationDistance.setText(StationListAdapter.this.distance);
                    }


                } catch (JSONException e) {
                    StationListAdapter.this.distance = " ";
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

            }
        });

        // The retry policy allows 50000 ms per attempt, with Volley's default retry count and
        // backoff multiplier. A request is sent on every bind, so scrolling back to a row asks
        // again.
        requestQueue.add(distanceAPI).setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // This is set right after queuing, so the row first shows the station's own distance. The
        // reply, which Volley delivers later on the main thread, then replaces it.
        holder.stationDistance.setText(stations.getDistanceFrom());
        holder.cardView.setOnClickListener(v -> {
            // commit writes synchronously, so the station id, name and pickup value are stored
            // before DateTimeActivity starts.
            sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("service_center_id", String.valueOf(stations.getId()));
            editor.putString("service_center_name", stations.getShop_name());
            editor.putString("pick_up_value_station_timimg", String.valueOf(stations.getReq_pickup()));
            editor.commit();

            // Off days come from the station's service_day value and travel to the next screen as
            // the offDays extra.
            String offDays = stationListResponseList.get(position).getService_day();
            Intent i=new Intent(context,DateTimeActivity.class);
            Log.e("offDays",offDays+"---"+String.valueOf(stations.getId())+"--"+sharedPreferences.getString("user_id",""));
            i.putExtra("offDays",offDays);
            i.putExtra("price",totalPrice);
            i.putExtra("idFromOffer",idFromOffer);
            i.putExtra("redeemedStatus",redeemedStatus);
            i.putExtra("redeemedAmt",redeemedAmt);
            i.putExtra("used_points",usedPoints);
            context.startActivity(i);

        });
        // The picture is picked by row position, not by station: position 0 loads
        // serviceStation1.jpg, position 1 loads serviceStation2.jpg, and so on.
        Picasso.get().load(context.getString(R.string.image_base_url) + "/mobile_images/service_station_images/serviceStation" + (position + 1) + ".jpg")
                .centerCrop().resize(300, 300).into(holder.mapView);


    }

    @Override
    public int getItemCount() {
        return stationListResponseList.size();
    }
}
