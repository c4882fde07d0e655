/*
 * Shows a shop detail screen: a header with banner, logo, action buttons and an optional promotion
 * row, then a two-column product list ending in a load-more footer. The first page arrives as a
 * serialized ShopDetailDto in the launching intent under "_data". Later pages come from
 * ShopStreetService through MyAsyncTask, which appends or replaces adapter rows and updates the
 * paging fields page, enableload and requesting that the scroll listener and footer button share.
 * Header buttons are wired by shop type to contact, inquiry and favourite handlers, whose
 * favourite state lives in mDBService and is shown on the collect button.
 */
package com.almefen.view.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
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
import com.almefen.dto.shop.CarDetailInfoDto;
import com.almefen.dto.shop.ShopDetailDto;
import com.almefen.dto.shop.ShopDetailDto.ShopHeaderDto;
import com.almefen.dto.shop.ShopDetailDto.ShopProductDto;
import com.almefen.service.CarsStreetService;
import com.almefen.service.ShopStreetService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.NetUtil;
import com.almefen.view.LoginActivity;
import com.almefen.view.WebBrowserActivity;
import com.almefen.view.base.BaseShopActivity;
import com.almefen.view.forum.ChatActivity;

import java.util.ArrayList;

/**
 * Image and row sizes are computed in onCreate from the screen width before the list is built, and
 * every row reuses those values.
 */
public class CarsShopActivity extends BaseShopActivity {

	/**
	 * Loads one page for the owner id in params[0] and the page number in params[1] (null when
	 * reloading). The status picks what happens: DATA_INIT also redraws the header, DATA_ADDMORE
	 * appends rows, and any other value replaces the list and resets page to 1.
	 */
	class MyAsyncTask extends AsyncTask<String, Void, ShopDetailDto> {
		private static final int DATA_ADDMORE = 11;
		private static final int DATA_INIT = 10;
		private static final int DATA_REFRESH = 12;
		/**
		 * Parsed page number. It is copied into page only after an add-more response that has
		 * rows, so an empty page leaves page as it was.
		 */
		private int mypage;
		private int status;

		MyAsyncTask(Context context, int status) {
			this.status = status;
		}

		@Override
		protected ShopDetailDto doInBackground(String... params) {
			// Callers pass either String.valueOf of an int or null, so parseInt only sees numeric
			// text. On reload mypage stays 0, which is never read because the refresh path sets
			// page to 1.
			if (params[1] != null) {
				mypage = Integer.parseInt(params[1]);
			}
			return ShopStreetService.getShopDto(params[0], params[1], street_type);
		}

		@Override
		protected void onPostExecute(ShopDetailDto result) {
			super.onPostExecute(result);
			// A null result changes no list state, but the dialog is still dismissed below.
			if (result != null) {
				if (DATA_INIT == this.status) {
					refreshHeaderView(result.getHeader());
				}
				if (DATA_ADDMORE == this.status) {
					// An empty page stops scroll-triggered loading until the footer click or
					// onReloaddata sets enableload back to true.
					if (result.getList() == null || result.getList().size() == 0) {
						enableload = false;
						buttonMore.setText("没有更多数据了");
					} else {
						shopAdapter.addMoreData(result.getList());
						page = mypage;
					}
					// Clearing the flag lets the scroll listener start the next request.
					requesting = false;
				} else {
					// 刷新数据
					page = 1;
					shopAdapter.refreshData(result.getList());
				}

				// The footer switches to the no-data background when the adapter has no rows.
				refreshFooterViewBackground();
			}
			// Runs whether or not a result arrived, closing the dialog opened in onPreExecute.
			dismissProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
	}

	/**
	 * Used for the 4S shop type, where all three header buttons are active.
	 */
	class My4sClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shop_detail_talk_tv:// 金牌销售
				onContactClick(v);
				break;

			case R.id.shop_detail_info_tv:// 在线询价
				onclickXunJia(v);
				break;

			case R.id.shop_detail_collect_tv:// 收藏
				onClickCollectionShop(v);
				break;
			}
		}

	}

	/**
	 * Used for car wash and street shops. The inquiry button is hidden for them, so only the
	 * contact and collect ids are handled.
	 */
	class MyWashClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shop_detail_talk_tv:// 联系店主
				showTalkDialog(v);
				break;
			case R.id.shop_detail_collect_tv:// 收藏
				onClickCollectionShop(v);
				break;
			}
		}

	}

	/**
	 * Keeps a flat product list and shows two products per row: row n holds items 2n and 2n+1.
	 */
	class ShopAdapter extends BaseAdapter {

		ArrayList data = null;

		public ShopAdapter() {
			data = new ArrayList<ShopProductDto>();
		}

		/**
		 * An out-of-range index is caught and gives null, which getView treats as an empty cell.
		 * Example: with 3 products, row 1 has index 2 on the left and index 3 on the right, which
		 * is null.
		 */
		private ShopProductDto getItem1(int position) {
			ShopProductDto item = null;
			try {
				item = (ShopProductDto) data.get(position * 2);
			} catch (Exception e) {
			}
			return item;
		}

		private ShopProductDto getItem2(int position) {
			ShopProductDto item = null;
			try {
				item = (ShopProductDto) data.get(position * 2 + 1);
			} catch (Exception e) {
			}
			return item;
		}

		private View getclickitem1(View view) {
			return (View) view.findViewById(R.id.shop_item_clickitem1);
		}

		private View getclickitem2(View view) {
			return (View) view.findViewById(R.id.shop_item_clickitem2);
		}

		// 获取单双行背景View
		private View getlist_item_bg(View view) {
			return view.findViewById(R.id.list_item_bg);
		}

		/**
		 * Appends a non-null page and always notifies, so a null page only redraws the list.
		 */
		public void addMoreData(ArrayList result) {
			if (result != null)
				data.addAll(result);
			notifyDataSetChanged();
		}

		/**
		 * Rounds up so an odd last product still gets a row: 5 products give 3 rows, 4 give 2.
		 */
		@Override
		public int getCount() {
			int count = data.size();
			if (count % 2 == 1) {
				count = count / 2 + 1;
			} else {
				count = count / 2;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns both cells of the row as an array; either element may be null.
			ShopProductDto[] object = { getItem1(position), getItem2(position) };
			return object;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows keep old content, so every branch below resets backgrounds, tags, text
			// and clickability.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.shop_item, null);
			}

			//第一行圆角背景
			if (position == 0) {
				getlist_item_bg(convertView).setBackgroundResource(R.drawable.firstlist_item_bg);
				getclickitem1(convertView).setBackgroundResource(R.drawable.firstleft_item_selector);
				getclickitem2(convertView).setBackgroundResource(R.drawable.firstright_item_selector);
			} else {
				getlist_item_bg(convertView).setBackgroundResource(R.drawable.list_item_bg);
				getclickitem1(convertView).setBackgroundResource(R.drawable.left_item_selector);
				getclickitem2(convertView).setBackgroundResource(R.drawable.left_item_selector);
			}

			View shop_item_linearient1 = (View) convertView.findViewById(R.id.list_item_bg);
			View shop_item_linearient2 = (View) convertView.findViewById(R.id.shop_item_linearient2);

			// The tag holds the product (or null) that onclickitem casts back from the clicked
			// cell.
			getclickitem1(convertView).setTag(getItem1(position));
			getclickitem2(convertView).setTag(getItem2(position));

			// A fresh ViewHolder is built when the row view carries none.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null)
				holder = new ViewHolder(convertView);

			ShopProductDto item1 = getItem1(position);

			//注意Image布局的大小
			setImageSize(holder.getItem_pic());
			setImageSize(holder.getItem_pic2());

			//设置Item的高度
			setFrameSize(shop_item_linearient1);
			setFrameSize(shop_item_linearient2);

			// A missing left product blanks the cell, drops its background and makes it
			// non-clickable.
			if (item1 != null) {
				holder.getGoods_name().setText(item1.getShorttitle());
				imageDownloader.download(item1.getDefault_image(), holder.getItem_pic());
				holder.getPreferential_price().setText("￥" + item1.getPreferential_price());
				holder.getPrice().setText("￥" + item1.getPrice());
				// setFlags replaces all paint flags with strike-through, marking the list price
				// against the preferential price.
				holder.getPrice().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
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

			//右边Item
			ShopProductDto item2 = getItem2(position);
			// The right cell follows the same rule; it is empty on the last row when the product
			// count is odd.
			if (item2 != null) {
				holder.getGoods_name2().setText(item2.getShorttitle());
				imageDownloader.download(item2.getDefault_image(), holder.getItem_pic2());
				holder.getPreferential_price2().setText("￥" + item2.getPreferential_price());
				holder.getPrice2().setText("￥" + item2.getPrice());
				holder.getPrice2().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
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
		 * Caches the image, name and two price views for both the left cell and the right cell.
		 */
		class ViewHolder {
			private ImageView item_pic;
			private ImageView item_pic2;
			private TextView goods_name;
			private TextView goods_name2;
			private TextView preferential_price;
			private TextView preferential_price2;
			private TextView price;
			private TextView price2;

			ViewHolder(View view) {
				this.item_pic = (ImageView) view.findViewById(R.id.shop_car_item_pic);
				this.goods_name = (TextView) view.findViewById(R.id.shop_car_goods_name);
				this.preferential_price = (TextView) view.findViewById(R.id.shop_car_preferential_price);
				this.price = (TextView) view.findViewById(R.id.shop_car_price);

				this.item_pic2 = (ImageView) view.findViewById(R.id.shop_car_item_pic2);
				this.goods_name2 = (TextView) view.findViewById(R.id.shop_car_goods_name2);
				this.preferential_price2 = (TextView) view.findViewById(R.id.shop_car_preferential_price2);
				this.price2 = (TextView) view.findViewById(R.id.shop_car_price2);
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

		/**
		 * A null result keeps the current rows, but the list is still invalidated.
		 */
		public void refreshData(ArrayList result) {
			if (result != null) {
				data.clear();
				data.addAll(result);
			}
			notifyDataSetInvalidated();
		}

	}

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null when no instance is alive.
	 */
	public static CarsShopActivity staticActivity;
	private LinearLayout footerViewBg;
	private ImageView array_right;
	private ListView listView;
	/**
	 * Set to false by an empty add-more page. The footer click and onReloaddata set it back to
	 * true.
	 */
	boolean enableload = true;
	private View headerView;
	/**
	 * True only when the device is off Wi-Fi and the stored config value is "1". It blocks
	 * scroll-triggered loading, but the footer click still loads.
	 */
	boolean hiddienWIFIMoreData;
	ShopAdapter shopAdapter;
	TextView buttonMore;
	/**
	 * Last page loaded; load-more requests ask for page + 1.
	 */
	int page = 1;
	private TextView textView_all_value;
	private TextView textView_all_text;
	private LinearLayout textView_all_frame;
	/**
	 * Set by the scroll listener and cleared by MyAsyncTask, so scrolling cannot start a second
	 * request while one is running.
	 */
	boolean requesting;
	/**
	 * Assigned only in initData. Loads, button handlers and onResume read it.
	 */
	ShopHeaderDto shopHeaderDto;

	// 尺寸参数
	private int dip5;
	/**
	 * Pixel values of the matching dp sizes, computed once in onCreate.
	 */
	private int dip10;
	private int dip12;
	private int dip20;
	private int dip16;
	private int dip30;
	private int dip40;

	// 屏幕大小
	private int[] display;

	// 子部件的尺寸
	private int pImageViewWidth;
	private int pImageViewHeight;
	private int pFrameHeight;

	// 收藏按钮
	private TextView shop_detail_collect_tv;

	// 是否隐藏头图片
	@SuppressWarnings("unused")
	private boolean isHiddenPic;

	/**
	 * Builds the footer: a vertical container with side padding holding footerViewBg (which wraps
	 * buttonMore), then a 10dp spacer. It also stores footerViewBg and buttonMore in fields that
	 * later calls update, so it must run before refreshFooterViewBackground.
	 */
	private View getMoreView() {

		int padding = DensityUtils.dip2px(this, 10);
		int margin = DensityUtils.dip2px(this, 20);

		footerViewBg = new LinearLayout(CarsShopActivity.this);
		footerViewBg.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footerViewBg.setBackgroundResource(R.drawable.pull_list_background_normal);

		buttonMore = new TextView(CarsShopActivity.this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, padding, margin, padding);
		buttonMore.setLayoutParams(params);
		buttonMore.setGravity(Gravity.CENTER);
		buttonMore.setText("加载更多");
		buttonMore.setTextColor(Color.parseColor("#ff000000"));
		buttonMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A manual tap always re-enables loading and requests page + 1 as DATA_ADDMORE
				// (11). Unlike the scroll path, it does not check requesting.
				enableload = true;
				new MyAsyncTask(getApplicationContext(), 11).execute(shopHeaderDto.getOwnerid(),String.valueOf(page+1));
			}
		});

		footerViewBg.addView(buttonMore);

		View v = new View(this);
		ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, padding);
		v.setLayoutParams(layoutparams);

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setPadding(padding, 0, padding, 0);
		// This container is the list's footer view, so it takes AbsListView layout params.
		linearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(footerViewBg);
		linearLayout.addView(v);

		return linearLayout;
	}

	/**
	 * Stores the header, draws it, fills the list and sets up the promotion row.
	 * initTextViewButton depends on the header this stores.
	 */
	private void initData(ShopDetailDto shopDetailDto) {
		if (shopDetailDto != null) {
			//头布局
			shopHeaderDto = shopDetailDto.getHeader();
			// Captured as finals for the background task started from the promotion row's click.
			final String storeid = shopHeaderDto.getStoreid();
			final String storelogo=shopHeaderDto.getStorelogo();
			refreshHeaderView(shopDetailDto.getHeader());

			//刷新列表
			shopAdapter.refreshData(shopDetailDto.getList());
			refreshFooterViewBackground();

			//活动信息
			if (shopDetailDto.getHeader().getActivity() != null && !"".equals(shopDetailDto.getHeader().getActivity())) {
				textView_all_frame.setBackgroundResource(R.drawable.btn_down_all_selector);
				array_right.setVisibility(View.VISIBLE);

				textView_all_text.setText("活动");
				textView_all_value.setText(shopDetailDto.getHeader().getActivity());

				textView_all_frame.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Fetches the store's promotion list on each tap and opens the list screen
						// only if it is non-empty; otherwise it shows a toast.
						new AsyncTask<Void, Void, ArrayList>() {

							@Override
							protected ArrayList doInBackground(Void... params) {
								return CarsStreetService.getActivitysList(storeid, street_type, null);
							}

							@Override
							protected void onPostExecute(ArrayList result) {

								if (result != null && result.size() > 0) {
									Intent intent = new Intent(CarsShopActivity.this, CarsActivitysListActivity.class);
									intent.putExtra("sectionid", storeid);
									intent.putExtra("titleName", "促销活动");
									intent.putExtra("imagePic", storelogo);
									intent.putExtra("type", street_type);
									intent.putExtra("dataList", result);
									startActivity(intent);
								} else {
									Toast.makeText(CarsShopActivity.this, "没有更多信息", Toast.LENGTH_SHORT).show();
								}
								dismissProgressDialog();
							}

							@Override
							protected void onPreExecute() {
								showProgressDialog();
							}
						}.execute();
					}
				});

			} else {
				textView_all_frame.setBackgroundColor(Color.WHITE);
				array_right.setVisibility(View.GONE);
			}
		}
	}

	// 初始化图像的参数尺寸
	private void initImageParameters() {

		// 根据屏幕宽度计算ImageView的宽度
		pImageViewWidth = (display[0] - dip10 - dip10) / 2 - dip10 - dip10;
		// Example: if display[0] is 1080 and one dp is 3 px, dip10 is 30, so the width is (1080 -
		// 60) / 2 - 60 = 450, the height is 450 + 90 = 540, and the row height is 540 + 36 + 48 +
		// 60 + 120 + 15 = 819.
		pImageViewHeight = pImageViewWidth + dip30;

		// Item的高度
		pFrameHeight = pImageViewHeight + dip12 + dip16 + dip20 + dip40 + dip5;
	}

	// 初始化按钮事件
	private void initTextViewButton() {
		// setCompoundDrawables draws a drawable by its own bounds, so each icon gets 30dp bounds
		// first.
		TextView frist = (TextView) headerView.findViewById(R.id.shop_detail_talk_tv);
		Drawable drawable = getResources().getDrawable(R.drawable.shop_see_talk);
		drawable.setBounds(0, 0, dip30, dip30);
		frist.setCompoundDrawables(null, drawable, null, null);

		TextView second = (TextView) headerView.findViewById(R.id.shop_detail_info_tv);
		Drawable second_d = getResources().getDrawable(R.drawable.shop_see_zixun);
		second_d.setBounds(0, 0, dip30, dip30);
		second.setCompoundDrawables(null, second_d, null, null);

		// 收藏按钮
		shop_detail_collect_tv = (TextView) headerView.findViewById(R.id.shop_detail_collect_tv);
		Drawable third_d = getResources().getDrawable(R.drawable.shop_see_collect);
		third_d.setBounds(0, 0, dip30, dip30);
		shop_detail_collect_tv.setCompoundDrawables(null, third_d, null, null);

		// If the type matches none of the three constants, the buttons keep their layout text and
		// get no listeners.
		if (TYPE_SHOP_CAR4S.equals(shopHeaderDto.getType())) {
			My4sClickListener splal = new My4sClickListener();
			frist.setText("金牌销售");
			second.setText("在线询价");
			shop_detail_collect_tv.setText("收藏店铺");
			frist.setOnClickListener(splal);
			shop_detail_collect_tv.setOnClickListener(splal);
			second.setOnClickListener(splal);
		} else if (TYPE_SHOP_CARWASH.equals(shopHeaderDto.getType()) || TYPE_SHOP_STREET.equals(shopHeaderDto.getType())) {
			// Car wash and street shops hide the inquiry button and the shop_detail_show section.
			second.setVisibility(View.GONE);
			headerView.findViewById(R.id.shop_detail_show).setVisibility(View.GONE);

			frist.setText("联系店主");
			shop_detail_collect_tv.setText("收藏店铺");
			MyWashClickListener splal = new MyWashClickListener();
			frist.setOnClickListener(splal);
			shop_detail_collect_tv.setOnClickListener(splal);
		}

	}

	/**
	 * Reads footerViewBg, so it may run only after getMoreView has built the footer.
	 */
	final void refreshFooterViewBackground() {
		if (shopAdapter.getCount() <= 0) {
			footerViewBg.setBackgroundResource(R.drawable.pull_nodata_background);
		} else {
			footerViewBg.setBackgroundResource(R.drawable.pull_list_background_normal);
		}
	}

	/**
	 * Works on the passed header, not the field of the same name. MyAsyncTask uses this to redraw
	 * with fresh data.
	 */
	final void refreshHeaderView(ShopHeaderDto shopHeaderDto) {

		ImageView iv = (ImageView) headerView.findViewById(R.id.shop_detail_pic_bg);
		ImageView logoImageView = (ImageView) headerView.findViewById(R.id.shop_detail_pic);
		imageDownloadLocation.download(shopHeaderDto.getStorebanner(), iv);
		imageDownloadLocation.download(shopHeaderDto.getStorelogo(), logoImageView, DensityUtils.dip2px(getApplicationContext(), 6));
	}

	// 设置收藏按钮状态
	final void setBackGroudCollectionBtn(boolean isCo) {

		// The collected state swaps in the filled icon and an orange text colour; otherwise the
		// plain icon and black text come back.
		if (isCo) {
			Drawable drawable = getResources().getDrawable(R.drawable.shop_see_collected);
			drawable.setBounds(0, 0, dip30, dip30);
			shop_detail_collect_tv.setCompoundDrawables(null, drawable, null, null);
			shop_detail_collect_tv.setTextColor(Color.parseColor("#FFF19725"));
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.shop_see_collect);
			drawable.setBounds(0, 0, dip30, dip30);
			shop_detail_collect_tv.setCompoundDrawables(null, drawable, null, null);
			shop_detail_collect_tv.setTextColor(getResources().getColor(R.color.black));
		}
	}

	/**
	 * Only the height changes; the width keeps whatever the layout gives.
	 */
	final void setFrameSize(View imageView) {
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = pFrameHeight;
		imageView.setLayoutParams(params);
	}

	/**
	 * Fixes the image box, removes padding and crops to fill, so pictures of any aspect ratio fill
	 * the cell.
	 */
	final void setImageSize(ImageView imageView) {
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = pImageViewHeight;
		params.width = pImageViewWidth;
		imageView.setLayoutParams(params);
		imageView.setPadding(0, 0, 0, 0);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	// 是否隐藏返回按钮
	protected boolean isHiddenBackBtn() {
		// Returns false, so this screen always shows the back button.
		return false;
	}

	/**
	 * Toggles the favourite in mDBService on a background thread and returns the state that
	 * results. If the save or removal fails, the state stays as it was. Example: a shop already
	 * collected whose removal fails returns true and shows the collected toast again.
	 */
	public void onClickCollectionShop(View view) {

		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean isCC = CarsStreetService.checkCollectionShop(mDBService, shopHeaderDto.getStoreid());//是否已经收藏过此店铺
				boolean isSuccess = false;
				if (isCC) {
					// 如果收藏了则去数据库中移除此shopid
					isSuccess = CarsStreetService.removeCollectionShop(mDBService, shopHeaderDto.getStoreid());
					if (isSuccess) {
						isCC = !isCC;
					}
				} else {
					// 没有收藏则保存shopid到数据库中
					isSuccess = CarsStreetService.saveCollectionShop(mDBService, shopHeaderDto);

					if (isSuccess) {
						isCC = !isCC;
					}
				}
				//isCC true表示收藏了。isCC false表示取消了
				return isCC;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				setBackGroudCollectionBtn(result);
				if (result) {
					Toast.makeText(CarsShopActivity.this, "已收藏此店铺", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(CarsShopActivity.this, "已取消此店铺收藏", Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}

	// 金牌销售按钮
	public void onContactClick(View v) {

		// Fetches the customer-service list for the shop owner and starts the contact list from
		// doInBackground. The dialog is dismissed once that returns.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				ArrayList contactsData = CarsStreetService.getCustomerServiceDatas(shopHeaderDto.getOwnerid(), street_type);
				Intent intent = new Intent(getApplicationContext(), ContactListActivity.class);
				intent.putExtra("_publicName", "金牌销售");
				intent.putExtra("data", contactsData);
				startActivity(intent);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				dismissProgressDialog();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog();
			}
		}.execute();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: the dp values and display come before initImageParameters,
		// getMoreView comes before refreshFooterViewBackground, and initData comes before
		// initTextViewButton because the latter reads shopHeaderDto.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cars_shop_activity);
		CarsShopActivity.staticActivity = this;

		this.dip5 = DensityUtils.dip2px(this, 5);
		this.dip10 = DensityUtils.dip2px(this, 10);
		this.dip12 = DensityUtils.dip2px(this, 12);
		this.dip16 = DensityUtils.dip2px(this, 16);
		this.dip20 = DensityUtils.dip2px(this, 20);
		this.dip30 = DensityUtils.dip2px(this, 30);
		this.dip40 = DensityUtils.dip2px(this, 40);

		display = DensityUtils.getDisplay(CarsShopActivity.this);
		initImageParameters();
		setTitleName("商铺详情");
		findViewById(R.id.cars_shop_root_bg).setVisibility(View.VISIBLE);

		//is hiddienWIFIMoreData
		if (!NetUtil.isWIFI(this)) {
			String value = mDBService.getConfigItem("hiddienWIFIMoreData");
			if (value == null) {
				mDBService.addConfigItem("hiddienWIFIMoreData", "0");
				value = "0";
			}
			if (value != null && value.equals("1")) {
				hiddienWIFIMoreData = true;
			} else {
				hiddienWIFIMoreData = false;
			}
		} else {
			hiddienWIFIMoreData = false;
		}

		listView = (ListView) findViewById(R.id.asms_listview);
		headerView = getLayoutInflater().inflate(R.layout.shop_head_view, null);
		textView_all_text = (TextView) headerView.findViewById(R.id.forum_type_subject_left);
		textView_all_value = (TextView) headerView.findViewById(R.id.forum_type_all_value);
		textView_all_frame = (LinearLayout) headerView.findViewById(R.id.forum_type_all_frame);
		array_right = (ImageView) headerView.findViewById(R.id.array_right);
		listView.addHeaderView(headerView);
		shopAdapter = this.new ShopAdapter();
		listView.setAdapter(shopAdapter);

		listView.addFooterView(getMoreView());
		refreshFooterViewBackground();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The list count includes the header and footer, so this fires when the footer is
				// the last visible item at a scroll-state change.
				if (!hiddienWIFIMoreData && view.getLastVisiblePosition() == view.getCount() - 1 && enableload) {
					if (!requesting) {
						buttonMore.setText("加载中....");
						requesting = true;
						new MyAsyncTask(getApplicationContext(), 11).execute(shopHeaderDto.getOwnerid(), String.valueOf(page+1));
					}
				} else if (!hiddienWIFIMoreData && view.getLastVisiblePosition() == view.getCount() - 1 && enableload == false) {
					buttonMore.setText("没有更多数据了");
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		// Without "_data", the header, list and buttons stay unset.
		ShopDetailDto shopDetailDto = (ShopDetailDto) getIntent().getSerializableExtra("_data");
		if (shopDetailDto != null) {
			initData(shopDetailDto);
			initTextViewButton();
		}

	}

	@Override
	protected void onDestroy() {
		CarsShopActivity.staticActivity = null;
		super.onDestroy();
	}

	//重新载入
	public void onReloaddata(View v) {
		// Re-enables loading and replaces the list as DATA_REFRESH (12). The null page parameter
		// asks the service for its first page.
		enableload = true;
		new MyAsyncTask(getApplicationContext(), 12).execute(shopHeaderDto.getOwnerid(),null);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-reads the favourite state on every resume, so the collect button reflects changes
		// made while this screen was hidden.
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean isCC = ShopStreetService.checkCollectionShop(mDBService, shopHeaderDto.getStoreid());//是否已经收藏过此店铺
				return isCC;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				setBackGroudCollectionBtn(result);
			}

		}.execute();

	}

	// 在线询价
	public void onclickXunJia(View v) {
		// A uid that is not blank opens the inquiry page with storeid and userid in the query.
		// Otherwise userLogin starts login with request code 200.
		String storeid = shopHeaderDto.getStoreid();
		String uid = UserManager.sharedUserManager(getApplicationContext()).getUid();
		if(uid!= null && !"".equals(uid.trim())){
			Intent intent = new Intent(this,WebBrowserActivity.class);
			intent.putExtra("URL", "http://mall.citylife.example/mapi/2.0/template/searchonline.html?storeid="+storeid+"&userid="+uid);
			intent.putExtra("publicName", "在线询价");
			startActivity(intent);
		}else{
			//用户没有登陆
			userLogin();
		}

	}

	public void onclickitem(View v) {
		// A null tag makes getGoods_id throw; the catch only logs it. Empty cells are already made
		// non-clickable by getView.
		ShopProductDto item = (ShopProductDto) v.getTag();
		try {
			final String goods_id = item.getGoods_id();
			final String shorttitle = item.getShorttitle();
			new AsyncTask<Void, Void, CarDetailInfoDto>() {

				@Override
				protected CarDetailInfoDto doInBackground(Void... params) {
					return CarsStreetService.getCarDetailInfoDto(goods_id, street_type);
				}

				@Override
				protected void onPostExecute(CarDetailInfoDto result) {
					super.onPostExecute(result);
					// The detail screen opens only when details arrived. The product's short title
					// is passed as its title.
					if (result != null) {
						Intent intent = new Intent(CarsShopActivity.this, CarDetailsActivity.class);
						intent.putExtra("carInfo", result);
						intent.putExtra("_publicName", shorttitle);//产品标题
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

	// 发送聊天消息
	public void sendMessageComent() {
		// A missing uid opens the login screen. Otherwise the sender uid and owner id are parsed
		// as ints for the conversation, so both must be numeric text.
		UserManager userManager = UserManager.sharedUserManager(getApplicationContext());
		String senderUid = userManager.getUid();
		if (TextUtils.isEmpty(senderUid)) {
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		} else {
			String publicId = String.valueOf(shopHeaderDto.getOwnerid());
			String publicName = String.valueOf(shopHeaderDto.getStorename());
			String icon = String.valueOf(shopHeaderDto.getStorelogo());
			ChatActivity.startActivity(this, new ConversationDto(-1, Integer.parseInt(senderUid), Integer.parseInt(publicId), publicName, icon, null, 0l, 0));
		}
	}

	// 洗车联系商家
	public void showTalkDialog(View v) {
		// 自定义View的创建选项
		v.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The click listeners below are attached by index 0 and 1, so they depend on this
				// add order.
				menu.add(0, 1, 0, "私信联系");
				menu.add(0, 2, 0, "电话联系");
				menu.setHeaderTitle("联系方式");
				menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// 私信
						sendMessageComent();
						return true;
					}
				});
				menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// ACTION_DIAL only opens the dialer with the number filled in; if no
						// activity handles it, the exception is logged.
						if (shopHeaderDto != null) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + shopHeaderDto.getOwnertel()));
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
		// A new menu listener is set on each tap and then shown at once.
		v.showContextMenu();
	}

	/**
	 * Starts login with request code 200.
	 */
	public void userLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, 200);
	}

}
