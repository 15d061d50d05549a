/*
 * Hides each picked file in the open folder. URIs come from ClipData for a multiple pick or from
 * getData for a single one, and each becomes a file path. The file is copied to folderPath under
 * the same name. Only a successful copy deletes the original, adds a hide_data row and appends to
 * HideActivity.items. refreshState runs once after the batch.
 */
package common;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.File;
import java.util.ArrayList;

import timer.hidephoto.hidevideo.activities.HideActivity;

/** The picker's result: moves each picked file into the open folder and records it. */
public class PickResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final HideActivity activity;

    public PickResultCallback(int kind, HideActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled pick, or one without data, changes nothing.
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // file: URIs carry the path directly. Others go through the MediaStore DATA column,
            // and a URI that yields no path is skipped.
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : dataPath(uri);
            if (path == null) {
                continue;
            }
            File from = new File(path);
            HiddenItem item = new HiddenItem();
            item.originalPath = path;
            // Example: a picked .../cache/a.jpg becomes folderPath/a.jpg. Since copyFile replaces
            // existing files, a later pick with the same name lands on the same hidden path.
            item.hiddenPath = new File(activity.folderPath, from.getName()).getPath();
            if (FileMoveUtils.copyFile(activity, from, new File(item.hiddenPath))) {
                from.delete();
                activity.dbHelper.addItem(item);
                HideActivity.items.add(item);
            }
        }
        activity.refreshState();
    }

    /** The file path of a content: URI, from its MediaStore DATA column. */
    private String dataPath(Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
