/*
 * Lets the user cancel a booked service by choosing a reason and optionally writing a description.
 * Order details arrive as intent extras and are only displayed, except serviceId, which goes to
 * the server. getAvailableTimeSlots reads level and user ids from shared preferences and loads the
 * cancellation reasons into the spinner. Spinner selection stores the matching reason id in
 * slectedReasonId. Submit checks that id, then posts the reason, the description and the stored
 * ids. The post reuses level_one, level_two and userId, which are set right at the start of the
 * reasons load, so they are filled before any tap on submit.
 */
package com.talvito.projects.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvito.projects.R;
import com.talvito.projects.models.CancelReasonsList;
import com.talvito.projects.models.GetCancelReasonData;
import com.talvito.projects.models.PostOrderCancellationData;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomButton;
import com.talvito.projects.ui.CustomEditText;
import com.talvito.projects.ui.CustomTextView;
import com.talvito.projects.utils.Utilities;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderCancellationActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    private LinearLayout backBtn;
    private CustomTextView orderId,serviceName,serviceCenterName,serviceDate;
    private CustomButton submitBtn;
    private CustomEditText messageEt;
    private SharedPreferences sharedPreferences;
    private String level_one,level_two,userId,reason,serviceId,order_id;

    private Spinner reasonsSpinner;
    private ArrayList<String> reasonSlots;
    private ProgressBar progressBar;
    private ArrayList<CancelReasonsList> cancelReasonsLists;
    private ArrayAdapter<String> adapter;
    /**
     * Zero means no reason chosen. Other values are server reason ids parsed from the selected
     * list entry.
     */
    private int slectedReasonId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancellation_screen);
        init();
        // Adds a keyboard-hiding touch listener to the whole view tree under the container.
        setupUI(findViewById(R.id.containerLayout_orderCancellation));
    }

    private void init() {
        sharedPreferences=getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        backBtn=findViewById(R.id.order_cancellation_back);
        progressBar=findViewById(R.id.cancel_reasons_progress_bar);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        orderId=findViewById(R.id.orderIdOrderCancellation);
        serviceName=findViewById(R.id.serviceNameOrderCancellation);
        serviceCenterName=findViewById(R.id.serviceCenterNameOrderCancellation);
        serviceDate=findViewById(R.id.serviceDateOrderCancellation);
        messageEt=findViewById(R.id.messageEditTextOrderCancellation);
        submitBtn=findViewById(R.id.submitQueryOrderCancellation);

        orderId.setText(getIntent().getStringExtra("orderId"));
        serviceName.setText(getIntent().getStringExtra("serviceName"));
        serviceCenterName.setText(getIntent().getStringExtra("serviceCenterName"));
        serviceDate.setText(getIntent().getStringExtra("serviceDate"));
        // Only serviceId from the extras is sent with the cancellation; the other extras are just
        // displayed. An extra that is missing gives null.
        serviceId=getIntent().getStringExtra("serviceId");
        Log.e("dta",serviceId+"--nno");

        reasonsSpinner = findViewById(R.id.reasons_slots_spinner);
        reasonsSpinner.setOnItemSelectedListener(this);
        getAvailableTimeSlots();

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks submission until a reason is chosen. Once reasons load, the spinner
                // reports its first item as selected, so this check mainly matters before loading
                // or when there are no reasons.
                if(slectedReasonId==0){
                    Toast.makeText(OrderCancellationActivity.this, "Please Choose Reason For Cancellation", Toast.LENGTH_LONG).show();
                }else if(slectedReasonId==4 && messageEt.getText().toString().equals("")){
                    Toast.makeText(OrderCancellationActivity.this, "Description is Mendatory", Toast.LENGTH_LONG).show();
                }else{
                    postOrderCancellationDataToServer();
                }
            }
        });

    }

    private void postOrderCancellationDataToServer() {
        // For every reason other than 4, the description is sent even when it is empty.
        reason=messageEt.getText().toString();
        ApiInterface apiService =
                RetroClient.getClient().create(ApiInterface.class);

        Log.e("dta",level_one+"---"+level_two+"---"+String.valueOf(slectedReasonId)+"---"+userId+"---"+order_id+"---"+reason);
        Call<PostOrderCancellationData> call = apiService.postOrderCancellationData(level_one,level_two,String.valueOf(slectedReasonId),userId,serviceId,reason);
        call.enqueue(new Callback<PostOrderCancellationData>() {
            @Override
            public void onResponse(Call<PostOrderCancellationData> call, Response<PostOrderCancellationData> response) {
                if(response.isSuccessful()){
                    if(response.body().getStatus()==1){
                        // The selection and text are reset before finish(), so a later reply or
                        // tap cannot resubmit the same values.
                        slectedReasonId=0;
                        messageEt.setText("");
                        Toast.makeText(OrderCancellationActivity.this, "Your Request is submitted Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        // With a non-1 status the server's message is shown and the screen stays
                        // open so the user can retry.
                        Toast.makeText(OrderCancellationActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PostOrderCancellationData> call, Throwable t) {

            }
        });
    }

    private void getAvailableTimeSlots() {
        progressBar.setVisibility(View.VISIBLE);
        sharedPreferences=getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        level_one = sharedPreferences.getString("level1", "");
        level_two = sharedPreferences.getString("level2", "");
        userId = sharedPreferences.getString("user_id", "");
        cancelReasonsLists = new ArrayList<>();
        if (cancelReasonsLists.size() > 0) {
            cancelReasonsLists.clear();
        }
        ApiInterface apiService =
                RetroClient.getClient().create(ApiInterface.class);
        Call<GetCancelReasonData> call = apiService.getCancelReasons(level_one,level_two);
        call.enqueue(new Callback<GetCancelReasonData>() {
            @Override
            public void onResponse(Call<GetCancelReasonData> call, Response<GetCancelReasonData> response) {
                progressBar.setVisibility(View.GONE);
                // A null body (HTTP error) or a non-1 status skips rebuilding the list.
                if (response.body() != null && response.body().getStatus() == 1) {
                    if (response.body().getCancelReasonsLists().size() > 0) {
                        // If the server returns an empty list, the fresh empty list created above
                        // is kept.
                        cancelReasonsLists = response.body().getCancelReasonsLists();
                    }
                    // reasonSlots is rebuilt from cancelReasonsLists in the same order, so spinner
                    // position i matches cancelReasonsLists index i, and onItemSelected relies on
                    // that.
                    reasonSlots = new ArrayList<>();
                    if (reasonSlots.size() > 0) {
                        reasonSlots.clear();
                    }
                    for (int i = 0; i < cancelReasonsLists.size(); i++) {
                        reasonSlots.add(cancelReasonsLists.get(i).getReason().toString());
                    }
                }
                // reasonSlots is still null when the status is not 1 (or the reply is an error) on
                // the first load. An empty list then leads to the "No Reason Available" message.
                if (reasonSlots == null) {
                    reasonSlots = new ArrayList<>();
                }
                Log.e("dataList", String.valueOf(reasonSlots.size()));
                // Creating adapter to be set to spinner.
                adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, reasonSlots);
                // Setting drop down view layout.
                adapter.setDropDownViewResource(R.layout.spinner_item);
                // Now setting adapter to Spinner.
                if (reasonSlots.size() > 0) {
                    reasonsSpinner.setAdapter(adapter);
                } else {
                    // With no reasons the spinner gets no adapter, so nothing can be selected and
                    // slectedReasonId stays 0, which blocks submit.
                    adapter.clear();
                    Toast.makeText(OrderCancellationActivity.this, "No Reason Available", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GetCancelReasonData> call, Throwable t) {

                // On failure the spinner gets no adapter and submit keeps asking for a reason.
                progressBar.setVisibility(View.GONE);

            }
        });

    }

    // Hides the keyboard when any view other than a text field is touched.
    private void setupUI(View view) {
        // Returning false leaves the touch to be handled normally, so buttons and the spinner
        // still react after the keyboard is hidden.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                Utilities.hideKeyboard(OrderCancellationActivity.this);
                return false;
            });
        }

        // Recurses into every child, so nested non-text views also hide the keyboard when touched.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
    private void hideSoftKeyboard() {
        InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.reasons_slots_spinner) {
            String msg = reasonSlots.get(position);
            // Uses the same position in cancelReasonsLists to get the server id, e.g. position 2
            // whose entry has id "4" sets 4 and makes the description required. The id must parse
            // as an integer.
            this.slectedReasonId = Integer.parseInt(cancelReasonsLists.get(position).getId());
            Log.e("Selected", msg+"---"+position+"--"+this.slectedReasonId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Resetting to 0 makes submit ask for a reason again.
        this.slectedReasonId = 0;
    }
}
