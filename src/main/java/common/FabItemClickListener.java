package common;

import android.view.View;

import timer.hidephoto.hidevideo.fab.FabMenu;

/** A FAB row's click: hands the row's index to the menu. */
public class FabItemClickListener implements View.OnClickListener {
    public final FabMenu fab;
    public final int index;
    public final int kind;

    public FabItemClickListener(FabMenu fab, int index, int kind) {
        this.fab = fab;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        fab.onItemClick(index);
    }
}
