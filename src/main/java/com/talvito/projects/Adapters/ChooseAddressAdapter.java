/*
 * Lists the user's saved addresses as cards with radio buttons and keeps exactly one checked.
 * Tapping a card records its index and rebinds every row so only that radio stays checked. It then
 * writes the chosen address's id to preferences. Creating each view holder saves the current
 * selection again, so the first address's id is stored before any tap.
 */
package com.talvito.projects.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.talvito.projects.R;
import com.talvito.projects.rest.AvailableDataAddress;
import com.talvito.projects.ui.CustomTextView;

import java.util.List;

public class ChooseAddressAdapter extends RecyclerView.Adapter<ChooseAddressAdapter.MyViewHolder> {

    private Context context;
    private List<AvailableDataAddress> addressList;
    private SharedPreferences sharedPreferences;
    /**
     * The row whose radio is drawn checked; it starts at 0 so the first address begins selected.
     */
    private int lastSelectedPosition = 0;
    /**
     * Index that saveAddressId reads; it is taken from the tapped card's tag.
     */
    int selectedRadioBtnPosition = 0;

    public ChooseAddressAdapter(Context context, List<AvailableDataAddress> addressList) {
        this.addressList = addressList;
        this.context = context;
        sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView addText;
        private SharedPreferences sharedPreferences;
        public RadioButton selectionState ;
        public View mCardView;

        public MyViewHolder(View view) {
            super(view);
            addText = view.findViewById(R.id.addText);
            selectionState = view.findViewById(R.id.radioAddText);
            mCardView = view.findViewById(R.id.cardView);

            mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    {
                        // Both indexes come from the same bound row, one from the adapter position
                        // and one from the card tag. A full rebind is needed so the previously
                        // checked radio is cleared.
                        lastSelectedPosition = getAdapterPosition();
                        notifyDataSetChanged();
                        selectedRadioBtnPosition = (int) v.getTag();
                        saveAddressId();
                    }
                }
            });
        }
    }

    // Stores the id of the currently selected address in preferences
    private void saveAddressId() {
        String address_slot_id = addressList.get(selectedRadioBtnPosition).getId();
        sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("selected_address_slot", address_slot_id);
        editor.commit();
    }

    @Override
    public ChooseAddressAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        itemView = inflater.inflate(R.layout.address_item_date_time, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        // Until a card is tapped the index is 0, so this stores the first address's id.
        saveAddressId();
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ChooseAddressAdapter.MyViewHolder holder, int position) {
        final AvailableDataAddress availableData = addressList.get(position);
        holder.addText.setText(availableData.getPlace() + " " + availableData.getLocality() +" "+ availableData.getArea());
        // Holders are recycled, so each bind sets the radio explicitly and clears any check left
        // from an earlier row.
        holder.selectionState.setChecked(lastSelectedPosition == position);
        // The click handler reads this tag to learn which address the card shows.
        holder.mCardView.setTag(position);
    }

    @Override
    public int getItemCount() {
        Log.e("size", "adapter" + addressList.size());
        return addressList.size();
    }
}
