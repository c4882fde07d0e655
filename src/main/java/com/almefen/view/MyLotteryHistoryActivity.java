/*
 * Shows the signed-in user's prize history in a pull-to-refresh list and lets the user redeem a
 * prize by code. The launching intent decides the mode: without a "dataList" extra only the redeem
 * button is shown and no list is wired up; with one, that list seeds the adapter and
 * pull-to-refresh is enabled. A refresh posts a message to updateListDataHandler, which fetches
 * the history on a background task and replaces the contents of dataList, the same list object the
 * adapter reads. Redemption goes through a code-entry dialog whose background result either shows
 * a toast or opens LotteryExchangeActivity.
 */
package com.almefen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.LotteryCheckResultDto;
import com.almefen.dto.LotteryHistoryItemDto;
import com.almefen.service.DataService;
import com.almefen.service.ToastHelper;
import com.almefen.service.UserManager;
import com.almefen.util.NetUtil;
import com.almefen.view.base.BaseActivity;
import com.almefen.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyLotteryHistoryActivity extends BaseActivity {

	private String _publicName;

	PullToRefreshListView customListView;

	/**
	 * True only when the device is not on WiFi and the stored config item of the same name is "1";
	 * set in onCreate.
	 */
	private boolean hiddienWIFIMoreData = false;
	/**
	 * Holds the shown history items; onCreate replaces it with the intent's list and the adapter
	 * keeps that same reference, so refreshes must change it in place rather than reassign it.
	 */
	public ArrayList dataList = new ArrayList();

	private TitleViewListAdapter titleViewadapter = null;
	private boolean requesting = false;
	String sectionid = "";
	/**
	 * Set true at the start of every pull-to-refresh and false when a refresh returns an empty
	 * list.
	 */
	boolean enableload = true;

	private int position = 0;

	/**
	 * Id of the last item in dataList as a string, updated whenever the list is seeded or
	 * replaced; stays empty if no items were loaded.
	 */
	String lastnum = "";

	/**
	 * When true, rows skip downloading their images and keep the default picture; re-read from
	 * NetUtil after each refresh.
	 */
	boolean isHiddenPic = false;

	// 下拉刷新时重新获取中奖记录
	Handler updateListDataHandler = new Handler() {

		// The fetch runs on a background thread, and only onPostExecute touches views and
		// dataList, on the UI thread.
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();

			final boolean reflush = data.getBoolean("reflush");
			final long submitcode = new Date().getTime();

			new AsyncTask<Void, Void, List>() {

				@Override
				protected void onPreExecute() {
				}

				@Override
				protected List doInBackground(Void... arg0) {

					List items = DataService
							.getLotteryHistory(UserManager.sharedUserManager(
									MyLotteryHistoryActivity.this).getUid());

					return items;
				}

				@Override
				protected void onPostExecute(List result) {
					// Ends the refresh animation before the result is checked, so a failed or
					// empty fetch does not leave the header spinning.
					customListView.onRefreshComplete();

					isHiddenPic = NetUtil
							.isHiddenPic(MyLotteryHistoryActivity.this);

					// A null result is treated as a network failure and an empty one as no more
					// data; in both cases the current list stays as it was.
					if (result == null) {
						showInfoHandler.sendEmptyMessage(0);
					} else {
						if (result.size() == 0) {
							enableload = false;
							showInfoHandler.sendEmptyMessage(1);
						} else {
							// Clears and refills the shared list instead of assigning a new one,
							// since the adapter holds this exact object.
							dataList.clear();
							dataList.addAll(result);
							titleViewadapter.notifyDataSetChanged();
							if (result != null && result.size() > 0) {
								lastnum = String.valueOf(((LotteryHistoryItemDto) result
										.get(result.size() - 1)).getId());
							}
						}
					}
				}

			}.execute();
		}

	};

	/**
	 * Shows a short toast by message code: 0 for a network error, 1 for no more data; other codes
	 * are ignored.
	 */
	Handler showInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "网络异常，无法获得数据",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "没有更多的数据了~",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds and shows the code-entry dialog with the given title; confirming dismisses the dialog
	 * and submits the typed code with the current user's id and name in the background.
	 */
	private void showEditTextPopupWindow(final String title) {

		final Dialog dialog = new Dialog(this, R.style.ImageDialog);
		dialog.setContentView(R.layout.item_dialog_lottery_edit);
		dialog.setCancelable(true);
		((TextView) dialog.findViewById(R.id.tv_title)).setText(title);

		final EditText etCheckcode = (EditText) dialog
				.findViewById(R.id.et_checkcode);
		Button btnGetText = (Button) dialog.findViewById(R.id.btn_get_text);
		etCheckcode.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// 只保留数字和大写字母，小写字母转为大写
			public void afterTextChanged(Editable s) {
				try {
					char[] chars = s.toString().toCharArray();
					int length = chars.length;
					// Scans from the end and fixes only the last offending character, then
					// returns; that edit fires afterTextChanged again, so repeated passes clean
					// the whole text. Example: "a-1" first loses '-' to become "a1", then 'a'
					// becomes 'A', giving "A1".
					for (int i = length - 1; i >= 0; i--) {
						int c = chars[i];
						if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')) {
						} else if (c >= 'a' && c <= 'z') {
							// Subtracting 32 maps an ASCII lowercase letter to its uppercase form,
							// e.g. 'b' (98) to 'B' (66).
							String replace = String.valueOf((char) (c - 32));
							s.replace(i, i + 1, replace);
							return;
						} else {
							s.delete(i, i + 1);
							return;
						}
					}

				} catch (Exception e) {
				}
			}
		});

		// Only a title equal to this exact string switches the field to numeric input; other
		// titles keep the layout's input type.
		if ("手机号码".equals(title))
			etCheckcode.setInputType(InputType.TYPE_CLASS_NUMBER);

		dialog.findViewById(R.id.btn_close).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		btnGetText.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				// Read on the UI thread before the task starts, so the background call gets the
				// text as it was when confirmed.
				final String checkcode = etCheckcode.getText().toString();

				// 兑换
				new AsyncTask<Void, Void, LotteryCheckResultDto>() {

					@Override
					protected LotteryCheckResultDto doInBackground(
							Void... params) {
						LotteryCheckResultDto Resultdto = DataService
								.getLotteryResult(UserManager.sharedUserManager(
										MyLotteryHistoryActivity.this).getUid(),
										UserManager.sharedUserManager(
												MyLotteryHistoryActivity.this)
												.getUserName(), checkcode);
						return Resultdto;
					}

					protected void onPostExecute(
							LotteryCheckResultDto Resultdto) {
						ToastHelper helper = new ToastHelper(
								MyLotteryHistoryActivity.this);
						// A null result means the request failed; otherwise a non-physical prize
						// is confirmed with a toast, while a physical one opens
						// LotteryExchangeActivity with the result passed as the "data" extra.
						if (Resultdto == null) {
							helper.show("网络异常，请稍后再试");
						} else {
							if (!Resultdto.isRealProduct()) {
								helper.showGolden("恭喜您成功兑换 "
										+ Resultdto.getPrizename());
							} else {
								Intent intent = new Intent(
										MyLotteryHistoryActivity.this,
										LotteryExchangeActivity.class);
								intent.putExtra("data", Resultdto);
								startActivity(intent);
							}
						}
					}
				}.execute();
			}
		});

		// 显示窗口
		dialog.show();
	}

	/**
	 * Wires the list listeners; called from onCreate only after customListView and its adapter
	 * exist.
	 */
	public void init() {

		customListView.setOnScrollListener(new OnScrollListener() {

			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Keeps the list's firstItemIndex in step with the first visible row on every
				// scroll.
				customListView.firstItemIndex = firstVisibleItem;
			}
		});

		this.customListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					public void onRefresh() {
						// Re-enables loading and asks the update handler for a fresh list; the
						// bundle carries the current sectionid and a refresh flag.
						enableload = true;
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("sectionid", sectionid);
						bundle.putBoolean("reflush", true);
						message.setData(bundle);
						updateListDataHandler.sendMessage(message);
					}
				});

	}

	public void onClickLottery(View v) {
		showEditTextPopupWindow("兑换奖品");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, since window features must be set
		// before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_lottery_history);

		_publicName = getIntent().getStringExtra("publicName");

		TextView tvName = (TextView) findViewById(R.id.item_title);
		if (_publicName != null)
			tvName.setText(_publicName);

		this.dataList = (ArrayList) this.getIntent().getSerializableExtra(
				"dataList");
		// Without a "dataList" extra the activity only offers the redeem button; customListView is
		// never looked up and init is not called, so refreshing is not available in this mode.
		if (this.dataList == null) {
			findViewById(R.id.btn_lottery).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_lottery).setVisibility(View.GONE);

			isHiddenPic = NetUtil.isHiddenPic(this);
			// 查询当前网络状态
			if (NetUtil.checkNet(this)) {
				NetUtil.isWIFI(this);
			}

			if (!NetUtil.isWIFI(this)) {
				// 非wifi状态下读取是否隐藏更多数据的配置
				String mHiddenWIFIMoreData = mDBService
						.getConfigItem("hiddienWIFIMoreData");
				if (mHiddenWIFIMoreData == null) {
					mDBService.addConfigItem("hiddienWIFIMoreData", "0");
					mHiddenWIFIMoreData = "0";
				}
				if (mHiddenWIFIMoreData != null
						&& mHiddenWIFIMoreData.equals("1")) {
					this.hiddienWIFIMoreData = true;
				} else {
					this.hiddienWIFIMoreData = false;
				}
			} else {
				this.hiddienWIFIMoreData = false;
			}

			this.sectionid = this.getIntent().getStringExtra("sectionid");
			if (this.dataList != null && this.dataList.size() > 0) {
				lastnum = String
						.valueOf(((LotteryHistoryItemDto) this.dataList
								.get(this.dataList.size() - 1)).getId());
			}
			customListView = (PullToRefreshListView) this
					.findViewById(R.id.my_history_listview);
			customListView.onInterceptTouchEvent = true;
			titleViewadapter = new TitleViewListAdapter(
					MyLotteryHistoryActivity.this, this.dataList);
			customListView.setAdapter(titleViewadapter);

			this.init();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Dismisses any progress dialog still showing so it does not stay over the screen across
		// pause and resume.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	/**
	 * Adapter over the shared history list plus one footer row; it reads the list directly, so
	 * changes to dataList show after notifyDataSetChanged.
	 */
	public class TitleViewListAdapter extends BaseAdapter {

		private List alls = null;
		private Context context;
		private LayoutInflater inflater;

		public TitleViewListAdapter(Context context, List arrayLists) {
			if (arrayLists != null)
				this.alls = arrayLists;

			this.context = context;
			inflater = MyLotteryHistoryActivity.this.getLayoutInflater();
		}

		/**
		 * Appends to the shared list, which is also dataList, and redraws the rows.
		 */
		public void addMoreData(List list) {
			alls.addAll(list);
			this.notifyDataSetChanged();
			System.gc();
		}

		@Override
		public int getCount() {
			// One extra slot for the footer, e.g. 3 items give a count of 4; a null list gives 0,
			// so not even the footer is shown.
			return alls != null ? alls.size() + 1 : 0;
		}

		@Override
		public Object getItem(int position) {
			return alls.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// 最后一项为列表底部
			if (position == this.getCount() - 1) {

				// The footer is inflated fresh on each call rather than recycled, with its
				// background set and the tv_all_data text hidden.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_listview_foot, null);
				convertView.findViewById(R.id.foot)
						.setBackgroundColor(Color.parseColor("#fff8f8f8"));

				TextView tvNoData = (TextView) convertView
						.findViewById(R.id.tv_all_data);
				tvNoData.setVisibility(View.GONE);

			} else {

				LotteryHistoryItemDto data = (LotteryHistoryItemDto) alls
						.get(position);

				ViewHolder holder;
				// A recycled view is reused only when it contains item_logo; any other view is
				// replaced by a fresh row layout with a new holder.
				if (convertView == null
						|| convertView.findViewById(R.id.item_logo) == null) {
					convertView = inflater.inflate(R.layout.item_my_lottery_list,
							null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
					// Resets the reused image to the default so the previous row's picture does
					// not show while the new one loads or when downloads are skipped.
					holder.getItemPortrait().setImageResource(
							R.drawable.favorate_default);
				}

				TextView textView = holder.getTextView();
				TextView contextView = holder.getContextView();
				TextView tvItemDate = holder.getTvItemDate();
				ImageView itemPortrait = holder.getItemPortrait();

				// State "1" reads as issued; any other value, including null, reads as not issued.
				contextView.setText("1".equals(data.getState()) ? "已发放" : "未发放");

				contextView.setMaxLines(2);
				textView.setText(data.getPrizename());
				tvItemDate.setText(data.getDateTime());
				String img = data.getImg();
				// An empty or null image URL hides the picture; otherwise it is shown and
				// downloaded only when isHiddenPic is false.
				if (!TextUtils.isEmpty(img)) {
					itemPortrait.setVisibility(View.VISIBLE);
					if (!isHiddenPic) {
						MyLotteryHistoryActivity.this.imageDownloadLocation.download(data.getImg(),
								itemPortrait);
					}
				} else {
					itemPortrait.setVisibility(View.GONE);
				}
				contextView.setTag(data);
			}

			return convertView;
		}

		/**
		 * Caches each child view on first request, so findViewById runs once per row view rather
		 * than on every bind.
		 */
		public class ViewHolder {

			private View baseView;
			// 标题
			public TextView textView;
			// 内容
			public TextView contextView;
			// logo
			public ImageView itemPortrait1;
			// 金币
			public ImageView jinbi;

			public TextView tvItemDate;

			public ViewHolder(View baseView) {
				this.baseView = baseView;
			}

			public TextView getContextView() {
				if (contextView == null) {
					contextView = (TextView) baseView.findViewById(R.id.item_context);
				}
				return contextView;
			}

			// logo控件
			public ImageView getItemPortrait() {
				if (itemPortrait1 == null) {
					itemPortrait1 = (ImageView) baseView.findViewById(R.id.item_logo);
				}
				return itemPortrait1;
			}

			public ImageView getJINBI() {
				if (jinbi == null) {
					jinbi = (ImageView) baseView.findViewById(R.id.jinbi);
				}
				return jinbi;

			}

			public TextView getTextView() {
				if (textView == null) {
					textView = (TextView) baseView.findViewById(R.id.item_title);
				}
				return textView;
			}

			public TextView getTvItemDate() {
				if (tvItemDate == null) {
					tvItemDate = (TextView) baseView.findViewById(R.id.tv_item_date);
				}
				return tvItemDate;
			}

		}
	}
}
