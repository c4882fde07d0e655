/*
 * Shows a feed of posts from users the current user follows, topped by a grid of up to three
 * recommended users with follow buttons. init builds the header and the list adapter, then applies
 * the login state. The first time the fragment becomes visible it triggers the refresh layout,
 * whose callback loads the header and the first page. Load-more requests reuse the paging cursor
 * saved in pagedata. The list rows, pagedata and the accumulated scroll offset are shared across
 * these callbacks. The host receives scroll offsets, share clicks and empty-state button clicks
 * through Delegate.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.almefen.dto.HomeAttentionBean;
import com.almefen.service.DBService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.AnimCommon;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.adapters.AnalysisDelegate;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.ui.aty.AddListCommentActivity;
import com.almefen.view.rebuild.ui.presenters.BasicLoginActivity;
import com.almefen.view.rebuild.ui.presenters.UserInfoCenterActivity;
import com.almefen.view.rebuild.ui.views.SpacesItemDecoration;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.netcheck.NetworkUtils;
import app.http.ApiResult;
import app.http.BaseObserver;
import app.http.NetTransformer;

import io.reactivex.functions.Function;

import org.byteam.superadapter.SuperAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页列表交互Fragment【关注】
 */
public class HomeFocusFragment extends PraiseAnimateFragment implements OnRefreshLoadMoreListener {

	/**
	 * RequestCode 登录
	 */
	private static final int REQUEST_LOGIN = 1001;

	/**
	 * Builds the fragment with an empty argument bundle; nothing in it is read back.
	 */
	public static HomeFocusFragment newInstance() {
		HomeFocusFragment homeFragment = new HomeFocusFragment();
		Bundle args = new Bundle();
		homeFragment.setArguments(args);
		return homeFragment;
	}

	@Override
	protected void getCustomArguments() {
		getArguments();
	}

	@Override
	protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_focus, container, false);
	}

	/**
	 * These bound views are null until view binding; later async callbacks check mRefresh and
	 * mNoDataView for null before touching them.
	 */
	@BindView(R.id.fg_home_focus_recycler) RecyclerView mRecycler;
	@BindView(R.id.fg_home_focus_refresh) SmartRefreshLayout mRefresh;
	@BindView(R.id.fg_home_no_data_view) View mNoDataView;
	@BindView(R.id.page_no_data_iv) ImageView mNoDataIv;
	@BindView(R.id.page_no_data_title) TextView mNoDataTitle;
	@BindView(R.id.page_no_data_des) TextView mNoDataDes;
	@BindView(R.id.page_no_data_btn) Button mNoDataBtn;

	private BBSListAdapter mAdapter;
	private DBService mDBService;
	/**
	 * Running total of vertical scroll since the list was last at the top, reported to the
	 * delegate on every scroll.
	 */
	private int lastScrollY;
	/**
	 * Passed unchanged to the delegate together with lastScrollY as the reference height.
	 */
	private int scrollHeight = 900;

	View mHeaderView;
	private HeaderAdapter mHeaderAdapter;

	/**
	 * initHeader must run first because mHeaderView is attached as the list header further down;
	 * the no-more-data footer is inflated once here and reused by every load-more.
	 */
	@Override protected void init() {
		initHeader();
		mDBService = ZstjApp.getInstance().getDBService();
		mFooterView= View.inflate(getContext(), R.layout.list_view_footer_no_more_data, null);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		mRecycler.setLayoutManager(layoutManager);

		mAdapter = new BBSListAdapter(getActivity());
		mAdapter.deleteItemFromList(this);
		mAdapter.setOnPraiseClickListener(new BBSListAdapter.OnPraiseClickListener() {
			@Override public void onPraiseClick(View parent, int position, PostDetailModel model, String tid) {
				HomeFocusFragment.this.setPraiseAnimation(parent, model.getPlist().getRealavatar(), tid);
			}
		});
		mAdapter.setDelegate(new BBSListAdapter.CommentDelegate() {
			@Override
			public void addComment(int index, PostDetailModel model) {
				// Stores the tapped row in the shared field, then opens the comment screen with
				// request code 1342.
				HomeFocusFragment.this.clickIndex = index;
				AddListCommentActivity.startForResult(HomeFocusFragment.this.getActivity(), 1342, model);
			}
		});
		mAdapter.setShareDelegate(new BBSListAdapter.ShareDelegate() {
			@Override
			public void onShareClick(int index, PostDetailModel model) {
				if(HomeFocusFragment.this.mDelegate != null) {
					HomeFocusFragment.this.mDelegate.onShareClick(index, model);
				}
			}
		});
		mAdapter.setAnalysisDelegate(new AnalysisDelegate() {
			// Fixed strings that tag this list for the adapter's analysis delegate.
			@Override public String getType() {
				return "home_focus_list";
			}

			@Override public String getViewLocation() {
				return "home_focus_list_view";
			}

			@Override public String getClickLocation() {
				return "home_focus_list_click";
			}

			@Override public String getTagLocation() {
				return "home_focus_list_tag";
			}
		});
		mAdapter.onAttachedToRecyclerView(mRecycler);
		mRecycler.setAdapter(mAdapter);
		// The recommendation header is added after the adapter is set, so it sits above the posts.
		mAdapter.addHeaderView(mHeaderView);

		mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Sums the deltas, e.g. dy 300 then 250 gives 550. Once the list cannot scroll
				// further up it resets to 0, so drift in the summed deltas is cleared at the top.
				lastScrollY += dy;
				if(!recyclerView.canScrollVertically(-1)){
					lastScrollY = 0;
				}
				if(mDelegate != null) {
					mDelegate.onPageScrollY(lastScrollY, scrollHeight);
				}
			}
		});
		// Load-more stays off until getData finds more than four rows.
		mRefresh.setEnableLoadMore(false);
		mRefresh.setOnRefreshLoadMoreListener(this);
		// With isClear true and just false, a logged-in user gets the list cleared and reloaded at
		// once; otherwise the logged-out placeholder is shown.
		onLoginStateChanged(true, false);
	}

	@Override
	protected void onFragmentFirstVisible() {
		super.onFragmentFirstVisible();
		// autoRefresh fires onRefresh(RefreshLayout), which loads the header and the first page.
		mRefresh.autoRefresh();
	}

	private Delegate mDelegate;

	View mFooterView;
	public void setDelegate(Delegate delegate) {
		mDelegate = delegate;
	}

	@Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
		onLoad();
	}

	@Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		onRefresh();
	}

	/**
	 * -1 means no row has been chosen for a comment yet.
	 */
	private int clickIndex = -1;

	/**
	 * Fetches recommended users and sends an empty uid when nobody is logged in. A missing "data"
	 * key or an unparsable array leaves the header unchanged. More than three results are cut to
	 * the first three, e.g. five entries become subList(0,3); two are shown as they are.
	 */
	private void getHeadData(){
		Map<String,String> params = new HashMap<>();
		String uid = UserManager.sharedUserManager(mContext()).getUid();
		params.put("uid",TextUtils.isEmpty(uid) ? "" : uid );
		params.put("c","follow");
		params.put("m","recommend_follow");
		HMRetrofitTool.getInstance().create(DataService.class, "https://bbs.community.example/").getBBS(params)
				.compose(NetworkUtils.networkCheck(mContext(), bindToLifecycle()))
				.subscribe(new ObjectObserver<Map<String, Object>>() {
					@Override protected void next(Map<String, Object> stringObjectMap) {
						if(stringObjectMap.containsKey("data")){
							String json = JSON.toJSONString(stringObjectMap.get("data"));
							List<HomeAttentionBean> headerDataList = StringUtil.JsonParseArray(json,HomeAttentionBean.class);
							if(headerDataList!=null) {
								if(headerDataList.size()>3){
									setHeadData(headerDataList.subList(0,3));
								}else {
									setHeadData(headerDataList);
								}
							}
						}
					}
				});

	}

	/**
	 * Paging cursor from the last page that had rows. It is sent only on load-more, so a refresh
	 * always asks for the first page. It is overwritten only by a non-empty cursor in a non-empty
	 * page.
	 */
	private String pagedata;

	/**
	 * isLoad true appends the next page; false replaces the list. It silently returns when the
	 * fragment is detached or the user is logged out, and any exception thrown while building the
	 * request is printed, not rethrown.
	 */
	private void getData(final boolean isLoad) {
		try {
			if (getActivity() == null || isDetached())
				return;
			if(!mUserManager.isLogin() ) {
				return;
			}
			if (!isLoad) {
				// A refresh drops the no-more-data footer that an earlier last page may have
				// added.
				mAdapter.removeFooterView();
			}
			// Enables load-more only when more than four rows are already shown, e.g. four rows
			// leave it off.
			mRefresh.setEnableLoadMore(mAdapter.getData().size() > 4);
			String uid = getUserManager().getUid();
			Map<String, String> params = new HashMap<>();
			params.put("uid", uid);
			if (isLoad && !TextUtils.isEmpty(pagedata)) {
				params.put("pagedata", pagedata);
			}
			HMRetrofitTool.getInstance().create(DataService.class, "https://bbs.community.example/")
					.get("https://data-mining.community.example/v730/searchFollowData", params)
					.map(new Function<String, ApiResult<PostModel.ListBean>>() {
						@Override public ApiResult<PostModel.ListBean> apply(String s) throws Exception {
							// Parses the raw response text into the ApiResult wrapper that
							// BaseObserver unpacks.
							return StringUtil.JsonParseObject(s,new TypeReference<ApiResult<PostModel.ListBean>>(){}.getType());
						}
					})
					.compose(NetTransformer.networkCheck(getContext(),bindToLifecycle()))
					.subscribe(new BaseObserver<PostModel.ListBean>() {
						// Ends whichever animation the request started; mRefresh can be null once
						// the view has been unbound.
						@Override public void onComplete() {
							super.onComplete();
							if (isLoad) {
								if (mRefresh == null) return;
								mRefresh.finishLoadMore();
							} else {
								if (mRefresh == null) return;
								mRefresh.finishRefresh();
							}
						}

						@Override protected void onHandleSuccess(boolean success, int code, String msg, PostModel.ListBean listBean) {
							if (mRefresh == null || mAdapter == null) return;
							List<PostDetailModel> list = null;
							if (success) {
								if (listBean != null) {
									list = listBean.getList();
									if (list != null && list.size() > 0) {
										// Keeps the previous cursor when a page is empty or
										// carries no cursor, so the next load-more repeats the
										// last known position.
										if (!TextUtils.isEmpty(listBean.getPageData())) {
											pagedata = listBean.getPageData();
										}
									}
								}
								// 数据有效性判断
								if (list == null) {
									// A successful response without a list marks the refresh or
									// load as failed.
									if (!isLoad) {
										mRefresh.finishRefresh(false);
									} else {
										mRefresh.finishLoadMore(false);
									}
								} else {
									if (!isLoad) {
										mRefresh.finishRefresh();
										// A refresh replaces every row, then rechecks the
										// more-than-four rule against the new size.
										mAdapter.replaceAll(list);
										mRefresh.setEnableLoadMore(mAdapter.getData().size() > 4);
									} else {
										// A page of fewer than five rows is treated as the last
										// one. For example, three rows are appended, load-more is
										// switched off, and the footer is shown. The footer is
										// first detached from any previous parent, because a view
										// can have only one parent.
										if (list.size() < 5) {
											mRefresh.finishLoadMore(true);
											mAdapter.addAll(list);
											mRefresh.setEnableLoadMore(false);
											if(mFooterView != null){
												if(mFooterView.getParent() != null) {
													((ViewGroup) mFooterView.getParent()).removeView(mFooterView);
												}
												mAdapter.addFooterView(mFooterView);
											}
										} else {
											// Five or more rows keep load-more enabled for the
											// next page.
											mRefresh.finishLoadMore();
											mAdapter.addAll(list);
											mRefresh.setEnableLoadMore(true);
										}
									}
								}
							} else { // 数据无效
								if (!isLoad) {
									mRefresh.finishRefresh(false);
								} else {
									mRefresh.finishLoadMore(false);
								}
							}

							// The placeholder follows the total row count, not the size of the
							// page just received, so an empty load-more never hides existing rows.
							if (mNoDataView != null) {
								if (mAdapter.getData().size() > 0) {
									mNoDataView.setVisibility(View.GONE);
								} else {
									mNoDataView.setVisibility(View.VISIBLE);
								}
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onLoad() {
		getData(true);
	}

	/**
	 * A refresh reloads both the recommendation header and the first feed page.
	 */
	private void onRefresh() {

		getHeadData();
		getData(false);
	}

	/**
	 * Only a successful login under REQUEST_LOGIN clears the list and reloads it.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_LOGIN: // 登录
				if (resultCode == Activity.RESULT_OK) { // 登录成功
					onLoginStateChanged(true, false);
				}
				break;
		}
	}

	/**
	 * 登陆状态切换
	 */
	public void onLoginStateChanged(boolean isClear, boolean just) {
		// When logged in, the placeholder first shows its empty-list texts; getData hides it once
		// rows exist. With isClear, "just" picks an animated autoRefresh, which goes through the
		// listener, over a direct onRefresh call. isClear false changes only the placeholder.
		if (mUserManager != null && mUserManager.isLogin()) {
			setNoData(true);
			if (isClear) {
				if (mAdapter != null) {
					mAdapter.clear();
				}
				if (just) {
					if (mRefresh != null)
						mRefresh.autoRefresh();
				} else {
					onRefresh();
				}
			}
		} else {
			// Logged out, load-more is turned off and the login prompt is shown.
			if (mRefresh != null)
				mRefresh.setEnableLoadMore(false);
			setNoData(false);
		}
	}

	/**
	 * Jumps to the top and, if isAuto, starts an animated refresh; a failed cast or scroll is
	 * printed, not rethrown.
	 */
	public void refresh(boolean isAuto) {
		if (mRecycler == null) return;
		try {
			((LinearLayoutManager) mRecycler.getLayoutManager()).scrollToPositionWithOffset(0, 0);
			if (isAuto) {
				if(mRefresh != null) mRefresh.autoRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scrolls to the first position and refreshes shortly afterwards.
	 */
	public void backToTop() {
		scroll(false, 0, true);
	}

	public void scroll(boolean isAuto, int position, final boolean isRefresh) {
		if (mRecycler == null) return;
		try {
			((LinearLayoutManager) mRecycler.getLayoutManager()).scrollToPositionWithOffset(position, 0);
			if (mDelegate != null) {
				// Resets the scroll total and reports it right away, because the jump does not go
				// through the accumulated deltas.
				lastScrollY = 0;
				mDelegate.onPageScrollY(lastScrollY, scrollHeight);
			}
			if (isRefresh) {
				// The refresh starts 500 ms after the jump.
				mRecycler.postDelayed(new Runnable() {
					@Override public void run() {
						mRefresh.autoRefresh();
					}
				}, 500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enables refresh and load-more to match the login state and always shows the placeholder. The
	 * title, description, button text and image are picked by isLogin.
	 */
	private void setNoData(boolean isLogin){
		if(mNoDataView == null) return;
		mRefresh.setEnableRefresh(isLogin);
		mRefresh.setEnableLoadMore(isLogin);
		mNoDataView.setVisibility(View.VISIBLE);
		mNoDataTitle.setText(isLogin ? "空空如也" : "未登录");
		mNoDataDes.setText(isLogin ? "快去寻找有趣的灵魂吧~" : "登录后可看到关注的人的动态~");
		mNoDataBtn.setText(isLogin ? "去找找" : "去登录");
		HMImageLoader.load(isLogin ? R.drawable.ic_home_focus_nothing : R.drawable.ic_home_focus_no_login, mNoDataIv);
	}

	@OnClick(R.id.page_no_data_btn)
	void onViewClick(View v){
		switch (v.getId()) {
			case R.id.page_no_data_btn:
				// A logged-in user is passed to the host's onLookingFor. Otherwise login opens for
				// REQUEST_LOGIN, so success comes back through onActivityResult.
				if(mUserManager.isLogin()) {
					if (mDelegate != null) {
						mDelegate.onLookingFor();
					}
				} else {
					AnimCommon.set(R.anim.slide_bottom_in, 0);//底部滑入
					BasicLoginActivity.startForResult(HomeFocusFragment.this, 0, REQUEST_LOGIN);
				}
				break;
		}
	}

	/**
	 * Replaces the header grid contents; it is called only with lists of at most three entries.
	 */
	private void setHeadData(List<HomeAttentionBean> list){
		mHeaderAdapter.replaceAll(list);
	}

	@Override
	protected BBSListAdapter getListAdapter() {
		return mAdapter;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Lays the header out as a three-column grid. Padding is 16 dp in pixels, e.g. 32 px at
	 * density 2, which gives 16 px vertical padding and item spacing of 32/4 + 32/2 = 24 px.
	 */
	private void initHeader() {
		mHeaderView = View.inflate(getContext(), R.layout.fragment_home_focus_header, null);
		mHeaderAdapter = new HeaderAdapter(getContext(), new ArrayList<HomeAttentionBean>(), R.layout.fragment_home_focus_header_item);
		RecyclerView headerRecycle = (RecyclerView) mHeaderView.findViewById(R.id.home_focus_header_recycler);
		GridLayoutManager gm = new GridLayoutManager(getContext(), 3);
		int padding = DensityUtils.dip2px(getContext(), 16);
		headerRecycle.setPadding(padding, padding/2, padding, padding/2);
		headerRecycle.setLayoutManager(gm);
		headerRecycle.setAdapter(mHeaderAdapter);
		Utils.closeDefaultAnimator(headerRecycle);
		mHeaderAdapter.onAttachedToRecyclerView(headerRecycle);
		headerRecycle.addItemDecoration(new SpacesItemDecoration(padding / 4 + padding / 2));//通过spacing计算卡片间距
	}

	/**
	 * Binds each recommended user's avatar, badge, name, message and follow button.
	 */
	public class HeaderAdapter extends SuperAdapter<HomeAttentionBean> {


		public HeaderAdapter(Context context, List<HomeAttentionBean> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override public void onBind(org.byteam.superadapter.SuperViewHolder viewHolder, int position, int type, final HomeAttentionBean t) {
			ImageView headImage = (ImageView) viewHolder.findViewById(R.id.home_focus_header_icon);
			HMImageLoader.loadCircle(t.getRealavatar(), headImage);
			UserModel.Authenticate authenticate = t.getAuthenticate();
			// The badge image is loaded only when the entry carries authentication data.
			if (authenticate != null) {
				ImageView authoriz = (ImageView) viewHolder.findViewById(R.id.home_focus_header_authorization);
				HMImageLoader.load(authenticate.getImg(), authoriz);
			}
			TextView headTitle = (TextView) viewHolder.findViewById(R.id.home_focus_header_nick);
			headTitle.setSelected(true);
			headTitle.setText(t.getAuthor());
			TextView headDesc = (TextView) viewHolder.findViewById(R.id.home_focus_header_desc);
			headDesc.setSelected(true);
			headDesc.setText(t.getMessage());
			final String uid = t.getAuthorid();
			// The follow button is hidden when the author id is empty, is the current user, or the
			// local DB already holds the pair that attention records after a follow.
			final boolean isFocused = mDBService.selectIsChatLimit(mUserManager.getUid(),uid);
			final boolean isHeader = mUserManager.getUid().equals(uid);
			final boolean isNoneVisible = TextUtils.isEmpty(uid) || isHeader || isFocused;
			viewHolder.findViewById(R.id.home_focus_header_focus).setVisibility(isNoneVisible ? View.GONE : View.VISIBLE);
			viewHolder.findViewById(R.id.home_focus_header_focus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					attention(v,uid, isFocused);
				}
			});
			viewHolder.findViewById(R.id.home_focus_header_icon).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An avatar tap is refused when appurl is null or its string form is empty;
					// otherwise it opens the user's page with the author id and name.
					if(t.getAppurl() == null || TextUtils.isEmpty(String.valueOf(t.getAppurl()))) {
						showToast("此用户暂时无法查看");
						return;
					}
					UserInfoCenterActivity.start( getContext(), String.valueOf(t.getAuthorid()), t.getAuthor());
				}
			});
		}

	}

	/**
	 * 关注请求
	 *
	 * @param uid  关注用户Uid
	 */
	private void attention(final View view, final String uid, boolean isFocused) {
		// An empty uid is ignored. A logged-in user triggers the follow request. Success, or
		// failure code 903, which is shown as already followed, hides the button and stores the
		// pair in the DB, so rebinding keeps it hidden. Any other code shows the code with the
		// message, or a default text when the message is empty. A logged-out user gets the login
		// screen without a request code, so no reload follows it.
		if (TextUtils.isEmpty(uid)) return;
		if(mUserManager.isLogin()) {
			PostModel.follow((RxAppCompatActivity) getContext(), isFocused, uid, new ResultBack<Object>() {
				@Override public void onSuccess(Object data) {
					showToast("关注成功");
					view.setVisibility(View.GONE);
					mDBService.addChatLimit(mUserManager.getUid(),uid);
				}

				@Override public void onFailure(int code, String msg) {
					if (903 == code) {
						showToast("已关注");
						view.setVisibility(View.GONE);
						mDBService.addChatLimit(mUserManager.getUid(),uid);
					} else {
						msg = TextUtils.isEmpty(msg) ? "操作失败，请重试" : msg;
						showToast("Error-" + code + "：" + msg);
					}
				}
			});
		} else {
			AnimCommon.set(R.anim.slide_bottom_in, 0);//底部滑入
			BasicLoginActivity.start((Activity) getContext(), 0);
			((Activity)getContext()).overridePendingTransition(R.anim.slide_bottom_in, 0);
		}
	}

	/**
	 * Callbacks the host must supply for scroll offsets, the empty-state button and share clicks;
	 * every use is skipped while it is unset.
	 */
	public interface Delegate {
		void onPageScrollY(int lastScrollY, int scrollHeight);
		void onLookingFor();
		void onShareClick(int index, PostDetailModel model);
	}

	/**
	 * Plain holder of icon, numeric uid and username with getters and setters.
	 */
	public static class FocusUserBean {
		private String icon;
		private int uid;
		private String username;

		public String getIcon() {
			return icon;
		}

		public int getUid() {
			return uid;
		}

		public String getUsername() {
			return username;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public void setUsername(String username) {
			this.username = username;
		}
	}

}
