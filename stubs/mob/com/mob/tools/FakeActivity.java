// Stand-in for MobTech's FakeActivity (a page shown inside the SDK's own activity). Here show() hands
// the page to onShow, which subclasses fill.
package com.mob.tools;

import android.content.Context;
import android.content.Intent;

public class FakeActivity {
    public void show(Context context, Intent intent) {
        onShow(context, intent);
    }

    protected void onShow(Context context, Intent intent) {
    }
}
