/*
 * Lets the user look up traffic violations for a vehicle by province prefix, plate text and
 * vehicle type, and shows the count that a remote page reports. onCreate restores the last choices
 * from the "chepaihao" preferences, and the two list dialogs set the chosen indexes. The query
 * button reads the remote form settings (field names, target URL, headers, result regex, wait
 * time) from the "chaweizhang" preferences and then starts PostAsyTask, which posts the form,
 * sends a subscription request and extracts the count with the stored regex. When the settings are
 * missing or the post returns null, getWeizhangparam fetches fresh settings on a background thread
 * and saveData stores them for the next click. ImgAsyncTask separately fills the banner image and
 * up to two text links from the ad list, and AdvClick logs and opens a tapped ad.
 */
package com.almefen.view.topnews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.dto.WeiZhangParamDto;
import com.almefen.service.ADService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DataService;
import com.almefen.service.UserManager;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.HttpQuery;
import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.base.ZstjApp;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the throttle state (lastLoadTime, firstChaxun) and the remote form settings as fields; the
 * click handler refreshes the settings from preferences on every tap, and the background task then
 * reads them.
 */
public class InfoMainChaWeizhangActivity extends NightModeActivity {

    private EditText et_chepaihao;
    private TextView chaxun; // 查询按钮
    private TextView tips_input;
    private String zhengze = "";// 正则表达式，用来得到查询到的信息条数
    private String lei = "";// 发送参数车辆的类型 “type”
    private String remind = "";// 订阅车辆提醒的地址
    private TextView tv_chepaihao;
    private TextView tv_chexing;
    private LinearLayout linear_chepaihao;
    private LinearLayout linear_chexing;
    private TextView tvItemTitle;// 标题
    /**
     * PostAsyTask uses this as the request key under which the typed plate is sent; its value
     * comes from the "txtVehicleNo" preference, not from the input field.
     */
    private String txtVehicleNo = "";// 车牌号 The license plate number.
    private String provice = "";// 车的归属地 "province"
    private String agent = ""; // 数据来自json，访问查询的时候的代理
    private String accept = "";// 数据来自json，访问查询的时候的请求类型
    private String referer = ""; // 数据来自json，访问查询的时候的源
    private String androidCookie = ""; // 数据来自json，访问查询的时候的cookie
    private String txtCode = "";// 数据来自json，
    private String method = "";// 数据来自json，
    private String url = "";// 数据来自json，访问查询的时候的源路径
    private String host = "";// 数据来自json，访问查询的时候的源真实服务器地址
    /**
     * Integer.parseInt is applied to this both in the throttle check and in the wait message, so
     * the stored value must be a whole number; the click handler falls back to "30" when the key
     * is absent.
     */
    private String timeout = "";// 数据来自json，访问查询的时候的超时时间 时间单位为秒
    private String androidRegular = "";
    private String onOff = "";

    /**
     * Zero means no query has started in this activity instance; the value is not persisted, so
     * reopening the screen clears any pending wait.
     */
    private long lastLoadTime = 0;// 记录最近一次查询的时候时间
    /**
     * Cleared as soon as the first query starts; together with lastLoadTime it decides which
     * throttle branch a click takes.
     */
    private boolean firstChaxun = true;
    private CheckBox checkbox;
    /**
     * Holds "1" or "0", copied from the checkbox on each click before the task starts; PostAsyTask
     * sends it as subscribe_xianhao.
     */
    private String ischecked = "0";
    
    private LinearLayout cwz_linear_bottom;
    private ChannelForward channelforward;//广告点击跳转
    private SimpleDraweeView cwz_img;
    private TextView cwz_bottom_tv1, cwz_bottom_tv2;

    /**
     * Indexes into mItems_chepaihao and mItems_chexing, set by the selection dialogs. On creation
     * they match the labels restored from preferences, or 0 when a label is not in the array.
     */
    int chepaihao = 0, chexing = 0;
    // 车牌号省数组
    String[] mItems_chepaihao = new String[] { "津", "冀", "晋", "京", "蒙", "辽", "吉", "黑", "沪", "苏",
            "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵", "云",
            "藏", "陕", "甘", "青", "宁", "新" };
    // 车型数组
    String[] mItems_chexing = new String[] { "小型汽车", "大型汽车", "两、三轮摩托车", "轻便摩托车",
            "农用运输车", "拖拉机", "挂车", "教练汽车", "教练摩托车", "实验汽车", "实验摩托车", "临时行使汽车",
            "外籍汽车", "其它" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chaweizhangv2);

        // The title text view is looked up inside the title view, not in the whole content view.
        tvItemTitle = (TextView) findViewById(R.id.title).findViewById(R.id.tvItemTitle);
        tvItemTitle.setText("查违章");

        channelforward = new ChannelForward(this);
        int screenWidth = this.getScreenWidth();
        // The banner height is 30% of the screen width in integer arithmetic; for a
        // 1080-pixel-wide screen it is 1080 * 3 / 10 = 324.
        final int imageHeight = screenWidth * 3 / 10;

        linear_chepaihao = (LinearLayout) findViewById(R.id.linear_chepaihao);
        linear_chexing = (LinearLayout) findViewById(R.id.linear_chexing);
        chaxun = (TextView) findViewById(R.id.btn_chaxun);
        tips_input = (TextView) findViewById(R.id.tips_input);

        tv_chepaihao = (TextView) findViewById(R.id.tv_chepaihao);
        tv_chexing = (TextView) findViewById(R.id.tv_chexing);

        et_chepaihao = (EditText) findViewById(R.id.et_chepaihao);
        checkbox = (CheckBox) findViewById(R.id.type1selected);
        
        cwz_img = (SimpleDraweeView) findViewById(R.id.cwz_img);
        cwz_bottom_tv1 = (TextView) findViewById(R.id.cwz_bottom_tv1);
        cwz_bottom_tv2 = (TextView) findViewById(R.id.cwz_bottom_tv2);
        cwz_linear_bottom = (LinearLayout) findViewById(R.id.cwz_linear_bottom);
        
        // Only the height is set here; the width stays as the layout defines it.
        cwz_img.getLayoutParams().height = imageHeight;

        SharedPreferences check = getSharedPreferences("chepaihao", Context.MODE_PRIVATE);
        String p = check.getString("guishu", "津");// 得到存储的中文
        String cpnb = check.getString("chepaihao", "");// 得到存储的车牌号
        String cxxx = check.getString("chexing", "小型汽车");// 得到存储的车型的中文
        // indexOf returns -1 for a label that is not in the array, and Math.max turns that into 0.
        // For example, a stored "京" gives index 3, while an unknown label gives 0.
        chepaihao = Math.max(0, Arrays.asList(mItems_chepaihao).indexOf(p));
        chexing = Math.max(0, Arrays.asList(mItems_chexing).indexOf(cxxx));

        // The views show the stored labels themselves, so they agree with the indexes only when
        // those labels were found in the arrays.
        tv_chepaihao.setText(p);
        tv_chexing.setText(cxxx);
        et_chepaihao.setText(cpnb);

        linear_chepaihao.setOnClickListener(new OnClickListener() { // 点击车牌号弹出对话框

                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                InfoMainChaWeizhangActivity.this);
                        // 设置对话框标题
                        builder.setTitle("车牌号");
                        // 设置列表显示
                        builder.setItems(mItems_chepaihao,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                        // which is the tapped row's index in mItems_chepaihao, so
                                        // storing it keeps the shown label and the index used by
                                        // the query in step.
                                        tv_chepaihao.setText(mItems_chepaihao[which]);
                                        chepaihao = which;
                                    }
                                });
                        // 创建对话框并显示
                        builder.create().show();
                    }
                });

        linear_chexing.setOnClickListener(new OnClickListener() { // 弹出对话框选择车型

                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                InfoMainChaWeizhangActivity.this);
                        // 设置对话框标题
                        builder.setTitle("车型");
                        // 设置列表显示
                        builder.setItems(mItems_chexing,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // Same pairing as the province dialog: the label shown and
                                        // the index sent with the query both come from which.
                                        tv_chexing.setText(mItems_chexing[which]);
                                        chexing = which;
                                    }
                                });
                        // 创建对话框并显示
                        builder.create().show();
                    }
                });

        chaxun.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The settings are re-read on every tap, so values that getWeizhangparam writes on
                // its background thread take effect at the next click without restarting the
                // activity.
                SharedPreferences sp = InfoMainChaWeizhangActivity.this
                        .getSharedPreferences("chaweizhang",
                                Context.MODE_PRIVATE);
                zhengze = sp.getString("androidRegular", "");
                lei = sp.getString("lei", "");
                remind = sp.getString("remind", "");
                provice = sp.getString("provice", "");
                txtVehicleNo = sp.getString("txtVehicleNo", "");
                referer = sp.getString("referer", "");
                accept = sp.getString("accept", "");
                url = sp.getString("url", "");
                agent = sp.getString("agent", "");
                host = sp.getString("host", "");
                timeout = sp.getString("timeout", "30");
                androidCookie = sp.getString("androidCookie", "");

                // A query needs the result regex, the referer and the target URL. If any of them
                // is empty, the else branch reports a network error and starts a settings fetch,
                // so when nothing has been stored yet the first tap fails and a later tap can
                // succeed.
                if (!"".equals(zhengze) && !"".equals(referer)
                        && !"".equals(url)) {
                    if (checkbox.isChecked()) {
                        ischecked = "1";
                    } else {
                        ischecked = "0";
                    }

                    // The empty check uses the trimmed text, so input that is only spaces shows
                    // the red prompt and sends no request.
                    String commText = et_chepaihao.getText().toString()
                            .trim(); // 得到输入的数据

                    long currentTime = System.currentTimeMillis(); // 得到当前时间
                    if (commText == null || "".equals(commText)) {
                        // The plain text set here is replaced straight away by the red HTML
                        // version in the next statement.
                        tips_input.setText("请输入您的车牌号！");
                        tips_input
                                .setText(Html
                                        .fromHtml("<font color=red>"
                                                + "请输入您的车牌号！"));
                    } else {

                        // Throttle: the first non-empty tap runs at once and stamps lastLoadTime;
                        // every later tap goes to the outer else.
                        if (lastLoadTime == 0) {
                            lastLoadTime = currentTime;
                            if (firstChaxun) { // 判断是不是第一次查询
                                chaxun.setText("查询中，请稍后...");
                                chaxun.setClickable(false);

                                new PostAsyTask()
                                        .execute(
                                                mItems_chexing[chexing],
                                                mItems_chepaihao[chepaihao],
                                                et_chepaihao
                                                        .getText().toString());
                                firstChaxun = false;

                            } else {
                                chaxun.setText("查询");
                                // The cast applies to the millisecond difference before the
                                // division. For example, 12,400 ms elapsed gives 12, and with
                                // timeout "30" the toast asks the user to wait 18 seconds.
                                int interval = (int) (currentTime - lastLoadTime) / 1000;
                                Toast.makeText(
                                        InfoMainChaWeizhangActivity.this,
                                        "请等待"
                                                + (Integer.parseInt(timeout) - interval)
                                                + "秒后重试", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {

                            // Any click after the first lands here, because lastLoadTime was set
                            // by the first click. Once timeout seconds have passed, the query runs and
                            // lastLoadTime is set to the time of that query, so the next query
                            // again waits timeout seconds from it.
                            if ((currentTime - lastLoadTime) >= Integer
                                    .parseInt(timeout) * 1000) {
                                // The button stays disabled until onPostExecute re-enables it,
                                // which blocks repeated taps while a request is running.
                                chaxun.setText("查询中，请稍后...");
                                chaxun.setClickable(false);
                                new PostAsyTask()
                                        .execute(
                                                mItems_chexing[chexing],
                                                mItems_chepaihao[chepaihao],
                                                et_chepaihao
                                                        .getText().toString());
                                // lastLoadTime is stamped only when a query actually starts, so
                                // taps rejected by the throttle do not extend the wait.
                                lastLoadTime = currentTime;
                                firstChaxun = false;
                            } else {
                                chaxun.setText("查询");
                                // Same wait computation as in the first-tap branch; the button
                                // label is reset, but its clickable state is left as it was.
                                int interval = (int) (currentTime - lastLoadTime) / 1000;
                                Toast.makeText(
                                        InfoMainChaWeizhangActivity.this,
                                        "请等待"
                                                + (Integer.parseInt(timeout) - interval)
                                                + "秒后重试", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        // The current province, plate text and vehicle type are saved whenever the
                        // plate is non-empty, even when the throttle rejected the tap, so onCreate
                        // restores them next time.
                        SaveChePaihao(mItems_chepaihao[chepaihao],
                                et_chepaihao
                                        .getText().toString(),
                                mItems_chexing[chexing]);
                    }
                } else {
                    Toast.makeText(InfoMainChaWeizhangActivity.this,
                            "网路异常，请稍后再试", Toast.LENGTH_SHORT)
                            .show();
                    chaxun.setText("查询");
                    chaxun.setClickable(true);
                    // Starts a thread and returns at once; the button is already re-enabled, so
                    // the user can tap again once the fetch has stored its settings.
                    getWeizhangparam();// 获取参数
                }
            }

        });
        
        ImgAsyncTask imgAsyncTask = new ImgAsyncTask();
        imgAsyncTask.execute();

    }

    /**
     * Runs the remote query and the subscription call in doInBackground, then parses the result on
     * the UI thread. The params must be the vehicle type label, the province label and the plate
     * text, in that order.
     */
    class PostAsyTask extends AsyncTask<String, String, String> { // 异步分别查询和向服务器发送数据

        protected String doInBackground(String... params) {
            String html = "";
            String uid = UserManager.sharedUserManager(ZstjApp.getInstance())
                    .getUid();
            String uname = UserManager.sharedUserManager(ZstjApp.getInstance())
                    .getUserName();
            // The map keys are the remote form field names loaded from preferences, and the values
            // are the user's choices; if two stored names were equal, the later put would
            // overwrite the earlier value.
            Map<String, String> httpParams = new HashMap<String, String>();
            httpParams.put(lei, params[0]); // httpParams中键值对应：车类型，车归属地，车牌号
            httpParams.put(provice, params[1]);
            httpParams.put(txtVehicleNo, params[2]);
            // 得到违章的列表
            html = HttpQuery.httpPostQuestChaWeizhang(url, "",
                    httpParams, referer, accept, agent, host, androidCookie);
            // 发送订阅参数
            Map<String, String> subscribeParams = new HashMap<String, String>();
            // The subscription request is sent after the query whatever the query's outcome; its
            // response is discarded, and only html is returned.
            subscribeParams.put(lei, params[0]);
            subscribeParams.put(provice, params[1]);
            subscribeParams.put(txtVehicleNo, params[2]);
            subscribeParams.put("uid", uid);
            subscribeParams.put("uname", uname);
            subscribeParams.put("subscribe_xianhao", ischecked);
                HttpQuery.httpGetQuery(remind, "", subscribeParams);//服务器保存数据
            return html;
        }

        protected void onPostExecute(String html) {
            super.onPostExecute(html);
            if (html != null) {
                // The stored regex is URL-decoded before compiling; the one-argument
                // URLDecoder.decode uses the platform default charset.
                Pattern pattern = Pattern.compile(URLDecoder
                        .decode(zhengze));

                Matcher matcher = pattern.matcher(html);
                chaxun.setText("查询");
                chaxun.setClickable(true);
                // Only the first match is used, and the pattern must contain a capturing group,
                // because group(1) throws IndexOutOfBoundsException otherwise. When nothing
                // matches, the button is reset and the tips text keeps its previous content.
                if (matcher.find()) {

                    if (matcher.group(1) != null) { // 有查询结果
                        chaxun.setText("查询");
                        chaxun.setClickable(true);
                        // If group 1 captured "3" for province 津 and the typed plate, the line
                        // reads 您查询的 津 plus the plate, 共有 3 条违章, with the plate and the count in
                        // red.
                        tips_input
                                .setText(Html
                                        .fromHtml("您查询的"
                                                + "<font color=red>"
                                                + mItems_chepaihao[chepaihao]
                                                + et_chepaihao
                                                        .getText().toString()
                                                + "</font>"
                                                + "共有"
                                                + "<font color=red>"
                                                + matcher.group(1)
                                                + "</font>"
                                                + "条违章"));

                    } else {
                        // The button is re-enabled here, and also when find() fails.
                        chaxun.setClickable(true);
                        chaxun.setText("查询");
                    }
                }

            } else {
                // A null page shows the error toast, re-enables the button and starts a fresh
                // settings fetch, so the next tap uses whatever that fetch stores.
                Toast.makeText(InfoMainChaWeizhangActivity.this,
                        "网路异常，请稍后再试", Toast.LENGTH_SHORT).show();
                chaxun.setText("查询");
                chaxun.setClickable(true);
                getWeizhangparam();
            }
        }

    }

    /*
     * 获取参数 保存到本地
     */
    private void getWeizhangparam() {
        // The timestamp is taken on the calling thread before the fetch starts and is later saved
        // as "lasttime".
        final long checkTime = System.currentTimeMillis(); // 记录获取参数的时间
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("m", "Api");
                params.put("s", "getParam");
                // When parsing yields null, nothing is written, so the stored settings stay as
                // they were and the next tap takes the same branch again.
                WeiZhangParamDto paramDto = DataService
                        .getWeiZhangParam(HttpQuery.httpGetQuery(
                                "service.example/WeiZhang",
                                "index.php", params));
                if (paramDto != null) {
                    // saveData commits the settings, and then remind is written with a separate
                    // commit, so a read between the two commits sees the new settings with the old
                    // subscription address.
                    saveData("" + checkTime, paramDto.getAgent(),
                            paramDto.getAccept(), paramDto.getReferer(),
                            paramDto.getCookie(), paramDto.getProvice(),
                            paramDto.getTxtVehicleNo(), paramDto.getLei(),
                            paramDto.getTxtCode(), paramDto.getMethod(),
                            paramDto.getUrl(), paramDto.getHost(),
                            paramDto.getTimeout(), paramDto.getAndroidRegular(),
                            paramDto.getKaiguan());
                    getSharedPreferences("chaweizhang", Context.MODE_PRIVATE).edit().putString("remind", paramDto.getRemind()).commit(); // read back as "remind"
                }
            }
        }).start();
    }

    // 广告点击跳转
    public void AdvClick(ArrayList<InfoMainListItemDto> values, int position) {
        // A null type falls back to "0" before Integer.parseInt, so the type must otherwise be
        // numeric text.
        String type = values.get(position).getType() != null ? values
                .get(position).getType() : "0";
        // The ad's app URL is turned into a forward item, the click is logged under the
        // "weizhang_banner" tag, and then the redirect runs in the background.
        final ChannelForward.UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(values
                .get(position).getAppUrl());
        HYHYDataAnalysis.getInstance().dataAanlysis(values.get(position).getArticleId(),
                Integer.parseInt(type), values.get(position).getChannelId(),
                values.get(position).getTitle(),
                values.get(position).getDatatime(), "weizhang_banner");
        // The progress dialog is shown on start and dismissed on either completion or error; an
        // error also shows a toast.
        channelforward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                mProgressDialog.show();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mProgressDialog.dismiss();
            }

            @Override
            public void onError() {
                mProgressDialog.dismiss();
                Toast.makeText(InfoMainChaWeizhangActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    public void saveData(String lasttime, String agent, String accept,
            String referer, String cookie, String providecan,
            String txtVehicleNo, String type, String txtcode, String method,
            String url, String host, String timeout,
            String androidRegular, String onoff) { // 保存查询参数
        // The keys written here must match those read in the query click handler. The cookie is stored as
        // "androidCookie", and the vehicle type name is stored as "lei".
        SharedPreferences sp = getSharedPreferences("chaweizhang",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // lasttime is the fetch time in milliseconds, which getWeizhangparam passes in as a
        // decimal string.
        editor.putString("lasttime", lasttime);
        editor.putString("agent", agent);
        editor.putString("accept", accept);
        editor.putString("referer", referer);
        editor.putString("androidCookie",
                cookie);
        editor.putString("provice", providecan);
        editor.putString("txtVehicleNo", txtVehicleNo);
        editor.putString("lei", type);
        editor.putString("txtCode", txtcode);
        editor.putString("method", method);
        editor.putString("url", url);
        editor.putString("host", host);
        editor.putString("timeout", timeout);
        editor.putString("androidRegular", androidRegular);

        editor.putString("onOff", onoff);

        // commit writes synchronously; here it is called from the fetch thread, so the UI thread
        // does not wait on it.
        editor.commit();
    }

    /**
     * g is the province label, p the plate text and c the vehicle type label; onCreate reads them
     * back under "guishu", "chepaihao" and "chexing".
     */
    public void SaveChePaihao(String g, String p, String c) { // 保存所选的车牌号
        SharedPreferences sp = getSharedPreferences("chepaihao",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("chepaihao", p);
        editor.putString("guishu", g);
        editor.putString("chexing", c);
        editor.commit();
    }
    
    /**
     * Loads the ad list in the background, and in onPostExecute splits it into one banner picture
     * and text links.
     */
    class ImgAsyncTask extends AsyncTask<Boolean, String, ArrayList<InfoMainListItemDto>> {
        @Override
        protected ArrayList<InfoMainListItemDto> doInBackground(Boolean... params) {
            return ADService.getADJsonData(7, "", "", "");
        }
        @Override
        protected void onPostExecute(final ArrayList<InfoMainListItemDto> list) {
            super.onPostExecute(list);
            final ArrayList<InfoMainListItemDto> bottomList = new ArrayList<InfoMainListItemDto>();
            final ArrayList<InfoMainListItemDto> picList = new ArrayList<InfoMainListItemDto>();
            if (list != null && list.size() > 0) {
                boolean isPic = false;
                // Until an item with a non-empty pic is found, items go to bottomList and the
                // banner is hidden. The first item with a pic becomes the banner, and every later
                // item goes to bottomList whether it has a pic or not. For example, [A without
                // pic, B with pic, C with pic, D] gives banner B and bottomList [A, C, D].
                for (int i = 0; i < list.size(); i++) {
                    if(isPic){
                    	bottomList.add(list.get(i));
                    }else{
                    	String url = list.get(i).getPic();
                    	if (url != null && !"".equals(url)) {
                    		isPic = true;
                    		picList.add(list.get(i));
                    		cwz_img.setVisibility(View.VISIBLE);
                    		frescoDownloader.download(url, cwz_img);
                    		cwz_img.setOnClickListener(new OnClickListener() {
                    			@Override
                    			public void onClick(View v) {
                    				// picList only ever receives the banner item, because isPic is
                    				// set when it is added, so index 0 is that item.
                    				AdvClick(picList, 0);
                    			}
                    		});
                    	}else{
                    		bottomList.add(list.get(i));
                    		cwz_img.setVisibility(View.GONE);
                    	}
                  	}
                }
                // Only the first two bottom items are shown, in tv1 and tv2, and any further items
                // are ignored. When bottomList is empty neither inner branch runs, so the bottom
                // views keep their layout state.
                if(bottomList != null){
                	if(bottomList.size() >= 1){
                		cwz_linear_bottom.setVisibility(View.VISIBLE);
                		cwz_bottom_tv1.setVisibility(View.VISIBLE);
                		cwz_bottom_tv2.setVisibility(View.GONE);
                		cwz_bottom_tv1.setText(bottomList.get(0).getDescription());
                		cwz_bottom_tv1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								 AdvClick(bottomList, 0);
							}
						});
                		// With two or more items, the one-item setup above is repeated and the
                		// second link is added.
                		if(bottomList.size() >= 2){
                			cwz_linear_bottom.setVisibility(View.VISIBLE);
                    		cwz_bottom_tv1.setVisibility(View.VISIBLE);
                    		cwz_bottom_tv2.setVisibility(View.VISIBLE);
                    		cwz_bottom_tv1.setText(bottomList.get(0).getDescription());
                    		cwz_bottom_tv2.setText(bottomList.get(1).getDescription());
                    		cwz_bottom_tv1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									 AdvClick(bottomList, 0);
								}
                    		});
                    		cwz_bottom_tv2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									 AdvClick(bottomList, 1);
								}
                    		});
                		}
                	}
                }
                else{
                	cwz_linear_bottom.setVisibility(View.GONE);
                	cwz_bottom_tv1.setVisibility(View.GONE);
                	cwz_bottom_tv2.setVisibility(View.GONE);
                }
            }
        }
        
    }
}
