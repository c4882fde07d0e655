/*
 * Stand-in for DialogX's MIUI theme (separate artifact DialogXMIUIStyle, which Maven Central does not serve).
 * Written from the app's calls (MIUIStyle.style() passed as a DialogXStyle); it looks like DialogX's Material theme.
 */
package com.kongzue.dialogx.style;

public class MIUIStyle extends MaterialStyle {
    public static MIUIStyle style() {
        return new MIUIStyle();
    }
}
