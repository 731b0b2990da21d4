/*
 * Checks the weather header that MainActivity and SeeAndDoActivity share, and the forecast list in
 * ForecastActivity. The header test waits until the header is clickable, which happens once the
 * current weather has loaded. It then checks the texts and that a click starts the forecast. The
 * forecast test changes the number of days with the spinner and then the units with the fahrenheit
 * button, waiting after each change for the reloaded list. Dates are computed from today, so the
 * rows must start with the current day.
 */
package mk.com.semos.visitskopje;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsCurrentWeatherAndOpensForecast() throws Exception {
        for (Class<? extends Activity> screen : java.util.List.of(MainActivity.class, SeeAndDoActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            View bar = activity.findViewById(R.id.relative_layout);
            // The click listener is set only after the current weather arrives, so this also waits
            // for the texts to be filled.
            Wait.until(() -> bar.hasOnClickListeners());
            assertEquals("21°", text(bar, R.id.valueDegrees));
            assertEquals("Clear sky", text(bar, R.id.weather_text));
            bar.performClick();
            assertEquals(ForecastActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void forecastListsTheChosenDaysInTheChosenUnits() throws Exception {
        ForecastActivity activity = Robolectric.buildActivity(ForecastActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view_forecast);
        // Three days are listed before any choice is made.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // Robolectric's setSelection(int) tells the listener at once and the layout tells it again.
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1, false);
        // Spinner position 1 asks for five days.
        Wait.until(() -> list.getAdapter().getCount() == 5);
        View today = list.getAdapter().getView(0, null, list);
        // Row 0 is today in dd.MM.yyyy, and row 4 is four days later.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), text(today, R.id.date));
        assertEquals("Sky is clear", text(today, R.id.description));
        assertEquals("Min: 8", text(today, R.id.min));
        assertEquals("Max: 19", text(today, R.id.max));
        assertEquals("Humidity: 54%", text(today, R.id.humidity));
        assertEquals("Pressure: 1016 hPa", text(today, R.id.pressure));
        View lastDay = list.getAdapter().getView(4, null, list);
        assertEquals(LocalDate.now().plusDays(4).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")),
                text(lastDay, R.id.date));

        activity.findViewById(R.id.fahrenheit).performClick();
        // The row count is already 5 before the reload. Waiting also for the new min text makes
        // sure the Fahrenheit data has replaced the Celsius rows.
        Wait.until(() -> list.getAdapter().getCount() == 5
                && "Min: 46".equals(text(list.getAdapter().getView(0, null, list), R.id.min)));
        assertEquals("Max: 67", text(list.getAdapter().getView(0, null, list), R.id.max));
    }
}
