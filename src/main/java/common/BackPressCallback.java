package common;

import androidx.activity.OnBackPressedCallback;

import timer.hidephoto.hidevideo.activities.HideActivity;

/** Back and the home arrow: a selection is cleared first; without one the screen closes. */
public class BackPressCallback extends OnBackPressedCallback {
    public final HideActivity activity;
    public final int kind;

    public BackPressCallback(HideActivity activity, boolean enabled, int kind) {
        super(enabled);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        if (HideActivity.selectedItems.isEmpty()) {
            activity.finish();
        } else {
            HideActivity.selectedItems.clear();
            HideActivity.selectedPaths.clear();
            activity.refreshState();
        }
    }
}
