/*
 * Opens hide.db at version 1. Only when the file is first created does it make hide_data, with two
 * text columns and no key or constraint, so the same paths can be stored more than once.
 */
package common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database of hidden files: table hide_data. */
public class HideSQLiteOpenHelper extends SQLiteOpenHelper {
    public HideSQLiteOpenHelper(Context context) {
        super(context, "hide.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE hide_data (original_path TEXT, hidden_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
