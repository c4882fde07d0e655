/*
 * Builds and runs the "more" settings screen: a RecyclerView menu of nine entries whose clicks
 * open wallet, collection, history, address, privacy, upgrade, feedback, about and unregister
 * pages, plus logout, cache cleaning and social-login helpers. getListData builds the rows,
 * initView wires the adapter click dispatch by each row's ItemPosition, and onResume refreshes the
 * history red dot from a flag that toViewHistories saves. Logout runs in logoutAsync: the push
 * token is resolved and sent off the main thread, then local user state is cleared and the main
 * tab is opened. cleanCache creates a WebView before deleteCache uses it.
 */
package com.almefen.view.rebuild.ui.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.almefen.dto.CreditsDto;
import com.almefen.service.ChannelForward;
import com.almefen.service.UserManager;
import com.almefen.social.HYHYShare;
import com.almefen.social.sinawb.HYHYSinaWeibo;
import com.almefen.util.HttpQuery;
import com.almefen.util.XmlUtil;
import com.almefen.mod.user.ui.person.AboutActivity;
import com.almefen.mod.user.ui.person.CollectionActivity;
import com.almefen.view.MainTabActivity;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.AppInfoBean;
import com.almefen.view.rebuild.model.MyListMenuBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.actions.HistoryActions;
import com.almefen.view.rebuild.ui.adapters.LineMenuAdapter;
import com.almefen.view.rebuild.ui.adapters.LineMenuAdapter.ItemPosition;
import com.almefen.view.rebuild.ui.fragments.HistoryFragment;
import com.almefen.view.rebuild.ui.fragments.SettingPrivacyFgt;
import com.almefen.view.rebuild.ui.fragments.UnregisterFragment;
import com.almefen.view.rebuild.ui.presenters.FeedbackActivity;
import com.almefen.view.rebuild.utils.DataCleanUtils;
import com.almefen.view.rebuild.utils.HMDialogHelper;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.ViewClickUtil;
import com.almefen.view.third.pgy.PgyUpgradeBean;
import com.almefen.view.third.pgy.PgyUtil;
import com.almefen.widget.ProgressIndicator;
import com.meizu.cloud.pushsdk.PushManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.netcheck.NetworkUtils;

import io.reactivex.observers.DisposableObserver;

import org.byteam.superadapter.OnItemClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统设置Activity
 */
public class SetAty extends HMBaseActivity {

    /**
     * Preference key read by isHistoryRedDotShow and written by saveHistoryState; the stored value
     * "1" means the history page has been opened.
     */
    private final static String KEY_HISTORY = "history_state";

    @BindView(R.id.iv_set_back)
    ImageView mIvSetBack;
    @BindView(R.id.rv_set)
    RecyclerView mRvSet;
    @BindView(R.id.tv_set_back)
    TextView mTvSetBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.mine_exchange_account)
    TextView mMineExchangeAccount;

    private LineMenuAdapter mAdapter;

    private HYHYSinaWeibo mSina;
    /**
     * Created in initView, so it is null before then; every use checks for null first.
     */
    protected ProgressIndicator mProgressDialog;
    private WebView webview;

    /**
     * Cleared to null by logoutAsync after a successful local logout.
     */
    public String uid;
    public String pic;
    public String userName;
    /**
     * Both this and channelForward are assigned in initView, which must run before logout or
     * address navigation use them.
     */
    private UserManager userManager;
    private ChannelForward channelForward;
    /**
     * 清理缓存成功后Toast提示
     */
    @SuppressLint("HandlerLeak")
    private final Handler ShowMessageHandler = new Handler() {

        // Any message, whatever its what value, shows the cleared-cache toast on the thread this
        // handler was created on.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Toast.makeText(contextAty.getApplicationContext(), "缓存已经全部清除", Toast.LENGTH_SHORT).show();

        }

    };


    /**
     * 清除缓存的任务
     */
    @SuppressLint("HandlerLeak")
    private final Handler ClearPicCache = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shows the progress indicator on the handler's thread, then a worker thread posts to
            // ShowMessageHandler so the toast itself runs back on that handler's thread.
            if (mProgressDialog != null && !mProgressDialog.isShowing())
                mProgressDialog.show();
            new Thread() {
                public void run() {
                    ShowMessageHandler.sendEmptyMessage(0);
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }.start();
        }
    };

    /**
     * Runs the server-side logout off the main thread and the local logout in onPostExecute; the
     * waiting dialog spans both.
     */
    private class logoutAsync extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            HMDialogHelper.with().showWaiting(SetAty.this, "");
        }

        @Override
        protected Void doInBackground(String... arg0) {
            try {
                // The brand is lower-cased before comparison so any casing of the two listed brand
                // names matches; every other brand falls through to the last branch.
                String brand = Build.BRAND;
                String token;
                if ("huawei".equals(brand.toLowerCase()) || "honor".equals(brand.toLowerCase())) {
                    // Used only when no token has been saved under "token" in the "huaweitoken"
                    // preferences.
                    String defaultToken = "0" + ZstjApp.getImei() + "300000" + "379300CN01";
                    token = getSharedPreferences("huaweitoken", MODE_PRIVATE).getString("token", defaultToken);
                } else if ("meizu".equals(brand.toLowerCase())) {
                    token = PushManager.getPushId(contextAty);
                } else {
                    token = MiPushClient.getRegId(contextAty);
                }

                HashMap<String, String> mapValues = new HashMap<>();
                // The uid is read here, before userManager.logout() runs in onPostExecute, so the
                // request still carries the logged-in user.
                mapValues.put("uid", userManager.getUid());
                mapValues.put("token", token);
                HttpQuery.httpGetQuery("push.portal.example/3.7", "logout.php", mapValues);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            HMDialogHelper.with().waitingDismiss();
            //清除XML存储的头像信息
            UserManager.sharedUserManager(contextAty).removeConfigItem("avatar");
            // The avatar entry is removed before logout(), and uid is nulled afterwards.
            userManager.logout();
            uid = null;
            frescoDownloader.clearpicAll();//退登录之后清除缓存
            // The activity is finished first, then the main activity is started on the "TAB_MAIN"
            // tab.
            SetAty.this.finish();
            MainTabActivity.startMainActivityAndCheckTag(contextAty, "TAB_MAIN");
            mDBService.removeConfigItem("lastSignUpTime");//移除每日签到时间
        }

    }


    /**
     * Empty body; credit results arrive only through sendCreditsHandler.
     */
    @Deprecated
    public void sendCredits(int rulename) {
    }

    @SuppressLint("HandlerLeak")
    @Deprecated
    Handler sendCreditsHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 处理返回的结果

            CreditsDto creditsDto = (CreditsDto) msg.obj;
            // msg.obj must be a CreditsDto. The two parseInt checks below (extcredits2, extcredits4) are outside
            // any try, so a non-numeric extcredits value throws out of handleMessage. Only the
            // stored-total update is guarded, and there a bad stored value just leaves the total
            // unchanged.
            if (creditsDto.getErrorid() == 1 && creditsDto.isUpdatecredit()) {
                // Acts only when errorid is 1 and updatecredit is set; otherwise the message is
                // ignored and no toast appears.
                String text = creditsDto.getRulename() + "成功";
                if (Integer.parseInt(creditsDto.getExtcredits2()) != 0) {
                    text += "  津币增加   +" + creditsDto.getExtcredits2();

                    String jb = mDBService.getConfigItem("extcredits2");
                    try {
                        int iJb = Integer.parseInt(jb);//将字符串转换为数字

                        int extcredits2 = Integer.parseInt(creditsDto.getExtcredits2());
                        // Example: a stored total of "10" and extcredits2 of "5" give 15, saved
                        // back as "15".
                        int cate2 = iJb + extcredits2;
                        jb = cate2 + "";
                        mDBService.addConfigItem("extcredits2", jb);

                    } catch (Exception e) {
                    }
                }
                if (Integer.parseInt(creditsDto.getExtcredits4()) != 0) {
                    text += "  成长增加   +" + creditsDto.getExtcredits4();

                    String cg = mDBService.getConfigItem("extcredits4");
                    try {
                        int iCg = Integer.parseInt(cg);//将字符串转换为数字

                        int extcredits4 = Integer.parseInt(creditsDto.getExtcredits4());
                        int cate4 = iCg + extcredits4;
                        cg = cate4 + "";

                        mDBService.addConfigItem("extcredits4", cg);

                    } catch (Exception e) {
                    }
                }

                // The custom credit_toast layout carries the built text and is centred
                // horizontally.
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.credit_toast, null);

                Toast toast = new Toast(getApplicationContext());
                toast.setView(layout);

                TextView title = (TextView) layout.findViewById(R.id.TextViewInfo);
                title.setText(text);

                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);// 设置显示位置

                toast.show();//显示
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initView, which reads the bound views.
        setContentView(R.layout.aty_set);
        // Kept so onActivityResult can forward results to it.
        mSina = HYHYShare.createShareSinaWBFactory(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the dot clears once toViewHistories has saved
        // the flag.
        checkHistoryRedDot();
    }

    protected void initView() {
        mTvTitle.setText("更多");
        //准备数据
        mAdapter = new LineMenuAdapter(this, getListData());
        mRvSet.setAdapter(mAdapter);
        mProgressDialog = new ProgressIndicator(this);
        userManager = UserManager.sharedUserManager(SetAty.this);
        channelForward = new ChannelForward(contextAty);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int itemType, int position) {

                // Clicks repeated within the 1500 window are dropped, so one tap cannot open a
                // page twice.
                if (ViewClickUtil.isDoubleClick(1500)) {
                    return;
                }

                // Dispatch uses the row's ItemPosition rather than its index, so reordering
                // getListData leaves this switch correct.
                MyListMenuBean menuBean = mAdapter.getData().get(position);
                switch (menuBean.getItemPosition()) {
                    //我的钱包
                    case WALLET:
                        String schema = "hyhy://www.forward.example/forward?type=52&channelName=%E9%92%B1%E5%8C%85&url=http%3A%2F%2Fhtml-expand.portal.example%2Fweb%2Fapp%2Fwallet%2Findex.js";
                        jumpToActivity(schema);
                        break;

                    //我的收藏
                    case COLLECTIONS:
                        goToActivity(CollectionActivity.class);
                        break;

                    //浏览历史
                    case HISTORIES:
                        toViewHistories(mAdapter.getData().get(position).getTitle());
                        break;

                    //地址管理
                    case ADDRESS:
                        toAddressManager();
                        break;

                    //检查更新
                    case UPGRADE:
                        checkUpgrade();
                        break;

                    //意见反馈
                    case FEEDBACK:
                        // Feedback opens only when checkPhoneIsExist(false) returns true;
                        // otherwise nothing happens here.
                        if (checkPhoneIsExist(false)) {
                            goToActivity(FeedbackActivity.class);
                        }
                        break;

                    //关于我们
                    case ABOUT:
                        goToActivity(AboutActivity.class);
                        break;

                    //隐私管理
                    case PRIVACY:
                        // Privacy and unregister pages reuse the row title as the container page
                        // title.
                        Bundle bundlePrivacy = ContainerActivity.createBundle(null, mAdapter.getData().get(position).getTitle(), "");
                        ContainerActivity.start(SetAty.this, SettingPrivacyFgt.class, bundlePrivacy);
                        break;

                    //注销账号
                    case UNREGISTER:
                        Bundle bundleUnregister = ContainerActivity.createBundle(null, mAdapter.getData().get(position).getTitle(), "");
                        ContainerActivity.start(SetAty.this, UnregisterFragment.class, bundleUnregister);
                        break;
                }
            }
        });

        isLogin();

        // The exchange-account entry is always hidden on this screen.
        mMineExchangeAccount.setVisibility(View.GONE);
    }

    /**
     * titles and itemPositions are parallel arrays indexed together, so both must keep the same
     * length and order; the loop is bounded by titles.length.
     */
    private List<MyListMenuBean> getListData() {
        List<MyListMenuBean> list = new ArrayList<>();

        String[] titles = new String[]{"我的钱包", "我的收藏", "浏览历史", "地址管理", "隐私管理", "检查更新", "意见反馈", "关于我们", "账号注销"};
        ItemPosition[] itemPositions = new ItemPosition[]{ItemPosition.WALLET, ItemPosition.COLLECTIONS,
                ItemPosition.HISTORIES, ItemPosition.ADDRESS, ItemPosition.PRIVACY, ItemPosition.UPGRADE,
                ItemPosition.FEEDBACK, ItemPosition.ABOUT, ItemPosition.UNREGISTER};
        for (int i = 0; i < titles.length; i++) {
            MyListMenuBean bean = new MyListMenuBean();
            bean.setShowMore(true);
            String tip = "";
            // Only HISTORIES gets a red dot and a tip, ADDRESS gets the 10dp divider, and UPGRADE
            // hides the "more" arrow; every other row keeps the defaults.
            if (itemPositions[i] == ItemPosition.HISTORIES) {
                bean.setShowRedDot(isHistoryRedDotShow());
                tip = "浏览过的内容在这里哦";
            } else if (itemPositions[i] == ItemPosition.ADDRESS) {
                bean.setShowLine10dp(true);
            } else if (itemPositions[i] == ItemPosition.UPGRADE) {
                bean.setShowMore(false);
            }
            bean.setItemPosition(itemPositions[i]);
            bean.setTitle(titles[i]);
            bean.setTip(tip);
            // The tip is non-empty only for HISTORIES, so only that row shows one.
            bean.setShowTip(!TextUtils.isEmpty(tip));
            list.add(bean);
        }

        return list;
    }

    /**
     * 是否展示红点提示：用于浏览历史等
     *
     * @return
     */
    public static boolean isHistoryRedDotShow() {
        // Anything other than "1", including no stored value, returns true, so the dot shows until
        // the history page has been opened once.
        String value = XmlUtil.getString(KEY_HISTORY);
        return !TextUtils.equals(value, "1");
    }

    /**
     * 红点显示后，代表用户已经查看了历史记录，下次就不再展示，所以保存值，下次用于判断
     */
    private void saveHistoryState() {
        XmlUtil.saveString(KEY_HISTORY, "1");
    }

    /**
     * The back icon just finishes; the logout text asks for confirmation first.
     */
    @OnClick({R.id.iv_set_back, R.id.tv_set_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_set_back:
                finish();
                break;

            //退出登录
            case R.id.tv_set_back:
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
                builder.setTitle("温馨提示")
                        .setMessage("是否退出登录？")
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("确定", (dialog, index) -> {
                            dialog.dismiss();
                            // Logout starts only from the confirm action; cancel only closes the
                            // dialog.
                            new logoutAsync().execute();
                        });
                builder.create().show();
                break;
        }
    }

    /**
     * 显示清除缓存提示
     */
    private void showCleanCacheDialog() {
        // Confirmation leads to cleanCache, and cancel leaves every cache in place.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle("温馨提示")
                .setMessage("是否清除缓存？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    cleanCache();
                });
        builder.create().show();
    }

    private void checkUpgrade() {
        showLoading("正在检查更新");
        // On success the response, when present, is serialized into AppInfoBean before deciding
        // between the upgrade page and the up-to-date toast.
        PgyUtil.get().checkUpgrade(this, "7.3.0", 219, new ResultBack<PgyUpgradeBean>() {
            @Override
            public void onSuccess(PgyUpgradeBean resp) {
                hideDialog();
                if (resp != null) {
                    AppInfoBean.setAppInfo(StringUtil.toJSONString(resp));
                    if (resp.isBuildHaveNewVersion()) {
                        showUpgradeDialog();
                    } else {
                        showToast("已是最新版本");
                    }
                } else {
                    showToast("未获取到更新内容");
                }
                // The list is refreshed after every successful check, including a null response;
                // onFailure does not refresh it.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String desc) {
                hideDialog();
                showToast("未获取到更新内容");
            }
        });
    }

    //跳转到升级dialog
    private void showUpgradeDialog() {
        UpgradeActivity.start(this, false);
        // Must follow the start call so the fade animations apply to that transition.
        overridePendingTransition(R.anim.basepopup_fade_in, R.anim.basepopup_fade_out);
    }

    private void toAddressManager() {
        String schemaTmp = "hyhy://www.forward.example/forward?type=52&channelName=%E7%AE%A1%E7%90%86%E6%94%B6%E8%B4%A7%E5%9C%B0%E5%9D%80&url=http%3A%2F%2Fhtml.expand.portal.example%2Fweb%2Fshop%2Fv1%2Faddress.js";
        // The fixed forward URI is parsed into a forward item, then redirected in the background.
        ChannelForward.UriForwardItem forwardItem = ChannelForward.returnUriForwardAdapterParams(schemaTmp);
        channelForward.redirectByForwardItemInBackground(forwardItem, new ChannelForward.RedirectCallBack() {
            // Empty, so a failed redirect gives the user no feedback.
            @Override
            public void onError() {

            }
        });
    }

    private void toViewHistories(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("key_title", title);
        bundle.putString("key_right_txt", "清空");
        bundle.putString("key_actions", HistoryActions.class.getCanonicalName());
        // The flag is saved after the page is started, clearing the red dot on the next onResume.
        ContainerActivity.start(this, HistoryFragment.class, bundle);
        saveHistoryState();
    }

    /**
     * 刷新浏览历史，查看是否展示红点
     */
    private void checkHistoryRedDot() {
        ((MyListMenuBean) mAdapter.getData().get(2)).setShowRedDot(isHistoryRedDotShow());
        // Index 2 relies on HISTORIES being the third entry built by getListData; reordering that
        // list moves the dot to another row.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSina.onActivityResult(requestCode, resultCode, data);
    }

    public void cleanCache() {
        // The WebView is created here because deleteCache clears its history, form data and cache.
        webview = new WebView(contextAty);
        // Emits one item and never completes; the network check transformer, bound to the activity
        // lifecycle, decides whether it reaches onNext or ends in onError.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext("我来发射数据");
            }
        }).compose(NetworkUtils.networkCheck(contextAty, ((SetAty) new WeakReference<>(this).get()).bindToLifecycle()))
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error no cache is deleted; only the list is redrawn.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(String o) {
                        deleteCache();
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * 清除内部缓存、WebView缓存及本地图片
     */
    private void deleteCache() {
        //清理内部缓存
        try {
            // Failure of the internal-cache step is printed and the remaining steps still run.
            DataCleanUtils.cleanInternalCache(contextAty);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Removes three WebView databases by name, then the app_webview directory at a fixed path
        // under the app's data folder.
        getApplication().deleteDatabase("webview.db");
        getApplication().deleteDatabase("webviewCookiesChromium.db");
        getApplication().deleteDatabase("webviewCache.db");
        File file = new File("/data/data/com.almefen.view/app_webview/");
        delete_cache(file);

        //清除本地的图片
        try {

            // Image cache and WebView clearing share one try, so an exception in one skips the
            // calls after it.
            frescoDownloader.clearpicAll();
            webview.clearHistory();
            webview.clearFormData();
            webview.clearCache(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes depth-first: for a folder holding a.txt and sub/b.txt it removes a.txt, then b.txt,
     * then sub, then the folder itself.
     */
    public void delete_cache(File oldPath) {
        // A null path returns at once, and a path that is neither a file nor a directory, such as
        // one that does not exist, is left untouched.
        if (oldPath == null)
            return;

        if (oldPath.isFile()) {
            oldPath.delete();
        } else if (oldPath.isDirectory()) {
            File[] files = oldPath.listFiles();
            // listFiles returns null when the directory cannot be read; the directory itself is
            // then deleted directly.
            if (files == null || files.length == 0) {
                oldPath.delete();
            } else {
                for (int i = 0; i < files.length; i++) {
                    delete_cache(files[i]);
                }
                oldPath.delete();
            }
        }
        return;
    }

    /**
     * Shows the progress indicator, then starts single sign-on through mSina; results come back
     * through onActivityResult.
     */
    public void weiBoAuthorize() {
        if (mProgressDialog != null && !mProgressDialog.isShowing())
            mProgressDialog.show();
        mSina.ssoLogin(new HYHYShare.HYHYShareCallBack() {

            @Override
            public void onComplete(boolean result, int shareType) {
                // The indicator is dismissed on both outcomes; only success shows a toast.
                if (result) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    Toast.makeText(contextAty, "认证成功", Toast.LENGTH_LONG).show();
                } else {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });
    }

}
