package com.almefen.view.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.almefen.social.weixin.HYHYWeixin;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The WeChat entry screens: WeChat (played here by the test through the SDK's own message channel,
 * as the WeChat app answers) hands a share result and a pay result to the app's entry activities.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryJobsTest {

    @BeforeClass
    public static void serverUp() {
        StubServer.start();
    }

    /** WeChat (a package of that name here) answers the app: the SDK's message to the named entry activity, started as Android would. */
    private static Intent answer(Class<? extends Activity> entry, BaseResp resp) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app.createPackageContext(WECHAT, 0), args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        return intent;
    }

    private static final String WECHAT = "com.tencent.mm";

    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WECHAT;
        weChat.signatures = new Signature[] {new Signature("00")};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = WECHAT;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** A share to a WeChat friend: WeChat's success answer reaches the share's callback through WXEntryActivity. */
    @Test
    public void shareResultFromWeChatReachesTheSharer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installWeChat();

        int[] result = {-1};
        boolean sent = HYHYWeixin.getInstance(app).sendAPageToFriend("The river walk", "Open again on Saturday",
                "http://bbs.forum.example/thread-3001.html", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                (ok, code) -> result[0] = ok ? code : 100 + code);
        assertTrue("the share request went to WeChat", sent);
        shadowOf(app).getNextStartedActivity(); // the request WeChat gets

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(WXEntryActivity.class, resp)).setup().get();
        assertEquals(0, result[0]);
        assertTrue(entry.isFinishing());
    }

    /** A WeChat pay answer (the stand-in pays nothing: cancelled) reaches the pay callback through WXPayEntryActivity as unpaid. */
    @Test
    public void payResultShowsUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installWeChat();
        Boolean[] paid = {null};
        HYHYWeixin.getInstance(app).setWXPayCallback((success, resp) -> paid[0] = success);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = "wx-prepay-1";
        Robolectric.buildActivity(WXPayEntryActivity.class, answer(WXPayEntryActivity.class, resp)).setup();
        assertEquals(Boolean.FALSE, paid[0]);
    }
}
