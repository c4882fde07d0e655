/*
 * Shows the reward records of the thread passed as the "tid" extra, in a pull-to-refresh list with
 * a load-more footer. Pulling down, tapping the footer or its text, and scrolling to the last item
 * each start a ListAsyncTask. That task fetches a page on a worker thread, parses it through
 * BBSService and passes it to MyRecyclerViewAdapter on the UI thread. The task and the activity
 * share the pagedata cursor and the isLoading and isNoMoreData flags. The adapter draws position
 * 0, positions 1 and 2, and all later rows with three different layouts.
 */
package com.almefen.view.topbbs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.dto.RewardRecordListDto;
import com.almefen.dto.RewardRecordListItemDto;
import com.almefen.service.BBSService;
import com.almefen.util.HttpQuery;
import com.almefen.view.R;
import com.almefen.view.base.BaseActivity;
import com.almefen.view.usercenter.NewUserInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardActivity extends BaseActivity {

    /**
     * Tapping this header scrolls the list back to the top.
     */
    @BindView(R.id.tvItemTitle)
    TextView title;
    @BindView(R.id.lv)
    PullToRefreshListView lv;

//    listview底部菊花
    private View footerView;
    /**
     * This text sits inside the footer. It stays hidden until a refresh returns rows, and after
     * that it shows either the loading text or the no-more-data text.
     */
    private TextView footerTextView;

    private String tid; //贴子ID
    MyRecyclerViewAdapter mRVAdapter; // adapter
    /**
     * Each non-null response replaces this cursor. A load-more sends it back, while a refresh
     * sends an empty value instead.
     */
    private String pagedata; //翻页标识

    /**
     * The footer click and the scroll listener set this before a load-more, and only the
     * DATA_ADDMORE branch of onPostExecute clears it. Refreshes neither check nor set it.
     */
    private boolean isLoading; // listview是否在加载更多数据
    /**
     * While true, doInBackground returns null without sending a request. Only a pull-down refresh
     * sets it back to false.
     */
    private boolean isNoMoreData; // 否已没有更多数据可加载



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        // Views must be bound before init runs, because init uses title and the list right away.
        ButterKnife.bind(this);
        //获得传入参数
        Intent intent = getIntent();
        tid = intent.getStringExtra("tid");

        // init starts the first fetch, and that fetch sends tid, so tid has to be read first.
        init();
    }

    void init() {
        // 设置标题
        title.setText("打赏记录");
        // Only pulling from the top is enabled; more pages come from the footer and the scroll
        // listener.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mRVAdapter = new MyRecyclerViewAdapter();
        lv.setAdapter(mRVAdapter);
        //点击标题回到顶部
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //smoothScrollToPositionFromTop 先平滑滚动到顶部
                lv.requestFocusFromTouch();
                lv.getRefreshableView().smoothScrollToPositionFromTop(0, 0, 800);
                 //使用handler处理  再调用setSelection立即跳到position0
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delay equals the 800 ms scroll duration, so this jump to row 0 comes
                        // after the smooth scroll has had its full time.
                        lv.getRefreshableView().setSelection(0);
                    }
                }, 800);

            }
        });
        //下拉刷新
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Builds a short date-and-time string for the pull header's last-updated
                        // label.
                        String label = DateUtils.formatDateTime(getApplicationContext()
                                , System.currentTimeMillis()
                                , DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        // Update the LastUpdatedLabel
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // This is cleared before the task starts, because after an earlier empty
                        // page doInBackground would otherwise return null at once.
                        isNoMoreData = false;
                        new ListAsyncTask(ListAsyncTask.DATA_REFRESH).execute();
                    }
                });
        // 设置底部菊花
        footerView = LayoutInflater.from(this).inflate(R.layout.list_moreitems, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a load-more is running, so the same cursor is not sent
                // twice from here.
                if (isLoading) {
                    return;
                }
                isLoading = true;
                new ListAsyncTask(ListAsyncTask.DATA_ADDMORE).execute();
            }
        });
        footerTextView = ((TextView) footerView.findViewById(R.id.textView));
        footerTextView.setText("加载中...");
        // onPostExecute shows this text only after a refresh returns at least one row.
        footerTextView.setVisibility(View.GONE);
        footerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ListAsyncTask(ListAsyncTask.DATA_ADDMORE).execute();
            }
        });
        //滚动事件监听
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isLoading) {
                    return;
                }
                // 判断是否滚动到底部
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    isLoading = true;
                    new ListAsyncTask(ListAsyncTask.DATA_ADDMORE).execute();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        ((ListView) lv.getRefreshableView()).addFooterView(footerView);
        // This initial DATA_REFRESH fills the list when the screen opens, with no pull needed.
        new ListAsyncTask(ListAsyncTask.DATA_REFRESH).execute();
    }
    /**
     * Fetches one page of reward records on a worker thread and applies it in onPostExecute.
     * _status chooses between loading the first page again and appending the next page.
     */
    class ListAsyncTask extends AsyncTask<String, String, RewardRecordListDto> {
        // 定义更新数据标识
        private static final int DATA_REFRESH = 10; // 刷新
        private static final int DATA_ADDMORE = 11; // 加载更多
        /**
         * The raw JSON of each refresh that parses successfully is saved through mDBService under
         * this key.
         */
        private final String NEW_KEY = "bbs_reward";

        private int _status = 0;
        public ListAsyncTask(int status) {
            super();
            _status = status;
        }

        @Override
        protected RewardRecordListDto doInBackground(String... params) {
            RewardRecordListDto rewardrecordList = null;
            // After an empty page, no request is sent and onPostExecute receives null.
            if (isNoMoreData)
                return rewardrecordList;

            Map<String, String> params2 = new HashMap<String, String>();
            params2.put("c", "credit");
            params2.put("m", "changeext2log");
            params2.put("tid", tid);

            // A refresh ignores the stored cursor and always asks for the first page.
            if (_status == DATA_REFRESH) {
                // 更新首页数据
                params2.put("pagedata", "");
            } else {
                params2.put("pagedata", pagedata);
            }


            // This call runs on the worker thread. The returned string is parsed next, and for
            // refreshes it is also cached.
            String jsonString = HttpQuery.httpGetQuery("forum.example/v48", "mapi.php", params2);
            // 解析json数据
            rewardrecordList = BBSService.getInstance().queryRewardRecordList(jsonString);

            // Caching happens only for a refresh that parsed to a non-null result, so a failed
            // load-more never overwrites the saved first page.
            if (_status == DATA_REFRESH && rewardrecordList != null) {
                // 如果是刷新操作，更新本地数据
                mDBService.addConfigItem(NEW_KEY, jsonString);
            }
            if(rewardrecordList != null) {
                try {
                    // pagedata belongs to the activity, so the next task sends the cursor this
                    // response set. If the getter throws, the error is logged and the old cursor
                    // stays.
                    pagedata = rewardrecordList.getPagedata();
                } catch(Exception e){
                    Log.e("error", e.getMessage(), e);
                }
            }
            return rewardrecordList;
        }



        @Override
        protected void onPostExecute(RewardRecordListDto rewardRecordListDto) {
            super.onPostExecute(rewardRecordListDto);

            if(_status==DATA_REFRESH){

                // A refresh with rows replaces the adapter data and shows the footer text. A null
                // or empty result hides that text and blocks further fetches until the next
                // pull-down.
                if (rewardRecordListDto!=null && rewardRecordListDto.getList().size()>0) {
                    // 如果有返回数据，表示可以加载更多
                    footerTextView.setVisibility(View.VISIBLE);
                    footerTextView.setText("加载中...");

                    mRVAdapter.refreshData(rewardRecordListDto.getList());
                } else {
                    // 没有返回数据，不能加载更多
                    footerTextView.setVisibility(View.GONE);
                    // 已无更多数据可加载
                    isNoMoreData = true;
                }
                // This is called in both branches, so the pull header always collapses after a
                // refresh.
                lv.onRefreshComplete();
            }
            else if(_status==DATA_ADDMORE){
                // Clearing the flag here lets the footer and the scroll listener start another
                // load-more.
                isLoading = false;
                // A null or empty page keeps the footer text visible but changes it to the end
                // message.
                if (rewardRecordListDto==null || rewardRecordListDto.getList().size()==0) {
                    // 已无更多数据可加载
                    isNoMoreData = true;
                    footerTextView.setText("没有更多数据了");
                } else {
                    // 添加数据
                    mRVAdapter.addMoreData(rewardRecordListDto.getList());

                    // 修改listview底部菊花提示
                    footerTextView.setVisibility(View.VISIBLE);
                    footerTextView.setText("加载中...");
                }
            }
        }
    }
    /**
     * Keeps the reward rows in one list and draws them with three layouts. Each layout has its own
     * holder, cached in the row view's tag.
     */
    class MyRecyclerViewAdapter extends BaseAdapter {

        private List<RewardRecordListItemDto> data = new ArrayList<>();

        /**
         * Appends a page and redraws the list. It returns false and leaves the list unchanged when
         * the page is null or empty.
         */
        public boolean addMoreData(List<RewardRecordListItemDto> data) {
            boolean add = false;
            if (data != null && data.size() > 0) {
                this.data.addAll(data);
                add = true;
                this.notifyDataSetChanged();
            }
            return add;
        }
        /**
         * 加载新数据
         */
        public void refreshData(List<RewardRecordListItemDto> data) {
            // The old rows are replaced only when the new list is non-empty. A null or empty list
            // keeps the old rows, but the list is still notified.
            if (data != null && data.size() > 0) {
                this.data.clear();
                this.data.addAll(data);
            }
            this.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return this.data.size();
        }

        @Override
        public Object getItem(int position) {
            return this.data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // This must equal the number of distinct values getItemViewType returns (0, 1, 2). The
            // list keeps one recycle pool per type, so a convertView always matches the holder
            // cast below.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // For example, positions 0, 1, 2, 3 and 7 map to types 0, 1, 1, 2 and 2.
            int type = 2;
            if(position == 0){
                type = 0;
            }else if (position == 1 || position == 2){
                type = 1;
            }else{
                type = 2;
            }
            return type;
        }

        public class ViewHolderOne {
            @BindView(R.id.avatar)
            HYHYUIImageView avatar; //头像
            @BindView(R.id.tvname)
            TextView name; //姓名
            @BindView(R.id.imageView_groupIcon)
            LinearLayout levelbg; //等级背景
            @BindView(R.id.tv_g)
            TextView tvlevel;  // 等级名
            @BindView(R.id.number)
            TextView number; // 打赏金额
            @BindView(R.id.ly_one)
            RelativeLayout layoutone;

            public ViewHolderOne(View convertView) {
                ButterKnife.bind(this, convertView);

            }

        }

        /**
         * Holds the views of the type-1 row, used for positions 1 and 2, which adds two
         * position-dependent images.
         */
        public class ViewHolderTwo {
            @BindView(R.id.avatar)
            HYHYUIImageView avatar; //头像
            @BindView(R.id.tvname)
            TextView name;  // 姓名
            @BindView(R.id.imageView_groupIcon)
            LinearLayout levelbg; //等级背景
            @BindView(R.id.tv_g)
            TextView tvlevel; //等级名
            @BindView(R.id.number)
            TextView number; //打赏金额
            @BindView(R.id.ic)
            ImageView ic;
            @BindView(R.id.ivkuang)
            ImageView image_kuang;
            @BindView(R.id.ly_two)
            RelativeLayout layouttwo;

            public ViewHolderTwo(View convertView) {
                ButterKnife.bind(this, convertView);
            }

        }

        /**
         * Holds the views of the type-2 row, used for positions 3 onward, which adds the
         * running-number text.
         */
        public class ViewHolderThree {

            @BindView(R.id.tvnumber)
            TextView sortnum; //序号
            @BindView(R.id.avatar)
            HYHYUIImageView avatar; //头像
            @BindView(R.id.tvname)
            TextView name;
            @BindView(R.id.imageView_groupIcon)
            LinearLayout levelbg; //等级背景
            @BindView(R.id.tv_g)
            TextView tvlevel; //等级名
            @BindView(R.id.number)
            TextView number; //打赏金额
            @BindView(R.id.ly_three)
            RelativeLayout layoutthree;

            public ViewHolderThree(View convertView) {
                ButterKnife.bind(this, convertView);
            }

        }
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            int type = getItemViewType(position);
            // These values are final so the click listeners can capture them. They are read again
            // on every bind, so a recycled row opens the user it currently shows.
            final String rewarderuid = data.get(position).getRewarduid(); // 打赏人id
            final String rewardername = data.get(position).getName(); //打赏人名字
            final ViewHolderOne holderone;
            final ViewHolderTwo holdertwo;
            final ViewHolderThree holderthree;

            switch (type) {
                case 0:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_one, parent, false);
                        holderone = new ViewHolderOne(convertView);
                        convertView.setTag(holderone);
                    }
                    else {
                        // The cast depends on the view-type methods, which make the list return
                        // only a convertView built for this same type.
                        holderone = (ViewHolderOne) convertView.getTag();
                    }

                    frescoDownloader.downloadCircle(this.data.get(position).getAvatar(),
                            holderone.avatar, R.drawable.imagefaceo);
                    holderone.name.setText(this.data.get(position).getName());
                    holderone.levelbg.setBackgroundResource(R.drawable.myshape);
                    // The background is reset to myshape on every bind, and this cast requires
                    // that drawable to load as a GradientDrawable.
                    GradientDrawable myGrad = (GradientDrawable) holderone.levelbg.getBackground();
                    // Falls back to black when the level color is null, empty or lacks a "#". A
                    // value such as "#FF8800" goes to Color.parseColor unchanged.
                    if (this.data.get(position).getLevel_color() == null
                            || "".equals(this.data.get(position).getLevel_color())
                            || !this.data.get(position).getLevel_color().contains("#")) {
                        myGrad.setColor(Color.parseColor("#000000"));
                    } else {
                        myGrad.setColor(Color.parseColor(this.data.get(position).getLevel_color()));
                    }
                    // A level number of "-1" shows only the level text. Otherwise number "3" with
                    // text "Gold" shows "V3 Gold".
                    if ("-1".equals(this.data.get(position).getLevel_num())) {
                        holderone.tvlevel.setText(this.data.get(position).getLevel_str());
                    } else {
                        holderone.tvlevel.setText("V" + this.data.get(position).getLevel_num() + " "
                                + this.data.get(position).getLevel_str());
                    }

                    holderone.number.setText(this.data.get(position).getRewardmoneynum());

                    //个人空间
                    holderone.layoutone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RewardActivity.this, NewUserInfoActivity.class);
                            intent.putExtra("uid", rewarderuid);
                            intent.putExtra("uname", rewardername);
                            startActivity(intent);
                        }
                    });
                    break;
                case 1:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_two, parent, false);
                        holdertwo = new ViewHolderTwo(convertView);
                        convertView.setTag(holdertwo);
                    }
                    else {
                        holdertwo = (ViewHolderTwo) convertView.getTag();
                    }
                    // Type 1 covers only positions 1 and 2. Position 1 gets the silver medal and
                    // frame, and position 2 the bronze ones.
                    if (position == 1){
                        holdertwo.ic.setImageResource(R.drawable.silvermedal); // 银牌
                        holdertwo.image_kuang.setImageResource(R.drawable.king_silver1);
                    }else if( position == 2){
                        holdertwo.ic.setImageResource(R.drawable.bronzemedal); //铜牌
                        holdertwo.image_kuang.setImageResource(R.drawable.king_bronze1);
                    }

                    frescoDownloader.downloadCircle(this.data.get(position).getAvatar(),
                            holdertwo.avatar, R.drawable.imagefaceo);
                    holdertwo.name.setText(this.data.get(position).getName());
                    holdertwo.levelbg.setBackgroundResource(R.drawable.myshape);
                    GradientDrawable myGrad1 = (GradientDrawable) holdertwo.levelbg.getBackground();
                    // The color fallback and the level text below follow the same rules as the
                    // type-0 row.
                    if (this.data.get(position).getLevel_color() == null
                            || "".equals(this.data.get(position).getLevel_color())
                            || !this.data.get(position).getLevel_color().contains("#")) {
                        myGrad1.setColor(Color.parseColor("#000000"));
                    } else {
                        myGrad1.setColor(Color.parseColor(this.data.get(position).getLevel_color()));
                    }
                    if ("-1".equals(this.data.get(position).getLevel_num())) {
                        holdertwo.tvlevel.setText(this.data.get(position).getLevel_str());
                    } else {
                        holdertwo.tvlevel.setText("V" + this.data.get(position).getLevel_num() + " "
                                + this.data.get(position).getLevel_str());
                    }

                    holdertwo.number.setText(this.data.get(position).getRewardmoneynum());

                    //个人空间
                    holdertwo.layouttwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RewardActivity.this, NewUserInfoActivity.class);
                            intent.putExtra("uid", rewarderuid);
                            intent.putExtra("uname", rewardername);
                            startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_three, parent, false);
                        holderthree = new ViewHolderThree(convertView);
                        convertView.setTag(holderthree);
                    }
                    else {
                        holderthree = (ViewHolderThree) convertView.getTag();
                    }
                    /**
                     * 计算序号
                     */
                    holderthree.sortnum.setText("No." + (position + 1));

                    frescoDownloader.downloadCircle(this.data.get(position).getAvatar(),
                            holderthree.avatar, R.drawable.imagefaceo);
                    holderthree.name.setText(this.data.get(position).getName());
                    holderthree.levelbg.setBackgroundResource(R.drawable.myshape);
                    GradientDrawable myGrad2 = (GradientDrawable) holderthree.levelbg.getBackground();
                    // Same black fallback and "V" level text rules as the other two row types.
                    if (this.data.get(position).getLevel_color() == null
                            || "".equals(this.data.get(position).getLevel_color())
                            || !this.data.get(position).getLevel_color().contains("#")) {
                        myGrad2.setColor(Color.parseColor("#000000"));
                    } else {
                        myGrad2.setColor(Color.parseColor(this.data.get(position).getLevel_color()));
                    }
                    if ("-1".equals(this.data.get(position).getLevel_num())) {
                        holderthree.tvlevel.setText(this.data.get(position).getLevel_str());
                    } else {
                        holderthree.tvlevel.setText("V" + this.data.get(position).getLevel_num() + " "
                                + this.data.get(position).getLevel_str());
                    }
                    holderthree.number.setText(this.data.get(position).getRewardmoneynum());

                    //个人空间
                    holderthree.layoutthree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RewardActivity.this, NewUserInfoActivity.class);
                            intent.putExtra("uid", rewarderuid);
                            intent.putExtra("uname", rewardername);
                            startActivity(intent);
                        }
                    });
                    break;
                // getItemViewType only returns 0, 1 or 2, so this branch is not reached.
                default:
            }
            return convertView;
        }
    }


}
