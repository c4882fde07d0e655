/*
 * Shows one news channel as a pull-to-refresh list, with an optional image banner as its first row
 * and a paging footer as its last row. On view creation it first fills the banner and list from
 * cache, then starts two background tasks: ListAsyncTask fetches article pages keyed by the id of
 * the last loaded article, and AdAsyncTask fetches the banner items. The requesting and
 * requestingAd flags stop a new task of the same kind from starting while one is marked in flight.
 * isNoNewData and the hiddienWIFIMoreData argument switch off scroll paging. Tapping a list row or
 * a banner page builds a forward item for ChannelForward and logs the tap through
 * HYHYDataAnalysis.
 */
package com.almefen.view.zixun;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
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
import com.almefen.dto.FoucsData;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.dto.TitleListDto;
import com.almefen.service.ADService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.DataService;
import com.almefen.util.HYHYDataAnalysis;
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

public class CustomZiXunListFragment extends BaseFragment {
    /**
     * Read back from the arguments in onCreateView; its id keys the list cache, the typeid request
     * parameter and both ad lookups.
     */
    private NewsChannel nChannel;
    /**
     * Id of the last row held by the adapter, set by its refreshData and addMoreData and sent as
     * lastArticleId so the next page continues after it; a refresh resets it to empty first.
     */
    private String lastarticleid;
    private PullToRefreshListView listView;
    private ChannelForward forward;
    private DBService dbService;
    /**
     * Read from the arguments in onStart; while true, the scroll listener only shows the no-more
     * text and never starts paging.
     */
    private boolean hiddienWIFIMoreData;
    private boolean isHiddenPic;
    private CustomListAdapter listAdapter;

    private View footerView;
    private View headerView;
    //头部标题显示
    private SimpleViewPager focusViewPager;
    private TextView textView_picTitle;
    private PagerIndicator pagerIndicator_picIndex;

    /**
     * True from ListAsyncTask.onPreExecute until its onPostExecute, so refresh and add-more calls
     * made in between are ignored.
     */
    public boolean requesting;
    public boolean requestingAd;

    private ViewPageAdapter viewPaperAdapter;

    private View headerFrame;
    private TextView foottv;

    /**
     * Set when a fetch returns no rows and cleared when one returns rows; while set, scrolling to
     * the end does not page.
     */
    public boolean isNoNewData;

    /**
     * Stores the channel under the same key that onCreateView reads; the two boolean arguments
     * read in onStart are not put here, so Bundle.getBoolean gives false for them when they are
     * absent.
     */
    public static CustomZiXunListFragment create(NewsChannel nChannel) {
        CustomZiXunListFragment f = new CustomZiXunListFragment();
        Bundle args = new Bundle();
        args.putSerializable("NewsChannel", nChannel);
        f.setArguments(args);
        return f;
    }

    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for inflating views, cache reads and writes, and building ChannelForward; dbService
        // supplies the device fields sent with every list request.
        this.activity = activity;
        dbService = ZstjApp.getInstance().getDBService();
        forward = new ChannelForward(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        nChannel = (NewsChannel) getArguments().getSerializable("NewsChannel");

        int screenWidth = getScreenWidth();
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 255 / 600 = 459 px for the banner frame.
        int headerHeight = screenWidth * 255 / 600;

        View view = inflater.inflate(R.layout.simple_title_listview, null);
        View freelookLayout = view.findViewById(R.id.freelook_title);
        freelookLayout.setVisibility(View.GONE);
        View maskLayout = view.findViewById(R.id.masklayout);
        maskLayout.setVisibility(View.GONE);
        // Inflated once and reused by the adapter as row 0 whenever banner data exists, so the
        // pager and indicator found below are the ones initHeader fills.
        headerView = inflater.inflate(R.layout.location_titleviewpaper, null);
        focusViewPager = (SimpleViewPager) headerView.findViewById(R.id.viewpager1);
        headerFrame = headerView.findViewById(R.id.jinchengshi_head_bannerframe);
        headerFrame.getLayoutParams().height = headerHeight;
        if (activity instanceof SimpleViewPager.ISimpleViewPagerActivity){
            ((SimpleViewPager.ISimpleViewPagerActivity) activity).getSuperViewPager();
        }
        textView_picTitle = (TextView) headerView.findViewById(R.id.textView_pictitle);
        pagerIndicator_picIndex = (PagerIndicator) headerView.findViewById(R.id.pagerIndicator_picIndex);
        // The footer is likewise a single view reused as the last adapter row; foottv shows the
        // current paging state.
        footerView = inflater.inflate(R.layout.list_moreitems, null);
        footerView.findViewById(R.id.ly_container).setBackgroundColor(Color.parseColor("#fff8f8f8"));
        foottv = (TextView) footerView.findViewById(R.id.textView);
        foottv.setText("显示下10条");

        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listAdapter = new CustomListAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listView.firstItemIndex = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (hiddienWIFIMoreData || isNoNewData) {
                    foottv.setText("没有更多信息了");
                } else if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    //显示加载内容
                    if (!requesting) {
                        foottv.setText("加载中....");
                        addMoreData();
                        requesting = true;
                    }
                }
            }
        });
        // 添加下拉刷新
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows map to titles through getItemDto, which subtracts 2 from the position; a
                // position outside the list gives null and the tap does nothing.
                if (position == listAdapter.getCount())
                    addMoreData();
                else {
                    TitleListDto currentListDto = (TitleListDto) listAdapter.getItemDto(position);

                    if (currentListDto != null) {

                        String channelId = null;
                        // A missing channel type id, the text "null" or an empty string falls back
                        // to this fragment's own channel id.
                        if (currentListDto.getChannelTypeId() == null || currentListDto.getChannelTypeId().equals("null") || currentListDto.getChannelTypeId().equals("")) {
                            channelId = nChannel.getId();
                        } else {
                            channelId = currentListDto.getChannelTypeId();
                        }

                        String contentId = currentListDto.getId() + "";
                        String title = currentListDto.getTitle();

                        ChannelForward.SimpleForwardItem forwardItem = new ChannelForward.SimpleForwardItem();
                        forwardItem.setForwardId(contentId);
                        forwardItem.setForwardTitle(title);
                        forwardItem.setForwardTypeId(channelId);
                        forwardItem.setForwardType("0");
                        forwardItem.setForwardChannelName("资讯");

                        forward.redirectByForwardItemInBackground(forwardItem, new ChannelForward.RedirectCallBack() {
                            @Override
                            public void onError() {

                            }
                        });

                        // 数据统计分析
                        HYHYDataAnalysis.getInstance().dataAanlysis(contentId, 0, currentListDto.getTypeid(), currentListDto.getTitle(), currentListDto.getDateTimeString(), "zxcenter_list");
                    }

                }
            }
        });

        // The cache goes in first so the list shows content at once, and the network refresh then
        // replaces it.
        loadCache();
        refreshData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Read again on every start, so changes to the arguments apply the next time the fragment
        // becomes visible.
        hiddienWIFIMoreData = getArguments().getBoolean("hiddienWIFIMoreData");
        isHiddenPic = getArguments().getBoolean("isHiddenPic");
    }

    /**
     * Builds one banner page per dto, tagged with that dto so the click handler reads it back, and
     * then sets the indicator, the first title, the pager adapter and a page listener. Null data
     * changes nothing; an empty list hides the indicator, clears the title and installs an empty
     * adapter.
     */
    public void initHeader(final ArrayList<InfoMainListItemDto> data) {
        ArrayList<View> views = null;
        if (data != null) {
            views = new ArrayList<View>();
            for (int i = 0; i < data.size(); i++) {
                final InfoMainListItemDto dto = data.get(i);
                View view = (View) LayoutInflater.from(activity).inflate(R.layout.location_titleviewpaper_item, null);
                SimpleDraweeView item = (SimpleDraweeView) view.findViewById(R.id.imageitem);

                frescoDownloader.download(dto.getPic(), item);

                view.setTag(dto);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View currentView) {
                        InfoMainListItemDto tagDto = (InfoMainListItemDto) currentView.getTag();
                        ChannelForward.UriForwardItem forwardItem = ChannelForward.returnUriForwardAdapterParams(tagDto.getAppUrl());
                        forward.redirectByForwardItemInBackground(forwardItem, new ChannelForward.RedirectCallBack() {
                            @Override
                            public void onError() {

                            }
                        });

                        String type = "0";
                        if (tagDto.getType() != null) {
                            type = tagDto.getType();
                        }
                        // type falls back to "0" when null and must be numeric text, because
                        // Integer.parseInt throws on anything else.
                        HYHYDataAnalysis.getInstance().dataAanlysis(tagDto.getArticleId(), Integer.parseInt(type), tagDto.getChannelId(), tagDto.getTitle(), tagDto.getDatatime(), "zxcenter_banner");
                    }
                });

                views.add(view);
            }
        }

        if (views != null) {
            if (views.size() > 0) {
                // With a single page the indicator is hidden but still gets its count, so it is
                // consistent if shown later.
                if (views.size() == 1) {
                    pagerIndicator_picIndex.setVisibility(View.GONE);
                    pagerIndicator_picIndex.setRoundCount(views.size());
                } else {
                    pagerIndicator_picIndex.setVisibility(View.VISIBLE);
                    pagerIndicator_picIndex.setRoundCount(views.size());
                }

                pagerIndicator_picIndex.setCurrentIndex(0);

                InfoMainListItemDto dto = data.get(0);
                textView_picTitle.setText(dto.getTitle());
            } else {
                pagerIndicator_picIndex.setVisibility(View.GONE);
                textView_picTitle.setText("");
            }

            // When an adapter already exists, the new one is followed by finishUpdate(null) and a
            // jump back to page 0; the first time, the new adapter is only notified.
            if (viewPaperAdapter != null) {
                viewPaperAdapter = new ViewPageAdapter(views);
                focusViewPager.setAdapter(viewPaperAdapter);
                viewPaperAdapter.finishUpdate((View) null);
                focusViewPager.setCurrentItem(0);
            } else {
                viewPaperAdapter = new ViewPageAdapter(views);
                focusViewPager.setAdapter(viewPaperAdapter);
                viewPaperAdapter.notifyDataSetChanged();
            }

            focusViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    pagerIndicator_picIndex.setCurrentIndex(position);

                    // Page and data share indexes because initHeader creates exactly one view per
                    // dto, in order.
                    InfoMainListItemDto dto = data.get(position);
                    textView_picTitle.setText(dto.getTitle());

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Ads load before the list so the header flag is set before list rows are drawn.
     */
    private void loadCache() {
        loadCacheAd();
        loadCacheList();
    }

    private void loadCacheList() {
        if (nChannel != null) {
            // The same string is used as both the XmlUtil file name and key, and ListAsyncTask
            // writes to it after every fetch that returns rows, whether refresh or add-more.
            String url = "zixun_cache_" + nChannel.getId();
            String cache = XmlUtil.getString(activity, url, url);
            if (cache != null && !cache.equals("")) {
                FoucsData foucsTitle = DataService.getFocusTitleList(cache);
                isNoNewData = false;
                listAdapter.refreshData(foucsTitle.getTitleList());
                foottv.setText("显示下10条");
            }
        }
    }

    private void loadCacheAd() {
        try {
            // Any failure reading the ad cache is printed and the adapter's header flag is left
            // unchanged.
            ArrayList<InfoMainListItemDto> adDataList = ADService.getCache(1,
                    nChannel.getId(), "", "");

            if (adDataList != null && adDataList.size() > 0) {
                listAdapter.setDataHasFocusImage(true);
                initHeader(adDataList);
                listAdapter.notifyDataSetChanged();
            } else {
                listAdapter.setDataHasFocusImage(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void refreshListData() {
        if (!requesting) {
            new ListAsyncTask(ListAsyncTask.Refresh_status).execute();
        }
    }

    private void refreshListAdData() {
        if (!requestingAd) {
            new AdAsyncTask().execute();
        }
    }

    /**
     * Starts both fetches; each is skipped on its own if its in-flight flag is set.
     */
    public void refreshData() {
        refreshListData();
        refreshListAdData();
    }

    private void addMoreData() {
        if (!requesting) {
            new ListAsyncTask(ListAsyncTask.AddMore_status).execute();
        }
    }

    /**
     * status decides whether the fetched page replaces the adapter's rows (refresh) or is appended
     * to them (add-more).
     */
    class ListAsyncTask extends AsyncTask<String, String, ArrayList<TitleListDto>> {
        static final int Refresh_status = 11;
        static final int AddMore_status = 12;
        int status;

        ListAsyncTask(int status) {
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            requesting = true;
            super.onPreExecute();
        }

        @Override
        protected ArrayList<TitleListDto> doInBackground(String... params) {
            HashMap<String, Object> jsonParams = new HashMap<String, Object>();
            if (status == Refresh_status) {
                // Clearing the id makes a refresh request the first page instead of the page after
                // the last loaded article.
                lastarticleid = "";
            }
            jsonParams.put("action", "list");
            jsonParams.put("lastArticleId", lastarticleid);
            jsonParams.put("typeid", nChannel.getId());
            jsonParams.put("limit", "20");
            jsonParams.put("imei", dbService.getConfigItem("imei"));
            jsonParams.put("version", dbService.getConfigItem("version"));
            jsonParams.put("client", dbService.getConfigItem("client"));

            String json = DataService.getFocusTitleListJson(jsonParams);
            FoucsData foucsTitle = DataService.getFocusTitleList(json);

            ArrayList<TitleListDto> ziXunItems = null;

            // Only responses with at least one title are cached, so an empty or failed fetch
            // leaves the previous cache in place.
            if (foucsTitle != null && foucsTitle.getTitleList() != null && foucsTitle.getTitleList().size() > 0) {

                String url = "zixun_cache_" + nChannel.getId();
                XmlUtil.saveString(activity, url, url, json);
                ziXunItems = foucsTitle.getTitleList();

            }
            return ziXunItems;
        }

        @Override
        protected void onPostExecute(ArrayList<TitleListDto> result) {
            super.onPostExecute(result);
            // Ends the pull-to-refresh state for both statuses, since either kind of fetch may
            // follow a pull.
            listView.onRefreshComplete();
            requesting = false;
            if (status == Refresh_status) {
                // In both branches, a null or empty result marks that no new data exists and shows
                // the no-more text, while keeping the rows already shown.
                if (result != null && !result.isEmpty()) {
                    isNoNewData = false;
                    listAdapter.refreshData(result);
                    foottv.setText("显示下10条");
                } else {
                    isNoNewData = true;
                    foottv.setText("没有更多数据了");
                }
            } else if (status == AddMore_status) {
                if (result != null && !result.isEmpty()) {
                    isNoNewData = false;
                    listAdapter.addMoreData(result);
                    foottv.setText("显示下10条");
                } else {
                    isNoNewData = true;
                    foottv.setText("没有更多数据了");
                }
            }
        }
    }

    /**
     * Fetches banner items; any exception is swallowed and yields null, and a null result leaves
     * the header and the adapter untouched.
     */
    class AdAsyncTask extends AsyncTask<String, String, ArrayList<InfoMainListItemDto>> {

        @Override
        protected void onPreExecute() {
            requestingAd = true;
            super.onPreExecute();
        }

        @Override
        protected ArrayList<InfoMainListItemDto> doInBackground(String... params) {
            ArrayList<InfoMainListItemDto> adDataList = null;
            try {
                adDataList = ADService.getADJsonData(1,
                        nChannel.getId(), "", "");
            } catch (Exception e) {
            }
            return adDataList;
        }

        @Override
        protected void onPostExecute(ArrayList<InfoMainListItemDto> result) {
            super.onPostExecute(result);
            requestingAd = false;

            if (result != null) {
                // A non-empty list rebuilds the banner, and an empty one makes row 0 a zero-height
                // placeholder.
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
     * Position 0 is the header or a placeholder, positions 1 to n show titleList entries i - 1,
     * and position n + 1 is the footer. With 3 titles, getCount is 5: 0 is the header, 1 to 3 are
     * titles and 4 is the footer.
     */
    class CustomListAdapter extends BaseAdapter {
        private ArrayList<TitleListDto> titleList;
        private boolean isDataHasFocusImage;

        CustomListAdapter() {
            titleList = new ArrayList<TitleListDto>();
        }

        public void setDataHasFocusImage(boolean isDataHasFocusImage) {
            this.isDataHasFocusImage = isDataHasFocusImage;
        }

        /**
         * An empty or null page keeps the old rows but still invalidates the list; otherwise the
         * rows are replaced and lastarticleid moves to the new last row.
         */
        public void refreshData(ArrayList<TitleListDto> titles) {
            if (titles != null && !titles.isEmpty()) {
                titleList.clear();
                titleList.addAll(titles);
                lastarticleid = titleList.get(titleList.size() - 1).getId() + "";
            }
            this.notifyDataSetInvalidated();
        }

        /**
         * Appends the page and moves lastarticleid to its last row, so the next add-more request
         * continues after it.
         */
        public void addMoreData(ArrayList<TitleListDto> titles) {
            if (titles != null && !titles.isEmpty()) {
                titleList.addAll(titles);
                lastarticleid = titleList.get(titleList.size() - 1).getId() + "";
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            int result = 0;
            try {
                result = titleList.size() + 2;
            } catch (Exception ex) {
            }
            return result;
        }

        @Override
        public Object getItem(int i) {
            // Rows are not exposed through getItem; the click handler uses getItemDto instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            //header
            View view = convertView;
            if (i == 0) {
                // 添加第一个头空标签
                if (isDataHasFocusImage) {
                    view = headerView;
                } else {
                    // The empty zero-height row keeps position 0 reserved, so title indexes stay
                    // at i - 1 whether or not the banner exists.
                    view = new LinearLayout(activity);
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.FILL_PARENT, 0);
                    ((LinearLayout) view).setLayoutParams(lp);
                }
            } else if (i == getCount() - 1 && getCount() != 1) {
                //footer
                view = footerView;
            } else {
                TitleListDto item = titleList.get(i - 1);

                ViewHolder viewHolder;
                // A recycled view is reused only if it holds the portrait view, because header,
                // footer or placeholder views may come back as convertView; otherwise a new row is
                // inflated and given a holder.
                if (view == null || view.findViewById(R.id.vw_ItemPortrait1) == null) {// imageview for portrait
                    View itemView = LayoutInflater.from(activity).inflate(R.layout.titlelistitem, null);

                    viewHolder = new ViewHolder(itemView);
                    itemView.setTag(viewHolder);
                    view = itemView;
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                    // Resets the reused portrait to the default drawable before any new download,
                    // so the previous row's picture does not stay visible.
                    viewHolder.getItemPortrait().setImageResource(R.drawable.channelimagedefault);
                }

                TextView textView = viewHolder.getTextView();
                TextView contextView = viewHolder.getContextView();
                TextView tvItemDate = viewHolder.getTvItemDate();
                SimpleDraweeView itemPortrait = viewHolder.getItemPortrait();
                FrameLayout frameLayout = viewHolder.getFrameLayout();
                ImageView jinbi = viewHolder.getJINBI();

                // 判断是否有图
                // 无图时
                if (item.getPic() == null || item.getPic().trim().equals("null") || item.getPic().trim().equals("")) {
                    frameLayout.setVisibility(View.GONE);
                    contextView.setText(item.getDescription());
                    contextView.setMaxLines(2);
                } else { //有图时
                    frameLayout.setVisibility(View.VISIBLE);
                    frescoDownloader.download(item.getPic(), itemPortrait);
                    contextView.setMaxLines(2);
                    contextView.setText(item.getDescription());
                }

                // Articles marked "1" as read get grey title and body text; all others get the
                // darker unread colours.
                if (item.getIsread() != null && item.getIsread().equals("1")) {//已读
                    textView.setTextColor(Color.parseColor("#9b9b9b"));
                    contextView.setTextColor(Color.parseColor("#9b9b9b"));
                } else {//未读
                    textView.setTextColor(Color.parseColor("#4a4a4a"));
                    contextView.setTextColor(Color.parseColor("#ffa5a5a5"));
                }

                //显示是否可金币分享
                int assignShare = item.getAssignShare();
                // Only an assignShare value of 1 shows the jinbi icon.
                if (assignShare == 1) {
                    jinbi.setVisibility(View.VISIBLE);
                } else {
                    jinbi.setVisibility(View.GONE);
                }

                textView.setText(item.getTitle());
                tvItemDate.setText(item.getDateTime());
                contextView.setTag(item);
            }

            return view;
        }

        /**
         * Maps a list position to a title by subtracting 2; an out-of-range index throws, and the
         * exception is swallowed so null is returned.
         */
        public Object getItemDto(int position) {
            Object result = null;
            try {
                result = titleList.get(position - 2);
            } catch (Exception ex) {

            }
            return result;
        }

        /**
         * Each getter looks up its child view on first use and caches it, so later binds of the
         * same row skip findViewById.
         */
        public class ViewHolder {
            public TextView textView;
            public TextView contextView;
            public SimpleDraweeView itemPortrait1;
            public FrameLayout frame_ItemPortrait1;
            public ImageView jinbi;
            public TextView tvItemDate;
            private View baseView;

            public ViewHolder(View view) {

                baseView = view;
            }

            public TextView getTextView() {
                if (textView == null)
                    textView = (TextView) baseView.findViewById(R.id.tvItemTitle);
                return textView;
            }

            public TextView getContextView() {
                if (contextView == null)
                    contextView = (TextView) baseView.findViewById(R.id.tvItemContent);
                return contextView;
            }

            public TextView getTvItemDate() {
                if (tvItemDate == null)
                    tvItemDate = (TextView) baseView.findViewById(R.id.tvItemDate);
                return tvItemDate;
            }

            public SimpleDraweeView getItemPortrait() {
                if (itemPortrait1 == null)
                    itemPortrait1 = (SimpleDraweeView) baseView.findViewById(R.id.vw_ItemPortrait1);
                return itemPortrait1;
            }

            public FrameLayout getFrameLayout() {
                if (frame_ItemPortrait1 == null)
                    frame_ItemPortrait1 = (FrameLayout) baseView.findViewById(R.id.frame_ItemPortrait1);
                return frame_ItemPortrait1;
            }
            public ImageView getJINBI() {
                if (jinbi == null)
                    jinbi = (ImageView) baseView.findViewById(R.id.jinbi);
                return jinbi;
            }
        }
    }

    /**
     * Serves prebuilt banner views; instantiateItem adds the page view to the pager and returns
     * the view itself as its key, which is why isViewFromObject compares by identity.
     */
    class ViewPageAdapter extends PagerAdapter {

        private List<View> viewList;

        public ViewPageAdapter(List<View> viewList) {
            this.viewList = viewList;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));

        }

        /**
         * Always invalidates the pager, and re-adds the container only when it is one of the page
         * views; initHeader passes null, which matches none of the non-null pages, so that call
         * only invalidates.
         */
        @Override
        public void finishUpdate(View container) {
            focusViewPager.invalidate();
            for (int i = 0; i < viewList.size(); i++) {
                if (container == viewList.get(i))
                    focusViewPager.addView(viewList.get(i), 0);
            }
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position), 0);
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable p, ClassLoader c) {

        }

        /**
         * No pager state is saved, so the restoreState above has nothing to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

}
