/*
 * Runs the checkout flow end to end, on a signed-in user whose car and cart are first set up on
 * the backend. The flow goes from the cart screen to station choice, then date, time and pick-up,
 * then payment, and ends on the booking summary. The tests assert prices, preferences and toasts,
 * and check backend state through backend calls. Helpers drive one stage each, and later stages
 * reuse the Intent an earlier one produced, such as the date screen's offDays extra. Several tests
 * swap shared statics, namely the Paytm responder and RetroClient's retrofit field, and put them
 * back in finally blocks, because these persist across tests.
 */
package com.talvito.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.talvito.projects.Adapters.SummaryItemAdapter;
import com.talvito.projects.activity.AddAddressActivity;
import com.talvito.projects.activity.CartActivity;
import com.talvito.projects.activity.DateTimeActivity;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.activity.PaytmActivity;
import com.talvito.projects.activity.ServiceCenterSelectionActivity;
import com.talvito.projects.activity.SummaryActivity;
import com.paytm.pgsdk.PaytmPGService;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.CartSummaryData;
import com.talvito.projects.models.PaytmVerification;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;

/** Job 11: the cart, checkout through station, date and time, and payment to the booking summary. */
public class CheckoutTest extends JobSupport {

    @Test
    public void cashBookingWithPointsAndPickUpEndsInTheSummary() {
        // Packages "2" and "11" put two items in the cart: Standard Service and Exterior Wash &
        // Wax.
        String user = cartOwner("Cash Tester", "9400000011", "2", "11");
        CartActivity cart = openCart(2);
        // The shown totals work out as 4,598 plus GST 827.64, minus the 20 points applied, which
        // gives 5,405.64.
        assertEquals("₹4,598", text(cart, R.id.cartTotalTextView));
        assertEquals("₹827.64", text(cart, R.id.gstCartTextView));
        assertEquals("20% of zo cash can be applied here", text(cart, R.id.percentToUseTextView));
        // Tapping apply deducts the points, which shows as "-20.0" and lowers the final total by
        // 20.
        cart.findViewById(R.id.applyActionText).performClick();
        assertEquals("-20.0", text(cart, R.id.finalZoCashText));
        assertEquals("₹5,405.64", text(cart, R.id.cartFinalTotalTextView));
        cart.findViewById(R.id.cart_btn_checkout).performClick();

        ServiceCenterSelectionActivity centers = stations(cart);
        RecyclerView stations = centers.findViewById(R.id.stationList_view);
        // Sonipat has no stations and only raises a toast; Faridabad then lists exactly one.
        chooseCity(centers, "Sonipat");
        waitFor(() -> "No service stations in this city yet".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        chooseCity(centers, "Faridabad");
        waitFor(() -> stations.getAdapter().getItemCount() == 1);
        View faridabad = row(stations, 0);
        assertEquals("Faridabad Motor Works", text(faridabad, R.id.stationName));
        // straight-line distance from the default location (28.4291, 77.0367) to the station, and its picture
        waitFor(() -> "27.8 km".equals(text(faridabad, R.id.stationDistance)));
        waitFor(() -> ((ImageView) faridabad.findViewById(R.id.mapImage)).getDrawable() != null);
        faridabad.performClick();
        Intent dateIntent = next(centers, DateTimeActivity.class);

        // The controller is kept so that returning from the address screen can be replayed through
        // its lifecycle below.
        ActivityController<DateTimeActivity> controller = Robolectric.buildActivity(DateTimeActivity.class, dateIntent).setup();
        DateTimeActivity dateTime = controller.get();
        pickDate(dateTime, openDay(dateIntent));
        View pickUp = dateTime.findViewById(R.id.pickUpSwitch);
        waitFor(pickUp::isShown);
        pickUp.performClick();
        waitFor(() -> dateTime.findViewById(R.id.noAddTv).isShown());
        dateTime.findViewById(R.id.layAddAddress).performClick();
        next(dateTime, AddAddressActivity.class);
        // The address is added directly on the backend rather than typed into AddAddressActivity.
        String address = backend("/add_address", "area", "Sector 15", "locality", "Old Faridabad", "place", "House 12",
                "land_mark", "", "user_id", user, "primary", "Home").getAsJsonObject("data").get("address_id").getAsString();
        // This replays leaving and coming back to the date screen, and the wait below checks that
        // coming back selects the new address id.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> address.equals(prefs().getString("selected_address_slot", "")));

        SummaryActivity summary = pay(dateTime, R.id.layoutCash);
        // After booking, the cart is empty both in the local CartHelper store and on the backend,
        // where the cart list answers status 0.
        assertEquals(0, new CartHelper(app()).getCartCount());
        assertEquals(0, backend("/get_cart_list/" + user).get("status").getAsInt());
        waitFor(() -> text(summary, R.id.cartBookingId).startsWith("BK"));
        assertEquals("Faridabad Motor Works", text(summary, R.id.cartServiceCenterName));
        assertEquals("Standard Service, Exterior Wash & Wax", text(summary, R.id.cartServiceName));
        assertEquals("Free", text(summary, R.id.cartPickUp));
        assertEquals("Cash", text(summary, R.id.cartPaymentMode));
        // The summary prints the total without a thousands separator, unlike the cart's
        // "₹5,405.64".
        assertEquals("₹5405.64", text(summary, R.id.cartTotal));
        assertEquals("20", text(summary, R.id.zoPointTxt));
    }

    @Test
    public void paytmPaymentIsAnsweredUnpaidAndTheBookingStaysUnpaid() {
        String user = cartOwner("Paytm Tester", "9400000012", "32");
        CartActivity cart = openCart(1);
        Intent dateIntent = firstStation(cart);
        DateTimeActivity dateTime = Robolectric.buildActivity(DateTimeActivity.class, dateIntent).setup().get();
        // Finds the first Sunday after today, a day on which this station is closed.
        LocalDate sunday = LocalDate.now().plusDays(1);
        while (sunday.getDayOfWeek() != DayOfWeek.SUNDAY) {
            sunday = sunday.plusDays(1);
        }
        clickDay(dateTime, sunday);
        assertEquals("Service Station Is Closed On This Day", ShadowToast.getTextOfLatestToast());
        dateTime.findViewById(R.id.bookNowDateTime).performClick();
        // Because the Sunday was refused, no date is selected, so booking is rejected until a
        // valid day is picked.
        assertEquals("Please Choose Valid Date First", ShadowToast.getTextOfLatestToast());
        pickDate(dateTime, openDay(dateIntent));

        SummaryActivity summary = pay(dateTime, R.id.layoutPaytm);
        // The payment toast reads "Transaction Completed", yet the summary still reports the
        // booking as not paid.
        assertEquals("Transaction Completed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend("/get_cart_list/" + user).get("status").getAsInt());
        waitFor(() -> text(summary, R.id.cartPaymentMode).equals("Paytm (not paid)"));
    }

    @Test
    public void removingItemsRepricesTheCartAndAppliesThePointsMinimum() {
        String user = cartOwner("Remove Tester", "9400000013", "2", "11");
        CartActivity cart = openCart(2);
        RecyclerView items = cart.findViewById(R.id.addedCartItemList);
        remove(items, "Standard Service");
        waitFor(() -> items.getAdapter().getItemCount() == 1);
        // With only the wash left, the total is 599 plus 107.82 GST, giving 706.82.
        assertEquals("₹706.82", text(cart, R.id.cartFinalTotalTextView));
        assertEquals(1, backend("/get_cart_list/" + user).getAsJsonObject("data").getAsJsonArray("cart_item").size());
        assertEquals(1, new CartHelper(app()).getCartCount());
        // At 706.82 the cart is under the 1000 minimum, so applying points only raises a toast and
        // leaves the total unchanged.
        assertEquals("Minimum amount to use points is 1000", text(cart, R.id.percentToUseTextView));
        cart.findViewById(R.id.applyActionText).performClick();
        assertEquals("Minimum amount to use points is 1000", ShadowToast.getTextOfLatestToast());
        assertEquals("₹706.82", text(cart, R.id.cartFinalTotalTextView));

        remove(items, "Exterior Wash & Wax");
        // Removing the last item closes the cart screen.
        waitFor(cart::isFinishing);
        assertEquals(0, backend("/get_cart_list/" + user).get("status").getAsInt());
    }

    @Test
    public void itemsRemovedInQuickSuccessionLeaveTheOneNotRemoved() {
        String user = cartOwner("Quick Remover", "9400000014", "2", "11", "21");
        CartActivity cart = openCart(3);
        RecyclerView items = cart.findViewById(R.id.addedCartItemList);
        // Both row views are taken before any removal, so the second click still targets the item
        // that was originally second.
        View first = row(items, 0);
        View second = row(items, 1);
        // The third item's name is kept so that the survivor can be checked after the two
        // removals.
        String third = text(row(items, 2), R.id.serviceTypeTextView);

        first.findViewById(R.id.deleteLayout).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), withText("Delete")).performClick();
        // the first answer waits on the main looper while the second item is removed
        untilBackend(() -> backend("/get_cart_list/" + user).getAsJsonObject("data").getAsJsonArray("cart_item").size() == 2);
        second.findViewById(R.id.deleteLayout).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), withText("Delete")).performClick();
        waitFor(() -> items.getAdapter().getItemCount() == 1);
        assertEquals(third, text(row(items, 0), R.id.serviceTypeTextView));
    }

    @Test
    public void theStationRowsAskForTheirDistancesThroughOneQueue() {
        cartOwner("Queue Tester", "9400000015", "32");
        CartActivity cart = openCart(1);
        // The count is taken before checkout, so that any queue the station screen creates is
        // counted.
        long queues = volleyQueues();
        cart.findViewById(R.id.cart_btn_checkout).performClick();
        RecyclerView stations = stations(cart).findViewById(R.id.stationList_view);
        for (int i = 0; i < 3; i++) {
            row(stations, i);
        }
        // Building three rows must add only one queue, not one per distance request.
        assertEquals(queues + 1, volleyQueues());
    }

    @Test
    public void aRecycledSummaryRowShowsNoEarlierPreDiscountPrice() {
        // Row 0 has a discount, so its pre-discount price is 3200 plus 800, which shows as
        // "4000.0"; row 1 has a discount of 0.
        List<CartSummaryData> items = Arrays.asList(new Gson().fromJson("[{name: 'Standard Service', image: 'standard_service.png',"
                + " discount_amount: '800', amount: 3200, gst: 720}, {name: 'Exterior Wash & Wax', image: 'wash.png',"
                + " discount_amount: '0', amount: 599, gst: 107.82}]", CartSummaryData[].class));
        SummaryItemAdapter adapter = new SummaryItemAdapter(app(), items);
        SummaryItemAdapter.MyViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app()), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("4000.0", text(row.itemView, R.id.depricatedTextView));
        // The same holder is bound again to row 1, so the earlier "4000.0" must be cleared to "".
        adapter.onBindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.depricatedTextView));
    }

    /** The Volley request queues that run in this JVM (each has one cache thread). */
    private static long volleyQueues() {
        // Counts live CacheDispatcher threads, one per queue as the Javadoc states, as a proxy for
        // queues created.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count();
    }

    @Test
    public void pullingTheCartDownShowsWhatTheServerCartHolds() {
        String user = cartOwner("Refresh Tester", "9400000017", "2");
        CartActivity cart = openCart(1);
        // An item is added on the backend after the cart opened, so only a pull-to-refresh can
        // bring it in.
        backend("/cart_add", "model", "101", "user_id", user, "amount", "", "service_id", "11");
        pull(cart.findViewById(R.id.swiperefresh_cart));
        RecyclerView items = cart.findViewById(R.id.addedCartItemList);
        waitFor(() -> items.getAdapter().getItemCount() == 2);
        assertEquals("Exterior Wash & Wax", text(row(items, 1), R.id.serviceTypeTextView));
        // With both packages back, the total matches the 4,598 of the two-item cart in the first
        // test.
        assertEquals("₹4,598", text(cart, R.id.cartTotalTextView));
    }

    @Test
    public void aDateWhoseSlotsFailToLoadIsNotBookedWithTheSlotOfTheDateBefore() {
        cartOwner("Slot Tester", "9400000019", "2");
        CartActivity cart = openCart(1);
        Intent dateIntent = firstStation(cart);
        DateTimeActivity dateTime = Robolectric.buildActivity(DateTimeActivity.class, dateIntent).setup().get();
        LocalDate first = openDay(dateIntent);
        pickDate(dateTime, first);
        // A second open day, distinct from the first, so that changing dates is what gets tested.
        LocalDate second = openDayAfter(dateIntent, first);
        backendDown(() -> {
            // With the backend down, the new date's slots cannot load, and the previous date's
            // slot must not be used for booking.
            pickDate(dateTime, second);
            dateTime.findViewById(R.id.bookNowDateTime).performClick();
            assertEquals("Please Choose Valid Date First", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(dateTime).getNextStartedActivity());
        });
        startApp(); // registers the install with the stand-in, which starts anew
        // The first date is picked again with the backend up, so a valid slot is held before the
        // second failure case.
        pickDate(dateTime, first);
        backendFails(() -> {
            // A third day, after the second, so that the date changes again and the error response
            // is tested from a fresh selection.
            pickDate(dateTime, openDayAfter(dateIntent, second));
            dateTime.findViewById(R.id.bookNowDateTime).performClick();
            assertEquals("Please Choose Valid Date First", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(dateTime).getNextStartedActivity());
        });
    }

    @Test
    public void aServerErrorOnTheSummaryIsShown() {
        signedInUser("Summary Error", "9400000016");
        // The summary needs a booking id in preferences; the popup is turned off so that only the
        // error toast is checked.
        prefs().edit().putString("book_id", "1").commit();
        backendFails(() -> {
            Robolectric.buildActivity(SummaryActivity.class,
                    new Intent(app(), SummaryActivity.class).putExtra("needToShowPopup", false)).setup();
            waitFor(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    /** The first day after the given one on which the station given to the screen is open. */
    private static LocalDate openDayAfter(Intent dateIntent, LocalDate day) {
        LocalDate next = day.plusDays(1);
        // The loop stops at the first day whose Sunday-first number (Sunday 1 through Saturday 7)
        // appears in offDays; Wednesday, with value 3, maps to 3 % 7 + 1 = 4.
        while (!dateIntent.getStringExtra("offDays").contains(String.valueOf(next.getDayOfWeek().getValue() % 7 + 1))) {
            next = next.plusDays(1);
        }
        return next;
    }

    @Test
    public void refusedBookingCanBeTriedAgainAndThePaymentNamesItsOrder() throws Exception {
        String user = cartOwner("Retry Tester", "9400000018", "32");
        LocalDate day = stationThreeDay();
        // the station's 14:00 slot takes one car; the user's booking from elsewhere holds it
        String held = backend("/add_booking", "vehicle_id", prefs().getString("vehicle_id_for_booking", ""),
                "service_station", "3", "date", day.toString(), "time", "14:00", "pick_up", "0", "amount", "500",
                "user_id", user, "payment_by", "3").get("book_id").getAsString();
        // The first payment attempt is refused because the held booking occupies the only car
        // place in the 14:00 slot.
        PaytmActivity payment = paymentScreen(day, "14:00", R.id.layoutPaytm);
        payment.findViewById(R.id.paynow_btn_checkout).performClick();
        waitFor(() -> "This time slot is not available. Please choose another".equals(ShadowToast.getTextOfLatestToast()));
        // Cancelling the held booking frees the slot for the retry.
        backend("/submit_cancel", "cancel_id", "3", "user_id", user, "booking_id", held, "reason", "");

        // The static responder is wrapped so that the parameters sent to the gateway are recorded
        // while the original still answers.
        PaytmPGService.Responder gateway = PaytmPGService.responder;
        Map<String, String> order = new HashMap<>();
        PaytmPGService.responder = params -> {
            order.putAll(params);
            return gateway.respond(params);
        };
        // Calls to /payment_success now fail, so that the confirmation fails and the retry dialog
        // appears.
        dropCalls("/payment_success");
        try {
            payment.findViewById(R.id.paynow_btn_checkout).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            // Both the responder and RetroClient are restored in finally, because they are statics
            // that later tests share.
            PaytmPGService.responder = gateway;
            dropCalls(null);
        }
        // The progress bar must be hidden while the retry dialog is shown.
        assertFalse(payment.findViewById(R.id.payment_progress_bar).isShown());
        View retry = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(retry, withText("Payment could not be confirmed. Please check your network connection")));
        find(retry, withText("Retry")).performClick();
        next(payment, SummaryActivity.class);
        assertEquals(0, backend("/get_cart_list/" + user).get("status").getAsInt());
        String number = backend("/list_booking/" + user).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("service_booking_number").getAsString();
        // The ORDER_ID sent to the gateway equals the booking's service number, and the callback
        // URL carries the same number as its query.
        assertEquals(number, order.get("ORDER_ID"));
        assertTrue(order.get("CALLBACK_URL").endsWith("?ORDER_ID=" + number));
    }

    @Test
    public void failedChecksumRequestLetsThePaymentBeTriedAgain() {
        String user = cartOwner("Checksum Tester", "9400000020", "32");
        PaytmActivity payment = paymentScreen(stationThreeDay(), "12:00", R.id.layoutPaytm);
        payment.findViewById(R.id.paynow_btn_checkout).performClick();
        // the booking is made; the connection drops before its answer reaches the app
        untilBackend(() -> backend("/list_booking/" + user).getAsJsonArray("data").size() > 0);
        backendDown(() -> {
            // The expected toast text ends in a space, and equals needs it to match exactly.
            waitFor(() -> "Payment Transaction Failed ".equals(ShadowToast.getTextOfLatestToast()));
            View progress = payment.findViewById(R.id.payment_progress_bar);
            assertFalse(progress.isShown());
            // With the progress bar hidden, the pay button works again, and tapping it shows the
            // progress bar once more.
            payment.findViewById(R.id.paynow_btn_checkout).performClick();
            assertTrue(progress.isShown());
        });
    }

    @Test
    public void transactionStatusCheckSendsItsParametersAsJson() throws IOException {
        Map<String, String> params = new HashMap<>();
        params.put("MID", "YOUR_PAYTM_MID");
        params.put("ORDERID", "BK202401010001");
        params.put("CHECKSUMHASH", "u7Kq+2Zb/9xW0eQ=");
        // The parameters are sent as one JSON string, and the answer echoes the order id with
        // status TXN_FAILURE.
        PaytmVerification status = RetroClient.getClient().create(ApiInterface.class)
                .checkResponse(new JSONObject(params).toString()).execute().body();
        assertEquals("BK202401010001", status.getOrderId());
        assertEquals("TXN_FAILURE", status.getStatus());
    }

    /** A new user whose Swift is saved as the car screens save it, with a cart on the backend. */
    private static String cartOwner(String name, String mobile, String... packages) {
        String user = signedInUser(name, mobile);
        chooseSwift();
        // The vehicle is registered on the backend, and its id goes to vehicle_id_for_booking, the
        // key the booking calls read.
        String vehicle = backend("/vehicle_details_insert", "brand", "1", "model", "101", "user_id", user)
                .getAsJsonObject("data").get("vehicle_id").getAsString();
        prefs().edit().putString("selected_model_id", "101").putString("vehicle_id_for_booking", vehicle).commit();
        for (String id : packages) {
            // Each package id is added as its own cart item with an empty amount.
            backend("/cart_add", "model", "101", "user_id", user, "amount", "", "service_id", id);
        }
        return user;
    }

    /** Opens the home screen, which brings the backend cart into the app, and taps the cart tab. */
    private static CartActivity openCart(int items) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the home screen has copied the backend cart into the local CartHelper store
        // before opening the cart.
        waitFor(() -> new CartHelper(app()).getCartCount() == items);
        main.findViewById(R.id.home_my_cart).performClick();
        CartActivity cart = open(main, CartActivity.class);
        RecyclerView list = cart.findViewById(R.id.addedCartItemList);
        // The adapter is null until the cart loads, so the null check must come before the count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == items);
        return cart;
    }

    /** The station screen, once it lists the home screen's city's three stations. */
    private static ServiceCenterSelectionActivity stations(CartActivity cart) {
        ServiceCenterSelectionActivity centers = open(cart, ServiceCenterSelectionActivity.class);
        RecyclerView stations = centers.findViewById(R.id.stationList_view);
        // Waits for the adapter and for all three stations of the home screen's city.
        waitFor(() -> stations.getAdapter() != null && stations.getAdapter().getItemCount() == 3);
        return centers;
    }

    /** Checks the cart out at the first station of the list; returns what the date screen is given. */
    private static Intent firstStation(CartActivity cart) {
        cart.findViewById(R.id.cart_btn_checkout).performClick();
        ServiceCenterSelectionActivity centers = stations(cart);
        row(centers.findViewById(R.id.stationList_view), 0).performClick();
        return next(centers, DateTimeActivity.class);
    }

    private static void chooseCity(Activity centers, String city) {
        // The previous dialog is kept so that the wait can tell when a new city dialog has opened.
        Object before = ShadowDialog.getLatestDialog();
        centers.findViewById(R.id.citySelectionLayout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        ListView cities = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        // Every row whose item equals the city is clicked; if the city is absent, nothing is
        // clicked.
        for (int i = 0; i < cities.getCount(); i++) {
            if (city.equals(cities.getItemAtPosition(i))) {
                cities.performItemClick(null, i, i);
            }
        }
    }

    /** The first day from tomorrow on which the station given to the screen is open. */
    private static LocalDate openDay(Intent dateIntent) {
        LocalDate day = LocalDate.now().plusDays(1);
        while (!dateIntent.getStringExtra("offDays").contains(String.valueOf(day.getDayOfWeek().getValue() % 7 + 1))) {
            day = day.plusDays(1);
        }
        return day;
    }

    /** Taps the day on the calendar and waits for its time slots. */
    private static void pickDate(DateTimeActivity dateTime, LocalDate day) {
        clickDay(dateTime, day);
        // The date is saved in ISO form as soon as the day is tapped, before any slots load.
        assertEquals(day.toString(), prefs().getString("selected_date", ""));
        // The progress bar is hidden once the slot request for that day has finished.
        waitFor(() -> !dateTime.findViewById(R.id.date_time_progress_bar).isShown());
    }

    /** Shows the day's week on the calendar and taps the day. */
    private static void clickDay(DateTimeActivity dateTime, LocalDate day) {
        MaterialCalendarView calendar = dateTime.findViewById(R.id.calendarView);
        // java.sql.Date.valueOf turns the LocalDate into the Date that setCurrentDate takes, which
        // moves the calendar to that day.
        calendar.setCurrentDate(java.sql.Date.valueOf(day));
        // Only a visible DayView with the right day number matches, so hidden day views with the
        // same number are passed over.
        Predicate<View> dayView = v -> v.getClass().getSimpleName().equals("DayView") && v.isShown()
                && String.valueOf(day.getDayOfMonth()).contentEquals(((TextView) v).getText());
        waitFor(() -> find(calendar, dayView) != null);
        find(calendar, dayView).performClick();
    }

    /** Books from the date screen, pays the given way and returns the summary it ends in. */
    private static SummaryActivity pay(DateTimeActivity dateTime, int way) {
        dateTime.findViewById(R.id.bookNowDateTime).performClick();
        PaytmActivity payment = open(dateTime, PaytmActivity.class);
        payment.findViewById(way).performClick();
        payment.findViewById(R.id.paynow_btn_checkout).performClick();
        // The summary is started asynchronously after paying, so the test waits for it before
        // opening it.
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        return open(payment, SummaryActivity.class);
    }

    /** Taps the row's remove and confirms. */
    private static void remove(RecyclerView items, String name) {
        // Only the first row whose name matches is removed; if none matches, nothing happens.
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            if (((TextView) row(items, i).findViewById(R.id.serviceTypeTextView)).getText().toString().equals(name)) {
                row(items, i).findViewById(R.id.deleteLayout).performClick();
                find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), withText("Delete")).performClick();
                return;
            }
        }
    }

    /** A day two weeks or more ahead on which station 3 (Sunday to Thursday, one car a slot) is open. */
    private static LocalDate stationThreeDay() {
        LocalDate day = LocalDate.now().plusWeeks(2);
        // Station 3 is closed on Friday and Saturday, so the loop moves forward to the following
        // Sunday.
        while (day.getDayOfWeek() == DayOfWeek.FRIDAY || day.getDayOfWeek() == DayOfWeek.SATURDAY) {
            day = day.plusDays(1);
        }
        return day;
    }

    /** The payment screen as the date screen opens it for station 3, the day and slot, with the way to pay chosen. */
    private static PaytmActivity paymentScreen(LocalDate day, String time, int way) {
        // Sets the station, day and slot preferences with no address, as the date screen leaves
        // them before opening payment.
        prefs().edit().putString("service_center_id", "3").putString("selected_date", day.toString())
                .putString("selected_time_slot", time).putString("selected_address_slot", "").commit();
        // The extras give a price of 500, no offer and no points redeemed.
        Intent intent = new Intent(app(), PaytmActivity.class).putExtra("price", "500").putExtra("additionalData", "")
                .putExtra("idFromOffer", "").putExtra("redeemedStatus", false).putExtra("redeemedAmt", "0")
                .putExtra("used_points", 0);
        PaytmActivity payment = Robolectric.buildActivity(PaytmActivity.class, intent).setup().get();
        payment.findViewById(way).performClick();
        return payment;
    }

    /** Makes the app's backend calls to the path fail as a dropped connection does; null ends it. */
    private static void dropCalls(String path) throws ReflectiveOperationException {
        // RetroClient's static retrofit field is reached by reflection and cleared first, so that
        // getClient below builds a client without any earlier interceptor.
        Field client = RetroClient.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        client.set(null, null);
        if (path != null) {
            // The replacement keeps the built Retrofit's settings but uses an OkHttp client whose
            // interceptor throws IOException for the exact path and lets every other call through.
            client.set(null, RetroClient.getClient().newBuilder().client(new OkHttpClient.Builder().addInterceptor(chain -> {
                if (chain.request().url().encodedPath().equals(path)) {
                    throw new IOException("Connection dropped");
                }
                return chain.proceed(chain.request());
            }).build()).build());
        }
    }
}
