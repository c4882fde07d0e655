package com.almefen.view.usercenter;

import static com.almefen.view.OldScreens.await;
import static com.almefen.view.OldScreens.awaitShows;
import static com.almefen.view.OldScreens.follow;
import static com.almefen.view.OldScreens.forward;
import static com.almefen.view.OldScreens.nextStarted;
import static com.almefen.view.OldScreens.open;
import static com.almefen.view.OldScreens.shows;
import static com.almefen.view.OldScreens.signIn;
import static com.almefen.view.OldScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.comet.message.MessageReceiver;
import com.almefen.comet.message.prompt.v3.PromptMessageDefaultBNS;
import com.almefen.comet.message.prompt.v3.PromptMessageDefaultDto;
import com.almefen.service.UserManager;
import com.almefen.util.HttpQuery;
import com.almefen.view.MainTabActivity;
import com.almefen.view.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** The old user centre's screens, started as the code starts them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {

    @BeforeClass
    public static void serverUp() {
        StubServer.start();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Another user's profile page shows who they are and their banner-high background; its follows count opens their follows list, its 私信 a chat with them; on one's own page a picked background is uploaded and shows. */
    @Test
    public void profilePageShowsTheUserAndOpensTheirFollows() throws Exception {
        signIn("river_walker", "walk1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUserInfoActivity.class);
        intent.putExtra("uid", "1001");
        intent.putExtra("uname", "city_desk");
        NewUserInfoActivity page = open(NewUserInfoActivity.class, intent);
        awaitShows(page, "News of the city, every day");
        await("关注's word", () -> "已关注".equals(((TextView) page.findViewById(R.id.tv_guanzhu)).getText().toString())); // river_walker follows city_desk
        View sixin = ((ViewGroup) page.findViewById(R.id.newuserinfo_foot_sixin)).getChildAt(0);
        Rect seen = new Rect(); // the 关注 / 私信 bar under the list, whole on the screen
        assertTrue(sixin.getGlobalVisibleRect(seen) && seen.height() == sixin.getHeight());
        assertEquals(View.GONE, page.findViewById(R.id.ly_showpic).getVisibility()); // the big picture shows only once asked for
        tap(page, "关注");
        AttentionAndFansListActivity follows = follow(page, AttentionAndFansListActivity.class);
        awaitShows(follows, "river_walker");
        tap(page, "私信");
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(com.almefen.view.forum.ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1001, ((com.almefen.comet.message.chat.ConversationDto) chat.getSerializableExtra("conversation")).getTargetId());
        View avatar = page.findViewById(R.id.photo_geren), big = page.findViewById(R.id.zoompic); // the pictures have a size: a tap on the avatar opens the big one
        assertTrue("avatar " + avatar.getHeight() + " px", avatar.getHeight() > 1);
        avatar.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("big avatar " + big.getHeight() + " px", big.isShown() && big.getHeight() > 1);
        big.performClick(); // and a tap on it closes it
        com.almefen.core.ui.HYHYUIImageView bg = page.findViewById(R.id.background); // banner-high, city_desk's picture, no tap on someone else's page
        assertTrue("background " + bg.getHeight() + " px", bg.getHeight() > 1 && bg.getHeight() == bg.getWidth() / 2);
        assertTrue(String.valueOf(bg.getController()).contains("uri=http://img.example/files/home-1001.png")); // the picture it asks for
        assertFalse(bg.isClickable());
        tap(page, "返回");
        assertTrue(page.isFinishing());

        // on one's own page a tap on the background picks a picture; cropped, it is uploaded as the background and shows
        NewUserInfoActivity mine = open(NewUserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewUserInfoActivity.class).putExtra("uid", "1002"));
        com.almefen.core.ui.HYHYUIImageView myBg = mine.findViewById(R.id.background);
        awaitShows(mine, "I walk along the river");
        assertTrue(myBg.getHierarchy().hasPlaceholderImage() && myBg.getController() == null); // its placeholder
        myBg.performClick();
        Intent picker = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(com.almefen.view.PicPickerSecActivity.class.getName(), picker.getComponent().getClassName());
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(80, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        java.io.File photo = new java.io.File(mine.getCacheDir(), "bg.jpg");
        java.nio.file.Files.write(photo.toPath(), jpeg.toByteArray());
        shadowOf(mine).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        Intent crop = shadowOf(mine).getNextStartedActivityForResult().intent; // the crop screen writes where it is told
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        java.nio.file.Files.write(new java.io.File(((android.net.Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), jpeg.toByteArray());
        shadowOf(mine).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Map<String, String> me = new HashMap<>();
        me.put("uid", "1002");
        await("homeimg", () -> !com.almefen.service.BBSService.getInstance().queryUserInfo(me).getBackgroundwall().isEmpty()); // the server's
        String homeimg = com.almefen.service.BBSService.getInstance().queryUserInfo(me).getBackgroundwall();
        await("the uploaded background", () -> String.valueOf(myBg.getController()).contains("uri=" + homeimg + ","));
    }

    /** The old user centre opens on its login row signed out (its entries ask a guest to log in), and on the signed-in user (its top bar's back hidden); its sign mask signs today and the coins grow. */
    @Test
    public void userCentreShowsTheUserAndItsSignAddsCoins() {
        UserCenterActivity guest = open(UserCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class));
        assertEquals(View.VISIBLE, guest.findViewById(R.id.ll_login).getVisibility());
        tap(guest, "我的收藏"); // a guest's 我的收藏 asks for login
        assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        signIn("river_walker", "walk1002");
        UserCenterActivity centre = open(UserCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class));
        awaitShows(centre, "river_walker");
        assertEquals(View.GONE, centre.findViewById(R.id.usercenter_abs_topbar).findViewById(R.id.back).getVisibility());
        TextView coins = centre.findViewById(R.id.tv_user_jinbi);
        await("coins", () -> !coins.getText().toString().isEmpty());
        int before = Integer.parseInt(coins.getText().toString());
        assertFalse(centre.findViewById(R.id.btn_mask_signup).isShown());
        tap(centre, "签到"); // shows the sign mask
        assertTrue(centre.findViewById(R.id.btn_mask_signup).isShown());
        centre.findViewById(R.id.btn_mask_signup).performClick();
        assertFalse(centre.findViewById(R.id.btn_mask_signup).isShown());
        await("coins after the sign", () -> !coins.getText().toString().equals(String.valueOf(before)));
        assertTrue(Integer.parseInt(coins.getText().toString()) > before);
    }

    /** 勋章 opens the medals page at its https address, which the server serves as it does the http one. */
    @Test
    public void medalsEntryOpensTheMedalsPageOverHttps() {
        signIn("river_walker", "walk1002");
        UserCenterActivity centre = open(UserCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class));
        awaitShows(centre, "river_walker");
        tap(centre, "勋章");
        Intent medals = nextStarted(centre);
        assertEquals(com.almefen.view.NewBrowserViewActivity.class.getName(), medals.getComponent().getClassName());
        String url = medals.getStringExtra("URL");
        assertTrue(url, url.startsWith("https://html.expand.example/Subject/index.php?") && url.contains("username=river_walker"));
        String page = HttpQuery.httpNewGetQuery(url, null);
        assertTrue(page != null && page.equals(HttpQuery.httpNewGetQuery(url.replaceFirst("^https:", "http:"), null)));
    }

    /** Remind info opens the profile detail; its phone row binds a new phone with the SMS code; the name is changed. */
    @Test
    public void profileDetailBindsAPhoneAndTheNameChanges() {
        UserManager um = signIn("tea_lover", "tea1003");
        RemindInfoActivity remind = open(RemindInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), RemindInfoActivity.class));
        tap(remind, "完善个人资料");
        tap(remind, "提交");
        NewUserInfoDetailActivity detail = follow(remind, NewUserInfoDetailActivity.class);
        awaitShows(detail, "tea_lover");

        tap(detail, "手机号");
        Intent bindIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        BindMoBilePhoneActivity bind = open(BindMoBilePhoneActivity.class, bindIntent);
        type(bind, R.id.bindphone_et, "13900000031");
        String old = StubServer.get().lastSmsCode();
        tap(bind, "获取验证码");
        await("SMS code", () -> StubServer.get().lastSmsCode() != null && !StubServer.get().lastSmsCode().equals(old));
        type(bind, R.id.ly_yanzhengphone_et, StubServer.get().lastSmsCode());
        // on a Wi-Fi-only tablet: no mobile network to look up
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) bind.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, null);
        tap(bind, "绑定");
        await("bind", bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        await("bound phone in the profile", () -> "13900000031".equals(um.getMobile()));

        Intent nameIntent = new Intent(detail, EditNameActivity.class);
        nameIntent.putExtra("name", um.getUserName());
        nameIntent.putExtra("uid", um.getUid());
        EditNameActivity name = open(EditNameActivity.class, nameIntent);
        type(name, R.id.et, "tea_and_books");
        tap(name, "确定");
        await("name saved", name::isFinishing);
        boolean[] refreshed = {false};
        um.refreshUserInfo((ok, message) -> refreshed[0] = true);
        await("profile refresh", () -> refreshed[0]);
        assertEquals("tea_and_books", um.getUserName());
    }

    /** Signed out, the profile detail opens, shows a refused change's answer and not the change, and, closed, leaves the user manager; a new user's empty sign stays empty when the sign editor is left and the sex changes. */
    @Test
    public void profileDetailOpensSignedOutAndKeepsAnEmptySign() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        UserManager um = UserManager.sharedUserManager(app);
        ActivityController<NewUserInfoDetailActivity> out = Robolectric.buildActivity(NewUserInfoDetailActivity.class, new Intent(app, NewUserInfoDetailActivity.class)).setup();
        tap(out.get(), "性别");
        tap(out.get(), "男"); // signed out, the server refuses the change: its words show, and the refused sex does not
        await("the refusal", () -> "not logged in".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        out.pause().resume();
        assertEquals("", ((TextView) out.get().findViewById(R.id.textView_sex)).getText().toString());
        out.pause().stop().destroy();
        assertFalse("the closed screen still listens", um.unRegisterUserChangedListener(out.get()));

        Map<String, String> reg = new HashMap<>(); // a new account, no sign yet
        reg.put("c", "user"); reg.put("m", "register"); reg.put("username", "quiet_reader"); reg.put("password", "quiet1009");
        HttpQuery.httpPostQuest("bbs.forum.example/v730", "mapi.php", reg);
        signIn("quiet_reader", "quiet1009");
        NewUserInfoDetailActivity detail = open(NewUserInfoDetailActivity.class, new Intent(app, NewUserInfoDetailActivity.class));
        tap(detail, "签名");
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        tap(detail, "性别");
        tap(detail, "男");
        await("the sex saved", () -> "男".equals(((TextView) detail.findViewById(R.id.textView_sex)).getText().toString()));
        assertEquals("", um.getSign());
    }

    /** On a device without a mobile radio the name screen still answers 确定: an empty name is refused. */
    @Test
    public void editNameWithoutAMobileRadioRefusesAnEmptyName() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, null); // a wifi-only tablet
        EditNameActivity name = open(EditNameActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditNameActivity.class).putExtra("uid", "1003"));
        type(name, R.id.et, "");
        tap(name, "确定");
        assertEquals("昵称不能为空！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The info station's page takes in its own new notices, not the system's; 清空 on it takes its notices away. */
    @Test
    public void infoStationClearTakesItsNoticesAway() {
        signIn("river_walker", "walk1002");
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.almefen.comet.util.CometMessageDBUtil.getInstance(app).insertMessage(com.almefen.comet.util.CometMessageDBUtil.TABLE_PROMPT, new PromptMessageDefaultBNS(new PromptMessageDefaultDto( // a stored notice of the info station's sender
                1, 0, 1002, "", "Station news at noon", 0, "", "", 990001, System.currentTimeMillis(), false, 0, com.almefen.comet.util.CometMessageDBUtil.ADMIN_INFO_STATION, 0, 0, 0, 0, 0, "", "0", "0", "0", "", "0", "[]", "", "[]", 0)), false);
        SystemDetailsActivity station = open(SystemDetailsActivity.class, new Intent(app, SystemDetailsActivity.class).putExtra(SystemDetailsActivity.KEY_TYPE, SystemDetailsActivity.TYPE_INFO_STATION));
        awaitShows(station, "Station news at noon");
        MessageReceiver.sendBroadcastForCometMessage(app, new PromptMessageDefaultBNS(new PromptMessageDefaultDto( // a system notice, then the station's own, as the comet service hands them on
                3, 0, 1002, "", "System word at one", 0, "", "", 0, System.currentTimeMillis(), true, 0, com.almefen.comet.util.CometMessageDBUtil.SYS_NOTICE, 0, 0, 0, 0, 0, "", "0", "0", "0", "", "0", "[]", "", "[]", 0)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MessageReceiver.sendBroadcastForCometMessage(app, new PromptMessageDefaultBNS(new PromptMessageDefaultDto(
                4, 0, 1002, "", "Station word at two", 0, "", "", 0, System.currentTimeMillis(), true, 0, com.almefen.comet.util.CometMessageDBUtil.ADMIN_INFO_STATION, 0, 0, 0, 0, 0, "", "0", "0", "0", "", "0", "[]", "", "[]", 0)));
        awaitShows(station, "Station word at two");
        assertFalse(shows(station, "System word at one")); // the system notice stays off the station's page
        tap(station, "清空");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await("the station's notices gone", () -> shows(station, "暂时没有新通知") && !shows(station, "Station news at noon"));
    }

    /** Bind phone from its forward link; the password retrieve steps 1-2-3 reset the password and sign in with it. */
    @Test
    public void bindPhoneLinkAndPasswordRetrieveSignsInWithTheNewPassword() {
        signIn("river_walker", "walk1002");
        assertEquals(BindMoBilePhoneActivity.class.getName(), forward("type=33").getComponent().getClassName());

        UserManager um = UserManager.sharedUserManager(RuntimeEnvironment.getApplication());
        um.logout();
        RetrievePasswordActivity one = open(RetrievePasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(), RetrievePasswordActivity.class));
        type(one, R.id.ly_retrievepassword_et, "13800000004");
        tap(one, "提交");
        await("step 2", () -> one.isFinishing());
        RetrievePasswordActivity2 two = follow(one, RetrievePasswordActivity2.class);
        type(two, R.id.et_writewords, StubServer.get().lastSmsCode());
        tap(two, "下一步");
        await("step 3", () -> shadowOf(two).peekNextStartedActivity() != null);
        RetrievePasswordActivity3 three = follow(two, RetrievePasswordActivity3.class);
        type(three, R.id.ly_retrievepassword_et, "market-new-1");
        tap(three, "提交");
        await("sign-in with the new password", three::isFinishing);
        assertEquals("night_market", um.getUserName());
        assertEquals(MainTabActivity.class.getName(), shadowOf(three).getNextStartedActivity().getComponent().getClassName());
    }

    /** The message centre's rows open the four notice lists (关注 shows a follow's notice, 系统消息 a like's and a picture notice, only 系统消息 offers 清空, neither 关注 nor @我的 a blank strip); the friend circle shows followed users' posts; the DM picker lists follows. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // 720x1280
    public void noticesFriendCircleAndDmPickerShowTheUsersThings() {
        signIn("city_desk", "desk1001"); // city_desk follows river_walker anew from the old profile page
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), NewUserInfoActivity.class).putExtra("uid", "1002").putExtra("uname", "river_walker");
        NewUserInfoActivity page = open(NewUserInfoActivity.class, profile);
        TextView followWord = page.findViewById(R.id.tv_guanzhu);
        await("已关注", () -> "已关注".equals(followWord.getText().toString()));
        page.findViewById(R.id.newuserinfo_foot_guanzhu).performClick();
        await("关注", () -> "关注".equals(followWord.getText().toString()));
        page.findViewById(R.id.newuserinfo_foot_guanzhu).performClick();
        await("已关注 again", () -> "已关注".equals(followWord.getText().toString()));
        Map<String, String> like = new HashMap<>(); // and likes river_walker's post 3005 (the request the app's like sends)
        like.put("c", "Forum"); like.put("m", "praise"); like.put("uid", "1001"); like.put("tid", "3005");
        HttpQuery.httpPostQuest("https://bbs.forum-app.example/app/v760", "index.php", like);
        signIn("river_walker", "walk1002");
        android.app.Application app = RuntimeEnvironment.getApplication();
        ActivityController<SystemDetailsActivity> none = Robolectric.buildActivity(SystemDetailsActivity.class, new Intent(app, SystemDetailsActivity.class)).setup();
        awaitShows(none.get(), "暂时没有新通知"); // 系统消息 with no notice yet
        none.pause().stop().destroy();
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)); // the comet service fetches the notice into the store
        await("comet service", () -> shadowOf(app).peekNextStartedService() != null);
        org.robolectric.Robolectric.buildService(com.almefen.comet.HYHYCometService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        await("follow notice", () -> com.almefen.comet.util.CometMessageDBUtil.getInstance(app).hasUnreadMessageCount(1002, com.almefen.comet.util.CometMessageDBUtil.ATTENTION_ADMIN) == 1);
        MessageActivity centre = open(MessageActivity.class, new Intent(app, MessageActivity.class));
        int[] rows = {R.id.message_row_system, R.id.message_row_attention, R.id.message_row_comment, R.id.message_row_praise};
        Class<?>[] lists = {SystemDetailsActivity.class, AttentionDetailsActivity.class, CommentDetailsActivity.class, ZanDetailsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            centre.findViewById(rows[i]).performClick();
            Activity list = follow(centre, (Class<? extends Activity>) lists[i]);
            assertFalse(lists[i].getSimpleName(), list.isFinishing());
            if (i < 2) assertEquals(lists[i].getSimpleName(), i == 0 ? View.VISIBLE : View.GONE, list.findViewById(R.id.right_clear_tv).getVisibility());
            if (i == 1) awaitShows(list, "city_desk followed you");
            if (i == 1) assertEquals(View.GONE, list.findViewById(R.id.sys_msg_empty_view).getVisibility()); // no blank strip under 关注's list
            if (i == 0) { // the like's words; a picture notice (type 2, its body JSON) shows title, picture and description, and a tap opens its appurl
                awaitShows(list, "city_desk liked your post");
                String json = "{\"title\":\"Lantern night\",\"pic\":\"http://img.example/files/banner-502.png\",\"description\":\"Lanterns on Elm Street at eight\",\"appurl\":\"hyhy://www.forward.example/forward?type=6&articleId=3005\"}";
                MessageReceiver.sendBroadcastForCometMessage(app, new PromptMessageDefaultBNS(new PromptMessageDefaultDto( // as the comet service hands one on
                        2, 0, 1002, "", json, 0, "", "", 0, System.currentTimeMillis(), true, 0, 431730, 0, 0, 0, 0, 0, "", "0", "0", "0", "", "0", "[]", "", "[]", 0)));
                awaitShows(list, "Lanterns on Elm Street at eight");
                ListView notices = list.findViewById(R.id.listView);
                View card = (View) notices.getChildAt(notices.getChildCount() - 1).findViewById(R.id.sys_content).getParent(); // the newest row's picture notice
                ImageView picture = card.findViewById(R.id.sys_image);
                assertTrue(shows(card, "Lantern night") && picture.isShown());
                await("notice's picture", () -> picture.getDrawable() != null);
                Rect seen = new Rect(); // the picture banner-high, so the description lies whole on the screen
                View words = card.findViewById(R.id.sys_content);
                assertTrue("picture " + picture.getHeight() + " px", picture.getHeight() == 360 && words.getGlobalVisibleRect(seen) && seen.height() == words.getHeight());
                assertFalse(notices.getChildAt(0).findViewById(R.id.sys_title).isShown()); // a text row has no blank title line
                tap(list, "Lanterns on Elm Street at eight");
                assertEquals("3005", nextStarted(list).getStringExtra("tid"));
            }
            tap(list, "返回"); // each list's top bar goes back
            assertTrue(lists[i].getSimpleName(), list.isFinishing());
        }

        Activity at = open(com.almefen.view.rebuild.ui.presenters.AtNoticeListActivity.class, new Intent(app, com.almefen.view.rebuild.ui.presenters.AtNoticeListActivity.class));
        assertEquals(View.GONE, at.findViewById(R.id.right_clear_tv).getVisibility()); // @我的 offers no 清空
        assertEquals(View.GONE, at.findViewById(R.id.sys_msg_empty_view).getVisibility()); // nor a blank strip under its list

        FriendCircleActivity circle = open(FriendCircleActivity.class, new Intent(app, FriendCircleActivity.class));
        awaitShows(circle, "city_desk"); // the newest post of the users river_walker follows
        View picture = circle.findViewById(R.id.friendcircle); // the list's head: the user's picture first, nothing blank above it
        assertTrue(picture.isShown() && picture.getTop() == 0 && picture.getHeight() > 0);
        tap(circle, "返回");
        assertTrue(circle.isFinishing());

        Intent share = new Intent(app, SiXinHaoYouActivity.class);
        share.putExtra("message", "{\"articleId\":\"3001\",\"title\":\"The river walk\"}");
        SiXinHaoYouActivity picker = open(SiXinHaoYouActivity.class, share);
        await("follows count", () -> !"".equals(((android.widget.TextView) picker.findViewById(R.id.tv_guanzhu)).getText().toString()));
        tap(picker, "关注");
        awaitShows(picker, "city_desk");
    }
}
