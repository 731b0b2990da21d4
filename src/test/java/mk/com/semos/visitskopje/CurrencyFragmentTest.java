package mk.com.semos.visitskopje;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurrencyFragmentTest {

    @Test
    public void convertsTheAmountAtTheServiceRateOrAsksForOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(4);
        Wait.until(() -> activity.findViewById(R.id.convert_currency) != null);
        EditText amount = (EditText) activity.findViewById(R.id.how_much_edit);
        TextView result = (TextView) activity.findViewById(R.id.result);
        View enter = activity.findViewById(R.id.enter_value);

        amount.setText("2");
        activity.findViewById(R.id.convert_currency).performClick();
        Wait.until(() -> result.length() > 0);
        assertEquals("123.00", result.getText().toString());
        assertEquals(View.INVISIBLE, enter.getVisibility());

        amount.setText("");
        activity.findViewById(R.id.convert_currency).performClick();
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals("", result.getText().toString());
    }
}
