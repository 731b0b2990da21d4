/*
 * Checks the list screens against the fixed data of the web service the tests run against. These
 * are the See and Do tabs, each category screen, the search tab and the near-me tab. names() is
 * the shared way to read a list: it waits for the background request to fill the adapter and then
 * maps each row's Item to its name. ItemActivityTest uses it too. The near-me test feeds one
 * simulated GPS fix and checks the order by distance.
 */
package mk.com.semos.visitskopje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mk.com.semos.visitskopje.models.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens that list the web service's items. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    static List<String> names(ListView list) throws InterruptedException {
        // Returns only for a non-empty adapter, so it cannot check a list that should stay empty.
        // The search test waits in another way for that case.
        Wait.until(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Item) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    @Test
    public void seeAndDoHasSixTabsAndListsSubcategoryFive() throws Exception {
        SeeAndDoActivity activity = Robolectric.buildActivity(SeeAndDoActivity.class).setup().get();
        // Tab 0 is selected first. The list shown without any tab change is the one for that first
        // tab.
        assertEquals(6, activity.getActionBar().getTabCount());
        assertEquals("HISTORICAL HERITAGE", activity.getActionBar().getTabAt(0).getText());
        assertEquals(List.of("Stone Bridge", "Skopje Fortress"), names(list(activity, R.id.list_view)));
    }

    @Test
    public void categoryScreensListTheirItems() throws Exception {
        // The screens are paired by index with the expected names below. Best of has a single
        // item.
        List<Class<? extends CategoryActivity>> screens = List.of(AccomodationActivity.class, RestaurantsActivity.class,
                TransportationActivity.class, ShoppingActivity.class, HealthActivity.class, BestOfActivity.class);
        List<List<String>> items = List.of(List.of("Hotel Continental", "Hostel Valentin"),
                List.of("Restaurant Pelister", "Cafe Trend"), List.of("Skopje International Airport", "Transport Centre"),
                List.of("City Mall", "Bit Pazar"), List.of("City General Hospital", "Zegin pharmacy"),
                List.of("Vodno Mountain"));
        for (int i = 0; i < screens.size(); i++) {
            Activity activity = Robolectric.buildActivity(screens.get(i)).setup().get();
            assertEquals(items.get(i), names(list(activity, R.id.list_view)));
        }
    }

    @Test
    public void searchListsMatchingItemsAndSendsNothingForEmptyText() throws Exception {
        MainActivity activity = MainActivityTest.onTab(2, R.id.search_edit);
        EditText text = (EditText) activity.findViewById(R.id.search_edit);
        ListView list = list(activity, R.id.list_view_search);

        text.setText("pa");
        activity.findViewById(R.id.search).performClick();
        // Matching is not tied to the start of the name: "pa" matches inside "Panteleimon",
        // "Pasha" and "Pazar".
        assertEquals(List.of("Church of St. Panteleimon", "Mustafa Pasha Mosque", "Bit Pazar"), names(list));

        // Empty text sends no request. One looper round is enough for the screen to clear the list
        // and hide the progress bar.
        text.setText("");
        activity.findViewById(R.id.search).performClick();
        Wait.until(() -> true);
        assertTrue(list.getAdapter().isEmpty());
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void nearMeListsTheNearestItemsFirst() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh GPS fix near the square. The current time makes it count as recent.
        Location square = new Location(LocationManager.GPS_PROVIDER);
        square.setLatitude(41.9961);
        square.setLongitude(21.4316);
        square.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(square);
        ListView list = list(activity, R.id.list_view);
        List<String> names = names(list);
        // Only the 20 nearest items are listed.
        assertEquals(20, names.size());
        assertEquals(List.of("Warrior on a Horse", "Restaurant Pelister", "Memorial House of Mother Teresa"),
                names.subList(0, 3));
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(1, null, list);
        // The row's category text is checked exactly as the adapter shows it for the Restaurants
        // item.
        assertEquals("RestaurantsRestaurants", ((TextView) row.findViewById(R.id.nearme_category)).getText().toString());
        assertEquals("0.0 km", ((TextView) row.findViewById(R.id.nearme_distance)).getText().toString());
        double last = 0;
        // Each distance is "x km". Stripping the unit and parsing must give a sequence that never
        // decreases, for example 0.0, 0.0, 0.1.
        for (int i = 0; i < adapter.getCount(); i++) {
            double km = Double.parseDouble(((Item) adapter.getItem(i)).getDistance().replace(" km", ""));
            assertTrue(km >= last);
            last = km;
        }
    }
}
