/*
 * Builds the launcher screen. It lists the directories under files/hidden and loads each one's
 * hidden files from hide_data into the static folders list. A tap starts HideActivity with the row
 * position as the dirItem extra. Names and folders are filled in the same sorted order, so that
 * position indexes folders.
 */
package timer.hidephoto.hidevideo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import common.BaseActivity;
import common.HideDatabaseHelper;
import common.MediaFolder;

/**
 * Launcher screen. Lists the folders under the app's hidden root, each with its files read back
 * from hide_data, and opens the tapped one in HideActivity.
 */
public class MainActivity extends BaseActivity {
    public static ArrayList<MediaFolder> folders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        File root = new File(getFilesDir(), "hidden");
        File[] dirs = root.listFiles(File::isDirectory);
        // listFiles gives null when root doesn't exist yet and an empty array when it holds no
        // directory. Both cases create My Folder, making root along the way, and list again.
        if (dirs == null || dirs.length == 0) {
            new File(root, "My Folder").mkdirs();
            dirs = root.listFiles(File::isDirectory);
        }
        // File compares by path name, so folders appear in lexicographic path order.
        Arrays.sort(dirs);

        HideDatabaseHelper dbHelper = new HideDatabaseHelper(this);
        ArrayList<String> names = new ArrayList<>();
        folders = new ArrayList<>();
        for (File dir : dirs) {
            MediaFolder folder = new MediaFolder();
            folder.name = dir.getName();
            folder.path = dir.getPath();
            // Each folder runs its own full scan of hide_data, filtered by its path.
            folder.files = dbHelper.getItems(folder.path);
            folders.add(folder);
            names.add(folder.name);
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, HideActivity.class).putExtra("dirItem", position)));
        setContentView(listView);
    }
}
