/*
 * Shows a screen of six swipeable lists with matching action bar tabs, and keeps a weather readout
 * in a custom action bar current while the screen is visible. onCreate must run initializeUI
 * first, because that method assigns actionBar, which the tab loop and the page listener then use.
 * onCreate also sets up the ImageLoader singleton that the weather callback uses to show the icon.
 * Tabs and pager drive each other: a selected tab moves the pager, and a swiped page selects the
 * tab. onStart starts a self-reposting runnable on the main-thread Handler, and onStop removes its
 * pending posts.
 */
package mk.com.semos.visitskopje;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Locale;

import mk.com.semos.visitskopje.asynctasks.HttpAsyncClient;
import mk.com.semos.visitskopje.fragments.ListViewFragment;
import mk.com.semos.visitskopje.interfaces.HttpAsyncTaskFinished;
import mk.com.semos.visitskopje.parsers.TemperatureParser;

public class SeeAndDoActivity extends FragmentActivity implements ActionBar.TabListener {

    private ActionBar actionBar;
    private ViewPager viewPager;

    /**
     * Created while the activity is constructed on the main thread, so reposted runs of the
     * runnable execute there and may touch views directly.
     */
    private Handler handler = new Handler();

    // Refreshes the current weather every 10 seconds while the activity is started
    private Runnable runnable = new Runnable() {
        public void run() {
            // Each run starts a new request. The callback expects the parser to return an array
            // whose index 0 is the temperature, index 1 is the weather text and index 2 is the
            // icon image URI.
            HttpAsyncClient task = new HttpAsyncClient(SeeAndDoActivity.this, MainActivity.URL, new HttpAsyncTaskFinished() {

                @Override
                public void taskFinished(int status, String result) {
                    // An empty result skips the update entirely, so the views keep the last values
                    // shown.
                    if (!result.equalsIgnoreCase("")) {
                        TemperatureParser parser = new TemperatureParser();
                        String[] temperature = parser.parseJSON(result);

                        TextView degrees = (TextView) findViewById(R.id.valueDegrees);
                        TextView weather = (TextView) findViewById(R.id.weather_text);
                        ImageView icon = (ImageView) findViewById(R.id.weather_icon);

                        // Appends a degree sign, so "21" is shown as "21°".
                        degrees.setText(temperature[0] + "\u00B0");
                        weather.setText(temperature[1]);
                        ImageLoader.getInstance().displayImage(temperature[2], icon);

                        // The click listener is attached only after a non-empty result arrives, so
                        // tapping the header opens the forecast screen only after the first
                        // successful refresh.
                        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_layout);
                        relativeLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SeeAndDoActivity.this, ForecastActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
            });
            task.execute();
            // Posted right after execute() returns, so the next run is due 10,000 ms after this
            // request started, whether or not it has finished.
            handler.postDelayed(this, 10000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before the tab loop below, because initializeUI assigns actionBar.
        initializeUI();

        // Images shown through the singleton are cached in memory and on disk; init must happen
        // before the weather callback calls displayImage.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions).build();
        ImageLoader.getInstance().init(config);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(viewPagerAdapter);

        // Swiping selects the matching tab. Selecting a tab calls onTabSelected, which moves the
        // pager, so the two stay in step both ways.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });

        // One tab per page, titled by getPageTitle, so tab position i always maps to page i.
        for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
            actionBar.addTab(actionBar.newTab().setText(viewPagerAdapter.getPageTitle(i)).setTabListener(SeeAndDoActivity.this));
        }
    }

    private void initializeUI() {

        // Inflate your custom layout
        final View actionBarLayout = ((LayoutInflater) getActionBar().getThemedContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_action_bar, null);

        // Set up your ActionBar
        actionBar = getActionBar();
        // The mask clears the title and home flags and sets only the custom-view flag; the calls
        // below then turn the title off and home back on.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setCustomView(actionBarLayout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);

        TextView title = (TextView) findViewById(R.id.title);
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/calligraffiti.ttf");
        title.setTypeface(myCustomFont);

        // Home stays enabled in the display options, but its parent container is set to GONE, so
        // the home area takes no space.
        View view = findViewById(android.R.id.home);
        ((View) view.getParent()).setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        // Starts the first refresh at once; that run posts the next. After onStop removed the
        // posts, a restart begins a fresh cycle here.
        runnable.run();
        super.onStart();
    }
    
    @Override
    protected void onStop() {
    	// Drops only pending posts; a request that has already started is not cancelled here.
    	handler.removeCallbacks(runnable);
    	super.onStop();
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The tab position equals the page index.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * A state pager adapter may destroy off-screen fragments and call getItem again for the same
     * position, so each call builds a new instance.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Positions 0 to 5 pass 5 to 10 as the last argument, that is position + 5; for
            // example, position 2 passes 7. Any other position returns null, but getCount keeps
            // the pager within 0 to 5.
            Fragment fragment = null;
            switch (i) {
                case 0:
                    fragment = ListViewFragment.getInstance(Constants.GET_ITEMS_SUBCATEGORY, Constants.ID_SUBCATEGORY, 5);
                    break;
                case 1:
                    fragment = ListViewFragment.getInstance(Constants.GET_ITEMS_SUBCATEGORY, Constants.ID_SUBCATEGORY, 6);
                    break;
                case 2:
                    fragment = ListViewFragment.getInstance(Constants.GET_ITEMS_SUBCATEGORY, Constants.ID_SUBCATEGORY, 7);
                    break;
                case 3:
                    fragment = ListViewFragment.getInstance(Constants.GET_ITEMS_SUBCATEGORY, Constants.ID_SUBCATEGORY, 8);
                    break;
                case 4:
                    fragment = ListViewFragment.getInstance(Constants.GET_ITEMS_SUBCATEGORY, Constants.ID_SUBCATEGORY, 9);
                    break;
                case 5:
                    fragment = ListViewFragment.getInstance(Constants.GET_ITEMS_SUBCATEGORY, Constants.ID_SUBCATEGORY, 10);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Upper-casing uses the device's default locale, so casing rules follow the user's
            // language.
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.historical_heritage).toUpperCase(l);
                case 1:
                    return getString(R.string.monuments).toUpperCase(l);
                case 2:
                    return getString(R.string.tourist_attractions).toUpperCase(l);
                case 3:
                    return getString(R.string.museums).toUpperCase(l);
                case 4:
                    return getString(R.string.religious_objects).toUpperCase(l);
                case 5:
                    return getString(R.string.tours).toUpperCase(l);
            }
            return null;
        }
    }
}
