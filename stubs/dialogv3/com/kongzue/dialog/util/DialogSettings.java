/*
 * Stand-in for Kongzue DialogV3 (com.kongzue.dialog), which Maven Central does not serve (its
 * successor DialogX, in the pom, has another package and API). Written from the app's calls.
 */
package com.kongzue.dialog.util;

/** Settings shared by every dialog. */
public final class DialogSettings {

    public enum STYLE {
        STYLE_MATERIAL, STYLE_KONGZUE, STYLE_IOS, STYLE_MIUI
    }

    public enum THEME {
        LIGHT, DARK
    }

    public static boolean DEBUGMODE = false;
    public static boolean isUseBlur = false;
    public static STYLE style = STYLE.STYLE_MATERIAL;
    public static THEME theme = THEME.LIGHT;
    /** Background colour of the dialogs (ColorInt); -1: the default white. */
    public static int backgroundColor = -1;
    public static boolean cancelable = true;
    private static boolean initialized;

    private DialogSettings() {
    }

    public static void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
