/*
 * Tests the main screen: the five action-bar tabs and the ViewPager follow each other in both
 * directions, a toast warns when no location provider is on, and each category tile starts its
 * list screen. onTab is shared with the other tests: it starts MainActivity, turns the pager to a
 * page and waits until that page's view is present, because pages are built after the looper runs.
 */
package mk.com.semos.visitskopje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The main screen turned to the tab at position, once that page holds the view with the id. */
    static MainActivity onTab(int position, int viewId) throws InterruptedException {
        // Started and resumed in one go, so the pager adapter and its tab listeners are already
        // set up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        // setCurrentItem only schedules the page's fragment, so the view appears after some looper
        // rounds.
        Wait.until(() -> activity.findViewById(viewId) != null);
        return activity;
    }

    @Test
    public void startsWithFiveTabsInStepWithThePager() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionBar bar = activity.getActionBar();
        String[] titles = { "CATEGORIES", "NEAR ME", "SEARCH", "FAVOURITES", "CURRENCY CONVERTOR" };
        assertEquals(titles.length, bar.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], bar.getTabAt(i).getText());
        }
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Tab to pager: picking tab 3 moves the pager to page 3. The next step checks the opposite
        // direction.
        bar.selectTab(bar.getTabAt(3));
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, bar.getSelectedNavigationIndex());
        // Location is on by default here, so no GPS toast was shown.
        assertEquals(0, ShadowToast.shownToastCount());

        // Back on the main screen does not finish it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void warnsWhenGpsIsOff() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowLocationManager location = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // Both providers are switched off before the activity starts, because the warning comes
        // from onCreate or onResume.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("For accurately locating, turn on GPS", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryTilesOpenTheirListScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending work so the categories page and its tiles are laid out before they are
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        int[] tiles = { R.id.accomodation, R.id.restaurants, R.id.see_and_do, R.id.transportation,
                R.id.shopping, R.id.health, R.id.best_of };
        Class<?>[] screens = { AccomodationActivity.class, RestaurantsActivity.class, SeeAndDoActivity.class,
                TransportationActivity.class, ShoppingActivity.class, HealthActivity.class, BestOfActivity.class };
        // Tiles and screens are paired by index. Each click must start exactly the matching
        // activity.
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // SeeAndDoActivity is not a CategoryActivity, so only the class name it is started
            // with is checked.
            if (screens[i] != SeeAndDoActivity.class) {
                // Starting the screen with the real intent proves it builds its list_view.
                CategoryActivity screen = Robolectric.buildActivity(screens[i].asSubclass(CategoryActivity.class), intent).setup().get();
                assertNotNull(screen.findViewById(R.id.list_view));
            }
        }
    }
}
