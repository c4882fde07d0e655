/*
 * A text view that always reports itself as focused, so marquee scrolling runs as it would for a
 * focused view.
 */
package com.almefen.view.rebuild.widgets;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always true whatever the real focus state; all other focus handling stays with the base
     * class.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
