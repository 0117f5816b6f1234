/*
 * Lets the user pick a service date, a time slot and optionally a pick-up address, then passes the
 * booking on to the payment screen. onCreate reads the price, offer and points extras, limits a
 * week-mode calendar to about two weeks ahead and checks today. Each date tap stores selected_date
 * in the gaadizo_pref preferences and calls isServiceCenterOn, which either loads slots from the
 * server or reports the station closed. The chosen slot stores selected_time_slot and a pick-up
 * flag; with two other stored flags, that flag decides whether the pick-up switch and address list
 * are offered. Book Now proceeds only while allowedToProced is set.
 */
package com.talvito.projects.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvito.projects.Adapters.ChooseAddressAdapter;
import com.talvito.projects.R;
import com.talvito.projects.models.GetAvailableTimeSlots;
import com.talvito.projects.models.TimeSlotsList;
import com.talvito.projects.rest.AllAddressesData;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.AvailableDataAddress;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomButton;
import com.talvito.projects.ui.CustomTextView;
import com.talvito.projects.utils.Utilities;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DateTimeActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private Spinner timeSlotsSpinner;
    /**
     * offDays is the comma-separated day list from the launching intent, and selectedDay is the
     * chosen date's Calendar.DAY_OF_WEEK as text, from "1" for Sunday to "7" for Saturday; the two
     * are compared as strings in isServiceCenterOn.
     */
    private String selectedTimeSlot, clickeddate, offDays = "", selectedDay = "", level_one, level_two, station_id, selectedSlot;
    private ProgressBar progressBar;
    private View parent_view;
    private AlertDialog dialog;
    /**
     * timeSlots holds the time labels shown in the spinner, and pickUpSlots holds each label's
     * pick-up flag at the same index, because both lists are filled in the same loop.
     */
    private ArrayList<String> timeSlots, addressSlots;
    private LinearLayout layout_add_new_address, addAddressBtn;
    private CustomButton addNewAddBtn, bookNow;
    MaterialCalendarView widget;
    List<String> offDaysList;
    /**
     * Gates the Book Now button; only a slot reply that has at least one available slot sets it to
     * true, and every closed-day, empty or new-date path sets it back to false.
     */
    private boolean allowedToProced = false;
    private ArrayAdapter<String> adapter;
    /**
     * Full slot list from the last successful reply, including unavailable slots; onItemSelected
     * searches it to turn a spinner label back into a slot value.
     */
    private ArrayList<TimeSlotsList> timeSlotsArrayList;
    private RecyclerView recyclerView;
    private static final int[] DAYS_OF_WEEK = {
            Calendar.SUNDAY,
            Calendar.MONDAY,
            Calendar.TUESDAY,
            Calendar.WEDNESDAY,
            Calendar.THURSDAY,
            Calendar.FRIDAY,
            Calendar.SATURDAY
    };
    private CustomTextView priceView;
    private String totalPrice, idFromOffer;
    private AppCompatEditText additionalReq;
    private SharedPreferences sharedPreferences;
    private ArrayList<String> pickUpSlots;
    private String redeemedAmt;
    private int currentTileSize, currentTileWidth, currentTileHeight;
    private SwitchCompat pickUpSwitch;
    private LinearLayout pickUpLay, selectlay;
    private CustomTextView pushChooseAdd, noAddTv;
    private ChooseAddressAdapter addressAdapter;
    private List<AvailableDataAddress> addressList;
    private LinearLayout selectAddress;
    /**
     * valid is true when the selected day appears in offDays; checkAailableAddresses fetches
     * addresses only while it holds.
     */
    private boolean valid = false, redeemedStatus;
    private Integer pointsUsed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utilities.checkInternetConnection()) {
            // Every view lookup and listener below runs only when there is a connection; otherwise
            // the views stay null, which onResume and onRestart test for.
            setContentView(R.layout.activity_date_time);
            allowedToProced = false;
            sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
            noAddTv = findViewById(R.id.noAddTv);
            pushChooseAdd = findViewById(R.id.pushToChooseTv);
            recyclerView = findViewById(R.id.addressRecycler);
            pickUpLay = findViewById(R.id.pickUpLayoutAll);
            progressBar = findViewById(R.id.date_time_progress_bar);
            pickUpSwitch = findViewById(R.id.pickUpSwitch);
            // Pick-up may be switched on only when the cart, station-timing and time-slot flags
            // stored in preferences are all "1". When any flag is not "1", the listener shows a
            // toast and unchecks the switch. That uncheck fires this listener again with false,
            // which hides the address views and clears the stored address.
            pickUpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        String pick_up_value_cart = sharedPreferences.getString("pick_up_value_cart", "");
                        String pick_up_value_station_timing = sharedPreferences.getString("pick_up_value_station_timimg", "");
                        String pick_up_value_pick_time_slot = sharedPreferences.getString("pick_up_value_station_timing_slot", "");
                        if (pick_up_value_pick_time_slot.equals("1") && pick_up_value_cart.equals("1") && pick_up_value_station_timing.equals("1")) {
                            selectAddress.setVisibility(View.VISIBLE);
                            addAddressBtn.setVisibility(View.VISIBLE);
                            pushChooseAdd.setVisibility(View.GONE);
                            checkAailableAddresses();
                        } else {
                            Toast.makeText(DateTimeActivity.this, "Pick-Up Not Available For This Time Slot", Toast.LENGTH_SHORT).show();
                            pickUpSwitch.setChecked(false);
                        }
                    } else if (!b) {
                        selectAddress.setVisibility(View.GONE);
                        pushChooseAdd.setVisibility(View.VISIBLE);
                        addAddressBtn.setVisibility(View.GONE);
                        noAddTv.setVisibility(View.GONE);
                        // Clearing the stored address makes a booking without pick-up carry no
                        // address from an earlier choice.
                        setBydefaultAddressId();
                    }
                }
            });
            addAddressBtn = findViewById(R.id.layAddAddress);
            addAddressBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(DateTimeActivity.this, AddAddressActivity.class);
                    startActivity(i);
                }
            });
            offDays = null;
            // The reading of offDays as a list of open days is described in isServiceCenterOn;
            // used_points defaults to 0 when the extra is absent.
            offDays = getIntent().getStringExtra("offDays");
            pointsUsed = getIntent().getIntExtra("used_points", 0);
            selectAddress = findViewById(R.id.laySelectAddress);
            priceView = findViewById(R.id.priceTextViewDateActivity);
            bookNow = findViewById(R.id.bookNowDateTime);
            additionalReq = findViewById(R.id.additionalReq);
            totalPrice = getIntent().getStringExtra("price");
            priceView.setText(getIntent().getStringExtra("price"));
            idFromOffer = getIntent().getStringExtra("idFromOffer");
            // These extras are passed on unchanged to the payment screen when Book Now is pressed.
            redeemedStatus = getIntent().getExtras().getBoolean("redeemedStatus");
            redeemedAmt = getIntent().getStringExtra("redeemedAmt");
            timeSlotsSpinner = findViewById(R.id.time_slots_spinner);
            timeSlotsSpinner.setOnItemSelectedListener(this);
            findViewById(R.id.date_time_toolbar);
            ImageView back = findViewById(R.id.date_time_back);
            layout_add_new_address = findViewById(R.id.add_new_address);
            widget = findViewById(R.id.calendarView);
            selectlay = findViewById(R.id.selectDateLay);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 0);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Today becomes the initial selected date, in the same yyyy-MM-dd form the date
            // listener builds, so later screens find a date in preferences even if the user never
            // taps one.
            clickeddate = sdf.format(calendar.getTime());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("selected_date", clickeddate);
            editor.commit();
            // format() has just set the formatter's own calendar to today, so this reads today's
            // day of week, 1 for Sunday up to 7 for Saturday.
            selectedDay = String.valueOf(sdf.getCalendar().get(Calendar.DAY_OF_WEEK));
            if (!clickeddate.isEmpty() && clickeddate != null) {
                isServiceCenterOn();
            }
            widget.setDateSelected(calendar.getTime(), true);
            String currentDate, currentMonth, currentDay;
            int currentYear;
            currentYear = calendar.get(Calendar.YEAR);
            currentDate = String.valueOf(currentYear);
            currentMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            currentDay = String.valueOf(calendar.get(Calendar.DATE));
            currentTileHeight = 44;
            currentTileSize = 44;
            currentTileWidth = 44;
            // Allow booking from today up to about two weeks ahead
            if (calendar.get(Calendar.DATE) > 15) {
                // Past the 15th, the range runs into the next month: for example, on the 20th of a
                // 30-day month, dif is 10 and lastdate is 5, so the last bookable day is the 5th
                // of the following month, 15 days ahead. The minimum passes currentMonth - 1, the
                // same index Calendar.MONTH gives, and the maximum passes currentMonth, one index
                // higher.
                int dif = calendar.getActualMaximum(Calendar.DATE) - calendar.get(Calendar.DATE);
                int lastdate = 15 - dif;
                widget.state().edit()
                        .setCalendarDisplayMode(CalendarMode.WEEKS)
                        .setMinimumDate(CalendarDay.from(Integer.parseInt(currentDate), Integer.parseInt(currentMonth) - 1, Integer.parseInt(currentDay)))
                        .setMaximumDate(CalendarDay.from(Integer.parseInt(currentDate), Integer.parseInt(currentMonth), lastdate))
                        .commit();
            } else {
                // Up to the 15th the range stays in this month and spans 14 days: on the 10th, the
                // maximum is the 23rd. The highest this gives is 15 + 13 = 28, which every month
                // has.
                widget.state().edit()
                        .setCalendarDisplayMode(CalendarMode.WEEKS)
                        .setMinimumDate(CalendarDay.from(Integer.parseInt(currentDate), Integer.parseInt(currentMonth) - 1, Integer.parseInt(currentDay)))
                        .setMaximumDate(CalendarDay.from(Integer.parseInt(currentDate), Integer.parseInt(currentMonth) - 1, Integer.parseInt(currentDay) + 13))
                        .commit();
            }
            // CalendarDay months count from zero here, hence the + 1. Month and day are
            // zero-padded so the stored date matches the yyyy-MM-dd form used for today: month
            // index 2 and day 5 give "-03-05".
            widget.setOnDateChangedListener((widget, date, selected) -> {

                if (pickUpSwitch.isChecked()) {
                    pushChooseAdd.setVisibility(View.GONE);
                    Log.e("tongle", "isActivatedOnDateSelection");
                } else {
                    Log.e("tongle", "not called");
                }
                int month = date.getMonth() + 1;
                String monthNew = month < 10 ? "0" + month : String.valueOf(month);
                String day = date.getDay() < 10 ? "0" + date.getDay() : String.valueOf(date.getDay());
                clickeddate = date.getYear() + "-" + monthNew + "-" + day;
                selectedDay = String.valueOf(date.getCalendar().get(Calendar.DAY_OF_WEEK));
                Log.e("selectedDay", selectedDay);
                Log.e("testDate", clickeddate);
                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                editor1.putString("selected_date", clickeddate);
                editor1.commit();
                // Each new date is checked again for opening and, if open, reloads its slots,
                // replacing the previous date's selection.
                isServiceCenterOn();

            });
            ImageView backArrow = findViewById(R.id.date_time_back);
            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            bookNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the extras listed here reach the payment screen; the date, slot and
                    // address go through the shared preferences written on this screen.
                    if (allowedToProced) {
                        Intent i = new Intent(DateTimeActivity.this, PaytmActivity.class);
                        i.putExtra("price", totalPrice);
                        i.putExtra("additionalData", additionalReq.getText().toString().trim());
                        i.putExtra("idFromOffer", idFromOffer);
                        i.putExtra("redeemedStatus", redeemedStatus);
                        i.putExtra("redeemedAmt", redeemedAmt);
                        i.putExtra("used_points", pointsUsed);
                        Log.e("data", totalPrice + "--" + redeemedStatus + "---" + redeemedAmt);
                        startActivity(i);
                    } else {
                        allowedToProced = false;
                        // Reached for a closed day, a day with no available slots, or while a slot
                        // request for a new date is still pending.
                        Toast.makeText(DateTimeActivity.this, "Please Choose Valid Date First", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            showInternetDialog();
        }
    }

    /**
     * A match between selectedDay and any entry of offDays counts as an open day. For example,
     * offDays "2,3,4" and a Wednesday (selectedDay "4") set valid and load slots, while a Sunday
     * ("1") takes the closed branch.
     */
    private void isServiceCenterOn() {
        Log.e("testDate", "offDaysData--->" + offDays + "  selected Day---->" + selectedDay);
        // Entries are compared exactly, so an entry with a space, such as " 3", would not match
        // "3".
        offDaysList = new ArrayList<String>(Arrays.asList(offDays.split(",")));
        valid = false;
        for (int i = 0; offDaysList.size() > i; i++) {
            Log.e("testDate", offDaysList.get(i) + "--" + selectedDay);
            if (selectedDay.equals(offDaysList.get(i))) {
                valid = true;
                break;
            }
        }
        if (valid) {
            selectlay.setVisibility(View.VISIBLE);
            getAvailableTimeSlots();
        } else {
            allowedToProced = false;
            // The slot list is replaced with an empty one, so a closed day keeps no slots from an
            // earlier date; hideSwitchLayout also unchecks pick-up, which clears the stored
            // address.
            timeSlotsArrayList = new ArrayList<>();
            if (timeSlotsArrayList.size() > 0) {
                timeSlotsArrayList.clear();
            }
            Toast.makeText(this, "Service Station Is Closed On This Day", Toast.LENGTH_SHORT).show();
            hideSwitchLayout();
        }
    }

    /**
     * Writes an empty selected_address_slot, read elsewhere as "no pick-up address chosen"; the
     * switch listener calls it whenever pick-up is turned off.
     */
    private void setBydefaultAddressId() {
        sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("selected_address_slot", "");
        editor.commit();
    }

    /**
     * Shown instead of the whole screen when onCreate finds no connection. Only the cancel button,
     * relabelled OK, is visible, and the dialog cannot be dismissed otherwise, so the only way out
     * closes the activity.
     */
    private void showInternetDialog() {
        final LayoutInflater factory = this.getLayoutInflater();
        final View dialogView = factory.inflate(R.layout.dailog_background, null);
        final TextView messageTxt = dialogView.findViewById(R.id.messageTxt);
        Button mOkBtn = dialogView.findViewById(R.id.okBtn);
        Button mCancelBtn = dialogView.findViewById(R.id.cancelBtn);

        mOkBtn.setVisibility(View.GONE);
        mCancelBtn.setText("OK");
        messageTxt.setText("No Internet Connection Found.\n Check Your Connection");
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setView(dialogView);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        alertbox.setCancelable(false);
        dialog = alertbox.create();
        dialog.getWindow().getAttributes().windowAnimations =
                R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Requests the slots for clickeddate and the station stored as service_center_id, with the
     * level1 and level2 values, and fills the spinner from the asynchronous reply.
     */
    private void getAvailableTimeSlots() {
        progressBar.setVisibility(View.VISIBLE);
        // the slot chosen for an earlier date does not hold for this one
        allowedToProced = false;
        sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
        level_one = sharedPreferences.getString("level1", "");
        level_two = sharedPreferences.getString("level2", "");
        station_id = sharedPreferences.getString("service_center_id", "");
        timeSlotsArrayList = new ArrayList<>();
        if (timeSlotsArrayList.size() > 0) {
            timeSlotsArrayList.clear();
        }
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        // The request is keyed by clickeddate, so the reply belongs to the date that was selected
        // when the call was made.
        Call<GetAvailableTimeSlots> call = apiInterface.getTimeSlots(level_one, level_two, station_id, clickeddate);
        Log.e("TimeTitle", station_id + "--" + clickeddate);
        call.enqueue(new Callback<GetAvailableTimeSlots>() {

            @Override
            public void onResponse(Call<GetAvailableTimeSlots> call, Response<GetAvailableTimeSlots> response) {
                progressBar.setVisibility(View.GONE);
                // A status other than 1 or 0, or an error reply, leaves the screen as it was apart
                // from hiding the progress bar.
                if (response.body() != null && response.body().getStatus() == 1) {
                    if (response.body().getTimeDataList().size() > 0) {
                        timeSlotsArrayList = response.body().getTimeDataList();
                        timeSlots = new ArrayList<>();
                        pickUpSlots = new ArrayList<>();
                        if (timeSlots.size() > 0) {
                            timeSlots.clear();
                        }
                        if (pickUpSlots.size() > 0) {
                            pickUpSlots.clear();
                        }
                        // The first available slot becomes the default selection
                        int i = 1;
                        // Only slots with status 1 reach the spinner. The flag i makes only the
                        // first such slot write its value and pick-up flag into preferences; for
                        // example, with statuses 0, 1, 1, the second slot becomes the stored
                        // default.
                        for (int j = 0; j < timeSlotsArrayList.size(); j++) {
                            Log.e("TimeTitle", timeSlotsArrayList.get(j).getStatus() + "");
                            if (timeSlotsArrayList.get(j).getStatus() == 1) {

                                if (i == 1) {
                                    String firstSlot = timeSlotsArrayList.get(j).getValue().toString();
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("selected_time_slot", firstSlot);
                                    editor.putString("pick_up_value_station_timing_slot", timeSlotsArrayList.get(j).getPickUpValue());
                                    editor.commit();
                                    Log.e("selectedData", firstSlot);
                                    i = 0;
                                }
                                timeSlots.add(timeSlotsArrayList.get(j).getTime().toString());
                                pickUpSlots.add(timeSlotsArrayList.get(j).getPickUpValue().toString());
                                Log.e("TimeTitle", timeSlotsArrayList.get(j).getTime().toString() + timeSlotsArrayList.get(j).getValue() + "---" + timeSlotsArrayList.get(j).getPickUpValue().toString());
                            }
                        }
                        Log.e("dataList", String.valueOf(timeSlots.size()));
                        // Both branches build the adapter, but only a non-empty list is attached
                        // to the spinner; attaching it makes position 0 the shown item, which is
                        // the slot already stored as the default.
                        adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, timeSlots);
                        adapter.setDropDownViewResource(R.layout.spinner_item);
                        if (timeSlots.size() > 0) {
                            selectlay.setVisibility(View.VISIBLE);
                            timeSlotsSpinner.setAdapter(adapter);
                            allowedToProced = true;
                        } else {
                            adapter.clear();
                            selectlay.setVisibility(View.GONE);
                            allowedToProced = false;
                            Toast.makeText(DateTimeActivity.this, "No Slots Available For This date", Toast.LENGTH_LONG).show();
                            hideSwitchLayout();
                            selectAddress.setVisibility(View.GONE);
                        }
                    } else {
                        // A status-1 reply with an empty list is handled like a status-0 reply,
                        // except that the pick-up layout stays visible here.
                        selectlay.setVisibility(View.GONE);
                        allowedToProced = false;
                        Toast.makeText(DateTimeActivity.this, "No Slots Available For This date", Toast.LENGTH_LONG).show();
                        hideSwitchLayout();
                        selectAddress.setVisibility(View.GONE);
                        Toast.makeText(DateTimeActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else if (response.body() != null && response.body().getStatus() == 0) {
                    selectlay.setVisibility(View.GONE);
                    allowedToProced = false;
                    Toast.makeText(DateTimeActivity.this, "No Slots Available For This date", Toast.LENGTH_LONG).show();
                    hideSwitchLayout();
                    selectAddress.setVisibility(View.GONE);
                    Toast.makeText(DateTimeActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    // Only a status-0 reply hides the whole pick-up layout; hideSwitchLayout
                    // leaves pickUpLay itself visible.
                    pickUpLay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GetAvailableTimeSlots> call, Throwable t) {
                // On failure the previous slot list stays; booking waits for a date whose slots load.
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
        }
        return false;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.time_slots_spinner:
                // Unchecking pick-up first makes every newly chosen slot start without pick-up,
                // and the switch listener clears the stored address as a result.
                hideSwitchLayout();
                // The spinner holds only labels, so the chosen label is looked up in the full slot
                // list to recover the slot's value, which is stored as selected_time_slot.
                for (int i = 0; i < timeSlotsArrayList.size(); i++) {
                    if (timeSlots.get(position) == timeSlotsArrayList.get(i).getTime()) {
                        selectedSlot = timeSlotsArrayList.get(i).getValue();
                    }
                }
                // Indexed by spinner position, which lines up with pickUpSlots because both lists
                // were filled together from the available slots only.
                String pickUpValue = pickUpSlots.get(position);
                Log.e("Selected", selectedSlot);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("selected_time_slot", selectedSlot);
                editor.putString("pick_up_value_station_timing_slot", pickUpValue);
                editor.commit();
                // Runs after the commit so that the check reads this slot's pick-up flag rather
                // than the previous one.
                checkPickUpAvailability();

            default:
                break;
        }

    }

    /**
     * Re-reads the preferences and offers the pick-up switch only when all three stored flags
     * equal "1"; a missing key reads as "" and so hides the switch.
     */
    private void checkPickUpAvailability() {
        Log.e("check", "called");
        sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
        String pick_up_value_cart = sharedPreferences.getString("pick_up_value_cart", "");
        String pick_up_value_station_timing = sharedPreferences.getString("pick_up_value_station_timimg", "");
        String pick_up_value_pick_time_slot = sharedPreferences.getString("pick_up_value_station_timing_slot", "");
        if (pick_up_value_pick_time_slot.equals("1") && pick_up_value_cart.equals("1") && pick_up_value_station_timing.equals("1")) {
            showSwitchLayout();
            Log.e("check", "show lay called");
        } else {
            Log.e("check", "hide lay called");
            hideSwitchLayout();
        }
    }

    /**
     * Hides the address views and unchecks pick-up, which also clears the stored address through
     * the switch listener; pickUpLay itself is left as it is.
     */
    private void hideSwitchLayout() {
        pushChooseAdd.setVisibility(View.GONE);
        noAddTv.setVisibility(View.GONE);
        addAddressBtn.setVisibility(View.GONE);
        selectAddress.setVisibility(View.GONE);
        if (pickUpSwitch.isChecked()) {
            pickUpSwitch.setChecked(false);
        }
    }

    /**
     * With the switch on, the address list and add button are shown. With it off, only the prompt
     * to choose pick-up appears.
     */
    private void showSwitchLayout() {
        pickUpLay.setVisibility(View.VISIBLE);
        pushChooseAdd.setVisibility(View.VISIBLE);
        noAddTv.setVisibility(View.GONE);
        addAddressBtn.setVisibility(View.VISIBLE);
        if (pickUpSwitch.isChecked()) {
            pushChooseAdd.setVisibility(View.GONE);
            selectAddress.setVisibility(View.VISIBLE);
            Log.e("tongle", "isActivated");
        } else {
            addAddressBtn.setVisibility(View.GONE);
        }
    }

    private void checkAailableAddresses() {
        // Addresses are fetched only for an open day; the stored user_id must parse as an integer
        // for the request to be built.
        if (valid) {
            ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
            Call<AllAddressesData> call = apiInterface.getAllAddresses(sharedPreferences.getString("level1", ""),
                    sharedPreferences.getString("level2", ""),
                    Integer.parseInt(sharedPreferences.getString("user_id", "")));
            call.enqueue(new Callback<AllAddressesData>() {
                @Override
                public void onResponse(Call<AllAddressesData> call, Response<AllAddressesData> response) {
                    // A null body leaves the address views unchanged; a non-empty list fills the
                    // recycler, and an empty one shows the no-address text and the add button.
                    if (response.body() != null) {
                        addressList = response.body().getData();
                        if (addressList.size() > 0) {
                            Log.e("SizeAddress", "" + addressList.size());

                            showSelectLayout();
                        } else {
                            showAddLayout();
                        }
                    }
                }

                @Override
                public void onFailure(Call<AllAddressesData> call, Throwable t) {

                }
            });
        }
    }

    private void showAddLayout() {
        noAddTv.setVisibility(View.VISIBLE);
        addAddressBtn.setVisibility(View.VISIBLE);
        selectAddress.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the adapter from the latest addressList; the switch listener, not this method,
     * makes the list visible.
     */
    private void showSelectLayout() {
        addressAdapter = new ChooseAddressAdapter(DateTimeActivity.this, addressList);
        Log.e("Size", "" + addressList.size());
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(addressAdapter);
    }


    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Logs only; the stored slot keeps its last value.
        Log.e("called", "without slected spinner");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // views are only set up when there was a connection in onCreate
        if (pushChooseAdd == null) {
            return;
        }
        // Re-runs the pick-up check and address fetch when the screen returns to the front, for
        // example after AddAddressActivity, so a newly added address appears.
        checkPickUpAvailability();
        checkAailableAddresses();
        pushChooseAdd.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        // When the activity comes back from the stopped state, this runs before onResume, so both
        // callbacks repeat the pick-up check and the address fetch.
        super.onRestart();
        if (pushChooseAdd == null) {
            return;
        }
        checkPickUpAvailability();
        checkAailableAddresses();
        Log.e("data", "called on resumw");
        pushChooseAdd.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, like the back arrow and the toolbar home item.
        finish();
    }
}
