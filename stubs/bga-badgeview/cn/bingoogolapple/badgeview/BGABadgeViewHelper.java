/*
 * Stand-in for BGABadgeView-Android (cn.bingoogolapple.badgeview), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package cn.bingoogolapple.badgeview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Keeps the badge state of one view (shown or not, text or a dot) and draws it in the view's top
 * right corner: a red rounded box with white text, or a red dot.
 */
public class BGABadgeViewHelper {

    private final BGABadgeable badgeable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final RectF badgeRect = new RectF();
    private boolean showBadge;
    private String badgeText;
    private int badgeBgColor = Color.RED;
    private int badgeTextColor = Color.WHITE;
    private float badgeTextSize = sp(10);
    private float badgePadding = dp(4);

    public BGABadgeViewHelper(BGABadgeable badgeable) {
        this.badgeable = badgeable;
    }

    private static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    private static float sp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public void showCirclePointBadge() {
        showTextBadge(null);
    }

    public void showTextBadge(String badgeText) {
        this.badgeText = badgeText;
        this.showBadge = true;
        badgeable.postInvalidate();
    }

    public void hiddenBadge() {
        showBadge = false;
        badgeable.postInvalidate();
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeBgColorInt(int color) {
        badgeBgColor = color;
        badgeable.postInvalidate();
    }

    public void setBadgeTextColorInt(int color) {
        badgeTextColor = color;
        badgeable.postInvalidate();
    }

    public void setBadgeTextSizeSp(int sizeSp) {
        badgeTextSize = sp(sizeSp);
        badgeable.postInvalidate();
    }

    /** Called by the view after it has drawn itself. */
    public void drawBadge(Canvas canvas) {
        if (!showBadge) {
            return;
        }
        paint.setColor(badgeBgColor);
        int width = badgeable.getWidth();
        if (badgeText == null) {
            float radius = dp(4);
            canvas.drawCircle(width - radius, radius, radius, paint);
            return;
        }
        paint.setTextSize(badgeTextSize);
        paint.getTextBounds(badgeText, 0, badgeText.length(), textBounds);
        float height = textBounds.height() + badgePadding * 2;
        float boxWidth = Math.max(height, textBounds.width() + badgePadding * 2);
        badgeRect.set(width - boxWidth, 0, width, height);
        canvas.drawRoundRect(badgeRect, height / 2, height / 2, paint);
        paint.setColor(badgeTextColor);
        canvas.drawText(badgeText, badgeRect.centerX() - textBounds.exactCenterX(),
                badgeRect.centerY() - textBounds.exactCenterY(), paint);
    }
}
