/*
 * Stand-in for RichText (com.zzhoujay.richtext), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Shows HTML (or plain) text in a TextView with working links:
 * {@code RichText.from(html).into(textView)}.
 */
public class RichText {

    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }

    public static RichTextConfig.RichTextConfigBuild fromHtml(String source) {
        return from(source);
    }

    static RichText show(String source, TextView textView) {
        RichText richText = new RichText(source);
        textView.setText(source == null ? "" : Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return richText;
    }

    public String getSource() {
        return source;
    }
}
