// Stand-in for the (discontinued) Umeng update agent: there is no update service, so no update is
// ever offered.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
    }
}
