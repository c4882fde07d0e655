/*
 * Holds an ImageSpan variant that centres its drawable on the text line. getSize stretches the
 * line's font metrics around the font's centre so the line is tall enough for the image, and draw
 * places the image midway between the line's top and bottom, whatever vertical alignment was
 * passed in.
 */
package com.almefen.jax.base.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan

/**
 * Image spans for text (faces in posts and comments).
 */
class HImageGetter {

    /**
     * An image span drawn centred on the text line (whatever the alignment given, which only the
     * platform's own measuring sees).
     */
    class VerticalImageSpan @JvmOverloads constructor(
        drawable: Drawable,
        verticalAlignment: Int = DynamicDrawableSpan.ALIGN_BOTTOM
    ) : ImageSpan(drawable, verticalAlignment) {

        /**
         * The centre is ascent plus half the font height. For example, ascent -20 and descent 5
         * give a height of 25 and a centre of -8, so a 30 px drawable sets ascent -23 and descent
         * 7. The width returned is the bounds' right edge, which equals the width only when the
         * bounds start at x 0.
         */
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val rect = drawable.bounds
            if (fm != null) {
                val pfm = paint.fontMetricsInt
                val fontHeight = pfm.descent - pfm.ascent
                val drHeight = rect.height()
                val centerY = pfm.ascent + fontHeight / 2
                fm.ascent = centerY - drHeight / 2
                fm.top = fm.ascent
                fm.descent = centerY + drHeight / 2
                fm.bottom = fm.descent
            }
            return rect.right
        }

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val d = drawable
            canvas.save()
            // The offset is half the spare height plus top. For example, top 0, bottom 40 and a
            // drawable 30 px tall draw from y 5.
            val transY = (bottom - top - d.bounds.bottom) / 2 + top
            canvas.translate(x, transY.toFloat())
            d.draw(canvas)
            canvas.restore()
        }
    }
}
