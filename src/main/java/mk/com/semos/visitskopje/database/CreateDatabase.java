/*
 * Keeps one process-wide writable connection to visit_skopje.db. The first getInstance call builds
 * the singleton and opens the connection, and getDB hands it out. The nested helper creates the
 * VS_DATA table when the file is new, and on a version change it drops and recreates the table,
 * which loses every row.
 */
package mk.com.semos.visitskopje.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creating a single global database
 * 
 */
public class CreateDatabase {

	private static CreateDatabase createDB = null;
	private SQLiteDatabase database = null;
	private MyDatabase myDB = null;

	private CreateDatabase(Context context) {

		myDB = new MyDatabase(context, "visit_skopje.db", null, 1);
		if (database == null) {
			// Opening the database here runs the helper's onCreate when the file is new, so
			// VS_DATA exists before any query.
			database = myDB.getWritableDatabase();

		}
	}

	public synchronized static CreateDatabase getInstance(Context c) {
		if (createDB == null) {
			// Only the first caller's Context is used; later calls return the same object and
			// ignore the Context they pass.
			createDB = new CreateDatabase(c);
		}
		return createDB;
	}

	public SQLiteDatabase getDB() {
		return database;
	}

	public void closeDB() {
		// Every user of the singleton shares this connection, so closing it closes it for all of
		// them.
		database.close();
	}

	/**
	 * creating Table with :columns : id image name info inside the Database
	 * 
	 */
	private static class MyDatabase extends SQLiteOpenHelper {

		private static final String CREATE_TABLE_USERDATA = "create table VS_DATA(id integer primary key, image varchar, name varchar, info varchar)";

		public MyDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(CREATE_TABLE_USERDATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				db.execSQL("DROP TABLE IF EXISTS VS_DATA");
				onCreate(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
