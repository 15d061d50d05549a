package timer.hidephoto.hidevideo.activities;

/** State shared across the app's screens. */
public class Apps {
    public static boolean activityResumed;
}
