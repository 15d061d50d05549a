/*
 * Drives the app end to end under Robolectric. Each test starts MainActivity from the manifest's
 * launcher intent, taps the first folder and builds HideActivity from the intent that tap started.
 * Files are placed in files/hidden/My Folder with matching hide_data rows. Then menu items, cells,
 * FAB rows and bottom buttons are clicked, and the views, lists, files, rows and started intents
 * are checked. The static selection lists are cleared before every test so nothing carries over.
 */
package timer.hidephoto.hidevideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Set;

import common.HiddenItem;
import common.HideDatabaseHelper;
import timer.hidephoto.hidevideo.R;
import timer.hidephoto.hidevideo.fab.FabMenu;

@RunWith(RobolectricTestRunner.class)
public class HideActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The first folder the launcher lists. open writes its files here.
     */
    final File folder = new File(app.getFilesDir(), "hidden/My Folder");

    @Before
    public void clearSelection() {
        HideActivity.selectedItems.clear();
        HideActivity.selectedPaths.clear();
    }

    /** Starts the launcher as Android does, from the manifest's launcher intent, and taps folder 0. */
    MainActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest's launcher is MainActivity before starting it.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Tapping row 0 queues the HideActivity start that open picks up.
        list(main).performItemClick(null, 0, 0);
        return main;
    }

    ListView list(MainActivity main) {
        // MainActivity sets its ListView directly as content, so it is the content frame's only
        // child.
        return (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Hides n files in the first folder, then opens it from the launcher. */
    HideActivity open(int n) throws Exception {
        folder.mkdirs();
        for (int i = 0; i < n; i++) {
            HiddenItem item = new HiddenItem();
            // Original paths point into cache/orig, where restore copies files back.
            item.originalPath = app.getCacheDir() + "/orig/f" + i + ".jpg";
            item.hiddenPath = folder + "/f" + i + ".jpg";
            // Each hidden file holds the text "file i", which the restore test reads back.
            Files.write(new File(item.hiddenPath).toPath(), ("file " + i).getBytes());
            new HideDatabaseHelper(app).addItem(item);
        }
        Intent next = shadowOf(launch()).getNextStartedActivityForResult().intent;
        // HideActivity is built from the very intent the folder tap started, so dirItem is 0.
        return Robolectric.buildActivity(HideActivity.class, next).setup().get();
    }

    String title(HideActivity activity) {
        // During a selection the title shows a count such as (1/2); otherwise it shows the folder
        // name.
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void launcherListsFoldersAndOpensTheTappedOne() throws Exception {
        MainActivity main = launch();
        // Exactly one folder, My Folder under files/hidden, is listed.
        assertEquals(1, MainActivity.folders.size());
        assertEquals(folder.getPath(), MainActivity.folders.get(0).path);
        assertEquals("My Folder", list(main).getAdapter().getItem(0));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("dirItem", -1));
    }

    @Test
    public void emptyFolderShowsItsNameGridAndEmptyState() throws Exception {
        // Reset first, so the assertion below shows that opening HideActivity sets it.
        Apps.activityResumed = false;
        HideActivity activity = open(0);
        assertEquals("My Folder", title(activity));
        // The screen starts as a three-column grid.
        assertEquals(3, ((GridLayoutManager) activity.binding.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, activity.binding.animEmpty.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.fabMenu.getVisibility());
        // Without a selection, the FAB shows and the bottom bar is gone.
        assertEquals(View.GONE, activity.binding.bottom.getVisibility());
        assertTrue(Apps.activityResumed);
        // With no files, changeView leaves the grid in place.
        shadowOf(activity).clickMenuItem(R.id.changeView);
        assertTrue(activity.binding.recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }

    int icon(android.view.MenuItem item) {
        // The resource id a menu icon was created from.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void changeViewSwitchesGridAndList() throws Exception {
        HideActivity activity = open(2);
        RecyclerView recyclerView = activity.binding.recyclerView;
        shadowOf(activity).clickMenuItem(R.id.changeView);
        // One tap switches to a list with one divider decoration and a grid icon. The next returns
        // to the grid, drops the decoration and shows the list icon.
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
        // multiSelection selects every item, so the title reads (2/2) and the bottom bar replaces
        // the FAB. A second tap clears the selection and brings the folder name back.
        assertEquals(HideActivity.items, HideActivity.selectedItems);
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
        // The second cell holds f1.jpg.
        View cell = activity.binding.recyclerView.getChildAt(1);
        cell.performClick();
        // A tap selects only that item and its path; tapping again removes both.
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
        // Back with a selection only clears it, and the home arrow does the same. Only a home tap
        // with nothing selected finishes the screen.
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
        // The button opens the rows fully visible, and a second tap hides them.
        fab.fabButton.performClick();
        assertEquals(View.VISIBLE, fab.itemLayout.getVisibility());
        assertEquals(1f, fab.itemLayout.getAlpha(), 0);
        String[] titles = {"Images", "Videos", "Audios", "Documents"};
        int[] icons = {R.drawable.ic_pick_image, R.drawable.ic_pick_video, R.drawable.ic_pick_audio, R.drawable.ic_pick_document};
        // Rows appear in order Images, Videos, Audios, Documents, each with its own pick icon.
        for (int i = 0; i < 4; i++) {
            View row = fab.itemLayout.getChildAt(i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.fabText)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.fabIcon)).getDrawable()).getCreatedFromResId());
        }
        fab.fabButton.performClick();
        assertEquals(View.INVISIBLE, fab.itemLayout.getVisibility());
    }

    @Test
    public void pickedFilesAreHiddenAndReadBackLater() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        HideActivity activity = open(0);
        // Row 0 launches a multi-select image picker. A cancelled result hides nothing.
        activity.binding.fabMenu.itemLayout.getChildAt(0).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(HideActivity.items.isEmpty());

        File a = new File(app.getCacheDir(), "a.jpg"), b = new File(app.getCacheDir(), "b.jpg");
        Files.write(a.toPath(), "A".getBytes());
        Files.write(b.toPath(), "B".getBytes());
        Intent data = new Intent();
        // Two file: URIs in ClipData, as a multiple pick returns them.
        data.setClipData(new ClipData("", new String[0], new ClipData.Item(Uri.fromFile(a))));
        data.getClipData().addItem(new ClipData.Item(Uri.fromFile(b)));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, data);
        // Both originals are gone, and their contents sit in the folder under the same names.
        assertFalse(a.exists() || b.exists());
        assertEquals("B", new String(Files.readAllBytes(new File(folder, "b.jpg").toPath())));
        assertEquals(2, HideActivity.items.size());
        // With files present, the empty animation hides while the FAB stays.
        assertEquals(View.GONE, activity.binding.animEmpty.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.fabMenu.getVisibility());

        // Relaunching reads the rows back from hide_data into folders, expected here in the order
        // picked.
        launch();
        assertEquals(a.getPath(), MainActivity.folders.get(0).files.get(0).originalPath);
        assertEquals(folder + "/b.jpg", MainActivity.folders.get(0).files.get(1).hiddenPath);
    }

    @Test
    public void rowsAskForStorageAccessFirst() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // All-files access starts denied.
        setAccess(appOps, AppOpsManager.MODE_IGNORED);
        HideActivity activity = open(0);
        // Row 1 (Videos) opens the settings screen for this package instead of the picker.
        // Returning while still denied starts nothing. Returning after access is allowed repeats
        // row 1 as a video pick.
        activity.binding.fabMenu.itemLayout.getChildAt(1).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:timer.hidephoto.hidevideo", settings.getDataString());
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        setAccess(appOps, AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("video/*", shadowOf(activity).getNextStartedActivityForResult().intent.getType());

        // below API 30: READ and WRITE_EXTERNAL_STORAGE, request code 123
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            // Once WRITE_EXTERNAL_STORAGE is granted on the app, the permission result for that
            // code leads on to an audio pick.
            activity.binding.fabMenu.itemLayout.getChildAt(2).performClick();
            assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            activity.onRequestPermissionsResult(123, new String[2], new int[2]);
            assertEquals("audio/*", shadowOf(activity).getNextStartedActivityForResult().intent.getType());
        } finally {
            // Runs in finally, so SDK_INT returns to 35 for later tests even when an assertion
            // fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    void setAccess(AppOpsManager appOps, int mode) {
        // Sets the MANAGE_EXTERNAL_STORAGE app op for this app's uid, which
        // isExternalStorageManager reports.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), mode);
    }

    /** Opens two hidden files, selects the first, then taps the bottom bar's button. */
    HideActivity tapWithFirstSelected(int buttonId) throws Exception {
        HideActivity activity = open(2);
        // Cell 0 is f0.jpg, so f0 is the selected file.
        activity.binding.recyclerView.getChildAt(0).performClick();
        activity.findViewById(buttonId).performClick();
        return activity;
    }

    void assertOnlySecondLeft(HideActivity activity) {
        // After delete or restore, f0.jpg and its row are gone and f1.jpg stays. items shrinks to
        // one, and the selection and title are reset.
        assertFalse(new File(folder, "f0.jpg").exists());
        ArrayList<HiddenItem> rows = new HideDatabaseHelper(app).getItems(folder.getPath());
        assertEquals(1, rows.size());
        assertEquals(folder + "/f1.jpg", rows.get(0).hiddenPath);
        assertEquals(1, HideActivity.items.size());
        assertTrue(HideActivity.selectedItems.isEmpty() && HideActivity.selectedPaths.isEmpty());
        assertEquals("My Folder", title(activity));
    }

    @Test
    public void restoreWritesTheSelectedFileBack() throws Exception {
        HideActivity activity = tapWithFirstSelected(R.id.restore);
        // Restore copies the hidden bytes back to the original path and has the media scanner scan
        // exactly that path.
        assertEquals("file 0", new String(Files.readAllBytes(new File(app.getCacheDir(), "orig/f0.jpg").toPath())));
        assertEquals(Set.of(app.getCacheDir() + "/orig/f0.jpg"), ShadowMediaScannerConnection.getSavedPaths());
        assertOnlySecondLeft(activity);
    }

    @Test
    public void deleteRemovesTheSelectedFileForGood() throws Exception {
        HideActivity activity = tapWithFirstSelected(R.id.delete);
        // Delete writes nothing back to the original path.
        assertFalse(new File(app.getCacheDir(), "orig/f0.jpg").exists());
        assertOnlySecondLeft(activity);
    }

    @Test
    public void failedRestoreIsShown() throws Exception {
        // A plain file named orig blocks cache/orig/f0.jpg from being created, so the copy fails.
        Files.write(new File(app.getCacheDir(), "orig").toPath(), new byte[0]);
        tapWithFirstSelected(R.id.restore);
        // The failure shows a toast naming the file. The hidden file, its row and the item all
        // stay.
        assertEquals("Could not copy f0.jpg", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(folder, "f0.jpg").exists());
        assertEquals(2, new HideDatabaseHelper(app).getItems(folder.getPath()).size());
        assertEquals(2, HideActivity.items.size());
    }

    @Test
    public void shareSendsTheSelectedFileThroughTheProvider() throws Exception {
        HideActivity activity = tapWithFirstSelected(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share wraps an ACTION_SEND_MULTIPLE in a chooser and grants read access to the URIs.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // f0.jpg's content URI, with the folder name's space encoded as %20.
        assertEquals("[content://timer.hidephoto.hidevideo.provider/hidden/hidden/My%20Folder/f0.jpg]",
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).toString());
        // Sharing keeps the file hidden and leaves the selection in place.
        assertTrue(new File(folder, "f0.jpg").exists());
        assertEquals(1, HideActivity.selectedPaths.size());
    }
}
