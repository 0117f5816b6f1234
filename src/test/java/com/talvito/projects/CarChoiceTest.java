/*
 * Checks how a car is chosen, from the brand list through the chosen brand's models. It also
 * checks which preference keys the choice writes, what reaches the backend, and which screen opens
 * next for a new install, for a signed-in user coming from home and for one coming from their
 * cars. Each test opens BrandSearchActivity through Robolectric and reads rows straight from the
 * list adapter with the row helper. Navigation and loading run asynchronously, so every step that
 * waits on them goes through waitFor, and started activities are read through open and next.
 */
package com.talvito.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvito.projects.activity.BrandSearchActivity;
import com.talvito.projects.activity.LoginRegister;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.activity.ModelSearchScreen;
import com.talvito.projects.activity.MyVehiclesActivity;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.CartLocalDataStorage;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Choosing a car: the brand list from /brand_model, the brand's models, and where the chosen car
 * is saved and which screen follows.
 */
public class CarChoiceTest extends JobSupport {

    @Test
    public void newInstallChoosesItsCarAndIsAskedToSignIn() {
        // No user is signed in here, while the tests that call signedInUser end on MainActivity or
        // MyVehiclesActivity, so the model tap below leads to LoginRegister.
        startApp();
        BrandSearchActivity brands = Robolectric.buildActivity(BrandSearchActivity.class).setup().get();
        ListView brandList = loaded(brands);
        // The brand list loads five brands, and the search filter narrows them as the text
        // changes, ignoring case: "HYUN" leaves Hyundai alone.
        assertEquals(5, brandList.getAdapter().getCount());
        ((EditText) brands.findViewById(R.id.searchTxt)).setText("HYUN");
        assertEquals(1, brandList.getAdapter().getCount());
        assertEquals("Hyundai", text(row(brandList, 0)));
        row(brandList, 0).performClick();
        // The brand's id and name are saved at the moment the row is tapped, before the model
        // screen opens.
        assertEquals("2", prefs().getString("selected_brand_id", ""));
        assertEquals("Hyundai", prefs().getString("selected_brand_name", ""));

        ModelSearchScreen models = open(brands, ModelSearchScreen.class);
        ListView modelList = models.findViewById(R.id.listViewCars);
        // The model screen lists the three models of brand 2, and the lowercase "cre" below still
        // matches "Creta".
        assertEquals(3, modelList.getAdapter().getCount());
        ((EditText) models.findViewById(R.id.searchTxt)).setText("cre");
        assertEquals("Creta", text(row(modelList, 0)));
        row(modelList, 0).performClick();
        assertEquals("203", prefs().getString("vehicle_id_for_costing", ""));
        // The default_selected_vehicle_id key holds the brand id "2", not the model id, while
        // vehicle_id_for_costing holds the model 203.
        assertEquals("2", prefs().getString("default_selected_vehicle_id", ""));
        assertEquals("Creta", prefs().getString("default_selected_vehicle_name", ""));

        // The next screen is started asynchronously after the model tap, so the test waits for it
        // before reading it.
        waitFor(() -> shadowOf(models).peekNextStartedActivity() != null);
        Intent signIn = next(models, LoginRegister.class);
        // The model id reaches the sign-in screen both as the modelId extra and in the
        // selected_model_id preference.
        assertEquals("203", signIn.getStringExtra("modelId"));
        assertEquals("203", prefs().getString("selected_model_id", ""));
    }

    @Test
    public void signedInUserFromHomeSavesTheCarAndGoesHome() {
        String userId = signedInUser("Meera", "9100000001");
        // These origin flags choose where the model screen goes once a signed-in user has saved
        // the car.
        prefs().edit().putString("add_vehicle_from_main_activity", "mainActivity")
                .putString("add_vehicle_from_my_account", "false").commit();
        Activity models = chooseCar("main", 0, 0);
        waitFor(() -> shadowOf(models).peekNextStartedActivity() != null);
        next(models, MainActivity.class);
        // The home flag is set back to "false" once used, so a later car choice does not return
        // home on its account.
        assertEquals("false", prefs().getString("add_vehicle_from_main_activity", ""));
        assertFalse(prefs().getString("vehicle_id_for_booking", "").isEmpty());
        // Brand row 0 and model row 0 give model 101, and the backend's vehicle list for the user
        // must now hold it.
        assertTrue(backend("/vehicle_list/" + userId).toString().contains("\"model_id\":\"101\""));
    }

    @Test
    public void signedInUserFromMyCarsGoesBackToMyVehicles() {
        signedInUser("Kabir", "9100000002");
        // Both flags are set, and my-account "true" takes precedence, so the flow ends on
        // MyVehiclesActivity rather than MainActivity.
        prefs().edit().putString("add_vehicle_from_main_activity", "mainActivity")
                .putString("add_vehicle_from_my_account", "true").commit();
        Activity models = chooseCar("myCars", 1, 2);
        waitFor(() -> shadowOf(models).peekNextStartedActivity() != null);
        next(models, MyVehiclesActivity.class);
        assertEquals("false", prefs().getString("add_vehicle_from_my_account", ""));
    }

    @Test
    public void openedFromHomeItEmptiesTheCartAndBackGoesHome() {
        // The count preference and the CartHelper store are both seeded, so that both clears can
        // be checked separately.
        prefs().edit().putInt("CART_COUNT", 1).commit();
        new CartHelper(app()).addItemToCart(new CartLocalDataStorage("1", "Basic service", "1000", "180", "0"));
        BrandSearchActivity brands = Robolectric.buildActivity(BrandSearchActivity.class,
                new Intent(app(), BrandSearchActivity.class).putExtra("intentFrom", "main")).setup().get();
        // Opening the brand list with intentFrom "main" empties the cart on creation: the count
        // becomes 0, not the -1 default for a missing key.
        assertEquals(0, prefs().getInt("CART_COUNT", -1));
        assertEquals(0, new CartHelper(app()).getCartCount());
        brands.onBackPressed();
        next(brands, MainActivity.class);
    }

    @Test
    public void aCarThatTheServerAnswersWithAnErrorKeepsTheModelList() {
        signedInUser("Anil", "9100000003");
        BrandSearchActivity brands = Robolectric.buildActivity(BrandSearchActivity.class).setup().get();
        row(loaded(brands), 0).performClick();
        ModelSearchScreen models = open(brands, ModelSearchScreen.class);
        ListView modelList = models.findViewById(R.id.listViewCars);
        // Two failing attempts are made: one with the user signed in, and one with user_id blanked
        // so that the no-user path is hit too.
        backendFails(() -> {
            row(modelList, 0).performClick();
            settle(500);
            prefs().edit().putString("user_id", "").commit();
            row(modelList, 1).performClick();
            settle(500);
        });
        // Neither failed attempt may start a screen or finish the model list.
        assertNull(shadowOf(models).getNextStartedActivity());
        assertFalse(models.isFinishing());
    }

    @Test
    public void typingBeforeTheBrandsArriveStillShowsThem() {
        startApp();
        // Only create() is run, not setup(), so the search text is set before the activity is
        // resumed and before the brands arrive.
        BrandSearchActivity brands = Robolectric.buildActivity(BrandSearchActivity.class).create().get();
        ((EditText) brands.findViewById(R.id.searchTxt)).setText("HYUN");
        // The filter typed early must not leave the loaded list empty.
        assertFalse(loaded(brands).getAdapter().isEmpty());
    }

    /** Opens the brand list from the given origin and taps the brand and then the model at these rows. */
    private static Activity chooseCar(String from, int brand, int model) {
        // The intentFrom extra tells the brand screen where it was opened from, as "main" or
        // "myCars" in the callers.
        BrandSearchActivity brands = Robolectric.buildActivity(BrandSearchActivity.class,
                new Intent(app(), BrandSearchActivity.class).putExtra("intentFrom", from)).setup().get();
        row(loaded(brands), brand).performClick();
        ModelSearchScreen models = open(brands, ModelSearchScreen.class);
        row((ListView) models.findViewById(R.id.listViewCars), model).performClick();
        return models;
    }

    private static ListView loaded(BrandSearchActivity brands) {
        ListView list = brands.findViewById(R.id.listViewCars);
        // The adapter is set only once the brands have loaded, so waiting for a non-null adapter
        // waits for the data.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The row view the list's adapter gives for a position, as the list shows it. */
    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh view on every call, so two
        // calls give two separate View objects.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row) {
        // Reads the row's titleTxt label, which holds the brand or model name.
        return ((TextView) row.findViewById(R.id.titleTxt)).getText().toString();
    }

}
