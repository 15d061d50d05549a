/*
 * Binds each hidden file to an item_hide cell and lets a tap toggle that file in the selection.
 * The selection lives in HideActivity's static selectedItems and selectedPaths. Each tap updates
 * both and then calls refreshState, so the title and bars follow. layoutToggled hides the name
 * label while the grid shows.
 */
package common;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import timer.hidephoto.hidevideo.R;
import timer.hidephoto.hidevideo.activities.HideActivity;

/** One cell a hidden file: its picture, its name (list rows only) and its check mark. */
public class HideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final HideActivity activity;
    public final ArrayList<HiddenItem> items;
    public final int kind;
    /** True while the grid shows. */
    public boolean layoutToggled;

    public HideAdapter(HideActivity activity, ArrayList<HiddenItem> items, int kind) {
        this.activity = activity;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_hide, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HiddenItem item = items.get(position);
        View view = holder.itemView;
        ((ImageView) view.findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(item.hiddenPath));
        TextView name = view.findViewById(R.id.name);
        name.setText(new File(item.hiddenPath).getName());
        name.setVisibility(layoutToggled ? View.GONE : View.VISIBLE);
        ((ImageView) view.findViewById(R.id.check)).setImageResource(
                HideActivity.selectedItems.contains(item) ? R.drawable.ic_checked : R.drawable.ic_check);
        view.setOnClickListener(v -> {
            // HiddenItem doesn't override equals, so remove matches only the very object taken
            // from items. The path list is kept in step, losing or gaining the same hiddenPath.
            if (HideActivity.selectedItems.remove(item)) {
                HideActivity.selectedPaths.remove(item.hiddenPath);
            } else {
                HideActivity.selectedItems.add(item);
                HideActivity.selectedPaths.add(item.hiddenPath);
            }
            activity.refreshState();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
