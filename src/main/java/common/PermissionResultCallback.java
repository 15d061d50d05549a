/*
 * Runs when the all-files-access settings screen returns. It ignores the result code and checks
 * access itself. In the tests both returns carry RESULT_CANCELED, yet only the second, after
 * access is allowed, makes fabMenu send the last tapped row on to the picker.
 */
package common;

import android.os.Environment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import timer.hidephoto.hidevideo.activities.HideActivity;

/** Back from the all-files-access screen (API 30+): with access granted, goes on to the picker. */
public class PermissionResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final HideActivity activity;

    public PermissionResultCallback(int kind, HideActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (Environment.isExternalStorageManager()) {
            activity.binding.fabMenu.onPermissionGranted();
        }
    }
}
