/*
 * Shows a forum channel as a pull-to-refresh list topped by an optional swiping banner of ad
 * images, with a footer row that loads further pages. onCreateView builds the header, footer and
 * adapter, shows cached ads and cached list data, then calls refreshData, which starts an ad task
 * and a list task at the same time. The list task sends a paging cursor held in pagedata, and its
 * result either replaces or extends the adapter's rows. The requesting and requestingAd flags keep
 * a second task of each kind from starting while one runs, and isNoNewData stops auto-loading
 * after a request returns nothing. Row and banner clicks both resolve an app URL through
 * ChannelForward and then report the click to HYHYDataAnalysis.
 */
package com.almefen.view.zixun;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.dto.BBSListNewDto;
import com.almefen.dto.BBSSectionDataDto;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.service.ADService;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.DataService;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.PrettyDateFormat;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.fragment.BaseFragment;
import com.almefen.view.topnews.dto.NewsChannel;
import com.almefen.widget.PullToRefreshListView;
import com.almefen.widget.SimpleViewPager;
import com.almefen.widget.pagerIndicator.PagerIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 论坛列表
 */
public class CustomLuntanListFragment extends BaseFragment {
    /**
     * Read from the fragment arguments in onCreateView; its id keys the cache, the ad query and
     * the "fid" list parameter.
     */
    private NewsChannel nChannel;
    private PullToRefreshListView listView;
    /**
     * Replaced by a new adapter each time initHeader gets a non-null list.
     */
    private ViewPageAdapter viewPaperAdapter;
    private View footerView;
    private View headerFrame;
    private View headerView;
    private SimpleViewPager focusViewPager;
    /**
     * Read in onStart from the arguments; when true, scrolling to the end never auto-loads and the
     * footer reports there is nothing more.
     */
    private boolean hiddienWIFIMoreData;
    private boolean isHiddenPic;
    /**
     * Used by banner clicks; list-row clicks use channelForward instead, which onCreateView
     * creates from getActivity().
     */
    private ChannelForward forward;
    /**
     * 焦点图标题
     */
    private TextView textView_picTitle;
    private PagerIndicator pagerIndicator_picIndex;
    private CustomListAdapter listAdapter;
    private ChannelForward channelForward;
    private DBService dbService;
    /**
     * Paging cursor from the last list response. Load-more requests send it, or an empty string
     * before any response; refresh requests omit it, and every request overwrites it.
     */
    private String pagedata;
    private Activity activity;
    public boolean requesting;// 列表是否正在获取
    public boolean requestingAd;//广告数据是否正在获取
    private TextView foottv;
    /**
     * 标示没有新数据了
     */
    public boolean isNoNewData;
    private String lastarticleid;

    /**
     * Only the channel goes into the arguments, so the two booleans read in onStart stay false
     * unless the caller adds them to the bundle.
     */
    public static CustomLuntanListFragment create(NewsChannel nChannel) {
        CustomLuntanListFragment f = new CustomLuntanListFragment();
        Bundle b = new Bundle();
        b.putSerializable("NewsChannel", nChannel);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because the adapter and the banner inflate views with this activity, and it is
        // valid before onCreateView runs.
        this.activity = activity;
        this.dbService = ZstjApp.getInstance().getDBService();
        forward = new ChannelForward(activity);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The channel must be in the arguments; a missing one leaves nChannel null, which
        // loadCacheAd and both tasks dereference.
        nChannel = (NewsChannel) getArguments().getSerializable("NewsChannel");
        channelForward = new ChannelForward(getActivity());
        int screenWidth = getScreenWidth();
        // Banner height keeps a 600:255 ratio to the screen width with integer division, e.g.
        // width 1080 gives 255 * 1080 / 600 = 459 pixels.
        int height = (255 * screenWidth) / 600;
        View view = inflater.inflate(R.layout.simple_title_listview, null);
        view.findViewById(R.id.freelook_title).setVisibility(View.GONE);
        view.findViewById(R.id.masklayout).setVisibility(View.GONE);
        // The header is not added to the ListView as a header view; the adapter returns it as row
        // 0 when the banner has data.
        headerView = inflater.inflate(R.layout.location_titleviewpaper, null);
        focusViewPager = (SimpleViewPager) headerView.findViewById(R.id.viewpager1);
        headerFrame = headerView.findViewById(R.id.jinchengshi_head_bannerframe);
        headerFrame.getLayoutParams().height = height;
        if (activity instanceof SimpleViewPager.ISimpleViewPagerActivity) {
            ((SimpleViewPager.ISimpleViewPagerActivity) activity).getSuperViewPager();
        }
        /**
         * 焦点滚动图片视图
         */
        textView_picTitle = (TextView) headerView.findViewById(R.id.textView_pictitle);
        pagerIndicator_picIndex = (PagerIndicator) headerView.findViewById(R.id.pagerIndicator_picIndex);
        footerView = inflater.inflate(R.layout.list_moreitems, null);
        footerView.findViewById(R.id.ly_container).setBackgroundColor(Color.parseColor("#fff8f8f8"));//设置背景色
        foottv = (TextView) footerView.findViewById(R.id.textView);
        // Default footer text ("show next 10"), restored after each successful load.
        foottv.setText("显示下10条");
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listAdapter = new CustomListAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstItemIndex, int i1, int i2) {
                // Passes the first visible index to the list widget on every scroll.
                CustomLuntanListFragment.this.listView.firstItemIndex = firstItemIndex;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int i) {
                // Auto-loading runs when scrolling stops with the last row visible, unless it is
                // disabled by hiddienWIFIMoreData or isNoNewData. While it is disabled the footer
                // says there is nothing more.
                if (!hiddienWIFIMoreData && view.getLastVisiblePosition() == view.getCount() - 1
                        && !isNoNewData) {
                    if (!requesting) {
                        foottv.setText("加载中....");
                        addMoreData();
                        // Set here as well as in ListAsyncTask.onPreExecute, so a later scroll
                        // event cannot start a second load.
                        requesting = true;
                    }
                } else if (hiddienWIFIMoreData || isNoNewData) {
                    foottv.setText("没有更多信息了");
                }
            }
        });

        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, final long l) {
                // A click whose position equals the adapter count starts a load-more request
                // instead of opening an item.
                if (position == listAdapter.getCount()) {
                    addMoreData();
                } else {
                    // getItemDto returns null for the header and footer slots and for any
                    // out-of-range position, so those clicks do nothing.
                    final BBSSectionDataDto itemDto = (BBSSectionDataDto) listAdapter.getItemDto(position);
                    if (itemDto == null) {
                        return;
                    }
                    ChannelForward.UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(itemDto.getAppurl());
                    // Navigation runs through ChannelForward; the empty onError means a failed
                    // redirect is silently ignored.
                    channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
                        @Override
                        public void onError() {

                        }
                    });
                    // Analytics are sent only when the URL parsed into forward parameters; the
                    // "type" value is parsed as an integer.
                    if (item.getForwardParams() != null) {
                        HYHYDataAnalysis.getInstance().dataAanlysis((String) item.getForwardParams().get("articleId"),
                                Integer.parseInt((String) item.getForwardParams().get("type")), (String) item.getForwardParams().get("channelId"),
                                itemDto.getSubject(), "" + itemDto.getDbDateLine(), "zxcenter_list");
                    }
                }
            }
        });
        // The cache is loaded first so saved ads can show at once, before the network tasks
        // started by refreshData finish.
        loadCache();
        refreshData();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // getBoolean returns false for a key that is absent from the bundle.
        hiddienWIFIMoreData = getArguments().getBoolean("hiddienWIFIMoreData");
        isHiddenPic = getArguments().getBoolean("isHiddenPic");

    }

    /**
     * Builds one page view per banner item and swaps a new ViewPageAdapter into the pager. A null
     * list changes nothing; an empty list hides the indicator and clears the title but still
     * installs an empty adapter.
     */
    public void initHeader(final ArrayList<InfoMainListItemDto> data) {
        ArrayList<View> viewPapers = null;
        if (data != null) {
            viewPapers = new ArrayList<View>();
            for (int i = 0; i < data.size(); i++) {
                InfoMainListItemDto item = data.get(i);
                View view = LayoutInflater.from(activity).inflate(R.layout.location_titleviewpaper_item, null);
                SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.imageitem);
                frescoDownloader.download(item.getPic(), draweeView);
                // The item is kept as the view's tag so the shared click handler can recover which
                // banner was tapped.
                view.setTag(item);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InfoMainListItemDto item = (InfoMainListItemDto) v.getTag();
                        ChannelForward.UriForwardItem forwardItem = ChannelForward.returnUriForwardAdapterParams(item.getAppUrl());
                        forward.redirectByForwardItemInBackground(forwardItem, new ChannelForward.RedirectCallBack() {
                            @Override
                            public void onError() {

                            }
                        });
                        // Falls back to type "0" when the item has no type, so parseInt gets a
                        // number in that case.
                        String type = "0";
                        if (item.getType() != null) {
                            type = item.getType();
                        }
                        HYHYDataAnalysis.getInstance().dataAanlysis(item.getArticleId(),
                                Integer.parseInt(type), item.getChannelId(), item.getTitle(),
                                item.getDatatime(), "zxcenter_banner");
                    }
                });
                viewPapers.add(view);
            }

        }
        if (viewPapers != null) {
            if (viewPapers.size() > 0) {
                // With a single image the indicator is hidden, though its count is still set.
                if (viewPapers.size() == 1) {
                    pagerIndicator_picIndex.setVisibility(View.GONE);
                    pagerIndicator_picIndex.setRoundCount(viewPapers.size());
                } else {
                    pagerIndicator_picIndex.setVisibility(View.VISIBLE);
                    pagerIndicator_picIndex.setRoundCount(viewPapers.size());
                }
                pagerIndicator_picIndex.setCurrentIndex(0);
                // The title under the banner starts as the first item's title, matching page 0
                // selected below.
                InfoMainListItemDto item = data.get(0);
                textView_picTitle.setText(item.getTitle());
            } else {
                pagerIndicator_picIndex.setVisibility(View.GONE);
                textView_picTitle.setText("");
            }
            // Both branches install a fresh adapter built from the new views; only the first
            // resets the pager to page 0.
            if (viewPaperAdapter != null) {
                viewPaperAdapter = new ViewPageAdapter(viewPapers);
                focusViewPager.setAdapter(viewPaperAdapter);
                // Called with null, so the page-matching loop in finishUpdate adds nothing and
                // only invalidates the pager.
                viewPaperAdapter.finishUpdate(null);
                focusViewPager.setCurrentItem(0);
            } else {
                viewPaperAdapter = new ViewPageAdapter(viewPapers);
                focusViewPager.setAdapter(viewPaperAdapter);
                viewPaperAdapter.notifyDataSetChanged();
            }
            // Listener indexes the same data list as the pages, so page i shows the indicator dot
            // and the title of item i.
            focusViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {
                    pagerIndicator_picIndex.setCurrentIndex(i);
                    InfoMainListItemDto item = data.get(i);
                    textView_picTitle.setText(item.getTitle());
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    /**
     * Ads go first because loadCacheAd sets the adapter's focus-image flag that decides what row 0
     * shows.
     */
    private void loadCache() {
        loadCacheAd();
        loadCacheList();
    }

    private void loadCacheList() {
        if (nChannel != null) {
            // The cache entry uses the same string as its file name and its key, one entry per
            // channel id.
            String cacheKey = "zixun_cache_" + nChannel.getId();
            String json = XmlUtil.getString(activity, cacheKey, cacheKey);
            if (json != null && !json.equals("")) {
                // The parsed cache result is not stored here, so the list rows themselves stay
                // unchanged; only the footer text is reset.
                DataService.getFocusTitleList(json);
                foottv.setText("显示下10条");
            }
        }
    }

    //加载缓存的广告信息，作为表头
    private void loadCacheAd() {
        try {
            // Any exception, including a null nChannel, is caught and printed, leaving the header
            // as it was.
            ArrayList<InfoMainListItemDto> dtos = ADService.getCache(1, nChannel.getId(), "", "");
            if (dtos != null && dtos.size() > 0) {
                listAdapter.setDataHasFocusImage(true);
                initHeader(dtos);
                listAdapter.notifyDataSetChanged();
            } else {
                listAdapter.setDataHasFocusImage(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while a list task is running, so a pull-to-refresh during a load-more is
     * dropped rather than queued.
     */
    private void refreshListData() {
        if (!requesting) {
            new ListAsyncTask(ListAsyncTask.Refresh_status)
                    .execute();
        }
    }

    private void refreshListAdData() {
        if (!requestingAd) {
            new AdAsyncTask().execute();
        }
    }

    /**
     * Starts both tasks; they run separately and each updates the view when it finishes.
     */
    public void refreshData() {
        refreshListData();
        refreshListAdData();
    }

    /**
     * Shares the requesting guard with refreshListData, so at most one list task of either kind
     * runs at a time.
     */
    private void addMoreData() {
        if (!requesting) {
            new ListAsyncTask(ListAsyncTask.AddMore_status)
                    .execute();
        }
    }

    /**
     * 获取广告数据并显示
     */
    class AdAsyncTask extends AsyncTask<String, String, ArrayList<InfoMainListItemDto>> {
        @Override
        protected void onPreExecute() {
            // Set on the UI thread inside execute(), before the background work begins, so
            // refreshListAdData sees it at once.
            requestingAd = true;
            super.onPreExecute();
        }

        @Override
        protected ArrayList<InfoMainListItemDto> doInBackground(String... params) {
            // Any failure in the service call becomes a null result, which onPostExecute ignores,
            // leaving the current banner in place.
            try {
                return ADService.getADJsonData(1, nChannel.getId(), "", "");
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<InfoMainListItemDto> result) {
            super.onPostExecute(result);
            requestingAd = false;
            // A non-empty list turns the banner row on; an empty list turns it off and leaves the
            // old pager content as it was.
            if (result != null) {
                if (result.size() > 0) {
                    listAdapter.setDataHasFocusImage(true);
                    initHeader(result);
                } else {
                    listAdapter.setDataHasFocusImage(false);
                }
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取列表数据更新显示
     */
    class ListAsyncTask extends AsyncTask<String, String, BBSListNewDto> {
        /**
         * Either Refresh_status or AddMore_status; it chooses whether pagedata is sent and whether
         * rows are replaced or appended.
         */
        int status;
        final static int Refresh_status = 11;
        final static int AddMore_status = 12;

        /**
         * @param status 刷新或加载更多
         */
        ListAsyncTask(int status) {
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            requesting = true;
            super.onPreExecute();
        }

        @Override
        protected BBSListNewDto doInBackground(String... params) {
            // Request parameters: channel id, device values from the config store, an author
            // filter, and ordering by date line.
            HashMap map = new HashMap<>();
            map.put("fid", nChannel.getId());
            map.put("imei", dbService.getConfigItem("imei"));
            map.put("version", dbService.getConfigItem("version"));
            map.put("client", dbService.getConfigItem("client"));
            map.put("filter", "author");
            /** 排序 */
            map.put("orderby", "dateline");
            // A refresh omits pagedata so the server returns the first page; load-more sends the
            // saved cursor.
            if (status != Refresh_status) {
                if (pagedata != null) {
                    map.put("pagedata", pagedata);
                } else {
                    map.put("pagedata", "");
                }
            }
            BBSListNewDto dto = BBSService.getInstance()
                    .queryBBSList_New(map);
            // A null dto throws here; the exception is logged and pagedata keeps its previous
            // value.
            try {
                // Written on the background thread and read by the next task's doInBackground; the
                // requesting guard means those tasks normally do not overlap.
                pagedata = dto.getPagedata();
            } catch (Exception e) {
                Log.e("error", e.getMessage(), e);
            }
            return dto;
        }

        @Override
        protected void onPostExecute(BBSListNewDto dto) {
            super.onPostExecute(dto);
            // Ends the pull-to-refresh animation for both kinds of request.
            listView.onRefreshComplete();
            requesting = false;
            if (status == Refresh_status) {
                // A null response sets isNoNewData, which stops scroll auto-loading until a later
                // request succeeds and clears it.
                if (dto == null) {
                    isNoNewData = true;
                    foottv.setText("没有更多数据了");
                } else {
                    isNoNewData = false;
                    // An empty page from a refresh keeps the old rows, because the adapter's
                    // refreshData ignores empty lists.
                    listAdapter.refreshData(dto.gettList());
                    foottv.setText("显示下10条");
                }
            } else if (status == AddMore_status) {
                if (dto == null) {
                    isNoNewData = true;
                    foottv.setText("没有更多数据了");
                } else {
                    isNoNewData = false;
                    listAdapter.addMoreData(dto.gettList());
                    foottv.setText("显示下10条");
                }
            }
        }
    }

    /**
     * 列表适配器
     */
    class CustomListAdapter extends BaseAdapter {
        /**
         * Data rows only; the header and footer slots are not stored here but added in getCount
         * and getView.
         */
        private ArrayList<BBSSectionDataDto> titleList = new ArrayList<BBSSectionDataDto>();
        private boolean isDataHasFocusImage;

        public void setDataHasFocusImage(boolean isDataHasFocusImage) {
            this.isDataHasFocusImage = isDataHasFocusImage;
        }

        /**
         * Replaces the rows only when the new list has items; null or empty keeps the current rows
         * but still notifies the list.
         */
        public void refreshData(List<BBSSectionDataDto> newData) {
            if (newData != null && newData.size() > 0) {
                titleList.clear();
                titleList.addAll(newData);
            }
            notifyDataSetChanged();
        }

        /**
         * Appends and returns true only for a non-empty list; null or empty changes nothing and
         * returns false.
         */
        public boolean addMoreData(List<BBSSectionDataDto> newList) {
            boolean operator = false;
            if (newList != null && newList.size() > 0) {
                titleList.addAll(newList);
                notifyDataSetChanged();
                operator = true;
            } else {
                operator = false;
            }
            return operator;
        }

        /**
         * Maps a list click position to a row by subtracting 2, e.g. position 2 gives
         * titleList[0]; any out-of-range index is swallowed and null is returned.
         */
        public Object getItemDto(int position) {
            Object object = null;
            try {
                object = titleList.get(position - 2);
            } catch (Exception e) {

            }
            return object;
        }

        @Override
        public int getCount() {
            // One slot for the header at position 0 and one for the footer at the end; e.g. 10
            // rows give 12 positions, with rows at 1 to 10 and the footer at 11.
            return titleList.size() + 2;
        }

        @Override
        public Object getItem(int position) {
            // Indexes titleList directly without the header offset that getView uses.
            return titleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (position == 0) {
                if (isDataHasFocusImage) {
                    // The same headerView instance is returned every time; without focus images a
                    // zero-height layout fills row 0 instead.
                    view = headerView;
                } else {
                    LinearLayout layout = new LinearLayout(activity);
                    layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
                    view = layout;
                }
            } else {
                // getCount is always at least 2, so the last position is always the footer.
                if (position == getCount() - 1 && getCount() != 1) {
                    view = footerView;
                } else {
                    // Positions 1 to size map to rows 0 to size-1, past the header slot.
                    final BBSSectionDataDto item = titleList.get(position - 1);
                    ViewHolder holder;
                    // A recycled view is reused only if it is a row layout, since the header and
                    // footer lack this id; its image is first reset to the default so an old
                    // picture does not show while the new one loads.
                    if (view != null && view.findViewById(R.id.vw_ItemPortrait1) != null) {
                        holder = (ViewHolder) view.getTag();
                        holder.getItemPortrait().setImageResource(R.drawable.channelimagedefault);
                    } else {
                        view = LayoutInflater.from(activity).inflate(R.layout.titlelistitem, null);
                        holder = new ViewHolder(view);
                        view.setTag(holder);
                    }
                    TextView textView = holder.getTextView();
                    TextView contextView = holder.getContextView();
                    TextView tvItemDate = holder.getTvItemDate();
                    SimpleDraweeView itemPortrait = holder.getItemPortrait();
                    FrameLayout frameLayout = holder.getFrameLayout();
                    ImageView itemIsVideo = holder.getItemIsVideo();
                    ImageView jinbi = holder.getJINBI();
                    if (item.getAttachments().size() >= 1) {
                        BBSSectionDataDto.BBSSectionDataAttachment attachment =
                                (BBSSectionDataDto.BBSSectionDataAttachment) item.getAttachments().get(0);
                        // The thumbnail counts as missing when it is null, blank, or the literal
                        // text "null".
                        boolean nullimg = attachment.getSmall() == null ||
                                attachment.getSmall().trim().equals("null") ||
                                attachment.getSmall().trim().equals("");
                        if (nullimg) {
                            frameLayout.setVisibility(View.GONE);
                            contextView.setText(item.getMessage());
                            contextView.setMaxLines(2);
                        } else {
                            frameLayout.setVisibility(View.VISIBLE);
                            frescoDownloader.download(attachment.getSmall(), itemPortrait);
                            // The video marker shows only when isvideo is exactly "1".
                            if("1".equals(attachment.getIsvideo())){
                                itemIsVideo.setVisibility(View.VISIBLE);
                            }else{
                                itemIsVideo.setVisibility(View.GONE);
                            }
                            contextView.setMaxLines(2);
                            contextView.setText(item.getMessage());
                        }
                    } else {
                        frameLayout.setVisibility(View.GONE);
                        contextView.setText(item.getMessage());
                        contextView.setMaxLines(2);
                    }
                    // The jinbi icon shows only when assignShare equals 1.
                    if (item.getAssignShare() == 1) {
                        jinbi.setVisibility(View.VISIBLE);
                    } else {
                        jinbi.setVisibility(View.GONE);
                    }
                    textView.setText(item.getSubject());
                    tvItemDate.setText(PrettyDateFormat.getDistanceTime(item.getDbDateLine2()));
                    // Stores the row's data on the content view; nothing in this class reads it
                    // back.
                    contextView.setTag(item);
                }
            }
            return view;
        }

        /**
         * Each view is looked up on first access and kept, so later getView calls on a recycled
         * row skip findViewById.
         */
        public class ViewHolder {
            public SimpleDraweeView itemPortrait1;
            public FrameLayout frame_ItemPortrait1;
            public TextView textView;
            public TextView contextView;
            public TextView tvItemDate;
            public ImageView jinbi;
            public ImageView itemIsVideo;
            private View baseView;

            public ViewHolder(View baseView) {
                this.baseView = baseView;
            }

            public TextView getTextView() {
                if (textView == null) {
                    textView = (TextView) baseView.findViewById(R.id.tvItemTitle);
                }
                return textView;
            }

            public TextView getContextView() {
                if (contextView == null) {
                    contextView = (TextView) baseView.findViewById(R.id.tvItemContent);
                }
                return contextView;
            }

            public TextView getTvItemDate() {
                if (tvItemDate == null) {
                    tvItemDate = (TextView) baseView.findViewById(R.id.tvItemDate);
                }
                return tvItemDate;
            }

            public SimpleDraweeView getItemPortrait() {
                if (itemPortrait1 == null) {
                    itemPortrait1 = (SimpleDraweeView) baseView.findViewById(R.id.vw_ItemPortrait1);
                }
                return itemPortrait1;
            }

            public FrameLayout getFrameLayout() {
                if (frame_ItemPortrait1 == null) {
                    frame_ItemPortrait1 = (FrameLayout) baseView.findViewById(R.id.frame_ItemPortrait1);
                }
                return frame_ItemPortrait1;
            }
            public ImageView getItemIsVideo(){
                if(itemIsVideo==null){
                    itemIsVideo = (ImageView)baseView.findViewById(R.id.iv_isvideo);
                }
                return itemIsVideo;
            }
            public ImageView getJINBI() {
                if (jinbi == null) {
                    jinbi = (ImageView) baseView.findViewById(R.id.jinbi);
                }
                return jinbi;
            }
        }
    }

    /**
     * pageAdapter
     */
    class ViewPageAdapter extends PagerAdapter {
        private List<View> viewList;

        /**
         * The view list is kept, not copied, so its size and order fix the pages.
         */
        public ViewPageAdapter(List<View> viewList) {
            this.viewList = viewList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are identified by identity because instantiateItem returns the page view
            // itself as its key.
            return arg0 == arg1;
        }

        /**
         * 销毁
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position), 0);
            // Adding at index 0 keeps the new view behind those already attached.
            return viewList.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no pager state, so restoreState has nothing to read.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
            // Invalidates the pager on every update; a container that is one of the page views is
            // also added to the pager at index 0.
            focusViewPager.invalidate();
            for (int i = 0; i < viewList.size(); ++i) {
                if (container == viewList.get(i)) {
                    focusViewPager.addView(viewList.get(i), 0);
                }
            }
        }
    }

}
