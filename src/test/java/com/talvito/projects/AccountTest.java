/*
 * Robolectric tests of the account tab on home and of the screens it opens: profile and points,
 * the list of links, logout, referral, vehicles, addresses and feedback. Each test creates its own
 * signed-in user with a distinct mobile number through user, opens the tab with account, clicks a
 * view, and passes the started intent to next so that the real target screen runs with it. Results
 * are checked in the views, in the shared preferences, in the chat and analytics singletons, and
 * by asking the backend again. Two private helpers delete two rows in quick succession and press
 * dialog buttons by their label.
 */
package com.talvito.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.ConversationsActivity;
import com.freshchat.consumer.sdk.Freshchat;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.talvito.projects.activity.AboutUs;
import com.talvito.projects.activity.AddAddressActivity;
import com.talvito.projects.activity.AddressListActivity;
import com.talvito.projects.activity.BrandSearchActivity;
import com.talvito.projects.activity.FaqActivity;
import com.talvito.projects.activity.FeedBackActivity;
import com.talvito.projects.activity.LoginRegister;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.activity.MyVehiclesActivity;
import com.talvito.projects.activity.OrderHistory;
import com.talvito.projects.activity.PointsHistoryActivity;
import com.talvito.projects.activity.ReferEarnActivity;
import com.talvito.projects.activity.TermsConditionsActivity;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.CartLocalDataStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** My account (issue 8, job 13): the profile, points, links, logout and the screens they open. */
public class AccountTest extends AccountSupport {

    @Test
    public void accountShowsTheUserAndThePointsHistory() {
        // The user and the chosen car must exist before account() builds home, so the tab finds a
        // signed-in user the first time it is drawn.
        user("Anna Account", "9500000011");
        MainActivity main = account().get();
        assertEquals("Anna Account", text(main, R.id.userNameMyProfile));
        // The mobile number is expected in the view whose id mentions a location; the assertion
        // pins that placement.
        assertEquals("9500000011", text(main, R.id.userLocationMyProfile));
        assertEquals("Swift", text(main, R.id.lastAddedCar));
        // The balance is awaited rather than asserted because it arrives after the profile fields;
        // the same 100 must appear on the history screen below.
        waitFor(() -> "100".equals(text(main, R.id.pointsTextView)));

        main.findViewById(R.id.zoCashLayout).performClick();
        // The assignment fixes the type that next returns, so a wrong screen fails at once with a
        // cast error.
        PointsHistoryActivity points = next(main);
        waitFor(() -> "100".equals(text(points, R.id.pointTxt)));
        // firstRow waits for at least one child before reading it, so an empty history fails here
        // and not with a null row.
        assertEquals("Welcome bonus for joining", text(firstRow(points.findViewById(R.id.historyRecyclerView)), R.id.titleTxt));
    }

    @Test
    public void linksOpenTheirScreensAndChatClearsTheUnreadBadge() {
        user("Lars Links", "9500000012");
        // The unread count is set before home is built, so the badge already has a value to show
        // when the tab opens.
        Freshchat.getInstance(app()).setUnreadCount(2);
        ActivityController<MainActivity> home = account();
        MainActivity main = home.get();
        waitFor(() -> main.findViewById(R.id.chatCount).getVisibility() == View.VISIBLE);
        assertEquals("2", text(main, R.id.chatCount));

        // links and screens are parallel arrays: the k-th link must open the k-th screen, so both
        // keep the same order and length.
        int[] links = {R.id.terms, R.id.faq, R.id.about_us, R.id.my_account_cars, R.id.my_account_addresses,
                R.id.my_account_referEarn, R.id.order_history, R.id.feedback};
        Class<?>[] screens = {TermsConditionsActivity.class, FaqActivity.class, AboutUs.class, MyVehiclesActivity.class,
                AddressListActivity.class, ReferEarnActivity.class, OrderHistory.class, FeedBackActivity.class};
        // Each opened screen is kept so the terms and FAQ web views can be checked after the loop.
        Activity[] opened = new Activity[links.length];
        for (int k = 0; k < links.length; k++) {
            // Every click comes from the same home; next takes the started intent off the queue,
            // so each pass reads only its own.
            main.findViewById(links[k]).performClick();
            opened[k] = next(main);
            assertEquals(screens[k], opened[k].getClass());
        }
        // Only the https scheme of the loaded pages is checked, so their exact addresses can
        // change without breaking the test.
        assertTrue(shadowOf((WebView) opened[0].findViewById(R.id.webViewterms)).getLastLoadedUrl().startsWith("https://"));
        assertTrue(shadowOf((WebView) opened[1].findViewById(R.id.webViewFaq)).getLastLoadedUrl().startsWith("https://"));

        main.findViewById(R.id.rate_us).performClick();
        // The rating link is checked by its intent data only; no store screen is started.
        assertEquals("market://details?id=com.talvito.projects", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.callUsButton).performClick();
        // The dial intent is read but not started, so the action and the number are all that is
        // checked.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5555550100", dial.getDataString());

        main.findViewById(R.id.live_support).performClick();
        // The chat screen is built from the intent the click queued and must be the chat SDK's
        // conversations screen.
        assertEquals(ConversationsActivity.class, next(shadowOf(main).getNextStartedActivity()).getClass());
        // Bringing home back to the front after the chat is where the badge must go from visible
        // with 2 to GONE.
        home.pause().resume();
        waitFor(() -> main.findViewById(R.id.chatCount).getVisibility() == View.GONE);
    }

    @Test
    public void logoutClearsTheCartAndTheSessionAndOpensLogin() {
        String user = user("Lou Logout", "9500000013");
        // The item is put on the backend, in the local cart and in CART_COUNT, so logout must
        // clear each of the three.
        backend("/cart_add", "model", "101", "user_id", user, "amount", "1000", "service_id", "1");
        CartHelper cart = new CartHelper(app());
        cart.addItemToCart(new CartLocalDataStorage("1", "Basic Service", "1000", "180", "0"));
        prefs().edit().putInt("CART_COUNT", 1).commit();
        MainActivity main = account().get();
        // The analytics attributes must be non-empty before logout; otherwise the empty check at
        // the end would prove nothing.
        assertFalse(MoEAnalyticsHelper.INSTANCE.getUserAttributes().isEmpty());

        main.findViewById(R.id.layoutLogOut).performClick();
        // The login screen is started only once logout has run its work, so the test waits until
        // an intent is queued before taking it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginRegister.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Status 0 means the backend found no items for the user; the cart tests read status the
        // same way.
        assertEquals(0, backend("/get_cart_list/" + user).get("status").getAsInt());
        assertTrue(cart.isCartEmpty());
        assertEquals(0, prefs().getInt("CART_COUNT", -1));
        assertFalse(prefs().getBoolean("is_logged_in", true));
        // user_id is reset to an empty string, not removed, since the null default would have been
        // returned otherwise.
        assertEquals("", prefs().getString("user_id", null));
        assertNull(Freshchat.getInstance(app()).getUser().getFirstName());
        assertTrue(MoEAnalyticsHelper.INSTANCE.getUserAttributes().isEmpty());
    }

    @Test
    public void logoutFinishesWhenTheAccountIsLeftBeforeTheServerAnswers() {
        user("Leo Leaves", "9500000018");
        MainActivity main = account().get();
        main.findViewById(R.id.layoutLogOut).performClick();
        // The account fragment is left right after the click, while the logout request still waits
        // for its answer.
        leave(main.getSupportFragmentManager().findFragmentById(R.id.contentContainer));
        // Once the answer is let through, the session must still end, but no login screen may be
        // started from the fragment that is gone.
        settle(1000);
        assertFalse(prefs().getBoolean("is_logged_in", true));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void referEarnShowsTheCodeAndPointsToCopyAndShare() {
        String user = user("Rita Refer", "9500000014");
        MainActivity main = account().get();
        main.findViewById(R.id.my_account_referEarn).performClick();
        ReferEarnActivity refer = next(main);
        // The expected code is the upper-cased first name followed by the new user's id; it is
        // awaited because it comes from the server.
        waitFor(() -> ("RITA" + user).equals(text(refer, R.id.referralView)));
        assertEquals("100", text(refer, R.id.creditsTv));

        refer.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must put exactly the code on the clipboard, with nothing around it.
        assertEquals("RITA" + user, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        refer.findViewById(R.id.shareBtn).performClick();
        // The share intent's text must end with the same code, whatever sentence comes before it.
        assertTrue(shadowOf(refer).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("RITA" + user));
    }

    @Test
    public void myVehiclesAreChosenDeletedAndAdded() {
        String user = user("Vic Vehicles", "9500000015");
        // The chosen model is the first car's, so at first the Swift is the selected car and the
        // i20, inserted second, is not; its vehicle_id is kept for the booking check.
        prefs().edit().putString("selected_model_id", "101").commit();
        backend("/vehicle_details_insert", "brand", "1", "model", "101", "user_id", user);
        String i20 = backend("/vehicle_details_insert", "brand", "2", "model", "201", "user_id", user)
                .getAsJsonObject("data").get("vehicle_id").getAsString();
        MainActivity main = account().get();
        main.findViewById(R.id.my_account_cars).performClick();
        MyVehiclesActivity cars = next(main);
        RecyclerView list = cars.findViewById(R.id.my_cars_view);
        // Two rows are expected, with the i20 in the second.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Hyundai i20", text(list.getChildAt(1), R.id.carListCarName));

        list.getChildAt(1).findViewById(R.id.carListBookService).performClick();
        assertEquals(MainActivity.class, next(cars).getClass());
        // Book Service on the i20 writes three preferences: the model id for costing, the short
        // model name and the vehicle id for booking.
        assertEquals("201", prefs().getString("vehicle_id_for_costing", ""));
        assertEquals("i20", prefs().getString("default_selected_vehicle_name", ""));
        assertEquals(i20, prefs().getString("vehicle_id_for_booking", ""));

        list.getChildAt(1).findViewById(R.id.carListDelete).performClick();
        // After the booking the i20 is the chosen car; its delete is answered with Ok, and the
        // final backend check shows it was kept, while the Swift's row offers Delete.
        click(ShadowDialog.getLatestDialog(), "Ok");
        list.getChildAt(0).findViewById(R.id.carListDelete).performClick();
        click(ShadowDialog.getLatestDialog(), "Delete");
        // The adapter count changes only after the server answers, then the backend list is read
        // to prove model 201 is the one left.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, backend("/vehicle_list/" + user).getAsJsonArray("data").size());
        assertEquals("201", backend("/vehicle_list/" + user).getAsJsonArray("data").get(0).getAsJsonObject().get("model_id").getAsString());

        cars.findViewById(R.id.addCarButton).performClick();
        Intent add = shadowOf(cars).getNextStartedActivity();
        assertEquals(BrandSearchActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("myCars", add.getStringExtra("intentFrom"));
        // Adding a car opens brand search marked as coming from myCars and finishes the vehicle
        // list.
        assertTrue(cars.isFinishing());
    }

    @Test
    public void addressIsAddedListedAndDeleted() {
        String user = user("Ada Address", "9500000016");
        MainActivity main = account().get();
        main.findViewById(R.id.my_account_addresses).performClick();
        AddressListActivity addresses = next(main);
        // A user with no addresses sees the not-found text before any address is added.
        waitFor(() -> addresses.findViewById(R.id.notFoundTv).getVisibility() == View.VISIBLE);

        addresses.findViewById(R.id.addNewAddress).performClick();
        AddAddressActivity add = next(addresses);
        ((TextView) add.findViewById(R.id.maps_locality)).setText("Sector 5");
        ((TextView) add.findViewById(R.id.maps_area)).setText("Gurgaon");
        add.findViewById(R.id.saveAddress).performClick();
        // Saving without an address type is refused with a toast and the form stays open.
        assertEquals("Please Choose Address Type First", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.lay_map_icon_work).performClick();
        add.findViewById(R.id.saveAddress).performClick();
        waitFor(add::isFinishing);
        // The saved address is stored as the locality and the type joined by a hyphen: Sector 5
        // and Work give Sector 5-Work.
        assertEquals("Sector 5-Work", prefs().getString("user_city", ""));

        // Opened from the list, the form starts the list again after saving, and the new row comes
        // from the backend.
        AddressListActivity listed = next(add);
        View row = firstRow(listed.findViewById(R.id.address_view));
        assertEquals("Work", text(row, R.id.add_type));
        assertEquals("Sector 5", text(row, R.id.add_locality));
        row.findViewById(R.id.delete_address).performClick();
        click(ShadowDialog.getLatestDialog(), "Delete");
        // Deleting the only address resets user_city to an empty string, which the wait compares
        // against.
        waitFor(() -> "".equals(prefs().getString("user_city", null)));
        assertEquals(0, backend("/address_list/" + user).getAsJsonArray("data").size());
    }

    @Test
    public void anAddressAddedOutsideTheListDoesNotOpenTheList() {
        user("Ned Newaddress", "9500000020");
        MainActivity main = account().get();
        main.findViewById(R.id.my_account_addresses).performClick();
        AddressListActivity addresses = next(main);
        addresses.findViewById(R.id.addNewAddress).performClick();
        // The form opened from the list is left by its back button, so the form built next has no
        // intent and no list before it.
        next(addresses).findViewById(R.id.back_to_previous_add_addres).performClick();

        // as the booking's pick-up opens it
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.maps_locality)).setText("House 7");
        ((TextView) add.findViewById(R.id.maps_area)).setText("Sector 9");
        add.findViewById(R.id.lay_map_icon_home).performClick();
        add.findViewById(R.id.saveAddress).performClick();
        waitFor(add::isFinishing);
        // Without a list before it, a save finishes the form and starts no other screen.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void anAddressRefusedByAServerErrorStaysOnTheForm() {
        user("Eve Error", "9500000019");
        // Inside backendFails every request gets an error, so the save below must not complete.
        backendFails(() -> {
            AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
            ((TextView) add.findViewById(R.id.maps_locality)).setText("House 8");
            ((TextView) add.findViewById(R.id.maps_area)).setText("Sector 10");
            add.findViewById(R.id.lay_map_icon_other).performClick();
            add.findViewById(R.id.saveAddress).performClick();
            // settle gives the failing request time to answer before the form is checked.
            settle(500);
            assertFalse(add.isFinishing());
            // The typed locality is still in its field, so the user does not lose the input.
            assertEquals("House 8", text(add, R.id.maps_locality));
        });
    }

    @Test
    public void feedbackIsSentAndThanked() {
        user("Fay Feedback", "9500000017");
        MainActivity main = account().get();
        main.findViewById(R.id.feedback).performClick();
        FeedBackActivity feedback = next(main);
        assertEquals("Hello Fay Feedback", text(feedback, R.id.customerName));
        feedback.findViewById(R.id.enter).performClick();
        // Sending an empty text is refused with a toast and nothing is sent.
        assertEquals("Please Type A Few Words Atleast", ShadowToast.getTextOfLatestToast());

        TextView message = feedback.findViewById(R.id.feedbackEditText);
        // The text field is given focus, as a user typing into it would, before the text is set.
        shadowOf(feedback).setCurrentFocus(message);
        message.setText("Quick and friendly service");
        feedback.findViewById(R.id.enter).performClick();
        waitFor(feedback::isFinishing);
        // The thanks toast appears once the screen is finishing, after the server has taken the
        // feedback.
        assertEquals("Thanks For Your Feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vehiclesDeletedInQuickSuccessionLeaveTheOneNotDeleted() {
        String user = user("Dev Deletes", "9500000021");
        // The chosen model is one none of the three rows has, so each row's delete asks for
        // confirmation with Delete.
        prefs().edit().putString("selected_model_id", "101").commit();
        for (String model : new String[] {"201", "202", "203"}) {
            backend("/vehicle_details_insert", "brand", "2", "model", model, "user_id", user);
        }
        MainActivity main = account().get();
        main.findViewById(R.id.my_account_cars).performClick();
        MyVehiclesActivity cars = next(main);
        RecyclerView list = cars.findViewById(R.id.my_cars_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The last click goes to the first row's view after its removal and must not throw or
        // delete anything again.
        View first = deleteFirstTwo(list, R.id.carListDelete, R.id.carListCarName, "/vehicle_list/" + user);
        // the first row, still on its way out, has no position
        first.findViewById(R.id.carListDelete).performClick();
    }

    @Test
    public void addressesDeletedInQuickSuccessionLeaveTheOneNotDeleted() {
        String user = user("Ada Addresses", "9500000022");
        for (String place : new String[] {"Home", "Work", "Other"}) {
            // Each address is added straight on the backend, with primary set to its own place
            // name.
            backend("/add_address", "area", "Gurgaon", "locality", "Sector 5", "place", place, "land_mark", "",
                    "user_id", user, "primary", place);
        }
        MainActivity main = account().get();
        main.findViewById(R.id.my_account_addresses).performClick();
        AddressListActivity addresses = next(main);
        RecyclerView list = addresses.findViewById(R.id.address_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        deleteFirstTwo(list, R.id.delete_address, R.id.add_type, "/address_list/" + user);
    }

    /**
     * Deletes the list's first two rows one after the other, the first answer still waiting on the
     * main looper while the second is deleted, and checks that the third row is the one left; returns
     * the first row's view.
     */
    private static View deleteFirstTwo(RecyclerView list, int delete, int name, String listPath) {
        // The third row's name is read before any delete, because positions shift as rows are
        // removed.
        String third = text(row(list, 2), name);
        View first = row(list, 0);
        View second = row(list, 1);
        // The first delete is confirmed, and the test goes on once the backend lists two items,
        // while the list's own reply is still queued.
        first.findViewById(delete).performClick();
        click(ShadowDialog.getLatestDialog(), "Delete");
        untilBackend(() -> backend(listPath).getAsJsonArray("data").size() == 2);
        // The second delete happens before the list has applied the first reply, so its position
        // must still point at the right row.
        second.findViewById(delete).performClick();
        click(ShadowDialog.getLatestDialog(), "Delete");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Of three rows, deleting the first two must leave the one that was third, not a neighbour
        // shifted into a stale position.
        assertEquals(third, text(row(list, 0), name));
        return first;
    }

    /** Clicks the dialog's last view that shows the label (the iOSDialog stand-in's buttons come last). */
    private static void click(Dialog dialog, String label) {
        // Views are searched by text across the dialog's whole window, not only among its buttons.
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // The last match is clicked; with no match, get(-1) throws and the test fails there.
        found.get(found.size() - 1).performClick();
    }
}
