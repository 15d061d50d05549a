/*
 * Draws a horizontal divider beneath each visible row of a RecyclerView. getItemOffsets reserves
 * the divider's intrinsic height below every row, and onDraw paints the drawable into that gap.
 * Because both use the drawable, divider must be assigned before the list first lays out.
 */
package common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Draws divider under each row across the list's width. */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    public final Context context;
    public Drawable divider;

    public DividerDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            int top = parent.getChildAt(i).getBottom();
            // Example: a row ending at y=100 with a 2 px divider gets bounds (0, 100, width, 102).
            divider.setBounds(0, top, parent.getWidth(), top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
