/*
 * Draws a count badge as an overlay view that follows a target. bindTarget adds the badge to the
 * overlay of the target's parent. On each target layout it copies the target's bounds onto the
 * badge, so the badge covers the target and draws in its top right corner. setBadgeNumber chooses
 * what is drawn.
 */
package com.almefen.view.rebuild.widgets.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * A red badge over the top right corner of a target view: a number, or a dot for -1; nothing for 0.
 * bindTarget puts it in the overlay of the target's parent.
 */
public class HyBadgeView extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View targetView;
    private int badgeNumber;
    private boolean showShadow = true;

    public HyBadgeView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        bgPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public HyBadgeView bindTarget(final View target) {
        targetView = target;
        if (target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).getOverlay().add(this);
        }
        target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Overlay children are not laid out by the parent, so the badge is placed by hand
                // at the target's bounds in parent coordinates.
                layout(left, top, right, bottom);
                invalidate();
            }
        });
        return this;
    }

    public View getTargetView() {
        return targetView;
    }

    public HyBadgeView setBadgeNumber(int number) {
        badgeNumber = number;
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    public HyBadgeView setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        // The shadow is set on the paint here, so it takes effect only through this call; a radius
        // of 0 removes it.
        bgPaint.setShadowLayer(showShadow ? 2 : 0, 0, 1, Color.GRAY);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Negative numbers draw a 4 dp dot with no text, positive ones an 8 dp circle. At density
        // 3 and a target width of 150, r is 24 and the centre is (126, 24).
        float r = (badgeNumber < 0 ? 4 : 8) * density;
        float cx = getWidth() - r;
        float cy = r;
        canvas.drawCircle(cx, cy, r, bgPaint);
        if (badgeNumber > 0) {
            String text = badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
            // ascent is negative, so subtracting half of ascent + descent puts the middle of the
            // text on cy. Counts above 99 show as 99+.
            canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
