/*
 * Shows the hidden items of one folder, picked by the "dirItem" intent index from
 * MainActivity.folders, in a screen-capture-blocked list. onCreate checks and binds every required
 * view, builds the floating add-menu rows, and wires the delete, restore and share buttons. The
 * static items, selectedItems and selectedPaths lists are shared state. The options menu toggles
 * between grid and list and selects or clears all items. refreshState redraws the title, the
 * bottom bar and the floating menu from the current counts. restoreSelected puts files back or
 * removes them, then clears the selection, and the caller must refresh the screen afterwards.
 */
package timer.hidephoto.hidevideo.activities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import common.ResourceLoader;
import common.BaseActivity;
import common.ActivityHideBinding;
import common.ToolbarWrapper;
import common.HideDatabaseHelper;
import common.ActionBarDelegate;
import common.DividerDecoration;
import common.HiddenItem;
import common.PickMediaContract;
import common.FabMenuListener;
import common.MediaScanListener;
import common.FabMenuItem;
import common.FileMoveUtils;
import common.ResultLauncher;
import common.HideClickListener;
import common.ViewTitleCompat;
import common.PickResultCallback;
import common.MediaFolder;
import common.PermissionResultCallback;
import common.HideAdapter;
import common.FabItemClickListener;
import common.BackPressCallback;
import common.ViewBindingFinder;

import timer.hidephoto.hidevideo.R;
import timer.hidephoto.hidevideo.fab.FabMenu;

public class HideActivity extends BaseActivity {
    /**
     * The two selection lists are kept in step: the select-all action fills both, and
     * restoreSelected empties both. Because they are static, they outlive this activity instance.
     */
    public static final ArrayList<HiddenItem> selectedItems = new ArrayList<>();
    public static final ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * onCreate points this at the chosen folder's own files list, so any removal here changes that
     * same list object. Being static, it keeps the last folder's list when no folders are
     * available.
     */
    public static ArrayList<HiddenItem> items = new ArrayList<>();
    /**
     * These stay null until onCreateOptionsMenu runs. onCreate calls toggleLayout and refreshState
     * before that, which is why both methods null-check them.
     */
    public MenuItem changeViewItem;
    public MenuItem multiSelectItem;
    public String title;
    public String folderPath;
    public int dirIndex;
    public ActivityHideBinding binding;
    public HideDatabaseHelper dbHelper;
    public HideActivity activity;
    public HideAdapter adapter;
    public OnBackPressedDispatcher onBackHandler;
    /**
     * Both launchers are registered in the constructor, so they exist before onCreate runs. They
     * use the same contract type and differ only in the callback they get.
     */
    public final ResultLauncher mediaPickLauncher;
    public final ResultLauncher permissionLauncher;

    public HideActivity() {
        PickMediaContract mediaContract = new PickMediaContract();
        mediaPickLauncher = registerLauncher(new PickResultCallback(28, this), mediaContract);
        PickMediaContract permissionContract = new PickMediaContract();
        permissionLauncher = registerLauncher(new PermissionResultCallback(27, this), permissionContract);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE blocks screenshots and screen recording, and blanks the window in the
        // recent-apps preview.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        // The layout is inflated without a parent, and its root becomes the content view once
        // every child check passes.
        View rootView = getLayoutInflater().inflate(R.layout.activity_hide, null, false);
        // missingId always holds the id currently being looked up. If any lookup returns null, the
        // exception at the bottom of onCreate names that view; for example, a missing bottom bar
        // reports R.id.bottom.
        int missingId = R.id.animEmpty;
        LottieAnimationView animEmpty = (LottieAnimationView) ViewBindingFinder.findView(rootView, R.id.animEmpty);
        if (animEmpty != null) {
            missingId = R.id.bottom;
            LinearLayoutCompat bottom = (LinearLayoutCompat) ViewBindingFinder.findView(rootView, R.id.bottom);
            if (bottom != null) {
                missingId = R.id.delete;
                AppCompatTextView delete = (AppCompatTextView) ViewBindingFinder.findView(rootView, R.id.delete);
                if (delete != null) {
                    missingId = R.id.fabMenu;
                    FabMenu fabMenu = (FabMenu) ViewBindingFinder.findView(rootView, R.id.fabMenu);
                    if (fabMenu != null) {
                        missingId = R.id.progressBar;
                        ProgressBar progressBar = (ProgressBar) ViewBindingFinder.findView(rootView, R.id.progressBar);
                        if (progressBar != null) {
                            missingId = R.id.recyclerView;
                            RecyclerView recyclerView = (RecyclerView) ViewBindingFinder.findView(rootView,
                                    R.id.recyclerView);
                            if (recyclerView != null) {
                                missingId = R.id.restore;
                                AppCompatTextView restore = (AppCompatTextView) ViewBindingFinder.findView(rootView,
                                        R.id.restore);
                                if (restore != null) {
                                    missingId = R.id.share;
                                    AppCompatTextView share = (AppCompatTextView) ViewBindingFinder.findView(rootView,
                                            R.id.share);
                                    if (share != null) {
                                        // The layout's root must be a RelativeLayout, otherwise
                                        // this cast throws.
                                        RelativeLayout layout = (RelativeLayout) rootView;
                                        binding = new ActivityHideBinding(layout, animEmpty, bottom, delete, fabMenu,
                                                progressBar, recyclerView, restore, share);
                                        setContentView(layout);

                                        activity = this;

                                        // requireNonNull turns an absent app bar into an immediate
                                        // exception rather than a later null dereference.
                                        ActionBarDelegate actionBar = getAppBar();
                                        Objects.requireNonNull(actionBar);
                                        actionBar.setHomeAsUp(true);
                                        onBackHandler = getOnBackPressedDispatcher();
                                        // The callback is registered enabled, so back presses go
                                        // to it rather than straight to finishing the activity.
                                        onBackHandler.addCallback(new BackPressCallback(this, true, 6));

                                        // Falls back to index 0 when the extra is absent.
                                        dirIndex = getIntent().getIntExtra("dirItem", 0);
                                        dbHelper = new HideDatabaseHelper(activity);
                                        // With no folders, title and folderPath stay null. With
                                        // folders, an index past the end throws from get.
                                        if (MainActivity.folders != null && MainActivity.folders.size() > 0) {
                                            MediaFolder directoryListItem = MainActivity.folders
                                                    .get(dirIndex);
                                            title = directoryListItem.name;
                                            folderPath = directoryListItem.path;
                                            items = directoryListItem.files;
                                        }

                                        String folderTitle = title;
                                        ToolbarWrapper toolbarWrapper = getAppBar().toolbarWrapper;
                                        toolbarWrapper.titleSet = true;
                                        toolbarWrapper.title = folderTitle;
                                        // the toolbar shows the title only while its title display option is on
                                        if ((toolbarWrapper.displayOptions & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
                                            Toolbar toolbar = toolbarWrapper.toolbar;
                                            toolbar.setTitle(folderTitle);
                                            if (toolbarWrapper.titleSet) {
                                                ViewTitleCompat.setPaneTitle(toolbar.getRootView(), folderTitle);
                                            }
                                        }

                                        // The adapter receives the same items list that the menu
                                        // actions and restoreSelected change, so
                                        // notifyDataSetChanged is enough to show their edits.
                                        adapter = new HideAdapter(activity, items, 0);
                                        binding.recyclerView.setAdapter(adapter);
                                        // If the layout gives the list no GridLayoutManager, this
                                        // first call takes the else branch and installs the
                                        // three-column grid. It also flips adapter.layoutToggled
                                        // once.
                                        toggleLayout();
                                        // Sets the empty animation, the bottom bar and the title
                                        // from the starting counts, before any menu exists.
                                        refreshState();

                                        // The order of these entries fixes each row's index.
                                        // Images is 0, Videos 1, Audios 2 and Documents 3, and
                                        // those indexes reach FabItemClickListener.
                                        ArrayList<FabMenuItem> fabMenuItems = new ArrayList<>();

                                        fabMenuItems.add(new FabMenuItem("Images", R.drawable.ic_pick_image));
                                        fabMenuItems.add(new FabMenuItem("Videos", R.drawable.ic_pick_video));
                                        fabMenuItems.add(new FabMenuItem("Audios", R.drawable.ic_pick_audio));
                                        fabMenuItems.add(new FabMenuItem("Documents", R.drawable.ic_pick_document));

                                        FabMenu fab = binding.fabMenu;
                                        AppCompatImageButton fabButton = fab.fabButton;
                                        if (fabButton != null) {
                                            fabButton.setImageResource(R.drawable.ic_plus);
                                            fab.fabButton.setBackgroundResource(R.drawable.bg_fab);
                                        }
                                        if (fabMenuItems.size() > 0) {
                                            fab.items.addAll(fabMenuItems);
                                        }
                                        fab.listener = new FabMenuListener(4, this);
                                        if (fab.items.size() > 0) {
                                            Context context = fab.context;
                                            // One vertical column holds every item row and is
                                            // built fresh here.
                                            LinearLayout itemLayout = new LinearLayout(context);
                                            itemLayout.setOrientation(LinearLayout.VERTICAL);
                                            fab.itemLayout = itemLayout;
                                            int size = fab.items.size();
                                            int index = 0;
                                            // index advances only after a row is fully built. A
                                            // row whose layout lacks the icon or the text view
                                            // throws, naming the missing view.
                                            while (index < size) {
                                                FabMenuItem fabItem = fab.items.get(index);
                                                String itemTitle = fabItem.title;
                                                View itemView = LayoutInflater.from(fab.context)
                                                        .inflate(R.layout.view_fab_item, null, false);
                                                int itemMissingId = R.id.fabIcon;
                                                AppCompatImageButton iconButton = (AppCompatImageButton) ViewBindingFinder
                                                        .findView(itemView, R.id.fabIcon);
                                                if (iconButton != null) {
                                                    itemMissingId = R.id.fabText;
                                                    TextView textView = (AppCompatTextView) ViewBindingFinder
                                                            .findView(itemView, R.id.fabText);
                                                    if (textView != null) {
                                                        // The item layout's root must be a
                                                        // LinearLayoutCompat for this cast.
                                                        View itemRoot = (LinearLayoutCompat) itemView;
                                                        textView.setText(itemTitle);
                                                        iconButton.setImageResource(fabItem.iconRes);
                                                        itemRoot.setOnClickListener(
                                                                new FabItemClickListener(fab, index, 1));
                                                        fab.itemLayout.addView(itemRoot);
                                                        index++;
                                                        continue;
                                                    }
                                                }
                                                throw new NullPointerException("Missing required view with ID: "
                                                        .concat(itemView.getResources().getResourceName(itemMissingId)));
                                            }
                                            // the item list sits above the main button and starts hidden
                                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                                            // Right-aligned above the view with id fab_id.
                                            // setMargins works in pixels, so the left, top and
                                            // bottom gaps are 10 px and the right gap follows
                                            // fab.rightMargin.
                                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                            params.addRule(RelativeLayout.ABOVE, R.id.fab_id);
                                            params.setMargins(10, 10, fab.rightMargin, 10);
                                            // Invisible, zero height scale and fully transparent,
                                            // so the menu takes no visible space until something
                                            // changes these three values.
                                            fab.itemLayout.setVisibility(View.INVISIBLE);
                                            fab.itemLayout.setScaleY(0.0F);
                                            fab.itemLayout.setAlpha(0.0F);
                                            fab.addView(fab.itemLayout, params);
                                        }

                                        // The same listener class serves all three buttons, with
                                        // mode 0 for delete, 1 for restore and 2 for share.
                                        binding.delete.setOnClickListener(
                                                new HideClickListener(this, 0));
                                        binding.restore.setOnClickListener(
                                                new HideClickListener(this, 1));
                                        binding.share.setOnClickListener(
                                                new HideClickListener(this, 2));
                                        // Reached only when all eight views were found, and it
                                        // skips the exception below.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hide, menu);

        // Stored so toggleLayout and refreshState can change their icons later. findItem gives
        // null if the menu lacks the id.
        changeViewItem = menu.findItem(R.id.changeView);
        multiSelectItem = menu.findItem(R.id.multiSelection);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Routing the home arrow through the dispatcher makes it run the same back callback as
            // the system back key.
            onBackHandler.onBackPressed();
        } else if (itemId == R.id.changeView) {
            // Switching layout is ignored when the folder has nothing to show.
            if (items != null && items.size() > 0) {
                toggleLayout();
            }
        } else if (itemId == R.id.multiSelection) {
            // Works as a select-all toggle. i keeps the selection size from before clearing, and
            // only when it differs from the item count is everything selected again. For example,
            // with 5 items and 2 selected, i=2≠5 and all 5 become selected; with all 5 selected,
            // i=5 and the selection stays empty. Only sizes are compared, not which items.
            if (items.size() != 0) {
                ArrayList<String> arr = selectedPaths;
                int i = arr.size();
                arr.clear();
                selectedItems.clear();

                if (i != items.size()) {
                    for (HiddenItem item1 : items) {
                        arr.add(item1.hiddenPath);
                    }

                    selectedItems.addAll(items);
                }

                // Updates the check icon, the "(n/total)" title and the bottom bar for the new
                // selection.
                refreshState();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 123 counts as granted only when the first two results are both
        // PERMISSION_GRANTED.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            binding.fabMenu.onPermissionGranted();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Sets the static Apps.activityResumed flag to true on every resume.
        Apps.activityResumed = true;
    }

    /**
     * Restores every selected item when flag is true, or removes it for good when flag is false.
     * For each item the database row goes first. Then the file is copied back to its original path
     * when restoring, and the hidden file is deleted unless that copy failed. The selection lists are
     * emptied at the end; this method does not refresh the screen, so the caller must.
     */
    public final void restoreSelected(boolean flag) {
        // Walks the selection while editing items, a different list, so the iterator is not
        // disturbed.
        Iterator<HiddenItem> it = selectedItems.iterator();
        while (it.hasNext()) {
            String[] whereArgs = new String[1];
            HiddenItem item = it.next();

            // The item leaves the visible list first. If the copy fails it is appended again at
            // the end, so its position can change.
            items.remove(item);

            // The row is matched by its original path, so every row with that original_path is
            // deleted, not just this item's.
            String originalPath = whereArgs[0] = item.originalPath;
            String path = item.hiddenPath;

            // A writable database is opened and closed for each item rather than once for the
            // batch.
            SQLiteDatabase writableDatabase = dbHelper.openHelper.getWritableDatabase();
            writableDatabase.delete("hide_data", "original_path=?", whereArgs);
            writableDatabase.close();

            File file = new File(path);
            File file2 = new File(originalPath);

            if (flag) {
                // Recreates the original folder if it no longer exists, so the copy has a
                // destination. The mkdirs result is not checked.
                File parentFile = file2.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }

                if (!FileMoveUtils.copyFile(activity, file, file2)) {
                    // The copy failed: the row and the list entry come back, the hidden file stays.
                    dbHelper.addItem(item);
                    items.add(item);
                    continue;
                }

                // Asks the media scanner to index the restored file at its original path.
                MediaScannerConnection.scanFile(activity, new String[]{originalPath}, null, new MediaScanListener(1, this));
            }

            // Runs after a delete or a successful copy; its result is not checked.
            file.delete();
        }

        // Both lists are emptied even when some copies failed, so failed items end up unselected.
        selectedItems.clear();
        selectedPaths.clear();
    }

    /**
     * Derives everything from two counts, the item total i and the selection size i2. For example,
     * with i=10 and i2=3 the title reads "(3/10)", the bottom bar shows and the floating menu
     * hides. With i2=0 the folder title returns and the menu shows. With i=0 the empty animation
     * shows.
     */
    public final void refreshState() {
        int i = items.size();
        int i2 = selectedPaths.size();

        if (multiSelectItem != null) {
            // Shows the checked icon only when every item is selected and there is at least one.
            // An empty folder keeps the plain icon even though 0 equals 0.
            multiSelectItem.setIcon(i != 0 && i2 == i ? R.drawable.ic_checked : R.drawable.ic_check);
        }

        String string = title;

        // An empty folder hides the bottom bar but keeps the floating menu, so items can still be
        // added.
        if (i == 0) {
            binding.animEmpty.setVisibility(View.VISIBLE);
            binding.bottom.setVisibility(View.GONE);
            binding.fabMenu.setVisibility(View.VISIBLE);
        } else {
            binding.animEmpty.setVisibility(View.GONE);

            if (i2 != 0) {
                binding.bottom.setVisibility(View.VISIBLE);
                binding.fabMenu.setVisibility(View.GONE);
                string = String.format("(%s/%s)", i2, i);
            } else {
                binding.bottom.setVisibility(View.GONE);
                binding.fabMenu.setVisibility(View.VISIBLE);
            }
        }

        ActionBarDelegate actionBar = getAppBar();
        Objects.requireNonNull(actionBar);
        ToolbarWrapper toolbarWrapper = actionBar.toolbarWrapper;
        toolbarWrapper.titleSet = true;
        toolbarWrapper.title = string;
        // the toolbar shows the title only while its title display option is on
        if ((toolbarWrapper.displayOptions & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
            Toolbar toolbar = toolbarWrapper.toolbar;
            toolbar.setTitle(string);
            if (toolbarWrapper.titleSet) {
                ViewTitleCompat.setPaneTitle(toolbar.getRootView(), string);
            }
        }
        // Rebinds every row, so selection marks and removed items redraw together.
        adapter.notifyDataSetChanged();
    }

    /**
     * Swaps between a three-column grid and a one-column list with dividers. The menu icon shows
     * the layout the next tap would switch to: ic_grid while the list is showing and ic_list while
     * the grid is showing.
     */
    public final void toggleLayout() {
        RecyclerView.LayoutManager gridLayoutManager;
        int iconId;

        RecyclerView recyclerView = binding.recyclerView;
        // Any non-grid manager, including none at all, counts as list mode and leads to the grid.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            gridLayoutManager = new LinearLayoutManager(activity);

            DividerDecoration itemDecoration = new DividerDecoration(activity);
            Resources resources = getResources();
            // requireNonNull throws if the divider drawable cannot be loaded, rather than adding a
            // decoration with no drawable.
            Drawable drawable = ResourceLoader.getDrawable(resources, R.drawable.rec_divider, null);
            Objects.requireNonNull(drawable);
            itemDecoration.divider = drawable;
            recyclerView.addItemDecoration(itemDecoration);
            iconId = R.drawable.ic_grid;
        } else {
            gridLayoutManager = new GridLayoutManager(activity, 3);

            // Removes every decoration, not only the divider added here, so the grid draws without
            // dividers.
            while (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }

            iconId = R.drawable.ic_list;
        }

        if (changeViewItem != null) {
            changeViewItem.setIcon(iconId);
        }
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter's flag flips on every call. It stays in step with the current manager only
        // if all layout changes go through this method.
        adapter.layoutToggled = !adapter.layoutToggled;
        adapter.notifyDataSetChanged();
    }
}
