/*
 * Places a floating button at the bottom right that opens and closes the rows in itemLayout. Both
 * itemLayout and listener are assigned from outside and must be set before the first tap. A row
 * tap closes the rows, remembers its index and passes it to listener. onPermissionGranted passes
 * that same index again once storage access arrives.
 */
package timer.hidephoto.hidevideo.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import java.util.ArrayList;

import common.FabMenuItem;
import common.FabMenuListener;
import timer.hidephoto.hidevideo.R;

/** A floating button at the bottom right that opens and closes its rows (itemLayout). */
public class FabMenu extends RelativeLayout {
    public final Context context;
    public final AppCompatImageButton fabButton;
    public final ArrayList<FabMenuItem> items = new ArrayList<>();
    /** The button's margin, in pixels. */
    public final int rightMargin = 32;
    public FabMenuListener listener;
    public LinearLayout itemLayout;
    /** The row tapped last. */
    public int selectedIndex;

    public FabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        fabButton = new AppCompatImageButton(context);
        fabButton.setId(R.id.fab_id);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, rightMargin, rightMargin);
        addView(fabButton, params);
        fabButton.setOnClickListener(view -> showItems(itemLayout.getVisibility() != VISIBLE));
    }

    private void showItems(boolean show) {
        // Closed rows stay INVISIBLE, with zero scale and alpha, rather than GONE.
        itemLayout.setVisibility(show ? VISIBLE : INVISIBLE);
        itemLayout.setScaleY(show ? 1 : 0);
        itemLayout.setAlpha(show ? 1 : 0);
    }

    public void onItemClick(int index) {
        showItems(false);
        selectedIndex = index;
        listener.onItemClick(index);
    }

    public void onPermissionGranted() {
        listener.onItemClick(selectedIndex);
    }
}
