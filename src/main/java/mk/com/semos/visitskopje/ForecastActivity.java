/*
 * Shows a multi-day weather forecast for Skopje in a list, where the user picks the number of days
 * from a spinner and the unit from Celsius and Fahrenheit radio buttons. A change to either
 * control hides the forecast line, makes the controls unclickable and calls getData. getData
 * builds a request URL from the current unit and day count and starts an HttpAsyncClient. When the
 * task reports back, ForecastParser turns the result into TemperatureItem objects that are added
 * to the list's adapter, and the line and controls come back. The shared image loader is also
 * configured here with memory and disc caching.
 */
package mk.com.semos.visitskopje;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import mk.com.semos.visitskopje.adapters.ForecastAdapter;
import mk.com.semos.visitskopje.asynctasks.HttpAsyncClient;
import mk.com.semos.visitskopje.interfaces.HttpAsyncTaskFinished;
import mk.com.semos.visitskopje.models.TemperatureItem;
import mk.com.semos.visitskopje.parsers.ForecastParser;

public class ForecastActivity extends Activity {

    /**
     * Its selected item is appended as text to the request URL as the cnt value, so whatever the
     * spinner holds goes into the query unchanged.
     */
    private Spinner spinner;
    /**
     * Only this button is checked when choosing units; when it is not checked, imperial units are
     * requested, so the Fahrenheit button needs no field of its own.
     */
    private RadioButton celsius;

    /**
     * Replaced by a fresh, empty adapter on every getData call; the task callback reads this field
     * at the moment it runs rather than capturing it when the callback is created.
     */
    private ForecastAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forecast);

        initializeUI();

        // The image loader is a process-wide singleton, so these options become the default for
        // display calls that pass no options of their own.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        ImageLoader.getInstance().init(config);

    }

    private void initializeUI() {

        /*
        Initializes layout for ActionBar, gets reference to ActionBar, sets the custom view
        that was created, and sets specified display options
        */
        LayoutInflater mInflater = (LayoutInflater) getActionBar().getThemedContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.custom_action_bar, null);
        ActionBar mActionBar = getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        mActionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(true);

        // Init TextView and set Font Style (calligraffiti.ttf)
        TextView title = (TextView) findViewById(R.id.title);
        Typeface typeFace = Typeface.createFromAsset(getAssets(),
                "fonts/calligraffiti.ttf");

        title.setTypeface(typeFace);

        // Hide action bar home icon
        View homeIcon = findViewById(android.R.id.home);
        ((View) homeIcon.getParent()).setVisibility(View.GONE);

        celsius = (RadioButton) findViewById(R.id.celsius);
        spinner = (Spinner) findViewById(R.id.spinner);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // All three triggers run the same steps: hide the line, lock the controls, then
                // request; the callback reverses the first two, so a change to one trigger or to
                // the callback must be mirrored in the others.
                findViewById(R.id.forecast_line).setVisibility(View.INVISIBLE);
                findViewById(R.id.spinner).setClickable(false);
                findViewById(R.id.celsius).setClickable(false);
                findViewById(R.id.fahrenheit).setClickable(false);
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        findViewById(R.id.celsius).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.forecast_line).setVisibility(View.INVISIBLE);
                findViewById(R.id.spinner).setClickable(false);
                findViewById(R.id.celsius).setClickable(false);
                findViewById(R.id.fahrenheit).setClickable(false);
                getData();
            }
        });

        findViewById(R.id.fahrenheit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.forecast_line).setVisibility(View.INVISIBLE);
                findViewById(R.id.spinner).setClickable(false);
                findViewById(R.id.celsius).setClickable(false);
                findViewById(R.id.fahrenheit).setClickable(false);
                getData();
            }
        });
    }

    private void getData() {
        String url;
        // With Celsius checked and the spinner showing 7, the URL ends in units=metric&cnt=7;
        // otherwise units=imperial is sent with the same count.
        if (celsius.isChecked()) {
            url = "http://api.openweathermap.org/data/2.5/forecast/daily?q=Skopje&mode=xml&units=metric&cnt=" + spinner.getSelectedItem();
        } else {
            url = "http://api.openweathermap.org/data/2.5/forecast/daily?q=Skopje&mode=xml&units=imperial&cnt=" + spinner.getSelectedItem();
        }
        HttpAsyncClient task = new HttpAsyncClient(this, url, new HttpAsyncTaskFinished() {
            @Override
            public void taskFinished(int status, String result) {
                // The callback ignores status and parses result directly; items are appended, and
                // since the adapter was swapped for an empty one when the request started, the
                // list shows only this response's days.
                ForecastParser parser = new ForecastParser(result);
                ArrayList<TemperatureItem> items = parser.parse();
                adapter.addAll(items);
                findViewById(R.id.forecast_line).setVisibility(View.VISIBLE);
                findViewById(R.id.spinner).setClickable(true);
                findViewById(R.id.celsius).setClickable(true);
                findViewById(R.id.fahrenheit).setClickable(true);
            }
        });
        task.execute();

        // Installing a new empty adapter clears any earlier forecast from the list at once; the
        // callback fills whichever adapter this field holds when it runs.
        adapter = new ForecastAdapter(this, new ArrayList<TemperatureItem>());
        ListView listView = (ListView) findViewById(R.id.list_view_forecast);
        listView.setAdapter(adapter);
    }
}
