package timer.hidephoto.hidevideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import common.HiddenItem;
import common.HideDatabaseHelper;
import timer.hidephoto.hidevideo.R;
import timer.hidephoto.hidevideo.fab.FabMenu;

@RunWith(RobolectricTestRunner.class)
public class HideActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final File folder = new File(app.getFilesDir(), "hidden/My Folder");

    @Before
    public void clearSelection() {
        HideActivity.selectedItems.clear();
        HideActivity.selectedPaths.clear();
    }

    /** Starts the launcher as Android does, from the manifest's launcher intent. */
    MainActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Hides n files in the first folder, then opens it from the launcher. */
    HideActivity open(int n) throws Exception {
        folder.mkdirs();
        for (int i = 0; i < n; i++) {
            HiddenItem item = new HiddenItem();
            item.originalPath = app.getCacheDir() + "/orig/f" + i + ".jpg";
            item.hiddenPath = folder + "/f" + i + ".jpg";
            Files.write(new File(item.hiddenPath).toPath(), ("file " + i).getBytes());
            new HideDatabaseHelper(app).addItem(item);
        }
        MainActivity main = launch();
        ((ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        return Robolectric.buildActivity(HideActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    String title(HideActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void launcherListsFoldersAndOpensTheTappedOne() throws Exception {
        MainActivity main = launch();
        assertEquals(1, MainActivity.folders.size());
        assertEquals("My Folder", MainActivity.folders.get(0).name);
        assertTrue(folder.isDirectory());
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("My Folder", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("dirItem", -1));
    }

    @Test
    public void emptyFolderShowsItsNameGridAndEmptyState() throws Exception {
        Apps.activityResumed = false;
        HideActivity activity = open(0);
        assertEquals("My Folder", title(activity));
        assertEquals(3, ((GridLayoutManager) activity.binding.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, activity.binding.animEmpty.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.fabMenu.getVisibility());
        assertEquals(View.GONE, activity.binding.bottom.getVisibility());
        assertTrue(Apps.activityResumed);
        shadowOf(activity).clickMenuItem(R.id.changeView);
        assertTrue(activity.binding.recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }

    /** The resource a menu icon was loaded from. */
    int icon(android.view.MenuItem item) {
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void changeViewSwitchesGridAndList() throws Exception {
        HideActivity activity = open(2);
        RecyclerView recyclerView = activity.binding.recyclerView;
        shadowOf(activity).clickMenuItem(R.id.changeView);
        assertFalse(recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(1, recyclerView.getItemDecorationCount());
        assertEquals(R.drawable.ic_grid, icon(activity.changeViewItem));
        shadowOf(activity).clickMenuItem(R.id.changeView);
        assertTrue(recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(0, recyclerView.getItemDecorationCount());
        assertEquals(R.drawable.ic_list, icon(activity.changeViewItem));
    }

    @Test
    public void multiSelectionSelectsAllThenNone() throws Exception {
        HideActivity activity = open(2);
        shadowOf(activity).clickMenuItem(R.id.multiSelection);
        assertEquals(2, HideActivity.selectedItems.size());
        assertEquals(2, HideActivity.selectedPaths.size());
        assertEquals("(2/2)", title(activity));
        assertEquals(View.VISIBLE, activity.binding.bottom.getVisibility());
        assertEquals(View.GONE, activity.binding.fabMenu.getVisibility());
        assertEquals(R.drawable.ic_checked, icon(activity.multiSelectItem));
        shadowOf(activity).clickMenuItem(R.id.multiSelection);
        assertTrue(HideActivity.selectedPaths.isEmpty());
        assertEquals("My Folder", title(activity));
    }

    @Test
    public void tappingAFileTogglesItsSelection() throws Exception {
        HideActivity activity = open(2);
        View cell = activity.binding.recyclerView.getChildAt(1);
        cell.performClick();
        assertEquals(HideActivity.items.subList(1, 2), HideActivity.selectedItems);
        assertEquals(folder + "/f1.jpg", HideActivity.selectedPaths.get(0));
        assertEquals("(1/2)", title(activity));
        cell.performClick();
        assertTrue(HideActivity.selectedItems.isEmpty() && HideActivity.selectedPaths.isEmpty());
    }

    @Test
    public void backAndHomeClearTheSelectionFirstThenClose() throws Exception {
        HideActivity activity = open(2);
        shadowOf(activity).clickMenuItem(R.id.multiSelection);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(HideActivity.selectedPaths.isEmpty());
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(R.id.multiSelection);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(HideActivity.selectedPaths.isEmpty());
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fabButtonOpensAndClosesItsRows() throws Exception {
        HideActivity activity = open(0);
        FabMenu fab = activity.binding.fabMenu;
        fab.fabButton.performClick();
        assertEquals(View.VISIBLE, fab.itemLayout.getVisibility());
        assertEquals(1f, fab.itemLayout.getAlpha(), 0);
        String[] titles = {"Images", "Videos", "Audios", "Documents"};
        int[] icons = {R.drawable.ic_pick_image, R.drawable.ic_pick_video, R.drawable.ic_pick_audio, R.drawable.ic_pick_document};
        for (int i = 0; i < 4; i++) {
            View row = fab.itemLayout.getChildAt(i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.fabText)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.fabIcon)).getDrawable()).getCreatedFromResId());
        }
        fab.fabButton.performClick();
        assertEquals(View.INVISIBLE, fab.itemLayout.getVisibility());
    }
}
