/*
 * Turns forward requests into screen launches. returnUriForwardAdapterParams parses a forward URI
 * into a UriForwardItem. That URI uses the scheme, host and path of BASE_URL, and the item's
 * params map holds each query name with its value. forward and redirectByForwardItemInBackground
 * post to the Handler, which starts an AsyncTask whose worker runs redirectByForwardItem. That
 * method reads the numeric type and folds alias codes onto the message and task codes. One switch
 * then either starts a screen directly and returns, or builds an Intent that is launched later on
 * the Handler's thread. RedirectCallBack hooks and the login dialog are posted to the same
 * Handler, which the constructor creates, so an instance must be built on a thread with a Looper.
 */
package com.almefen.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.almerex.view.InfoMainActivityAlmeRex;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.social.weixin.HYHYWeixin;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.UrlUtils;
import com.almefen.mod.user.ui.person.CollectionActivity;
import com.almefen.view.LoadingAdvertisementActivity;
import com.almefen.view.MainTabActivity;
import com.almefen.view.MapActionSheetActivity;
import com.almefen.view.NewBrowserViewActivity;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.forum.ChatActivity;
import com.almefen.view.rebuild.base.AnimCommon;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.net.OkHttpUtil;
import com.almefen.view.rebuild.ui.actions.MessageListAction;
import com.almefen.view.rebuild.ui.aty.ContainerActivity;
import com.almefen.view.rebuild.ui.aty.EventAty;
import com.almefen.view.rebuild.ui.aty.EventInfoAty;
import com.almefen.view.rebuild.ui.aty.FlashSaleActivity;
import com.almefen.view.rebuild.ui.aty.MissionAty;
import com.almefen.view.rebuild.ui.aty.NewsInfoTJAty;
import com.almefen.view.rebuild.ui.aty.NewsTJAty;
import com.almefen.view.rebuild.ui.aty.OrderInfoActivity;
import com.almefen.view.rebuild.ui.aty.SetAty;
import com.almefen.view.rebuild.ui.fragments.AssignmentFgt;
import com.almefen.view.rebuild.ui.fragments.HMPageListFragment;
import com.almefen.view.rebuild.ui.fragments.MessageListFragment;
import com.almefen.view.rebuild.ui.presenters.BBSPlateListActivity;
import com.almefen.view.rebuild.ui.presenters.BBSTagListActivity;
import com.almefen.view.rebuild.ui.presenters.BasicLoginActivity;
import com.almefen.view.rebuild.ui.presenters.FeedbackActivity;
import com.almefen.view.rebuild.ui.presenters.NewMessageActivity;
import com.almefen.view.rebuild.ui.presenters.PostDetailActivity;
import com.almefen.view.rebuild.ui.presenters.SendPost510Activity;
import com.almefen.view.rebuild.ui.presenters.UserInfoCenterActivity;
import com.almefen.view.rebuild.ui.presenters.WeexImplActivity;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.PermissionUtil;
import com.almefen.view.rebuild.utils.SerializableMapString;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.ToastUtils;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.rebuild.utils.bus.EventMsg;
import com.almefen.view.rebuild.utils.bus.RxBus;
import com.almefen.view.txrecord.HMVideoPreviewActivity;
import com.almefen.view.usercenter.AttentionAndFansListActivity;
import com.almefen.view.usercenter.BindMoBilePhoneActivity;
import com.almefen.view.usercenter.NewUserInfoDetailActivity;
import com.almefen.view.usercenter.SystemDetailsActivity;

import com.orhanobut.logger.Logger;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 转发的管理器
 * (出现问题，可以查看json字段，查看type代表的类型)
 */
public class ChannelForward {
    /**
     * Ends in "type=" so a numeric code can be appended directly, followed by "&key=value" pairs;
     * getAppUrl is its only reader.
     */
    private final String APP_URL = "hyhy://www.forward.example/forward?type=";
    /**
     * returnUriForwardAdapterParams compares scheme, host and path against literal strings equal
     * to the parts of this constant, so a change here must be mirrored there.
     */
    public static final String BASE_URL = "hyhy://www.forward.example/forward";

    /**
     * Appends the logged-in user's name as a "username" query parameter through
     * OkHttpUtil.appendQueryParams; a null url comes back unchanged. Relies on userManager, which
     * the constructor sets.
     */
    public String addUrlParams(String url) {
        if (url != null) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("username", userManager.getUserName());
            url = OkHttpUtil.appendQueryParams(url, paramsMap);
        }
        return url;
    }

    /**
     * Bound to the Looper of the thread that ran the constructor. Callbacks, the login dialog and
     * the final startActivity are posted here, so they run on that thread even though
     * redirectByForwardItem runs on an AsyncTask worker.
     */
    private Handler handler;

    /**
     * Can be any Context. Several branches check instanceof Activity before casting, and the final
     * launch adds FLAG_ACTIVITY_NEW_TASK when this is not an Activity.
     */
    Context mActivity;
    UserManager userManager;
    DBService mDBService;

    /**
     * The application context must be a ZstjApp or the cast throws ClassCastException. new
     * Handler() uses the calling thread's Looper and throws if that thread has none.
     */
    public ChannelForward(Context context) {
        this.mActivity = context;
        mDBService = ((ZstjApp) context.getApplicationContext())
                .getDBService();
        handler = new Handler();
        userManager = UserManager.sharedUserManager(mActivity);
    }

    /**
     * 带参数专用
     *
     * @param clazz
     * @param data
     * @return
     */
    @SuppressWarnings("unchecked")
    private String getAppUrl(Class clazz, HashMap<String, String> data) {
        // Unboxes the table lookup: a class missing from getAtyCodeTable yields a null Integer,
        // and assigning it to int throws NullPointerException before the code check runs.
        int code = getAtyCodeTable().get(clazz);
        if (code > 0) {
            if (data != null) {
                StringBuffer buffer = new StringBuffer(APP_URL);
                buffer.append(code);
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    // Pairs with an empty key or value are skipped and values are appended without
                    // encoding, e.g. code 63 with {id=5, x=""} gives the APP_URL prefix plus
                    // "63&id=5".
                    if (!TextUtils.isEmpty(entry.getKey())
                            && !TextUtils.isEmpty(entry.getValue())) {
                        buffer.append("&");
                        buffer.append(entry.getKey());
                        buffer.append("=");
                        buffer.append(entry.getValue());
                    }
                }
            }
        }
        return "";
    }

    /**
     * 带参数专用
     *
     * @param intent
     * @param key
     * @return
     */
    public static String getKey(Intent intent, String key) {
        // Returns null when the map exists but lacks the key; "" only when the Intent carries no
        // "bundle" extra.
        HashMap<String, String> map = getMap(intent);
        return map != null ? map.get(key) : "";
    }

    @SuppressWarnings("unchecked")
    public static HashMap<String, String> getMap(Intent intent) {
        // Reads the layout that nextIntent and nextAty write: a Bundle extra "bundle" holding a
        // SerializableMapString under "map". If the bundle exists but has no "map" entry, the cast
        // gives null and mapString.getMap() throws NullPointerException.
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                SerializableMapString mapString = (SerializableMapString) bundle
                        .getSerializable("map");
                HashMap<String, String> map = mapString.getMap();
                return map;
            }
        }
        return null;
    }

    /**
     * 拼接URL跳转对应code表
     */
    @SuppressWarnings("unchecked")
    private static Map<Class, Integer> getAtyCodeTable() {
        // Inverts getServiceCodeTable on every call, so the current table yields EventAty.class→63
        // and EventInfoAty.class→64. If two codes ever pointed at one class, whichever the HashMap
        // iterates last would win.
        Map<Class, Integer> atyCodeTable = new HashMap<>();
        Map<Integer, Class> table = getServiceCodeTable();
        for (Map.Entry<Integer, Class> entry : table.entrySet()) {
            atyCodeTable.put(entry.getValue(), entry.getKey());
        }
        return atyCodeTable;
    }

    /**
     * 绑定id
     */
    public static final int MESSAGE_WEB_URL = 8;// 网页。
    public static final int MESSAGE_ALMEREX = 22;// 四方。
    public static final int MESSAGE_BBS_FGT = 17;// BBSFgt。
    public static final int MESSAGE_BBSPOSTSLIST = 7;// 讨论社区板块。
    public static final int MESSAGE_BBS = 6;// 帖子详情。
    public static final int MESSAGE_MAPCHECK = 41;// 地图查看。
    public static final int MESSAGE_XIAOXI = 25;// 消息界面。
    /**
     * Codes 44 to 50 open the individual message lists; each branch below needs a logged-in uid
     * and otherwise shows the login dialog.
     */
    public static final int MESSAGE_ATTENDME_ACTIVITY = 46;// 消息界面。
    public static final int MESSAGE_SYSYEM_ACTIVITY = 47;// 消息界面。
    public static final int MESSAGE_CHATME_ACTIVITY = 48;// 消息界面。
    public static final int MESSAGE_GUANZHU_ACTIVITY = 49;// 消息界面。
    public static final int MESSAGE_FENSI_ACTIVITY = 50;// 消息界面。
    public static final int MESSAGE_REPLYME_ACTIVITY = 44;// 消息界面。
    public static final int MESSAGE_ZANMELIST_ACTIVITY = 45;// 消息界面。
    public static final int MESSAGE_SHOUCANG = 27;// 我的收藏。
    public static final int MESSAGE_GERENZHUYE = 28;// 个人主页。
    public static final int MESSAGE_TARENZHUYE = 29;// 他人主页。
    public static final int MESSAGE_BIANJIXINXI = 32;// 编辑信息。
    public static final int MESSAGE_BANDDINGSHOUJI = 33;// 绑定手机。
    public static final int MESSAGE_SHEZHI = 30;// 设置。
    public static final int MESSAGE_BIAOQIAN = 35;// 标签界面。
    public static final int MESSAGE_SIXIN = 36;// 私信界面。
    public static final int MESSAGE_WANGYE_SHARE = 37;// 网页二次分享。
    public static final int MESSAGE_BBS_FATIE = 38;// 社区发帖。

    public static final int NewsTJAty = 62;// 首页资讯列表。
    public static final int EventAty = 63;// 圈子列表。
    public static final int MSG_TASK_ACTIVITY = 65;// 任务界面。

    public static final int LoadingAdvertisementActivity = 67;// 广告界面。

    public static final int EventInfoAty = 64;// 圈子详情。
    /**
     * Shares one switch branch with ACTIVITY_MISSIONS_BBS_LIST; the type only decides which
     * fragment ContainerActivity hosts.
     */
    public static final int ACTIVITY_ASSIGNMENT_COMMENT = 75;// 任务跳转

    public static final int MSG_WX_APPLET = 66;// 小程序

    /**
     * 限时抢购
     */
    public static final int ACTIVITY_RUSH_SALE = 71;// 限时抢购

    /**
     * 订单详情
     */
    public static final int ACTIVITY_ORDER_INFO = 72;// 订单详情

    public static final int ACTIVITY_CIRCLE_INFO_LIST = 73;// 跳转圈子详情列表
    public static final int ACTIVITY_HOME_CITY_NEWS_LIST = 74;// 首页同城资讯

    public static final int ACTIVITY_NEWS_INFO = 61;// NewsInfoTJAty

    /**
     * The WEEX branch copies every forward parameter into the Intent as a string extra under its
     * own key.
     */
    public static final int ACTIVITY_WEEX = 52;

    public static final int ACTIVITY_IMAGE_PREVIEW = 54;// 图片预览

    public static final int ACTIVITY_FEEDBACK = 53;// 意见反馈

    public static final int ACTIVITY_MISSIONS_BBS_LIST = 69;

    public static final int ACTIVITY_SYS_NOTIFICATION = 70;// 系统通知设置

    public static final int ACTIVITY_VIDEO_PREVIEW = 60;// 播放视频

    /**
     * 初始化对应class表用于转发的跳转(保证intent.class改变不会影响其他)
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    private static Map<Integer, Class> getServiceCodeTable() {
        // Rebuilt on each call and holds only two entries, 63 for EventAty and 64 for
        // EventInfoAty. redirectByForwardItem's default branch consults it for codes that have no
        // case of their own.
        Map<Integer, Class> map = new HashMap<>();
        map.put(EventAty, EventAty.class);
        map.put(EventInfoAty, EventInfoAty.class);
        return map;
    }

    /**
     * 根据路径,获取要跳入新界面的指定类型
     *
     * @param aty
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    private void nextAty(String aty) {
        // Two inputs throw NullPointerException at adapter.getForwardType(): a string that is not
        // a forward URI, because the adapter is then null, and a URI lacking "type". A non-numeric
        // type is rethrown as a RuntimeException. When the code is in the table, the params are
        // packed under "map" and Utils.nextAty starts the mapped class.
        if (!TextUtils.isEmpty(aty)) {
            UriForwardItem adapter = returnUriForwardAdapterParams(aty);
            int code;
            try {
                code = Integer.valueOf(adapter.getForwardType());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                throw new RuntimeException("请求的type不是数字");
            }
            boolean isNextAty = getServiceCodeTable() != null
                    && getServiceCodeTable().size() > 0
                    && code != -1
                    && getServiceCodeTable().get(code) != null ? true : false;
            if (isNextAty) {
                Bundle bundle = new Bundle();
                // 传递一个类
                SerializableMapString mapString = new SerializableMapString();
                mapString.setMap(adapter.getForwardParams());
                bundle.putSerializable("map", mapString);
                Utils.nextAty(mActivity, getServiceCodeTable().get(code),
                        bundle);
            }
        }
    }

    /**
     * 转发回调函数（开始，完成，错误，是否拦截Intent）
     */
    public static abstract class RedirectCallBack {
        /**
         * A normal redirect calls onStart first. It then calls either onError followed by
         * onComplete, or onInterceptIntent (only when an Intent was built) followed by onComplete,
         * all on the Handler's thread. Switch branches that return early after starting a screen
         * themselves deliver only onStart.
         */
        public void onStart() {
        }

        /**
         * Called when type parsing or building the Intent throws, including a NullPointerException
         * from a branch that reads absent parameters. It is also called when
         * redirectByForwardItemInBackground receives a null item.
         */
        public abstract void onError();

        public void onComplete() {
        }

        /**
         * 拦截准备传递到Activity的Intent
         *
         * @param intent 将要传递的Intent
         * @return 是否拦截 true:拦截 false:不拦截
         */
        public boolean onInterceptIntent(Intent intent) {
            // Returning true makes the redirect skip startActivity for this Intent, leaving the
            // launch to the callback; onComplete still follows.
            return false;
        }
    }

    /**
     * 转发接口
     */
    public static interface ForwardItem {
        /**
         * A UriForwardItem parses this from "ishiddenBottom" and throws NumberFormatException for
         * a non-numeric value.
         */
        public int getForwarIshiddenBottom();

        public String getForwardType();// 转发类型

        public String getForwardId();// 转发ID

        public String getForwardTitle();// 转发标题

        public String getForwardChannelName();// 频道名称

        public String getForwardTypeId();// 频道id

        public String getForwardUrl();// 用于url的转发

        public HashMap<String, String> getForwardParams();

        /**
         * 简单工厂
         */
        public static class ForwardItemFactory {
            /**
             * 返回一个转发Item
             */
            public static ForwardItem newCreate(String type, String id,
                                                String channelName) {
                // The argument named id becomes the forward type that picks the screen, while type
                // becomes the channel id; getForwardParams of the resulting item is null.
                SimpleForwardItem item = new SimpleForwardItem();
                item.setForwardTypeId(type);
                item.setForwardType(id);
                item.setForwardChannelName(channelName);
                return item;
            }

            /**
             * 津粉杂谈转发Item
             */
            public static ForwardItem newJinFenZaTanItem() {
                // Forward type "7" is MESSAGE_BBSPOSTSLIST, so redirecting this item opens
                // BBSPlateListActivity with fid "42" and this channel name.
                SimpleForwardItem item = new SimpleForwardItem();
                item.setForwardTypeId("42");
                item.setForwardType("7");
                item.setForwardChannelName("津粉杂谈");
                return item;
            }

            /**
             * 返回一个转发Item
             *
             * @param type        频道ID
             * @param id          用于跳转界面的类型
             * @param channelName 频道名字
             * @param url         URL地址
             */
            public static ForwardItem newCreate(String type, String id,
                                                String channelName, String url) {
                // Same field mapping as the three-argument overload plus the URL, e.g. id "8"
                // (MESSAGE_WEB_URL) opens this URL in the browser screen.
                SimpleForwardItem item = new SimpleForwardItem();
                item.setForwardTypeId(type);
                item.setForwardType(id);
                item.setForwardChannelName(channelName);
                item.setForwardUrl(url);
                return item;
            }
        }
    }

    /**
     * 需要进入的新的Aty，带参数版
     *
     * @param item
     * @param aty
     * @return
     */
    public Intent nextIntent(final ForwardItem item, Class aty) {
        // Stores the item's params as a SerializableMapString under "map" in a Bundle extra named
        // "bundle", the layout getMap and getKey read back in the target activity.
        Intent intent = new Intent(mActivity, aty);
        Bundle bundle = new Bundle();
        SerializableMapString mapString = new SerializableMapString();
        mapString.setMap(item.getForwardParams());
        bundle.putSerializable("map", mapString);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * 带回调(非常耗时，手动在线程中执行)
     *
     * @param item
     * @param cb
     */
    protected void redirectByForwardItem(ForwardItem item,
                                         final RedirectCallBack cb) {
        // 忽略null操作
        final RedirectCallBack safeCb = cb == null ? new RedirectCallBack() {
            @Override
            public void onError() {

            }
        } : cb;
        // Posted before any other message from this call, and the Handler runs posts in order, so
        // onStart always reaches the callback first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                safeCb.onStart();
            }
        });

        // Stays null in branches that launch directly, need login or lack data; a null intent
        // means the final post only calls onComplete.
        Intent intent = null;
        boolean exception = false;

        try {
            int type;
            try {
                // A missing type gives Integer.parseInt(null), which also throws
                // NumberFormatException; the rethrown RuntimeException lands in the outer catch
                // and becomes onError.
                type = Integer.parseInt(item.getForwardType());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                throw new RuntimeException("请求的type不是数字");
            }
            // Null for SimpleForwardItem and ForwardUriAdapter, so branches that call methods on
            // it without a null check end in onError for those items.
            HashMap<String, String> forwardParams = item.getForwardParams();
            try {
                // Has its own try so an analytics failure, including a null params map, never
                // stops navigation. When the flag trimmed equals "1", it reports articleId,
                // channelId and title with fixed arguments.
                String huaweiClick = forwardParams.get("huaweiClick");
                if (huaweiClick != null && "1".equals(huaweiClick.trim())) {
                    String channelId = forwardParams.get("channelId");
                    String configId = forwardParams.get("articleId");
                    String title = forwardParams.get("title");
                    String sourceXUD = "";
                    HYHYDataAnalysis.getInstance().dataAanlysis(configId, -11, channelId,
                            title, sourceXUD, "notification_click");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Alias codes: 1000, 1001 and 1002 all become MESSAGE_XIAOXI (25) and 1101 becomes
            // MSG_TASK_ACTIVITY (65), e.g. type=1001 opens the message tab.
            if (type == 1000) {
                type = MESSAGE_XIAOXI;// 启动消息界面
            }
            if (type == 1001) {
                type = MESSAGE_XIAOXI;// 启动消息界面
            }
            if (type == 1002) {
                type = MESSAGE_XIAOXI;// 启动消息界面
            }
            if (type == 1101) {
                // 活动任务提醒
                type = MSG_TASK_ACTIVITY;//启动任务界面
            }
            // Cases either set intent and break, leaving the launch to the Handler post below, or
            // start something directly and return. A direct start runs on the AsyncTask worker and
            // skips onComplete.
            switch (type) {
                case MSG_TASK_ACTIVITY:
                    intent = new Intent(mActivity, MissionAty.class);
                    break;
                case MESSAGE_BBS_FATIE:
                    // Only an Activity can receive the result, with request code NEW_POST_CODE;
                    // from a plain Context nothing is started.
                    if (mActivity instanceof Activity) {
                        SendPost510Activity.startForResult((Activity) mActivity, 0,
                                NEW_POST_CODE);
                    }
                    return;
                case ACTIVITY_SYS_NOTIFICATION:
                    // Opens the system settings page for this app through PermissionUtil instead
                    // of any in-app screen.
                    PermissionUtil.get().startAppSettings(mActivity);
                    return;
                case ACTIVITY_RUSH_SALE://限时抢购

                    if (mActivity instanceof Activity) {
                        // Without login, the login screen starts for result with LOGIN_CODE and
                        // the sale screen is not opened; from a non-Activity context nothing
                        // happens at all.
                        if (!userManager.isLogin()) {
                            BasicLoginActivity.startForResult((Activity) mActivity, 0,
                                    LOGIN_CODE);
                            return;
                        }
                        // Uses channelName when present and non-empty, otherwise a fixed default
                        // title.
                        String title = forwardParams.containsKey("channelName") && !TextUtils
                                .isEmpty(forwardParams
                                        .get("channelName")) ? (String) forwardParams.get
                                ("channelName") : "限时抢购";
                        FlashSaleActivity.start(mActivity, title);
                    }
                    return;
                case ACTIVITY_ORDER_INFO:
                    // When "order_sn" is present but empty, the user sees a toast; when the key is
                    // absent, nothing happens.
                    if (!(mActivity instanceof Activity)) {
                        return;
                    }
                    if (forwardParams.containsKey("order_sn")) {
                        String order_sn = (String) forwardParams.get("order_sn");
                        if (!TextUtils.isEmpty(order_sn)) {
                            OrderInfoActivity.start((Activity) mActivity, -1, order_sn);
                        } else {
                            ToastUtils.showLong("未找到该订单");
                        }
                    }
                    return;
                case MESSAGE_BBSPOSTSLIST:// 进入社区帖子列表。
                    // fid is the channel id (the "channelId" query value for URI items) and
                    // selects the board to list.
                    intent = new Intent(mActivity, BBSPlateListActivity.class);
                    intent.putExtra("fid", item.getForwardTypeId());
                    intent.putExtra("channelName", item.getForwardChannelName());
                    break;

                case MESSAGE_BBS_FGT:
                    intent = new Intent(mActivity, MainTabActivity.class);
                    intent.putExtra("selectTab", "TAB_BBS");
                    intent.putExtra("assign", true);
                    intent.putExtra("position", 0);
                    // The bus event is posted here before the launch, so subscribers react even if
                    // onInterceptIntent later cancels the Intent.
                    RxBus.getInstance().post(new EventMsg("任务界面刷新社区页面"));//任务界面刷新社区界面
                    break;

                case MESSAGE_ALMEREX:// 四方
                    intent = new Intent(mActivity, InfoMainActivityAlmeRex.class);
                    break;
                case MESSAGE_XIAOXI:// 消息
                    intent = null;
                    // The analytics event fires whether or not the user is logged in; without a
                    // uid the dialog is shown and no Intent is built.
                    UMHelper.onEvent(mActivity, "clickUserCenter", "消息");
                    if (UserManager.sharedUserManager(mActivity).getUid() != null) {
                        intent = new Intent(mActivity, MainTabActivity.class);
                        intent.putExtra("selectTab", "TAB_MSG");
                    } else {
                        toastToLogin();
                    }
                    break;
                case MESSAGE_ATTENDME_ACTIVITY:// 关注我的消息列表
                    // Opens the list first and then marks messages read with the fixed code 309661
                    // used by both calls. A non-numeric uid makes Integer.valueOf throw after the
                    // list is already open, which reports onError.
                    String uid = UserManager.sharedUserManager(mActivity).getUid();
                    if (uid != null) {
                        toMsgList(309661);
                        CometMessageDBUtil.getInstance(mActivity).readMessage(Integer.valueOf(uid),
                                309661);
                    } else {
                        toastToLogin();
                    }
                    return;
                case MESSAGE_CHATME_ACTIVITY:// 私信消息列表
                    // With a targetid and stored conversations, the loop looks for a conversation
                    // whose getTargetId() in string form equals it, e.g. "17" matches 17. A match
                    // starts ChatActivity directly and clears intent. No match leaves
                    // NewMessageActivity as the target.
                    String targetId = (String) forwardParams.get("targetid");
                    String uid5 = UserManager.sharedUserManager(mActivity).getUid();
                    if (uid5 != null) {
                        List<ConversationDto> conversationDto = CometMessageDBUtil.getInstance(mActivity).getConversationsFromDB(uid5);
                        if (targetId != null && !"".equals(targetId) && conversationDto != null && conversationDto.size() > 0) {
                            intent = new Intent(mActivity, NewMessageActivity.class);
                            for (int i = 0; i < conversationDto.size(); i++) {
                                if (targetId.equals("" + conversationDto.get(i).getTargetId())) {
                                    ConversationDto messageConversationDto = conversationDto.get(i);
                                    ChatActivity.startActivity(mActivity, messageConversationDto);
                                    intent = null;
                                    // Clears the unread count on the matched in-memory
                                    // conversation object once its chat is opened.
                                    if (messageConversationDto.getUnread() > 0) {
                                        messageConversationDto.setUnread(0);
                                    }
                                    break;
                                }
                            }
                        } else {
                            intent = new Intent(mActivity, NewMessageActivity.class);
                        }
                    } else {
                        toastToLogin();
                    }
                    break;
                case MESSAGE_SYSYEM_ACTIVITY:// 系统消息列表
                    // Marks messages read under the fixed code 100333 before the system-message
                    // screen launches; uid must be numeric.
                    String uid1 = UserManager.sharedUserManager(mActivity).getUid();
                    if (uid1 != null) {
                        intent = new Intent(mActivity, SystemDetailsActivity.class);
                        CometMessageDBUtil.getInstance(mActivity).readMessage(Integer.valueOf(uid1),
                                100333);
                    } else {
                        toastToLogin();
                        intent = null;
                    }
                    break;
                case MESSAGE_GUANZHU_ACTIVITY: // 关注列表
                    // Follow list and fan list open the same activity with the parsed numeric uid;
                    // the "type" extra selects the list, 1 here and 2 in the fans branch.
                    String uid2 = UserManager.sharedUserManager(mActivity).getUid();
                    if (uid2 != null) {
                        intent = new Intent(mActivity, AttentionAndFansListActivity.class);
                        intent.putExtra("uid", Integer.parseInt(uid2));
                        intent.putExtra("type", 1);
                    } else {
                        toastToLogin();
                        intent = null;
                    }
                    break;
                case MESSAGE_FENSI_ACTIVITY:// 粉丝列表
                    String uid3 = UserManager.sharedUserManager(mActivity).getUid();
                    if (uid3 != null) {
                        intent = new Intent(mActivity, AttentionAndFansListActivity.class);
                        intent.putExtra("uid", Integer.parseInt(uid3));
                        intent.putExtra("type", 2);
                    } else {
                        toastToLogin();
                        intent = null;
                    }
                    break;
                case MESSAGE_REPLYME_ACTIVITY:// 回复我的列表
                    // Same flow as the attention list, with the fixed code 288746 for both the
                    // list and the read marking.
                    String uid4 = UserManager.sharedUserManager(mActivity).getUid();
                    if (uid4 != null) {
                        toMsgList(288746);
                        CometMessageDBUtil.getInstance(mActivity).readMessage(Integer.valueOf(uid4),
                                288746);
                    } else {
                        toastToLogin();
                    }
                    return;
                case MESSAGE_ZANMELIST_ACTIVITY:// 赞我的消息列表
                    // Same flow again with the fixed code 288747.
                    String uid5x = UserManager.sharedUserManager(mActivity).getUid();
                    if (uid5x != null) {
                        toMsgList(288747);
                        CometMessageDBUtil.getInstance(mActivity).readMessage(Integer.valueOf(uid5x),
                                288747);
                    } else {
                        toastToLogin();
                    }
                    return;
                case MESSAGE_GERENZHUYE:// 个人主页
                    // Own profile: uid and name come from the stored user, not from the forward
                    // parameters.
                    String uid6 = UserManager.sharedUserManager(mActivity).getUid();
                    String uname = UserManager.sharedUserManager(mActivity).getUserName();
                    if (uid6 != null) {
                        intent = new Intent(mActivity, UserInfoCenterActivity.class);
                        intent.putExtra("uid", uid6);
                        intent.putExtra("uname", uname);
                    } else {
                        toastToLogin();
                    }
                    break;

                case MESSAGE_TARENZHUYE:// 他人主页
                    // Only a UriForwardItem can supply authorid and authorname; for any other item
                    // type intent stays null, so no screen opens.
                    if (item instanceof UriForwardItem) {
                        intent = new Intent(mActivity, UserInfoCenterActivity.class);
                        String tauid = ((UriForwardItem) item).getParamsValue("authorid");
                        intent.putExtra("uid", ((UriForwardItem) item).getParamsValue
                                ("authorid"));
                        intent.putExtra("uname", ((UriForwardItem) item).getParamsValue
                                ("authorname"));
                    }
                    break;
                case MESSAGE_SHOUCANG:// 我的收藏
                    intent = null;
                    // Analytics is logged after the login check regardless of its outcome.
                    if (UserManager.sharedUserManager(mActivity).getUid() != null) {
                        intent = new Intent(mActivity, CollectionActivity.class);
                    } else {
                        toastToLogin();
                    }
                    UMHelper.onEvent(mActivity, "clickUserCenter", "我的收藏");
                    break;
                case MESSAGE_BBS: {// 帖子详情
                    // tid is the forward id, which is articleId for URI items.
                    String tid = item.getForwardId();
                    String postUid = UserManager.sharedUserManager(mActivity).getUid();
                    String pid = "";
                    String page = "";
                    String publicName = "";
                    String contentData = "";
                    String isJumpPingLun = "";
                    if (forwardParams != null) {
                        pid = forwardParams.get("pid");
                        page = forwardParams.get("page");
                        publicName = forwardParams.get("channelName");
                        contentData = forwardParams.get("contentData");
                        String remoteId = forwardParams.get("remoteid");
                        isJumpPingLun = forwardParams.get("isJumpPingLun");
                        // Empty or missing remoteid and uid both become 0. A non-numeric value
                        // throws NumberFormatException and the redirect reports onError. The read
                        // marking uses the same fixed code 288746 as the reply list.
                        int rid = (remoteId != null && !"".equals(remoteId)) ? Integer.parseInt
                                (remoteId) : 0;
                        int nuid = (postUid != null && !"".equals(postUid)) ? Integer.parseInt
                                (postUid) : 0;
                        CometMessageDBUtil.getInstance(mActivity).readMessage(nuid, 288746, rid);
                        // Only pid and page are normalized to ""; publicName, contentData and
                        // isJumpPingLun may reach the Intent as null.
                        pid = pid == null ? "" : pid;
                        page = page == null ? "" : page;
                    }
                    intent = new Intent(mActivity, PostDetailActivity.class);
                    intent.putExtra("tid", tid);
                    intent.putExtra("pid", pid);
                    intent.putExtra("page", page);
                    intent.putExtra("publicName", publicName);
                    intent.putExtra("contentData", contentData);
                    intent.putExtra("sourceEnable", true);
                    intent.putExtra("isJumpPingLun", isJumpPingLun);
                    break;
                }
                case MESSAGE_WEB_URL:
                    // URLDecoder.decode turns %XX sequences into characters and '+' into a space,
                    // e.g. "a%20b+c" becomes "a b c", before username is appended.
                    Uri uri = Uri.parse(item.getForwardUrl());
                    intent = new Intent(mActivity, NewBrowserViewActivity.class);
                    intent.putExtra("URL", addUrlParams(URLDecoder.decode(uri.toString(),
                            "utf-8")));
                    intent.putExtra("publicName", item.getForwardChannelName());
                    // The item's own hidden-bottom value is written first. Whenever params exist,
                    // as for every URI item, the line below overwrites it with "1" or "0".
                    intent.putExtra("ishiddenbottom", String.valueOf(item.getForwarIshiddenBottom()));
                    if (forwardParams != null) {
                        String ishiddenBottom = forwardParams.get("ishiddenBottom");
                        String rightNavidata = forwardParams.get("rightNavidata");
                        // Anything other than exactly "1", including a missing value, becomes "0".
                        intent.putExtra("ishiddenbottom", "1".equals(ishiddenBottom) ? ishiddenBottom : "0");
                        intent.putExtra("rightNavidata", rightNavidata);
                        if (forwardParams.containsKey("isnoneedrefresh")) {
                            intent.putExtra("isnoneedrefresh", forwardParams.get("isnoneedrefresh"));
                        }
                    }
                    intent.putExtra("hiddensaoyisao", "true");
                    break;
                case MESSAGE_MAPCHECK:
                    // All four coordinates are required: Double.parseDouble(null) throws
                    // NullPointerException and a non-numeric string throws NumberFormatException,
                    // both ending in onError.
                    String lat = (String) forwardParams.get("lat");
                    String lon = (String) forwardParams.get("lon");
                    String glat = (String) forwardParams.get("glat");
                    String glon = (String) forwardParams.get("glon");
                    String title2 = (String) forwardParams.get("title");
                    String description = (String) forwardParams.get("description");
                    double rlat = Double.parseDouble(lat);
                    double rlon = Double.parseDouble(lon);
                    double rglat = Double.parseDouble(glat);
                    double rglon = Double.parseDouble(glon);
                    intent = MapActionSheetActivity.getActivityIntent(mActivity, rlat, rlon, rglat, rglon, title2,
                            description);
                    break;

                case MESSAGE_BIANJIXINXI:
                    intent = new Intent(mActivity, NewUserInfoDetailActivity.class);
                    // Passes the locally stored user info object as the "dto" extra for editing.
                    intent.putExtra("dto", UserManager.sharedUserManager(mActivity).getLocalUserInfo());
                    break;

                case MESSAGE_BANDDINGSHOUJI:
                    intent = new Intent(mActivity, BindMoBilePhoneActivity.class);
                    break;

                case MESSAGE_SHEZHI:
                    UMHelper.onEvent(mActivity, "clickUserCenter", "设置");
                    intent = new Intent(mActivity, SetAty.class);
                    break;
                case MESSAGE_BIAOQIAN:
                    intent = new Intent(mActivity, BBSTagListActivity.class);
                    String tagcls = (String) forwardParams.get("tagcls");
                    intent.putExtra("name", item.getForwardChannelName());
                    intent.putExtra("tagcls", tagcls);
                    break;
                case MESSAGE_SIXIN:
                    // Without a logged-in uid or a touid the case breaks with intent null, so the
                    // callback only gets onComplete. Both ids must be numeric for
                    // Integer.parseInt.
                    String infuid = UserManager.sharedUserManager(mActivity).getUid();
                    String infaccountavatar = UserManager.sharedUserManager(mActivity).getAvatar();
                    String touname = (String) forwardParams.get("touname");
                    String touid = (String) forwardParams.get("touid");
                    String authenticate_img = (String) forwardParams.get("authenticate_img");
                    if (infuid == null || touid == null) {
                        break;
                    }
                    ConversationDto c = new ConversationDto(-1, Integer.parseInt(infuid), Integer.parseInt(touid), touname, "", null, 0, 0);
                    c.setAuthenticate_img(authenticate_img);
                    intent = new Intent(mActivity, ChatActivity.class);
                    intent.putExtra("conversation", c);
                    // FLAG_ACTIVITY_CLEAR_TOP replaces the whole flag set; if a ChatActivity is
                    // already in the task, the activities above it are removed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;

                case MESSAGE_WANGYE_SHARE:
                    // Unlike MESSAGE_WEB_URL, the URL is not URL-decoded here before username is
                    // appended.
                    intent = new Intent(mActivity, NewBrowserViewActivity.class);
                    intent.putExtra("URL", addUrlParams(item.getForwardUrl()));
                    intent.putExtra("publicName", item.getForwardChannelName());
                    if (String.valueOf(item.getForwarIshiddenBottom()) != null) {
                        intent.putExtra("ishiddenbottom",
                                String.valueOf(item.getForwarIshiddenBottom()));
                    }
                    if (forwardParams != null) {
                        // The hidden-bottom and show-share flags are normalized to "1" or "0"; the
                        // share URL, title, content and image URL pass through unchanged and may
                        // be null.
                        String ishiddenBottom = forwardParams.get("ishiddenBottom");
                        String isshowshare = forwardParams.get("isshowshare");
                        String shareurl = forwardParams.get("shareurl");
                        String sharetitle = forwardParams.get("sharetitle");
                        String sharecontent = forwardParams
                                .get("sharecontent");
                        String shareimageurl = forwardParams
                                .get("shareimageurl");
                        String spb = "";
                        String siss = "";
                        if (ishiddenBottom != null
                                && ishiddenBottom.equals("1")) {
                            spb = ishiddenBottom;
                        } else {
                            spb = "0";
                        }
                        if (isshowshare != null && isshowshare.equals("1")) {
                            siss = isshowshare;
                        } else {
                            siss = "0";
                        }
                        intent.putExtra("ishiddenbottom", spb);
                        intent.putExtra("isshowshare", siss);
                        intent.putExtra("shareurl", shareurl);
                        intent.putExtra("sharetitle", sharetitle);
                        intent.putExtra("sharecontent", sharecontent);
                        intent.putExtra("shareimageurl", shareimageurl);
                    }
                    intent.putExtra("hiddensaoyisao", "true");
                    break;
                case NewsTJAty:
                    // Builds a NewsTJAty Intent whose only extra is the channel name.
                    intent = goNewsList(item);
                    break;
                case ACTIVITY_NEWS_INFO:
                    // Builds the news detail Intent and marks the linked message read along the
                    // way.
                    intent = goNewsInfo(item, safeCb);
                    break;
                case ACTIVITY_IMAGE_PREVIEW:
                    // images is a JSON array string parsed into a list and index picks the first
                    // image. The preview starts directly, so intent stays null and the callback
                    // only gets onComplete.
                    List<String> images = null;
                    int index = 0;
                    if (forwardParams.containsKey("images") && !TextUtils.isEmpty(forwardParams
                            .get("images"))) {
                        String content = forwardParams.get("images");
                        images = StringUtil.JsonParseArray(content, String.class);
                    }
                    if (forwardParams.containsKey("index") && !TextUtils.isEmpty(forwardParams
                            .get("index"))) {
                        String content = forwardParams.get("index");
                        index = StringUtil.str2Num(content).intValue();
                    }
                    if (images != null) {
                        HMImageLoader.toPreviewImageUrls(mActivity, images, index);
                    }
                    break;
                case EventAty:
                    // The target reads the serialized params back with getMap or getKey.
                    intent = nextIntent(item, EventAty.class);
                    break;
                case ACTIVITY_MISSIONS_BBS_LIST:
                case ACTIVITY_ASSIGNMENT_COMMENT: {
                    // Missing or empty values become null. Type 75 hosts AssignmentFgt and 69
                    // hosts HMPageListFragment, with the URL passed as "request_url".
                    String url = forwardParams.containsKey("url") && !TextUtils.isEmpty
                            (forwardParams.get("url")) ? (String) forwardParams.get
                            ("url") : null;
                    String title = forwardParams.containsKey("channelName") && !TextUtils
                            .isEmpty(forwardParams.get("channelName")) ? (String) forwardParams
                            .get("channelName") : null;
                    String leftTxt = forwardParams.containsKey("leftText") && !TextUtils
                            .isEmpty(forwardParams.get("leftText")) ? (String) forwardParams
                            .get("leftText") : null;
                    String rightTxt = forwardParams.containsKey("rightText") && !TextUtils
                            .isEmpty(forwardParams.get("rightText")) ? (String) forwardParams
                            .get("rightText") : null;
                    Bundle bundle = ContainerActivity.createBundle(null, title, rightTxt);
                    bundle.putString("key_left_txt", leftTxt);
                    bundle.putString("request_url", url);
                    ContainerActivity.start(mActivity, type == ACTIVITY_ASSIGNMENT_COMMENT ?
                            AssignmentFgt.class : HMPageListFragment.class, bundle);
                    return;
                }
                case EventInfoAty:
                    intent = nextIntent(item, EventInfoAty.class);
                    break;
                case ACTIVITY_WEEX:
                    intent = new Intent(mActivity, WeexImplActivity.class);
                    // Each parameter key becomes a string extra of the same name; iterating over
                    // an array copy of the key set leaves the map itself untouched.
                    if (forwardParams.keySet().size() > 0) {
                        for (String key :
                                forwardParams.keySet().toArray(new String[]{})) {
                            intent.putExtra(key, forwardParams.get(key));
                        }
                    }
                    break;
                case ACTIVITY_FEEDBACK:
                    intent = new Intent(mActivity, FeedbackActivity.class);
                    break;
                case ACTIVITY_HOME_CITY_NEWS_LIST:
                    // Started here directly with CLEAR_TOP and then returned, so this branch never
                    // reaches onInterceptIntent or the Handler launch.
                    intent = new Intent(mActivity, MainTabActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("selectTab", "TAB_MAIN");
                    intent.putExtra("isCityNews", true);
                    mActivity.startActivity(intent);
                    return;
                case ACTIVITY_CIRCLE_INFO_LIST: {
                    // Only a toast is shown for this code; nothing is launched.
                    ToastUtils.showLong("敬请期待");
                    return;
                }
                case LoadingAdvertisementActivity:
                    // The simple name before .class is the activity type; the case label above is
                    // the int constant 67.
                    intent = new Intent(mActivity, LoadingAdvertisementActivity.class);
                    break;
                case ACTIVITY_VIDEO_PREVIEW:
                    String videoTid = item.getForwardId();
                    intent = new Intent(mActivity, HMVideoPreviewActivity.class);
                    intent.putExtra("tid", videoTid);
                    intent.putExtra("pid", forwardParams != null ? forwardParams.get("pid") : null);
                    if (forwardParams != null) {
                        intent.putExtra("isJumpPingLun", forwardParams.get("isJumpPingLun"));
                    }
                    break;
                case MSG_WX_APPLET: {
                    String path =
                            forwardParams.containsKey("path") && !TextUtils.isEmpty(forwardParams.get("path"))
                                    ? (String) forwardParams.get("path") : "";
                    String name = forwardParams.containsKey("name") && !TextUtils.isEmpty(forwardParams.get("name"))
                            ? (String) forwardParams.get("name") : "";
                    HYHYWeixin.getInstance(mActivity).pushWeChatApplet(path, name);
                    return;
                }
                default:
                    // A code with no case and no table entry leaves intent null. The callback then
                    // sees onStart and onComplete with no error and no screen.
                    if (getServiceCodeTable() != null &&
                            getServiceCodeTable().get(type) != null) {
                        intent = nextIntent(item, getServiceCodeTable().get(type));
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception from parsing or building the Intent, including NullPointerException on
            // absent parameters, switches to the error path below; screens already started
            // directly stay open.
            exception = true;
            e.printStackTrace();
        }
        // On error no Intent is launched and the callback gets onError then onComplete, both on
        // the Handler's thread.
        if (exception) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    safeCb.onError();
                    safeCb.onComplete();
                }
            });
            return;
        }
        final Intent fCreatedIntent = intent;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An Intent is launched only when it exists and the callback did not intercept it.
                if (fCreatedIntent != null && !safeCb.onInterceptIntent(fCreatedIntent)) {
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, so it is added only in that case.
                    if (!(mActivity instanceof Activity)) {
                        fCreatedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mActivity.startActivity(fCreatedIntent);
                }
                safeCb.onComplete();
            }
        });
    }

    /**
     * 转发到资讯页面
     *
     * @param forwardItem
     * @return
     */
    private Intent goNewsInfo(ForwardItem forwardItem, RedirectCallBack cb) {
        Intent intent;
        // Same parameter handling as the MESSAGE_BBS branch, including the read marking with
        // 288746 and the NumberFormatException for non-numeric ids, but the target is
        // NewsInfoTJAty.
        String homeClass = forwardItem.getForwardId();
        String uid = UserManager.sharedUserManager(mActivity).getUid();
        String pid = "";
        String page = "";
        String publicName = "";
        String contentData = "";
        String isJumpPingLun = "";
        if (forwardItem.getForwardParams() != null) {
            pid = (String) forwardItem.getForwardParams().get("pid");
            page = (String) forwardItem.getForwardParams().get("page");
            publicName = (String) forwardItem.getForwardParams().get("channelName");
            contentData = (String) forwardItem.getForwardParams().get("contentData");
            String remoteId = (String) forwardItem.getForwardParams().get("remoteid");
            isJumpPingLun = (String) forwardItem.getForwardParams().get("isJumpPingLun");
            int rid = (remoteId != null && !"".equals(remoteId)) ? Integer.parseInt
                    (remoteId) : 0;
            int nuid = (uid != null && !"".equals(uid)) ? Integer.parseInt
                    (uid) : 0;
            CometMessageDBUtil.getInstance(mActivity).readMessage(nuid, 288746, rid);
            pid = pid == null ? "" : pid;
            page = page == null ? "" : page;
        }
        intent = new Intent(mActivity, NewsInfoTJAty.class);
        intent.putExtra("tid", homeClass);
        intent.putExtra("pid", pid);
        intent.putExtra("page", page);
        intent.putExtra("publicName", publicName);
        intent.putExtra("contentData", contentData);
        intent.putExtra("sourceEnable", true);
        intent.putExtra("isJumpPingLun", isJumpPingLun);
        return intent;
    }

    /**
     * 转发到首页资讯列表
     * 即首页，点击频道以外的资讯列表
     *
     * @param forwardItem
     * @return
     */
    private Intent goNewsList(ForwardItem forwardItem) {
        Intent intent;
        // publicName stays "" when the item has no params and becomes null when the params lack
        // "channelName".
        intent = new Intent(mActivity, NewsTJAty.class);

        String publicName = "";
        if (forwardItem.getForwardParams() != null) {
            publicName = forwardItem.getForwardParams().get("channelName");

        }
        intent.putExtra("publicName", publicName);
        return intent;
    }

    /**
     * 进入发帖界面，未登录时跳转登录
     *
     * @param forwardItem
     * @return
     */
    private Intent sendPost(ForwardItem forwardItem) {
        // Without a uid the login screen opens and null is returned, so the caller must handle a
        // null Intent.
        if (UserManager.sharedUserManager(mActivity).getUid() == null) {
            userlogin(null);
            return null;
        }
        String des = "";
        if (forwardItem.getForwardParams() != null) {
            String content = (String) forwardItem.getForwardParams().get("des");
            if (!TextUtils.isEmpty(content)) {
                // HTML tags are stripped from "des" before it is handed to the post editor; an
                // empty or missing value leaves des as "".
                des = StringUtil.delHTMLTag(content);
            }
        }
        Intent intent = new Intent(mActivity, SendPost510Activity.class);
        intent.putExtra("type", 0);
        intent.putExtra("postChannel", "normal");
        intent.putExtra("des", des);
        ((Activity) mActivity).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_in);
        return intent;
    }

    /**
     * An empty url returns before any callback fires. A non-forward URL gives a null item, which
     * the background method turns into onStart, onError and onComplete.
     */
    public void forward(String url, RedirectCallBack cb) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UriForwardItem forwardItem = returnUriForwardAdapterParams(url);
        redirectByForwardItemInBackground(forwardItem, cb);
    }

    /**
     * Same as the callback overload, but a non-forward URL fails silently.
     */
    public void forward(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UriForwardItem forwardItem = returnUriForwardAdapterParams(url);
        redirectByForwardItemInBackground(forwardItem, null);
    }

    /**
     * 在后台线程执行跳转,
     *
     * @param forwardItem
     * @param cb
     */
    public void redirectByForwardItemInBackground(final ForwardItem forwardItem, final
    RedirectCallBack cb) {
        // A null item never reaches the worker; the three hooks run in order on the Handler, and
        // only when a callback was given.
        if (forwardItem == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onStart();
                        cb.onError();
                        cb.onComplete();
                    }
                }
            });
            return;
        }
        // The task is created and executed on the Handler's thread, and the slow redirect runs in
        // doInBackground. execute() uses the default serial executor, so queued redirects run one
        // at a time.
        handler.post(new Runnable() {
            @Override
            public void run() {
                @SuppressLint("StaticFieldLeak")
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        redirectByForwardItem(forwardItem, cb);
                        return null;
                    }
                };
                task.execute();
            }
        });
    }

    /**
     * 检测NULL
     *
     * @param text
     * @return
     */
    public String testNull(String text) {
        // null, the literal text "null" and "" all give "0"; anything else, even " ", is returned
        // as is.
        String result = "0";
        if (text == null) {
            result = "0";
        } else if ("null".equals(text)) {
            result = "0";
        } else if ("".equals(text)) {
            result = "0";
        } else {
            result = text;
        }
        return result;
    }

    /**
     * 用户登录
     *
     * @param v
     */
    public void userlogin(View v) {
        // mActivity must be an Activity or the cast throws ClassCastException; v is ignored, so
        // callers pass null.
        BasicLoginActivity.start((Activity) mActivity, 0);
        ((Activity) mActivity).overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    /**
     * LOGIN_CODE is the request code for the login started by the flash-sale branch, and
     * NEW_POST_CODE the one for the post editor.
     */
    private static final int LOGIN_CODE = 2212;
    private static final int NEW_POST_CODE = 1002;

    /**
     * Runs on the caller's thread and casts mActivity to Activity, so it must be called on an
     * Activity's UI thread. A null postmodel does nothing.
     */
    public void forwardPostDetail(boolean isVideo, PostDetailModel postmodel, String tid, String
            isJumpPingLun) {
        synchronized (this) {
            synchronized (this) {
                if (postmodel != null) {
                    String appUrl = postmodel.getAppurl();
                    Logger.d("appUrl=" + appUrl);
                    // Without an app URL, isVideo alone picks between the video preview and the
                    // post detail screen, and pid is passed as null.
                    if (TextUtils.isEmpty(appUrl)) {
                        if (isVideo) {
                            AnimCommon.set(R.anim.fade_in_center, 0);
                            HMVideoPreviewActivity.startForResult((Activity) mActivity, tid, null,
                                    postmodel, isJumpPingLun);
                            ((Activity) mActivity).overridePendingTransition(R
                                    .anim.fade_in_center, 0);
                        } else if (mActivity instanceof Activity) {
                            PostDetailActivity.startForResult((Activity) mActivity, isJumpPingLun,
                                    tid, null, postmodel);
                        }
                    } else {
                        // Parsed only for the fallback branch; the type, pid and isJumpPingLun
                        // values are read straight from the URL.
                        UriForwardItem forwardItem = returnUriForwardAdapterParams(appUrl);
                        String type = UrlUtils.getValueByName(appUrl, "type");
                        String jpln = UrlUtils.getValueByName(appUrl, "isJumpPingLun");

                        String pid = UrlUtils.getValueByName(appUrl, "pid"); //评论id
                        // The URL's isJumpPingLun wins only when it is exactly "1", e.g. URL "0"
                        // with argument "1" gives "1", and URL "1" with argument "0" gives "1".
                        jpln = !TextUtils.equals(jpln, "1") ? isJumpPingLun : jpln;
                        Number number = StringUtil.str2Num(type);
                        // A missing or non-numeric type is logged and nothing is opened.
                        if (number == null) {
                            Logger.w("forward type is null");
                            return;
                        } else if (number.intValue() == 6) {
                            // Type 6 opens the native post detail unless the model is flagged as
                            // web or Wx content (a flag equal to 1), which opens the news detail
                            // screen instead.
                            if (postmodel.getIsweb() != 1 && postmodel.getIsWx() != 1) {
                                PostDetailActivity.startForResult((Activity) mActivity, jpln, tid,
                                        pid, postmodel);
                            } else {
                                NewsInfoTJAty.startForResult((Activity) mActivity, jpln, tid, pid,
                                        postmodel);
                            }
                        } else if (number.intValue() == 61) {
                            NewsInfoTJAty.startForResult((Activity) mActivity, jpln, tid, pid,
                                    postmodel);
                        } else if (number.intValue() == 60) {
                            AnimCommon.set(R.anim.fade_in_center, 0);
                            HMVideoPreviewActivity.startForResult((Activity) mActivity, tid, pid,
                                    postmodel, jpln);
                            ((Activity) mActivity).overridePendingTransition(R
                                    .anim.fade_in_center, 0);
                        } else {
                            // Any other type goes through the generic background redirect with a
                            // callback that ignores errors; a non-forward appUrl gives a null item
                            // and nothing opens.
                            redirectByForwardItemInBackground(forwardItem, new RedirectCallBack() {
                                @Override
                                public void onError() {
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the app's current top Activity, which must not be null. withAnim only decides
     * AnimCommon.set; the slide-in transition is applied either way.
     */
    public static void navigator2Login(boolean withAnim) {
        Activity activity = ZstjApp.getInstance().getTopActivity();
        if (withAnim) {
            AnimCommon.set(R.anim.slide_bottom_in, 0);
        }
        BasicLoginActivity.start(activity, 0);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    /**
     * Opens the bind-phone screen from the app's top Activity.
     */
    public static void navigator2BindPhone(boolean withAnim) {
        Activity activity = ZstjApp.getInstance().getTopActivity();
        Intent intent = new Intent(activity, BindMoBilePhoneActivity.class);
        activity.startActivity(intent);
    }

    /**
     * ContainerActivity hosts MessageListFragment with MessageListAction's canonical name, a
     * title, a right-hand button label and the list code under "key_type".
     */
    private void toMsgList(int type) {
        Bundle bundle = ContainerActivity.createBundle(MessageListAction.class
                .getCanonicalName(), "评论", "清空");
        bundle.putInt("key_type", type);
        ContainerActivity.start(mActivity, MessageListFragment.class, bundle);
    }

    /**
     * Posted to the Handler because callers run on the AsyncTask worker and a dialog must be shown
     * on a thread with a Looper. Choosing yes calls userlogin, which needs an Activity context.
     */
    private void toastToLogin() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("请先登录").setMessage("您还没有登录，是否现在登录？");
                builder.setPositiveButton("是",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                userlogin(null);
                            }
                        }).setNegativeButton("否", null).show();
            }
        });
    }

    /**
     * 根据URL获取UriForwardItem
     *
     * @param url url
     * @return UriForwardItem, 不是转发Uri时返回null
     */
    @SuppressLint("NewApi")
    public static UriForwardItem returnUriForwardAdapterParams(String url) {
        // Returns null for empty input or when the scheme, host or path differ in any way.
        // Otherwise the result holds each query name with its decoded value, e.g. query
        // type=6&articleId=12 gives {type=6, articleId=12}, which routes to MESSAGE_BBS with tid
        // "12".
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        //1、检测是否是转发的Uri
        Uri uri = Uri.parse(url);
        if (!(uri != null && TextUtils.equals(uri.getScheme(), "hyhy") &&
                TextUtils.equals(uri.getHost(), "www.forward.example") &&
                TextUtils.equals(uri.getPath(), "/forward"))) {
            return null;
        }
        // For a repeated name, getQueryParameter returns its first value, so later duplicates are
        // dropped.
        Set<String> names = uri.getQueryParameterNames();
        HashMap<String, String> data = new HashMap<>();
        for (String name : names) {
            data.put(name, uri.getQueryParameter(name));
        }
        return new UriForwardItem(data);
    }

    /**
     * 简单的转发接口实现，适合对类型转发Item的需求不高的业务。
     */
    public static class SimpleForwardItem implements ForwardItem {
        /**
         * Fields start as "" rather than null, so getters return "" until set.
         */
        protected String forwardType = "";
        protected String forwardId = "";
        protected String forwardTitle = "";
        protected String forwardTypeId = "";
        protected String forwardChannelName = "";
        protected String forwardUrl = "";
        /**
         * Plain stored value; unlike the URI-backed items there is no parsing that could throw.
         */
        protected int ishiddenBottom = 0;

        @Override
        public int getForwarIshiddenBottom() {
            return ishiddenBottom;
        }

        @Override
        public String getForwardChannelName() {
            return forwardChannelName;
        }

        public void setForwardChannelName(String forwardChannelName) {
            this.forwardChannelName = forwardChannelName;
        }

        @Override
        public String getForwardId() {
            return forwardId;
        }

        public void setForwardId(String forwardId) {
            this.forwardId = forwardId;
        }

        @Override
        public String getForwardTitle() {
            return forwardTitle;
        }

        public void setForwardIshiddenBottom(int ishiddenBottom) {
            this.ishiddenBottom = ishiddenBottom;
        }

        public void setForwardTitle(String forwardTitle) {
            this.forwardTitle = forwardTitle;
        }

        @Override
        public String getForwardType() {
            return forwardType;
        }

        public void setForwardType(String forwardType) {
            this.forwardType = forwardType;
        }

        @Override
        public String getForwardTypeId() {
            return forwardTypeId;
        }

        public void setForwardTypeId(String forwardTypeId) {
            this.forwardTypeId = forwardTypeId;
        }

        @Override
        public String getForwardUrl() {
            return forwardUrl;
        }

        public void setForwardUrl(String forwardUrl) {
            this.forwardUrl = forwardUrl;
        }

        @Override
        public HashMap<String, String> getForwardParams() {
            // Always null, so redirect branches that need parameters either skip them or, where
            // they dereference the map, end in onError.
            return null;
        }
    }

    /**
     * 复合的Item，可以多做转发拓展，但接口参数只是示例。
     */
    public interface CompoundForwardItem extends ForwardItem {
        /**
         * Adds a class id on top of ForwardItem, read from the "classId" query parameter by both
         * URI-based items.
         */
        public String getForwardClassId();
    }

    /**
     * Uri格式的接口转发
     */
    public static class UriForwardItem implements CompoundForwardItem {
        /**
         * Uri的规范使用方法，是进行拆分,存储他的key ，value 即可
         */
        private HashMap<String, String> uriParamsData;

        /**
         * Keeps the given map as its backing store; every getter reads from it, and
         * getForwardParams returns this same map.
         */
        public UriForwardItem(HashMap<String, String> data) {
            this.uriParamsData = data;
        }

        /**
         * Returns null for any key the URI did not carry.
         */
        public String getParamsValue(String key) {
            return uriParamsData.get(key);
        }

        @Override
        public int getForwarIshiddenBottom() {
            // Missing gives 0; a present but non-numeric value throws NumberFormatException, which
            // inside a redirect leads to onError.
            if (getParamsValue("ishiddenBottom") != null) {
                int ishiddenBottom = Integer.parseInt(getParamsValue("ishiddenBottom"));
                return ishiddenBottom;
            }
            return 0;
        }

        @Override
        public String getForwardChannelName() {
            return getParamsValue("channelName");
        }

        @Override
        public String getForwardClassId() {
            return getParamsValue("classId");
        }

        @Override
        public String getForwardId() {
            // articleId backs the forward id, which the post detail, news detail and video
            // branches use as tid.
            return getParamsValue("articleId");
        }

        @Override
        public String getForwardTitle() {
            return getParamsValue("title");
        }

        @Override
        public String getForwardType() {
            // This "type" value is what redirectByForwardItem parses into the switch code.
            return getParamsValue("type");
        }

        @Override
        public String getForwardTypeId() {
            return getParamsValue("channelId");
        }

        @Override
        public String getForwardUrl() {
            return getParamsValue("url");
        }

        @Override
        public HashMap<String, String> getForwardParams() {
            return uriParamsData;
        }

        @Override
        public String toString() {
            // Renders the params as {'key':'value',...} with entries in HashMap iteration order,
            // e.g. {'type':'6','articleId':'12'} in any order; an empty map gives {}.
            Set set = uriParamsData.keySet();
            Iterator<String> i = set.iterator();
            StringBuilder sb = new StringBuilder();
            sb.append('{');
            while (i.hasNext()) {
                String key = i.next();
                sb.append("\'" + key + "\'" + ":" + "\'" + uriParamsData
                        .get(key) + "\'");
                if (i.hasNext()) {
                    sb.append(",");
                }
            }
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * 由Uri构造的类型转发适配器
     */
    public static class ForwardUriAdapter implements CompoundForwardItem {

        /**
         * The "" defaults are overwritten by the constructor, so any query parameter the Uri lacks
         * becomes null.
         */
        private String forwardType = "";
        private String forwardId = "";
        private String forwardTitle = "";
        private String forwardTypeId = "";
        private String forwardChannelName = "";
        private String forwardUrl = "";
        private String forwardClassId = "";
        private int ishiddenBottom = 0;

        /**
         * Reads the same keys as UriForwardItem, but once, at construction. A non-numeric
         * ishiddenBottom throws NumberFormatException here rather than later.
         */
        public ForwardUriAdapter(Uri data) {
            //类型，ID，标题，板块ID，板块名称，URL
            this.forwardType = data.getQueryParameter("type");
            this.forwardId = data.getQueryParameter("articleId");
            this.forwardTitle = data.getQueryParameter("title");
            this.forwardTypeId = data.getQueryParameter("channelId");
            this.forwardChannelName = data.getQueryParameter("channelName");
            this.forwardUrl = data.getQueryParameter("url");
            this.forwardClassId = data.getQueryParameter("classId");
            if (data.getQueryParameter("ishiddenBottom") != null) {
                this.ishiddenBottom = Integer.parseInt(data.getQueryParameter("ishiddenBottom"));

            }

        }

        @Override
        public int getForwarIshiddenBottom() {
            return ishiddenBottom;
        }

        @Override
        public String getForwardChannelName() {
            return forwardChannelName;
        }

        @Override
        public String getForwardClassId() {
            return forwardClassId;
        }

        @Override
        public String getForwardId() {
            return forwardId;
        }

        @Override
        public String getForwardTitle() {
            return forwardTitle;
        }

        @Override
        public String getForwardType() {
            return forwardType;
        }

        @Override
        public String getForwardTypeId() {
            return forwardTypeId;
        }

        @Override
        public String getForwardUrl() {
            return forwardUrl;
        }

        @Override
        public HashMap<String, String> getForwardParams() {
            // Returns null, so this adapter carries none of the extra query parameters that some
            // redirect branches require.
            return null;
        }
    }
}
