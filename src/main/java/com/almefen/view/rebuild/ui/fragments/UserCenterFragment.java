/*
 * Shows one user's posts in a list that loads more pages on demand, choosing between two adapters
 * by the type argument. Type 0 attaches the shared BBSListAdapter (mineAdapter), which
 * setMyPostList fills. Any other type attaches the inner CenterPostAdapter with spacing, and
 * setPostList fills whichever adapter is attached. init creates the presenter before initData asks
 * it for the first page, and each reply comes back through one of these setters and then
 * onCompleted. A page of MIN_PAGE_SIZE items or fewer adds a "no more data" footer to mineAdapter
 * and turns load-more off until onRefreshData turns it back on.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.BBSSectionDataDto;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.util.DensityUtils;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.jax.base.style.URLSpanNoUnderline;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.ui.adapters.AnalysisDelegate;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.ui.aty.AddListCommentActivity;
import com.almefen.view.rebuild.ui.views.SpacesItemDecoration;
import com.almefen.view.rebuild.utils.BitmapUtils;
import com.almefen.view.rebuild.utils.DateUtil;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.HMTextUtil;
import com.almefen.view.usercenter.UserInfoNoteMeDto;
import com.almefen.view.usercenter.UserInfoNoteOtherDto;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import com.orhanobut.logger.Logger;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperViewHolder;
import org.byteam.superadapter.SimpleMulItemViewType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserCenterFragment extends PraiseAnimateFragment<UserCenterPresenter> implements UserCenterContract.IView<UserCenterPresenter> {

    /**
     * Bundle keys that newInstance writes and getCustomArguments reads back, so the user id and
     * type survive the fragment being recreated.
     */
    private static final String ARG_USER_ID = "user_id";
    private static final String ARG_TYPE = "type";

    private View mNoDataView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefresh;

    private String mUserId;
    private int mType;

    private CenterPostAdapter mAdapter;
    private BBSListAdapter mineAdapter;

    private ChannelForward channelForward;
    private BBSListAdapter.ShareDelegate mShareDelegate;

    /**
     * Set to the list position the comment delegate reports just before the comment screen starts,
     * and stays -1 until the first such click.
     */
    private int clickIndex = -1;//点击的索引

    /**
     * A page with this many items or fewer is treated as the last one. A page of 3 ends paging,
     * while a page of 5 leaves load-more on.
     */
    private final int MIN_PAGE_SIZE = 4;

    /**
     * Puts the user id and type into the arguments bundle rather than fields, because only
     * arguments are kept when the system recreates the fragment.
     */
    public static UserCenterFragment newInstance(String id, int type) {
        UserCenterFragment fragment = new UserCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_USER_ID, id);
        bundle.putInt(ARG_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_center, container, false);
    }

    @Override
    protected void getCustomArguments() {
        // With no arguments, mUserId stays null and mType stays 0, so initData attaches
        // mineAdapter.
        if (getArguments() != null) {
            mUserId = getArguments().getString(ARG_USER_ID);
            mType = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    protected void init() {
        // The presenter and channelForward are created before initData runs, because initData ends
        // with onRefreshData, which calls mPresenter right away.
        mRefresh = (SmartRefreshLayout) mRootView.findViewById(R.id.user_center_fragment_refresh);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.user_center_post_recycler);
        mNoDataView = mRootView.findViewById(R.id.user_center_no_data_view);
        mPresenter = new UserCenterPresenter(this);
        channelForward = new ChannelForward(getActivity());

        // Runs after layout so the empty view already has layout params. Its height becomes the
        // screen height minus dp2px(260), so if that gives 780 on a 1920-pixel screen, the height
        // is 1140.
        mNoDataView.post(() -> {
            ViewGroup.LayoutParams layoutParams = mNoDataView.getLayoutParams();
            layoutParams.height = ZstjApp.getScreenHeight() - BitmapUtils.dp2px(260);
            mNoDataView.setLayoutParams(layoutParams);
        });

        initEvents();
        initData();
    }

    private void initEvents() {
        // Only the load-more gesture is wired to this fragment, and it goes to onLoadData with the
        // layout that fired it.
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadData(refreshLayout);
            }
        });
    }

    @Override
    public void onCompleted() {
        // Ends both the refresh state and the load-more state, so a single callback stops
        // whichever indicator is running.
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
    }

    private void initData() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Built with an empty list even when mType is 0, so both adapters always exist.
        mAdapter = new CenterPostAdapter(getContext(), new ArrayList<>(), null);

        // mineAdapter is always created, because onRefreshData, setMyPostList, addNoMoreDataFooter
        // and getListAdapter all use it whatever the type is.
        mineAdapter = new BBSListAdapter(getActivity());
        // The header is hidden only when the viewed user id equals this fixed string.
        if (TextUtils.equals("439353", mUserId)) {
            mineAdapter.setHeaderVisible(false);
        }

        mineAdapter.deleteItemFromList(this);

        // A praise tap passes the tapped view, the post author's real avatar and the key to
        // setPraiseAnimation inherited from PraiseAnimateFragment.
        mineAdapter.setOnPraiseClickListener((view, position, model, key) -> setPraiseAnimation(view, model.getPlist().getRealavatar(), key));

        // Saves the tapped position in clickIndex first, then starts AddListCommentActivity from
        // the host activity with request code 1342 and the post model.
        mineAdapter.setDelegate((i, model) -> {
            clickIndex = i;
            AddListCommentActivity.startForResult(getActivity(), 1342, model);
        });

        //数据分析
        mineAdapter.setAnalysisDelegate(new AnalysisDelegate() {
            // These four constant strings label this list's type, click, tag and view events for
            // the adapter's analysis delegate.
            @Override
            public String getType() {
                return "user_center_list";
            }

            @Override
            public String getClickLocation() {
                return "user_center_list_click";
            }

            @Override
            public String getTagLocation() {
                return "user_center_list_tag";
            }

            @Override
            public String getViewLocation() {
                return "user_center_list_view";
            }
        });

        // mShareDelegate is read when the share is tapped, not when this is set up, so
        // setShareDelegate may be called after init. Taps are ignored while it is null.
        mineAdapter.setShareDelegate(new BBSListAdapter.ShareDelegate() {
            @Override
            public void onShareClick(int position, PostDetailModel model) {
                if (mShareDelegate != null) {
                    mShareDelegate.onShareClick(position, model);
                }
            }
        });

        // Hides the follow control and makes avatars unclickable, since every row belongs to the
        // one user this page shows.
        mineAdapter.setFocusVisible(false);
        mineAdapter.setUserIconClickable(false);

        // Type 0 shows mineAdapter as it is. Every other type shows CenterPostAdapter with an 8dp
        // gap between items.
        if (mType == 0) {
            mRecyclerView.setAdapter(mineAdapter);
        } else {
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(8)));
            mRecyclerView.setAdapter(mAdapter);
        }

        // Makes the first request as a refresh with no RefreshLayout, since no gesture started it.
        onRefreshData(null);
    }

    @Override
    public void onLoadData(RefreshLayout refreshLayout) {
        // The loadMore flag is true, and the request carries the viewer's uid, the viewed user's
        // id and the list type.
        mPresenter.getPostList(refreshLayout, getUserManager().getUid(), mUserId, mType, true);
    }

    @Override
    public void onRefreshData(RefreshLayout refreshLayout) {
        // Undoes what addNoMoreDataFooter did, removing the end footer and turning load-more back
        // on, so a refresh can page again.
        mineAdapter.removeFooterView();
        mRefresh.setEnableLoadMore(true);

        mPresenter.getPostList(refreshLayout, getUserManager().getUid(), mUserId, mType, false);
    }

    @Override
    public void setMyPostList(boolean loadMore, boolean success, List<PostDetailModel> data) {
        // When data is null, nothing is added or replaced, but the empty-view check below still
        // runs on what the adapter already holds.
        if (mRecyclerView != null && data != null) {
            if (loadMore) {
                // Stops any fling before appending, so the list is not scrolling while new rows
                // arrive.
                mRecyclerView.stopScroll();

                // A non-empty page is appended, and if it holds 1 to 4 items the end footer
                // follows. An empty page is taken as the end at once.
                if (data.size() > 0) {
                    mineAdapter.addAll(data);
                    //添加到最后
                    if (data.size() <= MIN_PAGE_SIZE) {
                        addNoMoreDataFooter();
                    }

                } else {
                    //最后一页
                    addNoMoreDataFooter();
                }
            } else {
                // A refresh replaces all rows and turns load-more back on.
                mRefresh.setEnableLoadMore(true);
                mineAdapter.replaceAll(data);
            }
        }

        // Checked after both paths. A refresh that returns 3 posts hides the empty view and adds
        // the footer, so a short first page also ends paging. An empty list shows the empty view
        // and adds no footer.
        List<PostDetailModel> list = mineAdapter.getData();

        if (list.isEmpty()) {
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            mNoDataView.setVisibility(View.GONE);
            if (list.size() <= MIN_PAGE_SIZE) {
                addNoMoreDataFooter();
            }
        }

    }

    @Override
    public void setPostList(boolean loadMore, boolean success, final List<UserInfoNoteMeDto> data) {
        // Does nothing if the views are gone or no data came back, so a null reply leaves the
        // current rows as they are.
        if (mRecyclerView == null) return;
        if (data == null) return;

        // Works on whichever adapter is attached, cast to SuperAdapter, so the call depends on
        // which one initData chose.
        final SuperAdapter adapter = (SuperAdapter) mRecyclerView.getAdapter();

        if (loadMore) {
            mRecyclerView.stopScroll();
            // The append runs 100 ms later on the refresh layout's handler, and the final data
            // list is captured for that delayed run.
            mRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.addAll(data);
                }
            }, 100);
        } else {
            mRefresh.setEnableLoadMore(true);
            // The replace also runs 100 ms later, and load-more is turned on straight away, before
            // the rows change.
            mRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.replaceAll(data);
                    List<UserInfoNoteMeDto> list = adapter.getData();
                    // An empty result becomes a single blank UserInfoNoteMeDto, so the list shows
                    // one row instead of nothing. It is bound as the placeholder text row when its
                    // author id is empty.
                    if (list.isEmpty()) {
                        list.add(new UserInfoNoteMeDto());
                        adapter.replaceAll(list);
                    }
                }
            }, 100);
        }
    }

    /**
     * Returns without doing anything when the fragment has no context, for example once it is
     * detached.
     */
    private void addNoMoreDataFooter() {
        LayoutInflater layoutInflater = null;
        if (getContext() != null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        if (layoutInflater == null) return;
        // Inflated with no parent, so the footer's size comes from however mineAdapter attaches
        // it.
        View view = layoutInflater.inflate(R.layout.layout_footer_no_more_data, null);
        TextView tvNoMoreData = (TextView) view.findViewById(R.id.tv_no_more_data);
        tvNoMoreData.setText("已经到底啦~\n（仅展示近一年之内的内容）");

        // Removes any earlier footer first, so repeated short pages still leave only one footer on
        // the list.
        if (mineAdapter.hasFooterView())
            mineAdapter.removeFooterView();
        mineAdapter.addFooterView(view);
        // Load-more stays off until onRefreshData turns it back on.
        mRefresh.setEnableLoadMore(false);
    }

    @Override
    protected BBSListAdapter getListAdapter() {
        return mineAdapter;
    }

    /**
     * Binds UserInfoNoteMeDto rows. A row with an empty author id becomes a text placeholder, and
     * any other row is a post card laid out as an owned post when mType is 0 or as a reply
     * otherwise.
     */
    class CenterPostAdapter extends SuperAdapter<UserInfoNoteMeDto> {

        public CenterPostAdapter(Context context, List<UserInfoNoteMeDto> list, IMulItemViewType<UserInfoNoteMeDto> itemViewProvider) {
            super(context, list, itemViewProvider);
        }

        @Override
        protected IMulItemViewType<UserInfoNoteMeDto> offerMultiItemViewType() {
            return new SimpleMulItemViewType<UserInfoNoteMeDto>() {
                @Override
                public int getItemViewType(int i, UserInfoNoteMeDto model) {
                    if (TextUtils.isEmpty(model.getAuthorid())) {
                        return -1;
                    }
                    return mType;
                }

                @Override
                public int getLayoutId(int type) {

                    // Type 0 and every non-negative type share the post card layout. Only -1 uses
                    // the single text layout.
                    if (type == 0) {
                        return R.layout.fragment_user_center_list_item;
                    } else if (type == -1) {
                        return R.layout.item_single_text;
                    } else {
                        return R.layout.fragment_user_center_list_item;
                    }
                }
            };
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewTypes, int i, UserInfoNoteMeDto model) {

            // The placeholder text depends on context: type 0 shows the one-year notice, the
            // viewer's own page shows a prompt to post, and anyone else's page shows that they
            // have no replies. The row is then fixed at 120dp.
            if (viewTypes == -1) {
                StringBuilder stringBuilder = new StringBuilder("");
                if (mType == 0) {
                    stringBuilder.append("仅展示一年之内的内容");
                } else if (mUserId.equals(getUserManager().getUid())) {
                    stringBuilder.append("您还没有回过帖子呦，赶紧去");
                    stringBuilder.append("\n");
                    stringBuilder.append("掌津社区分享参与问题讨论吧!");
                } else {
                    stringBuilder.append("TA还没回过帖呢～");
                }
                holder.setText(R.id.single_text_view, stringBuilder.toString());
                holder.itemView.getLayoutParams().height = DensityUtils.dip2px(120);
                return;
            }

            holder.setText(R.id.center_header_list_item_nickname, model.getAuthor());

            ImageView view = (ImageView) holder.findViewById(R.id.center_header_list_item_icon);
            HMImageLoader.loadCircle(model.getRealavatar(), view);
            // The dateline must be a decimal string of a long, because it is parsed directly
            // before being formatted as a day and time.
            holder.setText(R.id.center_header_list_item_time, DateUtil.getDayTime(true, Long.parseLong(model.getDateline())));

            // The like state is read from the local database under a key of the form uid_pid_tid.
            // Viewer 12 looking at post 34 in thread 56 gives "12_34_56".
            if (DBService.getSharedDBService(mContext()).selectIszan_Liebiao(getUserManager().getUid() + "_" + model.getPid() + "_" + model.getTid())) {
                holder.setImageResource(R.id.center_header_list_item_like, R.drawable.zan_press);
            } else {
                holder.setImageResource(R.id.center_header_list_item_like, R.drawable.zan_default);
            }
            holder.setText(R.id.center_header_list_item_like_num, HMTextUtil.formatNum(model.getRecommend_add()));
            holder.setText(R.id.center_header_list_item_comment_num, HMTextUtil.formatNum(model.getReplies()));
            holder.setText(R.id.center_header_list_item_view_num, HMTextUtil.formatNum(model.getViews()));
            holder.setText(R.id.center_header_list_item_type, model.getForumname());

            // Type 0 shows the view-count group and the owned-post layout. Any other type hides
            // that group and shows the replied-to post.
            if (viewTypes == 0) {
                holder.setVisibility(R.id.center_header_list_item_view_parent, View.VISIBLE);
                setOwnedPost(holder, model);
            } else {
                holder.setVisibility(R.id.center_header_list_item_view_parent, View.GONE);
                setRepliedPost(holder, model);
            }

            setPostPics(holder, model);

            // A row tap turns the post's app URL into a forward item and redirects in the
            // background. A redirect error and any exception thrown here each show their own
            // toast, and the exception is also logged.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        System.out.println("SSO :" + model.getAppurl());
                        ChannelForward.UriForwardItem mUriForwardItem = ChannelForward.returnUriForwardAdapterParams(model.getAppurl());
                        channelForward.redirectByForwardItemInBackground(mUriForwardItem, new ChannelForward.RedirectCallBack() {
                            @Override
                            public void onError() {
                                showToast("跳转出错，请稍后重试");
                            }
                        });
                    } catch (Exception e) {
                        showToast("发生未知错误，请稍后重试");
                        Logger.e(e.getMessage());
                    }
                }
            });
        }

        /**
         * Hides the picture grid when there are no attachments. Otherwise it sizes cells by count:
         * 4 gives two columns, 1 to 3 give that many columns, and more than 4 give three.
         */
        private void setPostPics(SuperViewHolder holder, UserInfoNoteMeDto model) {
            List<BBSSectionDataDto.BBSSectionDataAttachment> attachments = model.getAttachments();

            RecyclerView postPics = (RecyclerView) holder.findViewById(R.id.center_header_list_item_pics_list);
            if (attachments == null || attachments.size() <= 0) {
                postPics.setVisibility(View.GONE);
            } else {
                postPics.setVisibility(View.VISIBLE);

                int size = attachments.size(); //四张时两个一行，三张或多于四张时三个一行

                // Worked example with a 1080-pixel display and dip2px(122) returning 366:
                // layoutWidth is 714 and maxWidth is 428. A single image is 428 wide and 489 tall.
                // Four images are 285 by 325 each. Three or more than four are about 214, square.
                int layoutWidth = DensityUtils.getDisplay(getContext())[0] - DensityUtils.dip2px(getContext(), 74 + 48);
                int maxWidth = layoutWidth * 3 / 5;
                int column = size == 4 ? 2 : (size > 3 ? 3 : size);

                int imgWidth = maxWidth;
                int imgHeight = imgWidth;

                if (column > 1) {
                    // Each column's share of layoutWidth is 0.1 plus 0.6 divided by the column
                    // count, which is 0.4 for two columns and about 0.3 for three.
                    float perWidth = 0.1f + 0.6f / column;
                    imgWidth = (int) (layoutWidth * perWidth);
                }

                // Three-column cells are square, and one- or two-column cells are 8/7 as tall as
                // they are wide.
                if (column == 3) {
                    imgHeight = imgWidth;
                } else {
                    imgHeight = imgWidth * 8 / 7;
                }

                int[] size2 = new int[]{imgWidth, imgHeight};

                postPics.setLayoutManager(new GridLayoutManager(getContext(), column));

                // A new ImageAdapter is made on every bind and given the computed size. A post
                // with exactly one picture loads the big image URL.
                ImageAdapter adapter = new ImageAdapter(getContext(), attachments, R.layout.item_video_image);

                postPics.setAdapter(adapter);
                adapter.setSize(size2);
                adapter.setBig(size == 1);

                // The grid view is reused along with its row, so the 4dp spacing is added only the
                // first time, when no decoration is present yet.
                if (postPics.getItemDecorationCount() == 0) {
                    postPics.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(4)));
                }
            }
        }

        /**
         * 个人帖子
         */
        private void setOwnedPost(SuperViewHolder holder, UserInfoNoteMeDto model) {
            // Each img src is parsed as an integer drawable resource id, which must be numeric.
            // The drawable's bounds are set 16sp wide and 0 tall.
            Html.ImageGetter imgGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String s) {
                    int id = Integer.parseInt(s);
                    Drawable drawable = getResources().getDrawable(id);
                    drawable.setBounds(0, 0, DensityUtils.sp2px(getActivity(), 16), 0);
                    return drawable;
                }
            };

            View other = holder.findViewById(R.id.center_header_list_item_other);
            other.setVisibility(View.GONE);

            TextView title = (TextView) holder.findViewById(R.id.center_header_list_item_title);
            TextView content = (TextView) holder.findViewById(R.id.center_header_list_item_content);
            ImageView typeImage = (ImageView) holder.findViewById(R.id.center_header_list_item_mark);

            // Both views are cleared first because rows are recycled and the code below appends to
            // them.
            title.setText("");
            content.setText("");

            // An empty subject puts the message in bold as the title, and no tags or body are
            // appended, so the content view is hidden below.
            if ("".equals(model.getSubject())) {
                String beForwardUserName = model
                        .getMessage();
                title.setText(Html.fromHtml(
                        String.format(Locale.CHINA, "<b>%1s</b>", beForwardUserName)));
            } else {

                // 获取转载，加分，精贴信息
                if (1 == model.getAssignShare()) {
                    // Only one mark is shown, chosen in this order: assigned share first, then
                    // digest, then rate. With none of them set, the mark image is hidden.
                    title.append(Html.fromHtml("<img src='2131231048'/>", imgGetter, null));
                    typeImage.setVisibility(View.VISIBLE);
                    typeImage.setBackgroundResource(R.drawable.forum_list_double);
                } else if (1 != model.getAssignShare()
                        && "1".equals(model.getDigest())) {
                    title.append(Html.fromHtml("<img src='2131231050'/>", imgGetter, null));
                    typeImage.setVisibility(View.VISIBLE);
                    typeImage.setBackgroundResource(R.drawable.forum_list_jing1);
                } else if (1 != model.getAssignShare()
                        && !"1".equals(model.getDigest())
                        && "1".equals(model.getRate())) {
                    title.append(Html.fromHtml("<img src='2131231049'/>", imgGetter, null));
                    typeImage.setVisibility(View.VISIBLE);
                    typeImage.setBackgroundResource(R.drawable.forum_list_jiafen);
                } else {
                    typeImage.setVisibility(View.GONE);
                }
                String titleText = model.getSubject();
                title.append(Html.fromHtml(String.format(Locale.CHINA, "<b>%1s</b>", titleText)));

                // Each tag is appended as "#name# " with a link span carrying its URL and name,
                // placed ahead of the message text.
                for (int y = 0; y < model.getTags().size(); y++) {

                    SpannableString spanStr = new SpannableString("#"
                            + ((BBSSectionDataDto.BBSSectionDataTags) model.getTags().get(y)).getTagname() + "# ");
                    spanStr.setSpan(new URLSpanNoUnderline(((BBSSectionDataDto.BBSSectionDataTags) model.getTags().get(y))
                                    .getTagurl(),
                            ((BBSSectionDataDto.BBSSectionDataTags) model.getTags().get(y)).getTagname(), "personal_list_tag"), 0,
                            spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.append(spanStr);
                }

                content.append(model.getMessage());
                // LinkMovementMethod makes the tag spans respond to taps inside the content text.
                content.setMovementMethod(LinkMovementMethod.getInstance());
                content.setFocusable(false);
                content.setClickable(false);

                // A tap on the content redirects to the post's app URL and reports an analysis
                // event. That event passes the channelId read from the forward item's params.
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChannelForward.UriForwardItem mUriForwardItem = ChannelForward.returnUriForwardAdapterParams(model
                                .getAppurl());
                        channelForward.redirectByForwardItemInBackground(mUriForwardItem, new ChannelForward.RedirectCallBack() {
                            @Override
                            public void onError() {
                                Toast.makeText(getContext(), "网络错误，请稍候重试",
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                        // The channel id is read from the forward params.
                        HYHYDataAnalysis.getInstance().dataAanlysis(model.getAuthorid(),
                                model.getType(), mUriForwardItem.getForwardParams()
                                        .get("channelId"), model.getSubject(), ""
                                        + model.getDateline(),
                                "personal_list");

                    }
                });
            }

            // Content is hidden when nothing was appended, as in the empty-subject case.
            if (TextUtils.isEmpty(content.getText())) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 设置回复的帖子内容
         */
        private void setRepliedPost(SuperViewHolder holder, UserInfoNoteMeDto item) {
            // Shows a reply: its own message, plus a "回复 " line quoting the post it replied to
            // when relatthread is present.
            UserInfoNoteOtherDto other = item.getRelatthread();

            // tagCount holds the number of attachments, and is 0 when the list is null.
            int tagCount = item.getAttachments() == null ? 0 : item.getAttachments().size();

            holder.setVisibility(R.id.center_header_list_item_title_parent, View.GONE);

            String content = item.getMessage();
            // Only one leading newline is removed, so a message starting with two newlines keeps
            // the second.
            if (content.startsWith("\n")) {
                content = content.replaceFirst("\n", "");
            }
            holder.setText(R.id.center_header_list_item_content, content);
            StringBuilder otherContent = new StringBuilder("回复 ");
            View otherView = holder.findViewById(R.id.center_header_list_item_other);

            if (other != null) {
                otherView.setVisibility(View.VISIBLE);
                if (tagCount == 0) {
                    //只发表了内容
                    String backType = other.getIsThread();
                    // isThread "0" quotes the other post's message and "1" quotes its subject. Any
                    // other value leaves just the "回复 " prefix.
                    if ("0".equals(backType)) {
                        otherContent.append(other.getAuthor());
                        otherContent.append(" : ");
                        otherContent.append(other.getMessage());
                    } else if ("1".equals(backType)) {
                        otherContent.append(other.getAuthor());
                        otherContent.append(" : ");
                        otherContent.append(other.getSubject());
                    }
                } else {
                    String backType = other.getIsThread();

                    if ("0".equals(backType)) {
                        otherContent.append(other.getAuthor());
                        otherContent.append(" : ");
                        otherContent.append(other.getMessage());
                    } else if ("1".equals(backType)) {
                        otherContent.append(other.getAuthor());
                        otherContent.append(" : ");
                        otherContent.append(other.getSubject());
                    }

                    // With attachments, a quote longer than 30 characters is cut to its first 31
                    // before the picture marker is added. A 40-character quote keeps 31 characters
                    // and then gets the marker.
                    if (otherContent.length() > 30) {
                        String string = otherContent.substring(0, 31);
                        otherContent = new StringBuilder(string);
                    }

                    otherContent.append("[图片]");
                }
                holder.setText(R.id.center_header_list_item_other_content, otherContent.toString());
            } else {
                otherView.setVisibility(View.GONE);
            }
        }

        /**
         * Binds one grid cell per attachment. Cells default to 60dp square, and setSize and setBig
         * each redraw all cells when called.
         */
        private class ImageAdapter extends SuperAdapter<BBSSectionDataDto.BBSSectionDataAttachment> {

            private boolean isBig = false;

            private int[] size = new int[]{DensityUtils.dip2px(60), DensityUtils.dip2px(60)};

            public ImageAdapter(Context context, List<BBSSectionDataDto.BBSSectionDataAttachment> dataAttachments, int res) {
                super(context, dataAttachments, res);
            }

            public void setBig(boolean b) {
                isBig = b;
                notifyDataSetChanged();
            }

            public void setSize(int[] size) {
                this.size = size;
                notifyDataSetChanged();
            }

            @Override
            public void onBind(SuperViewHolder holder, int viewType, int i, BBSSectionDataDto.BBSSectionDataAttachment model) {
                ImageView image = (ImageView) holder.findViewById(R.id.video_image);
                ImageView play = (ImageView) holder.findViewById(R.id.video_play);

                // The cell takes the size given by setSize, and the play icon is a third of each
                // side. A 285 by 325 cell gets a 95 by 108 icon.
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.width = size[0];
                layoutParams.height = size[1];

                ViewGroup.LayoutParams playLayoutParams = play.getLayoutParams();
                playLayoutParams.width = size[0] / 3;
                playLayoutParams.height = size[1] / 3;


                // The play icon is shown only when isvideo is exactly "1".
                if ("1".equals(model.getIsvideo())) {
                    play.setVisibility(View.VISIBLE);
                } else {
                    play.setVisibility(View.GONE);
                }

                // A single-picture post loads the big image URL, and grids load the small one.
                if (isBig) {
                    HMImageLoader.loadCenterCrop(model.getBig(), image);
                } else {
                    HMImageLoader.loadCenterCrop(model.getSmall(), image);
                }
            }
        }

    }

    /**
     * Stores the share handler that mineAdapter's share taps forward to. It can be set at any
     * time, and null turns forwarding off.
     */
    public void setShareDelegate(BBSListAdapter.ShareDelegate shareDelegate) {
        this.mShareDelegate = shareDelegate;
    }

    public void videoAutoPlay() {

    }

}
