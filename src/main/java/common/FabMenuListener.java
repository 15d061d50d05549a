/*
 * Turns a FAB row tap into a multi-select content pick, checking storage access first. On API 30
 * and up, a missing all-files access opens the settings screen through the activity's
 * permissionLauncher, and PermissionResultCallback later repeats the tap. Below 30, a missing
 * write permission leads to a request with code 123 and a return. With access, it launches the
 * picker for TYPES[index].
 */
package common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import timer.hidephoto.hidevideo.activities.HideActivity;

/** A FAB row (0 Images, 1 Videos, 2 Audios, 3 Documents): asks for storage access, then picks files. */
public class FabMenuListener {
    /**
     * Indexed by row: 0 images, 1 videos, 2 audio, 3 any type. An index above 3 throws.
     */
    private static final String[] TYPES = {"image/*", "video/*", "audio/*", "*/*"};
    public final int kind;
    public final HideActivity activity;

    public FabMenuListener(int kind, HideActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public void onItemClick(int index) {
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                activity.permissionLauncher.launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
                return;
            }
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            return;
        }
        activity.mediaPickLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT).setType(TYPES[index])
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
    }
}
