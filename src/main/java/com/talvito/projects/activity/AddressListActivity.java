/*
 * Shows the user's saved addresses fetched from the server and offers a way to add one. With a
 * connection, onCreate binds the views, reads level1, level2 and the numeric user id from the
 * "gaadizo_pref" preferences and requests the list. It also wires the add button, which sets the
 * flag that AddAddressActivity reads and then opens that screen. Each fetch shows the progress
 * bar; the callback hides it and either shows the not-found text or installs a fresh adapter.
 * onResume requests the list again, so it reloads whenever this screen returns to the front, such
 * as when a save brings it back with CLEAR_TOP.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvito.projects.Adapters.AddressAdapter;
import com.talvito.projects.R;
import com.talvito.projects.rest.AllAddressesData;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.AvailableDataAddress;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomTextView;
import com.talvito.projects.utils.Utilities;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressListActivity extends BaseActivity {

    private String lvl1, lvl2;
    private SharedPreferences sharedPreferences;
    private RecyclerView addedAddressesList;
    private View parent_view;
    private AddressAdapter addressAdapter;
    private List<AvailableDataAddress> addressList;
    private int userId;
    private ProgressBar progressBar;
    private CustomTextView notFound;
    private LinearLayout backBtn;
    private AlertDialog dialog;
    private CustomTextView addNewAddress;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Utilities.checkInternetConnection()) {
            setContentView(R.layout.activity_address_list);
            progressBar = findViewById(R.id.address_list_progress_bar);
            backBtn = findViewById(R.id.back_to_previous_my_address);
            notFound = findViewById(R.id.notFoundTv);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            addNewAddress = findViewById(R.id.addNewAddress);
            addedAddressesList = findViewById(R.id.address_view);
            sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
            lvl1 = sharedPreferences.getString("level1", "");
            lvl2 = sharedPreferences.getString("level2", "");
            // user_id is stored as text and parsed here because the list request takes an int, so
            // the stored value must be numeric.
            userId = Integer.parseInt(sharedPreferences.getString("user_id", ""));

            getDataFromServer();
            addNewAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // commit() writes synchronously, so the flag is stored before
                    // AddAddressActivity reads it in its init.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("add_address_from_my_account", "true");
                    editor.commit();

                    Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                    intent.putExtra("add_from", "1");
                    startActivity(intent);
                }
            });
        } else {
            showInternetDialog();
        }

    }

    /**
     * Same one-button notice as the other screens: Cancel is relabelled "OK" and finishes this
     * activity, and the dialog cannot be cancelled otherwise.
     */
    private void showInternetDialog() {
        LayoutInflater factory = getLayoutInflater();
        final View dailogView = factory.inflate(R.layout.dailog_background, null);
        TextView  messageTxt= dailogView.findViewById(R.id.messageTxt);
        Button okBtn = dailogView.findViewById(R.id.okBtn);
        Button cancelBtn = dailogView.findViewById(R.id.cancelBtn);
        okBtn.setVisibility(View.GONE);
        cancelBtn.setText("OK");
        messageTxt.setText("No Internet Connection Found.\n"+" Check Your Connection");
        AlertDialog.Builder alBuilder = new AlertDialog.Builder(AddressListActivity.this);
        alBuilder.setView(dailogView);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        alBuilder.setCancelable(false);
        dialog = alBuilder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }


    /**
     * Each call builds a new service and, on a non-empty reply, a new adapter, so repeated loads
     * replace the shown list rather than append to it.
     */
    private void getDataFromServer() {
        progressBar.setVisibility(View.VISIBLE);

        ApiInterface apiService = RetroClient.getClient().create(ApiInterface.class);
        Call<AllAddressesData> call = apiService.getAllAddresses(lvl1, lvl2, userId);
        call.enqueue(new Callback<AllAddressesData>() {
            @Override
            public void onResponse(Call<AllAddressesData> call, Response<AllAddressesData> response) {
                progressBar.setVisibility(View.GONE);
                // A non-2xx reply only hides the progress bar, leaving the earlier list and
                // not-found state as they were.
                if (response.isSuccessful()) {

                    if (response.body().getStatus() == 1) {

                        addressList = response.body().getData();

                        // An empty list shows the not-found text but leaves any adapter from an
                        // earlier load attached.
                        if (addressList.size() < 1) {
                            notFound.setVisibility(View.VISIBLE);
                        } else {
                            notFound.setVisibility(View.GONE);
                            addressAdapter = new AddressAdapter(AddressListActivity.this, addressList);
                            Log.e("Size", "" + addressList.size());
                            addedAddressesList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            addedAddressesList.setAdapter(addressAdapter);

                        }
                    } else {
                        // A status other than 1 shows the server's message as a short toast.
                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<AllAddressesData> call, Throwable t) {
                Log.e("Failed", t.toString());
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // views are only set up when there was a connection in onCreate
        if (progressBar == null) {
            return;
        }
        getDataFromServer();
    }

    /**
     * Finishes directly rather than deferring to the superclass.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
