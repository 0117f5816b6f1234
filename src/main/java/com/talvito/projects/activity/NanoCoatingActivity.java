/*
 * Shows the details of one costing package and lets the user send an enquiry for it. onCreate
 * binds the views, then getNanoCoatingDetails requests costing for the stored vehicle, passing 9
 * as the last argument. On status 1 the reply's packages are kept in packagesCostingList, and the
 * first one fills the image, texts, four headings and price. The submit button sends an enquiry
 * naming that first package's service id, but only after the list is set. On status 1 the enquiry
 * records a "Confirmed Booking" analytics event, shows a toast and closes the screen. Both
 * requests take their level, vehicle, user and brand values from shared preferences.
 */
package com.talvito.projects.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvito.projects.R;
import com.talvito.projects.models.CostData;
import com.talvito.projects.models.CostingPackages;
import com.talvito.projects.models.EnquiryData;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomButton;
import com.talvito.projects.ui.CustomTextView;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NanoCoatingActivity extends AppCompatActivity {

    private LinearLayout backBtn;
    private SharedPreferences sharedPreferences;
    private ImageView packageImage;
    /**
     * All of these are filled from the first element of packagesCostingList in setPacakgeDetails.
     */
    private CustomTextView title, description, header1, header2, header3, header4, price;
    private CustomButton submit;
    /**
     * Stays null until a costing reply with status 1 arrives; the submit click checks for that.
     */
    private List<CostingPackages> packagesCostingList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nano_coating);
        // init must follow setContentView, because findViewById needs the inflated layout.
        init();
        backBtn = findViewById(R.id.nano_coating_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NanoCoatingActivity.this.finish();
            }
        });

        // Must be set before getNanoCoatingDetails, which reads every request value from it;
        // submitQuery reads it too.
        sharedPreferences = getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        getNanoCoatingDetails();
    }

    private void init() {
        packageImage = findViewById(R.id.package_image_nano_coating);
        title = findViewById(R.id.packageTittleNanoCoating);
        description = findViewById(R.id.packageDescriptionNanoCoating);
        header1 = findViewById(R.id.headerOneNanoCoating);
        header2 = findViewById(R.id.headerTwoNanoCoating);
        header3 = findViewById(R.id.headerThreeNanoCoating);
        header4 = findViewById(R.id.headerFourNanoCoating);
        price = findViewById(R.id.detailOfferPriceNanoCoating);
        submit = findViewById(R.id.submitQueryNanoCoating);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the enquiry names the package of the costing reply, so it waits for that
                if (packagesCostingList != null) {
                    submitQuery();
                }
            }
        });
    }

    /**
     * Sends the same level and vehicle values as the costing request, plus the stored user and
     * brand ids.
     */
    private void submitQuery() {
        ApiInterface apiService =
                RetroClient.getClient().create(ApiInterface.class);

        // packagesCostingList holds the packages once getNanoCoatingDetails got status 1.
        Call<EnquiryData> call = apiService.sendEnquiry(sharedPreferences.getString("level1", ""),
                sharedPreferences.getString("level2", ""),
                sharedPreferences.getString("vehicle_id_for_costing", ""),
                sharedPreferences.getString("user_id", ""),
                sharedPreferences.getString("selected_brand_id", ""),
                packagesCostingList.get(0).getService_id());
        call.enqueue(new Callback<EnquiryData>() {
            @Override
            public void onResponse(Call<EnquiryData> call, Response<EnquiryData> response) {
                // A failed HTTP response is dropped without a message, while a status other than 1
                // shows the server's message.
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        sendBookingDataToMoengage("Nano Coating");
                        Toast.makeText(NanoCoatingActivity.this, "We Have received your request. Our team will be getting in touch with you.", Toast.LENGTH_LONG).show();
                        NanoCoatingActivity.this.finish();
                    } else {
                        Toast.makeText(NanoCoatingActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<EnquiryData> call, Throwable t) {
                // A network failure shows the exception text in a toast.
                Toast.makeText(NanoCoatingActivity.this, t.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getNanoCoatingDetails() {
        ApiInterface apiService =
                RetroClient.getClient().create(ApiInterface.class);

        // The vehicle id is parsed to an int here, while submitQuery sends the same stored value
        // as a string.
        Call<CostData> call = apiService.getCosting(sharedPreferences.getString("level1", ""),
                sharedPreferences.getString("level2", ""),
                Integer.parseInt(sharedPreferences.getString("vehicle_id_for_costing", "")), 9);

        call.enqueue(new Callback<CostData>() {
            @Override
            public void onResponse(Call<CostData> call, Response<CostData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        packagesCostingList = new ArrayList<CostingPackages>();
                        if (packagesCostingList.size() > 0) {
                            packagesCostingList.clear();
                        }
                        // The list now refers to the reply's costing list, which setPacakgeDetails
                        // and submitQuery both read from index 0.
                        packagesCostingList = response.body().getData().getCosting();
                        setPacakgeDetails();
                    } else {
                        Toast.makeText(NanoCoatingActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CostData> call, Throwable t) {
            }
        });
    }

    /**
     * Only the first package is shown, and headings 0 to 3 go into four headers, so the reply
     * needs at least one package with at least four headings.
     */
    private void setPacakgeDetails() {
        // The URL is the image_base_url string resource, then "/mobile_images/", then the image
        // name; for example, a name "a.png" gives base + "/mobile_images/a.png".
        Picasso.get().load(getString(R.string.image_base_url) + "/mobile_images/" + packagesCostingList.get(0).getImg()).into(packageImage);
        title.setText(packagesCostingList.get(0).getTitle());
        description.setText(packagesCostingList.get(0).getDesc());
        header1.setText(packagesCostingList.get(0).getHeading().get(0));
        header2.setText(packagesCostingList.get(0).getHeading().get(1));
        header3.setText(packagesCostingList.get(0).getHeading().get(2));
        header4.setText(packagesCostingList.get(0).getHeading().get(3));
        // The grand total gets a rupee sign in front, so a total of 1499 shows as "₹1499".
        price.setText("₹" + packagesCostingList.get(0).getGrand_total());
    }

    /**
     * Only the package name carries data; the other attributes are sent empty, with payment mode
     * as 0.
     */
    private void sendBookingDataToMoengage(String packageName) {
        com.moengage.core.Properties properties = new com.moengage.core.Properties();
        properties.addAttribute("Station Name", "");
        properties.addAttribute("Booking Date", "");
        properties.addAttribute("Booking Packages", packageName);
        properties.addAttribute("Booking Time", "");
        properties.addAttribute("Payment Mode", 0);
        properties.addAttribute("PickUp", "");
        // The event is tracked through the MoEAnalyticsHelper singleton, with this activity as the
        // context.
        MoEAnalyticsHelper.INSTANCE.trackEvent(this, "Confirmed Booking", properties);
    }


}
