/*
 * Keeps raw JSON strings in a single SQLite table, keyed by an integer row. Call open before
 * select, update or insert, since all three use the database that open returns. update changes
 * nothing for a row that was never inserted.
 */
package pts.lianshang.hangye.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The cache of the site's answers: one record a row, its JSON in "content". */
public class DBAdapter {

	private static final String DB_NAME = "hangye.db";
	private static final String TABLE = "cache";

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public DBAdapter(Context context) {
		// The schema version is 1 and onUpgrade is empty, so raising the version leaves the
		// existing table as it is.
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, content TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/** The record whose _id is row. */
	public Cursor select(int row) {
		// The caller must close the returned cursor, which is empty when no row has that _id.
		return db.query(TABLE, null, "_id = ?", new String[] { String.valueOf(row) }, null, null, null);
	}

	public void update(String content, int row) {
		ContentValues values = new ContentValues();
		values.put("content", content);
		db.update(TABLE, values, "_id = ?", new String[] { String.valueOf(row) });
	}

	public void insert(String content, int row) {
		ContentValues values = new ContentValues();
		values.put("_id", row);
		values.put("content", content);
		// For an _id that already exists, the primary key rejects the row and
		// SQLiteDatabase.insert returns -1 rather than throwing, so the old content stays.
		db.insert(TABLE, null, values);
	}
}
