/*
 * Drives the order history screen end to end against the backend. Tests create a user and bookings
 * through direct backend calls, open OrderHistory the way the account tab does, and then tap rows,
 * spinners and buttons, polling with waitFor wherever a server reply is awaited. The private
 * helpers build the shared setup: booking makes a cash booking for tomorrow's first free slot,
 * order reads back the user's first listed booking, and orderHistory returns a set-up controller
 * so tests can pause and resume it to reload the rows. Assertions check both the screen (row
 * texts, toasts, visibility, started activities) and the order state stored by the backend.
 */
package com.talvito.projects;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvito.projects.activity.LiveFeedActivity;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.activity.OrderCancellationActivity;
import com.talvito.projects.activity.OrderHistory;
import com.talvito.projects.activity.ShowImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Order history (issue 8, job 12): the booking list, cancelling a booking, the live feed. */
public class OrdersTest extends AccountSupport {

    @Test
    public void bookingIsCancelledWithAReason() {
        String user = user("Olga Orders", "9500000001");
        booking(user);
        ActivityController<OrderHistory> history = orderHistory();
        View row = firstRow(history.get());
        // The expected number is read from the backend's own listing, so the check does not depend
        // on how booking numbers are generated.
        assertEquals("#" + order(user).get("service_booking_number").getAsString(), text(row, R.id.orderNo));

        row.findViewById(R.id.requestCancel).performClick();
        OrderCancellationActivity cancel = next(history.get());
        Spinner reasons = cancel.findViewById(R.id.reasons_slots_spinner);
        // The reasons spinner is filled from a server reply, so selecting before its adapter
        // exists would have nothing to pick.
        waitFor(() -> reasons.getAdapter() != null);
        // Position 4 is expected to hold "Other", which the next line checks, so a change in the
        // order of the server's reasons fails here.
        reasons.setSelection(4);
        assertEquals("Other", reasons.getSelectedItem());
        // Idling the main looper delivers the selection callback, which setSelection posts instead
        // of running at once, before the submit tap.
        shadowOf(getMainLooper()).idle();
        cancel.findViewById(R.id.submitQueryOrderCancellation).performClick();
        // The first submit has an empty description, so it must be refused with this toast and the
        // screen must stay open.
        assertEquals("Description is Mendatory", ShadowToast.getTextOfLatestToast());

        ((TextView) cancel.findViewById(R.id.messageEditTextOrderCancellation)).setText("Plans changed");
        cancel.findViewById(R.id.submitQueryOrderCancellation).performClick();
        // The screen finishing marks the arrival of the cancel reply; only after that is the
        // backend's status read.
        waitFor(cancel::isFinishing);
        // After the cancel, the backend's status for the order must read 2.
        assertEquals(2, order(user).get("status").getAsInt());
        // Pausing and resuming the same screen is expected to reload the rows; waitFor then polls
        // until the first row reads Cancelled.
        history.pause().resume();
        waitFor(() -> "Cancelled".equals(text(firstRow(history.get()), R.id.status)));
        // A cancelled row must hide its cancel button.
        assertEquals(View.GONE, firstRow(history.get()).findViewById(R.id.requestCancel).getVisibility());
    }

    @Test
    public void liveFeedIsRequestedAndShownAndItsImageOpens() {
        String user = user("Lena Livefeed", "9500000002");
        String booking = booking(user);
        ActivityController<OrderHistory> history = orderHistory();
        TextView request = firstRow(history.get()).findViewById(R.id.checkProgBtn);
        assertEquals("Request Live Feed", request.getText().toString());
        // The first tap sends the request, and its toast comes with the reply, hence the waitFor.
        request.performClick();
        waitFor(() -> "Request Sent to Service Station".equals(ShadowToast.getTextOfLatestToast()));
        // A second tap while the request is pending answers at once with a different toast, so no
        // waiting is needed.
        request.performClick();
        assertEquals("We have recieved your Request. Please wait while we fetch the updates.", ShadowToast.getTextOfLatestToast());
        // The backend now counts one image for the order; the feed below shows it as 1.jpg.
        assertEquals(1, order(user).get("img_count").getAsInt());

        history.pause().resume();
        // After the reload the same button switches from requesting the feed to viewing it.
        waitFor(() -> "View Live Feed".equals(text(firstRow(history.get()), R.id.checkProgBtn)));
        firstRow(history.get()).findViewById(R.id.checkProgBtn).performClick();
        LiveFeedActivity feed = next(history.get());
        // Each row of the feed is a stage with its own nested image list; the first stage must be
        // "Booking confirmed".
        View stage = firstRow(feed.findViewById(R.id.liveFeedRecycler));
        assertEquals("Booking confirmed", text(stage, R.id.desTv));
        firstRow(stage.findViewById(R.id.liveFeedAdapterRecycler)).findViewById(R.id.live_feed_image_view).performClick();
        // Tapping an image stores its path, built from the booking id and the image number, in
        // shared preferences before ShowImageActivity starts.
        assertEquals("/live_feed/" + booking + "/1.jpg", prefs().getString("selected_image_path", ""));
        assertEquals(ShowImageActivity.class, next(feed).getClass());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void liveFeedIsRequestedAfterLastYearsRequestAndItsButtonShowsOnARecycledRow() {
        String user = user("Rhea Recycled", "9500000003");
        booking(user);
        // A second booking is made inline and cancelled straight away through the backend, so the
        // history holds one cancelled and one active booking.
        backend("/submit_cancel", "booking_id", booking(user), "cancel_id", "1", "user_id", user, "reason", "");
        LocalDate today = LocalDate.now();
        // The stored month and day always fall later in the calendar than today: month 3 day 15
        // stores month 4 day 1, and month 12 day 10 stores month 12 day 11, so read as this year
        // the stored request is still ahead.
        boolean december = today.getMonthValue() == 12;
        prefs().edit().putInt("LIVE_FEED_MONTH", december ? 12 : today.getMonthValue() + 1)
                .putInt("LIVE_FEED_DAY", december ? today.getDayOfMonth() + 1 : 1)
                .putInt("LIVE_FEED_HOUR", 0).putInt("LIVE_FEED_MINUTE", 0).commit();
        RecyclerView list = orderHistory().get().findViewById(R.id.orderHistory);
        // Both bookings must be bound before rows are tapped by position.
        waitFor(() -> list.getChildCount() == 2);
        // Row 0 is expected to be the cancelled booking; tapping its live feed button hides it.
        View cancelled = list.getChildAt(0).findViewById(R.id.checkProgBtn);
        cancelled.performClick();
        assertEquals(View.GONE, cancelled.getVisibility());

        // Row 1 is the active booking, whose tap sends a real feed request.
        list.getChildAt(1).findViewById(R.id.checkProgBtn).performClick();
        waitFor(() -> "Request Sent to Service Station".equals(ShadowToast.getTextOfLatestToast()));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter())
                .onBindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 1);
        // Rebinding the cancelled row's holder to position 1 acts like RecyclerView reusing it for
        // the active booking, so the button hidden above must be shown again on bind.
        assertEquals(View.VISIBLE, cancelled.getVisibility());
    }

    @Test
    public void theBookingOfTheStartingIntentOpensOnceAndARefreshOnlyReloads() {
        String user = user("Pia Push", "9500000005");
        String booking = booking(user);
        // The bookingId extra makes OrderHistory open that booking's live feed as soon as it is
        // set up.
        OrderHistory history = Robolectric.buildActivity(OrderHistory.class,
                new Intent(app(), OrderHistory.class).putExtra("bookingId", booking)).setup().get();
        assertEquals(booking, next(history, LiveFeedActivity.class).getStringExtra("bookingId"));
        // Reaching the first row before the pull means the refresh works on a list that has
        // already loaded once.
        firstRow(history);
        pull(history.findViewById(R.id.swiperefresh_orderHistory));
        settle(500);
        // After the refresh nothing else is started, so the starting intent's booking is opened
        // only once.
        assertNull(shadowOf(history).getNextStartedActivity());
        // One booking must still give one row, so the reload replaces rows instead of appending
        // them.
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.orderHistory)).getAdapter().getItemCount());
    }

    @Test
    public void serverErrorsLeaveTheOrderScreensStanding() {
        user("Sam Servererror", "9500000004");
        backendFails(() -> {
            OrderHistory history = Robolectric.buildActivity(OrderHistory.class).setup().get();
            // The progress bar hiding marks that the failed reply was handled, so the toast can be
            // read.
            waitFor(() -> !history.findViewById(R.id.progress_bar_history).isShown());
            assertEquals("Something went Wrong with Api Response", ShadowToast.getTextOfLatestToast());
            // Built with no extras, the cancellation screen still asks the server for reasons, and
            // that failure is shown as a toast.
            Robolectric.buildActivity(OrderCancellationActivity.class).setup();
            waitFor(() -> "No Reason Available".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    /**
     * A signed-in user's cash booking of the Swift's first service package at station 2, made as
     * PaytmActivity makes it after the cart; returns the booking's id.
     */
    private static String booking(String user) {
        // The vehicle id comes from the insert reply's data and is sent with the booking below.
        String vehicle = backend("/vehicle_details_insert", "brand", "1", "model", "101", "user_id", user)
                .getAsJsonObject("data").get("vehicle_id").getAsString();
        // The cart holds service 1 at 1000 for model 101, the same service and amount the booking
        // carries.
        backend("/cart_add", "model", "101", "user_id", user, "amount", "1000", "service_id", "1");
        String date = LocalDate.now().plusDays(1).toString();
        String time = null;
        // Scans tomorrow's slots at station 2 and keeps the first with status 1; later matches are
        // skipped once time is set, and if none match, time stays null and is sent as null.
        for (JsonElement slot : backend("/station_timing/2/" + date).getAsJsonArray("data")) {
            if (time == null && slot.getAsJsonObject().get("status").getAsInt() == 1) {
                time = slot.getAsJsonObject().get("value").getAsString();
            }
        }
        // The amount 1180.0 is the service amount 1000.0 plus gst 180.0 with no discount; each
        // per-service field is a one-entry JSON array string lined up with service_id [1].
        return backend("/add_booking", "vehicle_id", vehicle, "service_station", "2", "date", date, "time", time,
                "pick_up", "0", "amount", "1180.0", "user_id", user, "address", "", "additional_req", "",
                "payment_by", "3", "service_id", "[1]", "service_amount", "[1000.0]", "gst", "[180.0]",
                "discount_amount", "[0.0]", "wallet", "0", "redeem_points", "0", "used_points", "0")
                .get("book_id").getAsString();
    }

    private static JsonObject order(String user) {
        // Takes the first entry of the user's listing; tests that hold two bookings read the
        // screen's rows instead.
        return backend("/list_booking/" + user).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** Home, the account tab, then its order history row. */
    private static ActivityController<OrderHistory> orderHistory() {
        MainActivity main = account().get();
        main.findViewById(R.id.order_history).performClick();
        // The tap only records the started intent under Robolectric; building OrderHistory from it
        // keeps the intent's extras, and setup runs create, start and resume.
        return Robolectric.buildActivity(OrderHistory.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static View firstRow(Activity activity) {
        // Delegates to the RecyclerView overload with the order list.
        return firstRow((RecyclerView) activity.findViewById(R.id.orderHistory));
    }
}
