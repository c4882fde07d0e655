package com.almefen.service;

import static com.almefen.view.OldStartJobTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.almefen.comet.HYHYCometService;
import com.almefen.comet.TuiJianReceiver;
import com.almefen.comet.message.chat.ChatMessageBNS;
import com.almefen.comet.message.chat.ChatMessageBNSFactory;
import com.almefen.comet.message.chat.ChatMessageDtoFactory;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.util.XmlUtil;
import com.almefen.view.LoadingAdvertisementActivity;
import com.almefen.view.R;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The old start starts MessageService, which polls and notifies; the comet receivers and chat store; the XG push receiver. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Test
    public void pollNotifiesCometStoresChatAndPushKeepsItsLink() throws Exception {
        stubserver.StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the poll interval the service keeps in the config (seconds)
        DBService.getSharedDBService(app).addConfigItem("messageSleepTime", "1");
        // the old start, once its agreement is given, starts the poll service
        Robolectric.buildActivity(LoadingAdvertisementActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MessageService.class.getName(), started.getComponent().getClassName());
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class, started).create();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the newest article is notified once, and its id kept so the next polls skip it
        await(() -> DBService.getSharedDBService(app).getConfigItem("messageNotivicationId") != null);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TITLE).length() > 0);
        // the notification opens the article it announces
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(com.almefen.view.topnews.ContentGalleryFragmentWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(DBService.getSharedDBService(app).getConfigItem("messageNotivicationId"), opened.getStringExtra("articleId"));
        // 推荐: the server's news, the newest first; its picture opens its page
        android.app.Activity tuijian = Robolectric.buildActivity(com.almefen.view.fragment.InfoMainTuijianFragmentActivity.class).setup().get();
        await(() -> com.almefen.view.OldScreens.shows(tuijian, "City opens three new parks"));
        // on a 720x1280 screen the title 推荐 lies above the list
        android.view.View screen = tuijian.findViewById(android.R.id.content), title = tuijian.findViewById(R.id.infomain_title_text), list = tuijian.findViewById(R.id.infomain_fragment);
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        assertTrue("推荐 " + title.getTop() + "-" + title.getBottom() + ", list from " + list.getTop(), com.almefen.view.OldScreens.shows(title, "推荐") && title.getHeight() > 0 && title.getBottom() <= list.getTop());
        tuijian.findViewById(R.id.banner_image).performClick();
        Intent[] page = new Intent[1]; // the page; the old start, left behind, goes on to its next screen on the app's clock
        await(() -> { for (Intent i; (i = shadowOf(tuijian).getNextStartedActivity()) != null; ) if (i.hasExtra("URL")) page[0] = i; return page[0] != null; });
        assertTrue(page[0].getStringExtra("URL").contains("a=news&aid=601"));
        service.destroy();
        while (shadowOf(app).getNextStartedService() != null) ; // the service starting itself again

        // connectivity starts the comet service
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(HYHYCometService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // a chat message from the server's JSON goes into the store and comes back for its conversation
        JSONObject json = new JSONObject().put("type", 1).put("fromuid", 1002).put("touid", 1001)
                .put("fromuname", "river_walker").put("message", "hello").put("dateline", 1700000000L).put("messageid", 77);
        ChatMessageBNS bns = ChatMessageBNSFactory.createChatMessageBNS(ChatMessageDtoFactory.getInstance().getMessageDtoFromJSON(json));
        bns.writeToDatabase(app, false);
        List<ChatMessageBNS> stored = CometMessageDBUtil.getInstance(app).getChatMessageList(app, 1001, 1002, 0);
        assertEquals(1, stored.size());
        assertEquals(77, stored.get(0).getData().getRemoteId());

        // the XG push receiver keeps the link of a clicked notification
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_CLICKED).setClass(app, TuiJianReceiver.class)
                .putExtra("actionType", 0L).putExtra("custom_content", "{\"appurl\":\"hyhy://www.forward.example/forward?type=6&articleId=3001\"}"));
        await(() -> !XmlUtil.getString(app, "MessageService", "MessageUrl").isEmpty());
        assertEquals("hyhy://www.forward.example/forward?type=6&articleId=3001", XmlUtil.getString(app, "MessageService", "MessageUrl"));
        // 推荐's two tab buttons read 热门 and 推荐
        android.view.View tabs = tuijian.findViewById(R.id.infomain_title_radiogroup);
        assertTrue(com.almefen.view.OldScreens.shows(tabs, "热门") && com.almefen.view.OldScreens.shows(tabs, "推荐"));
    }

    /** A chat text in Chinese goes out to the chat server and is marked sent; the chat server's Chinese answers read back whole. */
    @Test
    public void chatTextGoesOutAndTheChatServersChineseReadsWhole() throws Exception {
        stubserver.StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        com.almefen.view.OldScreens.signIn("river_walker", "walk1002");
        String text = "晚上好，今天下雨";
        com.almefen.comet.message.chat.ChatTextMessageBNS bns = new com.almefen.comet.message.chat.ChatTextMessageBNS(
                new com.almefen.comet.message.chat.ChatTextMessageDto(1002, 1001, "city_desk", "", 1, System.currentTimeMillis(), -1, text, 0, true));
        String[] reply = new String[1];
        com.almefen.comet.util.CometHttpListener listener = new com.almefen.comet.util.CometHttpListener() {
            @Override
            public void onComplete(int requestCode, String result, com.almefen.comet.message.MessageBNS b) {
                reply[0] = result;
            }

            @Override
            public void onFailed(int requestCode, com.almefen.comet.message.MessageBNS b) {
                reply[0] = "failed";
            }

            @Override
            public void onError(int requestCode, int errorCode, com.almefen.comet.message.MessageBNS b) {
                reply[0] = "error " + errorCode;
            }
        };
        bns.sendMessage(app, listener);
        await(() -> reply[0] != null);
        assertTrue(reply[0], bns.onResponseOfSendMessage(app, reply[0]));
        assertEquals(3, bns.getData().getState());
        // the chat server's list of city_desk's messages, read the way the send reads its answer
        java.util.Map<String, Object> args = new java.util.HashMap<>();
        args.put("uid", "1001");
        args.put("messageid", "0");
        reply[0] = null;
        java.lang.reflect.Constructor<com.almefen.comet.util.CometHttpUtil> make = com.almefen.comet.util.CometHttpUtil.class.getDeclaredConstructor(
                String.class, com.almefen.comet.util.CometHttpListener.class, String.class, java.util.Map.class, int.class, com.almefen.comet.message.MessageBNS.class);
        make.setAccessible(true);
        com.almefen.comet.util.CometHttpUtil offline = make.newInstance(com.almefen.comet.util.CometChatRequest.CHAT_HOST.replace("send.php", "offline.php"), listener, null, args, 0, null);
        java.lang.reflect.Method post = com.almefen.comet.util.CometHttpUtil.class.getDeclaredMethod("postRequest");
        post.setAccessible(true);
        post.invoke(offline);
        await(() -> reply[0] != null);
        assertTrue(reply[0], reply[0].contains(text));
    }

    @Test
    public void chatStoreKeptFromVersion5StillStoresChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the chat store as version 5 left it (no authenticate_img yet), opened afresh by this app
        android.database.sqlite.SQLiteDatabase old = app.openOrCreateDatabase("zstjkeptdb", 0, null);
        old.execSQL("create table chat_message(id integer primary key autoincrement, type integer, message text, filepath text, speechtime integer, state integer, time integer, myid integer, targetid integer, isread integer, targetname text, avatar text, remoteid integer UNIQUE, fromuname_color text)");
        old.execSQL("create table conversation(id integer primary key autoincrement, targetid integer, myid integer, targetname text, avatar text, message text, time integer, unread integer, fromuname_color text)");
        old.execSQL("create table prompt_message(id integer primary key autoincrement, type integer, time integer, isread integer, message text, myid integer, senderuid integer NOT NULL DEFAULT 0)");
        old.setVersion(5);
        old.close();
        java.lang.reflect.Field instance = CometMessageDBUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        try {
            JSONObject json = new JSONObject().put("type", 1).put("fromuid", 1002).put("touid", 1001)
                    .put("fromuname", "river_walker").put("message", "hello again").put("dateline", 1700000100L).put("messageid", 79);
            ChatMessageBNSFactory.createChatMessageBNS(ChatMessageDtoFactory.getInstance().getMessageDtoFromJSON(json)).writeToDatabase(app, false);
            List<ChatMessageBNS> stored = CometMessageDBUtil.getInstance(app).getChatMessageList(app, 1001, 1002, 0);
            assertEquals(1, stored.size());
            assertEquals(79, stored.get(0).getData().getRemoteId());
        } finally {
            instance.set(null, null); // the next test opens its own store
        }
    }
}
