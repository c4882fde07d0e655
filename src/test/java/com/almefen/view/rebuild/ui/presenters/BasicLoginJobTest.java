/*
 * Runs the sign-in screens under Robolectric against the stub server, reaching BasicLoginActivity
 * through the main tab screen's post button or building it directly. Tests act only through taps,
 * typed text and results handed back to started activities. They poll with MiddleJobs.await until
 * a page, a toast or a state appears. The code page is found with shown and filled by typeCode.
 * Started screens are matched by startedForResult, and field visibility is checked by onScreen.
 * Sign-in state is read from ZstjApp's user manager, which keeps it across the steps of one test.
 */
package com.almefen.view.rebuild.ui.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.almefen.view.MainTabActivity;
import com.almefen.view.OldScreens;
import com.almefen.view.PicPickerActivity;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.MiddleJobs;
import com.almefen.view.rebuild.ui.fragments.BindMobileFragment;
import com.almefen.view.rebuild.ui.fragments.IdentifyingCodeFragment;
import com.almefen.view.rebuild.ui.fragments.UploadIconFragment;
import com.almefen.view.rebuild.widgets.HMCodeInputView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Login: the main tab screen's post button, signed out, opens BasicLoginActivity: phone + SMS code (a wrong code
 * is refused; a new account uploads an avatar), QQ login (a new account binds a phone).
 */
@RunWith(RobolectricTestRunner.class)
public class BasicLoginJobTest {

    private static Fragment shown(BasicLoginActivity login, Class<?> page) {
        // Returns the first fragment that is of the page's type and visible, so a restored but
        // hidden copy is skipped; null when none matches, which the await conditions rely on.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) if (page.isInstance(f) && f.isVisible()) return f;
        return null;
    }

    /** The next screen the activity started for a result whose class or action is [what] (the ones before it passed over). */
    private static Intent startedForResult(Activity a, String what) {
        // Drains the queue of started-for-result intents, so every intent before the match is
        // consumed and gone for later calls.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            // Matches by action (the crop screen) or by component class name (the picker); &&
            // binds before ||, so a null component is never dereferenced.
            if (what.equals(i.intent.getAction()) || i.intent.getComponent() != null && what.equals(i.intent.getComponent().getClassName())) return i.intent;
        }
        throw new AssertionError(what + " not started");
    }

    private static void typeCode(BasicLoginActivity login, String code) {
        // Needs the code page to be visible already; otherwise shown returns null and this throws.
        HMCodeInputView boxes = shown(login, IdentifyingCodeFragment.class).requireView().findViewById(R.id.identifying_code_et);
        // Clears every box first, so a second code typed after a refused one leaves no digits of
        // the first behind.
        for (EditText box : boxes.getEditTexts()) box.setText("");
        // One character per box, in order; a code longer than the number of boxes would overrun
        // the list.
        for (int i = 0; i < code.length(); i++) boxes.getEditTexts().get(i).setText(code.substring(i, i + 1));
    }

    /** The login screen as the main tab screen's post button opens it for a signed-out user, its terms agreed to. */
    private static BasicLoginActivity loginScreen() {
        // The stub server must be up before the main screen starts, since its setup may call the
        // server.
        MiddleJobs.serverUp();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.img_fatie).performClick();
        BasicLoginActivity login = (BasicLoginActivity) MiddleJobs.start(shadowOf(main).getNextStartedActivity());
        // The terms must be agreed to before the login buttons act.
        OldScreens.tap(login, "已阅读并同意");
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main loop pass
        return login;
    }

    /** Whether each view is shown with some of it on the screen, and the other views are hidden. */
    private static boolean onScreen(Activity a, int[] shown, int... hidden) {
        // Idles first so visibility changes posted by a mode switch are applied before the views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // A shown view must be both visible in the hierarchy and have some of its rectangle inside
        // the window.
        for (int id : shown) if (!a.findViewById(id).isShown() || !a.findViewById(id).getGlobalVisibleRect(new Rect())) return false;
        // Hidden views only need to be not shown, so they may lie anywhere.
        for (int id : hidden) if (a.findViewById(id).isShown()) return false;
        return true;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // 720x1280
    public void smsLoginRefusesAWrongCodeThenANewAccountUploadsAnAvatar() throws Exception {
        BasicLoginActivity login = loginScreen();
        // each mode shows its own fields, on screen; its button waits for them
        int[] phone = {R.id.login_input_phone, R.id.login_get_code_btn, R.id.login_with_account}, password = {R.id.pwd_input_username, R.id.pwd_input_pwd, R.id.login_btn, R.id.login_with_phone, R.id.login_forget};
        // Phone mode is the default: its fields are on screen and the password fields hidden.
        assertTrue(onScreen(login, phone, password));
        // With no phone number typed, the get-code button stays disabled.
        assertFalse(login.findViewById(R.id.login_get_code_btn).isEnabled());
        OldScreens.tap(login, "账号密码登录");
        assertTrue(onScreen(login, password, phone));
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        OldScreens.tap(login, "手机验证码登录");
        assertTrue(onScreen(login, phone, password));
        ((EditText) login.findViewById(R.id.login_input_phone)).setText("13900000091");
        OldScreens.tap(login, "获取验证码");
        MiddleJobs.await(() -> shown(login, IdentifyingCodeFragment.class) != null);
        // The stub server keeps the last SMS code it sent, which stands in for the user's inbox.
        String code = StubServer.get().lastSmsCode();

        // Picks a code certain to differ from the real one: if the sent code is 000000 it types
        // 111111, otherwise 000000.
        typeCode(login, code.equals("000000") ? "111111" : "000000");
        MiddleJobs.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave the user signed out.
        assertTrue(!ZstjApp.getUserManager().isLogin());

        // A new account reaches the avatar page after the right code.
        typeCode(login, code);
        MiddleJobs.await(() -> shown(login, UploadIconFragment.class) != null);
        assertTrue(ZstjApp.getUserManager().isLogin());

        // the picker hands back a photo; the system's crop screen writes it where it was told
        Fragment page = shown(login, UploadIconFragment.class);
        page.requireView().findViewById(R.id.upload_icon_btn).performClick();
        // Skips any other screens started before the picker.
        Intent picker = startedForResult(login, PicPickerActivity.class.getName());
        File photo = new File(login.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker answers with picList, a list holding the one photo path.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("picList", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Intent crop = startedForResult(login, "com.android.camera.action.CROP");
        // The crop request names the file it should write; the test writes a JPEG there in place
        // of the crop screen.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(login).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // An avatar status of 1 on the local user shows the upload has finished.
        MiddleJobs.await(() -> ZstjApp.getUserManager().getLocalUserInfo().getAvatarstatus() == 1);
        page.requireView().findViewById(R.id.upload_icon_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again (its flag outlives the test)
        assertTrue(login.isFinishing());
        // The phone typed on the login page is kept as the signed-in user's mobile.
        assertEquals("13900000091", ZstjApp.getUserManager().getMobile());
    }

    @Test
    public void aTurnedLoginScreenShowsOneLoginPage() {
        MiddleJobs.serverUp();
        org.robolectric.android.controller.ActivityController<BasicLoginActivity> turned = Robolectric.buildActivity(BasicLoginActivity.class).setup();
        turned.recreate(); // as a rotation does: the page is restored, and the screen makes a fresh one
        shadowOf(Looper.getMainLooper()).idle();
        int pages = 0;
        // Counts every LoginFragment, hidden or not, so a restored page plus a freshly created one
        // would count 2.
        for (Fragment f : turned.get().getSupportFragmentManager().getFragments()) if (f instanceof com.almefen.view.rebuild.ui.fragments.LoginFragment) pages++;
        assertEquals(1, pages);
    }

    @Test
    public void qqLoginOfANewAccountBindsAPhone() {
        BasicLoginActivity login = loginScreen();
        OldScreens.tap(login, "QQ登录");
        // A new QQ account lands on the bind-phone page, already signed in but with no verified
        // phone.
        MiddleJobs.await(() -> shown(login, BindMobileFragment.class) != null);
        assertTrue(ZstjApp.getUserManager().isLogin() && !ZstjApp.getUserManager().isVerifyPhone());

        View page = shown(login, BindMobileFragment.class).requireView();
        ((EditText) page.findViewById(R.id.bind_mobile_phone)).setText("13900000092");
        page.findViewById(R.id.bind_get_code_btn).performClick();
        MiddleJobs.await(() -> shown(login, IdentifyingCodeFragment.class) != null);
        // The bind page reuses the same code page and boxes as the SMS login.
        typeCode(login, StubServer.get().lastSmsCode());
        // The screen closes once the phone is bound.
        MiddleJobs.await(login::isFinishing);
        assertEquals("13900000092", ZstjApp.getUserManager().getMobile());
    }

    @Test
    public void weChatLoginOfANewAccountSignsInAndAsksForAPhone() throws Exception {
        BasicLoginActivity login = loginScreen();
        MiddleJobs.installWeChat();
        OldScreens.tap(login, "微信登录");
        // WeChat gets the sign-in request, the user agrees: WeChat hands the app a code for that request
        Intent toWeChat;
        // Skips screens the app started before the request to WeChat's package.
        do toWeChat = shadowOf(ZstjApp.getInstance()).getNextStartedActivity();
        while (toWeChat.getComponent() == null || !MiddleJobs.WECHAT.equals(toWeChat.getComponent().getPackageName()));
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp agreed = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        // A fresh code each run, so the stub server sees it as a new sign-in.
        agreed.code = "wx-code-" + System.nanoTime();
        // The state is copied from the request WeChat received, so the answer matches that
        // request.
        agreed.state = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req(toWeChat.getExtras()).state;
        // Delivers the answer through WXEntryActivity, as WeChat would.
        MiddleJobs.start(MiddleJobs.weChatAnswer(com.almefen.view.wxapi.WXEntryActivity.class, agreed));

        MiddleJobs.await(() -> shown(login, BindMobileFragment.class) != null);
        assertTrue(ZstjApp.getUserManager().isLogin() && !ZstjApp.getUserManager().isVerifyPhone());
        assertTrue(ZstjApp.getUserManager().getLocalUserInfo().getUsername().startsWith("wx_")); // named as WeChat's profile
    }
}
