/*
 * Stand-in for DialogX's iOS theme (separate artifact DialogXIOSStyle, which Maven Central does not serve).
 * Written from the app's calls (IOSStyle.style() passed as a DialogXStyle); it looks like DialogX's Material theme.
 */
package com.kongzue.dialogx.style;

public class IOSStyle extends MaterialStyle {
    public static IOSStyle style() {
        return new IOSStyle();
    }
}
