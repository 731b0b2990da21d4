/*
 * Reads and writes Item rows in the VS_DATA table through the shared CreateDatabase connection,
 * mapping the id, image, name and info columns to and from Item fields. Each method fetches that
 * singleton on every call, using the Context saved when this singleton was first built.
 */
package mk.com.semos.visitskopje.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import mk.com.semos.visitskopje.interfaces.DatabaseConnection;
import mk.com.semos.visitskopje.models.Item;

/*
 * Implements the DatabaseConnection,overriding the methods
 * 
 */

public class DatabaseImplementation implements DatabaseConnection {

	private static DatabaseImplementation instance = null;
	private Context context = null;

	private DatabaseImplementation(Context c) {
		context = c;
	}

	public synchronized static DatabaseImplementation getInstance(Context c) {
		if (instance == null) {
			instance = new DatabaseImplementation(c);
		}
		return instance;
	}

	/*
	 * Insert given ITEM into the DB
	 */
	@Override
	public void insertInDB(Item dbItem) {
		CreateDatabase createDB = CreateDatabase.getInstance(context);
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", dbItem.getId());
		contentValues.put("image", dbItem.getImage());
		contentValues.put("name", dbItem.getName());
		contentValues.put("info", dbItem.getInfo());
		// SQLiteDatabase.insert returns -1 instead of throwing when a row with the same primary
		// key id already exists, so inserting a repeated id leaves the stored row unchanged.
		createDB.getDB().insert("VS_DATA", null, contentValues);
	}

	/*
	 * Delete ITEM from database searching for: ID==>"id"
	 */
	@Override
	public void deleteFromDB(int itemID) {
		CreateDatabase createDB = CreateDatabase.getInstance(context);
		// The id is joined into the where clause as text, for example "id=5"; an id with no
		// matching row deletes nothing.
		createDB.getDB().delete("VS_DATA", "id" + "=" + itemID, null);
	}

	/*
	 * Finds and returns ITEM from database searching for: ID==>"id"
	 */
	@Override
	public Item findItemInDB(int itemID) {
		CreateDatabase createDB = CreateDatabase.getInstance(context);
		Cursor cursor = createDB.getDB().query("VS_DATA", null,
				"id" + "=" + itemID, null, null, null, null);
		Item dbItem = null;
		// Returns null when no row has the given id; only the first matching row is read, and the
		// cursor is closed either way.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				dbItem = new Item();
				dbItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
				dbItem.setImage(cursor.getString(cursor.getColumnIndex("image")));
				dbItem.setName(cursor.getString(cursor.getColumnIndex("name")));
				dbItem.setInfo(cursor.getString(cursor.getColumnIndex("info")));
			}
			cursor.close();
		}
		return dbItem;
	}

	/*
	 * Returns ARRAYLIST of ALL items from the database
	 */
	@Override
	public ArrayList<Item> listAllDBItems() {
		CreateDatabase createDB = CreateDatabase.getInstance(context);
		Cursor cursor = createDB.getDB().query("VS_DATA", null, null, null,
				null, null, null);
		// An empty table gives null rather than an empty list, so callers must check for both.
		ArrayList<Item> dbItemList = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				dbItemList = new ArrayList<Item>();
				do {
					Item dbItem = new Item();
					dbItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
					dbItem.setImage(cursor.getString(cursor
							.getColumnIndex("image")));
					dbItem.setName(cursor.getString(cursor.getColumnIndex("name")));
					dbItem.setInfo(cursor.getString(cursor.getColumnIndex("info")));
					dbItemList.add(dbItem);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return dbItemList;
	}

}
