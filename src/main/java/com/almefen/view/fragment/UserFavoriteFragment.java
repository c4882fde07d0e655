/*
 * Shows one user's favourite forum posts as a paged list, opens a post on tap and removes a
 * favourite after a confirmed long press. onCreateView fetches page 1 through BBSService on a
 * background task, toFavorites turns the service model into rows, and onDataInit attaches the
 * load-more footer and the adapter. The scroll listener then fetches page + 1 whenever the footer
 * is visible and the list is scrolled to its end. The page field is shared by both fetches and
 * counts the last page loaded. The host activity must implement FavoriteCallBack, which supplies
 * progress display, toasts and row inflation.
 */
package com.almefen.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.dto.FavoritePostDto;
import com.almefen.service.BBSService;
import com.almefen.util.PrettyDateFormat;
import com.almefen.view.R;
import com.almefen.view.forum.BBSContentWebActivity;

import java.util.ArrayList;

public class UserFavoriteFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView allStatus;
	/**
	 * Number of the last page loaded, starting at 1; it rises only after a later page returns
	 * rows.
	 */
	private int page;
	/**
	 * Load-more row; while it is visible, more pages may exist, and hiding it stops any further
	 * page requests.
	 */
	private View mFooter;

	private FavortiePostsAdapter adapter;
	private View viewNoItem;
	private Handler mHandler;
	private FavoriteCallBack mCallBack;

	/**
	 * Stores the user id under "uid"; every fetch and removal reads it back from the arguments, so
	 * the fragment must be created through this method.
	 */
	public static UserFavoriteFragment newFragment(String uid) {
		UserFavoriteFragment fragment = new UserFavoriteFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("uid", uid);
		fragment.setArguments(mBundle);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		// The callback is taken before super.onAttach, and an activity without FavoriteCallBack
		// throws at once rather than failing later at the first callback.
		if (activity instanceof FavoriteCallBack) {
			mCallBack = (FavoriteCallBack) activity;
		} else {
			throw new RuntimeException(activity + "必须实现FavoriteCallBack");
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		page = 1;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_info_forum_comment_fragment, null);
		view.dispatchWindowFocusChanged(false);
		mFooter = inflater.inflate(R.layout.bbs_requesting_more_item, null);
		// The params are LinearLayout ones because onDataInit wraps the footer in a LinearLayout
		// before adding it to the list.
		LinearLayout.LayoutParams mFooterParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mFooterParams.gravity = Gravity.CENTER;
		mFooter.setLayoutParams(mFooterParams);
		allStatus = (ListView) view.findViewById(R.id.listView_forumList);
		viewNoItem = view.findViewById(R.id.noItem);
		TextView textView = (TextView) viewNoItem.findViewById(R.id.textView_noItem);
		textView.setText("您还没有收藏的帖子\n赶紧去社区和大家互动起来吧");

		allStatus.setOnItemClickListener(this);
		allStatus.setOnItemLongClickListener(this);

		allStatus.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Blocks a second page request while one is still running; it is reset when the result
			// arrives.
			private boolean requesting;

			@Override
			public void onScrollStateChanged(final AbsListView view, int scrollState) {
				if (mFooter.getVisibility() == View.VISIBLE) {
					// getCount includes the footer row, so this holds once the footer itself has
					// scrolled into view.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (requesting) {
							return;
						} else {
							requesting = true;
							new AsyncTask<Void, Void, ArrayList<FavoritePostDto>>() {

								@Override
								protected ArrayList<FavoritePostDto> doInBackground(Void... params) {
									// Asks for the page after the last one loaded; page is
									// advanced only once rows arrive, so a failed or empty request
									// leaves the count unchanged.
									return toFavorites(BBSService.getInstance().getFavoritePosts(getArguments().getString("uid"), String.valueOf(page + 1)));
								}

								@Override
								protected void onPreExecute() {
									mCallBack.showProgress();
									super.onPreExecute();
								}

								@Override
								protected void onPostExecute(ArrayList<FavoritePostDto> result) {
									requesting = false;
									mCallBack.dismissProgress();
									if (result == null || result.contains("error")) {
										mCallBack.showToast("无法获取数据");
										mFooter.setVisibility(View.GONE);
										return;
									} else {
										// An empty page means there is nothing more to load, so
										// the footer is hidden.
										if (result.size() > 0) {
											adapter.addMore(result);
											page++;

											// getPages reads the total carried on the last row;
											// for example, with 3 pages, loading page 2 leaves
											// page at 2 and the footer shown, and loading page 3
											// makes page equal 3 and hides it.
											if (adapter.getPages() == page) {
												mFooter.setVisibility(View.GONE);
												return;
											}
										} else {
											mFooter.setVisibility(View.GONE);
											return;
										}
										super.onPostExecute(result);
									}
								}

							}.execute();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// Resets the counter so the first request is always page 1, even when the view is
		// recreated.
		page = 1;
		new AsyncTask<Void, Void, ArrayList<FavoritePostDto>>() {

			@Override
			protected ArrayList<FavoritePostDto> doInBackground(Void[] params) {
				return toFavorites(BBSService.getInstance().getFavoritePosts(getArguments().getString("uid"), String.valueOf(page)));
			}

			@Override
			protected void onPreExecute() {
				mCallBack.showProgress();
			}

			@Override
			protected void onPostExecute(ArrayList<FavoritePostDto> result) {
				mCallBack.dismissProgress();
				// A null result, from a missing service model or list, skips onDataInit, so
				// neither the adapter nor the empty-state view is set up.
				if (result != null) {
					if (result.contains("error")) {
						mCallBack.showToast("网络不太给力哦");
						return;
					} else {
						onDataInit(result);
					}
				}
			}

		}.execute();
		return view;
	}

	private void onDataInit(ArrayList<FavoritePostDto> result) {
		System.out.println("on data init");
		// Adds the footer only once, wrapped in a LinearLayout, so repeated data setup does not
		// stack footers.
		if (allStatus.getFooterViewsCount() == 0) {
			LinearLayout mContainer = new LinearLayout(getActivity());
			mContainer.addView(mFooter);
			allStatus.addFooterView(mContainer);
			allStatus.setFooterDividersEnabled(false);
		}

		// No favourites shows the empty-state view in place of the list; otherwise a page total
		// from the first row no larger than page means all is loaded, e.g. pages "1" with page 1
		// hides the footer at once, while pages "4" keeps it.
		if (result.size() == 0) {
			viewNoItem.setVisibility(View.VISIBLE);
			allStatus.setVisibility(View.GONE);
		} else if (Integer.valueOf(result.get(0).pages) <= page) {
			mFooter.setVisibility(View.GONE);
		}

		adapter = new FavortiePostsAdapter(result);
		allStatus.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past the row count belong to the footer, which has no post behind it.
		if (position >= adapter.getCount()) {
			return;
		}
		FavoritePostDto entity = (FavoritePostDto) adapter.getItem(position);
		Intent intent = new Intent(getActivity(), BBSContentWebActivity.class);
		// The post is opened by tid alone, with an empty fid and a fixed header label.
		intent.putExtra("fid", "");
		intent.putExtra("tid", entity.tid);
		intent.putExtra("publicName", "收藏");
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// The entry is captured now and looked up again after the removal request returns, so
		// the row removed is the chosen one wherever it sits at that time.
		final FavoritePostDto dto = (FavoritePostDto) adapter.getItem(position);
		// Nothing is removed until the user confirms; only the positive button starts the server
		// request.
		new AlertDialog.Builder(getActivity())
				.setTitle("删除收藏")
				.setMessage("删除这个收藏吗")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						new AsyncTask<Void, Void, Boolean>() {

							@Override
							protected Boolean doInBackground(Void[] params) {
								// Removal is keyed by the entry's favid, which toFavorites sets
								// equal to its tid, plus the user id and a value from UserManager.
								return BBSService.getInstance().removeFavPost(getArguments().getString("uid"), dto.favid,
										com.almefen.service.UserManager.sharedUserManager(getActivity()).getSalf());
							}

							@Override
							protected void onPreExecute() {
								mCallBack.showProgress();
							}

							@Override
							protected void onPostExecute(Boolean result) {
								mCallBack.dismissProgress();
								// Only a true answer removes the row; if the entry is no longer in
								// the list, indexOf gives -1 and removeItem catches the resulting
								// exception.
								if (result) {
									adapter.removeItem(adapter.dataList.indexOf(dto));
								}
							}

						}.execute();
					}
				})
				.setNegativeButton("取消", null)
				.show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	/**
	 * Adapter over one list of favourite rows; paging appends to it, removal deletes from it, and
	 * getPages reads the page total from it.
	 */
	class FavortiePostsAdapter extends BaseAdapter {

		private ArrayList<FavoritePostDto> dataList;

		public FavortiePostsAdapter(ArrayList<FavoritePostDto> dataList) {
			// A null or empty list is replaced by a new one; a non-empty list is kept as the same
			// object, so later appends also change the caller's list.
			if (dataList == null || dataList.isEmpty()) {
				this.dataList = new ArrayList<FavoritePostDto>();
			} else {
				this.dataList = dataList;
			}
		}

		public void addMore(ArrayList<FavoritePostDto> result) {
			dataList.addAll(result);
			this.notifyDataSetChanged();
		}

		/**
		 * Copies the rows into the existing list rather than swapping it, so the adapter keeps
		 * holding the same list object.
		 */
		public void setNewData(ArrayList<FavoritePostDto> dataList) {
			this.dataList.clear();
			this.dataList.addAll(dataList);
			this.notifyDataSetChanged();
		}

		/**
		 * An out-of-range position, including -1, raises an exception that is caught here, leaving
		 * the list and view unchanged.
		 */
		public void removeItem(int position) {
			try {
				dataList.remove(position);
				this.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}

		/**
		 * Every row of one response carries the same total, so the last row gives the latest
		 * total; an empty list reports 0.
		 */
		public int getPages() {
			return dataList.isEmpty() ? 0 : Integer.valueOf(dataList.get(dataList.size() - 1).pages);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable id; every item reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Reuses a recycled row and its ViewHolder when one is passed in, so findViewById runs
			// once per row view.
			if (convertView == null) {
				convertView = mCallBack.inflateView(R.layout.user_comment_list_item);
				viewHolder = new ViewHolder();

				viewHolder.tvItemContent = (TextView) convertView.findViewById(R.id.textView_message);
				viewHolder.tvItemTitle = (TextView) convertView.findViewById(R.id.textView_subject);
				viewHolder.tvItemdateTime = (TextView) convertView.findViewById(R.id.textView_time);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			FavoritePostDto item = dataList.get(position);
			viewHolder.tvItemTitle.setText(item.title);
			String datatime = null;
			// dateline is in seconds; appending "000" gives milliseconds, e.g. "1400000000"
			// becomes 1400000000000. A blank or missing dateline leaves the text null, which
			// clears a recycled row.
			if (item.dateline != null && !item.dateline.trim().equals("")) {
				datatime = PrettyDateFormat.format2DateTimeString(Long.parseLong(item.dateline + "000"));
			}
			viewHolder.tvItemdateTime.setText(datatime);
			// Favourite rows have no message body; clearing and hiding it every time keeps a
			// recycled row from showing old text.
			viewHolder.tvItemContent.setText("");
			viewHolder.tvItemContent.setVisibility(View.GONE);

			return convertView;
		}

		protected class ViewHolder {
			public TextView tvItemContent;
			public TextView tvItemdateTime;
			public TextView tvItemTitle;
		}

	}

	/**
	 * Services the fragment needs from its host; onAttach requires the activity to implement them.
	 */
	public interface FavoriteCallBack {

		public View inflateView(int resource);

		public void showProgress();

		public void dismissProgress();

		public void showToast(String text);

	}


	/** The service answers a post list; each post becomes a favourite row (favid is the post's tid). */
	private static ArrayList<FavoritePostDto> toFavorites(com.almefen.view.rebuild.model.BBSListModel model) {
		// The initial load skips setup on null, while the load-more path treats it as a failed
		// fetch.
		if (model == null || model.getList() == null) {
			return null;
		}
		ArrayList<FavoritePostDto> list = new ArrayList<FavoritePostDto>();
		for (com.almefen.view.rebuild.model.PostDetailModel post : model.getList()) {
			FavoritePostDto dto = new FavoritePostDto();
			// tid and favid take the same value, null when the post has no plist.
			dto.tid = dto.favid = post.getPlist() == null ? null : post.getPlist().getTid();
			dto.title = post.getPlist() == null ? null : post.getPlist().getSubject();
			dto.page = String.valueOf(model.getPage());
			// page and pages come from the response as a whole, so every row of one response
			// carries the same numbers.
			dto.pages = String.valueOf(model.getPages());
			list.add(dto);
		}
		return list;
	}
}
