/*
 * Drives the saved vehicles list, where each row shows the make and model, the number and the last
 * service. Booking a service writes the row's ids and model name into the gaadizo_pref preferences
 * and opens the main screen. Deleting goes through showDialog, which reads selected_model_id from
 * those same preferences to block deleting the selected car. Otherwise it asks for confirmation
 * and calls deleteVehicle, which posts to the server through Retrofit and removes the row only
 * when the server answers with status 1.
 */
package com.talvito.projects.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.talvito.projects.R;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.models.AvailableDataVehicles;
import com.talvito.projects.models.DeleteADDRESS;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomButton;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's saved vehicles with delete and book-service actions. Both actions read the row
 * from getAdapterPosition at tap time, so they follow the row after earlier removals shift
 * positions, and ignore a tap on a row that is being removed (NO_POSITION, -1).
 */
public class VehiclesAdapter extends RecyclerView.Adapter<VehiclesAdapter.MyViewHolder> {
    private List<AvailableDataVehicles> vehicleList;
    private Context context;
    private SharedPreferences sharedPreferences;
    private String status_from;
    /**
     * These are filled from preferences on each delete and sent as request fields.
     */
    private String lvl1, lvl2, userId;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView carName, carNumber, lastService, nextService;
        private TextView delete_vehicle;
        public LinearLayout cardView;
        private CustomButton bookService;
        /**
         * The holder keeps its own preferences reference, separate from the adapter's, and fills
         * it when book service is tapped.
         */
        private SharedPreferences sharedPreferences;

        public MyViewHolder(View view) {
            super(view);
            carName = view.findViewById(R.id.carListCarName);
            cardView = view.findViewById(R.id.vehicle_card);
            carNumber = view.findViewById(R.id.carListCarNumber);
            lastService = view.findViewById(R.id.carListLastService);
            nextService = view.findViewById(R.id.carListNextService);
            delete_vehicle = view.findViewById(R.id.carListDelete);
            bookService = view.findViewById(R.id.carListBookService);

            // Listeners are set once per holder, in its constructor, rather than on every bind.
            delete_vehicle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        showDialog(vehicleList.get(getAdapterPosition()).getId(),
                                getAdapterPosition());
                    }
                }
            });

            bookService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The model id is stored under two keys, vehicle_id_for_costing and
                    // selected_model_id, while vehicle_id_for_booking gets the vehicle's own id.
                    editor.putString("vehicle_id_for_costing", vehicleList.get(getAdapterPosition()).getModel_id());
                    editor.putString("selected_model_id", vehicleList.get(getAdapterPosition()).getModel_id());
                    editor.putString("default_selected_vehicle_name", vehicleList.get(getAdapterPosition()).getModel_name());
                    editor.putString("vehicle_id_for_booking", vehicleList.get(getAdapterPosition()).getId());
                    // commit writes synchronously, so these choices are on disk before
                    // MainActivity starts.
                    editor.commit();

                    context.startActivity(new Intent(context, MainActivity.class));
                }
            });
        }
    }

    private void showDialog(final String id, final int pos) {
        // The check compares model ids, not vehicle ids, so any saved vehicle of the selected
        // model is refused, not only the selected vehicle itself.
        if (sharedPreferences.getString("selected_model_id", "").equals(vehicleList.get(pos).getModel_id())) {
            // Both buttons of this dialog only dismiss it, and nothing is deleted.
            final iOSDialog iOSDialog = new iOSDialog(context);
            iOSDialog.setTipefaces(Typeface.createFromAsset(context.getAssets(), "fonts/VarelaRound-Regular.ttf"));
            iOSDialog.setTitle("Ooops!!!");
            iOSDialog.setSubtitle("You Can't Delete Selected Car. Choose Another Car First");
            iOSDialog.setNegativeLabel("Cancel");
            iOSDialog.setPositiveLabel("Ok");
            iOSDialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iOSDialog.dismiss();
                }
            });
            iOSDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iOSDialog.dismiss();
                }
            });
            iOSDialog.show();
        } else {


            // The name in the question is the manufacturer and model joined by a hyphen, such as
            // Maker-Model.
            String itemName = vehicleList.get(pos).getManufacturer_name() + "-" + vehicleList.get(pos).getModel_name();


            final iOSDialog iOSDialog = new iOSDialog(context);
            iOSDialog.setTipefaces(Typeface.createFromAsset(context.getAssets(), "fonts/VarelaRound-Regular.ttf"));
            iOSDialog.setTitle("Are you sure?");
            iOSDialog.setSubtitle("You really want to delete " + itemName);
            iOSDialog.setNegativeLabel("Cancel");
            iOSDialog.setPositiveLabel("Delete");


            iOSDialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iOSDialog.dismiss();
                }
            });

            iOSDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent before the dialog closes; the list changes only
                    // later, when the server answers.
                    deleteVehicle(id, pos);
                    iOSDialog.dismiss();
                }
            });

            iOSDialog.show();
        }

    }

    /**
     * Preferences are opened once here so showDialog can read the selected model.
     */
    public VehiclesAdapter(Context context, List<AvailableDataVehicles> vehicleList) {
        this.vehicleList = vehicleList;
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        this.status_from = status_from;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicles_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Only the name, number and last service are set here; click handling lives in the holder.
        AvailableDataVehicles vehicle = vehicleList.get(position);
        holder.carName.setText(vehicle.getManufacturer_name() + " " + vehicle.getModel_name());
        holder.carNumber.setText(vehicle.getVehicle_number());
        holder.lastService.setText(vehicle.getLastservice());
    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }

    /**
     * Sends level1, level2 and user id from preferences, along with the vehicle id. The position
     * is the one captured when the dialog opened; the answer removes the row by its vehicle id,
     * since deletions answered meanwhile may have moved it.
     */
    public void deleteVehicle(final String vehicleId, final int position) {
        // Preferences are read again here, so the current level and user values are sent.
        sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);

        lvl1 = sharedPreferences.getString("level1", "");
        lvl2 = sharedPreferences.getString("level2", "");
        userId = sharedPreferences.getString("user_id", "");
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        Call<DeleteADDRESS> call = apiInterface.deleteVehicle(lvl1, lvl2, vehicleId, userId);
        call.enqueue(new Callback<DeleteADDRESS>() {
            @Override
            public void onResponse(Call<DeleteADDRESS> call, Response<DeleteADDRESS> response) {
                // A reply outside the 2xx range is ignored and leaves the list unchanged.
                if (response.isSuccessful()) {
                    Log.e("", "" + response.body().getStatus());


                    // Only status 1 removes the row; any other status only logs the message.
                    if (response.body().getStatus() == 1) {
                        // The scan stops at the first match, so if an id appears twice only the
                        // first row goes. If no row matches, for instance after a second confirmed
                        // delete of the same vehicle, nothing changes.
                        for (int i = 0; i < vehicleList.size(); i++) {
                            if (vehicleList.get(i).getId().equals(vehicleId)) {
                                vehicleList.remove(i);
                                notifyItemRemoved(i);
                                // After removing index i, the range update rebinds every remaining
                                // row. Deleting index 1 from 4 vehicles, for example, animates the
                                // removal and then refreshes rows 0 to 2.
                                notifyItemRangeChanged(0, vehicleList.size());
                                break;
                            }
                        }

                        Log.e("MSG", "" + response.body().getMsg());

                    } else {
                        Log.e("MSG", "" + response.body().getMsg());
                    }


                }
            }

            @Override
            public void onFailure(Call<DeleteADDRESS> call, Throwable t) {
                // A network failure is only logged; the row stays and the user sees no message.
                Log.e("Failed", t.toString());

            }
        });


    }

}
