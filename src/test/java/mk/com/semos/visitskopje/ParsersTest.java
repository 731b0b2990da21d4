/*
 * Feeds the two parsers literal input and checks the values they produce for the screens.
 * SoapParser's second argument picks the JSON layout: 1 reads image and quickInfo, and 2 also
 * reads the near-me fields. ForecastParser reads only the days inside forecast and formats each
 * field as a finished label.
 */
package mk.com.semos.visitskopje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import mk.com.semos.visitskopje.models.Item;
import mk.com.semos.visitskopje.models.TemperatureItem;
import mk.com.semos.visitskopje.parsers.ForecastParser;
import mk.com.semos.visitskopje.parsers.SoapParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Test
    public void soapParserMarksMissingImagesAndInfoAndReadsNearMeFields() {
        // A blank image becomes "no_image", and info that is not phone-like becomes "no_info". The
        // second item keeps its Base64 image and its number.
        List<Item> items = new SoapParser().parseJSON("[{\"idItem\":4,\"item\":\"A\",\"image\":\" \",\"quickInfo\":\"Open\"},"
                + "{\"idItem\":5,\"item\":\"B\",\"image\":\"iVBO\",\"quickInfo\":\"+389 2\"}]", 1);
        assertEquals("no_image", items.get(0).getImage());
        assertEquals("no_info", items.get(0).getInfo());
        assertEquals("iVBO", items.get(1).getImage());
        assertEquals("+389 2", items.get(1).getInfo());

        // Layout 2 takes the image from categoryImage and fills category, subcategory and
        // distance.
        Item near = new SoapParser().parseJSON("[{\"idItem\":7,\"item\":\"C\",\"quickInfo\":\"\",\"categoryImage\":\"shopping.png\","
                + "\"category\":\"Shopping\",\"subcategory\":\"Malls\",\"distanceStr\":\"1.2 km\"}]", 2).get(0);
        assertEquals("shopping.png", near.getImage());
        assertEquals("ShoppingMalls1.2 km", near.getCategory() + near.getSubcategory() + near.getDistance());

        // Empty input gives an empty list, not an exception.
        assertTrue(new SoapParser().parseJSON("", 1).isEmpty());
    }

    @Test
    public void forecastParserFormatsEachDayAndStopsAtTheForecastsEnd() {
        String day = "<time day=\"2026-01-09\"><symbol number=\"500\" name=\"LIGHT RAIN\" var=\"10d\"/>"
                + "<temperature day=\"1\" min=\"-0.5\" max=\"12.7\"/><pressure unit=\"hPa\" value=\"1009.9\"/>"
                + "<humidity value=\"83\" unit=\"%\"/></time>";
        // The same day is repeated after </forecast>. Getting one item proves that parsing stops
        // at the end of forecast.
        List<TemperatureItem> days = new ForecastParser("<weatherdata><forecast>" + day + "</forecast>" + day
                + "</weatherdata>").parse();
        assertEquals(1, days.size());
        TemperatureItem first = days.get(0);
        // "2026-01-09" becomes "09.01.2026".
        assertEquals("09.01.2026", first.getDate());
        // The icon URL is built from the symbol's var attribute, here "10d".
        assertEquals("http://openweathermap.org/img/w/10d.png", first.getIcon());
        // "LIGHT RAIN" keeps only its first capital: "Light rain".
        assertEquals("Light rain", first.getDescription());
        // Min is shown with no decimals. Here "-0.5" becomes "Min: -0".
        assertEquals("Min: -0", first.getMin());
    }
}
