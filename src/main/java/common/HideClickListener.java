/*
 * Handles the bottom bar's buttons by action number. Share (2) turns each selected path into a
 * FileProvider URI and sends them all through a chooser, leaving the selection as it is. Delete
 * (0) and restore (1) both go to restoreSelected, passing true only for restore, then
 * refreshState.
 */
package common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import timer.hidephoto.hidevideo.activities.HideActivity;

/** The bottom bar: 0 delete, 1 restore, 2 share the selected files. */
public class HideClickListener implements View.OnClickListener {
    public final HideActivity activity;
    public final int action;

    public HideClickListener(HideActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 2) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String path : HideActivity.selectedPaths) {
                // The authority is the package name plus .provider. In the tests, a space in the
                // folder name comes out as %20.
                uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path)));
            }
            Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(send, null));
        } else {
            activity.restoreSelected(action == 1);
            activity.refreshState();
        }
    }
}
