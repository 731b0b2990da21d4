/*
 * Gives CategoryActivity its category number through a public no-argument constructor, which is
 * the form the platform uses to create an activity.
 */
package mk.com.semos.visitskopje;

/**
 * Lists the items of category 2, restaurants.
 */
public class RestaurantsActivity extends CategoryActivity {

    public RestaurantsActivity() {
        super(2);
    }
}
