/*
 * Sets a view's accessibility pane title through ViewCompat.
 */
package common;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewTitleCompat {
    public static void setPaneTitle(View view, CharSequence title) {
        ViewCompat.setAccessibilityPaneTitle(view, title);
    }
}
