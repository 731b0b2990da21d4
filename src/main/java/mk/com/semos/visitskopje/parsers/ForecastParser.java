/*
 * Turns an XML weather forecast string into a list of TemperatureItem objects, one per time
 * element, with display-ready text. The constructor wraps the string in a byte stream, and parse
 * reads that stream with a pull parser. Each time start tag opens a new item, the symbol,
 * temperature, pressure and humidity tags after it fill that item's fields, and the matching end
 * tag adds it to the list. Parsing stops after the forecast end tag, and any exception ends it
 * early with the items gathered so far.
 */
package mk.com.semos.visitskopje.parsers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import mk.com.semos.visitskopje.models.TemperatureItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ForecastParser {

	private static final String 
		FORECAST		= "forecast",
		ITEM			= "time",
		TEMPERATURE		= "temperature",
		SYMBOL			= "symbol",
		HUMIDITY		= "humidity",
		PRESSURE		= "pressure";
	
	/**
	 * Read by parse and filled from the constructor's string.
	 */
	private InputStream xmlContent;
	
	public ForecastParser(String xmlContentString){
		xmlContent = new ByteArrayInputStream(xmlContentString.getBytes());
	}
	
	public ArrayList<TemperatureItem> parse(){

        ArrayList<TemperatureItem> items = new ArrayList<TemperatureItem>();

        XmlPullParser xpp;

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            xpp = factory.newPullParser();
            xpp.setInput(xmlContent, "UTF-8");

            boolean inForecast = false;
            TemperatureItem currentItem = null;

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Set by the forecast end tag; the check runs at the top of the next pass, so no
                // event after that tag is handled.
                if(inForecast)
                     break;
                switch (eventType){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = xpp.getName();
                        if(name.equalsIgnoreCase(ITEM)){
                            currentItem = new TemperatureItem();
                            // The date is read as the time tag's first attribute, by position
                            // rather than by name.
                            String date = xpp.getAttributeValue(0);

                            //change 2016-10-10 to 10.10.2016
                            String[] changeDate = date.split("-");
                            date = changeDate[2] + "." + changeDate[1] + "." + changeDate[0];

                            currentItem.setDate(date);
                        }
                        else if(currentItem != null){
                            // Tags that come before the first time tag are ignored, since
                            // currentItem is still null.
                            if(name.equalsIgnoreCase(SYMBOL)){

                                // Symbol attributes are read by position: index 2 is the icon code
                                // placed in the URL, and index 1 is the text, capitalised on its
                                // first letter only, so 'LIGHT RAIN' becomes 'Light rain'.
                                String number = xpp.getAttributeValue(2);
                                currentItem.setIcon("http://openweathermap.org/img/w/" + number + ".png");

                                String description = xpp.getAttributeValue(1).substring(0,1).toUpperCase()
                                        + xpp.getAttributeValue(1).substring(1).toLowerCase();
                                currentItem.setDescription(description);
                            }
                            else if(name.equalsIgnoreCase(TEMPERATURE)){
                                String min = xpp.getAttributeValue(1);
                                // Splitting on the dot drops the fraction without rounding, so
                                // '12.87' gives 'Min: 12'; a value with no dot is kept whole.
                                String[] changeMin = min.split("\\.");
                                min = "Min: " + changeMin[0];
                                currentItem.setMin(min);

                                String max = xpp.getAttributeValue(2);
                                String[] changeMax = max.split("\\.");
                                max = "Max: " + changeMax[0];
                                currentItem.setMax(max);
                            }
                            else if(name.equalsIgnoreCase(PRESSURE)){
                                // Pressure is the second attribute and humidity the first, and
                                // both are truncated the same way, so '1013.25' gives 'Pressure:
                                // 1013 hPa'.
                                String pressure = xpp.getAttributeValue(1);
                                String[] changePressure = pressure.split("\\.");
                                pressure = "Pressure: " + changePressure[0] + " hPa";
                                currentItem.setPressure(pressure);
                            }
                            else if(name.equalsIgnoreCase(HUMIDITY)){
                                String humidity = xpp.getAttributeValue(0);
                                String[] changeHumidity = humidity.split("\\.");
                                humidity = "Humidity: " + changeHumidity[0] + "%";
                                currentItem.setHumidity(humidity);
                            }
                         }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:
                        name = xpp.getName();
                        // An item joins the list only when its time tag closes, so an item still
                        // open when parsing stops is not returned.
                        if(name.equalsIgnoreCase(ITEM) && currentItem != null){
                            items.add(currentItem);
                        }
                        else if(name.equalsIgnoreCase(FORECAST))
                            inForecast = true;
                        break;

                }

                eventType = xpp.next();
            }

        } catch (Exception e) {
            // Any failure, such as a date without two dashes, ends parsing, and the caller still
            // receives the items completed before it.
            e.printStackTrace();
        }

		return items;
	}
}
