package common;

import android.media.MediaScannerConnection;
import android.net.Uri;

import timer.hidephoto.hidevideo.activities.HideActivity;

/** Refreshes the screen on the UI thread once a scan is done. */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final int kind;
    public final HideActivity activity;

    public MediaScanListener(int kind, HideActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        activity.runOnUiThread(activity::refreshState);
    }
}
