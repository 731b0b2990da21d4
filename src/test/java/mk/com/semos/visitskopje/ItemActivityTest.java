/*
 * Opens item screens the way a user does, by clicking a row on a category list and starting the
 * intent that click produces. The first test checks which detail rows (web, mail, location, phone,
 * address) each item shows and which intents they fire. The second test adds an item to
 * favourites, finds it on the main screen's favourites tab, then removes it and checks that the
 * tab shows its empty state. Both tests depend on the fixed item order of the category lists that
 * ListsTest checks.
 */
package mk.com.semos.visitskopje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ItemActivityTest {

    /** The item screen for a row of a category screen, opened by a click on that row. */
    static ItemActivity openRow(Class<? extends CategoryActivity> screen, int row) throws Exception {
        // setup() runs the whole lifecycle to resumed, so the list fragment is added and its
        // request is sent.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // Called only for its wait: it returns once the adapter has rows. getView on an empty
        // adapter would fail.
        ListsTest.names(list);
        // The click listener sits on the row's soap_item view, not on the list, so
        // performItemClick would not start anything.
        list.getAdapter().getView(row, null, list).findViewById(R.id.soap_item).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ItemActivity item = Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
        // The item's details load in the background, and the title is filled when they arrive.
        Wait.until(() -> text(item, R.id.title_item).length() > 0);
        return item;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Expects one visibility per row in the fixed order explorer, mail, location, phone, address.
     */
    private static void assertRowsShown(Activity activity, int... visibilities) {
        int[] rows = { R.id.explorer, R.id.mail, R.id.location, R.id.phone_item, R.id.address_item };
        for (int i = 0; i < rows.length; i++) {
            assertEquals(visibilities[i], activity.findViewById(rows[i]).getVisibility());
        }
    }

    @Test
    public void itemScreenShowsTheRowsItsItemHas() throws Exception {
        ItemActivity item = openRow(RestaurantsActivity.class, 0);
        // Row 0 of the restaurants list is the item with id 3. Its info is passed to the screen as
        // an extra and is not fetched again.
        assertEquals(3, item.getIntent().getIntExtra("id", 0));
        assertEquals("+389 2 3239 584", item.getIntent().getStringExtra("info"));
        assertEquals("Restaurant Pelister", text(item, R.id.title_item));
        assertEquals("Traditional dishes on the main square.", text(item, R.id.description_item));
        // This item has a web site, a location, a phone and an address, but no mail, so only mail
        // is GONE.
        assertRowsShown(item, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        item.findViewById(R.id.phone_item).performClick();
        Intent dial = shadowOf(item).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+389 2 3239 584", dial.getDataString());
        item.findViewById(R.id.explorer).performClick();
        assertEquals("http://pelister.example", shadowOf(item).getNextStartedActivity().getDataString());
        item.findViewById(R.id.location).performClick();
        // The geo URI centres on the coordinates and also puts a labelled pin there with
        // q=lat,lng(label).
        assertEquals("geo:41.9962,21.4318?q=41.9962,21.4318(Macedonia Square)",
                shadowOf(item).getNextStartedActivity().getDataString());

        ItemActivity cafe = openRow(RestaurantsActivity.class, 1);
        // This info is not a phone number. It is shown as plain text after "- ", and no dial
        // listener is attached.
        assertEquals("- Open daily", text(cafe, R.id.phone_item));
        assertFalse(cafe.findViewById(R.id.phone_item).hasOnClickListeners());
        cafe.findViewById(R.id.mail).performClick();
        // Mail opens through a chooser. The mailto intent the test checks is wrapped in the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(cafe).getNextStartedActivity();
        assertEquals("mailto:trend@cafe.example",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        ItemActivity market = openRow(ShoppingActivity.class, 1);
        assertEquals("Bit Pazar", text(market, R.id.title_item));
        // Only the location row is shown for this item.
        assertRowsShown(market, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        ItemActivity withoutDetails = openRow(AccomodationActivity.class, 1);
        assertEquals("Hostel Valentin", text(withoutDetails, R.id.title_item));
        assertEquals("", text(withoutDetails, R.id.description_item));
        // An item with no details hides every row and leaves the description empty.
        assertRowsShown(withoutDetails, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    @Test
    public void favouritesTabListsTheItemsAddedOnTheItemScreen() throws Exception {
        ItemActivity item = openRow(RestaurantsActivity.class, 0);
        item.findViewById(R.id.add_favourites).performClick();
        // Adding swaps the add button for the remove button on the same screen.
        assertEquals(View.VISIBLE, item.findViewById(R.id.remove_favourites).getVisibility());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.pager)).setCurrentItem(3);
        // Waits until the currency page exists. ViewPager's default offscreen limit of one page
        // means that turning to page 3 also builds page 4.
        Wait.until(() -> main.get().findViewById(R.id.how_much_edit) != null);
        // FragmentPagerAdapter tags each page's fragment with the pager's id and the position.
        View favourites = main.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":3").getView();
        ListView list = (ListView) favourites.findViewById(R.id.list_view);
        // Only the item added above is listed, so the favourites store started empty for this
        // test.
        assertEquals(List.of("Restaurant Pelister"), ListsTest.names(list));

        ItemActivity again = openRow(RestaurantsActivity.class, 0);
        // Opening the item again shows it is already a favourite: add is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.add_favourites).getVisibility());
        again.findViewById(R.id.remove_favourites).performClick();
        // The favourites page reloads on resume. Pausing and resuming the main screen makes it
        // read the store again after the removal.
        main.pause().resume();
        assertEquals(View.GONE, list.getVisibility());
        // With no favourites left, the list is hidden and the relative_database view is shown in
        // its place.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.relative_database).getVisibility());
    }
}
