/*
 * Single-method callback that StatusBarManager invokes with an activity.
 */
package app.statusbar;

import android.app.Activity;

public interface ActivityHandler {
    public void onActivity(Activity act);
}
