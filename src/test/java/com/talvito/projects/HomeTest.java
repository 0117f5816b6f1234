/*
 * Exercises the home screen opened by the app's real start path: the intent SplashActivity starts,
 * built by home or startApp after a user is signed up and, in most tests, the Swift chosen. Tests
 * check the offer slider, the city dialog, the car row, the six service tabs, the footer badges
 * and buttons, and the double back press. Others cover the cart sync that the start runs against
 * the stub backend's cart for the chosen model. One test stops the backend to check that retry
 * dialogs stop once the home fragment has been removed. retries and shownSlide read the shown
 * dialogs and the pager's visible page, waiting on the main looper through waitFor.
 */
package com.talvito.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.freshchat.consumer.sdk.ConversationsActivity;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.android.material.tabs.TabLayout;
import com.talvito.projects.activity.BrandSearchActivity;
import com.talvito.projects.activity.CartActivity;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.activity.OfferDetailActivity;
import com.talvito.projects.activity.ReferEarnActivity;
import com.talvito.projects.fragments.MyAccountFragment;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.CartLocalDataStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The home screen: offers, city and car pickers, the six service tabs, the footer and the cart sync. */
public class HomeTest extends JobSupport {

    @Test
    public void homeShowsTheCarTheOffersAndEachTabsPackages() {
        MainActivity main = home("9300000001");
        assertEquals("Swift", ((TextView) main.findViewById(R.id.txtCarName)).getText().toString());
        // The slider view wraps its ViewPager as its first child; five slides are expected once
        // the offers load.
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.slider_home)).getChildAt(0);
        waitFor(() -> slides.getAdapter().getCount() == 5);

        // Parallel arrays indexed by tab: each tab's list id, the title view id in its rows, its
        // row count and the title of its last row; the dent-paint and premium rows use their own
        // title views.
        int[] lists = {R.id.package_view, R.id.package_view_daint_paint, R.id.package_view_ac_service,
                R.id.package_view_car_wrapping, R.id.package_view_car_cleaning, R.id.package_view_wheel_care};
        int[] titles = {R.id.packageTittle, R.id.titleLeftOne, R.id.packageTittle, R.id.packageTittleOtherServices,
                R.id.packageTittle, R.id.packageTittle};
        int[] counts = {3, 4, 2, 2, 3, 2};
        String[] lastTitles = {"Comprehensive Service", "Door Minor Dent", "Complete AC Service", "Nano Coating",
                "Complete Car Spa", "Wheel Balancing & Alignment"};
        for (int tab = 0; tab < 6; tab++) {
            // tab selects the tab and waits for its adapter, so the counts are read only after
            // loading.
            RecyclerView list = tab(main, tab, lists[tab]);
            assertEquals(counts[tab], list.getAdapter().getItemCount());
            // The last position, for example index 2 for tab 0's three rows, is scrolled in so
            // that its holder exists.
            TextView title = row(list, counts[tab] - 1).findViewById(titles[tab]);
            assertEquals(lastTitles[tab], title.getText().toString());
        }
    }

    @Test
    public void aSlideOpensItsOfferAndOfferFiveReferAndEarn() {
        MainActivity main = home("9300000002");
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.slider_home)).getChildAt(0);
        // Clicking slide 0 stores offer id 1 and starts the offer detail screen.
        shownSlide(slides).performClick();
        assertEquals("1", prefs().getString("selected_offer_id", ""));
        assertEquals(OfferDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Jumps without animation, so the scroll position matches the fifth page at once.
        slides.setCurrentItem(4, false);
        shownSlide(slides).performClick();
        // The fifth slide also stores its id, 5, but it opens refer and earn instead of the offer
        // detail.
        assertEquals("5", prefs().getString("selected_offer_id", ""));
        assertEquals(ReferEarnActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewUserGetsGurgaonAndPicksAnotherCity() {
        MainActivity main = home("9300000003");
        // A new user with no city chosen gets id 8 at once, and a dialog opens to pick a city.
        assertEquals("8", prefs().getString("selectedCityId", ""));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog's list is found by walking its window's view tree.
        ListView cities = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        assertEquals(3, cities.getAdapter().getCount());
        // Picks position 1 of the three cities; its id and name are saved and shown on the home
        // screen.
        cities.performItemClick(null, 1, 1);
        assertEquals("9", prefs().getString("selectedCityId", ""));
        assertEquals("Faridabad", prefs().getString("selectedCityName", ""));
        assertEquals("Faridabad", ((TextView) main.findViewById(R.id.textCityName)).getText().toString());
    }

    @Test
    public void theCarRowOpensTheBrandSearchFromMain() {
        MainActivity main = home("9300000004");
        main.findViewById(R.id.selectedCarButton).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandSearchActivity.class.getName(), next.getComponent().getClassName());
        // Starting from the car row marks the brand search as called from main, both in the intent
        // and in preferences, and closes the home screen.
        assertEquals("main", next.getStringExtra("intentFrom"));
        assertEquals("mainActivity", prefs().getString("add_vehicle_from_main_activity", ""));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theFooterShowsBadgesAndOpensChatCartAndAccount() {
        signedInUser("Asha", "9300000005");
        chooseSwift();
        // Both badge values are set before the start, so the screen can read them while it opens.
        prefs().edit().putInt("CART_COUNT", 2).commit();
        Freshchat.getInstance(app()).setUnreadCount(3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, startApp()).setup().get();
        TextView cartBadge = main.findViewById(R.id.cartCount);
        TextView chatBadge = main.findViewById(R.id.chatCount);
        // The chat badge is shown only after the unread count arrives, so the test waits for it.
        waitFor(() -> chatBadge.getVisibility() == View.VISIBLE);
        assertEquals("3", chatBadge.getText().toString());
        assertEquals("2", cartBadge.getText().toString());
        assertEquals(View.VISIBLE, cartBadge.getVisibility());

        main.findViewById(R.id.home_add_addresses).performClick();
        // The chat button starts its screen from the application context, so the started intent is
        // read off the application's shadow, not the activity's.
        assertEquals(ConversationsActivity.class.getName(),
                shadowOf((Application) app()).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.home_my_cart).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.home_my_account).performClick();
        // The account button swaps fragments by a transaction that commits on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentContainer) instanceof MyAccountFragment);
    }

    @Test
    public void theStartCopiesTheServerCartOfTheChosenCar() {
        String user = signedInUser("Asha", "9300000006");
        chooseSwift();
        // Server cart rows are made for model 101, the Swift's id in chooseSwift, so they belong
        // to the chosen car.
        backend("/cart_add", "model", "101", "user_id", user, "amount", "", "service_id", "1");
        backend("/cart_add", "model", "101", "user_id", user, "amount", "", "service_id", "21");
        Robolectric.buildActivity(MainActivity.class, startApp()).setup();
        CartHelper cart = new CartHelper(app());
        // The copy arrives asynchronously and should leave both server items in the local cart.
        waitFor(() -> cart.getCartCount() == 2);
        assertTrue(cart.isAlreadyInCart("1"));
        assertTrue(cart.isAlreadyInCart("21"));
    }

    @Test
    public void theStartClearsTheCartOfAnotherCar() {
        String user = signedInUser("Asha", "9300000007");
        chooseSwift();
        // The server row is for model 102, not the chosen 101, so the start treats that cart as
        // another car's.
        backend("/cart_add", "model", "102", "user_id", user, "amount", "", "service_id", "1");
        CartHelper cart = new CartHelper(app());
        cart.addItemToCart(new CartLocalDataStorage("1", "Basic Service", "2999", "", "0"));
        Robolectric.buildActivity(MainActivity.class, startApp()).setup();
        // Both carts are expected to clear: the local one empties, the server list is polled until
        // its status reads 0, and the count preference is reset to 0.
        waitFor(() -> cart.isCartEmpty());
        waitFor(() -> backend("/get_cart_list/" + user).get("status").getAsInt() == 0);
        assertEquals(0, prefs().getInt("CART_COUNT", -1));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = home("9300000008");
        // The first back press only shows the snackbar asking for a second one.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.snackBar),
                ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        // Idles past the two-second window, so the next press counts as a first press again and
        // only the one after it leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Leaving sends the user to the launcher by starting a home-category intent.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void withNoCarChosenEachTabOpensEmpty() {
        signedInUser("Asha", "9300000009");
        // No car is chosen here; each tab should still show its list, but with no adapter set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, startApp()).setup().get();
        int[] lists = {R.id.package_view, R.id.package_view_daint_paint, R.id.package_view_ac_service,
                R.id.package_view_car_wrapping, R.id.package_view_car_cleaning, R.id.package_view_wheel_care};
        TabLayout tabs = main.findViewById(R.id.icon_tabs_services);
        for (int tab = 0; tab < 6; tab++) {
            tabs.getTabAt(tab).view.performClick();
            int list = lists[tab];
            // The list exists only after its tab's fragment is in place.
            waitFor(() -> main.findViewById(list) != null);
            assertNull(((RecyclerView) main.findViewById(list)).getAdapter());
        }
    }

    @Test
    public void repliesThatComeAfterHomeIsLeftAreDropped() {
        signedInUser("Asha", "9300000010");
        chooseSwift();
        Intent start = startApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // With the backend up, the city button's call and the home calls are still in flight when
        // the fragment is removed; settle lets their replies arrive afterwards.
        main.findViewById(R.id.selectedCityButton).performClick();
        leave(main.getSupportFragmentManager().findFragmentById(R.id.contentContainer));
        settle(1000);

        // Stops the stub so the second home screen's calls fail and each shows a retry dialog; the
        // finally block starts it again for the class's later tests.
        BackendServer.start(8002).stop();
        try {
            MainActivity offline = Robolectric.buildActivity(MainActivity.class, start).setup().get();
            waitFor(() -> retries().size() == 2);
            for (Dialog retry : retries()) {
                // Each OK press retries a call, and those retries are still failing when the
                // fragment is removed just after.
                retry.findViewById(R.id.okBtn).performClick();
            }
            leave(offline.getSupportFragmentManager().findFragmentById(R.id.contentContainer));
            settle(1000);
        } finally {
            BackendServer.start(8002);
        }
        // The count is still two: the retried failures that come back after the fragment is gone
        // show no new dialog.
        assertEquals(2, retries().size());
    }

    /** The retry dialogs that the home screen has shown. */
    private static List<Dialog> retries() {
        List<Dialog> retries = new ArrayList<>();
        // Every dialog shown during the test is scanned, and the okBtn view marks the retry
        // layout.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.okBtn) != null) {
                retries.add(dialog);
            }
        }
        return retries;
    }

    /** Starts the app for a signed-in user with the Swift chosen; the start opens the home screen. */
    private static MainActivity home(String mobile) {
        signedInUser("Asha", mobile);
        chooseSwift();
        // The start intent comes from the splash screen, so home opens as a real launch does.
        return Robolectric.buildActivity(MainActivity.class, startApp()).setup().get();
    }

    /** The slide on screen. */
    private static View shownSlide(ViewPager slides) {
        // A one-slot array lets the lambda hand back the view it found.
        View[] shown = new View[1];
        waitFor(() -> {
            for (int i = 0; i < slides.getChildCount(); i++) {
                // The visible page is the child whose left edge equals the pager's scroll; the
                // width check waits until the pager has been laid out.
                if (slides.getChildAt(i).getLeft() == slides.getScrollX() && slides.getWidth() > 0) {
                    shown[0] = slides.getChildAt(i);
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }
}
