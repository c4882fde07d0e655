/*
 * Bridges a web page to native app features: page-callable methods read a JSONObject argument and
 * either return a string or answer through a CompletionHandler with JSON text. Methods that open
 * another screen park their handler in a static map keyed by request code. The host must forward
 * onActivityResult here so the handler is removed and completed with the returned data. Share
 * methods fetch or build images off the main thread and report through share callbacks. A small
 * key-value store lives in the "native_store" SharedPreferences file. Arguments are cast straight
 * to JSONObject, so any other type throws ClassCastException.
 */
package com.almefen.core.script;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.almerex.util.ContentDecoder;
import com.almerex.util.CoreLoader;
import com.almefen.jax.base.script.JsCallBack;
import com.almefen.service.ChannelForward;
import com.almefen.service.UserManager;
import com.almefen.social.HYHYShare;
import com.almefen.social.sinawb.HYHYSinaWeibo;
import com.almefen.social.weixin.HYHYWeixin;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.MACUtil;
import com.almefen.view.R;
import com.almefen.view.base.BaseShareActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.ShareImageModel;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.presenters.BasicLoginActivity;
import com.almefen.view.rebuild.ui.presenters.CommentActivity;
import com.almefen.view.rebuild.ui.presenters.SendPost510Activity;
import com.almefen.view.rebuild.utils.ToastUtils;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.usercenter.BindMoBilePhoneActivity;
import com.almefen.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class HYHYWebViewApi {
    /**
     * Request codes that double as keys into the static handler map and as startActivityForResult
     * codes. onActivityResult compares against four of them: TempArgListWithLogin,
     * TempArgListWithFatie, TempArgListWithHuitieLouCeng and TempArgListWithHuitieLouZhu.
     */
    public static Integer TempArgListWithLogin = 50001;
    public static Integer TempArgListWithFatie = 50014;
    public static Integer TempArgListWithHuitieLouZhu = 50015;
    public static Integer TempArgListWithHuitieLouCeng = 50016;
    public static Integer TempArgListWithShareFriend = 50010;
    public static Integer TempArgListWithShareWeiBo = 50012;
    public static Integer TempArgListWithShareWeiXinF = 50011;
    public static Integer TempArgListWithZan = 50007;
    public static Integer TempArgListWithCancelZan = 50008;
    public static Integer TempArgListWithGetMsg = 50004;
    public static Integer TempArgListWithsavenativestore = 50012;
    public static Integer TempArgListWithDataAanlysis = 50017;
    public static Integer TempArgListWithToast = 50005;
    public static Integer TempArgListWithIsZan = 50006;
    public static Integer TempArgListWithMac = 50009;
    public static Integer TempArgListWithContentEncrypt = 50010;
    public static Integer TempArgListWithContentDecrypt = 50013;
    public static Integer TempArgListWithsignEncrypt = 50011;
    public static Integer TempArgListWithgetnativestore = 50013;



    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so that
     * thread must have one. The share worker threads post here so the failure toast runs on that
     * looper instead of on the worker.
     */
    @SuppressLint("HandlerLeak")
    protected final Handler noWeixinInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message shows the same failure toast; its what and contents are never read.
            Toast.makeText(activity, "分享失败！", Toast.LENGTH_SHORT)
                    .show();

        }
    };


    /**
     * Success payload sent by setResult(handler), toast, and saveNativeStore.
     */
    private String DefaultJson = "{\"isSuccess\":true}";
    private BackDelegate backDelegate;

    private static String aJSObjectName = "appApi";

    protected HYHYWeixin hyhyWeixin;
    protected HYHYSinaWeibo hyhySinaWeibo;

    /**
     * Creates the map lazily under the class lock. Because it is static, one map is shared by
     * every instance of this class.
     */
    public static synchronized HashMap<Integer, CompletionHandler> getArgListIdTempMap() {
        if (argListTempMap != null) {
            return argListTempMap;
        }
        argListTempMap = new HashMap<Integer, CompletionHandler>();
        return argListTempMap;
    }

    /**
     * Holds at most one pending handler per code; saving again under the same key replaces the
     * earlier handler in the map.
     */
    private static HashMap<Integer, CompletionHandler> argListTempMap;

    /**
     * Locks on the class, the same monitor used by the static synchronized accessors, so puts and
     * removes never interleave.
     */
    private void saveTempArgListId(Integer key, CompletionHandler value) {
        synchronized (HYHYWebViewApi.class) {
            getArgListIdTempMap().put(key, value);
        }
    }

    /**
     * Removes on a hit, so a parked handler is handed out at most once. An unknown code returns
     * null and leaves the map unchanged.
     */
    public static synchronized CompletionHandler findTempArgListId(Integer key) {
        CompletionHandler ret = getArgListIdTempMap().get(key);
        if (ret != null) {
            getArgListIdTempMap().remove(key);
        }
        return ret;
    }

    private BaseShareActivity activity;
    private JsCallBack jsCallBack;
    private ChannelForward mChannelForward;

    /**
     * The share helpers are read from the activity once, here; later changes on the activity are
     * not seen by this object.
     */
    public HYHYWebViewApi(BaseShareActivity context, JsCallBack jsCallBack) {
        this.activity = context;
        this.jsCallBack = jsCallBack;
        this.hyhyWeixin = context.getHyhyWeixin();
        this.hyhySinaWeibo = context.getHyhySinaWeibo();
        mChannelForward = new ChannelForward(context);
    }

    /**
     * Lets the hosting screen decide back navigation; the ints it returns are passed back to the
     * page unchanged.
     */
    public interface BackDelegate {
        int pop();

        int setBackToNative();
    }

    public BackDelegate getBackDelegate() {
        return backDelegate;
    }

    public void setBackDelegate(BackDelegate backDelegate) {
        this.backDelegate = backDelegate;
    }

    /**
     * Finishes the host activity and returns 1 whatever the argument holds.
     */
    @JavascriptInterface
    public int popToNative(Object jsonOBJ) {
        activity.finish();
        return 1;
    }

    @JavascriptInterface
    public int setBackToNative(Object jsonOBJ) {
        // Returns 0 when no delegate has been set through setBackDelegate.
        if (backDelegate != null) {
            return backDelegate.setBackToNative();
        }
        return 0;
    }

    @JavascriptInterface
    public int pop(Object jsonOBJ) {
        // Same fallback: 0 when no delegate is installed.
        if (backDelegate != null) {
            return backDelegate.pop();
        }
        return 0;
    }

    @JavascriptInterface
    public int popAndPush(Object jsonOBJ) {
        return jump(jsonOBJ, true);
    }

    @JavascriptInterface
    public int push(Object jsonOBJ) {
        return jump(jsonOBJ, false);
    }

    /**
     * Returns 1 as soon as the redirect is started, not when it finishes, and 0 when "msg" is
     * absent or empty. With isFinish set, the activity is finished only in onComplete; onError
     * does nothing, so a failed redirect leaves the current screen open.
     */
    private int jump(Object jsonOBJ, final boolean isFinish) {
        String str = getAppUrl(jsonOBJ);
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        final ChannelForward.UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(str);
        mChannelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
            @Override
            public void onError() {

            }
            @Override
            public void onComplete() {
                super.onComplete();
                if (isFinish) {
                    activity.finish();
                }
            }
        });
        return 1;
    }



    @JavascriptInterface
    public void toast(Object jsonOBJ, CompletionHandler handler) {
        Map<String, Object> result = new HashMap<>();
        result.put("isSuccess", true);
        String json = JSON.toJSONString(result);
        json = ((JSONObject)jsonOBJ).optString("msg");
        ToastUtils.showShort(json);
        handler.complete(DefaultJson);
    }

    @JavascriptInterface
    public void getNativeStore(Object jsonOBJ, CompletionHandler handler){
        JSONObject JsonObject = (JSONObject) jsonOBJ;
        JSONObject tempJson = new JSONObject();
        try {
            String key = JsonObject.optString("key");
            SharedPreferences pref = activity.getSharedPreferences("native_store", Context.MODE_PRIVATE);
            String value = pref.getString(key, "");
            tempJson.put("msg", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //回调赋值temp json string
        setResult(handler, tempJson.toString());
    }


    @JavascriptInterface
    public String getNativeStoreSync(Object jsonOBJ){
        String value="";
        try {
            String key = ((JSONObject)jsonOBJ).optString("key");
            SharedPreferences pref = activity.getSharedPreferences("native_store", Context.MODE_PRIVATE);
            value = pref.getString(key, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    @JavascriptInterface
    public void saveNativeStore(Object jsonOBJ, CompletionHandler handler){
        saveTempArgListId(TempArgListWithsavenativestore, handler);
        JSONObject JsonObject = (JSONObject) jsonOBJ;
        String key = JsonObject.optString("key");
        SharedPreferences pref = activity.getSharedPreferences("native_store", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, jsonOBJ.toString());
        edit.apply();
        handler.complete(DefaultJson);
    }

    @JavascriptInterface
    public void dataAanlysis(Object jsonOBJ, CompletionHandler handler) {
        saveTempArgListId(TempArgListWithDataAanlysis, handler);
        String eventName = ((JSONObject)jsonOBJ).optString("msg");
        if( "1".equals(eventName) ) {
            HYHYDataAnalysis.getInstance().dataAanlysis("", -10, "" , "", "", "sign");
        }
        setResult(handler);
    }

    //zan
    @JavascriptInterface
    public void addPraise(Object jsonOBJ, CompletionHandler handler) {
        JSONObject jsonobj = (JSONObject)jsonOBJ;
        String zanid = jsonobj.optString("zanid");
        saveTempArgListId(TempArgListWithZan, handler);
        ((ZstjApp) activity.getApplication()).getDBService().addIsLuntan_zan(zanid);
    }

    //cancel
    @JavascriptInterface
    public void cancelPraise(Object jsonOBJ, CompletionHandler handler) {
        JSONObject jsonobj = (JSONObject)jsonOBJ;
        String zanid = jsonobj.optString("zanid");
        saveTempArgListId(TempArgListWithCancelZan, handler);
        ((ZstjApp) activity.getApplication()).getDBService().deleteIsLuntan_zan(zanid);
    }

    //zan
    @JavascriptInterface
    public  void isPraise(Object jsonOBJ, CompletionHandler handler){
        JSONObject jsonobj = (JSONObject)jsonOBJ;
        String zanid = jsonobj.optString("zanid");
        String zan = ((ZstjApp)activity.getApplication()).getDBService().selectIsLuntanzan_web(zanid);
        if(handler != null)  {
            JSONObject json = new JSONObject();
            try {
                json.put("zan",zan);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setResult(handler, json.toString());
        }
    }


    //设置导航名
    @JavascriptInterface
    public void setNaviName(Object jsonOBJ, CompletionHandler handler) {

        final String msg = ((JSONObject)jsonOBJ).optString("msg");

        // The title change is posted to the UI thread because JavaScript interface calls arrive on
        // a WebView background thread. The handler below completes immediately, before the title
        // is actually set.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jsCallBack.setTitle(msg);
            }
        });


        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isSuccess", true);
        String json = JSON.toJSONString(map);
        handler.complete(json);

    }


    //获取用户基本信息
    @JavascriptInterface
    public void getUserInfo(Object jsonOBJ, CompletionHandler handler) {
        UserManager um = UserManager.sharedUserManager(activity);
        saveTempArgListId(TempArgListWithGetMsg, handler);

        if (handler != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("uid", um.getUid());
                json.put("username", um.getUserName());
                if ("1".equals(um.getGender())) {
                    json.put("sex", "男");
                } else if ("2".equals(um.getGender())) {
                    json.put("sex", "女");
                }
                json.put("telnumber", um.getMobile());
                json.put("mac", MACUtil.getLocalMacAddress(activity));
                json.put("salf", um.getSalf());
                json.put("jinbi", um.getGold());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            setResult(handler, json.toString());

        }

    }


    @JavascriptInterface
    public String getUserInfoSync(Object jsonOBJ) {
        UserManager um = UserManager.sharedUserManager(activity);

        JSONObject json = new JSONObject();
        try {
            json.put("uid", um.getUid());
            json.put("username", um.getUserName());
            if ("1".equals(um.getGender())) {
                json.put("sex", "男");
            } else if ("2".equals(um.getGender())) {
                json.put("sex", "女");
            }
            json.put("telnumber", um.getMobile());
            json.put("mac", MACUtil.getLocalMacAddress(activity));
            json.put("salf", um.getSalf());
            json.put("jinbi", um.getGold());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }


    //获取mac地址
    @JavascriptInterface
    public void getMacAddress(Object jsonOBJ, CompletionHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mac", MACUtil.getLocalMacAddress(Utils.getContext()));
        String json = JSON.toJSONString(map);
        setResult(handler, json);
    }

    //内容加密
    @JavascriptInterface
    public void contentEncrypt(Object json, CompletionHandler handler) {
        JSONObject jsonobj = (JSONObject)json;
        JSONObject msg = new JSONObject();
        try {
            String encrypt = ContentDecoder.encrypt(jsonobj.optString("msg"));
            msg.put("msg", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //回调赋值temp json string
        setResult(handler,msg.toString());
    }

    //内容加密
    @JavascriptInterface
    public String contentEncryptSync(Object json) {
        JSONObject jsonobj = (JSONObject)json;
        JSONObject msg = new JSONObject();
        try {
            String encrypt = ContentDecoder.encrypt(jsonobj.optString("msg"));
            msg.put("msg", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //回调赋值temp json string
        return msg.toString();
    }

    //get URL
    protected String getAppUrl(Object jsonOBJ) {
        return ((JSONObject)jsonOBJ).optString("msg");
    }

    //内容解密
    @JavascriptInterface
    public void contentDecrypt(Object json, CompletionHandler handler) {
        JSONObject jsonobj = (JSONObject)json;
        JSONObject msg = new JSONObject();
        try {
            String contentDecrypt = ContentDecoder.decrypt(jsonobj.optString("msg"));
            msg.put("msg", contentDecrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //回调赋值temp json string
        setResult(handler,msg.toString());

    }

    //内容解密
    @JavascriptInterface
    public String contentDecryptSync(Object json) {
        JSONObject jsonobj = (JSONObject)json;
        JSONObject msg = new JSONObject();
        try {
            String contentDecrypt = ContentDecoder.decrypt(jsonobj.optString("msg"));
            msg.put("msg", contentDecrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //回调赋值temp json string
        return msg.toString();
    }

    //签名加密
    @JavascriptInterface
    public void signEncrypt(Object json, CompletionHandler handler) {
        JSONObject jsonobj = (JSONObject)json;
        JSONObject msg = new JSONObject();
        try {
            String str = jsonobj.optString("msg");
            String contentDecrypt = ContentDecoder.decrypt(str);
            StringBuffer txt = new StringBuffer(contentDecrypt);
            StringBuffer newTxt = new StringBuffer("@|@");
            StringBuffer signStr = new StringBuffer(CoreLoader.getInstance().getSignKey());

            String contentEncrypt = ContentDecoder.encrypt(txt.append(newTxt).append(signStr).toString());

            msg.put("msg", contentEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //回调赋值temp json string
        setResult(handler, msg.toString());

    }



    @JavascriptInterface
    public void makeFaTie(Object json, CompletionHandler handler) {
        saveTempArgListId(TempArgListWithFatie, handler);
        JSONObject jsonobj = (JSONObject) json;
        String fid = jsonobj.optString("fid");
        String channelName = jsonobj.optString("channelName");
        String tagName = jsonobj.optString("tagname");
        String tagCls = jsonobj.optString("tagcls");
        if(UserManager.sharedUserManager(activity).isLogin()) {
            if (UserManager.sharedUserManager(activity).isVerifyPhone()) {
                SendPost510Activity.startForResult(activity, TempArgListWithFatie, fid, tagCls, tagName);
            } else {
                CustomDialog.createTextWithUrl(activity, new CustomDialog.DialogListener() {
                    @Override
                    public void dismiss(CustomDialog customDialog) {
                    }
                    @Override
                    public void clickOk(CustomDialog customDialog) {
                        customDialog.dismiss();
                        Intent intent = new Intent(activity, BindMoBilePhoneActivity.class);
                        activity.startActivity(intent);
                    }
                    @Override
                    public void clickCancel(CustomDialog customDialog) {
                        customDialog.dismiss();
                    }
                    @Override
                    public void cancel(CustomDialog customDialog) {
                    }
                }).show();
            }
        } else {
            BasicLoginActivity.start(activity, 0);
        }
    }

    //jssdk 回调
    private void setErrorResult(final CompletionHandler handler) {
        if (null != handler) {
            handler.complete("{\"isSuccess\":false}");
        }
    }

    private void setResult(final CompletionHandler handler) {
        if (null != handler) {
            handler.complete(DefaultJson);
        }
    }

    /**
     * Skips both a null handler and an empty string, so passing "" leaves the page without an
     * answer.
     */
    private void setResult(final CompletionHandler handler, String tempjson) {
        if ((null != handler) && !TextUtils.isEmpty(tempjson)) {
            handler.complete(tempjson);
        }
    }


    @JavascriptInterface
    public void makeHuiTieLouCeng(Object json, CompletionHandler handler) {
        saveTempArgListId(TempArgListWithHuitieLouCeng, handler);
        JSONObject jsonobj = (JSONObject) json;
        String fid = jsonobj.optString("fid");
        String tid = jsonobj.optString("tid");
        String pid = jsonobj.optString("pid");
        String floor = jsonobj.optString("floor");
        String userName = jsonobj.optString("username");
        String userId = jsonobj.optString("userid");
        String title = jsonobj.optString("title");
        CommentActivity.startForResult(activity,
            TempArgListWithHuitieLouCeng, fid, tid, pid, userId,
                userName, title);

    }


    //跳转到回贴楼主
    @JavascriptInterface
    public void makeHuiTieLouZhu(Object json, CompletionHandler handler) {
        // Opens the reply screen for the thread starter with only fid, tid, userId and userName;
        // the answer arrives through onActivityResult under TempArgListWithHuitieLouZhu.
        saveTempArgListId(TempArgListWithHuitieLouZhu, handler);
        JSONObject jsonobj = (JSONObject) json;

        String tid = jsonobj.optString("tid");
        String pid = jsonobj.optString("pid");
        String floor = jsonobj.optString("floor");
        String userName = jsonobj.optString("username");
        String userId = jsonobj.optString("userid");
        String title = jsonobj.optString("title");
        String fid = jsonobj.optString("fid");

        CommentActivity.startForResult(activity,
            TempArgListWithHuitieLouZhu, fid, tid, userId, userName);
    }

    //分享到新浪微薄
    @JavascriptInterface
    public void shareToSinaWeiBo(Object json, CompletionHandler handler) {
        // The page's "title" becomes the post text and no image bytes are sent.
        JSONObject jsonobj = (JSONObject) json;
        final String title = jsonobj.optString("title");
        saveTempArgListId(TempArgListWithShareWeiBo, handler);
        shareToSinaWeiBo(title, null, handler);
    }

    //海报分享到朋友圈
    @JavascriptInterface
    public void sharePosterImage(Object jsonOBJ, final  CompletionHandler handler){
        ShareImageModel.getInstance().createShareImage(activity, getAppUrl(jsonOBJ), new ResultBack<Bitmap>() {
            @Override
            public void onFailure(int code, String message) {
                setErrorResult(handler);
            }

            @Override
            public void onSuccess(Bitmap data) {
                hyhyWeixin.sendImageToFriendsCircle(data, new HYHYShare.HYHYShareCallBack() {
                    @Override
                    public void onComplete(boolean success, int socialEngineCode) {
                        if (success) {
                            setResult(handler);
                        } else {
                            setErrorResult(handler);
                        }

                    }
                });
            }
        });
    }

    //分享到朋友圈
    @JavascriptInterface
    public void shareweixin(Object json, CompletionHandler handler) {
        // Reads the share fields, parks the handler under TempArgListWithShareWeiXinF, and hands
        // off to sharetoweixin, which completes it through the share callback.
        JSONObject jsonobj = (JSONObject) json;
        final String url = jsonobj.optString("url");
        final String picurl = jsonobj.optString("picurl");
        final String title = jsonobj.optString("title");
        final String description = jsonobj.optString("description");

        final UserManager um = UserManager.sharedUserManager(activity);
        this.saveTempArgListId(TempArgListWithShareWeiXinF, handler);
        sharetoweixin(url, picurl, title, description, handler);
    }

    //分享到朋友圈
    public void sharetoweixin(final String url, final String picUrl,
                              final String title, final String description, final CompletionHandler handler) {
        new AsyncTask<Void, Void, Bitmap>() {
            // Written by the subscriber callback and read after latch.await(); the latch's
            // countDown/await pair makes the write visible to the reading thread.
            Bitmap fetched = null;
            @Override
            protected Bitmap doInBackground(Void... params) {
                Uri uri = Uri.parse(picUrl);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();
                DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request,this);
                final CountDownLatch latch = new CountDownLatch(1);
                // CallerThreadExecutor runs the callback on whichever thread delivers the result,
                // and the latch blocks this worker until either callback fires. The bitmap is
                // copied because the pipeline's own bitmap belongs to a reference it can close and
                // recycle; the copy stays usable after that.
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override public void onNewResultImpl(@Nullable Bitmap bitmap) {
                        try {
                            if (bitmap != null) {
                                fetched = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                            }
                        } finally {
                            latch.countDown();
                        }
                    }
                    @Override public void onFailureImpl(DataSource dataSource) {
                        latch.countDown();
                    }
                }, CallerThreadExecutor.getInstance());
                try {
                    // On interrupt, the flag is restored and execution continues with whatever was
                    // fetched, which may be null.
                    latch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // A failed or empty fetch falls back to the bundled icon, so a bitmap is always
                // passed on unless the resource decode itself fails.
                if(this.fetched==null){
                    fetched = BitmapFactory.decodeResource(activity.getResources(), R.drawable.weixinicon);
                }
                return this.fetched;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                shareToWeixin(activity, description, url, title, result, handler);
                // Removes and discards any handler getUserInfo parked under TempArgListWithGetMsg.
                HYHYWebViewApi.this
                        .findTempArgListId(HYHYWebViewApi.TempArgListWithGetMsg);
            }

        }.execute();
    }

    /**
     * Repeats the icon fallback so direct callers passing null still send an image. The send runs
     * on a new thread. A false return from sendAPageToFriend posts the failure toast; otherwise
     * the callback answers {"isSuccess": success}.
     */
    protected void shareToWeixin(final Context context, final String description, final String url, final String title, Bitmap result, final CompletionHandler handler) {
        if (result == null) {
            Resources res = context.getResources();
            try {
                result = BitmapFactory.decodeResource(res, R.drawable.weixinicon);
            } catch (Exception localException) {
            }
        }
        final Bitmap justBitMap = result;
        new Thread(new Runnable() {
            public void run() {
                boolean requestResult = hyhyWeixin.sendAPageToFriend(title,
                        description, url, justBitMap,
                        new HYHYShare.HYHYShareCallBack() {
                            @Override
                            public void onComplete(boolean success, int socialEngineCode) {

                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("isSuccess", success);
                                String json = JSON.toJSONString(map);
                                setResult(handler, json);

                            }
                        });
                if (!requestResult)
                    noWeixinInfoHandler.sendEmptyMessage(0);
            }

        }).start();
    }


    //分享到朋友圈
    @JavascriptInterface
    public void shareweixinfriends(Object json, CompletionHandler handler) {
        // Same flow as shareweixin, parking the handler under TempArgListWithShareFriend and
        // sending through shareweixinfriends.
        JSONObject jsonobj = (JSONObject)json;
        final String url = jsonobj.optString("url");
        final String picurl = jsonobj.optString("picurl");
        final String title = jsonobj.optString("title");
        final String description = jsonobj.optString("description");

        final UserManager um = UserManager.sharedUserManager(activity);
        saveTempArgListId(TempArgListWithShareFriend, handler);
        shareweixinfriends(url, picurl, title, description, handler);
    }

    //分享到朋友圈
    public void shareweixinfriends(final String url, final String picUrl, final String title, final String description, final CompletionHandler handler) {
        new AsyncTask<Void, Void, Bitmap>() {
            Bitmap fetched = null;

            @Override
            protected Bitmap doInBackground(Void... params) {
                Uri uri = Uri.parse(picUrl);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();
                DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request,this);
                final CountDownLatch latch = new CountDownLatch(1);
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override public void onNewResultImpl(@Nullable Bitmap bitmap) {
                        try {
                            if (bitmap != null) {
                                fetched = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                            }
                        } finally {
                            latch.countDown();
                        }
                    }
                    @Override public void onFailureImpl(DataSource dataSource) {
                        latch.countDown();
                    }
                }, CallerThreadExecutor.getInstance());
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if(this.fetched==null){
                    fetched = BitmapFactory.decodeResource(activity.getResources(), R.drawable.weixinicon);
                }
                return this.fetched;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                shareToWeixinFriends(activity, description, url, title, result, handler);
            }
        }.execute();
    }

    /**
     * Mirrors shareToWeixin but calls sendAPageToFriends; a false return triggers the same failure
     * toast.
     */
    protected void shareToWeixinFriends(final Context context, final String description, final String url, final String title, Bitmap result, final CompletionHandler handler) {
        if (result == null) {
            Resources res = context.getResources();
            try {
                result = BitmapFactory.decodeResource(res, R.drawable.weixinicon);
            } catch (Exception localException) {
            }
        }
        final Bitmap justBitMap = result;
        new Thread(new Runnable() {
            public void run() {
                boolean requestResult = hyhyWeixin.sendAPageToFriends(title,
                        description, url, justBitMap,
                        new HYHYShare.HYHYShareCallBack() {
                            @Override
                            public void onComplete(boolean success, int socialEngineCode) {

                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("isSuccess", success);
                                String json = JSON.toJSONString(map);
                                setResult(handler, json);
                            }
                        });
                if (!requestResult)
                    noWeixinInfoHandler.sendEmptyMessage(0);
            }

        }).start();
    }

    /**
     * Posts on a new thread. The answer ignores the callback's success flag: isSuccess is true
     * only when socialEngineCode equals 10, so success=true with code 5 reports false.
     */
    protected void shareToSinaWeiBo(final String description, final byte[] result, final CompletionHandler handler) {
        new Thread(new Runnable() {
            public void run() {
                hyhySinaWeibo.postWeibo(description, result, new HYHYShare.HYHYShareCallBack() {
                    @Override
                    public void onComplete(boolean success, int socialEngineCode) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("isSuccess", socialEngineCode==10);
                        String json = JSON.toJSONString(map);
                        setResult(handler, json);
                    }

                });
            }

        }).start();
    }


    @JavascriptInterface
    public Object newApi(Object jsonOBJ) {
        return "1";
    }

    @JavascriptInterface
    public void login(Object jsOBJ, CompletionHandler handler) {
        if (!Utils.getUserManager().isLogin()) {
            Intent intent = new Intent(activity, BasicLoginActivity.class);
            activity.startActivityForResult(intent, TempArgListWithLogin);
            saveTempArgListId(TempArgListWithLogin, handler);
        } else {
            setResult(handler);
        }
    }


    @JavascriptInterface
    public String isLoginSync(Object jsOBJ){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msg", Utils.getUserManager().isLogin() ? "1" : "0");
        String json = JSON.toJSONString(map);
        return json;
    }


    /**
     * Must be called from the host's onActivityResult; true means the result belonged to a parked
     * handler. The handler is removed first, so each path consumes it, including those that never
     * complete it.
     */
    public boolean onActivityResult(int requestCode,int resultCode,Intent data) {
        final CompletionHandler handler = findTempArgListId(requestCode);
        if (handler == null)
            return false;
        if (requestCode == HYHYWebViewApi.TempArgListWithLogin) {
            // Login that was cancelled or failed returns true without answering, and the removed
            // handler is dropped.
            if (!Utils.getUserManager().isLogin()) {
                return true;
            }
            if (null != handler) {
                JSONObject json = new JSONObject();
                UserManager um = UserManager.sharedUserManager(activity);
                try {
                    json.put("uid", um.getUid());
                    json.put("username", um.getUserName());
                    json.put("salf", um.getSalf());
                    json.put("mac", MACUtil.getLocalMacAddress(activity));
                    if ("1".equals(um.getGender())) {
                        json.put("sex", "男");
                    } else if ("2".equals(um.getGender())) {
                        json.put("sex", "女");
                    } else {
                        // Unlike getUserInfo, an unset gender is reported as "未设置" instead of
                        // being omitted.
                        json.put("sex", "未设置");
                    }
                    json.put("telnumber", um.getMobile());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.complete(json.toString());
            }
            return true;

        }else if (requestCode == HYHYWebViewApi.TempArgListWithFatie && resultCode == Activity.RESULT_OK) {
            // The result screen must put JSON text under the "data" extra. If it does not parse,
            // the exception is printed and the handler is left unanswered.
            Bundle bundle = data.getExtras();
            String tempjson = bundle.getString("data");
            JSONObject json = null;
            try {
                json = new JSONObject(tempjson);
                handler.complete(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;

        } else if (requestCode == HYHYWebViewApi.TempArgListWithHuitieLouCeng && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String tempjson = bundle.getString("data");
            JSONObject json = null;
            try {
                json = new JSONObject(tempjson);
                handler.complete(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;

        } else if (requestCode == HYHYWebViewApi.TempArgListWithHuitieLouZhu && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String tempjson = bundle.getString("data");
            JSONObject json = null;
            try {
                json = new JSONObject(tempjson);
                handler.complete(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;

        }
        // These three codes reach here only with a non-OK result code, for example a cancelled
        // post, and the page is told {"isSuccess":false}. Any other parked code, such as
        // TempArgListWithZan, loses its handler and gets false back.
        if (requestCode == HYHYWebViewApi.TempArgListWithFatie
                || requestCode == HYHYWebViewApi.TempArgListWithHuitieLouCeng
                || requestCode == HYHYWebViewApi.TempArgListWithHuitieLouZhu) {
            setErrorResult(handler);
        }
        return false;
    }

}
