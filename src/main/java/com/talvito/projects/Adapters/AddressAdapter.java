/*
 * Shows saved addresses in a RecyclerView and lets the user delete one. Each row binds place,
 * locality, landmark and area from an AvailableDataAddress. The row's delete text opens a
 * confirmation dialog, and confirming sends a Retrofit delete request. The constructor keeps the
 * list it is given, not a copy, and the list is edited in place once the server confirms, so the
 * caller's list shrinks too. Request values and the user id come from the app's private
 * SharedPreferences, which are read again for each request.
 */
package com.talvito.projects.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.talvito.projects.R;
import com.talvito.projects.models.DeleteADDRESS;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.AvailableDataAddress;
import com.talvito.projects.rest.RetroClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {
    /**
     * Both are reloaded from the preference keys level1 and level2 on every delete call and become
     * the first two request arguments. They are empty strings when the keys are absent.
     */
    private String lvl1, lvl2;
    private List<AvailableDataAddress> addressList;
    private Context context;
    private String status_from;
    /**
     * Opened in the constructor and reopened in deleteAddress, which also writes to it after a
     * confirmed deletion.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Finds the row's views once and attaches one delete listener, which then serves every address
     * this holder is later bound to.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView addresstype, area, locality, landmark;
        public ImageView genreImg;
        public LinearLayout cardView;
        private TextView delete_add;
        public LinearLayout extraRepairLayout;
        public ImageView statusIcon;

        public MyViewHolder(View view) {
            super(view);

            addresstype=view.findViewById(R.id.add_type);
            cardView = view.findViewById(R.id.add_card);
            locality=view.findViewById(R.id.add_locality);
            landmark=view.findViewById(R.id.add_land_mark);
            area=view.findViewById(R.id.add_area);
            delete_add = view.findViewById(R.id.delete_address);
            delete_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bind time, so it accounts for
                    // rows removed earlier. A row that is being removed has none (-1).
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        AvailableDataAddress item = addressList.get(getAdapterPosition());
                        showDialog(item.getId(),getAdapterPosition());
                    }
                }
            });

        }
    }
    /**
     * Builds a two-button confirmation dialog. Only the positive button calls deleteAddress, and
     * both buttons dismiss the dialog. The font is loaded from the app's assets each time the
     * dialog opens.
     */
    private void showDialog(final String id, final int adapterPosition) {
        final iOSDialog dialog = new iOSDialog(context);
        dialog.setTipefaces(Typeface.createFromAsset(context.getAssets(), "fonts/VarelaRound-Regular.ttf"));
        dialog.setTitle("Are you sure?");
        dialog.setSubtitle("You really want to delete this address");
        dialog.setNegativeLabel("Cancel");
        dialog.setPositiveLabel("Delete");
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only enqueues the request. The dialog closes at once, without waiting for
                // the server's answer.
                deleteAddress(id,adapterPosition);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the same preference file that deleteAddress reads later.
     */
    public AddressAdapter(Context mContext, List<AvailableDataAddress> addressList) {
        this.addressList = addressList;
        this.context = mContext;
        sharedPreferences=mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_item, parent, false);



        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Runs for each visible row. All four text fields are overwritten every time, so a
        // recycled holder keeps no values from its previous address.
        AvailableDataAddress address = addressList.get(position);
        holder.addresstype.setText(address.getPlace());
        holder.locality.setText(address.getLocality());
        holder.landmark.setText(address.getLand_mark());
        holder.area.setText(address.getArea());

    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }
    /**
     * Sends the delete request. The row stays in the list until the server answers with status 1,
     * and is then found by its id, since deletions answered meanwhile may have moved it.
     */
    public void deleteAddress(final String id, final int position){
        sharedPreferences=context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        lvl1=sharedPreferences.getString("level1","");
        lvl2=sharedPreferences.getString("level2","");

        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        // user_id must be stored as a decimal string. If the key is missing, the empty default
        // makes Integer.parseInt throw NumberFormatException before any request is sent.
        Call<DeleteADDRESS> call = apiInterface.deleteAddress(lvl1, lvl2, id,Integer.parseInt(sharedPreferences.getString("user_id","")));
        // On Android, Retrofit runs the call off the main thread and delivers both callbacks on
        // the main thread, so the list edits and notify calls below run on the UI thread.
        call.enqueue(new Callback<DeleteADDRESS>() {
            @Override
            public void onResponse(Call<DeleteADDRESS> call, Response<DeleteADDRESS> response) {
                if(response.isSuccessful()){
                    Log.e("",""+response.body().getStatus());
                    if(response.body().getStatus()==1){
                        // Searches by id rather than by the clicked position. For example, with
                        // rows [A, B, C] where B's delete was answered first, C now sits at index
                        // 1, not at its clicked position 2.
                        for(int i=0;i<addressList.size();i++){
                            if(addressList.get(i).getId().equals(id)){
                                addressList.remove(i);
                                notifyItemRemoved(i);
                                // Marks every remaining row as changed, so all of them rebind
                                // after the indices shift.
                                notifyItemRangeChanged(0,addressList.size());
                                break;
                            }
                        }
                        // After any confirmed deletion the stored user_city is set to an empty
                        // string. commit writes it synchronously.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("user_city","");
                        editor.commit();
                        Log.e("MSG",""+response.body().getMsg());
                    }
                    else{
                        // Any status other than 1 leaves the list unchanged; only the server
                        // message is logged.
                        Log.e("MSG",""+response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteADDRESS> call, Throwable t) {
                // Network and parsing failures are only logged. The row stays, and the user sees
                // no message.
                Log.e("Failed",t.toString());
            }
        });
    }
}
