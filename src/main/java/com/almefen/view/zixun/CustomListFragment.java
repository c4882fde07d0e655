/*
 * Shows a pull-to-refresh list whose loading, row views, header pictures and detail navigation are
 * all handed to an IbaseModule. The static factories put the type id, the hide-focus flag and the
 * CustomTypeDto into the arguments and attach the module through a field. If the module is missing
 * when refreshing, refreshData rebuilds one from the saved CustomTypeDto. onCreateView builds a
 * picture-pager header and a load-more footer, then calls refreshData; the module's callbacks feed
 * results through CustomListAdapter, which keeps lastarticleid as the paging cursor that
 * addMoreData sends. The requesting and isNoNewData flags stop the scroll listener from asking for
 * more while a load runs or after an empty page.
 */
package com.almefen.view.zixun;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.util.DensityUtils;
import com.almefen.util.ImageUtil;
import com.almefen.view.R;
import com.almefen.view.fragment.BaseFragment;
import com.almefen.view.topnews.InfoMainChannelActivity;
import com.almefen.view.topnews.dto.NewsChannel;
import com.almefen.view.zixun.dto.CustomTypeDto;
import com.almefen.view.zixun.module.IbaseModule;
import com.almefen.view.zixun.module.ZiXunModule;
import com.almefen.widget.PullToRefreshListView;
import com.almefen.widget.SimpleViewPager;
import com.almefen.widget.pagerIndicator.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据IbaseModule 展示界面的FRAGMENT
 *
 */
public class CustomListFragment extends BaseFragment {
	/**
	 * These modes pick the rule that decides whether row 0 shows the picture header; see getView.
	 */
	public static final int SecondType_Control_Image = 101;
	public static final int ListData_Control_Image = 102;
	public static final int Location_Control_Image = 103;
	private int WHO_CONTROL_FOCUS;


	/**
	 * In this mode the header is shown whenever the data has focus pictures.
	 */
	public static CustomListFragment createFragmentSecondTypeControlImg(IbaseModule ibaseModule) {
		if (ibaseModule == null) {
			return null;
		} else {
			return createFragment(ibaseModule, false, SecondType_Control_Image);
		}
	}

	// 这种情况不用判断ibaseModule-是因为会根据是否有焦点显示，控制焦点，焦点必须由模块自己控制是否显示，
	public static CustomListFragment createFragmentListDataControlImg(IbaseModule ibaseModule) {
		return createFragment(ibaseModule, false, ListData_Control_Image);
	}

	// 这种情况不用判断ibaseModule-是因为会根据是否有焦点显示，isHiddenFocus控制焦点
	public static CustomListFragment createFragmentLocationControlImg(IbaseModule ibaseModule, boolean isHiddenFocus) {
		return createFragment(ibaseModule, isHiddenFocus, Location_Control_Image);
	}

	/**
	 * A null module gives a null fragment.
	 */
	private static CustomListFragment createFragment(IbaseModule ibaseModule, boolean isHiddenFocus, int whoControlFocus) {
		CustomListFragment fragment;
		if (ibaseModule == null) {
			fragment = null;
		} else {
			fragment = new CustomListFragment();

			// Fragment页面，对应一个CustomTypeDto，那里面有ID就是实际展示的typeid
			CustomTypeDto customTypeDto = ibaseModule.getCustomTypeDto();
			// The module is only held in a field, not in the Bundle, so a fragment the framework
			// recreates loses it; refreshData then rebuilds it from NewsChannelDto. typeid is the
			// id of the type this page shows.
			Bundle b = new Bundle();
			b.putString("typeid", customTypeDto.getId());
			b.putBoolean("isHiddenFocus", isHiddenFocus);
			b.putSerializable("NewsChannelDto", ibaseModule.getCustomTypeDto());
			fragment.setArguments(b);
			fragment.setIbaseModule(ibaseModule);
			fragment.WHO_CONTROL_FOCUS = whoControlFocus;
		}
		return fragment;
	}

	private SimpleViewPager focusViewPager;
	private View headerView, footerView;
	private View headerFrame;
	private ViewPageAdapter viewPaperAdapter;
	public boolean requesting;
	private TextView foottv, textView_picTitle;
	private PullToRefreshListView listView;
	private CustomListAdapter adapter;
	private String lastarticleid;
	public boolean isNoNewData;
	private Activity activity;
	private IbaseModule ibaseModule;
	private boolean hiddienWIFIMoreData;
	private boolean isHiddenPic;
	private PagerIndicator pagerIndicator_picIndex;

	public void setCustomListAdapter(CustomListAdapter adapter) {
		this.adapter = adapter;
	}

	private void setIbaseModule(IbaseModule ibaseModule) {
		this.ibaseModule = ibaseModule;
	}

	@Override
	public void onAttach(Activity activity1) {
		super.onAttach(activity1);
		try {
			// Any activity can host the list (CustomFragmentActivity does).
			this.activity = activity1;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity1.toString() + " must implement FocusListFragmentCallBack");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The header banner height keeps a 255:600 ratio to the screen width, e.g. 1080 px wide
		// gives 1080*255/600 = 459 px.
		int h1 = getScreenWidth() * 255 / 600;

		View view = inflater.inflate(R.layout.simple_title_listview, null);
		view.findViewById(R.id.freelook_title).setVisibility(View.GONE);
		view.findViewById(R.id.masklayout).setVisibility(View.GONE);
		headerView = inflater.inflate(R.layout.location_titleviewpaper, null);
		focusViewPager = (SimpleViewPager) headerView.findViewById(R.id.viewpager1);
		headerFrame = headerView.findViewById(R.id.jinchengshi_head_bannerframe);

		headerFrame.getLayoutParams().height = h1;
		if (activity instanceof SimpleViewPager.ISimpleViewPagerActivity) {
			((SimpleViewPager.ISimpleViewPagerActivity) activity).getSuperViewPager();
		}
		textView_picTitle = (TextView) headerView.findViewById(R.id.textView_pictitle);
		pagerIndicator_picIndex = (PagerIndicator) headerView.findViewById(R.id.pagerIndicator_picIndex);

		footerView = inflater.inflate(R.layout.list_moreitems, null);
		footerView.findViewById(R.id.ly_container).setBackgroundColor(Color.parseColor("#fff8f8f8"));
		foottv = (TextView) footerView.findViewById(R.id.textView);
		foottv.setText("显示下10条");
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		if (adapter != null) {
			listView.setAdapter(adapter);
		}

		// Reaching the last row while idle starts one page load, and requesting blocks repeats
		// until a callback clears it. Once hiddienWIFIMoreData or isNoNewData is set, the footer
		// only shows the no-more text.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (hiddienWIFIMoreData || isNoNewData) {
					foottv.setText("没有更多信息了");
				} else if (view.getLastVisiblePosition() == view.getCount() - 1) {
					if (!requesting) {
						foottv.setText("加载中....");
						addMoreData();
						requesting = true;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listView.firstItemIndex = firstVisibleItem;
			}
		});

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshData();
			}
		});
		// Click positions run one above adapter positions (getItemDto subtracts 2 where getView
		// subtracts 1), so position getCount() is the footer, which loads more. Any other row
		// opens its detail through the module.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == adapter.getCount()) {
					addMoreData();
				} else {
					final Object itemDto = adapter.getItemDto(position);
					ibaseModule.readDetailActivity(CustomListFragment.this.getActivity(), itemDto);
				}
			}
		});
		// A failing first load is logged so that it does not break view creation.
		try {
			refreshData();
		} catch (Exception e) {
			Log.e("error", e.getMessage(), e);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// createFragment sets neither key, so both read false unless the arguments gain them
		// elsewhere. hiddienWIFIMoreData stops paging and isHiddenPic turns off row pictures.
		hiddienWIFIMoreData = getArguments().getBoolean("hiddienWIFIMoreData");
		isHiddenPic = getArguments().getBoolean("isHiddenPic");
	}

	// 初始化HEADER
	public void initHeader(final Object data) {
		// One header view hides the dot indicator, and no views also blank the title. A null list
		// leaves the header as it was.
		ArrayList<View> headerViews = ibaseModule.initHeaderView(data, activity, !isHiddenPic, frescoDownloader);
		if (headerViews != null) {
			if (headerViews.size() > 0) {
				if (headerViews.size() == 1) {
					pagerIndicator_picIndex.setVisibility(View.GONE);
					pagerIndicator_picIndex.setRoundCount(headerViews.size());
				} else {
					pagerIndicator_picIndex.setVisibility(View.VISIBLE);
					pagerIndicator_picIndex.setRoundCount(headerViews.size());
				}
				pagerIndicator_picIndex.setCurrentIndex(0);
				textView_picTitle.setText(ibaseModule.getFocusPicTitle(data, 0));
			} else {// 没有焦点图片而来的
				pagerIndicator_picIndex.setVisibility(View.GONE);
				textView_picTitle.setText("");
			}
			// Both branches install a fresh adapter; the rebuild branch also resets the pager to
			// its first page.
			if (viewPaperAdapter != null) {
				viewPaperAdapter = new ViewPageAdapter(headerViews);
				focusViewPager.setAdapter(viewPaperAdapter);
				viewPaperAdapter.finishUpdate(null);
				focusViewPager.setCurrentItem(0);
			} else {
				viewPaperAdapter = new ViewPageAdapter(headerViews);
				focusViewPager.setAdapter(viewPaperAdapter);
				viewPaperAdapter.notifyDataSetChanged();
			}
			// The listener captures this data, so page titles follow the latest initHeader call.
			focusViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					pagerIndicator_picIndex.setCurrentIndex(arg0);
					textView_picTitle.setText(ibaseModule.getFocusPicTitle(data, arg0));
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
	}

	/**
	 * Uses the header views themselves as page keys, which is why isViewFromObject compares
	 * identity.
	 */
	class ViewPageAdapter extends PagerAdapter {

		private List<View> viewList;

		public ViewPageAdapter(List<View> headviews) {
			this.viewList = headviews;
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}

		/**
		 * Re-adds a page only when the container passed in is itself one of the pages. initHeader
		 * passes null, so that call only invalidates the pager.
		 */
		@Override
		public void finishUpdate(View container) {
			focusViewPager.invalidate();
			for (int i = 0; i < viewList.size(); i++) {
				if (container == viewList.get(i)) {
					focusViewPager.addView(viewList.get(i), 0);
				}
			}
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		/**
		 * Each page is inserted at index 0 of the pager and returned as its own key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position), 0);
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == o;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

	/**
	 * A null cursor asks the module for the first page. onOk clears requesting and lets the module
	 * refill the list and adapter, and onCache hands them to the module's cached-data path.
	 */
	public void refreshData() {
		if (ibaseModule == null) {
			// Rebuilds the module from the saved CustomTypeDto, using the activity stored in
			// onAttach.
			Bundle arguments = getArguments();
			ibaseModule = (IbaseModule) arguments.getParcelable("ibaseModule");
			CustomTypeDto newsChannel = (CustomTypeDto) arguments.getSerializable("NewsChannelDto");
			ibaseModule = new ZiXunModule(activity, newsChannel);
		}
		if (ibaseModule != null) {
			ibaseModule.getFocusListData(null, new CallBack() {

				@Override
				public void onOk(Object obj) {
					requesting = false;
					ibaseModule.callBackRefreshOk(obj, listView, adapter, CustomListFragment.this);
				}

				@Override
				public void onError() {
					requesting = false;
					listView.onRefreshComplete();
				}

				@Override
				public void onCache() {
					ibaseModule.callBackCacheRefreshOk(listView, adapter, CustomListFragment.this);
				}
			});
		}
	}

	/**
	 * Sends lastarticleid, the id of the last row loaded, as the cursor for the next page. An
	 * error clears requesting so that scrolling can try again.
	 */
	private void addMoreData() {
		if (ibaseModule != null) {
			ibaseModule.getFocusListData(lastarticleid, new CallBack() {

				@Override
				public void onOk(Object obj) {
					ibaseModule.callBackAddOk(obj, listView, adapter, CustomListFragment.this, foottv);
				}

				@Override
				public void onError() {
					requesting = false;
					listView.onRefreshComplete();
				}

				@Override
				public void onCache() {

				}
			});
		}
	}

	/**
	 * Result hooks for IbaseModule.getFocusListData, covering loaded data, failure and cached
	 * data.
	 */
	public interface CallBack {
		void onOk(Object obj);

		void onError();

		void onCache();
	}

	/**
	 * Row 0 is the header or an empty spacer, the last row is the footer, and the rows between map
	 * to titleList. For example, 10 titles give 12 rows: 0 is the header, 1 to 10 are titles 0 to
	 * 9, and 11 is the footer.
	 */
	public class CustomListAdapter extends BaseAdapter {

		private ArrayList titleList;
		private boolean isDataHasFocusImage;
		private BitmapDrawable bitmapDrawable;

		public CustomListAdapter(ArrayList titleList) {
			this.titleList = titleList;
			if (titleList != null && !titleList.isEmpty()) {
				// Seeds the paging cursor from the last initial item.
				lastarticleid = ibaseModule.adapterViewTogetId(titleList.get(titleList.size() - 1));
			}
			// Builds the shared placeholder by scaling picture_frame so each side becomes
			// dip2px(activity, 60), then rounding its corners. For example, a 120 px frame with a
			// result of 180 is scaled by 1.5. Both intermediate bitmaps are recycled afterwards,
			// with any error ignored.
			float dip2px = DensityUtils.dip2px(activity, 60);

			BitmapFactory.Options opt = new BitmapFactory.Options();
			Bitmap btp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.picture_frame, opt);
			int w1 = btp.getWidth();
			int h1 = btp.getHeight();
			Matrix mtx = new Matrix();
			mtx.postScale(dip2px / w1, dip2px / h1);
			Bitmap btp2 = Bitmap.createBitmap(btp, 0, 0, w1, h1, mtx, false);
			Bitmap roundedCornerBitmap = ImageUtil.getRoundedCornerBitmap(btp2, 10.f);
			bitmapDrawable = new BitmapDrawable(roundedCornerBitmap);
			try {
				btp.recycle();
				btp2.recycle();
			} catch (Exception e) {
			}
		}

		public void setDataHasFocusImage(boolean isDataHasFocusImage) {
			this.isDataHasFocusImage = isDataHasFocusImage;
		}

		/**
		 * Returns null for out-of-range positions or a null list, since the exception is
		 * swallowed.
		 */
		public Object getItemDto(int position) {
			Object dto = null;
			try {
				dto = titleList.get(position - 2);
			} catch (Exception e) {
			}
			return dto;
		}

		/**
		 * A null or empty page marks the end of the data and keeps the existing rows. Otherwise
		 * the rows are appended and the cursor moves to the new last item.
		 */
		public void addMoreData(ArrayList adddata) {
			if (adddata == null || adddata.isEmpty()) {
				isNoNewData = true;
			} else {
				isNoNewData = false;
				titleList.addAll(adddata);
				lastarticleid = ibaseModule.adapterViewTogetId(titleList.get(titleList.size() - 1));
				notifyDataSetChanged();
			}
		}

		/**
		 * Refills the existing list in place when there is one. An empty result keeps the old rows
		 * and only sets isNoNewData.
		 */
		public void setNewData(ArrayList titleList) {
			if (titleList == null || titleList.isEmpty()) {
				isNoNewData = true;
			} else {
				isNoNewData = false;
				if (this.titleList != null) {
					this.titleList.clear();
					this.titleList.addAll(titleList);
				} else {
					this.titleList = titleList;
				}
				lastarticleid = ibaseModule.adapterViewTogetId(this.titleList.get(this.titleList.size() - 1));
				notifyDataSetChanged();
			}
		}

		/** 顶部view 和 底部view 各占据一个 */
		@Override
		public int getCount() {
			// A null list throws inside the try and yields 0 rows.
			int listsize = 0;
			try {
				listsize = titleList.size() + 2;
			} catch (Exception e) {
			}
			return listsize;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Depending on WHO_CONTROL_FOCUS and the data, row 0 is either the shared headerView
			// or a newly built empty layout.
			if (position == 0) {
				if (isDataHasFocusImage) {
					// Location mode follows the isHiddenFocus argument, using a zero-height row to
					// hide the header.
					if (WHO_CONTROL_FOCUS == Location_Control_Image) {
						boolean ishiddenFocus = getArguments().getBoolean("isHiddenFocus");
						if (ishiddenFocus) {
							LinearLayout ll = new LinearLayout(activity);
							AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
							ll.setLayoutParams(lp);
							return ll;
						} else {
							return headerView;// 显示图片
						}

					} else if (WHO_CONTROL_FOCUS == SecondType_Control_Image) {
						return headerView; // 显示图片
					} else if (WHO_CONTROL_FOCUS == ListData_Control_Image) {
						// In list-data mode the module alone decides whether the header shows.
						if (ibaseModule.dataControlImgisHiddenFocus()) {
							LinearLayout ll = new LinearLayout(activity);
							return ll;
						} else {
							return headerView; // 显示图片
						}
					} else {
						if (getArguments().getBoolean("isHiddenFocus")) {
							LinearLayout ll = new LinearLayout(activity);
							return ll;
						} else {
							return headerView; // 显示图片
						}
					}
				} else {// 没有焦点的，加一个空行
					LinearLayout ll = new LinearLayout(activity);
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
					ll.setLayoutParams(lp);
					return ll;
				}
			} else if (position == getCount() - 1 && getCount() != 1) {
				return footerView;
			} else {
				// Item rows are shifted by the header, so row 1 shows titleList[0]. The module
				// builds the view and shows pictures unless isHiddenPic is set.
				return ibaseModule.adapterViewToSetData(titleList.get(position - 1), convertView, this.bitmapDrawable, frescoDownloader, isHiddenPic ? false : true);
			}
		}
	}
}
