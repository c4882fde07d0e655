package com.almefen.view.rebuild;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.almefen.view.MainTabActivity;
import com.almefen.view.base.ZstjApp;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the middle generation's job tests share: the server and the main tab screen, and waiting. */
public final class MiddleJobs {

    private MiddleJobs() {
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000; // a busy machine answers slowly
        boolean ok; // the loop's last answer: a condition may step the looper, so it is not asked again
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer in time", ok);
    }

    /** The stand-in server, and WorkManager on an in-memory database (no initializer runs under Robolectric). */
    @SuppressLint("RestrictedApi")
    public static void serverUp() {
        stubserver.StubServer.start();
        Configuration config = new Configuration.Builder().build();
        if (WorkManagerImpl.getInstance() == null) // once per run: the app's WorkerViewModel keeps the first one
            WorkManagerImpl.setDelegate(new WorkManagerImpl(ZstjApp.getInstance(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    /** Starts the screen an Intent names. */
    public static Activity start(Intent in) {
        try {
            return Robolectric.buildActivity(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The most items any list under the view shows. */
    public static int items(View v) {
        int n = 0;
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) n = ((RecyclerView) v).getAdapter().getItemCount();
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) n = ((AdapterView<?>) v).getAdapter().getCount();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n = Math.max(n, items(((ViewGroup) v).getChildAt(i)));
        }
        return n;
    }

    /**
     * The main tab screen with the given tab chosen; returns the tab's screen, started from the tab's
     * own Intent (Robolectric's TabHost keeps the tabs' Intents and launches no embedded screen).
     */
    public static Activity tab(String tag) {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TabHost host = main.getTabHost();
        host.setCurrentTabByTag(tag);
        return start(shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent());
    }
    /** Waits for the next screen (an Intent naming a class) the activity starts. */
    public static Intent started(Activity from) {
        Intent[] in = {null};
        await(() -> {
            if (in[0] == null || in[0].getComponent() == null) in[0] = shadowOf(from).getNextStartedActivity();
            return in[0] != null && in[0].getComponent() != null;
        });
        return in[0];
    }

    /** Waits for the next screen the activity starts, and starts it as Android would. */
    public static Activity next(Activity from) {
        return start(started(from));
    }

    public static final String WECHAT = "com.tencent.mm";

    /** WeChat on the phone (a package of that name with the meta-data its SDK reads: API level, pay entry). */
    public static void installWeChat() {
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = WECHAT;
        weChat.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("00")};
        weChat.applicationInfo = new android.content.pm.ApplicationInfo();
        weChat.applicationInfo.packageName = WECHAT;
        weChat.applicationInfo.metaData = new android.os.Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D00);
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WECHAT + ".plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(ZstjApp.getInstance().getPackageManager()).installPackage(weChat);
    }

    /** WeChat's answer to the app: the SDK's message to the entry activity (e.g. WXPayEntryActivity), as Android starts it. */
    public static Intent weChatAnswer(Class<? extends Activity> entry, com.tencent.mm.opensdk.modelbase.BaseResp resp) throws Exception {
        android.app.Application app = ZstjApp.getInstance();
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.token = com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.bundle = new android.os.Bundle();
        resp.toBundle(args.bundle);
        com.tencent.mm.opensdk.channel.MMessageActV2.send(app.createPackageContext(WECHAT, 0), args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra(com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_KEY, com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        return intent;
    }

    /** Waits for the app to start a screen of the given class (passing over other starts, such as permission requests) and starts it. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent[] in = new Intent[1];
        await(() -> {
            Intent i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) in[0] = i;
            return in[0] != null;
        });
        return cls.cast(start(in[0]));
    }

    /** The privacy terms agreed as on a first start: the start screen's agreement dialog, its OK button. */
    public static void agreeTerms() {
        Robolectric.buildActivity(com.almefen.view.LoadingAdvertisementActivity.class,
            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.almefen.view.R.id.btn_ok).performClick();
    }
}
