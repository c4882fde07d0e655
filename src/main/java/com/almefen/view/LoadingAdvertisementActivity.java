/*
 * Runs the launch screen: once the user agreement is accepted, it shows a cached advertisement
 * picked in rotation, with a skip countdown, or a one-second pause when there is none, and then
 * forwards to MainTabActivity. initUi starts background work that refreshes preferences and the
 * local database, picks the ad, and fills pic, appurl and the scan URLs; isNextAty, reached
 * through nextStep, reads those fields to set up the views and the one-second Timer. The Timer
 * thread posts the current countdown to TimerHandler on the main thread, which updates the label
 * and, on a message whose what is 0, cancels the timer and leaves; taps on skip or on the ad post
 * 0 directly. Results of the background requests go only into SharedPreferences, XmlUtil keys and
 * the database, and leaving the screen never waits for them.
 */
package com.almefen.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.almerex.util.Cf;
import com.almefen.dto.Collection;
import com.almefen.dto.CommonParam;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.dto.OnOffParamDto;
import com.almefen.dto.ServiceMaintenanceDto;
import com.almefen.dto.WeiZhangParamDto;
import com.almefen.service.ADService;
import com.almefen.service.BBSService;
import com.almefen.service.DBService;
import com.almefen.service.DataBaseHelper;
import com.almefen.service.DataService;
import com.almefen.service.LocationImageHelper;
import com.almefen.service.MessageService;
import com.almefen.service.UMHelper;
import com.almefen.service.UserManager;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.HttpQuery;
import com.almefen.util.NetUtil;
import com.almefen.util.RandomUtils;
import com.almefen.util.XmlUtil;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.net.OkHttpUtil;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.SimpleThreadPool;
import com.almefen.view.rebuild.utils.StatusBarUtil;
import com.almefen.view.usercenter.AttentionAndFansListDto;
import com.almefen.widget.CustomDialog;
import com.almefen.widget.pagerIndicator.PagerIndicator;

import com.almefen.jax.base.common.MyActivityManager;
import com.almerex.data.ApiClient;
import com.almerex.data.TypeItem;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Back presses are ignored, so the screen closes only through the handler, the guide start button,
 * the agreement cancel button or the task-root check in nextStep.
 */
public class LoadingAdvertisementActivity extends NightModeActivity {
    private View mAdvClickBtn;// 启屏图片点击按钮
    private ImageView mLogoIv;
    private RelativeLayout mRootView;
    private List<View> viewList;// 把需要滑动的页卡添加到这个list中
    private ViewPager vp;// 对应的viewPager
    private ImageView logo_adv;
    private PagerIndicator page_indicator;
    private RelativeLayout splash;
    String pic;
    String appurl;
    String scanUrl;
    List<String> scanUrl2;
    /**
     * Holds the stored first-load flag read in isSplashEnable.
     */
    private boolean mFlag = false;
    /**
     * Static, so it keeps its value across instances; tongbu sets it on a pool thread after the
     * database rebuild, and TimerHandler copies it to CommonParam.isInit only when it handles a
     * message whose what is 0.
     */
    private static boolean isInit;
    /**
     * Becomes true only when the advertisement itself is tapped; clickFlag stores it, so a skip or
     * a timeout stores false.
     */
    boolean clickflag = false;
    /**
     * Created while the activity is constructed on the main thread, so messages sent from the
     * Timer thread are handled on the main thread; the weak reference keeps queued messages from
     * holding the activity.
     */
    private Handler handler = new TimerHandler(new WeakReference<>(this));
    /**
     * Created only in the advertisement branch of initUi, so it stays null on the guide path;
     * getTimer and onDestroy check for that.
     */
    private Timer timer;
    private DBService dbservice = null;

    // 跳过控件
    private TextView countdown;
    /**
     * Skip button, shown only when an ad picture exists and the network is up.
     */
    private View clickJumpTime;
    // 跳过倒计时
    volatile int mCountdown = 3;

    /**
     * Uses Java serialization plus Base64; Base64.DEFAULT inserts line breaks.
     * Reading it back needs Base64.decode and an ObjectInputStream. Every element must be
     * Serializable, otherwise writeObject throws an IOException and the caller stores nothing.
     */
    public static String SceneList2String(ArrayList<TypeItem> SceneList)
            throws IOException {
        // 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节。
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // 用ObjectOutputStream包装输出流
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(bos);
        // writeObject 方法负责写入对象的状态，以便相应的 readObject 方法可以还原它。
        objectOutputStream.writeObject(SceneList);
        // 最后，用Base64.encode将字节转换成Base64编码，
        // 保存在String中。
        String SceneListString = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
        // 关闭objectOutputStream
        objectOutputStream.close();
        return SceneListString;
    }

    /**
     * Records whether the user left by tapping the ad, under the "clickadvloadingflag" file and
     * the "flag" key.
     */
    private void clickFlag() {
        XmlUtil.saveBoolean(this, "clickadvloadingflag", "flag", clickflag);
    }

    /**
     * The editor is obtained on the calling thread and committed on the new thread; when the fetch
     * returns null or serialization fails, the previously stored "params" value is left in place.
     */
    private void getAlmeRexParam() {
        final SharedPreferences.Editor edit = getSharedPreferences("sifengleixing",
                Activity.MODE_PRIVATE).edit();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> commParam = new HashMap<String, String>();
                commParam.put("g", "api");
                commParam.put("m", "Api");
                commParam.put("a", "getQuestionType");

                // The posted map selects the question-type API, and the parsed list is stored only
                // when parsing yields a list.
                ArrayList<TypeItem> fetchQuestionTypes = ApiClient.parseTypeItems(ApiClient.post(commParam));
                if (fetchQuestionTypes != null) {
                    try {
                        String questionTypeString = SceneList2String(fetchQuestionTypes);
                        edit.putString("params", questionTypeString);
                        edit.commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * Fetches switch parameters on a plain thread and stores them through saveOnoffData; a null
     * parse result leaves the old "onoffparam" values untouched.
     */
    private void getOnOffParam() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> commParam = new HashMap<String, String>();
                commParam.put("a", "v730");
                commParam.put("m", "Config");
                String jsonString = HttpQuery.httpGetQuery("html-expand.cityportal.example/portal",
                        "index.php", commParam);
                OnOffParamDto result = DataService.getOnoffParam(
                        jsonString);
                if (result != null) {
                    saveOnoffData(result.getIssea(), result.getIsupd(),
                            result.getUpdurl(), result.getVersionjs(),
                            result.getIsfvideo(), result.getHisfvideo(),
                            result.getVersionnum(), result.getVersionmess());
                }
            }
        }).start();
    }

    /**
     * Used by TimerHandler to cancel the countdown before navigating; it returns null when the
     * guide branch ran.
     */
    private Timer getTimer() {
        return timer;
    }

    @Deprecated
    private void getUpgradeInfo() {
        // Stores a non-empty response string under the config key "app_upgrade_info"; an empty or
        // failed response stores nothing.
        HMRetrofitTool
                .getInstance()
                .<String>_get("https://zx.cityportal.example/api/android/6.9/portal_archives.php?action=upgrade", String.class, null, false)
                .subscribe(new ObjectObserver<String>() {
                    @Override
                    protected void next(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            mUserManager.addConfigItem("app_upgrade_info", s);
                        }
                    }
                });
    }

    /**
     * Refreshes the stored query parameters at most once every 30 minutes.
     */
    private void getWeiZhangParam() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "chaweizhang", Activity.MODE_PRIVATE);
        // Defaults to "0", so on the first run the difference is the full current time and a fetch
        // always starts.
        String string = sharedPreferences.getString("lasttime", "0");
        Long lasttime = Long.parseLong(string);
        final long currentTimeMillis = System.currentTimeMillis();
        // 1800000 ms is 30 minutes; for example, a stored time 10 minutes old skips the request
        // entirely.
        if (currentTimeMillis - lasttime > 1800000) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> commParam = new HashMap<String, String>();
                    commParam.put("m", "Api");
                    commParam.put("s", "getParam");
                    String jsonString = HttpQuery.httpGetQuery(
                            "html-expand.cityportal.example/WeiZhang",
                            "index.php", commParam);
                    WeiZhangParamDto result = DataService
                            .getWeiZhangParam(jsonString);
                    // The timestamp is saved only together with a parsed result, so a failed fetch
                    // leaves the old time and the next launch tries again.
                    if (result != null) {
                        saveData("" + currentTimeMillis, result.getAgent(),
                                result.getAccept(), result.getReferer(),
                                result.getCookie(), result.getProvice(),
                                result.getTxtVehicleNo(), result.getLei(),
                                result.getTxtCode(), result.getMethod(),
                                result.getUrl(), result.getHost(),
                                result.getTimeout(), result.getAndroidRegular(),
                                result.getKaiguan(), result.getRemind());
                    }
                }
            }).start();
        }
    }

    /**
     * Reuses the launching intent, so its extras reach MainTabActivity along with "fromLoading";
     * the fade animation must be set right after startActivity, and finish removes this screen
     * from the back stack.
     */
    private void gotoHomeActivity() {
        Log.e("GH", "gotoHomeActivity: ");
        Intent mainIntent = getIntent();
        mainIntent.setClass(LoadingAdvertisementActivity.this,
                MainTabActivity.class);
        mainIntent.putExtra("fromLoading", true);
        this.startActivity(mainIntent);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Swaps in the new_loadingpage layout after the views found in initUi were looked up.
     */
    private void initView() {
        disableSlideBack();
        setHiddenTitleBar(true);
        setBaseContentView(R.layout.new_loadingpage);
    }

    /**
     * Builds the four-page guide; page_indicator must already be assigned, as initUi does before
     * calling this method.
     */
    private void initViewPager() {
        vp = (ViewPager) findViewById(R.id.guide_vp);
        LayoutInflater inflater = getLayoutInflater();
        View view1 = inflater.inflate(R.layout.activity_splash01, null);
        View view2 = inflater.inflate(R.layout.activity_splash02, null);
        View view3 = inflater.inflate(R.layout.activity_splash03, null);
        View guide_4 = inflater.inflate(R.layout.activity_splash05, null);

        SimpleDraweeView guide_image1 = (SimpleDraweeView) view1
                .findViewById(R.id.img_01);
        SimpleDraweeView guide_image2 = (SimpleDraweeView) view2
                .findViewById(R.id.img_02);
        SimpleDraweeView guide_image3 = (SimpleDraweeView) view3
                .findViewById(R.id.img_03);
        SimpleDraweeView guide_image4 = (SimpleDraweeView) guide_4
                .findViewById(R.id.img_05);

        // Each guide image loads from a mipmap resource URI and is decoded at about 720x1280 to
        // limit memory; the old controller is passed on so the view can reuse it.
        ImageRequest requestimg1 = ImageRequestBuilder
                .newBuilderWithSource(
                        Uri.parse("res:///" + R.mipmap.yd001))
                .setResizeOptions(new ResizeOptions(720, 1280))
                .build();
        DraweeController controllerimg1 = Fresco
                .newDraweeControllerBuilder()
                .setOldController(guide_image1.getController())
                .setImageRequest(requestimg1)
                .build();
        guide_image1.setController(controllerimg1);

        ImageRequest requestimg2 = ImageRequestBuilder
                .newBuilderWithSource(
                        Uri.parse("res:///" + R.mipmap.yd002))
                .setResizeOptions(new ResizeOptions(720, 1280))
                .build();
        DraweeController controllerimg2 = Fresco
                .newDraweeControllerBuilder()
                .setOldController(guide_image2.getController())
                .setImageRequest(requestimg2)
                .build();
        guide_image2.setController(controllerimg2);

        ImageRequest requestimg3 = ImageRequestBuilder
                .newBuilderWithSource(
                        Uri.parse("res:///" + R.mipmap.yd003))
                .setResizeOptions(new ResizeOptions(720, 1280))
                .build();
        DraweeController controllerimg3 = Fresco
                .newDraweeControllerBuilder()
                .setOldController(guide_image3.getController())
                .setImageRequest(requestimg3)
                .build();
        guide_image3.setController(controllerimg3);

        ImageRequest requestimg4 = ImageRequestBuilder
                .newBuilderWithSource(
                        Uri.parse("res:///" + R.mipmap.yd004))
                .setResizeOptions(new ResizeOptions(720, 1280))
                .build();
        DraweeController controllerimg4 = Fresco
                .newDraweeControllerBuilder()
                .setOldController(guide_image4.getController())
                .setImageRequest(requestimg4)
                .build();
        guide_image4.setController(controllerimg4);

        // 将要分页显示的View装入数组中
        viewList = new ArrayList<>();
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        viewList.add(guide_4);

        // 最后一页的开始按钮
        LinearLayout guide_ib_start = (LinearLayout) viewList.get(viewList.size() - 1).findViewById(R.id.guide_ib_start);
        guide_ib_start
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Unlike gotoHomeActivity, this starts MainTabActivity with a fresh
                        // intent, so extras from the launching intent are not carried over.
                        LoadingAdvertisementActivity.this
                                .startActivity(new Intent(
                                        LoadingAdvertisementActivity.this,
                                        MainTabActivity.class));
                        // 将已经载入过主页标识置为true
                        XmlUtil.saveBoolean(LoadingAdvertisementActivity.this,
                                "isfirsttimetoloadpage", "firstload", true);
                        // The current version code is stored next to the first-load flag, so
                        // isSplashEnable can compare it with a later version.
                        XmlUtil.saveInt(LoadingAdvertisementActivity.this, "isfirsttimetoloadpage", "version_code"
                                , ZstjApp.getVersionCode());
                        LoadingAdvertisementActivity.this.finish();
                    }
                });

        // The indicator's dot count must match the page count; onPageSelected then moves the
        // highlight to the selected index.
        page_indicator.setRoundCount(viewList.size());
        // 设置Adapter
        vp.setAdapter(new GuidePageAdapter(viewList));
        vp.setCurrentItem(0);
        // 设置监听
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                page_indicator
                        .setCurrentIndex(position);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Configures the ad screen from pic and appurl, both set in initUi, and chooses how the screen
     * ends: through the countdown when a picture exists and the network is up, otherwise through a
     * single 0 message after one second.
     */
    private void isNextAty() {
        boolean checkNet = NetUtil.checkNet(this);
        // The click area appears only when the ad has a target URL and the network is up; tapping
        // it marks the click and posts 0 to leave at once.
        if (TextUtils.isEmpty(appurl) == false && checkNet) {
            mAdvClickBtn.setVisibility(View.VISIBLE);
            mAdvClickBtn.setOnClickListener(view -> {
                clickflag = true;
                handler.sendEmptyMessage(0);
            });

        } else {
            mAdvClickBtn.setVisibility(View.GONE);
        }
        // Without a picture or a network connection, no countdown runs, and the else branch leaves
        // after a fixed one-second delay.
        if (pic != null && checkNet) {
            clickJumpTime.setVisibility(View.VISIBLE);
            clickJumpTime.setOnClickListener(view -> handler.sendEmptyMessage(0));

            ((View) logo_adv.getParent()).setVisibility(View.VISIBLE);
            // Layout changes happen only in the load callback, so the layout is left as it is
            // until a drawable has loaded.
            HMImageLoader.loadTargetWithAnimate(pic, new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    logo_adv.setScaleType(ImageView.ScaleType.FIT_XY);
                    ViewGroup.LayoutParams lp = logo_adv.getLayoutParams();
                    int screenWidth = ZstjApp.getScreenWidth();
                    int screenHeight = ZstjApp.getScreenHeight();
                    // The ratio is adjusted only when the image sits in a ConstraintLayout; other
                    // parent layouts keep the params from the XML.
                    if (lp instanceof ConstraintLayout.LayoutParams) {
                        float ratio = screenHeight * 1.0f / screenWidth;
                        // For example, 1080x1920 gives a ratio of about 1.78, so the logo is
                        // hidden and the image takes "1080:1920"; 1080x2400 gives about 2.22, so
                        // the logo is shown and the image is held to 9:16.
                        if (ratio < 2.111111111111111) {
                            mLogoIv.setVisibility(View.GONE);
                            ((ConstraintLayout.LayoutParams) lp).dimensionRatio = screenWidth + ":" + screenHeight;
                        } else {
                            mLogoIv.setVisibility(View.VISIBLE);
                            ((ConstraintLayout.LayoutParams) lp).dimensionRatio = "9:16";
                        }
                    }
                    logo_adv.setImageDrawable(resource);
                }
            });
            UMHelper.onEvent(this, "loadingurl", pic);
            // The first run has no delay: with mCountdown 3, messages 3, 2 and 1 each show the
            // label and decrement, and the fourth message, at about three seconds, carries 0 and
            // triggers navigation.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(mCountdown);
                    Log.e("Time", "time:" + mCountdown);
                }
            }, 0, 1000);//  每秒发送一次延时计时信息
        } else {
            clickJumpTime.setVisibility(View.GONE);
            ((View) logo_adv.getParent()).setVisibility(View.GONE);
            UMHelper.onEvent(this, "loadingurl", "default.jpg");
            // Posted through the view so the message arrives on the main thread one second later,
            // and the handler then takes the leave path.
            logo_adv.postDelayed(() -> {
                handler.sendEmptyMessage(0);
            }, 1000);
        }
    }

    /**
     * Decides between the guide pager and the ad screen in both initUi and nextStep; the stored
     * flag and version code are read but do not change the returned false.
     */
    private boolean isSplashEnable() {
        mFlag = XmlUtil.getBoolean(this, "isfirsttimetoloadpage", "firstload");
        int lastVersionCode = XmlUtil.getInt(this, "isfirsttimetoloadpage", "version_code", 0);
        if (mFlag) {
        }
        // 引导页当前始终不显示
        return false;
    }

    /**
     * Returns the next cached ad in a shuffled rotation that persists across launches, or null
     * when the cache is empty or any step throws.
     */
    private InfoMainListItemDto loadImageUrl() {
        try {
            String aid = "";
            String subAid = "";
            String purl = "";
            int count = 0;
            ArrayList<InfoMainListItemDto> mAdvInfoList = ADService
                    .getCache(0, aid, subAid, purl);
            // The cache query uses channel 0 with empty aid, subAid and purl, and an empty or
            // missing list means no ad.
            if (mAdvInfoList == null || mAdvInfoList.size() <= 0) {
                return null;
            }

            // A missing index starts at size-1, so the increment below wraps it to 0 and the first
            // launch shows the first slot of the order.
            String index = XmlUtil.getString(this, "LoadingrandomIndex");
            if (index == null || index.equals("")) {
                index = mAdvInfoList.size() - 1 + "";
            }
            count = mAdvInfoList.size();
            String randomArray = XmlUtil.getString(this, "LoadingrandomArray");
            String[] realIdArray = null;
            String[] tmpArray = null;
            String appUrls = XmlUtil.getString(this, "Loadingrandomappurl");
            // With no stored order, a new order is made; a stored order whose length differs from
            // the cache size is thrown away and the index is reset, because its positions no
            // longer match the list.
            if (randomArray == null || randomArray.equals("")) {
                realIdArray = RandomUtils.randomCommonStrArr(1, count,
                        count);
                tmpArray = RandomUtils.randomCommonStrArr(0, count + 1, count);
            } else {
                realIdArray = randomArray.split(",");
                tmpArray = appUrls.split(",");
                if (realIdArray.length != mAdvInfoList.size()) {
                    index = mAdvInfoList.size() - 1 + "";
                    realIdArray = RandomUtils.randomCommonStrArr(1,
                            count, count);
                    tmpArray = RandomUtils.randomCommonStrArr(0, count + 1,
                            count);
                } else {
                    // Reaching the last slot means a full cycle was shown, so a new order is drawn
                    // before wrapping; for example, with count 3 and stored index 2, a new order
                    // is made and (2+1)%3 selects its slot 0.
                    if (Integer.parseInt(index) == realIdArray.length - 1) {
                        realIdArray = RandomUtils.randomCommonStrArr(1, count, count);
                        tmpArray = RandomUtils.randomCommonStrArr(0, count + 1, count);
                    }
                }
            }
            System.out.println(Arrays.toString(realIdArray));

            // The stored index is advanced modulo count and saved at once, so each launch moves
            // one slot forward even if a later step throws.
            int indexInt = Integer.parseInt(index) + 1;
            indexInt = indexInt % count;
            index = indexInt + "";
            XmlUtil.saveString(this, "LoadingrandomIndex", index);
            // Entries are 1-based positions into mAdvInfoList (an order of 1..count), hence the minus one below.
            String randomId = realIdArray[indexInt];
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < realIdArray.length; i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(realIdArray[i]);
            }

            StringBuffer sb2 = new StringBuffer();
            for (int i = 0; i < tmpArray.length; i++) {
                if (i != 0) {
                    sb2.append(",");
                }
                sb2.append(tmpArray[i]);
            }
            XmlUtil.saveString(LoadingAdvertisementActivity.this,
                    "LoadingrandomArray", sb.toString());
            XmlUtil.saveString(LoadingAdvertisementActivity.this,
                    "Loadingrandomappurl", sb2.toString());
            // The chosen ad's aid and title are passed under the "loading_adv" label before the
            // same entry is returned.
            HYHYDataAnalysis
                    .getInstance()
                    .dataAanlysis(
                            mAdvInfoList.get(Integer.parseInt(randomId) - 1)
                                    .getAid(), -1, "",
                            mAdvInfoList.get(Integer.parseInt(randomId) - 1)
                                    .getTitle(), "", "loading_adv");
            return mAdvInfoList.get(Integer.parseInt(randomId) - 1);
        } catch (Exception e) {
            // Any failure, such as a non-numeric stored index or id, is logged, and the caller
            // treats the null as no ad.
            Log.e("loadingAdvertisement", e.getMessage(), e);
        }
        return null;
    }

    /**
     * 最后一步，跳转
     */
    private void nextStep() {
        // The syncs, the upgrade worker and MessageService start before the task-root check, so
        // they run even when this screen closes at once.
        syncHomePageTabData();
        ZstjApp.getInstance().syncWebView();
        // 统计数据
        ZstjApp.uploadCommonParams();
        ZstjApp.getInstance().startUpgradeCheckWorker();
        startService(new Intent(this, MessageService.class));
        // When this activity is not the task root, it finishes without showing the ad.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        initView();
        // With the guide disabled, isNextAty sets up the ad or the one-second fallback that leads
        // to MainTabActivity.
        if (!isSplashEnable()) {
            isNextAty();
        }
    }

    /**
     * Called on every handler message. Math.max keeps the label at 0 or above, and the decrement
     * stops once the counter has reached 0.
     */
    private void setCountdown() {
        countdown.setText(String.format("跳过%ss", Math.max(mCountdown, 0)));
        if (mCountdown > 0) {
            mCountdown--;
        }
    }

    /**
     * Fetches the portal config on a pool thread and stores the raw response under
     * "home_page_top_tab"; on error it only logs, so the previously stored content stays.
     */
    private void syncHomePageTabData() {
        SimpleThreadPool.newInstance().execute(() -> {
            Map<String, String> params = new HashMap<>();
            params.put("a", "v730");

            OkHttpUtil.getInstance().asyncGet("http://html.expand.cityportal.example/portal/index.php?m=Config",
                    params, new OkHttpUtil.HttpCallBack() {
                        @Override
                        public void onError(Request request, IOException e) {
                            Logger.e(e.getMessage());
                        }

                        @Override
                        public void onSuccess(Request request, String content) {
                            XmlUtil.saveString("home_page_top_tab", content);
                        }
                    });
        });
    }

    /**
     * Called by TimerHandler on the 0 message; it has the same effect as gotoHomeActivity.
     */
    private void toNextPage() {
        gotoHomeActivity();
    }

    /**
     * Sends a single request to scanUrl only when it is non-blank and a network URL; the response
     * is logged and nothing else.
     */
    private void toScan() {
        if (scanUrl != null && !"".equals(scanUrl.trim())
                && URLUtil.isNetworkUrl(scanUrl)) {

            // The background step only enqueues the OkHttp call, which then runs on OkHttp's own
            // threads, so the task returns null immediately.
            AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    try {
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder().url(scanUrl)
                                .build();
                        client.newCall(request).enqueue(
                                new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        Log.e("loadingHttp", "请求失败"
                                                + e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response)
                                            throws IOException {
                                        Log.e("loadingHttp", "请求成功"
                                                + response.toString());
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };
            asyncTask.execute();
        }
    }

    /**
     * 依次请求广告的 scanUrl2 地址
     */
    private void toScanV5() {
        // Each URL passes a network check and a URL check before HttpQuery.toScanViews is called,
        // so invalid entries are skipped one by one.
        if (scanUrl2 != null && scanUrl2.size() > 0) {
            for (String url : scanUrl2) {
                if (NetUtil.isNetworking(this)) {
                    if (URLUtil.isNetworkUrl(url)) {
                        HttpQuery.toScanViews(url);
                    }
                }
            }
        }
    }

    /**
     * Runs on the thread pool; when the stored "dbversion" is not "5.0", it rebuilds local data,
     * and it starts a visitor login when the user has no uid.
     */
    private void tongbu() {
        SimpleThreadPool.newInstance().execute(new Runnable() {
            @Override
            public void run() {
                String dbversion = dbservice.getConfigItem("dbversion");
                List<Collection> tempcol = null;
                // A null version (nothing stored) and any other version both take the rebuild
                // path; for example, "4.2" rebuilds and keeps collections, while null rebuilds
                // without restoring any.
                if (dbversion == null || !dbversion.equals("5.0")) {
                    if (dbversion != null && !dbversion.equals("5.0")) {
                        // Collection rows are read before createDataBase and inserted again after
                        // it, so this order keeps the user's collections across the rebuild.
                        tempcol = dbservice.selectCollection();
                    }
                    // 创建主页图标
                    createIcon();

                    DataBaseHelper myDbHelper = new DataBaseHelper(getApplicationContext());
                    try {
                        // A failed database creation is only printed, and the steps that follow
                        // still run.
                        myDbHelper.createDataBase();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (tempcol != null && tempcol.size() > 0) {
                        for (int i = 0; i < tempcol.size(); i++) {
                            dbservice.insertCollection(tempcol.get(i));
                        }
                    }
                    LocationImageHelper lih = new LocationImageHelper(LoadingAdvertisementActivity.this);
                    lih.copyfiles();
                    // Set before the indexInfo asset is read, so it is true even if reading the
                    // asset fails.
                    isInit = true;
                    //首页json获取
                    InputStream is = null;
                    try {
                        is = getAssets().open("indexInfo");
                        InputStreamReader isr = new InputStreamReader(is);
                        BufferedReader br = new BufferedReader(isr);
                        StringBuilder builder = new StringBuilder();
                        String s = null;
                        // readLine drops the line breaks, so the stored "indexInfo" string is the
                        // asset's lines joined together.
                        while ((s = br.readLine()) != null) {
                            builder.append(s);
                        }
                        String result = builder.toString();
                        XmlUtil.saveString(LoadingAdvertisementActivity.this, "indexInfo", result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The visitor login starts only when "shouldShowModifyUser" is empty and no user
                // id exists; it runs whether or not the rebuild happened.
                if (TextUtils.isEmpty(dbservice.getConfigItem("shouldShowModifyUser")) && UserManager.sharedUserManager(getApplicationContext()).getUid() == null) {
                    visitorLogin();
                }
            }
        });
    }

    /**
     * Starts a post-tag fetch when no tags are cached or when the last save is more than seven
     * days old; both checks can start a task on the same call.
     */
    public void biaoQianCache() {
        String savebiaoqianlasttime = XmlUtil.getString(this, "savebiaoqianlasttime");
        // An empty stored time counts as now, so the age check gives 0 and only the empty-cache
        // check can start a fetch.
        Long lasttime = Long.parseLong((savebiaoqianlasttime.isEmpty()) ? System.currentTimeMillis() + "" : savebiaoqianlasttime);
        long currentTimeMillis = System.currentTimeMillis();
        String fatiebiaoqian = XmlUtil.getString(this, "fatiebiaoqian");
        if (fatiebiaoqian == null || fatiebiaoqian.isEmpty()) {
            new AsyBiaoQian().execute();
        }
        // 7*24*60*60*1000 is 604,800,000 ms, which fits in an int; for example, a save eight days
        // ago exceeds it and triggers a refresh.
        if ((currentTimeMillis - lasttime) > 7 * 24 * 60 * 60 * 1000) {
            new AsyBiaoQian().execute();
        }
        Log.e("ADV", "biaoQianCache");
    }

    /**
     * Sends the launcher shortcut broadcast, naming this activity by its class-name string, so
     * renaming the class requires changing that string too.
     */
    public void createIcon() {// 创建快捷方式
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getString(R.string.app_name));
        // The "duplicate" extra set to false asks the launcher not to add a second shortcut.
        shortcut.putExtra("duplicate", false);
        // 指定当前的Activity为快捷方式启动的对象:
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(getPackageName(),
                "com.almefen.view.LoadingAdvertisementActivity"));

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // 快捷方式的图标
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        // 发送广播
        sendBroadcast(shortcut);
    }

    /**
     * Prepares the screen and starts the background refreshes, then either builds the guide pager
     * or loads the ad fields that isNextAty uses.
     */
    @Override
    protected void initUi() {
        super.initUi();
        // Hardware acceleration is turned on for this window for drawing the full-screen image.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        dbservice = mDBService;
        Cf.b();
        splash = (RelativeLayout) findViewById(R.id.splash);
        mRootView = findViewById(R.id.layout_root);
        splash.setVisibility(View.GONE);
        mRootView.setVisibility(View.GONE);

        // init has an empty body, so tongbu is the first work that runs.
        init();

        // tongbu, ServerMaintenance, biaoQianCache and the three parameter fetches each run on
        // their own thread or task, so initUi returns without waiting for any of them.
        tongbu();

        // 服务器维护
        new ServerMaintenance().execute();

        biaoQianCache();

        getWeiZhangParam();
        getAlmeRexParam();
        getOnOffParam();

        // The follow list is fetched only for a signed-in user with a non-empty uid.
        if (UserManager.sharedUserManager(this).getUid() != null
                && !"".equals(UserManager.sharedUserManager(this).getUid())) {
            new AddGuanZhuFreindsTask().execute();
        }

        SharedPreferences.Editor editor = getSharedPreferences("screenparam",
                Activity.MODE_PRIVATE).edit();
        // Width and height are stored as strings under "screenparam"; readers must parse them.
        editor.putString("screenwidth", this.getScreenWidth() + "");
        editor.putString("screenheight", this.getScreenHeight() + "");
        editor.commit();
        // isSplashEnable is false, so the else branch runs and the timer and ad views are assigned
        // here.
        if (isSplashEnable()) {
            splash.setVisibility(View.VISIBLE);
            mRootView.setVisibility(View.GONE);
            page_indicator = (PagerIndicator) findViewById(R.id.page_indicator);
            page_indicator.setBigRoundColor(getResources().getColor(R.color.mblue));
            // Screens narrower than 1080 px get smaller indicator dots, 8 and 6, instead of 13 and
            // 10.
            if (getScreenWidth() < 1080) {
                page_indicator.setBigRoundR(8);
                page_indicator.setSmallRoundR(6);
            } else {
                page_indicator.setBigRoundR(13);
                page_indicator.setSmallRoundR(10);
            }
            initViewPager();
        } else {
            timer = new Timer();
            splash.setVisibility(View.GONE);
            mRootView.setVisibility(View.VISIBLE);
            clickJumpTime = findViewById(R.id.clickJumpTime);
            countdown = (TextView) findViewById(R.id.countdown);
            logo_adv = (ImageView) findViewById(R.id.logo_adv);
            mLogoIv = findViewById(R.id.logo_image);
            mAdvClickBtn = findViewById(R.id.adv_click_btn);
            // When no ad is found, pic, appurl and the scan URLs stay null, which makes isNextAty
            // take the one-second fallback.
            InfoMainListItemDto dto = loadImageUrl();
            if (dto != null) {
                pic = dto.getPic();
                appurl = dto.getAppUrl();
                scanUrl = dto.getScanUrl();
                scanUrl2 = dto.getScanUrl2();
                // A countdown of 0 or less from the ad keeps the default 3 seconds.
                if (dto.getCountdown() > 0) {
                    mCountdown = dto.getCountdown();
                }
            }
            // Saved even when no ad was found, in which case appurl is null.
            XmlUtil.saveString(this, "loadingappurl", "appurl", appurl);
            toScanV5();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status style, activity registry entry and full-screen flags are set before
        // super.onCreate, then the agreement check decides whether nextStep runs.
        setCustomStatus(true);
        MyActivityManager.add(this);
        StatusBarUtil.setFullScreen(this, true);
        super.onCreate(savedInstanceState);
        showAgreement(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the TimerTask, so no more countdown messages are posted after the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Writes each parameter under its own key in "chaweizhang"; "lasttime" is the key
     * getWeiZhangParam reads for its 30-minute check, and commit is synchronous on the calling
     * thread.
     */
    public void saveData(String lasttime, String agent, String accept,
                         String referer, String androidCookie, String provice,
                         String txtVehicleNo, String lei, String txtCode,
                         String method, String url, String host, String timeout,
                         String androidRegular, String onOff, String remind) {
        SharedPreferences.Editor editor = getSharedPreferences("chaweizhang",
                Context.MODE_PRIVATE).edit();
        editor.putString("lasttime", lasttime);
        editor.putString("agent", agent);
        editor.putString("accept", accept);
        editor.putString("referer", referer);
        editor.putString("androidCookie", androidCookie);
        editor.putString("provice", provice);
        editor.putString("txtVehicleNo", txtVehicleNo);
        editor.putString("lei", lei);
        editor.putString("txtCode", txtCode);
        editor.putString("method", method);
        editor.putString("url", url);
        editor.putString("host", host);
        editor.putString("timeout", timeout);
        editor.putString("androidRegular", androidRegular);
        editor.putString("onOff", onOff);
        editor.putString("remind", remind);
        editor.commit();
    }

    /**
     * Stores the switch values under "onoffparam", each under its own name; commit writes
     * synchronously.
     */
    public void saveOnoffData(String issea, String isupd, String updurl,
                              String versionjs, String isfvideo, String hisfvideo,
                              String versionnum, String versionmess) {
        SharedPreferences.Editor editor = getSharedPreferences("onoffparam", Context.MODE_PRIVATE).edit();
        editor.putString("issea", issea);
        editor.putString("isupd", isupd);
        editor.putString("updurl", updurl);
        editor.putString("versionjs", versionjs);
        editor.putString("isfvideo", isfvideo);
        editor.putString("hisfvideo", hisfvideo);
        editor.putString("versionnum", versionnum);
        editor.putString("versionmess", versionmess);
        editor.commit();
    }

    /**
     * Without prior agreement, the dialog blocks progress: OK saves "key_agreement" as "1" and
     * runs nextStep, while cancel closes the activity.
     */
    protected void showAgreement(Activity activity) {
        if (!UserManager.isUserAgreed()) {
            CustomDialog dialog = CustomDialog.createAgreement(activity, new CustomDialog.DialogListener() {
                @Override
                public void clickOk(CustomDialog customDialog) {
                    customDialog.dismiss();
                    XmlUtil.saveString("key_agreement", "1");
                    nextStep();
                }

                @Override
                public void clickCancel(CustomDialog customDialog) {
                    customDialog.dismiss();
                    LoadingAdvertisementActivity.this.finish();
                }

                // Dismiss and cancel only close the dialog without running nextStep or finish, so
                // the screen stays open with no countdown.
                @Override
                public void dismiss(CustomDialog customDialog) {
                    customDialog.dismiss();
                }

                @Override
                public void cancel(CustomDialog customDialog) {
                    customDialog.dismiss();
                }
            });
            dialog.show();
        } else {
            nextStep();
        }
    }

    private void visitorLogin() {
    }

    public void init() {
    }

    @Override
    public void onBackPressed() {
        // Do Nothing
    }


    /**
     * Each message updates the countdown label; a message whose what is 0 also cancels the timer,
     * saves the click flag and opens the main screen.
     */
    private static class TimerHandler extends Handler {
        private WeakReference<LoadingAdvertisementActivity> mContextRef;

        TimerHandler(WeakReference<LoadingAdvertisementActivity> contextRef) {
            mContextRef = contextRef;
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference may already be cleared after the activity is gone; then the view
            // work is skipped, but the isInit copy below still runs for a 0 message.
            if (mContextRef != null && mContextRef.get() != null) {
                mContextRef.get().setCountdown();
            }
            // The timer sends the current count as what, so the leave path runs when the count
            // reaches 0 or when a skip or ad tap posts 0 directly.
            if (msg.what == 0) {
                if (mContextRef != null && mContextRef.get() != null) {
                    Timer timer = mContextRef.get().getTimer();
                    if (timer != null) {
                        timer.cancel();
                    }
                    mContextRef.get().clickFlag();
                    mContextRef.get().toNextPage();
                }
                // CommonParam.isInit is only set to true here, never reset, when tongbu finished
                // its rebuild before navigation.
                if (isInit) {
                    CommonParam.isInit = true;
                }
            }
        }
    }

    /**
     * 服务器维护查询。
     */
    class ServerMaintenance extends
            AsyncTask<Void, Void, ServiceMaintenanceDto> {
        /**
         * Queries the global notice with action "globalNotice" in the background and stores it in
         * onPostExecute on the main thread.
         */
        @Override
        protected ServiceMaintenanceDto doInBackground(Void... params) {
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("action", "globalNotice");
            return DataService.getServiceMaintenanceDtoList(paramsMap);
        }

        @Override
        protected void onPostExecute(ServiceMaintenanceDto result) {
            super.onPostExecute(result);
            if (result != null) {
                XmlUtil.saveString(LoadingAdvertisementActivity.this, "servermaintenance", "message", result.getMessage());
                XmlUtil.saveString(LoadingAdvertisementActivity.this, "servermaintenance", "state", result.getState());
            } else {
                XmlUtil.saveString(LoadingAdvertisementActivity.this, "servermaintenance", "message", "");
                XmlUtil.saveString(LoadingAdvertisementActivity.this, "servermaintenance", "state", "0");
            }
        }
    }

    /**
     * Fetches the post tag list in the background and caches it with the save time that
     * biaoQianCache checks.
     */
    class AsyBiaoQian extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("c", "menu");
            paramsMap.put("m", "listforpost");
            return BBSService.getInstance().getFaTieBiaoQianJson(paramsMap);
        }

        @Override
        protected void onPostExecute(String result) {
            // The result is stored and the time is updated even when the result is null.
            XmlUtil.saveString(LoadingAdvertisementActivity.this, "fatiebiaoqian", result);
            long currentTimeMillis = System.currentTimeMillis();
            XmlUtil.saveString(LoadingAdvertisementActivity.this, "savebiaoqianlasttime", currentTimeMillis + "");
            Log.e("ADV", "cache00");
        }
    }

    /**
     * Sends one request to params[0] and logs the outcome; the OkHttp call is only enqueued, so
     * the task returns at once.
     */
    @Deprecated
    class ScanAsync extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(params[0]).build();
                client.newCall(request).enqueue(
                        new Callback() {

                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("loadingHttp", "请求失败" + e.getMessage());
                            }

                            @Override
                            public void onResponse(Call call, Response response)
                                    throws IOException {
                                Log.e("loadingHttp", "请求成功"
                                        + response.toString());
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Serves the views from the given list; the same View objects are added and removed as pages
     * come and go.
     */
    public class GuidePageAdapter extends PagerAdapter {
        private List<View> viewList;

        public GuidePageAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are their own keys, so a page matches only when it is the same View instance
            // that instantiateItem returned.
            return arg0 == arg1;
        }
    }

    /*******************************************
     * 获取关注列表到本地
     ********************************************/
    private class AddGuanZhuFreindsTask
            extends
            AsyncTask<String, String, List<AttentionAndFansListDto>> {

        /**
         * Any failure while building the request or querying yields null, which onPostExecute
         * skips.
         */
        @Override
        protected List<AttentionAndFansListDto> doInBackground(String... params) {
            List<AttentionAndFansListDto> list = null;
            try {
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("uid",
                        UserManager.sharedUserManager(
                                LoadingAdvertisementActivity.this).getUid());
                // Type "1" selects which relation list the service returns for the current uid.
                paramsMap.put("type", "1");
                list = BBSService.getInstance().queryAttentionAndFansListDto(
                        paramsMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        /**
         * Runs on the main thread and adds one chat-limit entry per returned user, each pairing
         * the current uid with that user's uid.
         */
        protected void onPostExecute(List<AttentionAndFansListDto> result) {
            if (result != null)
                for (int i = 0; i < result.size(); i++) {
                    DBService.getSharedDBService(
                            LoadingAdvertisementActivity.this).addChatLimit(
                            UserManager
                                    .sharedUserManager(
                                            LoadingAdvertisementActivity.this)
                                    .getUid(), result.get(i).getUid() + "");
                }
        }
    }
}
