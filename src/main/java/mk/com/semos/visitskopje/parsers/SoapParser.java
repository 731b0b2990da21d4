/*
 * Builds one Item per element of a JSON array response, in array order. With requestType 1 the
 * item image is read; any other value reads the category image, category, subcategory and distance
 * instead. The name and quick info are read in both cases.
 */
package mk.com.semos.visitskopje.parsers;

import java.util.ArrayList;

import mk.com.semos.visitskopje.models.Item;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoapParser {
	
	private static final String 
	ID 				= "idItem",
	NAME 			= "item",
	IMAGE 			= "image",
	CATEGORY_IMAGE	= "categoryImage",
	INFO			= "quickInfo",
	CATEGORY_NAME	= "category",
	SUBCATEGORY_NAME= "subcategory",
	DISTANCE		= "distanceStr";

	public ArrayList<Item> parseJSON(String response, int requestType){

		ArrayList<Item> itemArray = new ArrayList<>();
		
		JSONArray jsonArray;
   		try {
   			jsonArray = new JSONArray(response);
			for(int i=0; i<jsonArray.length(); i++){
				
				JSONObject jsonItem = jsonArray.getJSONObject(i);				
				Item item = new Item();
				
				item.setId(jsonItem.getInt(ID));
				if(requestType == 1){
					// A blank or whitespace-only image becomes the 'no_image' marker.
					if(!jsonItem.getString(IMAGE).trim().equalsIgnoreCase(""))
						item.setImage(jsonItem.getString(IMAGE));
					else
						item.setImage("no_image");
				}
				else{
					item.setImage(jsonItem.getString(CATEGORY_IMAGE));
					item.setCategory(jsonItem.getString(CATEGORY_NAME));
					item.setSubcategory(jsonItem.getString(SUBCATEGORY_NAME));	
					item.setDistance(jsonItem.getString(DISTANCE));
				}
				
				item.setName(jsonItem.getString(NAME));
				// Quick info is kept only if it contains a plus sign; otherwise it becomes
				// 'no_info'.
				if(jsonItem.getString(INFO).contains("+"))
					item.setInfo(jsonItem.getString(INFO));
				else
					item.setInfo("no_info");
				
				itemArray.add(item);
			}
		} catch (Exception e) {
			// A bad element or missing key stops the loop, but the items built before it are still
			// returned.
			e.printStackTrace();
		}
		
		return itemArray;
	}
	
	
}
