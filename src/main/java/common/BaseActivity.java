package common;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's screens: result launchers and the action bar's toolbar. */
public class BaseActivity extends AppCompatActivity {
    private ActionBarDelegate appBar;

    /** Registers an activity-result launcher; allowed up to the activity's creation. */
    public ResultLauncher registerLauncher(ActivityResultCallback<ActivityResult> callback, PickMediaContract contract) {
        return new ResultLauncher(registerForActivityResult(contract, callback));
    }

    /** The action bar and the window's toolbar, made once after setContentView; null without a bar. */
    public ActionBarDelegate getAppBar() {
        ActionBar actionBar = getSupportActionBar();
        if (appBar == null && actionBar != null) {
            ToolbarWrapper toolbarWrapper = new ToolbarWrapper();
            toolbarWrapper.toolbar = findViewById(androidx.appcompat.R.id.action_bar);
            toolbarWrapper.displayOptions = actionBar.getDisplayOptions();
            appBar = new ActionBarDelegate(actionBar, toolbarWrapper);
        }
        return appBar;
    }

    /** The window title reaches the bar only until a screen sets the bar's title itself. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        if (appBar == null || !appBar.toolbarWrapper.titleSet) {
            super.onTitleChanged(title, color);
        }
    }
}
