// Stand-in for SecVerify's UI registry: keeps the custom loading view it is given.
package com.mob.secverify;

import android.view.View;

public class CustomUIRegister {
    private static View loadingView;

    public static void setCustomizeLoadingView(View view) {
        loadingView = view;
    }
}
