// Stand-in for the UC crash SDK's CrashApi (under Umeng's crash module): keeps the custom info.
package com.uc.crashsdk.export;

import android.os.Bundle;

public class CrashApi {
    private static final CrashApi INSTANCE = new CrashApi();
    private final Bundle customInfo = new Bundle();

    public static CrashApi getInstance() {
        return INSTANCE;
    }

    public void updateCustomInfo(Bundle info) {
        if (info != null) customInfo.putAll(info);
    }
}
