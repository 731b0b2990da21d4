/*
 * Hosts the app's main screen: five fragments in a ViewPager, mirrored by action bar tabs, plus a
 * current-weather panel in the custom action bar. initializeUI must run first because it stores
 * the action bar in the field that both the tab loop in onCreate and the page listener use.
 * Swiping a page selects the matching tab, and selecting a tab moves the pager, so the two stay in
 * step. While the activity is started, runnable fetches the current weather at once and then every
 * ten seconds through the handler, and onStop cancels the next scheduled run. Back sends the whole
 * task to the background instead of closing the activity.
 */
package mk.com.semos.visitskopje;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Locale;

import mk.com.semos.visitskopje.asynctasks.HttpAsyncClient;
import mk.com.semos.visitskopje.fragments.CategoriesFragment;
import mk.com.semos.visitskopje.fragments.CurrencyFragment;
import mk.com.semos.visitskopje.fragments.FavouritesFragment;
import mk.com.semos.visitskopje.fragments.NearMeFragment;
import mk.com.semos.visitskopje.fragments.SearchFragment;
import mk.com.semos.visitskopje.interfaces.HttpAsyncTaskFinished;
import mk.com.semos.visitskopje.parsers.TemperatureParser;

public class MainActivity extends FragmentActivity implements ActionBar.TabListener {

    /**
     * Set in onCreate and used by onTabSelected to move to the tab's page.
     */
    private ViewPager viewPager;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initializeUI();

        // Initialize ImageLoaderConfiguration
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        // Configures the process-wide image loader singleton; the weather icon shown in runnable
        // passes no options of its own, so it uses these caching defaults.
        ImageLoader.getInstance().init(config);

        /* Set view pager adapter */
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        /* Initilize view pager and attach adapter */
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The loop below builds one tab per adapter page, titled by getPageTitle, so tab index i
        // matches page i.
        viewPager.setAdapter(viewPagerAdapter);

        /* Add a listener for detection when the page changes */
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                /* Set selected tab ID */
                actionBar.setSelectedNavigationItem(position);
            }
        });

        /* Iterate over all fragments of view pager adapter */
        for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
            /* Create tab for fragment */
            ActionBar.Tab tab = actionBar
                    .newTab()
                    .setText(viewPagerAdapter.getPageTitle(i))
                            // Set tab listener
                    .setTabListener(this);
            // Add the tab to action bar
            actionBar.addTab(tab);
        }

        // Only the GPS provider is checked; when it is off the user gets a long toast, and the
        // screen carries on as normal.
        if (!((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER))
            Toast.makeText(this, "For accurately locating, turn on GPS", Toast.LENGTH_LONG).show();
    }

    private void initializeUI() {

        /*
        Initializes layout for ActionBar, gets reference to ActionBar, sets the custom view
        that was created, and sets specified display options
        */
        LayoutInflater mInflater = (LayoutInflater) getActionBar().getThemedContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.custom_action_bar, null);
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Tab navigation mode is what makes the tabs added in onCreate appear in the action bar.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);

        // Init TextView and set Font Style (calligraffiti.ttf)
        TextView title = (TextView) findViewById(R.id.title);
        Typeface typeFace = Typeface.createFromAsset(getAssets(),
                "fonts/calligraffiti.ttf");

        title.setTypeface(typeFace);

        // Hide action bar home icon
        View homeIcon = findViewById(android.R.id.home);
        ((View) homeIcon.getParent()).setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        // Running the runnable directly fetches the weather at once on each start; the runnable
        // then schedules its own next run.
        runnable.run();
        super.onStart();
    }

    /**
     * A Handler created this way binds to the thread that constructs the activity, so the delayed
     * runs are posted back to that thread.
     */
    private Handler handler = new Handler();
    // Refreshes the current weather and schedules itself again
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            HttpAsyncClient task = new HttpAsyncClient(MainActivity.this, URL, new HttpAsyncTaskFinished() {
                @Override
                public void taskFinished(int status, String result) {
                    // An empty result leaves the previous weather on screen; otherwise the
                    // parser's array is read as temperature at 0, description at 1 and icon image
                    // address at 2, so a reading of 21 shows as 21°.
                    if (!result.equalsIgnoreCase("")) {
                        TemperatureParser parser = new TemperatureParser();
                        String[] list = parser.parseJSON(result);
                        TextView temperature = (TextView) findViewById(R.id.valueDegrees);
                        TextView description = (TextView) findViewById(R.id.weather_text);
                        ImageView image = (ImageView) findViewById(R.id.weather_icon);
                        temperature.setText(list[0] + "°");
                        description.setText(list[1]);
                        ImageLoader.getInstance().displayImage(list[2], image);

                        RelativeLayout layout = (RelativeLayout) findViewById(R.id.relative_layout);
                        // The panel opens the forecast only after the first non-empty weather
                        // result; each later refresh sets a new listener that replaces the old
                        // one.
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MainActivity.this, ForecastActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
            });
            task.execute();
            // Each run queues the next one 10000 ms later whatever the outcome of the request, so
            // a refresh starts about every ten seconds until onStop removes the pending callback.
            handler.postDelayed(this, 10000);
        }
    };

    /**
     * Asks for JSON in metric units for one fixed city; each refresh requests this same address.
     */
    public static final String URL = "http://api.openweathermap.org/data/2.5/weather?q=Skopje&mode=json&units=metric";

    @Override
    protected void onStop() {
        // Removing callbacks cancels the run still waiting in the queue, and onStart begins a
        // fresh cycle, so a stop followed by a start leaves a single cycle running.
        handler.removeCallbacks(runnable);
        super.onStop();
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab,
                              android.app.FragmentTransaction fragmentTransaction) {
         /* Set the viewpager to selected tab */
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab,
                                android.app.FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab,
                                android.app.FragmentTransaction fragmentTransaction) {

    }

    /**
     * Positions 0 to 4 map to the getInstance result of each fragment class, in the same order as
     * the titles in getPageTitle; any other position gives null, and getCount of 5 keeps the pager
     * from asking for one.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

             /* Determine the fragment according to position of current tab */
            Fragment fragment = null;

            switch (position) {

                case 0:
                    fragment = CategoriesFragment.getInstance();
                    break;
                case 1:
                    fragment = NearMeFragment.getInstance();
                    break;
                case 2:
                    fragment = SearchFragment.getInstance();
                    break;
                case 3:
                    fragment = FavouritesFragment.getInstance();
                    break;
                case 4:
                    fragment = CurrencyFragment.getInstance();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            /* Assigning title of tab according to current position of tab */
            Locale l = Locale.getDefault();
            String title = null;

            switch (position) {
                case 0:
                    // Titles are upper-cased with the device's default locale, so casing follows
                    // that locale's rules.
                    title = getString(R.string.categories).toUpperCase(l);
                    break;
                case 1:
                    title = getString(R.string.near_me).toUpperCase(l);
                    break;
                case 2:
                    title = getString(R.string.search).toUpperCase(l);
                    break;
                case 3:
                    title = getString(R.string.favourites).toUpperCase(l);
                    break;
                case 4:
                    title = getString(R.string.currency_convertor).toUpperCase(l);
                    break;
            }

            return title;
        }
    }

    @Override
    public void onBackPressed() {
        // Moving the task back keeps this activity alive in the background rather than finishing
        // it as the default back action would.
        moveTaskToBack(true);
    }
}
