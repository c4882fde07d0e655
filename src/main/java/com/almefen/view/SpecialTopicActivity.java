/*
 * Shows one special topic taken from the launching intent: a header with its picture and
 * description, then an expandable list where each block is a group and each of its items a child
 * row. Tapping a row marks it read in the local read store, logs an analytics event and hands the
 * item to ChannelForward, whose callback shows and dismisses the progress dialog. onMyChannelClick
 * offers three share targets, and the base class reports results through the complete...Success
 * callbacks. The adapter reads the same read store to grey out visited titles, and onResume
 * rebinds rows so marks made while away show on return.
 */
package com.almefen.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.dto.SpecialTopicDto;
import com.almefen.service.ChannelForward;
import com.almefen.service.DataAnalysis;
import com.almefen.service.ToastHelper;
import com.almefen.service.UserManager;
import com.almefen.util.ImageUtil;
import com.almefen.util.MACUtil;
import com.almefen.util.StringUtil;
import com.almefen.view.base.BaseShareActivity;
import com.almefen.widget.MyGroupListView;

import java.util.HashMap;
import java.util.Map;

public class SpecialTopicActivity extends BaseShareActivity {

	private MyGroupListView mListView;

	private SimpleDraweeView mHeaderImageView;

	private TextView mHeaderTextView;

	/**
	 * Deserialized from the "specialTopic" intent extra in onCreate; the header, the adapter and
	 * every share method read it, so it must be set before any of them runs.
	 */
	private SpecialTopicDto specialTopic;

	private SpecialTopicAdapter specialTopicAdapter;

	private ToastHelper toastHelper;

	private ChannelForward channelForward;

	/**
	 * Parses each img source as an integer resource id and scales the drawable to 70% of its
	 * intrinsic size, e.g. a 40x40 drawable gets bounds 0,0,28,28 because (int)(40 * 0.7) = 28; a
	 * non-numeric source makes parseInt throw.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable drawable = SpecialTopicActivity.this.getResources()
					.getDrawable(id);
			double scale = 0.7;
			drawable.setBounds(0, 0,
					(int) (drawable.getIntrinsicWidth() * scale),
					(int) (drawable.getIntrinsicHeight() * scale));
			return drawable;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before content is set or the framework throws, so
		// this comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_topic_layout);

		((TextView) findViewById(R.id.tvItemTitle)).setText("专题");

		mListView = (MyGroupListView) findViewById(R.id.main_listview);
		View view = getLayoutInflater().inflate(R.layout.special_topic_header,
				null);
		// The header is attached before setAdapter; older ListView versions reject header views
		// added after an adapter is set.
		mListView.addHeaderView(view);
		mHeaderImageView = (SimpleDraweeView) view
				.findViewById(R.id.header_imageview);
		mHeaderTextView = (TextView) view.findViewById(R.id.header_textview);
		specialTopic = (SpecialTopicDto) getIntent().getSerializableExtra(
				"specialTopic");
		frescoDownloader.download(specialTopic.getPicname(), mHeaderImageView);
		specialTopicAdapter = new SpecialTopicAdapter(specialTopic);
		mListView.setAdapter(specialTopicAdapter);
		mListView.setClickable(true);
		mListView.expand();
		// Child clicks go to specialTopicChildClick, which reads the item from the row's title tag
		// because the adapter's getChild returns null.
		mListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						return specialTopicChildClick(parent, v, groupPosition,
								childPosition, id);
					}
				});
		mHeaderTextView.setTextColor(Color.parseColor("#606262"));
		mHeaderTextView.setText("");
		// The img source is a resource id that imageGetter parses, so the scaled drawable sits
		// inline ahead of the description text.
		mHeaderTextView.append(Html.fromHtml("<img src='2130838976'/>",
				imageGetter, null));
		mHeaderTextView.append(specialTopic.getDescription());
		findViewById(R.id.contentmyshare).setVisibility(View.VISIBLE);
		this.toastHelper = new ToastHelper(this);
		this.channelForward = new ChannelForward(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinding rows re-queries the read store, so titles opened since the list was last drawn
		// turn grey.
		specialTopicAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns false, so the click is reported as not consumed even though the redirect has been
	 * started.
	 */
	boolean specialTopicChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		TextView textView = (TextView) v.findViewById(R.id.title_textview);
		SpecialTopicDto.SpecialTopicItem specialTopicItem = (SpecialTopicDto.SpecialTopicItem) textView
				.getTag();

		// Only types 6 and 0 are recorded as read, under the prefixes lt_ and zx_; getChildView
		// checks the same keys, so the prefixes must stay in step. Other types are never marked.
		if (specialTopicItem.getType() == 6) {
			mDBService.addIsread_zixun("lt_" + specialTopicItem.getAid());
		} else if (specialTopicItem.getType() == 0) {
			mDBService.addIsread_zixun("zx_" + specialTopicItem.getAid());
		}
		// Analytics payload for the opened item, sent with the item type as the event value.
		Map<String, String> table = new HashMap<String, String>();
		table.put("title", specialTopicItem.getTitle());
		table.put("aid", specialTopicItem.getAid());
		table.put("pic", specialTopicItem.getLitpic());
		table.put("url", specialTopicItem.getUrl());
		table.put("cid", specialTopicItem.getChannelid());
		DataAnalysis.onEvent(getApplicationContext(), "specialtopicitemEnter",
				String.valueOf(specialTopicItem.getType()), table);

		// The redirect runs in the background; the callback shows the progress dialog on start and
		// dismisses it on completion.
		channelForward.redirectByForwardItemInBackground(specialTopicItem,
				new ChannelForward.RedirectCallBack() {

					@Override
					public void onStart() {
						super.onStart();
						mProgressDialog.show();
					}

					@Override
					public void onError() {

					}

					@Override
					public void onComplete() {
						super.onComplete();
						mProgressDialog.dismiss();
					}
				});

		return false;
	}

	/**
	 * Builds the share text, then shows a dialog of three targets whose positions select the share
	 * path.
	 */
	public void onMyChannelClick(View view) {
		final String[] items = { "微信朋友圈", "微信好友", "新浪微博" };

		// The same link, made of user id, device MAC from MACUtil and topic id, is rebuilt in
		// shareweixin and shareweixinfriends.
		final String ShareURL = "http://share.example/zhuanti/index.php?" +
				"action=special" +
				"&uid=" + UserManager.sharedUserManager(this).getUid()
				+ "&mac=" + MACUtil.getLocalMacAddress(this)
				+ "&specialId=" + specialTopic.getId();
		// The plain description is cut so text plus link fits a 130 character budget: with a 90
		// character link and a 100 character description, index = 130 - 90 = 40 and 40 characters
		// are kept; a 30 character description is kept whole with index 30. The "..." is appended
		// in both cases.
		int linklen = ShareURL.length();
		int index = 0;
		if (StringUtil.html2Text(specialTopic.getDescription()).length() > 130
				- linklen) {
			index = 130 - linklen;
		} else {
			index = StringUtil.html2Text(specialTopic.getDescription())
					.length();
		}
		final String shareContent = specialTopic.getTitle()
				+ " "
				+ StringUtil.html2Text(specialTopic.getDescription())
						.substring(0, index) + "...  " + ShareURL;
		final String sinaWeiboContent = specialTopic.getTitle() + " "
				+ StringUtil.html2Text(specialTopic.getDescription())
						.substring(0, index) + "...  ";


		// Positions follow the items array: 0 runs shareweixinfriends, 1 runs shareweixin, 2 runs
		// shareToSinaWeiBo.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:

					dialog.cancel();

					// The dialog is shown before the task starts; onPostExecute runs on the main
					// thread and dismisses it once the share method has returned.
					if (mProgressDialog != null && !mProgressDialog.isShowing())
						mProgressDialog.show();
					// The share method runs in doInBackground so the thumbnail fetch through
					// ImageUtil stays off the main thread.
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {

							shareweixinfriends();

							return null;
						}

						@Override
						protected void onPostExecute(Void result) {

							if (mProgressDialog != null
									&& mProgressDialog.isShowing())
								mProgressDialog.dismiss();

						}

					}.execute((Void) null);

					// Logged right after the task is started, not after the share finishes.
					dataAnalysisShare("朋友圈");
					break;
				case 1:
					dialog.cancel();

					if (mProgressDialog != null && !mProgressDialog.isShowing())
						mProgressDialog.show();
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							shareweixin();
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {

							if (mProgressDialog != null
									&& mProgressDialog.isShowing())
								mProgressDialog.dismiss();

						}

					}.execute((Void) null);
					dataAnalysisShare("微信");
					break;
				case 2:
					dialog.cancel();
					// Runs on the main thread, passing the trimmed text with the link appended and
					// no image.
					shareToSinaWeiBo(sinaWeiboContent + ShareURL, null); 
					dataAnalysisShare("新浪微博");
					break;
				default:
					break;
				}

			}
		};
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("分享").setItems(items, listener)
				.create();
		alertDialog.show();
	}

	/**
	 * Shares the raw description without html2Text, the share link and a thumbnail: the litpic of
	 * the first item of the first block, or the bundled weixinicon when that litpic is null or
	 * empty or ImageUtil returns null. Needs at least one block holding at least one item.
	 */
	public void shareweixin() {
		String title = specialTopic.getTitle();
		String decription = specialTopic.getDescription();
		Bitmap bitmap = null;

		Resources res = this.getResources();
		if (((SpecialTopicDto.SpecialTopicItem) ((SpecialTopicDto.SpecialBlock) specialTopic.getBlocklist().get(0))
				.getSpecialItemList().get(0)).getLitpic() == null
				|| ((SpecialTopicDto.SpecialTopicItem) ((SpecialTopicDto.SpecialBlock) specialTopic.getBlocklist().get(0))
						.getSpecialItemList().get(0)).getLitpic().equals("")) {

			bitmap = BitmapFactory.decodeResource(res, R.drawable.weixinicon);
		} else {
			BitmapDrawable bd = (BitmapDrawable) ImageUtil
					.getDrawableFromUrl(((SpecialTopicDto.SpecialTopicItem) ((SpecialTopicDto.SpecialBlock) specialTopic
							.getBlocklist().get(0)).getSpecialItemList().get(0))
							.getLitpic());
			if(bd!=null){
				bitmap = bd.getBitmap();
			}else{
				bitmap = BitmapFactory.decodeResource(res, R.drawable.weixinicon);
			}
		}
		String url = "http://share.example/zhuanti/index.php?"+
				"action=special" +
				"&uid=" + UserManager.sharedUserManager(this).getUid()
				+ "&mac=" + MACUtil.getLocalMacAddress(this)
				+ "&specialId=" + specialTopic.getId();
		shareToWeixin(this, decription, url, title, bitmap);
	}

	/**
	 * 微信朋友圈
	 */
	@JavascriptInterface
	public void shareweixinfriends() {
		String title = specialTopic.getTitle();
		String url = "http://share.example/zhuanti/index.php?"+
				"action=special"+
				"&uid=" + UserManager.sharedUserManager(this).getUid()
				+ "&mac=" + MACUtil.getLocalMacAddress(this)
				+ "&specialId=" + specialTopic.getId();
		// The plain text is cut to 50 characters, e.g. an 80 character description keeps
		// characters 0 to 49.
		String decription = StringUtil.html2Text(specialTopic.getDescription());
		if (decription.length() > 50) {
			decription = decription.substring(0, 50);
		}
		Bitmap bitmap = null;
		// Any exception while building the thumbnail, including a null drawable or an empty block
		// list, leaves bitmap null and the share still goes ahead.
		try {
			Resources res = this.getResources();
			if (((SpecialTopicDto.SpecialTopicItem) ((SpecialTopicDto.SpecialBlock) specialTopic.getBlocklist().get(0))
					.getSpecialItemList().get(0)).getLitpic() == null
					|| ((SpecialTopicDto.SpecialTopicItem) ((SpecialTopicDto.SpecialBlock) specialTopic.getBlocklist().get(0))
							.getSpecialItemList().get(0)).getLitpic().equals("")) {
				bitmap = BitmapFactory.decodeResource(res, R.drawable.weixinicon);
			} else {
				BitmapDrawable bd = (BitmapDrawable) ImageUtil
						.getDrawableFromUrl(((SpecialTopicDto.SpecialTopicItem) ((SpecialTopicDto.SpecialBlock) specialTopic
								.getBlocklist().get(0)).getSpecialItemList().get(0))
								.getLitpic());
				bitmap = bd.getBitmap();
			}
		} catch (Exception e) {
			bitmap = null;
		}
		shareToWeixinFriends(this, decription, url, title, bitmap);
	}

	/**
	 * Called back by the base share flow; code is ignored and only isSess chooses the success or
	 * failure toast, as in the two callbacks below.
	 */
	@Override
	protected void completeSinaWeiBoSuccess(boolean isSess, int code) {
		if (isSess) {
			toastHelper.show("分享新浪微博成功");

		} else {
			toastHelper.show("分享新浪微博失败");
		}

	}

	@Override
	protected void completeWeixinSuccess(boolean isSess, int code) {
		if (isSess) {
			toastHelper.show("分享微信成功");

		} else {
			toastHelper.show("分享微信失败");
		}

	}

	@Override
	protected void completeWeixinFriendsSuccess(boolean isSess, int code) {
		if (isSess) {
			toastHelper.show("分享微信朋友圈成功");

		} else {
			toastHelper.show("分享微信朋友圈失败");
		}

	}

	/**
	 * Maps blocks to groups and each block's items to children; rows are bound straight from the
	 * topic, since getChild and getGroup return null.
	 */
	class SpecialTopicAdapter extends BaseExpandableListAdapter {

		SpecialTopicDto specialTopic;

		LayoutInflater inflater;

		public SpecialTopicAdapter(SpecialTopicDto specialTopic) {
			super();
			this.specialTopic = specialTopic;
			this.inflater = getLayoutInflater();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			getChildType(groupPosition, groupPosition);
			{
				SpecialTopicDto.SpecialTopicItem specialTopicItem = (SpecialTopicDto.SpecialTopicItem) ((SpecialTopicDto.SpecialBlock) specialTopic
						.getBlocklist().get(groupPosition)).getSpecialItemList()
						.get(childPosition);
				// A row is inflated once and its views cached in a ChildNewsHolder kept as the row
				// tag, so recycled rows skip findViewById.
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.special_topic_news_item, null);
					ChildNewsHolder childHolder = new ChildNewsHolder();
					childHolder.imageView = (SimpleDraweeView) convertView
							.findViewById(R.id.news_imageview);
					childHolder.imageView.setVisibility(View.VISIBLE);
					childHolder.titleTextView = (TextView) convertView
							.findViewById(R.id.title_textview);
					childHolder.descriptionTextView = (TextView) convertView
							.findViewById(R.id.description_textview);
					convertView.setTag(childHolder);
				}
				ChildNewsHolder childHolder = (ChildNewsHolder) convertView
						.getTag();
				// Set on every bind so a recycled row never hands a stale item to
				// specialTopicChildClick.
				childHolder.titleTextView.setTag(specialTopicItem);
				// Read items of types 6 and 0 get grey rgb(172,172,172) titles; unread items and
				// all other types are black.
				if (specialTopicItem.getType() == 6) {
					if (mDBService.selectIsread_zixun("lt_" + specialTopicItem.getAid())) {
						childHolder.titleTextView
								.setTextColor(Color.rgb(172, 172, 172));
					} else
						childHolder.titleTextView.setTextColor(Color.rgb(0, 0,
								0));
				} else if (specialTopicItem.getType() == 0) {
					if (mDBService.selectIsread_zixun("zx_" + specialTopicItem.getAid())) {
						childHolder.titleTextView
								.setTextColor(Color.rgb(172, 172, 172));
					} else
						childHolder.titleTextView.setTextColor(Color.rgb(0, 0,
								0));
				} else {
					childHolder.titleTextView.setTextColor(Color.rgb(0, 0, 0));
				}
				// Visibility is set in both branches because a recycled row may have been hidden
				// for an earlier item.
				if (specialTopicItem.getLitpic() == null
						|| specialTopicItem.getLitpic().equals("")) {
					childHolder.imageView.setVisibility(View.GONE);
				} else {
					childHolder.imageView.setVisibility(View.VISIBLE);
					frescoDownloader.download(specialTopicItem.getLitpic(),
							childHolder.imageView);
				}
				childHolder.titleTextView.setText(specialTopicItem.getTitle());
				childHolder.descriptionTextView.setText(specialTopicItem
						.getDescription());
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A null block list or null block gives zero children.
			if (specialTopic.getBlocklist() == null
					|| specialTopic.getBlocklist().get(groupPosition) == null)
				return 0;
			return ((SpecialTopicDto.SpecialBlock) specialTopic.getBlocklist().get(groupPosition))
					.getSpecialItemList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return specialTopic.getBlocklist().size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		/**
		 * Each group is its own child view type (count = number of blocks, type = group index), so
		 * a recycled view only returns to rows of the same block; with 3 blocks the types are 0 to
		 * 2.
		 */
		@Override
		public int getChildTypeCount() {
			return specialTopic.getBlocklist().size();
		}

		@Override
		public int getChildType(int groupPosition, int childPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Group rows show the block's node name in a reused or freshly inflated view.
				convertView = inflater.inflate(R.layout.special_topic_group_item,
						null);
			}
			TextView groupTitleTextView = (TextView) convertView
					.findViewById(R.id.title_textview);
			groupTitleTextView.setText(((SpecialTopicDto.SpecialBlock) specialTopic.getBlocklist()
					.get(groupPosition)).getStringNodeName());
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Caches the three views of a news row for reuse across binds.
		 */
		class ChildNewsHolder {

			SimpleDraweeView imageView;

			TextView titleTextView;

			TextView descriptionTextView;

		}

		class ChildBBSHolder {

			ImageView imageView;

			TextView titleTextView;

			TextView repliesCountTextView;

			TextView authorTextView;

		}
	}

	/**
	 * Logs the share under event shareDetailZHUANTI with the fixed value "12", putting the topic
	 * id under "aid" together with the title and the chosen target label.
	 */
	public void dataAnalysisShare(String shareTo) {
		Map<String, String> map = new HashMap<String, String>();
	
		map.put("aid", specialTopic.getId());
		map.put("title", specialTopic.getTitle());
		map.put("shareTo", shareTo);
		DataAnalysis.onEvent(this,"shareDetailZHUANTI","12",map);
	}

}
