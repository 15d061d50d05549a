/*
 * Writes and reads rows of hide_data, opening the database for each call and closing it
 * afterwards. addItem stores one item's two paths. getItems reads the whole table and keeps only
 * rows whose hidden file sits directly in the given folder.
 */
package common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;

/** Adds and reads the rows of hide_data. */
public class HideDatabaseHelper {
    public final SQLiteOpenHelper openHelper;

    public HideDatabaseHelper(Context context) {
        openHelper = new HideSQLiteOpenHelper(context);
    }

    public void addItem(HiddenItem item) {
        ContentValues values = new ContentValues();
        values.put("original_path", item.originalPath);
        values.put("hidden_path", item.hiddenPath);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.insert("hide_data", null, values);
        db.close();
    }

    /** The hidden files that lie in the folder at folderPath. */
    public ArrayList<HiddenItem> getItems(String folderPath) {
        ArrayList<HiddenItem> items = new ArrayList<>();
        SQLiteDatabase db = openHelper.getReadableDatabase();
        try (Cursor cursor = db.query("hide_data", new String[]{"original_path", "hidden_path"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                HiddenItem item = new HiddenItem();
                item.originalPath = cursor.getString(0);
                item.hiddenPath = cursor.getString(1);
                // This is an exact string match on the parent. For .../hidden/My Folder/f0.jpg the
                // parent is .../hidden/My Folder, so files in subfolders miss, and so does a
                // folderPath with a trailing slash.
                if (folderPath.equals(new File(item.hiddenPath).getParent())) {
                    items.add(item);
                }
            }
        }
        db.close();
        return items;
    }
}
