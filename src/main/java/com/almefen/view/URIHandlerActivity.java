/*
 * Handles links that open the app. Query parameters of the incoming URI are copied into a map. A
 * non-empty "type" sends the whole URI to ChannelForward.forward. A non-empty "appurl" is passed
 * to a running MainTabActivity, or, if none exists, stored in MainTabActivity.mobLinkAppUrl before
 * LoadingAdvertisementActivity starts. Otherwise a "hyhy" URI, or a URL saved under
 * MessageService/MessageUrl, goes to handleHYHYIntent, which routes by host and path to
 * forwarding, the dialer or a user profile.
 */
package com.almefen.view;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.almefen.dto.UserInfoDto;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.UMHelper;
import com.almefen.util.HttpQuery;
import com.almefen.util.XmlUtil;
import com.almefen.view.base.BaseActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.ui.presenters.UserInfoCenterActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 外链接入
 */
public class URIHandlerActivity extends BaseActivity {
    private ChannelForward channelForward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelForward = new ChannelForward(this);

        // The saved message URL is read first but is used only when the intent carries no "hyhy"
        // URI.
        String mUrl = XmlUtil.getString(this, "MessageService",
                "MessageUrl");
        Uri intentData = getIntent().getData();
        if (intentData != null) {
            Map<String, String> params = new HashMap<String, String>();
            Set<String> keys = intentData.getQueryParameterNames();
            for (String key : keys) {
                // For a repeated key, getQueryParameter returns the first value, so only that
                // value ends up in the map.
                String value = intentData.getQueryParameter(key);
                params.put(key, value);
            }
            try {
                // "type" takes priority over "appurl". If forwarding throws, the error is printed
                // and finish is requested, and the checks below still run.
                if (params.containsKey("type") && !TextUtils.isEmpty(params.get("type"))) {
                    String urlString = intentData.toString();
                    channelForward.forward(urlString);
                    finish();
                    return;
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
                finish();
            }
            if (params.containsKey("appurl") && !TextUtils.isEmpty(params.get("appurl"))) {
                String mobLinkAppUrl = params.get("appurl");
                // ZstjApp.findActivity tells whether the main tab screen exists. If it does, the
                // link travels as an intent extra; otherwise it is left in the static field and
                // the loading screen is started.
                MainTabActivity tab = ZstjApp.findActivity(MainTabActivity.class);
                Intent intent = new Intent();
                if (tab != null) {
                    intent.setClass(this, MainTabActivity.class);
                    intent.putExtra("appurl", mobLinkAppUrl);
                } else {
                    MainTabActivity.mobLinkAppUrl = mobLinkAppUrl;
                    intent.setClass(this, LoadingAdvertisementActivity.class);
                }

                startActivity(intent);
                finish();
                return;
            }
        }

        if (intentData != null && TextUtils.equals(intentData.getScheme(), "hyhy")) {
            handleHYHYIntent(intentData);
        } else if (mUrl != null && !mUrl.equals("")) {
            Uri uri = Uri.parse(mUrl);
            // The saved URL is cleared before it is handled, so it is used once even if handling
            // fails.
            XmlUtil.saveString(URIHandlerActivity.this, "MessageService",
                    "MessageUrl", null);
            handleHYHYIntent(uri);
        }

        // Closes the activity on every path that did not return earlier, including an intent
        // without data and no saved URL.
        finish();
    }

    private void handleHYHYIntent(Uri uri) {
        // Each branch needs scheme "hyhy" plus an exact host and path; a URI matching none of them
        // is ignored.
        if (uri != null && TextUtils.equals(uri.getScheme(), "hyhy") && TextUtils.equals(uri.getHost(), "www.forward.example")
                && TextUtils.equals(uri.getPath(), "/forward")) {
            try {
                MainTabActivity tab = ZstjApp.findActivity(MainTabActivity.class);
                Intent intent = new Intent();
                // With the main tab running, ChannelForward resolves the link in the background;
                // otherwise the URI is stored statically and the loading screen opens.
                if (tab != null) {
                    channelForward.redirectByForwardItemInBackground(ChannelForward.returnUriForwardAdapterParams(uri.toString()), new ChannelForward.RedirectCallBack() {

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    MainTabActivity.mobLinkAppUrl = uri.toString();
                    intent.setClass(this, LoadingAdvertisementActivity.class);
                    startActivity(intent);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (uri != null && TextUtils.equals(uri.getScheme(), "hyhy") && TextUtils.equals(uri.getHost(), "www.city-portal.example")
                && TextUtils.equals(uri.getPath(), "/dial")) {
            String tel = uri.getQueryParameter("tel");
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call; a failure to start it is caught, and the event is then logged with the number.
            Intent dial = new Intent(Intent.ACTION_DIAL);
            dial.setData(Uri.parse("tel:" + tel));
            try {
                startActivity(dial);
            } catch (Exception e) {
                e.printStackTrace();
            }
            UMHelper.onEvent(this, "dialWithNumber", tel);
        } else if (uri != null && TextUtils.equals(uri.getScheme(), "hyhy") && TextUtils.equals(uri.getHost(), "www.city-portal.example")
                && TextUtils.equals(uri.getPath(), "/user")) {
            String uid = uri.getQueryParameter("uid");
            HttpQuery.getUserHead(uid);
            // The profile lookup runs off the main thread. A uid that is not an integer, or an
            // empty refreshUserInfo reply, ends the lookup without opening anything.
            if (uid != null) {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        int uidValue;
                        try {
                            uidValue = Integer.valueOf(uid);
                        } catch (NumberFormatException e) {
                            return null;
                        }
                        String uDto = BBSService.getInstance().refreshUserInfo(uidValue);
                        if (TextUtils.isEmpty(uDto)) {
                            return null;
                        }
                        // The parsed user's uid and name are passed as string extras to
                        // UserInfoCenterActivity.
                        Intent intent = new Intent(URIHandlerActivity.this,
                                UserInfoCenterActivity.class);
                        UserInfoDto dto = BBSService.getInstance().getUserInfoDto(uDto);
                        intent.putExtra("uid", dto.getUid() + "");
                        intent.putExtra("uname", dto.getUserName() + "");

                        startActivity(intent);
                        return null;
                    }

                }.execute();
            }

        }
    }

}
