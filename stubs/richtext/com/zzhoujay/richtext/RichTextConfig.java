/*
 * Stand-in for RichText (com.zzhoujay.richtext), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.zzhoujay.richtext;

import android.widget.TextView;

/** Settings of one rich text; {@link RichTextConfigBuild#into(TextView)} shows it. */
public final class RichTextConfig {

    private RichTextConfig() {
    }

    public static final class RichTextConfigBuild {
        private final String source;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        public RichText into(TextView textView) {
            return RichText.show(source, textView);
        }
    }
}
