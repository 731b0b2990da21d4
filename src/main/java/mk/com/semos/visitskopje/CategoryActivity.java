/*
 * Hosts a ListViewFragment that fills the whole screen and asks the web service for the items of
 * one category. Each subclass fixes that category by passing its number to the protected
 * constructor. The platform then starts the subclass with no arguments.
 */
package mk.com.semos.visitskopje;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import mk.com.semos.visitskopje.fragments.ListViewFragment;

/**
 * A category screen: the list of the items of one category of the web service.
 */
public class CategoryActivity extends FragmentActivity {

    /**
     * The number sent as the value of the Constants.ID_CATEGORY parameter. It is set once by a
     * subclass and never changed.
     */
    private final int category;

    protected CategoryActivity(int category) {
        this.category = category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the fragment manager restores the list itself.
        if (savedInstanceState == null) {
            // Placed in android.R.id.content so no layout file is needed. commit() runs the add
            // later on the main thread, so the list view exists only after the looper has run.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    ListViewFragment.getInstance(Constants.GET_ITEMS_CATEGORY, Constants.ID_CATEGORY, category)).commit();
        }
    }
}
