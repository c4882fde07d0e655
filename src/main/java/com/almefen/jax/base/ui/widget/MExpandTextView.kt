/*
 * Shows text either collapsed to a line limit with a trailing expand hint, or in full with an
 * optional collapse hint, and switches between the two. setContentText stores the raw text and
 * flags. transformText then picks doExpand or doCollapse from expandState and also sets maxLines.
 * doCollapse lays the text out again at the view's width to find where the last allowed line ends,
 * then splices in the ellipsis and the hint. When clickEnable is on, clicking a hint calls
 * setChanged, which rebuilds from the stored raw text so that hints never pile up.
 */
package com.almefen.jax.base.ui.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.DynamicLayout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import com.almefen.jax.base.utils.MyTouchableSpan
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView

class MExpandTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle) : QMUISpanTouchFixTextView(context, attrs, defStyleAttr) {

    private var TOGGLE_ENABLE = false
    private var TO_EXPAND = false

    private val ELLIPSIS_HINT = "..."
    private val GAP_TO_EXPAND_HINT = "全文"
    private val GAP_TO_COLLAPSE_HINT = "收起"
    private val MAX_LINES_TO_COLLAPSE = 3
    private val TO_EXPAND_HINT_COLOR = Color.parseColor("#009DFF")
    private val TO_COLLAPSE_HINT_COLOR = Color.parseColor("#009DFF")
    private val TO_EXPAND_HINT_COLOR_PRESSED = Color.parseColor("#04C9FF")
    private val TO_COLLAPSE_HINT_COLOR_PRESSED = Color.parseColor("#04C9FF")

    private var mCallback: Callback? = null

    /**
     * False means collapsed through doCollapse; true shows the full text through doExpand.
     */
    private var expandState = TO_EXPAND

    /**
     * Raw text without any hints; every rebuild starts from this value, never from the text
     * currently displayed.
     */
    private var mText: CharSequence? = ""

    private var ellipsizeText: String = ELLIPSIS_HINT
    private var expandText: String = GAP_TO_EXPAND_HINT
    private var expandTextColor: Int = TO_EXPAND_HINT_COLOR
    private var expandTextPressedColor: Int = TO_EXPAND_HINT_COLOR_PRESSED

    var collapseEnable = false
    private var collapseText: String = GAP_TO_COLLAPSE_HINT
    private var collapseTextColor: Int = TO_COLLAPSE_HINT_COLOR
    private var collapseTextPressedColor: Int = TO_COLLAPSE_HINT_COLOR_PRESSED

    var maxLineCount: Int = MAX_LINES_TO_COLLAPSE

    /**
     * Read when this property initializer runs, after the superclass constructor has applied its
     * attributes. It is restored on each collapse, because expanding sets maxLines to
     * Integer.MAX_VALUE.
     */
    private val originalMaxLines = maxLines
    var clickEnable = TOGGLE_ENABLE

    init {
        setMovementMethodDefault()
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                // doCollapse cannot measure before a layout with a width exists, so this waits for
                // one. After that the listener removes itself, so the transform reruns only once.
                if (width == 0) {
                    return
                }
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                setContentText(mText)
            }
        })
    }

    private fun doCollapse(text: CharSequence): CharSequence {
        var text = text
        // With no layout or no width the text is returned unchanged; the init listener applies the
        // collapse later.
        if (layout == null || paint == null || width == 0) {
            return text
        }

        val layout: DynamicLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DynamicLayout.Builder.obtain(text, paint, width).run {
                setAlignment(getLayout().alignment)
                setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                setIncludePad(includeFontPadding)
                build()
            }
        } else {
            DynamicLayout(text, paint, width,
                    getLayout().alignment,
                    lineSpacingMultiplier,
                    lineSpacingExtra,
                    includeFontPadding)
        }
        val lineCount = layout.lineCount

        // A positive maxLines caps the count, so maxLineCount 3 with maxLines 2 gives 2. A
        // non-positive maxLines leaves maxLineCount as the limit.
        val offset = if (maxLines > 0)
            Math.min(maxLineCount, maxLines)
        else
            maxLineCount

        // Text that already fits within offset lines is returned unchanged and gets no hint.
        if (lineCount > offset) {
            val lineStart: Int = layout.getLineStart(offset - 1)
            val thatLine_text_end: Int = layout.getLineVisibleEnd(offset - 1)
            val maxShowText = text.subSequence(lineStart, thatLine_text_end)

            val thatLineNdGapHintEndX: Float = paint.measureText(maxShowText.toString())
            val gapToExpandHintW: Float = paint.measureText(expandText)
            val ellipsizeW: Float = paint.measureText(ellipsizeText)

            //如果 最后一行长度+到展开提示的距离+...  的宽度大于控件宽度 则需要显示...直接进行替换到最后多3个字的位置
            val lineFitsWithHints = thatLineNdGapHintEndX + ellipsizeW + gapToExpandHintW <= width
            // Width left for the last line's own text. For example, width 600 with a hint of 60
            // and an ellipsis of 20 leaves 520.
            val ellipsizeLineW = width - gapToExpandHintW - ellipsizeW

            // This local shadows the field, which is why this.ellipsizeText is used below. A line
            // wider than ellipsizeLineW is cut and ends in TextUtils' own ellipsis. A line that
            // fits comes back unchanged, which is exactly the lineFitsWithHints case.
            val ellipsizeText: CharSequence = TextUtils.ellipsize(maxShowText, paint, ellipsizeLineW, TextUtils.TruncateAt.END)

            val builder = SpannableStringBuilder()
            builder.append(text.subSequence(0, lineStart))
                    .append(ellipsizeText)

            // Only an uncut line needs the literal ellipsis added, since a cut line already ends
            // with one.
            if (lineFitsWithHints) {
                builder.append(this.ellipsizeText)
            }

            builder.append(expandText)

            // The clickable span switches to expanded; without clickEnable the hint is only
            // coloured.
            val wordToSpan: CharacterStyle = if (clickEnable) {
                object : MyTouchableSpan(
                        expandTextColor,
                        expandTextPressedColor
                ) {
                    override fun onSpanClick(view: View) {
                        setChanged(true)
                    }
                }
            } else {
                ForegroundColorSpan(expandTextColor)
            }

            // The span covers exactly the trailing hint characters, measured back from the
            // builder's end.
            builder.setSpan(wordToSpan, builder.length - expandText.length,
                    builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            text = builder
        }
        return text
    }

    private fun doExpand(text: CharSequence): CharSequence {
        var text = text

        // With collapseEnable off, no collapse hint is added and the full text is returned as is.
        if (collapseEnable) {
            val builder = SpannableStringBuilder()
            builder.append(text)
                    .append(collapseText)

            val wordToSpan: CharacterStyle = if (clickEnable) {
                object : MyTouchableSpan(
                        collapseTextColor,
                        collapseTextPressedColor) {
                    override fun onSpanClick(view: View) {
                        setChanged(false)
                    }
                }
            } else {
                ForegroundColorSpan(collapseTextColor)
            }

            builder.setSpan(wordToSpan, builder.length - collapseText.length,
                    builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = builder
        }

        return text
    }

    private fun transformText(text: CharSequence?): CharSequence? {
        var text = text

        // Null or empty input yields an empty string and leaves maxLines untouched.
        if (text == null || text.isEmpty()) return ""

        // maxLines is set before building: expanding lifts the cap, and collapsing restores the
        // constructed value, which doCollapse then reads into offset.
        text = if (expandState) {
            maxLines = Integer.MAX_VALUE
            doExpand(text)
        } else {
            maxLines = originalMaxLines
            doCollapse(text)
        }

        return text
    }

    /**
     * Rebuilds from the stored raw text with the current clickEnable, and requestLayout lets the
     * height follow the new line count.
     */
    fun setChanged(expandState: Boolean) {
        setContentText(mText, clickEnable, expandState)
        requestLayout()
    }

    @JvmOverloads
    fun setContentText(text: CharSequence?, clickable: Boolean? = null, expandState: Boolean? = null) {
        mText = text

        if (expandState != null) {
            this.expandState = expandState
        }

        if (clickable != null) {
            this.clickEnable = clickable
        }

        setText(transformText(text))
    }
}
