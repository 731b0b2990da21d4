/*
 * Declares storage operations for Item objects, looked up or deleted by an int ID.
 */
package mk.com.semos.visitskopje.interfaces;

import java.util.ArrayList;

import mk.com.semos.visitskopje.models.Item;

public interface DatabaseConnection {

	void insertInDB(Item item);
	ArrayList<Item> listAllDBItems();
	void deleteFromDB(int itemID);
	Item findItemInDB(int itemID);
}
