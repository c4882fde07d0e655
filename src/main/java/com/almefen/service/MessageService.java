/*
 * Runs a background polling loop that asks the server for a message reminder, fetches the content
 * the message points to, caches it in the local database and posts a notification that opens the
 * matching screen. On creation the service seeds device config items and starts MessageThread. On
 * destruction it stops the loop and starts itself again. The poll interval and the last notified
 * message id are read from and written back to DBService config items, so they outlive a restart.
 * TuiJianMessageReceiver lets screens register for the ordered broadcast that is sent when a type
 * 13 message arrives.
 */
package com.almefen.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.almefen.comet.util.NotificationUtil;
import com.almefen.dto.BBSContent;
import com.almefen.dto.BBSContentDtoWithForumName;
import com.almefen.dto.ChannelDataDto;
import com.almefen.dto.ContentDto;
import com.almefen.dto.MessageInfoDto;
import com.almefen.dto.nikkan.NikkanDto;
import com.almefen.util.HttpQuery;
import com.almefen.util.MACUtil;
import com.almefen.util.NetUtil;
import com.almefen.util.VersionUtil;
import com.almefen.util.XmlUtil;
import com.almefen.view.ImageTitleListActivity;
import com.almefen.view.NewBrowserViewActivity;
import com.almefen.view.NikkanActivity;
import com.almefen.view.PicTitleListActivity;
import com.almefen.view.SimpleTitleListActivity;
import com.almefen.view.forum.BBSContentWebActivity;
import com.almefen.view.fragment.InfoMainTuijianFragmentActivity;
import com.almefen.view.topnews.ContentGalleryFragmentWebActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class MessageService extends Service {

	/**
	 * Polling thread; clearing its isRunning flag ends the loop at the next check.
	 */
	private MessageThread messageThread = null;
	private DBService dbservice = null;
	/**
	 * Retry counter shared by every retry block in one pass. It is reset to 0 after the fifth
	 * attempt and in the finally of each pass.
	 */
	private int errorCount = 0;
	/**
	 * Id of the last message that was notified. It stays 1000 until a stored id is loaded, and it
	 * is used to skip a message that was already shown.
	 */
	private int messageNotificationID = 1000;

	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		intent.getData();
		return null;
	}

	@Override
	public void onCreate() {

		// This must be assigned before MessageThread is built, because the thread's field
		// initialiser reads messageSleepTime from this database.
		dbservice = DBService.getSharedDBService(this);

		// Each seed value is written only when it is absent, so values from earlier runs are kept.
		if (dbservice.getConfigItem("imei") == null)
			dbservice.addConfigItem("imei", NetUtil.getIMEI(this));

		if (dbservice.getConfigItem("version") == null)
			dbservice.addConfigItem("version",
					VersionUtil.getVerCode(getApplicationContext()));

		if (dbservice.getConfigItem("client") == null)
			dbservice.addConfigItem("client", "android");

		messageThread = new MessageThread();
		messageThread.isRunning = true;
		messageThread.start();

		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		// Stops the loop at its next check and at once asks the system to start the service again,
		// and the new onCreate starts a fresh thread.
		messageThread.isRunning = false;
		Intent postService= new Intent();
		postService.setClass(this, MessageService.class);
		this.startService(postService);
		super.onDestroy();
	}

	class MessageThread extends Thread {

		public MessageThread() {
			super("MessageThread");
		}

		/**
		 * Volatile so that this thread sees the write made by onDestroy on the main thread.
		 */
		public volatile boolean isRunning = true;
		/**
		 * Poll interval in seconds, held as text, where null means the default. It is read once
		 * when the thread is built and later replaced by the interval the server sends.
		 */
		private String messageSleepTime = dbservice
				.getConfigItem("messageSleepTime");

		public void run() {
			while (isRunning) {
				try {
					// Waits before each request: null gives 10 * 60 * 1000 = 600000 ms (ten
					// minutes), and a stored "300" gives 300 * 1000 = 300000 ms (five minutes).
					if (null == messageSleepTime)
						Thread.sleep(10 * 60 * 1000);
					else
						Thread.sleep(Integer.parseInt(messageSleepTime) * 1000);
					
					// With no network, another ten minutes is added, and the request below is
					// still attempted after that wait.
					if(!NetUtil.checkNet(MessageService.this))
					{
						Thread.sleep(10 * 60 * 1000);
					}
				} catch (InterruptedException e1) {
					// An interrupt during the wait backs off for an hour instead of ending the
					// loop.
					try {
						Thread.sleep(60 * 60 * 1000);
					} catch (Exception ex) {

					}
				}

				try {
					// 判断屏蔽消息
					String showmsg = dbservice.getConfigItem("showmessage");
					// A stored showmessage of "0" turns reminders off; continue still runs the
					// finally block.
					if (null != showmsg && showmsg.equals("0"))
						continue;

					Map<String, String> params = new HashMap<String, String>();
					params.put("action", "getMessageReminder");
					params.put("version",
							VersionUtil.getVerCode(getApplicationContext()));
					params.put("status", "1");

					String responseString = HttpQuery.httpGetQuery(
							"zx.cityportal.example/api/android/4.8",
							"zstj_archives.php", params);

					// retry until a response arrives or five attempts have failed
					if (null == responseString) {
						// Makes up to five more requests, one second apart, and the sleep also
						// follows a successful attempt. After the fifth failure the loop exits
						// with a null response. Because errorCount is shared, a later retry block
						// in the same pass gets fewer attempts if this one needed some before it
						// succeeded.
						do {
							errorCount++;
							responseString = HttpQuery.httpGetQuery(
									"zx.cityportal.example/api/android/4.8",
									"zstj_archives.php", params);
							Thread.sleep(1000);
							if (errorCount == 5) {
								errorCount = 0;
								break;
							}
						} while (null == responseString);
					}

					MessageInfoDto messageInfo = DataService
							.getMessageInfo(responseString);
					try {
						// The server's interval is adopted only if it parses as an integer.
						// Anything else, including a null messageInfo, keeps the previous
						// interval.
						Integer.parseInt(messageInfo.getRequestInterval());
						messageSleepTime = messageInfo.getRequestInterval();
					} catch (Exception ex) {

					}

					// The stored id takes precedence over the field, so a restarted service still
					// knows which message it last showed.
					String notiId = dbservice
							.getConfigItem("messageNotivicationId");
					if (null != notiId)
						messageNotificationID = Integer.parseInt(notiId);

					// Skips a missing reply, a message whose id equals the last notified id, and a
					// message with an empty title or text, so the same id is not notified twice in
					// a row.
					if (messageInfo == null
							|| Integer.parseInt(messageInfo.getMessageId()) == messageNotificationID
							|| messageInfo.getMessageTitle().equals("")
							|| messageInfo.getMessageInfo().equals("")) {
						continue;
					}

					Intent messageIntent = null;
					// Type 13 fetches data keyed by the device MAC address, retries the same way
					// as the reminder request, and sends the broadcast that TuiJianMessageReceiver
					// instances receive.
					if (13 == messageInfo.getMessageType()) {
						Map<String, String> paramsnikkan = new HashMap<String, String>();
						paramsnikkan.put("action", "getNikKan");
						paramsnikkan.put("mac",
								MACUtil.getLocalMacAddress(getApplicationContext()));
						NikkanDto nikkanDto = DataService
								.getNIKKANData(paramsnikkan);
						if (null == nikkanDto) {
							do {
								errorCount++;
								nikkanDto = DataService
										.getNIKKANData(paramsnikkan);
								Thread.sleep(1000);
								if (errorCount == 5) {
									errorCount = 0;
									break;
								}
							} while (null == nikkanDto);
						}

						if (null == nikkanDto) {
							continue;
						}
						messageIntent = new Intent(MessageService.this, NikkanActivity.class);
						messageIntent.putExtra("nikkandata", nikkanDto);

						// 发送自定义广播
						TuiJianMessageReceiver.showBroadcastMessage(MessageService.this);
					} else if (messageInfo.getMessageType() == 0) {

						// Type 0 fetches a single article for the section, with imei sent as an
						// empty string. The article is cached before its screen intent is built.
						Map<String, String> paramsvalue = new HashMap<String, String>();
						paramsvalue.put("typeid", messageInfo.getSectionType());
						paramsvalue.put("articleId", messageInfo.getArticleId());
						paramsvalue.put("imei", "");
						paramsvalue.put("version",
								VersionUtil.getVerCode(getApplicationContext()));
						paramsvalue.put("client", "android");
						paramsvalue.put("action", "content");

						ContentDto content = DataService
								.getContentData(paramsvalue);

						if (content == null) {
							do {
								errorCount++;
								content = DataService
										.getContentData(paramsvalue);
								Thread.sleep(1000);
								if (errorCount == 5) {
									errorCount = 0;
									break;
								}
							} while (null == content);
						}

						if (null == content || null == content.getContent()
								|| content.getContent().equals("null")) {
							continue;
						}
						content.setNextId("-1");
						content.setPreId("-1");
						dbservice.insertContent(content);

						messageIntent = ContentGalleryFragmentWebActivity.newIntent(
								MessageService.this, messageInfo.getArticleId(),
								messageInfo.getSectionType(),
								messageInfo.getSectionName(), null, null, null);
					} else if ((3 == messageInfo.getMessageType())
							|| (2 == messageInfo.getMessageType())
							|| (4 == messageInfo.getMessageType())) {
						// Types 2, 3 and 4 share one list request for up to 20 titles of the
						// section. It is retried while the list is null or empty, and the result
						// is then cached in the database.
						Map<String, String> paramvalue = new HashMap<String, String>();
						paramvalue.put("action", "list");
						paramvalue.put("typeid", messageInfo.getSectionType());
						paramvalue.put("limit", "20");
						paramvalue.put("imei", "");
						paramvalue.put("version",
								VersionUtil.getVerCode(getApplicationContext()));
						paramvalue.put("client", "android");
						List titleList = DataService
								.getTitleList(paramvalue);

						if (null == titleList || titleList.size() == 0) {
							do {
								errorCount++;
								titleList = DataService.getTitleList(paramvalue);
								Thread.sleep(1000);

								if (errorCount == 5) {
									errorCount = 0;
									break;
								}

							} while (null == titleList || titleList.size() == 0);
						}

						if (null == titleList || titleList.size() == 0) {
							continue;
						}

						dbservice.insertTitleItem(titleList);
						// Each of these three branches reads the channel and the cached titles
						// back. The cached list only decides whether to continue, while the
						// freshly fetched titleList is what goes into the intent. The branches
						// differ in the target activity, and types 2 and 4 put publicName twice
						// with the same value.
						if (3 == messageInfo.getMessageType()) {
							ChannelDataDto channelDataDto = dbservice
									.getChannelItem(messageInfo.getSectionType());
							List titles = dbservice
									.selectTitleItem(
											messageInfo.getSectionType(), 20);

							if (null == titles || titles.size() == 0) {
								continue;
							}

							messageIntent = new Intent(MessageService.this,
									ImageTitleListActivity.class);
							messageIntent.putExtra("sectionid",
									messageInfo.getSectionType());
							messageIntent.putExtra("publicName",
									channelDataDto.getName());
							messageIntent.putExtra("imagePic",
									channelDataDto.getImgPic());
							messageIntent.putExtra("type",
									channelDataDto.getSectionType());
							messageIntent.putExtra("dataList",
									(Serializable) titleList);
						} else if (2 == messageInfo.getMessageType()) {
							ChannelDataDto channelDataDto = dbservice
									.getChannelItem(messageInfo.getSectionType());
							List titles = dbservice
									.selectTitleItem(
											messageInfo.getSectionType(), 20);
							if (null == titles || titles.size() == 0) {
								continue;
							}
							messageIntent = new Intent(MessageService.this,
									SimpleTitleListActivity.class);
							messageIntent.putExtra("sectionid",
									messageInfo.getSectionType());
							messageIntent.putExtra("publicName",
									channelDataDto.getName());
							messageIntent.putExtra("imagePic",
									channelDataDto.getImgPic());
							messageIntent.putExtra("type",
									channelDataDto.getSectionType());
							messageIntent.putExtra("dataList",
									(Serializable) titleList);
							messageIntent.putExtra("publicName",
									channelDataDto.getName());
						} else if (4 == messageInfo.getMessageType()) {
							ChannelDataDto channelDataDto = dbservice
									.getChannelItem(messageInfo.getSectionType());
							List titles = dbservice
									.selectTitleItem(
											messageInfo.getSectionType(), 20);
							if (null == titles || titles.size() == 0) {
								continue;
							}
							messageIntent = new Intent(MessageService.this,
									PicTitleListActivity.class);
							messageIntent.putExtra("sectionid",
									messageInfo.getSectionType());
							messageIntent.putExtra("publicName",
									channelDataDto.getName());
							messageIntent.putExtra("imagePic",
									channelDataDto.getImgPic());
							messageIntent.putExtra("type",
									channelDataDto.getSectionType());
							messageIntent.putExtra("dataList",
									(Serializable) titleList);
							messageIntent.putExtra("publicName",
									channelDataDto.getName());
						}
					} else if (8 == messageInfo.getMessageType()) {
						// Type 8 opens NewBrowserViewActivity on the message URL, and nothing is
						// fetched or cached.
						messageIntent = new Intent(MessageService.this,
								NewBrowserViewActivity.class);
						messageIntent.putExtra("URL", messageInfo.getUrl());
						messageIntent.putExtra("publicName",
								messageInfo.getSectionName());
					} else if (6 == messageInfo.getMessageType()) {

						// Type 6 uses the article id as a thread id to load forum posts. The forum
						// name from the first fetch labels the screen, even when the posts come
						// from a retry.
						String tid = messageInfo.getArticleId();
						BBSContentDtoWithForumName dto = BBSService
								.getContentWithForumName(tid);
						List<BBSContent> contents = dto.getList();

						if (null == contents || contents.size() == 0) {
							do {
								errorCount++;

								contents = BBSService.getContentWithForumName(tid).getList();

								Thread.sleep(1000);
								if (errorCount == 5) {
									errorCount = 0;
									break;
								}
							} while (null == contents || contents.size() == 0);
						}

						if (null == contents || contents.size() == 0) {
							continue;
						}

						messageIntent = new Intent(MessageService.this,
								BBSContentWebActivity.class);
						messageIntent.putExtra("dataList",
								(Serializable) contents);
						messageIntent.putExtra("tid", tid);
						messageIntent.putExtra("publicName",
								dto.getForumName());
					}

					dbservice.getConfigItem("showmessagesound");
					// Every target intent carries fromNotification set to true.
					messageIntent.putExtra("fromNotification", true);

					Intent intent = new Intent(MessageService.this, InfoMainTuijianFragmentActivity.class);
					
					// 用来包含一个原有的Intent
					PendingIntent pend = PendingIntent.getActivity(MessageService.this, 0,
							messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);

					// With request code 0 and FLAG_UPDATE_CURRENT, an existing PendingIntent for
					// the same target activity is reused and gets this message's extras.
					new NotificationUtil(MessageService.this).showNewNotification(messageInfo.getMessageTitle(), messageInfo
							.getMessageInfo(), pend,false,true);

					// Interval and id are saved only after the notification is posted, so a pass
					// that stops earlier leaves the message eligible for the next pass.
					dbservice.addConfigItem("messageSleepTime",
							messageSleepTime);

					messageNotificationID = Integer.parseInt(messageInfo
							.getMessageId());
					dbservice.addConfigItem("messageNotivicationId",
							String.valueOf(messageNotificationID));

				} catch (Exception e) {

				} finally {
					// Resets the shared retry counter for the next pass, also after continue or a
					// swallowed exception.
					errorCount = 0;
				}
				
				
			}
		}
	}

	/**
	 * 首先定义一个抽象类来实现广播接收。
	 */
	public static abstract class TuiJianMessageReceiver extends BroadcastReceiver {

		/**
		 * Action shared by both sender methods and by the filter built in regist.
		 */
		private static final String ACTION_GET_TUIJIAN_MESSAGE = "com.almefen.GET_TUIJIAN_MESSAGE";
		private IntentFilter filter;

		/**
		 * 定义发送广播的方法,显示“推荐”的动画
		 * @param context
		 */
		public static void showBroadcastMessage(Context context) {
			// Saves flag 1 before the broadcast goes out (the hide method saves 0), so the value
			// is already stored when any receiver runs.
			XmlUtil.saveInt(context, "remotemessage", "remotemessage", 1);
			XmlUtil.getInt(context, "remotemessage", "remotemessage", 2);
			Intent intent = new Intent(ACTION_GET_TUIJIAN_MESSAGE);
			// As an ordered broadcast, registered receivers run one at a time in the priority
			// order given to regist.
			context.sendOrderedBroadcast(intent, null);
		}

		/**
		 * 隐藏动画
		 * @param context
		 */
		public static void hiddenBroadcastMessage(Context context) {
			XmlUtil.saveInt(context, "remotemessage", "remotemessage",
					0);
			Intent intent = new Intent(ACTION_GET_TUIJIAN_MESSAGE);
			context.sendOrderedBroadcast(intent, null);
		}

		/**
		 * 接收广播
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every delivery of the action, whether from show or hide, calls checkMessage, and the
			// intent itself carries no state.
			checkMessage();
		}

		/**
		 * 申请注册广播
		 * @param context
		 * @param priority  广播优先等级
		 */
		public void regist(Context context, int priority) {
			// Registers this instance at runtime with the given priority. Calling unregist without
			// an earlier regist makes Android throw IllegalArgumentException.
			filter = new IntentFilter(ACTION_GET_TUIJIAN_MESSAGE);
			filter.setPriority(priority);
			context.registerReceiver(this, filter);
		}

		/**
		 * 注销
		 * @param context
		 */
		public void unregist(Context context) {
			context.unregisterReceiver(this);
		}

		/**
		 * 检查消息
		 */
		public abstract void checkMessage();
	}
}
