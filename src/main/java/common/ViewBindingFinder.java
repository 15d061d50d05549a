package common;

import android.view.View;

public class ViewBindingFinder {
    /** The view with that id under root, or null. */
    public static View findView(View root, int id) {
        return root.findViewById(id);
    }
}
