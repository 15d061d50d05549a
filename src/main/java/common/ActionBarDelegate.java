package common;

import androidx.appcompat.app.ActionBar;

/** A screen's action bar with the wrapper of its toolbar. */
public class ActionBarDelegate {
    public final ActionBar actionBar;
    public final ToolbarWrapper toolbarWrapper;

    public ActionBarDelegate(ActionBar actionBar, ToolbarWrapper toolbarWrapper) {
        this.actionBar = actionBar;
        this.toolbarWrapper = toolbarWrapper;
    }

    public void setHomeAsUp(boolean homeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }
}
