/*
 * Stand-in for DialogX's Kongzue theme (separate artifact DialogXKongzueStyle, which Maven Central does not serve).
 * Written from the app's calls (KongzueStyle.style() passed as a DialogXStyle); it looks like DialogX's Material theme.
 */
package com.kongzue.dialogx.style;

public class KongzueStyle extends MaterialStyle {
    public static KongzueStyle style() {
        return new KongzueStyle();
    }
}
