/*
 * Drives the currency tab of the main screen through Robolectric and checks what the result and
 * enter_value views show. The first test uses the normal stubbed service and checks the converted
 * amount as well as the hint for input that is empty or not a number. The second test points the
 * HTTP proxy port at a local server that answers every request with an HTML page. It then checks
 * that this reply leaves the result empty. It restores the proxy port afterwards so later tests
 * reach the same proxy as before.
 */
package mk.com.semos.visitskopje;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurrencyFragmentTest {

    @Test
    public void convertsTheAmountAtTheServiceRateOrAsksForOne() throws Exception {
        // Position 4 is the currency tab. onTab returns only once its convert button is laid out.
        MainActivity activity = MainActivityTest.onTab(4, R.id.convert_currency);
        EditText amount = (EditText) activity.findViewById(R.id.how_much_edit);
        TextView result = (TextView) activity.findViewById(R.id.result);
        View enter = activity.findViewById(R.id.enter_value);

        amount.setText("2");
        activity.findViewById(R.id.convert_currency).performClick();
        // The conversion comes back through a background request, so the test waits until the
        // result text is filled.
        Wait.until(() -> result.length() > 0);
        assertEquals("123.00", result.getText().toString());
        // After a valid amount the enter_value prompt stays hidden.
        assertEquals(View.INVISIBLE, enter.getVisibility());

        // Empty input is rejected on the spot, with no request sent. The prompt appears at once
        // and the old result is cleared, so no wait is needed.
        amount.setText("");
        activity.findViewById(R.id.convert_currency).performClick();
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals("", result.getText().toString());

        // A lone "." is not a number and is treated like empty input.
        amount.setText(".");
        activity.findViewById(R.id.convert_currency).performClick();
        assertEquals(View.VISIBLE, enter.getVisibility());
    }

    @Test
    public void showsNoResultWhenTheServiceAnswersWithAMessage() throws Exception {
        AtomicBoolean asked = new AtomicBoolean();
        // Port 0 lets the system choose a free port. The real port is read back from getAddress
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records that the conversion request reached this server. The test can then tell that
            // the reply was delivered and not just never sent.
            if (exchange.getRequestURI().toString().contains("ConversionRate")) {
                asked.set(true);
            }
            // Sent with status 200, so the failure lies in the body's content and not in the HTTP
            // status.
            byte[] body = "<html><body>Service Unavailable</body></html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String stubPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            MainActivity activity = MainActivityTest.onTab(4, R.id.convert_currency);
            ((EditText) activity.findViewById(R.id.how_much_edit)).setText("2");
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            activity.findViewById(R.id.convert_currency).performClick();
            // The request is done once the server has seen it and no AsyncTask thread is still
            // busy.
            Wait.until(() -> asked.get() && pool.getActiveCount() == 0);
            // One more looper round delivers the onPostExecute that the finished task posted.
            Wait.until(() -> true);
            assertEquals("", ((TextView) activity.findViewById(R.id.result)).getText().toString());
        } finally {
            System.setProperty("http.proxyPort", stubPort);
            server.stop(0);
        }
    }
}
