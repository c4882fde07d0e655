/*
 * A StyleSpan that also turns on fake bold text, while measuring as well as drawing, so the
 * measured width matches the emboldened text that is drawn.
 */
package com.almefen.view.rebuild.ui.views;

import android.os.Parcel;
import androidx.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.StyleSpan;

public class BoldSpan extends StyleSpan {
    public BoldSpan(int style) {
        super(style);
    }

    public BoldSpan(@NonNull Parcel src) {
        super(src);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setFakeBoldText(true);
        super.updateDrawState(ds);
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        ds.setFakeBoldText(true);
        super.updateMeasureState(ds);
    }
}
