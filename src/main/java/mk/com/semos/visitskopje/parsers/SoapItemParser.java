/*
 * Reads the first object of a JSON array response into a fixed array of eight strings, one for
 * each known key.
 */
package mk.com.semos.visitskopje.parsers;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoapItemParser {
	
	private static final String 
	ITEM 			= "item",
	LATITUDE		= "latitude",
	LONGITUDE		= "longitude",
	WEBSITE			= "webSite",
	EMAIL			= "email",
	PHONE			= "quickInfo",
	ADDRESS			= "address",
	DESCRIPTION		= "longDescription";

	
	public String[] parseJSON(String response){
		
		String[] elements = new String[8];
		
		JSONArray jsonArray;
	   	try {
			jsonArray = new JSONArray(response);
			JSONObject jsonItem = jsonArray.getJSONObject(0);
			
			// Callers must index by this slot order. A missing key throws, which leaves that slot
			// and every later slot null.
			elements[0] = jsonItem.getString(WEBSITE);
			elements[1] = jsonItem.getString(EMAIL);
			elements[2] = jsonItem.getString(LATITUDE);
			elements[3] = jsonItem.getString(LONGITUDE);
			elements[4] = jsonItem.getString(PHONE);
			elements[5] = jsonItem.getString(ADDRESS);
			elements[6] = jsonItem.getString(DESCRIPTION);
			elements[7] = jsonItem.getString(ITEM);
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return elements;
	}
}
