/*
 * Shows a pull-to-refresh list of news items from the "infolist" API, requested with position
 * "baoguang", and opens a tapped item in AlmeRexContentWebActivity. InfoLoadTask fetches one page
 * off the main thread. A reload (mode 10) replaces the adapter's rows, and a next page (mode 11)
 * appends rows after the id of the last item received. The scroll, footer and refresh listeners
 * share the loading and noMoreData flags with the task callbacks, so next-page loads don't
 * overlap. The footer is both the "load more" button and the end-of-list message.
 */
package com.almerex.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almerex.util.ContentDecoder;
import com.almerex.util.CoreLoader;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.fragment.BaseFragment;
import com.almefen.widget.PullToRefreshListView;
import com.almerex.data.NewsItem;
import com.almerex.data.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoMainFragmentKanJinZhan extends BaseFragment {

    private PullToRefreshListView listView;
    private InfoListAdapter adapter;
    private TextView footerText;
    private View footerView;
    /**
     * Id of the last item in the latest non-empty response. It is written on the background thread
     * and sent as "lastid" so the next page continues after it. An empty page leaves it unchanged.
     */
    private String lastId;
    /**
     * True from the start of any load until its onPostExecute. The listeners check it so that at
     * most one next-page load runs at a time.
     */
    private boolean loading;
    /**
     * Set when a reload or next page returns no items. It blocks further next-page requests until
     * a refresh, or the deferred reload in onPostExecute, clears it.
     */
    private boolean noMoreData;
    /**
     * Set when a refresh arrives during a load, so the reload starts once that load finishes.
     */
    private boolean refreshPending;
    /**
     * Visible before the first load and after a reload that returns nothing. Hidden once a reload
     * returns items.
     */
    private LinearLayout noDataLayout;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ZstjApp.getInstance().getDBService();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CoreLoader.loadNativeLibrary();
        View view = inflater.inflate(R.layout.infomain_fragment_chakan, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.infomain_almerex_listview);

        noDataLayout = (LinearLayout) view.findViewById(R.id.linear_nomoredata);
        // The footer is not attached here. onPostExecute adds it after a full first page or any
        // non-empty next page.
        footerView = inflater.inflate(R.layout.list_moreitems, null);

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A footer tap requests the next page only while no load is running. With
                // noMoreData set, it just gives back the loading flag it took.
                if (!loading) {
                    loading = true;


                    if (!noMoreData) {
                        new InfoLoadTask(11).execute();
                    } else {
                        loading = false;
                    }
                }
            }
        });

        footerText = (TextView) footerView.findViewById(R.id.textView);

        adapter = new InfoListAdapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            // A refresh always clears noMoreData. When idle, it drops the footer so that only a
            // full new first page brings it back. During a load, the reload waits until that load
            // ends.
            public void onRefresh() {
                noMoreData = false;
                if (!loading) {

                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }

                    new InfoLoadTask(10).execute();
                } else {
                    refreshPending = true;
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row carries its ViewHolder as its tag, so the clicked row's item id is read
                // from there and passed as "uid".
                InfoListAdapter.ViewHolder vh = (InfoListAdapter.ViewHolder) view.getTag();
                Intent intent = new Intent(getActivity(), AlmeRexContentWebActivity.class);
                intent.putExtra("uid", vh.item.getId());
                intent.putExtra("position", "baoguang");
                startActivity(intent);

            }


        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Keeps the list's firstItemIndex equal to the first visible row on every scroll.
                listView.firstItemIndex = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount counts every adapter row of the list, so this fires when a scroll state
                // change happens with the very last row visible. The next page is then requested
                // unless noMoreData is set.
                if (!loading && view.getLastVisiblePosition() == view.getCount() - 1) {
                    loading = true;
                    if (!noMoreData) {
                        new InfoLoadTask(11).execute();
                    } else {
                        loading = false;
                    }
                }
            }
        });
        // Stays visible until a reload returns at least one item.
        noDataLayout.setVisibility(View.VISIBLE);
        new InfoLoadTask(10).execute();

        return view;

    }


    @Override
    public void onResume() {
        super.onResume();
        new InfoLoadTask(10).execute();
    }

    /**
     * Fetches one page in doInBackground and applies it to the adapter and footer in onPostExecute
     * on the main thread. onPreExecute and onPostExecute bracket the loading flag.
     */
    class InfoLoadTask extends AsyncTask<Boolean, String, ArrayList<NewsItem>> {

        // 10 reloads the list, 11 loads the next page
        private int mode = 0;


        InfoLoadTask(int mode) {
            this.mode = mode;


        }

        @Override
        protected ArrayList<NewsItem> doInBackground(Boolean... params) {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("g", "api");
            parameters.put("m", "Submit");
            parameters.put("a", "infolist");
            parameters.put("position", "baoguang");

            // Only next-page requests send lastid. A reload omits it, so the request starts from
            // the first page.
            if (mode != 10) {
                parameters.put("lastid", lastId);
            }

            String content = ApiClient.post(parameters);

            ArrayList<NewsItem> items = ApiClient.parseNewsItems(content);
            // If parsing yields null, size() throws here. The exception is caught and null is
            // returned, which onPostExecute treats like an empty page.
            try {
                if (items.size() >= 1) {
                    // For example, a page ending in an item with id 57 makes the next request send
                    // lastid 57.
                    lastId = items.get(items.size() - 1).getId();

                }

            } catch (Exception e) {
                android.util.Log.e("error", e.getMessage(), e);
            }

            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<NewsItem> result) {
            super.onPostExecute(result);

            if (mode == 10) {
                if (result != null && result.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    adapter.setItems(result);
                    // The first item's pagenums sets the full-page size. A reload that returns
                    // exactly that many items (10 of 10) gets the "load more" footer. A shorter
                    // one (7 of 10) leaves the footer off.
                    int pagenums = Integer.parseInt(result.get(0).getPagenums());
                    if (result.size() == pagenums) {
                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(footerView);

                        }
                        footerText.setText("加载更多");
                    }
                } else {
                    // For an empty or null reload, paging stops and the no-data view shows.
                    // setItems clears the rows for an empty list but keeps them for null.
                    noMoreData = true;
                    noDataLayout.setVisibility(View.VISIBLE);

                    adapter.setItems(result);
                }

                // Only reloads end the pull-to-refresh state.
                listView.onRefreshComplete();
            } else if (mode == 11) {

                if (result != null && result.size() > 0) {
                    // The new rows go after the existing ones. The footer is attached if missing
                    // and shows the load-more text again.
                    adapter.appendItems(result);
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                    }
                    footerText.setText("加载更多");

                } else {
                    // An empty or null next page ends paging. If the footer is attached, it is
                    // removed and added back, then given the no-more-data text.
                    noMoreData = true;
                    if (listView.getFooterViewsCount() != 0) {
                        listView.removeFooterView(footerView);
                        listView.addFooterView(footerView);
                    }
                    footerText.setText(R.string.list_no_more_data);
                }


            }


            // Cleared before the deferred-refresh check, so the reload started below sets it again
            // in its own onPreExecute.
            loading = false;
            if (refreshPending) {
                // Repeats the idle-refresh steps: clear noMoreData, drop the footer, start a
                // reload.
                refreshPending = false;
                noMoreData = false;
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                new InfoLoadTask(10).execute();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = true;
        }
    }


    /**
     * Keeps the rows in list order. setItems serves reloads, appendItems serves next pages, and
     * each one notifies the ListView.
     */
    class InfoListAdapter extends BaseAdapter {

        private List<NewsItem> items = new ArrayList<NewsItem>();

        public boolean appendItems(List<NewsItem> datas) {
            // Returns false and leaves both the rows and the ListView untouched for null or empty
            // input.
            if (datas != null && datas.size() > 0) {
                items.addAll(datas);
                this.notifyDataSetChanged();
                return true;
            }

            return false;
        }

        /**
         * A non-empty list replaces the rows, an empty one clears them, and null keeps them. The
         * ListView is notified in every case.
         */
        public void setItems(List<NewsItem> datas) {
            if (datas != null && datas.size() > 0) {
                items.clear();
                items.addAll(datas);

            } else if (datas != null && datas.size() == 0) {
                items.clear();
            }

            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public Object getItem(int position) {

            return items.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Row ids are the row positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

                ViewHolder vh;
                if (convertView == null || convertView.findViewById(R.id.fourwindsliebiao_img) != null) {
                    vh = new ViewHolder();

                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fourwindsbaoguanglanliebibao_item, null);

                    vh.content = (TextView) convertView.findViewById(R.id.fourwindsliebiao_content);
                    vh.image = (SimpleDraweeView) convertView.findViewById(R.id.fourwindsliebiao_img);
                    convertView.setTag(vh);

                } else {
                    vh = (ViewHolder) convertView.getTag();
                }

                // Storing the item on the holder lets the item click listener reach it through the
                // row's tag.
                vh.item = items.get(position);

                // If decoding throws, the stack trace is printed and the content text is left as
                // it was. The photo still loads below.
                try {
                    //设置值
                    vh.content.setText(ContentDecoder.decode(items.get(position).getContent()));


                } catch (Exception e) {
                    e.printStackTrace();
                }

                frescoDownloader.download(items.get(position).getPhoto(), vh.image);
            return convertView;
        }

        /**
         * Holds a row's content and image views and the item currently bound to that row.
         */
        class ViewHolder {

            TextView content;
            SimpleDraweeView image;
            NewsItem item;

        }
    }
}
