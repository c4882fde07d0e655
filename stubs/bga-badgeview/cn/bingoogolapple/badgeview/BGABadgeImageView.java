/*
 * Stand-in for BGABadgeView-Android (cn.bingoogolapple.badgeview), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView with a badge (see {@link BGABadgeViewHelper}). */
public class BGABadgeImageView extends AppCompatImageView implements BGABadgeable {

    private final BGABadgeViewHelper badgeViewHelper = new BGABadgeViewHelper(this);

    public BGABadgeImageView(Context context) {
        super(context);
    }

    public BGABadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGABadgeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only drawing goes through the helper here; touch events are not passed on, so the library's
     * dragging away of a badge does not happen.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        badgeViewHelper.drawBadge(canvas);
    }

    @Override
    public void showCirclePointBadge() {
        badgeViewHelper.showCirclePointBadge();
    }

    @Override
    public void showTextBadge(String badgeText) {
        badgeViewHelper.showTextBadge(badgeText);
    }

    @Override
    public void hiddenBadge() {
        badgeViewHelper.hiddenBadge();
    }

    @Override
    public boolean isShowBadge() {
        return badgeViewHelper.isShowBadge();
    }

    @Override
    public BGABadgeViewHelper getBadgeViewHelper() {
        return badgeViewHelper;
    }
}
