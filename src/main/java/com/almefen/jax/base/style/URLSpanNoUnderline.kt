/*
 * Provides a URLSpan whose text is drawn without underline by default, in tagColor or a fixed
 * blue. On click, after the normal URLSpan handling, it logs and passes tagName and typeName to
 * HyDataAnalysis.dataAnalysis when both are non-empty.
 */
package com.almefen.jax.base.style

import android.graphics.Color
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt

import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.log.ZLog

/**
 * desc   : 自定义URLSpan，默认去掉下划线
 */
class URLSpanNoUnderline @JvmOverloads constructor(
    url: String?,
    @JvmField var tagName: String?,
    var obj: Any? = null,
    @ColorInt private val tagColor: Int? = null,
    private val typeName: String? = "",
    private val isHasUnderline: Boolean = false
) : URLSpan(url) {

    /**
     * Used only when tagColor is null.
     */
    private val defaultColor = Color.parseColor("#009dff")

    override fun onClick(widget: View) {
        val view = (widget as? TextView)
        view?.apply {
            // A transparent highlight stops the TextView from tinting the tapped text.
            highlightColor = Color.TRANSPARENT
        }
        super.onClick(widget)

        // typeName defaults to "", so with the default constructor arguments this branch is
        // skipped and only the URLSpan handling runs.
        if (!tagName.isNullOrEmpty() && !typeName.isNullOrEmpty()) {
            ZLog.w(
                "URLSpanNoUnderline", StringBuilder("tagName=").append(tagName).append(
                    ",点击事件统计"
                ).toString()
            )
            HyDataAnalysis.dataAnalysis(
                null,
                "35",
                null,
                tagName,
                null,
                typeName,
                null,
                null
            )
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Set after super, so these values override the link color and underline that URLSpan
        // applies.
        ds.isUnderlineText = isHasUnderline
        ds.color = tagColor ?: defaultColor
    }
}
