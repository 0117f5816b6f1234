/*
 * Drives the services home screen: an image slider of offers loaded from the server, a car and a
 * city selector backed by the "gaadizo_pref" preferences file, and a tab strip over a ViewPager
 * holding six service fragments. onCreateView sizes the slider, starts the offer request, wires
 * the selector buttons, builds the pager and its tab icons, and then makes sure a city is chosen.
 * onResume rebuilds the pager and icons. Results arrive in Retrofit callbacks, and the chosen
 * offer, city, car, tab and cart count are handed to other screens through shared preferences.
 * Offer clicks and the user's city are also reported through MoEngage helpers.
 */
package com.talvito.projects.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.slidertypes.BaseSliderView;
import com.glide.slider.library.slidertypes.DefaultSliderView;
import com.glide.slider.library.tricks.ViewPagerEx;
import com.google.android.material.tabs.TabLayout;
import com.talvito.projects.OnCartItemUpdated;
import com.talvito.projects.OnNewServiceAdded;
import com.talvito.projects.R;
import com.talvito.projects.activity.BrandSearchActivity;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.activity.OfferDetailActivity;
import com.talvito.projects.activity.ReferEarnActivity;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.AvailableDataVehicles;
import com.talvito.projects.models.CityData;
import com.talvito.projects.models.CityResponse;
import com.talvito.projects.models.DeleteAllFromCart;
import com.talvito.projects.models.GetOffers;
import com.talvito.projects.models.OfferData;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomTextView;
import com.talvito.projects.utils.ScreenUtils;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to its own offer slider for clicks and page changes. The OnNewServiceAdded handler is
 * empty.
 */
public class ServicesFragment extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, OnNewServiceAdded {

    /**
     * Car chooser whose click handler uses the picked position to index vehicleList, so carItems
     * and vehicleList must list cars in the same order.
     */
    private SpinnerDialog spinnerCarDialog;
    /**
     * Held as a field because the Retry button's listener is created before the dialog exists and
     * has to dismiss it when clicked.
     */
    private AlertDialog dialog;
    private boolean isCityListCalled = false;
    private CustomTextView carName;
    private SearchableSpinner carSpinner;
    private ArrayList<String> carItems = new ArrayList<String>();
    /**
     * City names for the city dialog, rebuilt from cityResponseList in the same order, so a picked
     * position maps to the same city record.
     */
    private ArrayList<String> items = new ArrayList<String>();
    private ArrayList<String> carList = new ArrayList<String>();
    /**
     * Open city chooser. getCity opens a new one only while this is null, and a city pick sets it
     * back to null.
     */
    private SpinnerDialog spinnerDialog;
    protected MoEHelper helper_moen = null;
    private View homeToolBar;
    private LinearLayout layoutCarSelection;
    private LinearLayout layoutCitySelection;
    private CustomTextView cityName;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SliderLayout mDemoSlider;

    private ImageView play;
    /**
     * Index of the slider page on screen, kept by onPageSelected and used by onSliderClick to
     * choose the offer.
     */
    private int sliderPosition;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Local cart store, emptied with deleteAll when a different car is picked.
     */
    private CartHelper helper;
    private View inputFragmentView;
    /**
     * Set by the constructor and replaced with getContext() in onCreateView. Preference reads,
     * intents and inflation all go through it.
     */
    private Context mContext;
    /**
     * Reassigned by several methods, and each one reopens the same "gaadizo_pref" file, so every
     * handler reads and writes one store.
     */
    private SharedPreferences sharedPreferences;
    private boolean IsOfferSliderAlreadyCalled = false;
    private List<CityResponse> cityResponseList;
    private TabLayout mTabLayout;
    /**
     * Offers from the last successful response. Slider pages are added in this order, so a slider
     * position indexes straight into it.
     */
    private List<OfferData> offerDataList;
    private List<AvailableDataVehicles> vehicleList;
    /**
     * Handed to each tab fragment in setupViewPager.
     */
    private OnCartItemUpdated onCartItemUpdated;
    private LayoutInflater mInflater;
    /**
     * The framework recreates fragments through a no-argument constructor. On that path mContext
     * is first set in onCreateView.
     */
    public ServicesFragment() {
    }

    /**
     * The cart callback given here is passed to every tab fragment in setupViewPager. With the
     * no-argument constructor it stays null and the tabs take it from the host activity. The
     * context kept here is replaced by getContext() in onCreateView.
     */
    public ServicesFragment(Context mContext, OnCartItemUpdated onCartItemUpdated ) {

        this.onCartItemUpdated = onCartItemUpdated;
        this.mContext = mContext;

    }

    /**
     * Builds the fragment with neither a context nor a cart callback.
     */
    public static ServicesFragment newInstance() {
        return new ServicesFragment();
    }

    /**
     * Builds the screen in a fixed order. The context comes first because getOffer and the helpers
     * need it. setupTabIcons follows setupViewPager because tabs exist only once the pager has an
     * adapter. The city check runs last, so any city dialog opens over the finished layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        inputFragmentView = inflater.inflate(R.layout.fragment_services, container, false);
        // Every later preference read and intent uses this attached context.
        mContext = getContext();
        mDemoSlider = inputFragmentView.findViewById(R.id.slider_home);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDemoSlider.getLayoutParams();
        // Half the screen width gives a 2:1 banner. For example, a 1080-pixel-wide screen gets a
        // slider 540 pixels high. The change takes effect at the next layout pass.
        params.height = ScreenUtils.getScreenWidth() / 2;
        // One-shot listener that logs the measured slider size before the first draw, then removes
        // itself. Returning true lets that draw go ahead.
        mDemoSlider.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mDemoSlider.getViewTreeObserver().removeOnPreDrawListener(this);
                Log.d("height and width :::: ", "Height: " + mDemoSlider.getMeasuredHeight() + " Width: " + mDemoSlider.getMeasuredWidth());
                return true;
            }
        });
        // The request runs asynchronously. Its callback builds the slider only if the fragment is
        // still added by then.
        getOffer();
        helper = new CartHelper(mContext);
        helper_moen = MoEHelper.getInstance(mContext);
        homeToolBar = inputFragmentView.findViewById(R.id.toolbarMain);
        carSpinner = inputFragmentView.findViewById(R.id.spinnerCar);
        cityName = inputFragmentView.findViewById(R.id.textCityName);
        carName = inputFragmentView.findViewById(R.id.txtCarName);
        layoutCarSelection = inputFragmentView.findViewById(R.id.selectedCarButton);
        layoutCitySelection = inputFragmentView.findViewById(R.id.selectedCityButton);

        sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        // Shows the last chosen car, or empty text if none was saved.
        carName.setText(sharedPreferences.getString("default_selected_vehicle_name", ""));
        // The car button does not pick a car here. It records that the vehicle flow started from
        // the main screen rather than the account screen, opens BrandSearchActivity and closes the
        // host activity.
        layoutCarSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences preferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("add_vehicle_from_main_activity", "mainActivity");
                editor.putString("add_vehicle_from_my_account", "false");
                // commit writes synchronously, so both flags are stored before the next activity
                // is started.
                editor.commit();
                Intent intent = new Intent(mContext, BrandSearchActivity.class);
                intent.putExtra("intentFrom", "main");
                startActivity(intent);

                getActivity().finish();
            }
        });
        // Each tap fetches the city list again through showCity.
        layoutCitySelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCity();
            }
        });
        play = inputFragmentView.findViewById(R.id.play_video);
        viewPager = inputFragmentView.findViewById(R.id.viewPager);
        tabLayout = inputFragmentView.findViewById(R.id.icon_tabs_services);
        // Zero height hides the underline indicator, leaving only the custom tab views to show
        // which tab is selected.
        tabLayout.setSelectedTabIndicatorHeight(0);
        // Linking with the default auto-refresh makes the tabs rebuild whenever the pager gets a
        // new adapter. That is why setupTabIcons has to run after every setupViewPager call.
        tabLayout.setupWithViewPager(viewPager);
        // Keeps one page on each side of the current tab alive. Pages farther away have their
        // views torn down and rebuilt when the user returns to them.
        viewPager.setOffscreenPageLimit(1);
        setupViewPager(viewPager);
        setupTabIcons();
        // Needs cityName, so it runs after the views are bound.
        setByDefaultCityId();
        return inputFragmentView;
    }

    /**
     * On first display this runs right after onCreateView, so the pager and icons are built twice
     * then. Each later resume installs a new adapter and redoes the tab views that the adapter
     * change replaced.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupViewPager(viewPager);
        setupTabIcons();
    }

    /**
     * An empty or missing saved city name leads to the same path: save the fallback city and open
     * the chooser so the user can replace it.
     */
    private void setByDefaultCityId() {
        sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        String selectedCityName = sharedPreferences.getString("selectedCityName", "");
        if (selectedCityName != null) {
            if (!selectedCityName.isEmpty()) {
                cityName.setText(selectedCityName);
            } else {
                setCityIdManualy();
                showDialogForChoosingCity();
            }
        } else {
            setCityIdManualy();
            showDialogForChoosingCity();
        }
    }

    /**
     * Writes the fallback id "8" and its name in one commit, so selectedCityId and
     * selectedCityName stay paired. It relies on the sharedPreferences field that
     * setByDefaultCityId has just set.
     */
    private void setCityIdManualy() {
        cityName.setText("Gurgaon");
        SharedPreferences.Editor editorSharedPreference = sharedPreferences.edit();
        editorSharedPreference.putString("selectedCityId", "8");
        editorSharedPreference.putString("selectedCityName", "Gurgaon");
        editorSharedPreference.commit();
    }

    private void showDialogForChoosingCity() {
        showCity();
    }

    /**
     * Adds one page per offer in list order. Each URL is the image_base_url string, then
     * "/mobile_images/", then the offer's image file; an image "a.jpg" gives base +
     * "/mobile_images/a.jpg". Pages are center-cropped to fill the half-width banner, and slides
     * change every 3000 ms.
     */
    private void demoSlider() {

        for (int i = 0; i < offerDataList.size(); i++) {
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView
                    .image(getString(R.string.image_base_url) + "/mobile_images/" + offerDataList.get(i).getImage())
                    .setRequestOption(new RequestOptions().centerCrop())
                    .setOnSliderClickListener(this);
            mDemoSlider.addSlider(textSliderView);
        }

        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setDuration(3000);
        // Registers this fragment so onPageSelected keeps sliderPosition in step with the visible
        // offer.
        mDemoSlider.addOnPageChangeListener(this);
    }

    /**
     * Uses sliderPosition rather than the clicked view to find the offer, and saves its id before
     * launching. An id of 5 opens ReferEarnActivity with no analytics event. Any other id, such as
     * 12, stores "12", sends an event with offerId 12 and opens OfferDetailActivity.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Appending the empty string turns the numeric id into its decimal text, which is stored
        // as a string.
        editor.putString("selected_offer_id", offerDataList.get(sliderPosition).getId() + "");
        editor.commit();
        if (offerDataList.get(sliderPosition).getId() == 5) {
            startActivity(new Intent(mContext, ReferEarnActivity.class));
        }
        else {
            MoenageEventForOffer(offerDataList.get(sliderPosition).getId());
            startActivity(new Intent(mContext, OfferDetailActivity.class));
        }
    }

    @Override
    public void onNewServiceAdded() {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only the offer slider calls this; the service pager has its own listener. sliderPosition
     * therefore always indexes offerDataList.
     */
    @Override
    public void onPageSelected(int position) {
        sliderPosition = position;
    }

    /**
     * Gives each of the six tabs a custom_tab view with a label and a top icon. These labels
     * override the adapter's page titles on screen. getTabAt assumes six tabs exist, matching the
     * six fragments added in setupViewPager; with fewer tabs it returns null and setCustomView
     * throws.
     */
    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(mContext).inflate(R.layout.custom_tab, null);
        tabOne.setText("Service");
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_car_service, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(mContext).inflate(R.layout.custom_tab, null);
        tabTwo.setText("Dent Paint");
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_daint_paint, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabThree = (TextView) LayoutInflater.from(mContext).inflate(R.layout.custom_tab, null);
        tabThree.setText("AC Repair");
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_ac_repair, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabThree);

        TextView tabFour = (TextView) LayoutInflater.from(mContext).inflate(R.layout.custom_tab, null);
        tabFour.setText("Premium Services");
        tabFour.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_car_wrapping, 0, 0);
        tabLayout.getTabAt(3).setCustomView(tabFour);

        TextView tabFive = (TextView) LayoutInflater.from(mContext).inflate(R.layout.custom_tab, null);
        tabFive.setText("Cleaning");
        tabFive.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_car_cleaning, 0, 0);
        tabLayout.getTabAt(4).setCustomView(tabFive);

        TextView tabSix = (TextView) LayoutInflater.from(mContext).inflate(R.layout.custom_tab, null);
        tabSix.setText("Wheel Care");
        tabSix.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_wheel_care, 0, 0);
        tabLayout.getTabAt(5).setCustomView(tabSix);

        // A selection moves the pager and saves the position as text. For example, selecting the
        // third tab stores "2" under "tab_selected".
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                Log.e("TabSelected", String.valueOf(tab.getPosition()));
                String tab_selected = String.valueOf(tab.getPosition());

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("tab_selected", tab_selected);
                editor.commit();
                tab.getPosition();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Each call creates a new adapter and six new tab fragments, each given the cart callback, in
     * the same order as the tab icons. The child fragment manager nests the tabs under this
     * fragment's lifecycle.
     */
    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getChildFragmentManager());
        adapter.addFragment(new ServiceFragment(onCartItemUpdated), "Service");
        adapter.addFragment(new DaintPaintFragment(onCartItemUpdated), "Dent Paint");
        adapter.addFragment(new AcServiceFragment(onCartItemUpdated), "Ac Service");
        adapter.addFragment(new CarWrappingFragment(onCartItemUpdated), "Wrapping");
        adapter.addFragment(new CarCleaningFragment(onCartItemUpdated), "Cleaning");
        adapter.addFragment(new WheelCareFragment(onCartItemUpdated), "Wheel Care");
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Builds a searchable chooser over carItems. A pick saves the chosen model as the costing
     * vehicle and resets the cart count to 0. It then asks the server to clear the cart of the
     * previous vehicle, restarts MainActivity, empties the local cart and rebuilds this fragment.
     */
    private void openCarDialog() {
        spinnerCarDialog = new SpinnerDialog(getActivity(), carItems, "Select or Search Car", R.style.DialogAnimations_SmileWindow);

        spinnerCarDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                carName.setText(item);

                vehicleList.get(position).getId();

                // Read before the editor overwrites it, because the server cart to clear belongs
                // to the previously selected vehicle.
                String default_vehicle_id = sharedPreferences.getString("vehicle_id_for_costing", "");

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("vehicle_id_for_costing", vehicleList.get(position).getModel_id())
                        .putString("default_selected_vehicle_name", vehicleList.get(position).getModel_name());
                editor.putInt("CART_COUNT", 0);
                editor.commit();

                removeAllItemFromCart(default_vehicle_id);
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                ((Activity) mContext).finish();
                helper.deleteAll();
                // A detach followed by an attach in one transaction recreates this fragment's
                // view, so onCreateView runs again and shows the new car name.
                getFragmentManager().beginTransaction().detach(ServicesFragment.this).attach(ServicesFragment.this).commit();
            }
        });
    }

    /**
     * Sends level1, level2, user_id and the given vehicle id to the cart-deletion endpoint. The
     * caller does not wait for the result, and a failure is only logged.
     */
    private void removeAllItemFromCart(String defualt_id) {
        sharedPreferences = getContext().getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        String level1 = sharedPreferences.getString("level1", "");
        String level2 = sharedPreferences.getString("level2", "");
        String user_id = sharedPreferences.getString("user_id", "");

        RetroClient.getClient().create(ApiInterface.class).deleteAllCartItem(level1,level2,user_id,defualt_id).enqueue(new Callback<DeleteAllFromCart>() {
            @Override
            public void onResponse(Call<DeleteAllFromCart> call, Response<DeleteAllFromCart> response) {

                // A non-successful response has a null body, which maps to status 0 instead of
                // throwing.
                int status = response.body() != null ? response.body().getStatus() : 0;
            }

            @Override
            public void onFailure(Call<DeleteAllFromCart> call, Throwable t) {
                Log.e("Failure", t.toString());

            }
        });

    }



    /**
     * Shared by the city button and the first-run check. Each call issues a fresh request.
     */
    public void showCity() {
        getCity(); //this will call city All the time
    }

    /**
     * Sends level1 and level2 from preferences along with the fixed value 28.
     */
    private void getCity() {
        sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        RetroClient.getClient().create(ApiInterface.class).getCity(sharedPreferences.getString("level1", ""), sharedPreferences.getString("level2", ""), 28).enqueue(new Callback<CityData>() {
            @Override
            public void onResponse(Call<CityData> call, Response<CityData> response) {

                // Only an HTTP success with status 1 refreshes the list and opens the chooser. Any
                // other status does nothing, and a network failure is only logged.
                if (response.isSuccessful()) {
                    // Assumes a successful response always carries a body.
                    int res = response.body().getStatus();
                    if (res == 1) {
                        if (response.body().getData() != null) {
                            // Clearing first keeps items the same length and order as the new
                            // cityResponseList.
                            items.clear();
                            cityResponseList = response.body().getData();
                            for (int i = 0; i < cityResponseList.size(); i++) {
                                items.add(cityResponseList.get(i).getCity_name());
                            }
                        }
                        // The dialog opens only while no city dialog is tracked and the fragment
                        // is still attached.
                        if (spinnerDialog == null && isAdded()) {
                            openDialog();
                            spinnerDialog = null;
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<CityData> call, Throwable t) {
                Log.e("Failed", t.toString());
            }
        });

    }

    /**
     * The picked position indexes cityResponseList, which is valid because items was built from
     * that list in order. The chosen id and name are committed together before the analytics
     * attribute is set.
     */
    private void openDialog() {
        spinnerDialog = new SpinnerDialog(getActivity(), items, "Select City", R.style.DialogAnimations_SmileWindow);
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                cityName.setText(item);
                SharedPreferences.Editor editorSharedPreference = sharedPreferences.edit();
                editorSharedPreference.putString("selectedCityId", cityResponseList.get(position).getId());
                editorSharedPreference.putString("selectedCityName", cityResponseList.get(position).getCity_name());
                editorSharedPreference.commit();
                // Must follow the commit, because it rereads selectedCityName from preferences.
                setUserAttributeForMoengage();
                spinnerDialog = null;
                Log.e("stationData", cityResponseList.get(position).getId() + cityResponseList.get(position).getCity_name());
            }
        });
        spinnerDialog.showSpinerDialog();
    }

    /**
     * Copies the saved city name into a MoEngage user attribute, or an empty string if none is
     * saved.
     */
    private void setUserAttributeForMoengage() {
        sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        helper_moen.setUserAttribute("City Name", sharedPreferences.getString("selectedCityName", ""));

    }



    /**
     * Reads level1 and level2 and requests the offers. The slider is built only on an HTTP success
     * with status 1 and non-null data while the fragment is added. A failure while added opens the
     * retry dialog.
     */
    public void getOffer() {

        IsOfferSliderAlreadyCalled = true;
        sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        String level1 = sharedPreferences.getString("level1", "");
        String level2 = sharedPreferences.getString("level2", "");

        RetroClient.getClient().create(ApiInterface.class).getOffers(level1, level2).enqueue(new Callback<GetOffers>() {
            @Override
            public void onResponse(Call<GetOffers> call, Response<GetOffers> response) {

                // The isAdded check comes first because demoSlider calls getString and
                // getActivity, which need an attached fragment.
                if (response.isSuccessful() && isAdded()) {
                    int res = response.body().getStatus();
                    if (res == 1) {
                        if (response.body().getOfferData() != null) {
                            offerDataList = response.body().getOfferData();
                            demoSlider();

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetOffers> call, Throwable t) {
                Log.d("ServiceFragment", "onFailure: " + t.getLocalizedMessage());
                t.printStackTrace();
                // Skips the dialog once detached, since showRetryDialog needs getActivity.
                if (isAdded()) {
                    showRetryDialog();
                }

            }
        });

    }

    /**
     * The dialog cannot be cancelled and its cancel button is hidden, so Retry is the only way
     * out. Retry dismisses it and calls getOffer again. Another failure opens a new dialog, so
     * this repeats until a request succeeds or the fragment is detached.
     */
    private void showRetryDialog() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dailog_background, null);
        TextView titleTxt = dialogView.findViewById(R.id.messageTxt);
        Button btnOK = dialogView.findViewById(R.id.okBtn);
        Button dialogButton = dialogView.findViewById(R.id.cancelBtn);
        dialogButton.setVisibility(View.GONE);
        titleTxt.setText("Some Went Wrong With Server. Please Retry");
        btnOK.setText("Retry");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setView(dialogView);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is assigned below before show, so it is set by the time the
                // button can be clicked.
                dialog.dismiss();
                getOffer();
            }
        });
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        // The window animation is set on the created dialog before show, so it applies to this
        // appearance.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }



    /**
     * Sends an "Offer Clicked" event with an offerId attribute. requireActivity throws if the
     * fragment is not attached.
     */
    private void MoenageEventForOffer(int id ){
        Properties properties = new Properties();
        properties.addAttribute("offerId",id);
        MoEAnalyticsHelper.INSTANCE.trackEvent(requireActivity(), "Offer Clicked", properties);
    }

    /**
     * Pager adapter holding fragments and titles in two parallel lists, so position i returns the
     * i-th added pair. FragmentPagerAdapter calls getItem only when the fragment manager holds no
     * fragment for that position yet. Otherwise it reattaches the fragment it already holds.
     */
    private class Adapter extends FragmentPagerAdapter {

        final int PAGE_COUNT = 5;
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public Adapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            // Count follows the list, which has six entries after setupViewPager.
            return mFragmentList.size();
        }

        /**
         * Call order fixes each page's position, so fragment and title must be added together to
         * keep the two lists aligned.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
