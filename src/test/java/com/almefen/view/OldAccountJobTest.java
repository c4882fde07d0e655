/*
 * Drives the old account screens end to end against the stub server in one test. It registers a
 * phone number with the SMS code the server recorded, signs in with the new name, renames the
 * user, dials from the contact screen and logs out from settings. Each step types into fields by
 * view id, taps by the text shown or clicks by id, then waits with OldStartJobTest.await, which
 * idles the main looper until a condition holds or 15 s pass. The steps share one UserManager and
 * the server's state, so their order matters: login needs the registered account, and rename needs
 * the login.
 */
package com.almefen.view;

import static com.almefen.view.OldStartJobTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.almefen.service.UserManager;
import com.almefen.view.usercenter.RetrievePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The old register, password login, user rename; contact and settings (logout) screens. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountJobTest {

    /**
     * Sets an EditText's text directly, with no key events; a view of another type under the id
     * throws ClassCastException.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerLoginRenameContactAndLogout() {
        // The stub server must be up before any screen sends a request.
        StubServer.start();
        String phone = "13900000101";
        // register: the code the server sent, then the main tabs open on the "me" tab
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.bindphone_et, phone);
        OldScreens.tap(register, "获取验证码"); // the code button reads its word until a countdown starts
        // The code is recorded only after the request runs through the looper, so the test waits
        // for it before reading it.
        await(() -> StubServer.get().lastSmsCode() != null);
        String code = StubServer.get().lastSmsCode();
        type(register, R.id.ly_yanzhengphone_et, code + "0"); // a wrong code is refused in the app's words
        type(register, R.id.editText_userName, "newcomer");
        type(register, R.id.editText_pwd, "pw12345");
        OldScreens.tap(register.getWindow().getDecorView(), "下一步");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.ly_yanzhengphone_et, code);
        OldScreens.tap(register.getWindow().getDecorView(), "下一步");
        // Registration finishes the screen when it succeeds, and the screen it started is checked
        // only after that.
        await(register::isFinishing);
        assertEquals(MainTabActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The shared manager is kept so later steps can read the signed-in state and the user
        // name.
        UserManager users = UserManager.sharedUserManager(register);

        // log in with the name and password just registered
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        OldScreens.tap(login, "找回密码");
        // getNextStartedActivity removes the intent it returns, so this start does not linger for
        // the checks that follow.
        assertEquals(RetrievePasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        type(login, R.id.editText_nameOrEmail, "newcomer");
        type(login, R.id.editText_pwd, "wrong");
        login.findViewById(R.id.login_loginbutton).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // A refused password must leave the user signed out and the screen open.
        assertTrue(!users.isLogin() && !login.isFinishing());
        type(login, R.id.editText_pwd, "pw12345");
        login.findViewById(R.id.login_loginbutton).performClick();
        await(login::isFinishing);
        // A successful login hands RESULT_OK back to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // rename
        ModifyUserActivty modify = Robolectric.buildActivity(ModifyUserActivty.class).setup().get();
        type(modify, R.id.editText_userName, "river_walker"); // a name another user has: refused
        modify.findViewById(R.id.submitbutton).performClick();
        await(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        type(modify, R.id.editText_userName, "newcomer2");
        modify.findViewById(R.id.submitbutton).performClick();
        await(modify::isFinishing);
        // The accepted rename shows in the shared manager's name.
        assertEquals("newcomer2", users.getUserName());
        ModifyUserActivty longer = Robolectric.buildActivity(ModifyUserActivty.class).setup().get(); // 16 letters, the most the screen allows, go to the server, which takes one rename only
        type(longer, R.id.editText_userName, "newcomer_sixteen");
        longer.findViewById(R.id.submitbutton).performClick();
        // The second rename is expected to get the server's busy message, not a success.
        await(() -> "系统繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        // contact us dials; settings log out
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        OldScreens.tap(contact, "联系电话");
        assertEquals(Intent.ACTION_DIAL, shadowOf(contact).getNextStartedActivity().getAction());
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        ListView about = config.findViewById(R.id.roundlistview04);
        // performItemClick with position 1 and id 1 acts as a tap on the list's second row.
        about.performItemClick(about.getChildAt(1), 1, 1);
        // resolveActivity returns null when no activity on the device handles the intent, so the
        // row must start a resolvable one.
        assertTrue(config.getPackageManager().resolveActivity(shadowOf(config).getNextStartedActivity(), 0) != null);
        OldScreens.tap(config, "退出登录");
        // Logout completes through the looper, so the test waits for isLogin to turn false.
        await(() -> !users.isLogin());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get(); // 返回 leaves the login unsigned
        OldScreens.tap(again, "返回");
        assertTrue(again.isFinishing() && shadowOf(again).getResultCode() == Activity.RESULT_CANCELED);
    }
}
