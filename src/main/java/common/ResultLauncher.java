/*
 * Wraps an intent ActivityResultLauncher so callers launch an intent without handling the launcher
 * type.
 */
package common;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

public class ResultLauncher {
    public final ActivityResultLauncher<Intent> launcher;

    public ResultLauncher(ActivityResultLauncher<Intent> launcher) {
        this.launcher = launcher;
    }

    public void launch(Intent intent) {
        launcher.launch(intent);
    }
}
