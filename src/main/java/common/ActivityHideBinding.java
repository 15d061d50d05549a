/*
 * Holds the nine views of the folder screen, each set once through the constructor and read by the
 * screen's listeners. The tests show animEmpty shown for an empty folder, and the bottom bar
 * taking fabMenu's place while files are selected.
 */
package common;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import timer.hidephoto.hidevideo.fab.FabMenu;

/** The views of layout activity_hide. */
public class ActivityHideBinding {
    public final RelativeLayout root;
    public final LottieAnimationView animEmpty;
    public final LinearLayoutCompat bottom;
    public final AppCompatTextView delete;
    public final FabMenu fabMenu;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final AppCompatTextView restore;
    public final AppCompatTextView share;

    /**
     * Stores each argument exactly as given, with no lookup and no null check.
     */
    public ActivityHideBinding(RelativeLayout root, LottieAnimationView animEmpty, LinearLayoutCompat bottom,
            AppCompatTextView delete, FabMenu fabMenu, ProgressBar progressBar, RecyclerView recyclerView,
            AppCompatTextView restore, AppCompatTextView share) {
        this.root = root;
        this.animEmpty = animEmpty;
        this.bottom = bottom;
        this.delete = delete;
        this.fabMenu = fabMenu;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.restore = restore;
        this.share = share;
    }
}
