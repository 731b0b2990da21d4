/*
 * Gives CategoryActivity its category number through a public no-argument constructor, which is
 * the form the platform uses to create an activity.
 */
package mk.com.semos.visitskopje;

/**
 * Lists the items of category 7, best of.
 */
public class BestOfActivity extends CategoryActivity {

    public BestOfActivity() {
        super(7);
    }
}
