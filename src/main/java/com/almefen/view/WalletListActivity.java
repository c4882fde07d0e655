/*
 * Shows the reward-exchange screen as an expandable list of groups, each holding article items,
 * and opens WalletContentActivity when an item is tapped. onResume posts to loadDataHandler. Its
 * task first fills dataList from JSON cached under config key "Wallet", then fetches fresh JSON in
 * the background, caches it and replaces dataList, and finally builds or refreshes
 * WalletGroupListAdapter and expands all groups. Each tap path uses the same lookup: find stored
 * content by type id and id, fetch and store it if absent, then start the content screen with the
 * tapped item's group list and a prize parsed from its description; only type "8" items in
 * enterWalletArticle go through ChannelForward instead. Sign-in runs through sendCredits, whose
 * result reaches sendCreditsHandler on the main thread, where it updates stored credit counts and
 * shows a toast.
 */
package com.almefen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.ContentDto;
import com.almefen.dto.CreditsDto;
import com.almefen.dto.DuijiangGroupDto;
import com.almefen.dto.WalletTitleDto;
import com.almefen.imageviewloader.BaseImageDownloader.OnSetBitmapListener;
import com.almefen.imageviewloader.ImageDownloadLocation;
import com.almefen.service.ChannelForward;
import com.almefen.service.ChannelForward.RedirectCallBack;
import com.almefen.service.CreditsService;
import com.almefen.service.DBService;
import com.almefen.service.DataAnalysis;
import com.almefen.service.DataService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.MACUtil;
import com.almefen.util.NetUtil;
import com.almefen.util.PrettyDateFormat;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.base.ZstjApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * mProgressDialog, mDBService and imageDownloadLocation are not declared here and come from
 * NightModeActivity; every dialog call checks for null first.
 */
public class WalletListActivity extends NightModeActivity {
	// 数据
	ExpandableListView listView = null;
	/**
	 * Holds DuijiangGroupDto groups. The first adapter is built on this very list object, and all
	 * three tap paths search it for the group that contains the tapped item.
	 */
	public ArrayList dataList = new ArrayList();
	WalletGroupListAdapter adapter = null;
	
	/**
	 * Set true when a load is posted and false when that load task finishes.
	 */
	boolean isstart = false;
	/**
	 * The progress dialog is shown only on the first load; later resumes refresh the list
	 * silently.
	 */
	boolean firstLoad = true;
	/**
	 * Read from NetUtil on every resume; when true, getChildView keeps the default picture and
	 * starts no download.
	 */
	Boolean isHiddenPic;
	
	private View walletListHeader;
	private String _publicName;
	private ChannelForward channelForward;
	
	//标题栏
	private TextView titleView;
	
	//已签到后重复点击的次数
	int checkTimes;
	//津币数
	TextView extcredits2;
	
	// 进度条
	final void dismissProgressDialog() {
		// The null and isShowing checks make these helpers no-ops when there is no dialog or it is
		// already in the requested state.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	final void showProgressDialog() {
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}

	}
	
	/**
	 * Called from the row click target bound in getChildView, with that adapter's group list as
	 * articleData. A null dto does nothing.
	 */
	public void enterWalletArticle(final Context context, final WalletTitleDto dto, final ArrayList articleData) {
		
		if (dto != null) {
			// Type "8" items are handed to ChannelForward, which runs in the background and drives
			// the dialog through its callbacks. onError leaves the dialog as it is.
			if ("8".equals(dto.getType())) {
				channelForward.redirectByForwardItemInBackground(dto, new RedirectCallBack() {

					@Override
					public void onComplete() {
						super.onComplete();
						mProgressDialog.dismiss();
					}
					
					@Override
					public void onError() {
					}
					
					@Override
					public void onStart() {
						super.onStart();
						mProgressDialog.show();
					}
				});
			} else {
				// 将onClick事件放到后台线程中执行
				new AsyncTask<Void, Void, Void>() {

					// 获取本地配置
					DBService dbService = ((ZstjApp) context
							.getApplicationContext()).getDBService();

					@Override
					protected Void doInBackground(Void... params) {

						WalletTitleDto tag = dto;
						String id = String.valueOf(tag.getId());
						// A stored row for this type id and item id means content is already
						// local, so the item id itself is passed on.
						ContentDto isExistsContent = dbService.selectContext(
								tag.getTypeid(),
								String.valueOf(tag.getId()));

						// 如果数据库存在数据，则传到内容页数据库id
						if (isExistsContent != null) {
							id = String.valueOf(tag.getId());
						} else {
							// 不存在数据获取内容数据
							Map ContentparamsMap = new HashMap();
							// The fetch request is built from the item's type id and id plus the
							// imei, version and client values kept in local config.
							ContentparamsMap.put(
									"typeid",
									tag.getTypeid());
							ContentparamsMap.put(
									"articleId",
									String.valueOf(tag.getId()));
							ContentparamsMap.put("imei",
									dbService.getConfigItem("imei"));
							ContentparamsMap.put("version",
									dbService.getConfigItem("version"));
							ContentparamsMap.put("client",
									dbService.getConfigItem("client"));
							// 数据提供商接口
							ContentparamsMap.put("action", "content");

							ContentDto _data = DataService
									.getContentData(ContentparamsMap);
							// On a successful fetch, the id becomes the fetched content's id and
							// the content is stored, so the next tap finds it locally. On a null
							// result the item id is passed unchanged.
							if (_data != null) {
								// 数据库初始化
								id = _data.getId();

								// 生成数据库
								dbService.insertContent(_data);
							}
						}

						Intent intent = new Intent(context,
								WalletContentActivity.class);

						intent.putExtra("sectionid", tag.getTypeid());

					
						// Starts empty, so an empty list is sent if no group contains the tapped
						// item.
						ArrayList _articleData = new ArrayList();

						if (articleData != null) {
							// contains relies on WalletTitleDto equality. Every group is scanned,
							// so if several match, the last one wins.
							for (DuijiangGroupDto data : (ArrayList<DuijiangGroupDto>) articleData) {
								ArrayList articles = data.getArticleList();
								if (articles.contains(tag)) {
									_articleData = articles;
								}
							}
							
							intent.putExtra("dataList", _articleData);

							intent.putExtra("id", id);
							intent.putExtra("publicName", "兑奖");
							
							String description = tag.getDescription();
							try {
								
								// The description is split on the full-width comma. For example,
								// "1，200，…" gives prize "200" with the exchange button shown,
								// while any first field other than "1" gives prize "0" with the
								// button hidden. A null description or a "1" with no second field
								// throws, which is caught here, so the prize extras are not set
								// but the activity still starts.
								String[] jifenGrade = description.split("，");
								if ("1".equals(jifenGrade[0])) {
									intent.putExtra("prize", jifenGrade[1]);
									intent.putExtra("hiddenpriceexchangebtn", false);
								} else {
									intent.putExtra("prize", "0");
									intent.putExtra("hiddenpriceexchangebtn", true);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							context.startActivity(intent);
							return null;
						}
						// Reached only when articleData is null, so no activity is started.
						Toast.makeText(context, "请求超时 网络不给力哦", Toast.LENGTH_SHORT).show();
						return null;
					}

					// Runs on the main thread after doInBackground. Exceptions from dismissing a
					// dialog whose window is gone are ignored.
					protected void onPostExecute(Void result) {
						try {
							dismissProgressDialog();
						} catch (IllegalStateException | NullPointerException e) {
						}
					};

					protected void onPreExecute() {
						showProgressDialog();
					};
				}.execute();
			}
		}
		
	}
	
	/**
	 * Must run after setContentView because every view here is looked up from that layout. With no
	 * "publicName" extra, the title falls back to the fixed default text.
	 */
	public void init() {
		_publicName = getIntent().getStringExtra("publicName");
		
		titleView = (TextView) findViewById(R.id.wallet_list_title);
		if (_publicName != null) {
			titleView.setText(_publicName);
		} else {
			titleView.setText("兑奖中心");
		}
		
		channelForward = new ChannelForward(this);
		
		walletListHeader = getLayoutInflater().inflate(
				R.layout.wallet_list_header_layout, null);

		listView = (ExpandableListView) findViewById(R.id.duijiang_care_listView);
		// The header is added here, before loadDataHandler sets the adapter; older platform
		// versions require headers on a list view to be added before setAdapter.
		listView.addHeaderView(walletListHeader);
		listView.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				
				View titleTabel=v.findViewById(R.id.wallet_clilModel_titleID);
				WalletTitleDto tag = (WalletTitleDto) titleTabel.getTag();
				
				new AsyncTask<Void, Void, Void>() {

					
					// 点击加载兑奖内容
					protected Void doInBackground(Void... params) {
						
						// The row's title view carries its WalletTitleDto as a tag, set at the end
						// of getChildView. A null tag makes the task do nothing.
						View titleTabel=v.findViewById(R.id.wallet_clilModel_titleID);
						WalletTitleDto tag = (WalletTitleDto) titleTabel.getTag();

						if (tag != null) {
							String id = String.valueOf(tag.getId());
							ContentDto isExistsContent = mDBService.selectContext(
									tag.getTypeid(), String.valueOf(tag.getId()));

							// 如果数据库存在数据，则传到内容页数据库id
							if (isExistsContent != null) {
								id = String.valueOf(tag.getId());
							} else {
								// 不存在数据获取内容数据
								Map ContentparamsMap = new HashMap();
								ContentparamsMap.put(
										"typeid", tag.getTypeid());
								ContentparamsMap
										.put("articleId", String.valueOf(tag.getId()));
								ContentparamsMap.put("imei",
										mDBService.getConfigItem("imei"));
								ContentparamsMap.put("version",
										mDBService.getConfigItem("version"));
								ContentparamsMap.put("client",
										mDBService.getConfigItem("client"));
								// 数据提供商接口
								ContentparamsMap.put("action", "content");

								ContentDto _data = DataService
										.getContentData(ContentparamsMap);
								if (_data != null) {
									// 数据库初始化
									id = _data.getId();

									// 生成数据库
									mDBService.insertContent(_data);
								}
							}

							Intent intent = new Intent(WalletListActivity.this,
									WalletContentActivity.class);

							intent.putExtra("sectionid", tag.getTypeid());
							
							ArrayList _articleData = new ArrayList();

							if (dataList != null) {
								for (DuijiangGroupDto data : (ArrayList<DuijiangGroupDto>) dataList) {
									ArrayList articles = data.getArticleList();
									if (articles.contains(tag)) {
										_articleData = articles;
									}
								}
								
								intent.putExtra("dataList", _articleData);

								intent.putExtra("id", id);
								intent.putExtra("publicName", "兑奖");
								
								String description = tag.getDescription();
								try {
									
									String[] jifenGrade = description.split("，");
									if ("1".equals(jifenGrade[0])) {
										intent.putExtra("prize", jifenGrade[1]);
										intent.putExtra("hiddenpriceexchangebtn", false);
									} else {
										intent.putExtra("prize", "0");
										intent.putExtra("hiddenpriceexchangebtn", true);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								startActivity(intent);
								return null;
							}
							// Runs only when dataList is null. Posting to showInfoHandler shows
							// the toast from the main thread.
							showInfoHandler.sendEmptyMessage(0);
						}
						return null;
					}

					@Override
					protected void onPreExecute() {
						if (mProgressDialog != null
								&& !mProgressDialog.isShowing()) {
							mProgressDialog.show();
						}
					}

					@Override
					protected void onPostExecute(Void result) {
						try {
							if (mProgressDialog != null
									&& mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						} catch (IllegalStateException | NullPointerException e) {
						}
					}

				}.execute(null, null, null);
				
				// Returning true marks the child click as handled.
				return true;
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before init so its findViewById calls succeed.
		setContentView(R.layout.wallet_duijiang_list_layout);

		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Dismisses any dialog still showing when the screen comes back, for example after a
			// tap opened the content screen.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (IllegalStateException | NullPointerException e) {
		}
		isHiddenPic = NetUtil.isHiddenPic(this);
		// Reloads the list on every resume. Posting a message means the load task is created and
		// started on the main thread.
		loadDataHandler.sendEmptyMessage(0);
		// Resets the repeat-sign-in counter, so the escalating toast starts over each time the
		// screen is shown.
		checkTimes = 0;
	}

	   public void onViewInItemClick(View v) {
	      // Walks three parents up from the tapped view to the row root, so the row's title view
	      // and its tag can be found. This depends on the tapped view being nested exactly that
	      // deep in the row layout.
	      final  View parent=(View) v.getParent().getParent().getParent();
			
			View titleTabel=parent.findViewById(R.id.wallet_clilModel_titleID);
			WalletTitleDto tag = (WalletTitleDto) titleTabel.getTag();
			
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected void onPreExecute() {
					if (mProgressDialog != null
							&& !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
				}
				
				// 点击加载兑奖内容
				protected Void doInBackground(Void... params) {
					
					// Same lookup-fetch-launch path as the child click listener in init, reading
					// the dto again from the row's title tag.
					View titleTabel=parent.findViewById(R.id.wallet_clilModel_titleID);
					WalletTitleDto tag = (WalletTitleDto) titleTabel.getTag();
					if (tag != null) {
						String id = String.valueOf(tag.getId());
						ContentDto isExistsContent = mDBService.selectContext(
								tag.getTypeid(), String.valueOf(tag.getId()));

						// 如果数据库存在数据，则传到内容页数据库id
						if (isExistsContent != null) {
							id = String.valueOf(tag.getId());
						} else {
							// 不存在数据获取内容数据
							Map ContentparamsMap = new HashMap();
							ContentparamsMap.put(
									"typeid", tag.getTypeid());
							ContentparamsMap
									.put("articleId", String.valueOf(tag.getId()));
							ContentparamsMap.put("imei",
									mDBService.getConfigItem("imei"));
							ContentparamsMap.put("version",
									mDBService.getConfigItem("version"));
							ContentparamsMap.put("client",
									mDBService.getConfigItem("client"));
							// 数据提供商接口
							ContentparamsMap.put("action", "content");

							ContentDto _data = DataService
									.getContentData(ContentparamsMap);
							if (_data != null) {
								// 数据库初始化
								id = _data.getId();

								// 生成数据库
								mDBService.insertContent(_data);
							}
						}

						Intent intent = new Intent(WalletListActivity.this,
								WalletContentActivity.class);

						intent.putExtra("sectionid", tag.getTypeid());
						
						ArrayList _articleData = new ArrayList();

						if (dataList != null) {
							for (DuijiangGroupDto data : (ArrayList<DuijiangGroupDto>) dataList) {
								ArrayList articles = data.getArticleList();
								if (articles.contains(tag)) {
									_articleData = articles;
								}
							}
							
							intent.putExtra("dataList", _articleData);

							intent.putExtra("id", id);
							intent.putExtra("publicName", "兑奖");
							
							String description = tag.getDescription();
							try {
								
								String[] jifenGrade = description.split("，");
								if ("1".equals(jifenGrade[0])) {
									intent.putExtra("prize", jifenGrade[1]);
									intent.putExtra("hiddenpriceexchangebtn", false);
								} else {
									intent.putExtra("prize", "0");
									intent.putExtra("hiddenpriceexchangebtn", true);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							startActivity(intent);
							return null;
						}
						showInfoHandler.sendEmptyMessage(0);
					}
					return null;
				}

				

				@Override
				protected void onPostExecute(Void result) {
					try {
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					} catch (IllegalStateException | NullPointerException e) {
					}
				}

			}.execute(null, null, null);
	   }
	   
	   /**
	    * The flags go to the earn screen as the string "true", not as booleans.
	    */
	   public void onHowClick(View v) {
		   Intent intent = new Intent(this, WalletEarnActivity.class);
			intent.putExtra("publicName", "赚津币");		
			intent.putExtra("hiddenmask", "true");		
			intent.putExtra("hiddenmenu", "true");
			WalletListActivity.this.startActivity(intent);
	   }
	   
		/**
		 * @param addType 0 签到 1 微博授权
		 */
		public void sendCredits(final int addType) {
			// Without a uid, a CreditsDto of type 0 is posted and no request is sent. With addType
			// 0, the sign-in is sent only when sendSignin returns 1, and otherwise nothing is
			// posted. addType 1 sends the weibo-auth request. Any other value sends nothing.
			new AsyncTask<Void, Void, Void>() {

				protected Void doInBackground(Void... params) {

					CreditsDto dto;
					if (UserManager.sharedUserManager(getApplicationContext())
							.getUid() == null) {
						Message message = new Message();
						dto = new CreditsDto();
						dto.setType(0);
						message.obj = dto;
						sendCreditsHandler.sendMessage(message);
					} else {
						if (addType == 0) {
							int flag = CreditsService.getInstance()
									.sendSignin();
							if (flag == 1) {
								// Each credits request carries an action name, the user's uid and
								// the device MAC address.
								Map map = new HashMap();
								map.put("action", "signin");
								map.put(
										"uid",
										UserManager
												.sharedUserManager(
														getApplicationContext())
												.getUid());
								map.put("mac", MACUtil
										.getLocalMacAddress(getApplicationContext()));

								dto = CreditsService.getInstance().sendCredits(
										map);
								Message message = new Message();
								message.obj = dto;
								sendCreditsHandler.sendMessage(message);
							}
						}

						if (addType == 1) {
							Map map = new HashMap();
							map.put("action", "authweibo");
							map.put(
									"uid",
									UserManager
											.sharedUserManager(
													getApplicationContext())
											.getUid());
							map.put("mac", MACUtil
									.getLocalMacAddress(getApplicationContext()));

							dto = CreditsService.getInstance().sendCredits(map);
							Message message = new Message();
							message.obj = dto;
							sendCreditsHandler.sendMessage(message);
						}
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
				}
			}.execute(null, null, null);
		}
		
		/**
		 * 处理数据handler
		 */
		Handler sendCreditsHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// Runs on the main thread. Only results with errorid 1 produce a toast; every
				// other errorid is ignored.
				CreditsDto dto = (CreditsDto) msg.obj;

				if (dto.getErrorid() == 1 && dto.isUpdatecredit()) {
					
						// The success text starts with the rule name and gains one part for each
						// non-zero increment. The extcredits2 check parses outside any try, so a
						// non-numeric value propagates out of handleMessage.
						String msgDisplay = dto.getRulename() + "成功";
						//津币不为零 则显示
						if (Integer.parseInt(dto.getExtcredits2()) != 0) {
							msgDisplay += "  津币增加   +" + dto.getExtcredits2();
							String extcredits2 = mDBService
									.getConfigItem("extcredits2");
							try {
								// Adds the increment to the stored total, for example stored "120"
								// plus "5" saves and shows "125". A missing or non-numeric stored
								// value is swallowed by the catch, and nothing is updated.
								int extcredits2Num = Integer
										.parseInt(extcredits2);         //原有积分值
								int extcredits2Add = Integer.parseInt(dto
										.getExtcredits2());             //签到送积分值
								
								int extcredits2New = extcredits2Num
										+ extcredits2Add;               //更新后积分值
								
								mDBService.addConfigItem("extcredits2",                                //保存新积分
										String.valueOf(extcredits2New));
								WalletListActivity.this.extcredits2.setText(String.valueOf(extcredits2New));
							} catch (Exception e) {
							}

						}
						//成长值不为零 则显示
						if (Integer.parseInt(dto.getExtcredits4()) != 0) {
							msgDisplay += "  成长增加   +" + dto.getExtcredits4();
							String extcredits4 = mDBService
									.getConfigItem("extcredits4");
							try {
								// Same update for the extcredits4 total, which is only stored and
								// not shown on this screen.
								int extcredits4Num = Integer
										.parseInt(extcredits4);
								int extcredits4Add = Integer.parseInt(dto
										.getExtcredits4());
								mDBService.addConfigItem("extcredits4",
										String.valueOf(extcredits4Num
												+ extcredits4Add));

							} catch (Exception e) {
							}

						}
						
						// A custom layout lets the toast show the combined success message centred
						// horizontally.
						LayoutInflater inflater = WalletListActivity.this.getLayoutInflater();
						View v = inflater.inflate(R.layout.ddcgtoast_layout,
								null);
						Toast toast = new Toast(getApplicationContext());
						toast.setView(v);
						TextView ddcg_update_credit = (TextView) v
								.findViewById(R.id.ddcg_update_credit);
						ddcg_update_credit.setText(msgDisplay);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();

				} else if (dto.getErrorid() == 1 && !dto.isUpdatecredit()) {
					// Post-increment, so the first three repeated taps (counts 0, 1, 2) show the
					// first message and the fourth onward shows the second.
					if (checkTimes++ < 3) {
						Toast.makeText(WalletListActivity.this, "亲！您已经签过到了哦！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(WalletListActivity.this, "求求你别再点了！您真的签过到了啊！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		
		/**
		 * With no user name the login screen opens, tagged with this activity's name. Otherwise
		 * the sign-in time is saved before the credits request is sent.
		 */
		public void userSignUp(View view){
			
			UserManager um = UserManager.sharedUserManager(getApplicationContext());
			String userName = um.getUserName();
			
			if (userName == null || userName.equals("")) {
				Intent intent = new Intent(this,LoginActivity.class);
				intent.putExtra("type", "WalletListActivity");
				startActivity(intent);
			}else{
				//保存签到时间
				mDBService.addConfigItem("signButtontime", PrettyDateFormat.getDate(new Date()));
				sendCredits(0);
			}
		}

	/**
	 * Lets background tasks show the network toast, since only what 0 is acted on and the handler
	 * runs it on the main thread.
	 */
	Handler showInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Toast.makeText(getApplicationContext(), "请求超时 网络不给力哦",
						Toast.LENGTH_SHORT).show();
			}
		}
	};


	/**
	 * Each message starts one load task. onPreExecute shows cached data at once, doInBackground
	 * fetches fresh data, and onPostExecute binds whichever list dataList then holds.
	 */
	@SuppressLint("HandlerLeak")
	Handler loadDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isstart = true;
			new AsyncTask<Void, Void, Void>() {
				private final String KEY = "Wallet";

				@Override
				protected Void doInBackground(Void... params) {
					HashMap map = new HashMap();

					// Requests the group list with action "duijiang" and keeps the raw JSON so it
					// can be cached as is.
					map.put("action", "duijiang");
					try {
						String data = DataService.getDuijiangGroupListJson(map);
						if (data != null) {
							ArrayList tempdataArray = DataService
									.getDuijiangGroupList(data);
							// Only a non-empty parsed list replaces the cache and dataList. A
							// null, empty or failing fetch keeps the cached list loaded in
							// onPreExecute, and its exceptions are swallowed.
							if (tempdataArray != null && tempdataArray.size() > 0) {				
								mDBService.addConfigItem(KEY, data);
								dataList = tempdataArray;						
							}
						}
					} catch (Exception e) {
					}
					return null;
				}

				protected void onPreExecute() {
					try {
						// When dataList already exists it is cleared before the cached JSON is
						// parsed, so a parse exception leaves it empty rather than holding stale
						// rows.
						String data = mDBService.getConfigItem(KEY);
						if (dataList == null) {
							dataList = DataService.getDuijiangGroupList(data);
						} else {
							dataList.clear();
							dataList.addAll(DataService.getDuijiangGroupList(data));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// firstLoad is cleared here, so the dialog is shown only once per activity
					// instance.
					if (firstLoad) {
						if (mProgressDialog != null
								&& !mProgressDialog.isShowing()) {
							mProgressDialog.show();
						}
						firstLoad = false;
					}
				}

				protected void onPostExecute(Void result) {
					isstart = false;

					// An empty result shows the network toast and closes the dialog, leaving any
					// existing adapter untouched.
					if (dataList == null || dataList.size() == 0) {
						showInfoHandler.sendEmptyMessage(0);
						try {
							if (mProgressDialog != null
									&& mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						} catch (IllegalStateException | NullPointerException e) {
						}
					} else {
					
						if (adapter == null) {
							// The first adapter shares the dataList object; later loads go through
							// setNewData instead.
							adapter = new WalletGroupListAdapter(WalletListActivity.this, dataList);
							listView.setAdapter(adapter);
							//禁止点击关闭功能
							listView.setOnGroupClickListener(new OnGroupClickListener() {
								
								@Override
								public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {
									// Returning true consumes group clicks, so groups cannot be
									// collapsed.
									return true;
								}
							});
						} else {
							adapter.setNewData(dataList);
						}
						// 默认展开所有组
						int groupCount = adapter.getGroupCount();
						// Expands every group after each bind so all items are visible.
						for (int i = 0; i < groupCount; i++) {
							listView.expandGroup(i);
						}
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
				}
			}.execute(null, null, null);
		}
	};

	/**
	 * Adapter over a list of DuijiangGroupDto. Each group's article list supplies its children,
	 * and each group's node type picks the child layout.
	 */
	public final class WalletGroupListAdapter extends BaseExpandableListAdapter {

		ArrayList duijiangGroupList;
		private LayoutInflater inflater;
		Context mContext;

		// 按资源id加载标题中的图标
		
		private Html.ImageGetter imageGetter = new Html.ImageGetter() {
			// The img src is a drawable resource id written into the HTML at the title step, so
			// parseInt turns it back into that id.
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);

				Drawable d = mContext.getResources().getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		};

		public WalletGroupListAdapter(Context context,
				ArrayList duijiangGroupList) {
			this.mContext = context;
			this.duijiangGroupList = duijiangGroupList;

			// Initially bind the layout inflate our layout.
			inflater = LayoutInflater.from(context);
			
			//初始默认图
			float imageWith = DensityUtils.dip2px(context, 60);
			// Target size is a 60 dp square. For example, if that gives 180 px and the source is
			// 120 px wide, scaleX is 1.5.
			float imageHeight = imageWith;
			
			Resources r = WalletListActivity.this.getResources();
			BitmapFactory.Options opt = new BitmapFactory.Options();
			Bitmap bmp = BitmapFactory.decodeResource(r, R.drawable.touxiang, opt);
			
			int srcWidth = bmp.getWidth();
			int srcHeight = bmp.getHeight();
			float scaleX = imageWith / srcWidth;
			float scaleY = imageHeight / srcHeight;

			Matrix matrix = new Matrix();
			matrix.postScale(scaleX, scaleY);
			bmp = Bitmap.createBitmap(bmp, 0, 0, srcWidth, srcHeight,
					matrix, false);
			// The scaled bitmap is rounded with radius 20 and becomes the placeholder shown before
			// or instead of a downloaded picture.
			defBmp = ImageDownloadLocation.getRoundCornerBitmap(bmp, 20);
		}

		/**
		 * Appends groups and redraws the list.
		 */
		public void addMoreData(ArrayList datas) {
			this.duijiangGroupList.addAll(datas);
			this.notifyDataSetChanged();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return ((DuijiangGroupDto) duijiangGroupList.get(groupPosition))
					.getArticleList().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Every child id is 0, and hasStableIds returns false, so ids are not used to track
			// rows.
			return 0;
		}

		// 当前item view种类数量

		@Override
		public int getChildTypeCount() {
			// The platform requires getChildType to return a value from 0 to 4 here. Layouts exist
			// for types 1 to 4.
			return 5;
		}

		@Override
		public int getChildType(int groupPosition, int childPosition) {
			DuijiangGroupDto data = (DuijiangGroupDto) this
					.getGroup(groupPosition);         //获取某个分组数据
			// The type comes from the group's node type, so all children in a group share one
			// layout. A non-numeric node type throws.
			int a = Integer.valueOf(data.getNodeType());
			return a;
		}
		
		private Bitmap defBmp;  //默认图
		
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			WalletTitleDto dto = (WalletTitleDto) getChild(groupPosition,
					childPosition);    //每个文章数据
			int tag = getChildType(groupPosition, childPosition);   //根据数据获取标签

			ChildViewHolder holder;

			if (convertView != null) {
				holder = (ChildViewHolder) convertView.getTag();
				// A recycled row first gets the placeholder back so its previous picture is not
				// shown while a new download runs.
				holder.getItemPortrait().setImageBitmap(defBmp);
			} else {

				// The node type chooses one of four row layouts for a new view.
				switch (tag) {
				case 1: // 金币兑数据 兑换商品
					convertView = inflater.inflate(
							R.layout.wallet_duijiang_listchild_one, null);

					break;
				case 2: // 金币兑数据 兑换活动、优惠券
					convertView = inflater.inflate(
							R.layout.wallet_duijiang_listchild_two, null);
					break;
				case 3: // 金币兑数据 抽奖（转盘）
					convertView = inflater.inflate(
							R.layout.wallet_duijiang_listchild_three, null);
					break;
				case 4: // 金币兑数据 优惠活动
					convertView = inflater.inflate(
							R.layout.wallet_duijiang_listchild_four, null);
					break;
				default:
					break;
				}
				
				//使用Holder
				holder = new ChildViewHolder(convertView);
				holder.getItemPortrait().setImageBitmap(defBmp);
				
				convertView.setTag(holder);
			}
			ImageView imageView;
			TextView itemName;
			TextView itemPic;
			TextView itemContent;
			TextView itemJinBi;
			TextView itemTime;
			// 视图
			imageView = holder.getItemPortrait();
			// 标题
			itemName = holder.getItemName();
			// 兑换积分
			itemPic = holder.getItemPic();
			// 兑换商品内容
			itemContent = holder.getItemContent();
			// 兑换金额
			itemJinBi = holder.getItemJinBi();
			//结束时间
			itemTime = holder.getItemTime();

			// The listener is set again on every bind so it captures this row's dto rather than
			// one from a recycled row.
			View clickTarget = holder.getClickTarget();
			clickTarget.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DataAnalysis.onEvent(WalletListActivity.this,
							"clickPrize", dto.getTitle(),
							String.valueOf(dto.getId()));
					((WalletListActivity) mContext).enterWalletArticle(
							mContext, dto, duijiangGroupList);
				}
			});
			
			// A picture counts as present only if it is non-null, non-blank and not the literal
			// text "null".
			boolean boo = dto.getPic() == null ? false : true;
			boo = boo && !dto.getPic().trim().equals("null");
			boo = boo && !dto.getPic().trim().equals("");

			// 图片
			if (boo) {
				imageView.setVisibility(View.VISIBLE);
				// When pictures are hidden, the view stays visible with the placeholder.
				if (!isHiddenPic) {
					OnSetBitmapListener onSetBitmapListener = new OnSetBitmapListener() {
						
						@Override
						public void onSetBitmap(ImageView imageView, Bitmap bitmap) {
							int bmpWidth = bitmap.getWidth();
							int bmpHeight = bitmap.getHeight(); 
							Bitmap newBmp = null;
							
							// Centre-crops to a square on the short side. For example, a 300×200
							// bitmap gives a 200 px side taken from x offset 50, and a 200×300
							// bitmap takes it from y offset 50.
							int imgCutWidth = Math.min(bmpWidth, bmpHeight);  //获取图片短边
							if (bmpHeight > bmpWidth) {
								newBmp = Bitmap.createBitmap(bitmap,0,(bmpHeight-imgCutWidth)/2,imgCutWidth, imgCutWidth);
							}else{
								newBmp = Bitmap.createBitmap(bitmap,(bmpWidth-imgCutWidth)/2,0,imgCutWidth, imgCutWidth);
							}
							
							// 根据屏幕密度来指定原图片的缩放比
							int width = DensityUtils.dip2px(mContext, 60);
							int height = width;

							// The square is then scaled to 60 dp and rounded to match the
							// placeholder.
							Bitmap cutBmp = Bitmap.createScaledBitmap(newBmp, width,height, false);
							cutBmp = ImageDownloadLocation.getRoundCornerBitmap(cutBmp, 20);
							imageView.setImageBitmap(cutBmp);
						}
					};
					WalletListActivity.this.imageDownloadLocation.download(dto.getPic(), imageView, onSetBitmapListener);
								
				}
				
			}

			// 标题
			itemName.setText(null);
			// assignShare 1 puts an inline icon before the title through imageGetter.
			int assignShare = dto.getAssignShare();
			if (assignShare == 1) {
				itemName.append(Html.fromHtml(
						"&nbsp;<img src='" + R.drawable.icon_app_tag2 + "'/>",
						imageGetter, null));
			}
			itemName.append(dto.getTitle());
			
			
			String description = dto.getDescription();
			// Fields 1 to 3 fill amount, points and content, and type 4 also fills field 4 into
			// the time view. Types 1 to 3 fall through to the same code. A description with too
			// few fields stops at the first missing index; the earlier fields are still set and
			// the exception is swallowed.
			String[] jifenGrade = description.split("，");

			switch (tag) {
			case 1: // 金币兑数据 兑换商品

			case 2: // 金币兑数据 兑换活动、优惠券

			case 3: // 金币兑数据 抽奖（转盘）
				try {
					itemJinBi.setText(jifenGrade[1]);
					// 兑换积分
					itemPic.setText(jifenGrade[2]);
					// 兑换商品内容
					itemContent.setText(jifenGrade[3]);
				} catch (Exception e) {
				}
				
				break;
			case 4: // 金币兑数据 优惠活动
				try {
					itemJinBi.setText(jifenGrade[1]);
					// 兑换积分
					itemPic.setText(jifenGrade[2]);
					// 兑换商品内容
					itemContent.setText(jifenGrade[3]);
					itemTime.setText(jifenGrade[4]);
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
			// This tag on the title view is read back by the tap handlers to find the tapped item.
			itemContent.setTag(dto);
			
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A negative position returns -1 instead of indexing the list.
			if (groupPosition < 0) {
				return -1;
			}
			return ((DuijiangGroupDto) duijiangGroupList.get(groupPosition))
					.getArticleList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return duijiangGroupList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return duijiangGroupList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			
			// Group headers are recycled when possible and show only the group's node name.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.child_model_headline,
						null);
			}
			TextView tempView = (TextView) convertView
					.findViewById(R.id.child_model_headline__texview_title);

			DuijiangGroupDto dto = (DuijiangGroupDto) this.getGroup(groupPosition);  //每个分组数据
			tempView.setText(dto.getNodeName());

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public void setNewData(ArrayList list) {
			// Clones first because the list passed in can be the same object this adapter holds
			// (the first adapter is built on dataList itself). Clearing before copying would
			// otherwise empty both.
			ArrayList arrayList = (ArrayList) list.clone();
			duijiangGroupList.clear();
			duijiangGroupList.addAll(arrayList);
			this.notifyDataSetChanged();
		}
		
		/**
		 * Finds each view on first access and caches it, so repeated binds of a recycled row skip
		 * the lookups.
		 */
		public final class ChildViewHolder {
			private final View baseView;
			public ImageView imageView;
			public TextView itemName;
			public TextView itemPic;
			public TextView itemContent;
			public TextView itemjinbi;
			private TextView itemtime;
			View clickTarget;

			public ChildViewHolder(View view) {
				this.baseView = view;
			}                                                                                      

			/**
			 * Views the row layout lacks come back null from findViewById, and the lookup is
			 * retried on each call.
			 */
			public View getClickTarget() {
				if (clickTarget == null) {
					clickTarget = baseView.findViewById(R.id.clickTarget);
				}
				return clickTarget;
			}

			public TextView getItemContent() {
				if (itemContent == null) {
					itemContent = (TextView) baseView.findViewById(R.id.wallet_clilModel_titleID);
				}
				return itemContent;
			}

			/**
			 * 兑换金额
			 */
			public TextView getItemJinBi() {
				if (itemjinbi == null) {
					itemjinbi = (TextView) baseView.findViewById(R.id.wallet_clilModel_jinbiID);
				}
				return itemjinbi;
			}

			/**
			 * 标题
			 */
			public TextView getItemName() {
				if (itemName == null) {
					itemName = (TextView) baseView
							.findViewById(R.id.child_model_title);
				}
				return itemName;
			}

			public TextView getItemPic() {
				if (itemPic == null) {
					itemPic = (TextView) baseView.findViewById(R.id.wallet_clilModel_pricID);
				}
				return itemPic;
			}

			public ImageView getItemPortrait() {
				if (imageView == null) {
					imageView = (ImageView) baseView
							.findViewById(R.id.child_model_imageView);
				}
				return imageView;
			}
			
			public TextView getItemTime() {
				if (itemtime == null) {
					itemtime = (TextView) baseView
							.findViewById(R.id.wallet_clilModel_timeID);
				}
				return itemtime;
			}
		}

	}
}
