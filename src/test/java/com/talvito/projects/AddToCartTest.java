/*
 * Robolectric tests of putting packages into the cart from the home screen's tabbed lists and from
 * the package detail screen. Each test signs in its own user, starts home with the Swift chosen,
 * clicks a row's buy view and checks three records that must agree: the local cart in CartHelper,
 * the CART_COUNT preference and the backend cart read by serverCart. They cover the rules between
 * packages (one the cart already includes is refused, one that replaces others asks first), server
 * errors that must leave the cart as it was, a recreated home, recycled rows, and adapters given
 * lists of different sizes.
 */
package com.talvito.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvito.projects.Adapters.DentPaintAdapter;
import com.talvito.projects.Adapters.OtherServicesAdapter;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.activity.PackageDetailActivity;
import com.talvito.projects.helpers.CartHelper;
import com.talvito.projects.models.CostData;
import com.talvito.projects.models.CostDataDentPaint;
import com.talvito.projects.models.CostingPackages;
import com.talvito.projects.models.CostingPackagesDentPaint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Adding a package to the cart from the home screen's lists and from the package detail screen. */
public class AddToCartTest extends JobSupport {

    @Test
    public void eachListsBuyButtonAddsItsPackage() {
        String user = signedInUser("Ravi", "9300000011");
        MainActivity main = home();
        // tab takes a tab index and the id of the list inside it; the dent and paint list in tab 1
        // buys with leftUp, the others with packageBuyNow.
        View basic = row(tab(main, 0, R.id.package_view), 0);
        basic.findViewById(R.id.packageBuyNow).performClick();
        // CART_COUNT is awaited after each click because it changes only once the server has taken
        // the item, so each wait expects one more.
        waitFor(() -> prefs().getInt("CART_COUNT", 0) == 1);
        // The bought row's button switches its label to Added.
        assertEquals("Added", ((TextView) basic.findViewById(R.id.packageBuyNow)).getText().toString());
        row(tab(main, 4, R.id.package_view_car_cleaning), 0).findViewById(R.id.packageBuyNow).performClick();
        waitFor(() -> prefs().getInt("CART_COUNT", 0) == 2);
        row(tab(main, 1, R.id.package_view_daint_paint), 0).findViewById(R.id.leftUp).performClick();
        waitFor(() -> prefs().getInt("CART_COUNT", 0) == 3);

        assertEquals("3", ((TextView) main.findViewById(R.id.cartCount)).getText().toString());
        CartHelper cart = new CartHelper(app());
        // Ids 1, 11 and 101 are the first rows of the service, cleaning and dent lists.
        assertTrue(cart.isAlreadyInCart("1") && cart.isAlreadyInCart("11") && cart.isAlreadyInCart("101"));
        // asList equality is ordered, so the backend must list the items in the order they were
        // bought.
        assertEquals(Arrays.asList("1", "11", "101"), serverCart(user));
    }

    @Test
    public void aHomeThatTheSystemRecreatedStillCountsWhatEachListAdds() {
        signedInUser("Ravi", "9300000016");
        chooseSwift();
        // recreate() rebuilds home the way the system does; the clicks go to the new instance's
        // lists, which must still update the count.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, startApp()).setup().recreate().get();
        // tabs and lists are parallel arrays; tab 3, the wrapping list, is left out.
        int[] tabs = {0, 1, 2, 4, 5};
        int[] lists = {R.id.package_view, R.id.package_view_daint_paint, R.id.package_view_ac_service,
                R.id.package_view_car_cleaning, R.id.package_view_wheel_care};
        for (int k = 0; k < tabs.length; k++) {
            View first = row(tab(main, tabs[k], lists[k]), 0);
            first.findViewById(tabs[k] == 1 ? R.id.leftUp : R.id.packageBuyNow).performClick();
            // k changes each pass and a lambda can capture only an effectively final local, so the
            // expected count is copied first.
            int count = k + 1;
            waitFor(() -> prefs().getInt("CART_COUNT", 0) == count);
        }
        assertEquals("5", ((TextView) main.findViewById(R.id.cartCount)).getText().toString());
    }

    @Test
    public void aPackageThatTheCartAlreadyIncludesIsRefused() {
        String user = signedInUser("Ravi", "9300000012");
        RecyclerView services = tab(home(), 0, R.id.package_view);
        // Standard, in row 1, is bought first.
        row(services, 1).findViewById(R.id.packageBuyNow).performClick();
        waitFor(() -> prefs().getInt("CART_COUNT", 0) == 1);

        row(services, 0).findViewById(R.id.packageBuyNow).performClick();
        // settle lets any late reply arrive, so the unchanged cart below is not just a matter of
        // timing.
        settle(500);
        // Basic, row 0, is refused because the Standard in the cart already includes it.
        assertEquals("This Package is already included in Standard Service", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("2"), serverCart(user));
        assertEquals(1, prefs().getInt("CART_COUNT", 0));
    }

    @Test
    public void aPackageThatReplacesOthersAsksAndReplacesThem() {
        String user = signedInUser("Ravi", "9300000013");
        RecyclerView services = tab(home(), 0, R.id.package_view);
        row(services, 0).findViewById(R.id.packageBuyNow).performClick();
        waitFor(() -> prefs().getInt("CART_COUNT", 0) == 1);

        // With Basic in the cart, Standard opens a dialog naming both; the double space before the
        // comma is part of the expected text.
        row(services, 1).findViewById(R.id.packageBuyNow).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(find(ask.getWindow().getDecorView(), withText("If you want to add Standard Service  , you have to delete Basic Service")) != null);
        // Cancel closes the dialog and leaves only Basic on the backend.
        find(ask.getWindow().getDecorView(), withText("Cancel")).performClick();
        settle(500);
        assertFalse(ask.isShowing());
        assertEquals(Arrays.asList("1"), serverCart(user));

        row(services, 1).findViewById(R.id.packageBuyNow).performClick();
        // Delete replaces Basic by Standard, so the count stays at 1 while the item changes.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), withText("Delete")).performClick();
        CartHelper cart = new CartHelper(app());
        waitFor(() -> cart.isAlreadyInCart("2"));
        assertFalse(cart.isAlreadyInCart("1"));
        assertEquals(Arrays.asList("2"), serverCart(user));
        assertEquals(1, prefs().getInt("CART_COUNT", 0));
    }

    @Test
    public void theDetailScreenOfARowAddsItsPackage() {
        String user = signedInUser("Ravi", "9300000014");
        MainActivity main = home();
        // The image opens the detail screen; its intent is then used to build that screen.
        row(tab(main, 0, R.id.package_view), 0).findViewById(R.id.packageImageView).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PackageDetailActivity.class.getName(), intent.getComponent().getClassName());
        PackageDetailActivity detail = Robolectric.buildActivity(PackageDetailActivity.class, intent).setup().get();
        assertEquals("Basic Service", ((TextView) detail.findViewById(R.id.packageNameDetailPage)).getText().toString());

        detail.findViewById(R.id.addToCartLayout).performClick();
        // A successful add finishes the detail screen.
        waitFor(detail::isFinishing);
        assertEquals(1, prefs().getInt("CART_COUNT", 0));
        assertTrue(new CartHelper(app()).isAlreadyInCart("1"));
        assertEquals(Arrays.asList("1"), serverCart(user));
    }

    @Test
    public void theDetailScreenRefusesWhatTheCartExcludesOrWouldReplace() {
        String user = signedInUser("Ravi", "9300000015");
        MainActivity main = home();
        RecyclerView services = tab(main, 0, R.id.package_view);
        row(services, 0).findViewById(R.id.packageBuyNow).performClick();
        waitFor(() -> prefs().getInt("CART_COUNT", 0) == 1);

        row(services, 1).findViewById(R.id.packageImageView).performClick();
        PackageDetailActivity standard = Robolectric.buildActivity(PackageDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        standard.findViewById(R.id.addToCartLayout).performClick();
        // From the detail screen, Standard is refused outright with a dialog, unlike the list,
        // which offers to replace Basic.
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), withText("You can't add this item")) != null);

        row(services, 1).findViewById(R.id.packageBuyNow).performClick();
        // Standard then replaces Basic through the list, so Basic's detail screen faces the
        // opposite rule.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), withText("Delete")).performClick();
        waitFor(() -> new CartHelper(app()).isAlreadyInCart("2"));
        row(services, 0).findViewById(R.id.packageImageView).performClick();
        PackageDetailActivity basic = Robolectric.buildActivity(PackageDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        basic.findViewById(R.id.addToCartLayout).performClick();
        // Basic is refused by toast, the same message the list shows.
        assertEquals("This Package is already included in Standard Service", ShadowToast.getTextOfLatestToast());

        settle(500);
        // Neither refusing detail screen finishes, and the cart still holds only Standard.
        assertFalse(basic.isFinishing() || standard.isFinishing());
        assertEquals(Arrays.asList("2"), serverCart(user));
        assertEquals(1, prefs().getInt("CART_COUNT", 0));
    }

    @Test
    public void aBuyOrAReplaceThatTheServerAnswersWithAnErrorLeavesTheCart() {
        signedInUser("Ravi", "9300000019");
        MainActivity main = home();
        View ac = row(tab(main, 2, R.id.package_view_ac_service), 0);
        View wash = row(tab(main, 4, R.id.package_view_car_cleaning), 0);
        View dent = row(tab(main, 1, R.id.package_view_daint_paint), 0);
        RecyclerView services = tab(main, 0, R.id.package_view);
        // Basic is bought while the backend still answers, so there is an item the failures must
        // leave in place.
        row(services, 0).findViewById(R.id.packageBuyNow).performClick();
        waitFor(() -> prefs().getInt("CART_COUNT", 0) == 1);

        // buys from three lists, and Standard in place of Basic, while the server answers errors
        backendFails(() -> {
            ac.findViewById(R.id.packageBuyNow).performClick();
            wash.findViewById(R.id.packageBuyNow).performClick();
            dent.findViewById(R.id.leftUp).performClick();
            row(services, 1).findViewById(R.id.packageBuyNow).performClick();
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), withText("Delete")).performClick();
            settle(1000);
        });
        // showedToast looks at every toast shown, not only the latest, since several failed
        // requests each may show one.
        assertTrue(ShadowToast.showedToast("Something did not go through! Please check your network connection and try again"));
        CartHelper cart = new CartHelper(app());
        // One item, still Basic: neither the three buys nor the replace took effect, though the
        // replace's Delete was pressed.
        assertEquals(1, cart.getCartCount());
        assertTrue(cart.isAlreadyInCart("1"));
        assertEquals(1, prefs().getInt("CART_COUNT", 0));
    }

    @Test
    public void theAddedButtonOfARecycledRowBuysNothing() {
        signedInUser("Ravi", "9300000017");
        MainActivity main = home();
        CartHelper cart = new CartHelper(app());
        RecyclerView cleaning = tab(main, 4, R.id.package_view_car_cleaning);
        // The holder of the first cleaning row is kept so it can be bound again to the second
        // row's position.
        RecyclerView.ViewHolder wash = cleaning.getChildViewHolder(row(cleaning, 0));
        row(cleaning, 1).findViewById(R.id.packageBuyNow).performClick();
        waitFor(() -> cart.isAlreadyInCart("12"));
        // After package 12 is bought, the reused holder shows it as Added; clicking there must not
        // buy package 11 that the holder once showed.
        rebind(cleaning, wash, 1).findViewById(R.id.packageBuyNow).performClick();
        settle(500);
        assertFalse(cart.isAlreadyInCart("11"));

        RecyclerView dents = tab(main, 1, R.id.package_view_daint_paint);
        RecyclerView.ViewHolder front = dents.getChildViewHolder(row(dents, 0));
        row(dents, 1).findViewById(R.id.leftUp).performClick();
        waitFor(() -> cart.isAlreadyInCart("105"));
        // The same check on the dent list: the front panel's holder now shows the bought 105.
        View rear = rebind(dents, front, 1).findViewById(R.id.leftUp);
        assertEquals("Added", ((TextView) rear).getText().toString());
        rear.performClick();
        settle(500);
        assertFalse(cart.isAlreadyInCart("101"));
        // Two items, 12 and 105, prove neither reused button added anything.
        assertEquals(2, cart.getCartCount());
    }

    @Test
    public void aListShowsEachPackageItIsGiven() {
        signedInUser("Ravi", "9300000018");
        MainActivity main = home();
        // The costing reply is parsed with Gson into the same models the adapters receive.
        List<CostingPackagesDentPaint> panels = new Gson().fromJson(backend("/get_costing/101/6"),
                CostDataDentPaint.class).getData().getCosting();
        RecyclerView dents = tab(main, 1, R.id.package_view_daint_paint);
        // Only the first three panels are given, so the count and the third row must follow the
        // sublist.
        dents.setAdapter(new DentPaintAdapter(panels.subList(0, 3), main, null));
        assertEquals(3, dents.getAdapter().getItemCount());
        assertEquals("Bonnet Minor Dent", text(row(dents, 2), R.id.titleLeftOne));

        List<CostingPackages> wraps = new Gson().fromJson(backend("/get_costing/101/8"), CostData.class).getData().getCosting();
        RecyclerView wrapping = tab(main, 3, R.id.package_view_car_wrapping);
        wrapping.setAdapter(new OtherServicesAdapter(wraps, main, null));
        // All four wraps are shown, then a list of one replaces them and the count drops to 1.
        assertEquals(4, wrapping.getAdapter().getItemCount());
        assertEquals("Mirror Wrap", text(row(wrapping, 3), R.id.packageTittleOtherServices));
        wrapping.setAdapter(new OtherServicesAdapter(wraps.subList(0, 1), main, null));
        assertEquals(1, wrapping.getAdapter().getItemCount());
        assertEquals("Full Body Wrap", text(row(wrapping, 0), R.id.packageTittleOtherServices));
    }

    /** Binds the row holder to another position of its list, as the list does when it recycles it. */
    @SuppressWarnings("unchecked")
    private static View rebind(RecyclerView list, RecyclerView.ViewHolder holder, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(holder, position);
        // onBindViewHolder is called directly; the unchecked cast lets the adapter's generic type
        // accept the holder.
        return holder.itemView;
    }

    @Test
    public void aServerErrorOnTheDetailScreensAddKeepsTheScreen() {
        signedInUser("Ravi", "9300000020");
        MainActivity main = home();
        row(tab(main, 0, R.id.package_view), 0).findViewById(R.id.packageImageView).performClick();
        PackageDetailActivity detail = Robolectric.buildActivity(PackageDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        backendFails(() -> {
            detail.findViewById(R.id.addToCartLayout).performClick();
            // The progress bar is hidden once the request has answered, so the checks that follow
            // see its outcome.
            waitFor(() -> !detail.findViewById(R.id.package_detail_progress_bar).isShown());
            assertFalse(detail.isFinishing());
            // The failed add leaves CART_COUNT at 0 and keeps the detail screen open.
            assertEquals(0, prefs().getInt("CART_COUNT", 0));
        });
    }

    /** Chooses the Swift and starts the app; the start opens the home screen. */
    private static MainActivity home() {
        // The car is chosen before the start, so the start opens home rather than a car choice.
        chooseSwift();
        return Robolectric.buildActivity(MainActivity.class, startApp()).setup().get();
    }

    /** The service ids in the user's cart on the backend. */
    private static List<String> serverCart(String user) {
        List<String> ids = new ArrayList<>();
        JsonObject reply = backend("/get_cart_list/" + user);
        // Items are read only when status is 1; any other status gives an empty list, which tests
        // compare against.
        if (reply.get("status").getAsInt() == 1) {
            for (JsonElement item : reply.getAsJsonObject("data").getAsJsonArray("cart_item")) {
                ids.add(item.getAsJsonObject().get("service_id").getAsString());
            }
        }
        // The ids keep the backend's order, which the ordered comparisons in the tests rely on.
        return ids;
    }
}
