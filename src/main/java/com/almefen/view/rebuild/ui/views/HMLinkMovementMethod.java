/*
 * Turns HTML text, or text that already has spans, into a SpannableStringBuilder in which every
 * URLSpan range also carries a ClickableSpan. That span draws the link in a chosen colour, with or
 * without an underline. Both getClickableHtml variants collect the URLSpans and pass each one to
 * setLinkClickable.
 */
package com.almefen.view.rebuild.ui.views;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.orhanobut.logger.Logger;

/**
 * Replaces each URLSpan with clickable styling in the given colour and underline. A click passes
 * the link's URL to Logger.d.
 */
public class HMLinkMovementMethod {
    private static HMLinkMovementMethod sInstance;

    /**
     * Creates one shared instance lazily; the public constructor still allows more.
     */
    public static HMLinkMovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new HMLinkMovementMethod();
        return sInstance;
    }

    public HMLinkMovementMethod() {
    }

    /**
     *Html标签文本，如含<a href='...'>链接</a>的文本
     */

    public CharSequence getClickableHtml(String html) {

        // Null or empty input gives an empty builder, never null.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(html)) {
            Spanned spannedHtml = Html.fromHtml(html);
            spannableStringBuilder.append(spannedHtml);
            // The builder was empty before the append, so 0 to spannedHtml.length() covers all of
            // the parsed text.
            URLSpan[] urls = spannableStringBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
            for (URLSpan span : urls) {
                // This variant always uses the fixed colour with an underline.
                setLinkClickable(spannableStringBuilder, span, Color.parseColor("#009dff"), true);
            }
        }
        return spannableStringBuilder;
    }

    /**
    * textColor 文本颜色
     * isHasUnderLine 是否显示下划线
    */
    public CharSequence getClickableHtml(Spanned spanned, int textColor, boolean isHasUnderLine) {
        // A new SpannableStringBuilder copies the text and its spans, so the added spans do not
        // land on the caller's Spanned.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        URLSpan[] urls = spannableStringBuilder.getSpans(0, spanned.length(), URLSpan.class);

        for (URLSpan span : urls) {
            setLinkClickable(spannableStringBuilder, span, textColor, isHasUnderLine);
        }
        return spannableStringBuilder;
    }

    /**
     * Adds a ClickableSpan over exactly the URLSpan's range, with the same flags; the URLSpan
     * itself stays in place.
     */
    public void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, int textColor, boolean isHasUnderLine) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {

                Logger.d(urlSpan.getURL());
            }

            // Only the colour and underline are set; the paint is not passed to super.
            @Override
            public void updateDrawState(TextPaint ds) {

                //设置文本的颜色
                ds.setColor(textColor);

                //设置下划线
                ds.setUnderlineText(isHasUnderLine);
            }
        };

        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }
}
