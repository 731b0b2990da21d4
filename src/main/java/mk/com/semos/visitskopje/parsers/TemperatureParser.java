/*
 * Extracts current weather from a JSON object into three strings: the whole-degree temperature at
 * index 0, the capitalised description at 1 and the icon URL at 2.
 */
package mk.com.semos.visitskopje.parsers;

import org.json.JSONObject;

public class TemperatureParser {
	
	private static final String 
	TEMPERATURE		= "temp",
	ICON			= "icon",
	DESCRIPTION		= "description",
	MAIN			= "main",
	WEATHER			= "weather";

	public String[] parseJSON(String JSONString){
		
		String[] array = new String[3];
		
		JSONObject jsonObject;
   		try {
			jsonObject = new JSONObject(JSONString);
			JSONObject jsonInnerObj = jsonObject.getJSONArray(WEATHER).getJSONObject(0);
			
			String description =  jsonInnerObj.getString(DESCRIPTION).substring(0,1).toUpperCase() 
						+ jsonInnerObj.getString(DESCRIPTION).substring(1).toLowerCase();									                    		                    
			array[1] = description;
			
			String image_url = "http://openweathermap.org/img/w/" + jsonInnerObj.getString(ICON) + ".png";
			array[2] = image_url;
			
			
			String temperature = jsonObject.getJSONObject(MAIN).getString(TEMPERATURE);
			// Truncates at the dot, so '21.6' gives '21'. Because it is read last, a failure here
			// still leaves the description and icon filled.
			array[0] = temperature.split("\\.")[0];
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return array;
	}
}
