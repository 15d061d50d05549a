package common;

/** One row of the FAB menu. */
public class FabMenuItem {
    public final String title;
    public final int iconRes;

    public FabMenuItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}
