/*
 * Shows a two-pane channel browser: a left list of channel categories and a right
 * ListViewInterceptor whose adapter and listeners are swapped by onItemClick to match the selected
 * category. The first category is built locally for subscribed channels, and the rest come from
 * mDBService. Picking a channel loads titles on a background thread, from the local cache if it is
 * fresh and otherwise from DataService, and then starts the activity matching the channel's
 * numeric type. In the subscription pane, rows can be dragged to reorder or long-pressed to
 * unsubscribe. Reordering sets hasnosave, and saveData writes the new positions when the user
 * switches category or the activity pauses.
 */
package com.almefen.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.ChannelDataDto;
import com.almefen.dto.ChannelTypeDto;
import com.almefen.dto.DataTypeDto;
import com.almefen.dto.TitleListDto;
import com.almefen.service.DataService;
import com.almefen.service.SendCreditsManager;
import com.almefen.service.UserConfigService;
import com.almefen.social.HYHYShare;
import com.almefen.social.HYHYShare.HYHYShareCallBack;
import com.almefen.social.sinawb.HYHYSinaWeibo;
import com.almefen.util.NetUtil;
import com.almefen.view.base.NightModeActivity;
import com.almefen.widget.ListViewInterceptor;
import com.almefen.widget.ListViewInterceptor.DropListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Category-list taps arrive through this class's own onItemClick, while channel-list taps go to
 * the listener fields assigned in that method.
 */
public class MoreChannelActivity extends NightModeActivity implements
		AdapterView.OnItemClickListener {

	private ChannelTypeAdapter typeAdapter;
	private ChannelAdapter channelAdapter;
	private ChannelMychannelAdapter myChannelAdapter;
	private ListView lvChannelType;
	ListViewInterceptor lvChannel;
	List listChannelType;
	List listChannelData;
	/**
	 * Subscription rows in display order, loaded only while category 0 is shown and set to null
	 * when another category is chosen; a row's index here is the position saveData stores.
	 */
	List alls;
	/**
	 * -1 means nothing is selected yet, so the first onItemClick always passes its position check
	 * and has no previous category to deselect.
	 */
	private int currentSelectedIndex;

	HYHYSinaWeibo mWeibo;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the Weibo single sign-on flow started in weiBoAuthorize can finish.
		mWeibo.onActivityResult(requestCode, resultCode, data);
	}

	private void init() {
		mWeibo = HYHYShare.createShareSinaWBFactory(this);

		alls = new ArrayList();
		currentSelectedIndex = -1;
		myChannelAdapter = new ChannelMychannelAdapter(this);

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("更多频道");

		// 左侧栏的频道类型
		lvChannelType = (ListView) findViewById(R.id.lv_channel_type);
		lvChannel = (ListViewInterceptor) findViewById(R.id.lv_channel);

		listChannelType = new ArrayList();
		// 先写一个”我的订阅“
		ChannelTypeDto dto = new ChannelTypeDto();
		dto.setTypeName("我的订阅");
		listChannelType.add(dto);
		// Index 0 is the local subscription entry, so database categories start at index 1.
		listChannelType.addAll(mDBService.getChannelTypeIdList());

		typeAdapter = new ChannelTypeAdapter(this);
		lvChannelType.setAdapter(typeAdapter);
		lvChannelType.setOnItemClickListener(this);
		// Simulates a tap on index 1, the first database category, so the right pane is filled on
		// launch; this relies on the database returning at least one category.
		lvChannelType.performItemClick(
				typeAdapter.getView(1, null, lvChannelType), 1,
				typeAdapter.getItemId(1));
	}

	/**
	 * Set by a drag reorder and cleared once saveData has written the order.
	 */
	boolean hasnosave = false;

	/**
	 * Stores each row's index as its position, e.g. after dragging the third subscription to the
	 * top it is saved as "0" and the former first and second rows become "1" and "2"; nothing is
	 * written unless a drag happened.
	 */
	private void saveData() {
		if (hasnosave) {
			for (int i = 0; i < alls.size(); i++) {
				DataTypeDto dto = (DataTypeDto) alls.get(i);
				mDBService.updateMapItem(dto.getSectionid(), String.valueOf(i));
			}
			hasnosave = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_morechannel);
		init();
	}

	OnItemClickListener onchannelitemclickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
				long arg3) {
			// The tapped position is used directly as an index into listChannelData.
			final ChannelDataDto dto = (ChannelDataDto) listChannelData
					.get(arg2);
			// Section type "-2" skips the background thread: it starts Weibo authorization when no
			// access token is stored.
			if (dto.getSectionType() != null
					&& dto.getSectionType().equals("-2")) {
				if (mWeibo.getAccessToken() == null) {
					weiBoAuthorize();
				} else {
					if (mProgressDialog != null
							&& !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}

				}
			} else {
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				// Database and network work run off the UI thread, and startActivity is called
				// from this thread; the progress dialog is dismissed later in onResume.
				new Thread() {
					public void run() {
						long datetime = new Date().getTime();
						// The channel type is looked up in the database by section id, not read
						// from the tapped item.
						int type = mDBService.getChannelTypeBySectionid(dto
								.getSectionId());
						if (type == 0 || type == 1 || type == 2
								|| type == 5 || type == 6) {
							List list = mDBService.selectTitleItem(
									dto.getSectionId(), 20);

							Map<String, String> params = new HashMap<String, String>();
							params.put("action", "list");
							params.put("typeid", dto.getSectionId());
							params.put("limit", "20");
							params.put("imei", mDBService
									.getConfigItem("imei"));
							params.put("version", mDBService
									.getConfigItem("version"));
							params.put("client", mDBService
									.getConfigItem("client"));

							List alldatalist = new ArrayList();
							List<TitleListDto> dlist;
							// The cache is used only if it holds at least 4 titles and the first
							// one's local timestamp is under 1,200,000 ms (20 minutes) old; cached
							// at 10:00 and tapped at 10:15 gives 900,000 ms, so the cache is used,
							// but at 10:25 the server is asked. The timestamp is parsed with
							// Long.parseLong, so a non-numeric value throws.
							if (list.size() >= 4
									&& (datetime
											- (Long
													.parseLong(((TitleListDto) list
															.get(0))
															.getLocalDateTime()))) < 1000 * 60 * 20) {
								dlist = list;
							} else {
								dlist = DataService.getTitleList(params);
								// An empty or null server reply falls back to the cached list; a
								// non-empty one replaces the section's stored titles and contents
								// before the new titles are inserted.
								if (dlist == null || dlist.size() == 0) {
									dlist = list;
								} else {
									mDBService.removeTitleList(dto
											.getSectionId());
									mDBService.removeContentList(dto
											.getSectionId());
									mDBService.insertTitleItem(dlist);
								}
							}

							// Fewer than 4 titles counts as a failure: the dialog is closed and
							// the timeout toast is shown.
							if (dlist != null && dlist.size() >= 4) {
								if (type == 0 || type == 1 || type == 2) {
									Intent sip = new Intent(
											MoreChannelActivity.this,
											SimpleTitleListActivity.class);
									sip.putExtra("sectionid", dto.getSectionId());
									sip.putExtra("dataList",
											(Serializable) dlist);
									sip.putExtra("publicName", dto.getName());
									sip.putExtra("imagePic", dto.getImgPic());
									sip.putExtra("type", dto.getType());
									startActivity(sip);
								} else if (type == 5) {
									Intent sip = new Intent(
											MoreChannelActivity.this,
											ImageTitleListActivity.class);
									sip.putExtra("sectionid", dto.getSectionId());
									sip.putExtra("publicName", dto.getName());
									sip.putExtra("imagePic", dto.getImgPic());
									sip.putExtra("type", dto.getType());
									sip.putExtra("dataList",
											(Serializable) dlist);
									startActivity(sip);
								} else if (type == 6) {
									Intent sip = new Intent(
											MoreChannelActivity.this,
											PicTitleListActivity.class);
									sip.putExtra("sectionid", dto.getSectionId());
									sip.putExtra("publicName", dto.getName());
									sip.putExtra("imagePic", dto.getImgPic());
									sip.putExtra("type", dto.getType());
									sip.putExtra("dataList",
											(Serializable) dlist);
									startActivity(sip);
								}
							} else {
								if (mProgressDialog != null
										&& mProgressDialog.isShowing()) {
									mProgressDialog.dismiss();
								}
								// Posting to the handler puts the toast on the main thread,
								// because the handler is created with the activity.
								showInfoHandler.sendMessage(new Message());
							}

						} else if (type == 10) {
							// Type 10 skips the cache, adds content=1 to the request and passes
							// the server result on without the 4-title check.
							Map<String, String> params = new HashMap<String, String>();
							params.put("action", "list");
							params.put("typeid", dto.getSectionId());
							params.put("limit", "20");
							params.put("imei", mDBService
									.getConfigItem("imei"));
							params.put("version", mDBService
									.getConfigItem("version"));
							params.put("client", mDBService
									.getConfigItem("client"));
							params.put("content", "1");
							// With no network, it closes the dialog and shows the same timeout
							// toast instead of requesting.
							if (!NetUtil.isNetworking(MoreChannelActivity.this)) {
								if (mProgressDialog != null
										&& mProgressDialog.isShowing()) {
									mProgressDialog.dismiss();
								}
								showInfoHandler.sendEmptyMessage(0);
							} else {
								List datalist = DataService
										.getTitleList(params);
								Intent intent = new Intent(
										MoreChannelActivity.this,
										QiushibaikeActivity.class);
								intent.putExtra("sectionid", dto.getSectionId());
								intent.putExtra("publicName", dto.getName());
								intent.putExtra("imagePic", dto.getImgPic());
								intent.putExtra("type", dto.getType());
								intent.putExtra("dataList",
										(Serializable) datalist);

								startActivity(intent);
							}

						} else if (type == 4) {
							// Types 4 and 11 open the channel URL in WebBrowserActivity, and 11
							// also sets showCollection; a type matching no branch starts nothing.
							Intent intent = new Intent(
									MoreChannelActivity.this,
									WebBrowserActivity.class);
							intent.putExtra("URL", dto.getUrl());
							intent.putExtra("sectionid", dto.getSectionId());
							intent.putExtra("publicName", dto.getName());
							startActivity(intent);
						} else if (type == 11) {
							Intent intent = new Intent(
									MoreChannelActivity.this,
									WebBrowserActivity.class);
							intent.putExtra("showCollection", true);
							intent.putExtra("URL", dto.getUrl());
							intent.putExtra("sectionid", dto.getSectionId());
							intent.putExtra("publicName", dto.getName());
							startActivity(intent);
						}
					}
				}.start();
			}
		}
	};

	/**
	 * The message content is ignored, so both sendMessage(new Message()) and sendEmptyMessage(0)
	 * show the same toast.
	 */
	final Handler showInfoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Toast.makeText(getApplicationContext(), "请求超时 网络不给力哦", Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * Receives row indices from ListViewInterceptor after a drag, moves the row within the adapter
	 * and marks the order as unsaved.
	 */
	private DropListener onDrop = new DropListener() {

		@Override
		public void drop(int from, int to) {
			if (alls != null) {
				// The moved item is read from alls before the adapter is changed, so the removed
				// object is the one reinserted at the target index.
				DataTypeDto dto = (DataTypeDto) alls.get(from);
				if (dto != null) {
					((ChannelMychannelAdapter) lvChannel.getAdapter()).remove(
							dto, from);

					((ChannelMychannelAdapter) lvChannel.getAdapter()).insert(
							dto, to);

					hasnosave = true;
				}
			}
		}
	};

	AdapterView.OnItemLongClickListener mychannellongclick = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				final int arg2, long arg3) {
			// The pressed position indexes alls, and the dialog captures that item and position
			// for the confirm button.
			final DataTypeDto dto = (DataTypeDto) alls.get(arg2);
			new AlertDialog.Builder(MoreChannelActivity.this)
					.setTitle("确认取消订阅?")
					.setIcon(2130838004)
					.setMessage("确认取消‘" + dto.getName() + "’的订阅?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Unsubscribing deletes the database row at once, not through
									// saveData, then drops the row from the adapter.
									mDBService.removeMapItem(dto.getSectionid());
									((ChannelMychannelAdapter) lvChannel
											.getAdapter()).remove(dto, arg2);

									dialog.cancel();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).show();
			// Returning true consumes the long press so mychannelclick does not also fire.
			return true;
		}
	};

	AdapterView.OnItemClickListener mychannelclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Here the item comes from the row view's tag rather than alls; its type string is
			// parsed with Integer.parseInt on the thread, so a non-numeric type throws there.
			final DataTypeDto tag = (DataTypeDto) arg1.getTag();
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
			new Thread() {
				public void run() {
					List list = mDBService.selectTitleItem(
							tag.getSectionid(), 20);
					long datetime = new Date().getTime();
					Map<String, String> params = new HashMap<String, String>();
					params.put("action", "list");
					params.put("typeid", tag.getSectionid());
					params.put("limit", "20");
					params.put("imei", mDBService.getConfigItem("imei"));
					params.put("version", mDBService
							.getConfigItem("version"));
					params.put("client", mDBService
							.getConfigItem("client"));

					List<TitleListDto> dlist;
					int type = Integer.parseInt(tag.getType());
					// Unlike the category-pane path, type 10 shares the fetch path: it never uses
					// the cache, but its result still goes through the 4-title check and replaces
					// the stored titles.
					if (type == 10) {
						params.put("content", "1");
					}
					if (type == 0 || type == 1 || type == 2
							|| type == 5 || type == 6|| type == 10) {
						if (type != 10 && list.size() >= 4
								&& (datetime
										- (Long
												.parseLong(((TitleListDto) list
														.get(0))
														.getLocalDateTime()))) < 1000 * 60 * 20) {
							dlist = list;
						} else {
							dlist = DataService.getTitleList(params);
							if (dlist == null || dlist.size() == 0) {
								dlist = list;
							} else {
								mDBService.removeTitleList(tag
										.getSectionid());
								mDBService.removeContentList(tag
										.getSectionid());
								mDBService.insertTitleItem(dlist);
							}
						}

						// Same 4-title threshold as the category-pane path; fewer titles closes
						// the dialog and shows the timeout toast.
						if (dlist != null && dlist.size() >= 4) {

							if (type == 0 || type == 1 || type == 2) {

								Intent intent = new Intent(
										MoreChannelActivity.this,
										SimpleTitleListActivity.class);
								intent.putExtra("sectionid",
										tag.getSectionid());
								intent.putExtra("dataList",
										(Serializable) dlist);
								intent.putExtra("publicName", tag.getName());
								MoreChannelActivity.this
										.startActivity(intent);

							} else if (type == 5) {
								Intent intent = new Intent(
										MoreChannelActivity.this,
										ImageTitleListActivity.class);
								intent.putExtra("sectionid",
										tag.getSectionid());
								intent.putExtra("publicName", tag.getName());
								intent.putExtra("type", tag.getType());
								intent.putExtra("dataList",
										(Serializable) dlist);
								intent.putExtra("publicName", tag.getName());
								MoreChannelActivity.this
										.startActivity(intent);

							} else if (type == 6) {
								Intent intent = new Intent(
										MoreChannelActivity.this,
										PicTitleListActivity.class);
								intent.putExtra("sectionid",
										tag.getSectionid());
								intent.putExtra("publicName", tag.getName());
								intent.putExtra("imagePic", tag.getPic());
								intent.putExtra("type", tag.getType());
								intent.putExtra("dataList",
										(Serializable) dlist);
								MoreChannelActivity.this
										.startActivity(intent);

							}else if (type == 10) {
								Intent sip = new Intent(
										MoreChannelActivity.this,
										QiushibaikeActivity.class);
								sip.putExtra("sectionid",
										tag.getSectionid());
								sip.putExtra("publicName", tag.getName());
								sip.putExtra("imagePic",
										tag.getPic());
								sip.putExtra("type", tag.getType());
								sip.putExtra("dataList",
										(Serializable) dlist);
								startActivity(sip);
							}
						} else {
							if (mProgressDialog != null
									&& mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							showInfoHandler.sendMessage(new Message());
						}
					} else if (type == 4) {
						Intent intent = new Intent(
								MoreChannelActivity.this,
								WebBrowserActivity.class);
						intent.putExtra("URL", tag.getUrl());
						intent.putExtra("sectionid", tag.getSectionid());
						intent.putExtra("publicName", tag.getName());
						startActivity(intent);
					} else if (type == 11) {
						Intent intent = new Intent(
								MoreChannelActivity.this,
								WebBrowserActivity.class);
						intent.putExtra("showCollection", true);
						intent.putExtra("URL", tag.getUrl());
						intent.putExtra("sectionid", tag.getSectionid());
						intent.putExtra("publicName", tag.getName());
						startActivity(intent);
					}
				}
			}.start();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the category that is already selected does nothing.
		if (this.currentSelectedIndex != position) {
			ChannelTypeDto dto = (ChannelTypeDto) listChannelType
					.get(position);
			if (position == 0) {
				// Category 0 reloads subscriptions from the database and attaches myChannelAdapter
				// with click, long-press and drop handling; an empty result only adds a toast.
				alls = mDBService.selectMapItem();
				if (alls == null || alls.size() == 0) {
					Toast.makeText(this.getApplicationContext(),
							"你还没有订阅任何频道，快去订阅吧！", Toast.LENGTH_SHORT).show();
				}
				((ListViewInterceptor) lvChannel)
						.setAdapter(myChannelAdapter);
				((ListViewInterceptor) lvChannel)
						.setOnItemClickListener(mychannelclick);
				((ListViewInterceptor) lvChannel)
						.setOnItemLongClickListener(mychannellongclick);
				((ListViewInterceptor) lvChannel).setDropListener(onDrop);

			} else {

				((ListViewInterceptor) lvChannel)
						.setOnItemClickListener(onchannelitemclickListener);
				((ListViewInterceptor) lvChannel).setOnItemLongClickListener(null);

				// Runs before alls is set to null, so a pending reorder is written from the list
				// that was just shown.
				saveData();

				alls = null;
				// The list is cleared in place instead of replaced, so the same object is refilled
				// with the new category's channels.
				if (listChannelData != null) {
					listChannelData.clear();
				} else {
					listChannelData = new ArrayList();
				}

				listChannelData.addAll(mDBService
						.getChannelListItemList(dto.getTypeId()));

				// The config is a comma-separated list of section ids; any channel whose id
				// appears in it is marked selected, e.g. "12,30" marks the channels with ids 12
				// and 30, and ids not in this category are ignored.
				String channels = UserConfigService
						.getChannelConfig(mDBService);

				if (listChannelData != null && listChannelData.size() > 0) {

					String[] tempchannels = channels.split(",");

					for (int j = 0; j < tempchannels.length; j++) {
						for (int k = 0; k < listChannelData.size(); k++) {
							if (tempchannels[j]
									.equals(((ChannelDataDto) listChannelData
											.get(k)).getSectionId())) {
								((ChannelDataDto) listChannelData.get(k))
										.setSelected(true);
							}
						}
					}
				}
				// The channel adapter is created once and reused for every database category.
				if (channelAdapter == null) {
					channelAdapter = new ChannelAdapter(this);
				}

				((ListViewInterceptor) lvChannel)
						.setAdapter(channelAdapter);
				((ListViewInterceptor) lvChannel).setDropListener(null);
			}
			// Clears the old highlight, records the new index and redraws the category list so
			// only the chosen entry shows as selected.
			if (this.currentSelectedIndex >= 0) {
				((ChannelTypeDto) listChannelType
						.get(this.currentSelectedIndex)).setSelected(false);
			}
			this.currentSelectedIndex = position;
			dto.setSelected(true);
			this.typeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Starts Weibo single sign-on; only a successful result awards the "authweibo" credits, and a
	 * failure is ignored.
	 */
	public void weiBoAuthorize() {
		mWeibo.ssoLogin(new HYHYShareCallBack() {
			@Override
			public void onComplete(boolean sucess, int errcode) {
				if (sucess) {
					SendCreditsManager.getInstance().sendDefaultCredits(
							MoreChannelActivity.this, mDBService,
							"authweibo", "授权微博成功", "", "", -1);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Writes any pending drag reorder before the user leaves this screen.
		saveData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes a dialog left showing by a channel tap that started another activity.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
