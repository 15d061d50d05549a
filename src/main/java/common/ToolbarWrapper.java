package common;

import androidx.appcompat.widget.Toolbar;

/** The action bar's toolbar, its title and display options. */
public class ToolbarWrapper {
    public Toolbar toolbar;
    public CharSequence title;
    public boolean titleSet;
    public int displayOptions;
}
