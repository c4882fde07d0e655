/*
 * Shows the current user's credit log as an expandable, grouped list. A background task posts a
 * credit/creditLog request with the user's uid to the data service. The first non-empty result
 * builds and attaches the adapter, and later results replace the adapter's contents in place. The
 * adapter turns each CoinDetailDto into a group titled by its note name, turns each entry of its
 * list into a child row, and also fills the list's pinned group header. The progress dialog is
 * shown before each request and dismissed when the request finishes, whether the result is empty,
 * null or failing.
 */
package com.almefen.view.forum;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.CoinDetailDto;
import com.almefen.service.DataService;
import com.almefen.service.UserManager;
import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;
import com.almefen.widget.MyGroupListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCoinDetailsActivity extends NightModeActivity {

    /**
     * Custom expandable list that also draws the pinned header set in onCreate; it has no adapter
     * until the first non-empty load completes.
     */
    private MyGroupListView mycoindetail_group;
    /**
     * Null until the first non-empty result arrives; onPostExecute uses this null check to choose
     * between creating the adapter and refreshing it.
     */
    private MyGroupListAdapter myGroupListAdapter;

    /**
     * Holds the most recently started load; a fresh instance is made for every load because an
     * AsyncTask instance can be executed only once.
     */
    private MyCoinDetailTask myCoinDetailTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycoindetails_layout);
        mycoindetail_group = (MyGroupListView) findViewById(R.id.mycoindetail_group);

        // 标题
        TextView tvItemTitle = (TextView) findViewById(R.id.tvItemTitle);
        tvItemTitle.setText("我的任务");
        // 刷新按钮
        View btnRefresh = findViewById(R.id.refresh);
        btnRefresh.setVisibility(View.VISIBLE);

        // The pinned header uses the same layout as the group rows, so configureGroupHeader can
        // fill it through the same title view id that getGroupView uses.
        mycoindetail_group.setHeaderView(getLayoutInflater().inflate(R.layout.mycoindetails_header, null));
        myCoinDetailTask = new MyCoinDetailTask();
        // Loading starts as soon as the screen is created; until the task delivers data the list
        // shows only its header.
        myCoinDetailTask.execute();
    }

    /**
     * Takes a View so it can serve as the refresh button's click handler; it starts another load
     * without cancelling one still running, so two results can arrive and the later one decides
     * what is shown.
     */
    public void onRefresh(View view) {
        myCoinDetailTask = new MyCoinDetailTask();
        myCoinDetailTask.execute();
    }

    /**
     * Groups are the entries of data, and the children of a group are the items in that entry's
     * getList().
     */
    private class MyGroupListAdapter extends BaseExpandableListAdapter
            implements SectionIndexer, MyGroupListView.GroupHeaderAdapter {

        private Context mContext;
        private ArrayList<CoinDetailDto> data;

        public MyGroupListAdapter(Context context, ArrayList<CoinDetailDto> data) {
            this.mContext = context;
            // Keeps the caller's list itself rather than a copy, so refreshData's clear and addAll
            // change that same list object.
            this.data = data;
        }

        /**
         * Replaces the contents in place, keeping the same list reference, and then invalidates
         * the data set so the list rebuilds its rows.
         */
        public void refreshData(ArrayList<CoinDetailDto> data) {
            this.data.clear();
            this.data.addAll(data);
            this.notifyDataSetInvalidated();
            System.gc();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return data.get(groupPosition).getList().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Because hasStableIds returns false, ids are plain positions and are expected to
            // change whenever the data reloads.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {

            if (null == convertView) {
                // A recycled row is reused as is; every text field below is overwritten, so no
                // value from the previously shown child is left behind.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mycoindetails_listitem, null);
            }
            final CoinDetailDto.CoinDetailItem item =
                    (CoinDetailDto.CoinDetailItem) getChild(groupPosition, childPosition);

            final TextView mycoindetails_listitem_time =
                    (TextView) convertView.findViewById(R.id.mycoindetails_listitem_time);
            mycoindetails_listitem_time.setText(item.getDateline());

            final TextView mycoindetails_listitem_optname =
                    (TextView) convertView.findViewById(R.id.mycoindetails_listitem_optname);
            mycoindetails_listitem_optname.setText(item.getOptname());

            final TextView mycoindetails_listitem_extcredits2 =
                    (TextView) convertView.findViewById(R.id.mycoindetails_listitem_extcredits2);
            mycoindetails_listitem_extcredits2.setText(item.getExtcredits2());

            final TextView mycoindetails_listitem_extcredits4 =
                    (TextView) convertView.findViewById(R.id.mycoindetails_listitem_extcredits4);
            mycoindetails_listitem_extcredits4.setText(item.getExtcredits4());

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return data.get(groupPosition).getList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return data.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return data.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {

            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mycoindetails_header, null);
            }

            TextView mycoindetail_header_title =
                    (TextView) convertView.findViewById(R.id.mycoindetail_header_title);
            mycoindetail_header_title.setText(data.get(groupPosition).getNoteName());

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public int getPositionForSection(int section) {
            // Sections map one-to-one onto positions, and getSections returns null, so no section
            // labels are offered.
            return section;
        }

        @Override
        public int getSectionForPosition(int position) {
            return position;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getGroupHeaderState(int groupPosition, int childPosition) {
            // Example: for a group with 3 children, child 2 gives 2 and children 0 and 1 give 1.
            int childCount = getChildrenCount(groupPosition);
            if (childPosition == childCount - 1) {
                return 2;// 当前组最后一个child时，header为PUSH UP效果
            } else {
                return 1;
            }
        }

        @Override
        public void configureGroupHeader(View header, int groupPosition, int childPosition, int alpha) {

            TextView mycoindetail_header_title =
                    (TextView) header.findViewById(R.id.mycoindetail_header_title);
            mycoindetail_header_title.setText(data.get(groupPosition).getNoteName());

            header.findViewById(R.id.mycoindetails_header_extcredits2).setVisibility(View.VISIBLE);
            header.findViewById(R.id.mycoindetails_header_extcredits4).setVisibility(View.VISIBLE);
        }

        /**
         * Click status is not tracked: this setter does nothing and the getter returns 0 for every
         * group.
         */
        @Override
        public void setGroupClickStatus(int groupPosition, int status) {
        }

        @Override
        public int getGroupClickStatus(int groupPosition) {
            return 0;
        }
    }

    /**
     * The params and progress types are not used; the result is the list of groups, or null when
     * the service returns null.
     */
    private class MyCoinDetailTask extends AsyncTask<String, String, ArrayList<CoinDetailDto>> {

        @Override
        protected void onPreExecute() {
            mProgressDialog.show();
        }

        @Override
        protected ArrayList<CoinDetailDto> doInBackground(String... params) {
            // Runs off the UI thread; the uid is read on every run, so a refresh uses the user who
            // is signed in at that time.
            String uid = UserManager.sharedUserManager(MyCoinDetailsActivity.this.getApplicationContext()).getUid();
            HashMap<String, String> post = new HashMap<String, String>();
            // The c and m entries select the credit log request, and uid selects whose log is
            // returned.
            post.put("c", "credit");
            post.put("m", "creditLog");
            post.put("uid", uid);
            ArrayList<CoinDetailDto> list = DataService.getCionDetail(post);
            return list;
        }

        @Override
        protected void onPostExecute(final ArrayList<CoinDetailDto> list) {
            try {
                if (list != null) {
                    // Empty result: show the toast and keep whatever the list already displays;
                    // the dialog is dismissed here because the return skips the final dismiss.
                    if (list.size() == 0) {
                        Toast.makeText(MyCoinDetailsActivity.this, "近期暂无相关记录", Toast.LENGTH_SHORT).show();
                        mProgressDialog.dismiss();
                        return;
                    }
                    // First non-empty result: attach a new adapter and expand the groups.
                    if (myGroupListAdapter == null) {
                        myGroupListAdapter = new MyGroupListAdapter(MyCoinDetailsActivity.this, list);
                        mycoindetail_group.setAdapter(myGroupListAdapter);
                        mycoindetail_group.expand();
                    } else {
                        // Later results go into the existing adapter's list, so the list keeps its
                        // adapter and header.
                        myGroupListAdapter.refreshData(list);
                        myGroupListAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // Exceptions thrown while binding the result are only printed; the dialog is still
                // dismissed below.
                e.printStackTrace();
            }
            // Reached for null results, for non-empty results and after an exception.
            mProgressDialog.dismiss();
        }
    }

}
