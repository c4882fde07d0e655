/*
 * Stand-in for BGABadgeView-Android (cn.bingoogolapple.badgeview), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package cn.bingoogolapple.badgeview;

/** A view that can show a badge. */
public interface BGABadgeable {

    void showCirclePointBadge();

    void showTextBadge(String badgeText);

    void hiddenBadge();

    boolean isShowBadge();

    BGABadgeViewHelper getBadgeViewHelper();

    /** Lets the helper post a redraw. */
    void postInvalidate();

    int getWidth();

    int getHeight();
}
