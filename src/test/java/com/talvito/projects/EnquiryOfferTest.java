/*
 * Drives the premium enquiry screens and the offer detail screen through Robolectric against the
 * stub backend. Each test first signs up a fresh user and chooses the Swift. Flows start either
 * from the home screen's premium tab, reached through premiumTab, or by building a screen
 * directly; offer stores the offer id before it builds the detail screen. Results are checked on
 * the screens' texts, the latest toast, the helper's local cart and the last analytics event that
 * lastEvent reads. The backendDown tests check the same screens while every call fails because the
 * stub is stopped.
 */
package com.talvito.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.talvito.projects.activity.CarWrappingActivity;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.activity.NanoCoatingActivity;
import com.talvito.projects.activity.OfferDetailActivity;
import com.talvito.projects.activity.ServiceCenterSelectionActivity;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.CartLocalDataStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 9 and 10: premium enquiries (car wrapping, nano coating) and an offer's detail and booking. */
public class EnquiryOfferTest extends JobSupport {

    /**
     * Toast text that both enquiry screens are expected to show once a submitted enquiry has been
     * accepted.
     */
    private static final String RECEIVED = "We Have received your request. Our team will be getting in touch with you.";

    @Test
    public void carWrappingEnquiryFromThePremiumTab() {
        signedInUser("Wrap Tester", "9400000001");
        chooseSwift();
        MainActivity main = premiumTab();
        // Row 0 of the premium list is the car wrapping tile; its explore button starts the
        // wrapping screen, which open then builds from the started intent.
        row(main.findViewById(R.id.package_view_car_wrapping), 0).findViewById(R.id.packageExplore).performClick();
        CarWrappingActivity wrapping = open(main, CarWrappingActivity.class);
        RecyclerView wraps = wrapping.findViewById(R.id.car_wrap_recycler);
        // Packages arrive over HTTP and are answered on the main looper, so the list has no
        // adapter until waitFor has idled the looper.
        waitFor(() -> wraps.getAdapter() != null);
        button(wraps, 1).performClick();
        button(wraps, 2).performClick();
        wrapping.findViewById(R.id.submitQueryCarWrapping).performClick();
        // Submitting sends the enquiry, and the screen finishes only when the reply comes, so the
        // toast and the event are checked after that.
        waitFor(wrapping::isFinishing);

        assertEquals(RECEIVED, ShadowToast.getTextOfLatestToast());
        assertEquals("Confirmed Booking", lastEvent().name);
        // The event lists the ids of the two chosen wraps, rows 1 and 2, joined by a comma as
        // 42,43.
        assertEquals("42,43", lastEvent().properties.getAttributes().get("Booking Packages"));
        // After a sent enquiry the wrap cart is expected to be empty again.
        assertEquals(0, new CartHelper(app()).getCartCountForCarWrap());
    }

    @Test
    public void fullBodyWrapReplacesTheOtherWrapsAndBlocksThem() {
        signedInUser("Wrap Rules", "9400000002");
        chooseSwift();
        CarWrappingActivity wrapping = Robolectric.buildActivity(CarWrappingActivity.class).setup().get();
        // Submitting before anything is chosen is refused with a toast.
        wrapping.findViewById(R.id.submitQueryCarWrapping).performClick();
        assertEquals("Please Add a Package First", ShadowToast.getTextOfLatestToast());

        RecyclerView wraps = wrapping.findViewById(R.id.car_wrap_recycler);
        waitFor(() -> wraps.getAdapter() != null);
        button(wraps, 1).performClick();
        // Row 0, id 41, is added after row 1 was chosen; the wait below shows that adding it took
        // row 1 back out, because row 1's button reads Add again.
        button(wraps, 0).performClick();
        waitFor(() -> "Add".contentEquals(button(wraps, 1).getText()));
        CartHelper helper = new CartHelper(app());
        // Exactly one wrap is left, the one from row 0.
        assertEquals(1, helper.getCartCountForCarWrap());
        assertTrue(helper.isAlreadyInCartForCarWrap("41"));

        // With row 0 in the cart, row 3 is refused with a toast, and id 44 never reaches the cart.
        button(wraps, 3).performClick();
        assertEquals("Remove Full Body Wrap First", ShadowToast.getTextOfLatestToast());
        assertFalse(helper.isAlreadyInCartForCarWrap("44"));
    }

    @Test
    public void nanoCoatingEnquiryFromThePremiumTab() {
        signedInUser("Nano Tester", "9400000003");
        chooseSwift();
        MainActivity main = premiumTab();
        // Row 1 is the nano coating tile; here its image, not an explore button, opens the screen.
        row(main.findViewById(R.id.package_view_car_wrapping), 1).findViewById(R.id.packageImageViewOtherServices).performClick();
        NanoCoatingActivity nano = open(main, NanoCoatingActivity.class);
        // The price is filled only after the package loads, so the test waits on its shown text.
        waitFor(() -> text(nano, R.id.detailOfferPriceNanoCoating).equals("₹17999"));
        assertEquals("Nano Ceramic Coating", text(nano, R.id.packageTittleNanoCoating));
        nano.findViewById(R.id.submitQueryNanoCoating).performClick();
        waitFor(nano::isFinishing);
        assertEquals(RECEIVED, ShadowToast.getTextOfLatestToast());
        // Unlike the wrapping event, this one names the package by text rather than by ids.
        assertEquals("Nano Coating", lastEvent().properties.getAttributes().get("Booking Packages"));
    }

    @Test
    public void offerDetailShowsItsServicesAndBookingReplacesTheCart() {
        signedInUser("Offer Tester", "9400000004");
        chooseSwift();
        CartHelper helper = new CartHelper(app());
        // A leftover item, id 21, is put in the cart first so that the booking can be seen to
        // replace it.
        helper.addItemToCart(new CartLocalDataStorage("21", "Wheel Alignment", "499.0", "89.82", "0"));
        OfferDetailActivity offer = offer("1");
        // The total stays empty until the offer has loaded.
        waitFor(() -> !text(offer, R.id.detailOfferPrice).isEmpty());
        assertEquals("Monsoon Care Combo", text(offer, R.id.offerTittle));
        assertEquals("Standard Service", text(offer, R.id.primaryServiceNameTxt));
        assertEquals("₹3775.06", text(offer, R.id.primaryServicePriceTxt));
        assertEquals("₹4574.86", text(offer, R.id.primaryServiceDiscountTxt));
        assertEquals("₹353.41", text(offer, R.id.secondaryServicePriceTxt));
        // The asserted total is the two service prices added: 3775.06 + 353.41 = 4128.47; the
        // 4574.86 figure is checked separately beside the primary price.
        assertEquals("₹4128.47", text(offer, R.id.detailOfferPrice));
        assertEquals(View.GONE, offer.findViewById(R.id.errorLayout).getVisibility());

        // Booking is expected to start the service centre choice with the offer id and total, and
        // to leave the offer as the cart's single item.
        offer.findViewById(R.id.addToCartOffertv).performClick();
        Intent next = next(offer, ServiceCenterSelectionActivity.class);
        assertEquals("1", next.getStringExtra("IdFromOffer"));
        assertEquals("4128.47", next.getStringExtra("totalPrice"));
        List<CartLocalDataStorage> cart = helper.getCartItemList();
        assertEquals(1, cart.size());
        // The stored item carries package id 2 and the offer total, not the leftover id 21.
        assertEquals("2", cart.get(0).getPackageId());
        assertEquals("4128.47", cart.get(0).getPackageAmount());
        assertEquals("Offer Purchase", lastEvent().name);
    }

    @Test
    public void dieselOnlyOfferCannotBeBookedForAPetrolSwift() {
        signedInUser("Diesel Tester", "9400000005");
        chooseSwift();
        OfferDetailActivity offer = offer("3");
        // Offer 3 loads and shows its error layout instead of a price, and booking is then
        // disabled.
        waitFor(() -> offer.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);
        assertEquals("This offer is only for Diesel cars", text(offer, R.id.errorMsgTxt));
        assertFalse(offer.findViewById(R.id.addToCartOffertv).isEnabled());
    }

    @Test
    public void nanoCoatingSubmitNeedsItsPackage() {
        signedInUser("Nano Offline", "9400000006");
        chooseSwift();
        // The stub is stopped for the steps and started again afterwards, so the screens' calls
        // fail.
        backendDown(() -> {
            NanoCoatingActivity nano = Robolectric.buildActivity(NanoCoatingActivity.class).setup().get();
            // Gives the failed package call 500 ms to come back before the submit is tried.
            settle(500);
            nano.findViewById(R.id.submitQueryNanoCoating).performClick();
            // Without the loaded package, the submit does nothing that closes the screen.
            assertFalse(nano.isFinishing());
        });
    }

    @Test
    public void bookNowNeedsTheOffer() {
        signedInUser("Offer Offline", "9400000007");
        chooseSwift();
        CartHelper helper = new CartHelper(app());
        helper.addItemToCart(new CartLocalDataStorage("21", "Wheel Alignment", "499.0", "89.82", "0"));
        backendDown(() -> {
            OfferDetailActivity offer = offer("1");
            settle(500);
            offer.findViewById(R.id.addToCartOffertv).performClick();
            // Without the offer, booking starts no screen and leaves the earlier cart item, id 21,
            // in place.
            assertNull(shadowOf(offer).getNextStartedActivity());
            assertEquals("21", helper.getCartItemList().get(0).getPackageId());
        });
    }

    @Test
    public void carWrappingSaysSoWhenItsPackagesCannotBeLoaded() {
        signedInUser("Wrap Offline", "9400000008");
        chooseSwift();
        backendDown(() -> {
            CarWrappingActivity wrapping = Robolectric.buildActivity(CarWrappingActivity.class).setup().get();
            // The progress bar is hidden once the failed load has been handled, so the network
            // toast is checked only after that.
            waitFor(() -> !wrapping.findViewById(R.id.car_wrapping_progress_bar).isShown());
            assertEquals("Something did not go through! Please check your network connection and try again",
                    ShadowToast.getTextOfLatestToast());
        });
    }

    /** Opens the home screen and its Premium Services tab, and waits for the tab's two tiles. */
    private static MainActivity premiumTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.icon_tabs_services)).getTabAt(3).select();
        waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.package_view_car_wrapping);
            // The list view appears only after the tab is selected, hence the null checks before
            // counting its two rows.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
        });
        return main;
    }

    /** Opens an offer as the home screen's offer slider does: its id stored, then the detail screen. */
    private static OfferDetailActivity offer(String id) {
        // The id goes into preferences rather than the intent, because the detail screen takes it
        // from there.
        prefs().edit().putString("selected_offer_id", id).commit();
        return Robolectric.buildActivity(OfferDetailActivity.class).setup().get();
    }

    private static TextView button(RecyclerView list, int position) {
        // packageBuyNow is the row's add or remove button; its text reads Add when the row is not
        // in the cart.
        return row(list, position).findViewById(R.id.packageBuyNow);
    }

    private static MoEAnalyticsHelper.Event lastEvent() {
        List<MoEAnalyticsHelper.Event> events = MoEAnalyticsHelper.INSTANCE.getTrackedEvents();
        // Takes the newest recorded event; with none recorded, get(-1) throws
        // IndexOutOfBoundsException.
        return events.get(events.size() - 1);
    }
}
