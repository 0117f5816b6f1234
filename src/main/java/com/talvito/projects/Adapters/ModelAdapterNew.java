/*
 * Shows vehicle models as a filterable list and, when a row is tapped, records the chosen model,
 * reports it to analytics and registers it with the server. A tap saves the model to shared
 * preferences first, and the add-vehicle paths then read those values back, so that save must come
 * before them. Users with a stored user_id go through addVehicleWithUserId. Others go through
 * addVehicle and uploadData, which identify the device by push token or android_id. On a status-1
 * reply either path saves the selection, opens the next screen and finishes the hosting activity.
 */
package com.talvito.projects.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talvito.projects.R;
import com.talvito.projects.activity.LoginRegister;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.activity.MyVehiclesActivity;
import com.talvito.projects.models.Addvehicle;
import com.talvito.projects.models.AddvehicleFromPushToken;
import com.talvito.projects.models.ModelData;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelAdapterNew extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<ModelData> modelList = null;
    private ArrayList<ModelData> allModels;
    /**
     * Set in getView() and setSelectedCarData(). addVehicleWithUserId() and the uploadData()
     * callback read this field, so they depend on getView() having run first, which any row tap
     * ensures.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Manufacturer id of the row tapped last. The server callbacks read it only when the reply
     * arrives, so a second tap before then changes what they save.
     */
    private String selectedBrandId;
    private int appFrom = 0;

    protected MoEHelper helper_moen = null;

    /**
     * The caller's list is the displayed list. allModels is a separate copy of its contents that
     * filter() treats as the full set. filter() clears and refills the caller's list in place, so
     * the caller sees the filtered contents too.
     */
    public ModelAdapterNew(Context context, ArrayList<ModelData> modelList, int appFrom) {
        mContext = context;
        this.modelList = modelList;
        inflater = LayoutInflater.from(mContext);
        this.allModels = new ArrayList<>();
        this.allModels.addAll(modelList);

        helper_moen = MoEHelper.getInstance(mContext);

        this.appFrom = appFrom;
    }

    /**
     * Holds the row's title view in the view's tag, so a reused row skips findViewById.
     */
    public class ViewHolder {
        TextView titleTxt;
    }

    public int getCount() {
        return modelList.size();
    }

    public ModelData getItem(int position) {
        return modelList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.search_item, null);

            // The striped background is chosen only when a row view is first inflated, from that
            // position's parity. A reused view keeps it, so a view first made for row 0 stays dark
            // when it is reused for row 3.
            if((position%2)==0) {
                view.setBackgroundResource(R.drawable.listview_backgound_dark);
            } else {
                view.setBackgroundColor(Color.WHITE);
            }

            holder.titleTxt = view.findViewById(R.id.titleTxt);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.titleTxt.setText(modelList.get(position).getModel_name());

        // Loaded here so the field is ready for the click handler and the add-vehicle methods it
        // calls.
        sharedPreferences = mContext.getSharedPreferences("gaadizo_pref",Context.MODE_PRIVATE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the position this view was bound with when the listener was set.
                selectedBrandId = modelList.get(position).getManufacturer_id();

                // The model's own id goes to vehicle_id_for_costing and its manufacturer id to
                // default_selected_vehicle_id. addVehicleWithUserId() sends both from these keys,
                // not from its arguments.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("vehicle_id_for_costing",getItem(position).getId());
                editor.putString("default_selected_vehicle_id",getItem(position).getManufacturer_id());
                editor.putString("default_selected_vehicle_name",getItem(position).getModel_name());
                // commit() writes synchronously, so setSelectedCarData() and the add-vehicle
                // request below already see the new values.
                editor.commit();

                setSelectedCarData();


                // A user_id that is missing or only spaces means no signed-in user, so the
                // device-identified path is taken.
                if(sharedPreferences.getString("user_id","").trim().isEmpty()){
                    addVehicle(getItem(position).getId(),getItem(position).getModel_name());
                }else{
                    addVehicleWithUserId(getItem(position).getId(),getItem(position).getModel_name());
                }
            }
        });

        return view;
    }

    /**
     * Sends a SelectedCar event and two user attributes built from saved preferences. The
     * model_name attribute is the brand name joined directly to the model name, so brand "Alpha"
     * and model "Z1" give "AlphaZ1".
     */
    private void setSelectedCarData(){

        sharedPreferences = mContext.getSharedPreferences("gaadizo_pref",Context.MODE_PRIVATE);

        Properties moeProperties = new Properties();
        moeProperties.addAttribute("brand_name",sharedPreferences.getString("selected_brand_name",""));
        moeProperties.addAttribute("model_name",sharedPreferences.getString("selected_brand_name","")+sharedPreferences.getString("default_selected_vehicle_name",""));
        MoEAnalyticsHelper.INSTANCE.trackEvent(mContext,"SelectedCar",moeProperties);

        MoEAnalyticsHelper.INSTANCE.setUserAttribute(mContext,"Selected Brand",sharedPreferences.getString("selected_brand_name",""));
        MoEAnalyticsHelper.INSTANCE.setUserAttribute(mContext,"Selected Model",sharedPreferences.getString("default_selected_vehicle_name",""));

    }

    /**
     * Registers the saved vehicle for the signed-in user. The arguments only feed the saved
     * preferences and the login intent. The request takes the manufacturer id, model id and user
     * id from the preferences that the tap wrote.
     */
    private void addVehicleWithUserId(final String model,final String model_name) {

        ApiInterface apiService = RetroClient.getClient().create(ApiInterface.class);
        String level1 = sharedPreferences.getString("level1", "");
        String level2 = sharedPreferences.getString("level2", "");

        Log.e("addvehicledata",sharedPreferences.getString("default_selected_vehicle_id","")+sharedPreferences.getString("vehicle_id_for_costing",""));

            Call<Addvehicle> userVehicle = apiService.addVehicle(level1, level2,
                    sharedPreferences.getString("default_selected_vehicle_id", ""),sharedPreferences.getString("vehicle_id_for_costing",""),sharedPreferences.getString("user_id",""));
            userVehicle.enqueue(new Callback<Addvehicle>() {
                @Override
                public void onResponse(Call<Addvehicle> call, Response<Addvehicle> response) {

                    // Status 1 is success. Any other status shows the server's msg as a toast. An
                    // HTTP error reply has no body and, like a network failure, changes nothing.
                    if(response.body()!=null && response.body().getStatus()==1){

                        Log.e("addvehicledata",""+response.body().getMsg()+response.body().getData().getVehicle_id());

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // On success the server's vehicle id is also kept for booking, which the
                        // device-identified path does not do.
                        editor.putString("selected_brand_id",selectedBrandId);
                        editor.putString("selected_model_id",model);
                        editor.putString("vehicle_id_for_booking",response.body().getData().getVehicle_id());
                        editor.commit();

                        // These flags name the screen that opened this list. The my-account flag
                        // wins if both are set, and each is reset before leaving so the next
                        // selection does not reuse it.
                        String addVehicleFromMyAccount = sharedPreferences.getString("add_vehicle_from_my_account","");
                        String addVehicleFromHome = sharedPreferences.getString("add_vehicle_from_main_activity","");
                        Log.e("addVehicledata",addVehicleFromHome);

                        if(addVehicleFromMyAccount.equals("true")){
                            SharedPreferences.Editor editor1 = sharedPreferences.edit();
                            editor1.putString("add_vehicle_from_my_account","false");
                            editor1.commit();
                            // The cast requires mContext to be an Activity. Finishing it means
                            // back does not return to this list.
                            mContext.startActivity(new Intent(mContext,MyVehiclesActivity.class));
                            ((Activity) mContext).finish();
                        } else if(addVehicleFromHome.equals("mainActivity")){
                            SharedPreferences.Editor editor1 = sharedPreferences.edit();
                            editor1.putString("add_vehicle_from_main_activity","false");
                            editor1.commit();
                            mContext.startActivity(new Intent(mContext,MainActivity.class));
                            ((Activity) mContext).finish();
                        } else {
                            Intent intent = new Intent(mContext,LoginRegister.class);
                            intent.putExtra("modelId",model);
                            intent.putExtra("brandId",selectedBrandId);
                            intent.putExtra("modelName",model_name);
                            mContext.startActivity(intent);
                            ((Activity) mContext).finish();
                        }

                    }else if(response.body()!=null){
                        Toast.makeText(mContext,response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<Addvehicle> call, Throwable t) {
                    Log.e("onFailure",""+t);
                }
            });
    }

    /**
     * Rebuilds the shown rows from allModels by a case-insensitive substring match in the default
     * locale, so "cit" keeps both "City" and "Velocity". An empty string restores every model, and
     * a null argument throws at toLowerCase.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        modelList.clear();
        if (charText.length() == 0) {
            modelList.addAll(allModels);
        } else {
            for (ModelData model : allModels) {
                if (model.getModel_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    modelList.add(model);
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Guest path: it picks a device identifier and hands over to uploadData(). It reads
     * preferences into a local variable, but the uploadData() callback uses the field that
     * getView() set.
     */
    public void addVehicle(String modelBrandId, final String model_name)
    {

        SharedPreferences sharedPreferences=mContext.getSharedPreferences("gaadizo_pref",Context.MODE_PRIVATE);
        String level1=sharedPreferences.getString("level1","");
        String level2=sharedPreferences.getString("level2","");

        String token= sharedPreferences.getString("push_token","");
        token.trim();

        // A non-empty stored push token is preferred. Otherwise android_id is sent, and it is
        // empty if it was never saved.
        if (!token.equals("")) {
            uploadData(level1, level2, token, modelBrandId,model_name);
        } else {
            String android_id=sharedPreferences.getString("android_id","");
            uploadData(level1, level2,android_id, modelBrandId,model_name);
        }

    }

    /**
     * Sends level1, level2, the model id and the device identifier. On status 1 it saves the brand
     * and model ids, then opens My Vehicles when the flag is set or LoginRegister with the
     * selection. Other statuses show the server message, and failures are only logged.
     */
    private void uploadData(String level1, String level2, String token, final String model ,final String model_name)
    {
        ApiInterface apiService = RetroClient.getClient().create(ApiInterface.class);

        Log.e("DataAddVehicle",level1+"--"+level2+"--"+model+token);
        Call<AddvehicleFromPushToken> pushToken = apiService.addVehicleFromPushToken(level1,level2,model,token);
        pushToken.enqueue(new Callback<AddvehicleFromPushToken>() {
            @Override
            public void onResponse(Call<AddvehicleFromPushToken> call, Response<AddvehicleFromPushToken> response) {

                Log.e("PushResponse",response.body()!=null ? ""+response.body().getMsg() : response.message());

                if(response.body()!=null && response.body().getStatus()==1){
                    Log.e("success",""+response.body().getMsg());

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("selected_brand_id",selectedBrandId);
                    editor.putString("selected_model_id",model);
                    editor.commit();

                    String addVehicleFromMyAccount = sharedPreferences.getString("add_vehicle_from_my_account","");

                    // This path has no main-activity route: every caller other than the account
                    // screen goes to LoginRegister.
                    if(addVehicleFromMyAccount.equals("true")){

                        SharedPreferences.Editor editor1 = sharedPreferences.edit();
                        editor1.putString("add_vehicle_from_my_account","false");
                        editor1.commit();
                        mContext.startActivity(new Intent(mContext,MyVehiclesActivity.class));
                        ((Activity) mContext).finish();

                    } else {
                        Intent intent = new Intent(mContext,LoginRegister.class);
                        intent.putExtra("modelId",model);
                        intent.putExtra("brandId",selectedBrandId);
                        intent.putExtra("modelName",model_name);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }

                }else if(response.body()!=null){
                    Toast.makeText(mContext,response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AddvehicleFromPushToken> call, Throwable t) {
                Log.e("onFailure",""+t);
            }
        });


    }

}
