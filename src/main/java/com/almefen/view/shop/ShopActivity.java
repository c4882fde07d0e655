/*
 * Shows one shop's page as a ListView. The header holds the banner, the logo, activity text and
 * the collect, share and contact buttons. Each list row shows two products, and a footer loads
 * further pages. The first data comes as a ShopDetailDto in the "_data" intent extra. Later pages
 * come from MyAsyncTask, which calls ShopStreetService.getShopDto and then either appends to or
 * replaces ShopAdapter's flat product list. The shared fields page, enableload, requesting and
 * shopHeaderDto coordinate paging: scrolling or a footer tap asks for page + 1, page moves forward
 * only when a non-empty page arrives, and a refresh resets it to 1. Collection state and product
 * details are fetched in background AsyncTasks, and their results are applied on the UI thread.
 */
package com.almefen.view.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.R;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.dto.shop.GoodsInfoDto;
import com.almefen.dto.shop.ShopDetailDto;
import com.almefen.dto.shop.ShopDetailDto.ShopHeaderDto;
import com.almefen.dto.shop.ShopDetailDto.ShopProductDto;
import com.almefen.service.ShopStreetService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.ImageUtil;
import com.almefen.util.NetUtil;
import com.almefen.util.StringUtil;
import com.almefen.view.LoginActivity;
import com.almefen.view.base.BaseShopShareActivity;
import com.almefen.view.forum.ChatActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商铺详情 可以收藏 可以分享 可以购买商品
 */
public class ShopActivity extends BaseShopShareActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so it points to the live instance only between
	 * those calls; anyone reading it must expect null.
	 */
	public static ShopActivity staticActivity;

	/**
	 * Created in onCreate before any data arrives; initData and MyAsyncTask both replace or extend
	 * its product list.
	 */
	ShopAdapter shopAdapter;

	private ListView listView;

	private View headerView;

	/**
	 * Header of the shop currently shown, stored by initData. It stays null when no "_data" extra
	 * was given. Paging, onResume, collecting, sharing and contacting all read it.
	 */
	ShopHeaderDto shopHeaderDto;
	/**
	 * Turns false once an add-more request returns an empty list. A footer tap or onReloaddata
	 * sets it true again. The scroll listener only starts a request while it is true.
	 */
	boolean enableload = true;

	private TextView shop_detail_collect_tv;
	private LinearLayout textView_all_frame;
	private TextView textView_all_text;
	private TextView textView_all_value;
	/**
	 * Number of the last page appended. Requests ask for page + 1; MyAsyncTask sets it to the page
	 * it loaded, or back to 1 after a refresh.
	 */
	int page = 1;

	/**
	 * True only when the device is not on Wi-Fi and the stored config item "hiddienWIFIMoreData"
	 * is "1". It stops loading on scroll, but the footer button still loads.
	 */
	boolean hiddienWIFIMoreData;

	/**
	 * Pixel sizes for product images and row frames, computed once by initImageParameters and then
	 * applied to every bound row.
	 */
	private int pImageViewWidth, pImageViewHeight, pFrameHeight;

	/**
	 * Pixel values of fixed dp sizes, computed in onCreate before initImageParameters uses them.
	 */
	private int dip5;
	private int dip10;
	private int dip12;
	private int dip16;
	private int dip20;
	private int dip30;
	private int dip40;
	/**
	 * From DensityUtils.getDisplay; initImageParameters uses display[0] as the full width to split
	 * into two columns.
	 */
	private int[] display;
	private boolean isHiddenPic;
	TextView buttonMore;
	
	private LinearLayout footerViewBg;
	/**
	 * Set by the scroll listener before it starts an add-more task and cleared when that task
	 * finishes, so repeated scroll events do not start overlapping requests.
	 */
	boolean requesting;

	/**
	 * Appends the current time in milliseconds to type, or returns only the time when type is
	 * null. For example, "img" at time 1000 gives "img1000".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Builds the list footer: an outer vertical layout with side padding holding footerViewBg,
	 * which wraps the load-more text, and a spacer view below it. Despite their names, p5 holds 10
	 * dp and p10 holds 20 dp.
	 */
	private View getMoreView() {
		int p5 = DensityUtils.dip2px(this, 10);
		int p10 = DensityUtils.dip2px(this, 20);
		// Kept in a field so refreshFooterViewBackground can later switch its background between
		// the empty and normal styles.
		footerViewBg = new LinearLayout(this);
		AbsListView.LayoutParams parl1 = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		footerViewBg.setLayoutParams(parl1);
		footerViewBg.setBackgroundResource(R.drawable.list_item_3);
 
		buttonMore = new TextView(this);
		LinearLayout.LayoutParams parl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parl.setMargins(p10, p5, p10, p5);
		buttonMore.setLayoutParams(parl);
		buttonMore.setGravity(Gravity.CENTER);
		buttonMore.setText("加载更多");
		buttonMore.setTextColor(Color.parseColor("#FF000000"));
		buttonMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A tap turns loading back on even after an empty page, so the user can try again.
				// It asks for page + 1 for the shop owner and needs shopHeaderDto to be non-null.
				enableload = true;
				new MyAsyncTask(ShopActivity.this, getApplicationContext(),
						MyAsyncTask.DATA_ADDMORE).execute(new String[] {
						shopHeaderDto.getOwnerid(),
						String.valueOf(page + 1) });

			}
		});
		footerViewBg.addView(buttonMore);

		View paddingBottom = new View(this);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, p5);
		paddingBottom.setLayoutParams(p);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setPadding(p5, 0, p5, 0);
		linearLayout.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(footerViewBg);
		linearLayout.addView(paddingBottom);
		return linearLayout;
	}

	/**
	 * Applies a full shop result: stores the header, loads its images, replaces the product list,
	 * updates the footer style and then sets up the activity box. A null argument leaves the
	 * screen unchanged. page is not reset here.
	 */
	private void initData(ShopDetailDto shopDetailDto) {
		if (shopDetailDto != null) {
			shopHeaderDto = shopDetailDto.getHeader();
			refreshHeaderView(shopDetailDto.getHeader());
			shopAdapter.refreshData(shopDetailDto.getList());
			refreshFooterViewBackground();

			// 活动 按钮设置
			if (shopDetailDto.getHeader().getActivity() != null
					&& !"".equals(shopDetailDto.getHeader().getActivity())) {
				textView_all_frame
						.setBackgroundResource(R.drawable.shopdb_all_bgan);
				textView_all_text.setText("活动");
				textView_all_value.setText(shopDetailDto.getHeader()
						.getActivity());
				textView_all_frame.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
			} else {
				textView_all_frame
						.setBackgroundColor(Color.WHITE);
			}

		}
	}

	/**
	 * Example at density 3 with a 1080 px width: dip10 is 30, so the width is (1080 - 60) / 2 - 60
	 * = 450. The height is 450 + 90 = 540, and the frame is 540 + 36 + 48 + 60 + 15 + 120 = 819.
	 * The dip fields and display must be set before this runs.
	 */
	private void initImageParameters() {
		pImageViewWidth = (display[0] - dip10 - dip10) / 2 - dip10 - dip10;
		pImageViewHeight = pImageViewWidth + dip30;
		pFrameHeight = pImageViewHeight + dip12 + dip16 + dip20 + dip5 + dip40;
	}

	/**
	 * Uses the empty-list background when the adapter has no rows. Callers run it after every
	 * change to the product list so the footer matches the data.
	 */
	final void refreshFooterViewBackground() {
		if (shopAdapter.getCount() <= 0) {
			footerViewBg
					.setBackgroundResource(R.drawable.shopdb_comment_bg1_empty);
		} else {
			footerViewBg.setBackgroundResource(R.drawable.list_item_3);
		}
	}

	/**
	 * Loads the banner and logo into the header through imageDownloadLocation; the logo call also
	 * passes a 6 dp value. The parameter hides the field of the same name and is not stored.
	 */
	final void refreshHeaderView(ShopHeaderDto shopHeaderDto) {
		ImageView storebanner = (ImageView) headerView
				.findViewById(R.id.storebanner);
		ImageView storelog = (ImageView) headerView
				.findViewById(R.id.storelog);
		imageDownloadLocation.download(shopHeaderDto.getStorebanner(),
				storebanner);
		imageDownloadLocation.download(shopHeaderDto.getStorelogo(), storelog,
				DensityUtils.dip2px(getApplicationContext(), 6));
	}

	/**
	 * b is true when the shop is stored as collected; that state uses the bottom_store_collect_off
	 * icon and orange text. setBounds is needed because setCompoundDrawables draws each drawable
	 * at the bounds it already has.
	 */
	final void setBackGroudCollectionBtn(boolean b) {
		Drawable d;
		if (b) {
			d = getResources().getDrawable(R.drawable.bottom_store_collect_off);
			d.setBounds(0, 0, dip30, dip30);
			shop_detail_collect_tv.setCompoundDrawables(null, d, null, null);
			shop_detail_collect_tv.setTextColor(Color.parseColor("#FFF19725"));
		} else {
			d = getResources().getDrawable(R.drawable.bottom_store_collect);
			d.setBounds(0, 0, dip30, dip30);
			shop_detail_collect_tv.setCompoundDrawables(null, d, null, null);
			shop_detail_collect_tv.setTextColor(getResources().getColor(
					R.color.font_dark_gray_color_7));
		}
	}

	/**
	 * Sets only the height to pFrameHeight. The view must already have layout params, or lp is
	 * null.
	 */
	final void setFrameSize(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = pFrameHeight;
		v.setLayoutParams(lp);
	}

	/**
	 * Gives the image the fixed column size, removes padding and crops to fill, so the two cells
	 * of a row line up whatever the picture's size.
	 */
	final void setImageSize(ImageView imageView) {
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.height = pImageViewHeight;
		lp.width = pImageViewWidth;
		imageView.setLayoutParams(lp);
		imageView.setPadding(0, 0, 0, 0);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * Uses the "titleName" extra as the title when present, or the default shop-details title when
	 * it is absent.
	 */
	private void showTitleName() {
		String titleName = getIntent().getStringExtra("titleName");
		TextView textView = (TextView) findViewById(R.id.top_title);
		textView.setVisibility(View.VISIBLE);
		if (titleName == null)
			textView.setText("商铺详情");
		else
			textView.setText(titleName);
	}

	@Override
	protected boolean isHiddenBackBtn() {
		return false;
	}

	/**
	 * 收藏店铺
	 * 
	 * @param view
	 */
	public void onClickCollectionShop(View view) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				boolean b = ShopStreetService.checkCollectionShop(mDBService,
						shopHeaderDto.getStoreid());
				if (b) {
					if (ShopStreetService.removeCollectionShop(mDBService,
							shopHeaderDto.getStoreid())) {
						b = !b;
					}
				} else {
					if (ShopStreetService.saveCollectionShop(mDBService,
							shopHeaderDto)) {
						b = !b;
					}
				}
				return b;
			}

			protected void onPostExecute(Boolean result) {
				setBackGroudCollectionBtn(result);
				if (result) {
					Toast.makeText(ShopActivity.this, "已收藏此店铺",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ShopActivity.this, "已取消此店铺收藏",
							Toast.LENGTH_SHORT).show();
				}
			};
		}.execute();
	}

	/**
	 * 提交文字分享
	 * 
	 * @param view
	 */
	public void onClickShareShop(View view) {
		// Menu order matters: the switch below maps index 0 to Weibo, 1 to shareweixinfriends and
		// 2 to shareweixin.
		final String items[] = { "新浪微博", "微信朋友圈", "微信好友" };
		String state = "";
		int weiboSize = 130 - state.length() - ("").length();
		String text = StringUtil.html2Text(state);

		// Text longer than weiboSize is cut to weiboSize characters followed by "... ". For
		// example, a 200-character text with a limit of 130 becomes state, a space, the first 130
		// characters and "... ".
		String txt = text.length() > weiboSize ? state
				+ " "
				+ text.substring(0, weiboSize) + "... "
				+ "" : state + " "
				+ text.substring(0, text.length()) + " "
				+ "";

		final String s = txt;

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					shareToSinaWeiBo(s, null);
					dialog.cancel();
					break;
				case 1:
					dialog.cancel();
					if (mProgressDialog != null && !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}

					// Runs in the background with the progress dialog shown, because the share
					// method may fetch the store logo from its URL before sharing. onPostExecute
					// hides the dialog again.
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							shareweixinfriends();
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							if (mProgressDialog != null
									&& mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					}.execute((Void) null);

					break;
				case 2:
					dialog.cancel();
					if (mProgressDialog != null && !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}

					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							shareweixin();
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							if (mProgressDialog != null
									&& mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					}.execute((Void) null);

					break;
				}
			}
		};
		AlertDialog alert = new AlertDialog.Builder(this).setTitle("分享")
				.setItems(items, listener).create();
		alert.show();
	}

	/**
	 * Order matters here: the dp sizes and display must exist before initImageParameters. The
	 * header is added before setAdapter and the footer after it. refreshFooterViewBackground needs
	 * both the adapter and footerViewBg. Intent data is applied last, once every view exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_activity);
		staticActivity = this;
		dip5 = DensityUtils.dip2px(this, 5);
		dip10 = DensityUtils.dip2px(this, 10);
		dip12 = DensityUtils.dip2px(this, 12);
		dip16 = DensityUtils.dip2px(this, 16);
		dip20 = DensityUtils.dip2px(this, 20);
		dip30 = DensityUtils.dip2px(this, 30);
		dip40 = DensityUtils.dip2px(this, 40);
		display = DensityUtils.getDisplay(this);

		initImageParameters();
		showTitleName();

		findViewById(R.id.title_style).setVisibility(View.VISIBLE);

		// On Wi-Fi, loading on scroll is always allowed. Otherwise a missing config entry is first
		// saved as "0", which also means loading is allowed.
		if (!NetUtil.isWIFI(this)) {
			String config = mDBService
					.getConfigItem("hiddienWIFIMoreData");
			if (config == null) {
				mDBService.addConfigItem("hiddienWIFIMoreData",
						"0");
				config = "0";
			}
			if (config != null && config.equals("1")) {
				hiddienWIFIMoreData = true;
			} else
				hiddienWIFIMoreData = false;
		} else
			hiddienWIFIMoreData = false;

		listView = (ListView) findViewById(R.id.baseListView);
		headerView = getLayoutInflater().inflate(R.layout.shop_header_view,
				null);
		textView_all_text = (TextView) headerView
				.findViewById(R.id.textView_all_text);
		textView_all_value = (TextView) headerView
				.findViewById(R.id.textView_all_value);
		textView_all_frame = (LinearLayout) headerView
				.findViewById(R.id.textView_all_frame);
		shop_detail_collect_tv = (TextView) headerView
				.findViewById(R.id.shop_detail_collect_tv);

		TextView shop_detail_share_tv = (TextView) headerView
				.findViewById(R.id.shop_detail_share_tv);
		Drawable drawable = getResources().getDrawable(
				R.drawable.bottom_store_share);
		drawable.setBounds(0, 0, dip30, dip30);
		shop_detail_share_tv
				.setCompoundDrawables(null, drawable, null, null);

		// This is the same view as shop_detail_collect_tv. It starts with the not-collected icon
		// until onResume checks the stored state.
		TextView collect = (TextView) headerView
				.findViewById(R.id.shop_detail_collect_tv);
		Drawable drawable1 = getResources().getDrawable(
				R.drawable.bottom_store_collect);
		drawable1.setBounds(0, 0, dip30, dip30);
		collect.setCompoundDrawables(null, drawable1, null, null);

		TextView talk = (TextView) headerView
				.findViewById(R.id.shop_detail_talk_tv);
		Drawable drawable2 = getResources().getDrawable(
				R.drawable.bottom_store_tel);
		drawable2.setBounds(0, 0, dip30, dip30);
		talk.setCompoundDrawables(null, drawable2, null, null);

		listView.addHeaderView(headerView);

		shopAdapter = new ShopAdapter(this);
		listView.setAdapter(shopAdapter);

		listView.addFooterView(getMoreView());
		refreshFooterViewBackground();

		// A request starts when scrolling stops with the last position visible. getCount includes
		// the header and footer, so with 3 rows the count is 5 and the footer sits at position 4.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到底部时加载下一页
				if (!hiddienWIFIMoreData
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& enableload) {
					if (!requesting) {
						buttonMore.setText("加载中....");
						requesting = true;
						new MyAsyncTask(ShopActivity.this,
								getApplicationContext(),
								MyAsyncTask.DATA_ADDMORE).execute(new String[] {
								shopHeaderDto.getOwnerid(),
								String.valueOf(page + 1) });
					}
				} else if (!hiddienWIFIMoreData
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& !enableload) {
					// Loading was turned off by an earlier empty page, so reaching the bottom only
					// shows the end-of-data text.
					buttonMore.setText("没有更多数据了");
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// Without this extra the header images, product list and shopHeaderDto stay empty.
		Serializable extra = getIntent().getSerializableExtra("_data");
		if (extra != null) {
			initData((ShopDetailDto) extra);
		}
	}

	@Override
	protected void onDestroy() {
		staticActivity = null;
		super.onDestroy();
	}

	/**
	 * 点击刷新数据 请求获取商铺页面的数据
	 * 
	 * @param v
	 */
	public void onReloaddata(View v) {
		enableload = true;
		new MyAsyncTask(this, getApplicationContext(),
				MyAsyncTask.DATA_REFRESH).execute(new String[] {
				shopHeaderDto.getOwnerid(),
				null});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Waits until a shop is known. The check runs on every resume, so changes to the
		// collection made on other screens show up when the user returns.
		if (shopHeaderDto == null) {
			return;
		}
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return ShopStreetService.checkCollectionShop(mDBService,
						shopHeaderDto.getStoreid());
			}

			protected void onPostExecute(Boolean result) {
				setBackGroudCollectionBtn(result);
			};
		}.execute();
	}

	/**
	 * The tag is the ShopProductDto that getView set on the cell. Empty cells have a null tag and
	 * are not clickable. The catch also covers a null tag. The product details open only if
	 * getGoodsInfo returns a result; the progress dialog is hidden either way.
	 */
	public void onclickitem(View v) {
		ShopProductDto tag = (ShopProductDto) v.getTag();
		try {
			final String goods_id = tag.getGoods_id();
			final String shorttitle = tag.getShorttitle();

			new AsyncTask<Void, Void, GoodsInfoDto>() {
				@Override
				protected GoodsInfoDto doInBackground(Void... params) {
					return ShopStreetService.getGoodsInfo(goods_id, 0);
				}

				@Override
				protected void onPostExecute(GoodsInfoDto goodsInfoDto) {
					super.onPostExecute(goodsInfoDto);
					if (goodsInfoDto != null) {
						Intent intent = new Intent(ShopActivity.this,
								ProductDetailsActivity.class);
						intent.putExtra("goodsInfo", goodsInfoDto);
						intent.putExtra("_publicName", shorttitle);
						startActivity(intent);
					}
					dismissProgressDialog();
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showProgressDialog();
				}
			}.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送会话
	 */
	public void sendMessageComent() {
		String uid = UserManager.sharedUserManager(getApplicationContext())
				.getUid();
		if (TextUtils.isEmpty(uid)) {
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			return;
		}

		String touid = String.valueOf(shopHeaderDto.getOwnerid());
		String title = String.valueOf(shopHeaderDto.getStorename());
		String ico = String.valueOf(shopHeaderDto.getStorelogo());
		ConversationDto cDto = new ConversationDto(-1, Integer.parseInt(uid),
				Integer.parseInt(touid), title, ico, null, 0L, 0);
		ChatActivity.startActivity(ShopActivity.this, cDto);
	}

	/**
	 * Called from a background task. The thumbnail is the store logo fetched from its URL, or the
	 * label_selector resource when the URL is empty or fetching returns null.
	 */
	public void shareweixin() {
		String title = shopHeaderDto.getStorename();
		String text = shopHeaderDto.getDescription();
		Resources res = getResources();
		Bitmap thumb = null;

		if (shopHeaderDto.getStorelogo() != null
				&& !shopHeaderDto.getStorelogo().equals("")) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) ImageUtil
					.getDrawableFromUrl(shopHeaderDto.getStorelogo());
			if (bitmapDrawable != null) {
				thumb = ((BitmapDrawable) bitmapDrawable).getBitmap();
			} else {
				thumb = BitmapFactory.decodeResource(res,
						R.drawable.label_selector);
			}
		} else {
			thumb = BitmapFactory.decodeResource(res,
					R.drawable.label_selector);
		}
		this.shareToWeixin(ShopActivity.this, text, "", title, thumb);
	}

	/**
	 * Any exception while building the thumbnail, including a null drawable from the URL, leaves
	 * thumb null, and the share still goes ahead with that null thumbnail.
	 */
	public void shareweixinfriends() {

		String content = shopHeaderDto.getDescription();
		String title = shopHeaderDto.getStorename();
		Resources res = getResources();
		Bitmap thumb = null;

		try {
			if (shopHeaderDto.getStorelogo() != null
					&& !shopHeaderDto.getStorelogo().equals("")) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) ImageUtil
						.getDrawableFromUrl(shopHeaderDto.getStorelogo());
				thumb = ((BitmapDrawable) bitmapDrawable).getBitmap();
			} else {
				thumb = BitmapFactory.decodeResource(res,
						R.drawable.label_selector);
			}
		} catch (Exception e) {

		}

		this.shareToWeixinFriends(ShopActivity.this, content, "", title,
				thumb);
	}

	/**
	 * Sets a new context-menu listener on v each time and then opens the menu at once. Item 1
	 * starts a private chat. Item 2 opens the dialer with "tel:" plus the owner's phone number,
	 * and if no activity can handle it the error is caught and printed.
	 */
	public void showTalkDialog(View v) {
		v.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(Menu.NONE, 1, Menu.NONE, "私信联系");
				menu.add(Menu.NONE, 2, Menu.NONE, "电话联系");
				menu.setHeaderTitle("联系方式");
				menu.getItem(0).setOnMenuItemClickListener(
						new MenuItem.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem arg0) {
								sendMessageComent();
								return true;
							}
						});
				menu.getItem(1).setOnMenuItemClickListener(
						new MenuItem.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem arg0) {
								if (shopHeaderDto != null) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_DIAL);
									intent.setData(Uri
											.parse("tel:"
													+ shopHeaderDto
															.getOwnertel()));
									try {
										startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								return true;
							}
						});
			}

		});
		v.showContextMenu();
	}

	/**
	 * Keeps products as a flat list and shows two per row: row n holds items 2n and 2n + 1. For
	 * example, 5 products make 3 rows, and the right cell of the last row is empty.
	 */
	class ShopAdapter extends BaseAdapter {
		final ShopActivity activity;
		ArrayList data = null;

		public ShopAdapter(ShopActivity shopActivity) {
			activity = shopActivity;
			data = new ArrayList();
		}

		/**
		 * An index past the end throws and is caught, so the method returns null. That null is how
		 * an empty cell is detected.
		 */
		private ShopProductDto getItem1(int position) {
			ShopProductDto dto = null;
			try {
				dto = (ShopProductDto) data.get(position * 2);
			} catch (Exception e) {

			}
			return dto;
		}

		private ShopProductDto getItem2(int position) {
			ShopProductDto dto = null;
			try {
				dto = (ShopProductDto) data.get(position * 2 + 1);
			} catch (Exception e) {

			}
			return dto;
		}

		private View getlist_item_bg(View view) {
			return view.findViewById(R.id.list_item_bg);
		}

		private View getclickitem1(View view) {
			return view.findViewById(R.id.shopdb_clickitem1);
		}

		private View getclickitem2(View view) {
			return view.findViewById(R.id.shopdb_clickitem2);
		}

		/**
		 * Appends a page of products. A null list adds nothing, but the list is still notified.
		 */
		public void addMoreData(ArrayList list) {
			if (list != null) {
				data.addAll(list);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			final int size = data.size();
			return size % 2 == 1 ? size / 2 + 1 : size / 2;
		}

		/**
		 * Returns the row's pair of products; the second one, or both, may be null.
		 */
		@Override
		public Object getItem(int position) {
			return new ShopProductDto[] { getItem1(position),
					getItem2(position) };
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflated rows are reused, so every branch below sets or clears each background, tag,
		 * size and text again, or a reused row would show another product's values. The first row
		 * uses its own top backgrounds.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.shop_goods_item_place, null);
			}

			if (position == 0) {
				getlist_item_bg(convertView).setBackgroundResource(R.drawable.list_item_1);
				getclickitem1(convertView).setBackgroundResource(R.drawable.list_item_left);
				getclickitem2(convertView).setBackgroundResource(R.drawable.list_item_right);
			} else {
				getlist_item_bg(convertView).setBackgroundResource(R.drawable.list_item_2);
				getclickitem1(convertView).setBackgroundResource(R.drawable.list_item_left_2);
				getclickitem2(convertView).setBackgroundResource(R.drawable.list_item_left_2);
			}

			View itemFrame = convertView
					.findViewById(R.id.list_item_bg);
			View itemFrame1 = convertView
					.findViewById(R.id.shopdb_clickitem1_frame);

			// These tags are what onclickitem reads; an empty cell gets a null tag.
			getclickitem1(convertView).setTag(getItem1(position));
			getclickitem2(convertView).setTag(getItem2(position));

			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(this, convertView);
			}

			ShopProductDto dto1 = getItem1(position);

			activity.setImageSize(holder.getItem_pic());
			activity.setImageSize(holder.getItem_pic2());
			activity.setFrameSize(itemFrame);
			activity.setFrameSize(itemFrame1);

			// Clearing the text, image, background and clickability keeps an empty cell from
			// showing or opening the product its reused view last held.
			if (dto1 != null) {
				holder.getGoods_name().setText(dto1.getShorttitle());
				((ShopActivity) activity).imageDownloadLocation.download(dto1.getDefault_image(), holder.getItem_pic());
				holder.getPreferential_price().setText("￥"+dto1.getPreferential_price());
				holder.getPrice().setText("￥"+dto1.getPrice());
				// 线画在文字的中间
				holder.getPrice().getPaint()
						.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

				getclickitem1(convertView).setClickable(true);
			} else {
				holder.getGoods_name().setText("");
				holder.getItem_pic().setImageDrawable(null);
				holder.getItem_pic().setBackgroundDrawable(null);
				holder.getPreferential_price().setText("");
				holder.getPrice().setText("");

				getclickitem1(convertView).setBackgroundDrawable(null);

				getclickitem1(convertView).setClickable(false);
			}

			ShopProductDto dto2 = getItem2(position);
			if (dto2 != null) {
				holder.getGoods_name2().setText(dto2.getShorttitle());
				((ShopActivity) activity).imageDownloadLocation.download(dto2.getDefault_image(), holder.getItem_pic2());
				holder.getPreferential_price2().setText("￥"+dto2.getPreferential_price());
				holder.getPrice2().setText("￥"+dto2.getPrice());
				// 线画在文字的中间
				holder.getPrice2().getPaint()
						.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				getclickitem2(convertView).setClickable(true);
			} else {
				holder.getGoods_name2().setText("");
				holder.getItem_pic2().setImageDrawable(null);
				holder.getItem_pic2().setBackgroundDrawable(null);
				holder.getPreferential_price2().setText("");
				holder.getPrice2().setText("");

				getclickitem2(convertView).setBackgroundDrawable(null);
				getclickitem2(convertView).setClickable(false);
			}

			return convertView;
		}

		/**
		 * Replaces the whole list; a null list keeps the old data. notifyDataSetInvalidated is
		 * called in both cases.
		 */
		public void refreshData(ArrayList list) {
			if (list != null) {
				data.clear();
				data.addAll(list);
			}
			notifyDataSetInvalidated();
		}

		/**
		 * Holds the eight views of a row's two cells, with the left cell's views in the unnumbered
		 * fields and the right cell's in those ending in 2.
		 */
		class ViewHolder {
			final ShopAdapter adapter;
			private TextView goods_name;
			private ImageView item_pic;
			private TextView preferential_price;
			private TextView price;
			private TextView goods_name2;
			private ImageView item_pic2;
			private TextView preferential_price2;
			private TextView price2;

			ViewHolder(ShopAdapter a, View v) {
				adapter = a;

				item_pic = (ImageView) v
						.findViewById(R.id.list_item_picleft);
				goods_name = (TextView) v
						.findViewById(R.id.list_item_textname);
				preferential_price = (TextView) v
						.findViewById(R.id.list_item_textpriceleft);
				price = (TextView) v
						.findViewById(R.id.list_item_textneoppra);

				item_pic2 = (ImageView) v
						.findViewById(R.id.list_item_picright);
				goods_name2 = (TextView) v
						.findViewById(R.id.list_item_textname2);
				preferential_price2 = (TextView) v
						.findViewById(R.id.list_item_textpriceright);

				price2 = (TextView) v
						.findViewById(R.id.list_item_textneoppra2);
			}

			public TextView getGoods_name() {
				return goods_name;
			}

			public TextView getGoods_name2() {
				return goods_name2;
			}

			public ImageView getItem_pic() {
				return item_pic;
			}

			public ImageView getItem_pic2() {
				return item_pic2;
			}

			public TextView getPreferential_price() {
				return preferential_price;
			}

			public TextView getPreferential_price2() {
				return preferential_price2;
			}

			public TextView getPrice() {
				return price;
			}

			public TextView getPrice2() {
				return price2;
			}
		}
	}

	/**
	 * params[0] is the owner id and params[1] is a page number as a string, or null. With
	 * DATA_ADDMORE it appends a page or marks the end of data; with any other status it replaces
	 * the list and resets page to 1, and DATA_INIT also reloads the header images. The progress
	 * dialog is shown before the request and hidden afterwards even when the result is null, and
	 * requesting is cleared so a failed load can be retried.
	 */
	class MyAsyncTask extends AsyncTask<String, Void, ShopDetailDto> {
		private static final int DATA_INIT = 10;
		private static final int DATA_ADDMORE = 11;
		private static final int DATA_REFRESH = 12;

		private int status = DATA_INIT;
		private int mypage;
		final ShopActivity activity;

		MyAsyncTask(ShopActivity ac, Context applicationContext, int staus) {
			activity = ac;
			this.status = staus;
		}

		protected ShopDetailDto doInBackground(String... params) {
			// mypage is parsed only when a page is given. For example, with page at 2 a request
			// for "3" sets page to 3 if products come back; if the page is empty, page stays 2 and
			// loading turns off.
			if (params[1] != null) {
				mypage = Integer.parseInt(params[1]);
			}
			return ShopStreetService.getShopDto(params[0], params[1], activity.street_type);
		}

		@Override
		protected void onPostExecute(ShopDetailDto shopDetailDto) {
			super.onPostExecute(shopDetailDto);
			if (shopDetailDto != null) {
				if (DATA_INIT == status)
					activity.refreshHeaderView(shopDetailDto.getHeader());
				if (DATA_ADDMORE == status) {
					if (shopDetailDto.getList() == null
							|| shopDetailDto.getList().size() == 0) {
						enableload = false;
						buttonMore.setText("没有更多数据了");
					} else {
						activity.shopAdapter.addMoreData(shopDetailDto
								.getList());
						activity.page = mypage;
					}
					requesting = false;
				} else {
					activity.page = 1;
					activity.shopAdapter.refreshData(shopDetailDto.getList());
				}
				activity.refreshFooterViewBackground();
			}
			if (DATA_ADDMORE == status) {
				requesting = false;
			}
			dismissProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
		}
	}

	/**
	 * The base class calls these three methods after a share; they are empty here, so a share's
	 * outcome triggers nothing on this screen.
	 */
	@Override
	protected void completeSinaWeiBoSuccess(boolean isSuccess, int t) {

	}

	@Override
	protected void completeWeixinSuccess(boolean isSuccess, int t) {

	}

	@Override
	protected void completeWeixinFriendsSuccess(boolean isSuccess, int t) {

	}
}
