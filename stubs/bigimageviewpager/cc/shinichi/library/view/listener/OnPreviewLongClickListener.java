/*
 * Stand-in for BigImageViewPager (cc.shinichi.library), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package cc.shinichi.library.view.listener;

import android.view.View;

/** Long press on the image at index. */
public interface OnPreviewLongClickListener {
    boolean onLongClick(View view, int index);
}
