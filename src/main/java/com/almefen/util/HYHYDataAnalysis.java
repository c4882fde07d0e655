/*
 * Builds analytics events and posts them to TONGJI_PATH without blocking the caller. Each
 * dataAanlysis, dataAanlysisStr and dataAnalysis overload starts a new thread, cleans its inputs
 * with testNull and builds the request text with makeAnalysisValue. That text then goes to
 * httpUrlConnection. makeAnalysisValue merges the caller's fields with user data from UserManager,
 * device data from ZstjApp, location fields cached at class load and a push token chosen by phone
 * brand. It encodes the resulting JSON with ContentDecoder.encoder and wraps it in a one-element
 * array. Send failures are only printed, so callers never learn whether an event arrived.
 */
package com.almefen.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.almerex.util.ContentDecoder;
import com.almefen.service.UserManager;
import com.almefen.view.base.ZstjApp;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Used through getInstance; an instance has no fields of its own, so its methods depend only on
 * their arguments, the static fields and the app singletons they query.
 */
public class HYHYDataAnalysis {

    /**
     * These keys reach the server only as field values in the payload; makeAnalysisValue does no
     * checking on them, so whatever string a caller passes is sent unchanged.
     */
    public final static String BBS_INDEX_LIST = "bbs_index_list";//论坛首页列表
    public final static String LOCATION_BBS_INDEX_LIST_CLICK = "bbs_index_list_click";//论坛首页点击量
    public final static String LOCATION_BBS_INDEX_LIST_VIEW = "bbs_index_list_view";//论坛首页浏览量
    public final static String LOCATION_BBS_INDEX_LIST_TAG = "bbs_index_list_tag";//论坛首页标签点击量

    public final static String BBS_PLATE_LIST = "bbs_plate_list";//论坛板块列表
    public final static String LOCATION_BBS_PLATE_LIST_CLICK = "bbs_plate_list_click";//论坛板块点击量
    public final static String LOCATION_BBS_PLATE_LIST_VIEW = "bbs_plate_list_view";//论坛板块浏览量
    public final static String LOCATION_BBS_PLATE_LIST_TAG = "bbs_plate_list_tag";//论坛板块标签点击量

    public final static String BBS_TOPIC_LIST = "bbs_topic_list";//论坛专题列表
    public final static String LOCATION_BBS_TOPIC_LIST_CLICK = "bbs_topic_list_click";//论坛专题点击量
    public final static String LOCATION_BBS_TOPIC_LIST_VIEW = "bbs_topic_list_view";//论坛专题浏览量
    public final static String LOCATION_BBS_TOPIC_LIST_TAG = "bbs_topic_list_tag";//论坛专题标签点击量

    public final static String USER_CENTER_LIST = "user_center_list";//个人中心列表
    public final static String LOCATION_USER_CENTER_LIST_CLICK = "user_center_list_click";//个人中心点击量
    public final static String LOCATION_USER_CENTER_LIST_VIEW = "user_center_list_view";//个人中心浏览量
    public final static String LOCATION_USER_CENTER_LIST_TAG = "user_center_list_tag";//个人中心标签点击量

    public final static String HOME_FOCUS_LIST = "home_focus_list";//首页底部导航列表
    public final static String HOME_INDEX_LIST = "home_index_list";//首页文章列表
    public final static String HOME_INDEX_LIST_CITY_NEWS = "home_index_list_city_news";//首页本地新闻列表
    public final static String HOME_INDEX_LIST_ACTIVITIES = "home_index_list_activities";//首页活动列表
    public final static String CITY_NEWS_LIST = "city_news_list";//首页本地新闻列表

    public final static String LOCATION_HOME_FOCUS_LIST_CLICK = "home_focus_list_click";//首页底部导航点击量
    public final static String LOCATION_HOME_FOCUS_LIST_VIEW = "home_focus_list_view";//首页底部导航浏览量
    public final static String LOCATION_HOME_FOCUS_LIST_TAG = "home_focus_list_tag";//首页底部导航标签点击量

    public final static String LOCATION_HOME_INDEX_LIST_CLICK = "home_index_list_click";//首页文章点击量
    public final static String LOCATION_HOME_INDEX_LIST_VIEW = "home_index_list_view";//首页文章浏览量
    public final static String LOCATION_HOME_INDEX_LIST_TAG = "home_index_list_tag";//首页文章标签点击量

    public final static String LOCATION_CITY_NEWS_LIST_CLICK = "city_news_list_click";//首页本地新闻点击量
    public final static String LOCATION_CITY_NEWS_LIST_VIEW = "city_news_list_view";//首页本地新闻浏览量

    public final static String LOCATION_HOME_INDEX_LIST_CITY_NEWS_CLICK = "home_index_list_city_news_click";//首页本地新闻点击量
    public final static String LOCATION_HOME_INDEX_LIST_CITY_NEWS_VIEW = "home_index_list_city_news_view";//首页本地新闻浏览量

    public final static String LOCATION_HOME_INDEX_LIST_ACTIVITIES_CLICK = "home_index_list_activities_click";//首页活动点击量
    public final static String LOCATION_HOME_INDEX_LIST_ACTIVITIES_VIEW = "home_index_list_activities_view";//首页活动浏览量

    /**
     * Endpoint shared by both send methods; the request goes to this exact URL with no path or
     * query added.
     */
    public final static String TONGJI_PATH = "https://analytics.example/v2.0/";

    /**
     * These four values are read once, when the class is first initialised, so
     * ZstjApp.getInstance() must already be usable then. Later changes to these config items are
     * not seen by this class until the process restarts. A null here is sent as "" by
     * makeAnalysisValue.
     */
    private static String lat = UserManager.sharedUserManager(ZstjApp.getInstance()).getConfigItem("lat");
    private static String lon = UserManager.sharedUserManager(ZstjApp.getInstance()).getConfigItem("lon");
    private static String district = UserManager.sharedUserManager(ZstjApp.getInstance()).getConfigItem("district");
    private static String poiname = UserManager.sharedUserManager(ZstjApp.getInstance()).getConfigItem("poiname");

    public final static String Location_MainTab_List = "mytab_list";//首页导航
    public final static String Location_MainTab_List_update = "mytab_list_update";//首页导航更新

    public final static String Location_Main_List_Tag = "main_list_tag";//首页列表标签点击量
    public final static String Location_Main_Banner = "main_banner";//首页Banner
    public final static String Location_Main_Button = "main_button";//首页按键
    public final static String Location_Recommend_List = "recommend_list";//首页推荐列表点击

    public final static String Location_BBS_List = "bbs_list";//论坛列表
    public final static String Location_BBS_List_Tag = "bbs_list_tag";//论坛列表Tag
    public final static String Location_BBS_Fatie = "bbs_fatie";//论坛列表 发帖
    public final static String Location_BBS_ShouCang = "bbs_shoucang";//论坛 收藏点击
    public final static String Location_BBS_DianZan = "bbs_dianzan";//论坛 点赞点击
    public final static String Location_BBS_Huitie = "bbs_huitie";//论坛 回帖点击
    public final static String Location_BBS_DianPing = "bbs_dianping";//论坛 点评点击

    public final static String Location_BBSTag_List = "bbstag_list";//论坛Tag列表
    public final static String Location_BBSTag_Tag = "bbstag_tag";//论坛Tag列表类别点击

    public final static String Location_BBSMain_List = "bbsmain_list";//论坛列表
    public final static String Location_BBSMain_List_Tag = "bbsmain_list_tag";//论坛列表点击
    public final static String Location_BBSMain_CenterBanner = "bbsmain_centerbanner";//论坛中心Banner
    public final static String Location_BBSMain_TopButton = "bbsmain_topbutton";//论坛头部按键点击

    public final static String Location_Personal_List = "personal_list";//用户个人中心
    public final static String Location_Personal_List_Tag = "personal_list_tag";//用户个人中心列表点击
    public final static String Location_Week_Hot = "week_hot";//周最热点击

    public final static String Location_Sign = "sign";//签到
    public final static String Location_UserInfo_HaoYouquan = "userinfo_haoyouquan";//个人中心 好友圈点击
    public final static String Location_UserCenter_Tag = "user_center_tag";//个人中心 Tag按键点击

    public final static String Location_Friend_List = "friend_list";//好友圈列表
    public final static String Location_Friend_List_Tag = "friend_list_tag";//好友圈列表点击

    public final static String Location_Activity_List = "activity_list";//活动专题列表
    public final static String Location_Main_Activity = "main_activity";//主页活动专题点击

    public final static String Location_Main_See = "main_see";//主页看点专题点击
    public final static String Location_Main_Talk = "main_talk";//主页话题点击
    public final static String Location_Main_ToTalk = "main_totalk";//主页nav话题点击
    public final static String Location_Main_ToActivity = "main_toactivity";//主页nav活动点击
    public final static String Location_Main_ToSeckill = "main_toseckill";

    public final static String Location_ZXCenter_LTList = "zxcenter_list";//资讯中心 论坛List
    public final static String Location_ZXCenter_ZXList = "zxcenter_list";//资讯中心 资讯List
    public final static String Location_ZXCenter_Banner = "zxcenter_banner";//资讯中心 Banner点击

    public final static String Location_ZXContent_Extend = "zxcontent_extend";//资讯详情 插文点击
    public final static String Location_ZXContent_Banner = "zxcontent_banner";//资讯详情 Banner点击

    public final static String Location_BBSContent_Extend = "bbscontent_extend";//帖子详情 插文点击
    public final static String Location_BBSContent_Banner = "bbscontent_banner";//帖子详情 Banner点击

    public final static String Location_Guess_Like = "guess_like";//”猜你喜欢“点击

    public final static String Location_Loading_Adv = "loading_adv";//加载页Adv点击
    public final static String Location_Search_Title = "search_title";//搜索标题点击
    public final static String Location_Search_User = "search_user";//搜索用户点击

    public final static String Location_Weizhang_banner = "weizhang_banner";//违章banner点击
    public final static String Location_VideoList_Click = "videoList_play";//视频播放量
    public final static String Location_TouTiao = "toutiao";

    public final static String Location_Share_WXFriend = "share_wxfriend";
    public final static String Location_Share_WXFriendCircle = "share_wxfriendcircle";
    public final static String Location_Share_Sina = "share_sina";
    public final static String Location_Notification_Click = "notification_click";
    public final static String Location_Notification_APPClick = "notification_appclick";

    /**
     * Created on the first getInstance call and reused afterwards; nothing else assigns it.
     */
    private static HYHYDataAnalysis service = null;

    public static HYHYDataAnalysis getInstance() {

        if (service == null) {
            service = new HYHYDataAnalysis();
        }
        return service;
    }

    /**
     * Runs on a fresh thread per call, so events can reach the server in any order. The int type
     * is turned into a name by getTypeName, for example 6 becomes "forum" and an unknown code
     * becomes "". toUid is always sent as "". location skips testNull, so a null location is
     * serialised as JSON null.
     */
    public void dataAanlysis(final String articilId, final int type, final String channelId, final String title, final String pubDate, final String location) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Every argument except location and type is passed through testNull, so null or
                // the text "null" becomes "".
                String jsonString = makeAnalysisValue(testNull(articilId),
                        getTypeName(type), testNull(channelId),
                        testNull(title), testNull(pubDate), location, "");
                httpUrlConnection(jsonString);
            }
        });
        thread.start();
    }

    /**
     * Same flow as dataAanlysis, but the type string is sent as given, not cleaned. Because toUid
     * is null and the Gson instance serialises nulls, the payload carries "toUid":null rather than
     * "".
     */
    public void dataAanlysisStr(final String articilId, final String typeStr, final String channelId, final String title, final String pubDate, final String location) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                String jsonString = makeAnalysisValue(testNull(articilId),
                        typeStr, testNull(channelId),
                        testNull(title), testNull(pubDate), location, null);
                httpUrlConnection(jsonString);
            }
        });
        thread.start();
    }

    /**
     * Same flow with a string type and an explicit receiver id; every argument except location
     * goes through testNull, so a null toUid is sent as "".
     */
    public void dataAnalysis(final String id, final String type, final String channelId, final String title, final String pubDate, final String location, final String toUid) {
        Thread thread = new Thread(() -> {
            String jsonString = makeAnalysisValue(testNull(id),
                    testNull(type), testNull(channelId),
                    testNull(title), testNull(pubDate), location, testNull(toUid));
            httpUrlConnection(jsonString);
        });
        thread.start();
    }

    /**
     * 通过HttpClient以表单方式提交统计数据
     *
     * @param content 提交的内容字符串
     */
    public void httpUrlConnection(String content) {
        try {
            // The whole JSON envelope travels as one form field named "content".
            // UrlEncodedFormEntity percent-encodes it as UTF-8, so the caller passes raw text.
            HttpPost post = new HttpPost(TONGJI_PATH);

            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("content", content));
            post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
            // A new client is built per call, and the finally block below shuts down its
            // connection manager. This releases its connections even when execute throws.
            DefaultHttpClient httpclient = new DefaultHttpClient();
            try {
                HttpResponse response = httpclient.execute(post);
                // The status code is logged at error level for every response, successful or not.
                Log.e("code", "" + response.getStatusLine().getStatusCode());

                if (response.getStatusLine().getStatusCode() == 200) {
                    // The 200 response body is read into a string and discarded; no other status
                    // is read.
                    EntityUtils.toString(response.getEntity());
                }
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过HttpURLConnection对象来提交统计数据
     *
     * @param content 提交的内容字符串
     */
    public void httpUrlConnection1(String content) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(TONGJI_PATH);
            conn = (HttpURLConnection) url
                    .openConnection();
            // Sets only the connect timeout of 5 seconds; no read timeout is set here.
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            StringBuilder sb = new StringBuilder();
            // The value is percent-encoded, so sb holds only ASCII characters. Its char count
            // therefore equals the byte count written below, which keeps Content-Length correct.
            sb.append("content=" + URLEncoder.encode(content, "UTF-8"));

            conn.setRequestProperty("Content-Length", "" + sb.length());
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            try {
                // getBytes uses the platform default charset, which leaves the all-ASCII encoded
                // body unchanged.
                os.write(sb.toString().getBytes());
            } finally {
                os.close();
            }
            // 获取http请求的状态吗，如果请求成功，读取数据
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StreamTool.streamToString(conn.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // conn stays null if the URL or openConnection fails, hence the check before
            // disconnect.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 构建统计数据
     */
    public String makeAnalysisValue(String dataId, String dataType,
                                    String channelId, String title, String pubDate,
                                    String location, String toUid) {
        // Shortcut for the full overload with no extra parameters.
        return makeAnalysisValue(dataId, dataType, channelId, title, pubDate, location, toUid, null);
    }

    /**
     * Treats both null and the literal text "null" as missing. For example, "null" returns "" and
     * "abc" returns "abc". Other spellings such as "NULL" are returned unchanged.
     */
    public String testNull(String str) {
        if (str == null || "null".equals(str)) {
            return "";
        }
        return str;
    }


    public String makeAnalysisValue(String dataId, String dataType,
                                    String channelId, String title, String pubDate,
                                    String location, String toUid, Map<String, String> paramsMap) {

        // The caller's extra entries go in first, so any fixed key written below replaces one of
        // the same name. For example, a paramsMap entry "id" is overwritten by dataId.
        Map<String, String> datas = new HashMap<String, String>();
        if (paramsMap != null) {
            datas.putAll(paramsMap);
        }

        // User identity is read on every call, so an event reflects the login state at the moment
        // the worker thread runs.
        String uId = UserManager.sharedUserManager(
                ZstjApp.getInstance().getApplicationContext()).getUid();
        String userName = UserManager.sharedUserManager(
                ZstjApp.getInstance().getApplicationContext()).getUserName();

        String salf = UserManager.sharedUserManager(
                ZstjApp.getInstance().getApplicationContext()).getSalf();

        // 按手机品牌取推送token
        String brand = Build.BRAND;
        // Fallback token of "0", the IMEI and a fixed suffix. It survives only on the first brand
        // branch, and only when no "token" is stored in the "huaweitoken" preferences. The other
        // two branches replace it with the push SDK's id, which may be null.
        String token = "0" + ZstjApp.getImei() + "APP_ID_PLACEHOLDER";
        // The brand is lower-cased before comparing, so "HUAWEI" and "Honor" both match.
        if ("huawei".equals(brand.toLowerCase()) || "honor".equals(brand.toLowerCase())) {
            token = ZstjApp.getInstance().getSharedPreferences("huaweitoken", Context.MODE_PRIVATE).getString("token", token);
        } else if ("meizu".equals(brand.toLowerCase())) {
            token = PushManager.getPushId(ZstjApp.getInstance().getApplicationContext());
        } else {
            token = MiPushClient.getRegId(ZstjApp.getInstance().getApplicationContext());
        }

        if (uId == null) {
            uId = "";
        }
        if (userName == null) {
            userName = "";
        }

        if (salf == null) {
            salf = "";
        }

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gsonBuilder.disableHtmlEscaping();
        Gson gson = gsonBuilder.create();

        datas.put("id", dataId);
        datas.put("type", dataType);
        datas.put("channelId", channelId);
        datas.put("title", title);
        datas.put("pubDate", pubDate);
        datas.put("location", location);
        datas.put("uid", uId);
        datas.put("username", userName);
        // Device values that may be null are replaced with "" so every field arrives as a string.
        datas.put("mac", ZstjApp.getMac() == null ? "":ZstjApp.getMac());
        datas.put("imei", ZstjApp.getImei() == null ? "":ZstjApp.getImei());
        // Uses the values cached at class load rather than reading the config again.
        datas.put("lat", lat == null ? "":lat);
        datas.put("lon", lon == null ? "":lon);
        datas.put("district", district == null ? "":district);
        datas.put("poiname", poiname == null ? "":poiname);

        datas.put("version", ZstjApp.appVersion == null ? "":ZstjApp.appVersion);
        datas.put("client", "android");
        datas.put("salf", salf == null ? "":salf);

        // String concatenation turns whatever getGSM returns into text; a null object reference
        // would become the four letters "null".
        datas.put("gsm", ZstjApp.getGSM() + "");
        datas.put("brand", Build.BRAND.toLowerCase() + "");
        // token can be null when a push SDK has no id yet, and it is then sent as JSON null
        // because nulls are serialised.
        datas.put("token", token);
        // toUid is sent as given; the callers above pass "" or null.
        datas.put("toUid", toUid);

        // The JSON text is turned into bytes with the platform default charset and then encoded by
        // ContentDecoder.encoder. The server receives only this encoded string, not the readable
        // JSON.
        String content = ContentDecoder.encoder.encode(gson.toJson(datas).getBytes());

        // 构建headers字符串.
        Map<String, String> headers = new HashMap<String, String>();
        // The header map always holds a single "title" key with an empty value.
        headers.put("title", "");
        // 构建gson
        Map<String, Object> gsonDatas = new HashMap<String, Object>();
        gsonDatas.put("headers", headers);
        gsonDatas.put("body", content);
        // 生成最终结果json.
        String resultJson = "[" + gson.toJson(gsonDatas) + "]";
        return resultJson;
    }

    /**
     * Same flow as the seven-argument dataAnalysis, with extra key/value pairs merged into the
     * event. Keys that match a fixed field name are overwritten by makeAnalysisValue. The map is
     * read on the worker thread, so changes the caller makes after this call returns may or may
     * not be included.
     */
    public void dataAnalysis(final String id, final String type, final String channelId,
                             final String title, final String pubDate, final String location,
                             final String toUid, final Map<String, String> paramsMap) {
        Thread thread = new Thread(() -> {
            String jsonString = makeAnalysisValue(testNull(id),
                    testNull(type), testNull(channelId),
                    testNull(title), testNull(pubDate), location, testNull(toUid), paramsMap);
            httpUrlConnection(jsonString);
        });
        thread.start();
    }

    /**
     * Maps the numeric type codes used by dataAanlysis to the names the server receives; negative
     * codes stand for action events. For example, 8 and 37 both give "url", -10 gives "sign" and
     * any unlisted code gives "".
     */
    public String getTypeName(int type) {
        if (type == 6) {
            return "forum";
        } else if (type == 7) {
            return "forum_list";
        } else if (type == 8 || type == 37) {
            return "url";
        } else if (type == 7) {
            return "recommend";
        } else if (type == 22) {
            return "almerex";
        } else if (type == 35) {
            return "tag_list";
        } else if (type == -1) {
            return "loading_adv";
        } else if (type == -2) {
            return "search_title";
        } else if (type == -3) {
            return "search_user";
        } else if (type == 38) {
            return "bbs_fatie";
        } else if (type == -4) {
            return "bbs_shoucang";
        } else if (type == -5) {
            return "bbs_dianzan";
        } else if (type == -6) {
            return "share_wxfriend";
        } else if (type == -7) {
            return "share_wxfriendcircle";
        } else if (type == -8) {
            return "share_sina";
        } else if (type == -9) {
            return "toutiao";
        } else if (type == -10) {
            return "sign";
        } else if (type == -11) {
            return "notification_click";
        } else if (type == -12) {
            return "notification_appclick";
        } else {
            return "";
        }
    }

}
