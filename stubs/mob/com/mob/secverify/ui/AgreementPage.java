// Stand-in for SecVerify's agreement page: opens the agreement link (extra "extra_agreement_url") with
// ACTION_VIEW, so the app's own link handling shows it.
package com.mob.secverify.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mob.tools.FakeActivity;

public class AgreementPage extends FakeActivity {
    @Override
    protected void onShow(Context context, Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("extra_agreement_url");
        if (context == null || TextUtils.isEmpty(url)) return;
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        view.setPackage(context.getPackageName());
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(view);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
