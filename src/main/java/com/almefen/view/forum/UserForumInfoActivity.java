/*
 * Shows one user's forum activity as two tabs, started threads and replies, each a fragment shown
 * or hidden inside the tabcontent container when its radio button changes. Each fragment fetches
 * page 1 on a plain background thread through BBSService and stores the result in a static list.
 * It then posts a message code to the static handler, which attaches the footer and adapter on the
 * main thread. Scrolling to the footer fetches the next page; the handler appends it, bumps that
 * fragment's page and clears the shared requesting flag. Tapping a row fetches that thread's
 * content and opens BBSContentWebActivity with it.
 */
package com.almefen.view.forum;

import com.almefen.view.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.UserCommentDto;
import com.almefen.dto.UserThreadDto;
import com.almefen.service.BBSService;
import com.almefen.view.base.NightModeFragmentActivity;
import com.almefen.view.fragment.UserFavoriteFragment.FavoriteCallBack;
import com.almefen.widget.ProgressIndicator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 个人主页论坛模块
 */

public class UserForumInfoActivity extends NightModeFragmentActivity implements OnCheckedChangeListener, FavoriteCallBack {
    /**
     * Message codes that the loading threads send to mHandler; UserForumInfoHandler switches on
     * them, so each value must stay distinct.
     */
    private static final int HANDLE_UPDATE_THREAD = 0;
    private static final int HANDLE_UPDATE_COMMENT = 1;
    private static final int HANDLE_INIT_DATA_THREAD = 2;
    private static final int HANDLE_HIDE_THREAD_FOOTER = 3;
    private static final int HANDLE_HIDE_COMMENT_FOOTER = 4;
    private static final int HANDLE_INIT_DATA_COMMENT = 5;

    /**
     * Tab checked at creation: 0 checks the posts button and 1 the replies button. onCreate always
     * sets 0.
     */
    private int whichToCheck;
    private RadioButton rbPost;
    private RadioButton rbReplie;

    private Intent mIntent;
    private FragmentManager mFragmentManager;

    /**
     * Created lazily the first time their tab is checked and kept afterwards. The handler reaches
     * them through the activity to update their views.
     */
    UserThreadFragment mFragmentThread;
    UserCommentFragment mFragmentComment;

    /**
     * Static so the static nested fragments, adapters and handler can share them without an
     * activity reference. Each fragment's onCreate sets its adapter. The first-page load replaces
     * each list and the handler appends later pages to it.
     */
    static BaseAdapter mThreadAdapter;
    static BaseAdapter mCommentAdapter;
    static String uid;
    public static List forumCommentList;
    public static List forumThredList;
    static Handler mHandler;
    /**
     * One flag for both tabs: while a next-page load from either tab is in flight, a scroll to the
     * bottom in the other tab starts no load either.
     */
    static boolean requesting;

    /**
     * Hides the split01 view and makes this activity the listener of both tab buttons, so every
     * check change goes to onCheckedChanged.
     */
    private void findView() {
        findViewById(R.id.split01).setVisibility(View.GONE);
        rbPost = (RadioButton) findViewById(R.id.home_tab_post);
        rbReplie = (RadioButton) findViewById(R.id.home_tab_replies);
        rbPost.setOnCheckedChangeListener(this);
        rbReplie.setOnCheckedChangeListener(this);
        findViewById(android.R.id.tabcontent).dispatchWindowFocusChanged(false);
    }

    /**
     * 提示信息
     *
     * @param msg
     */
    final void showMsg(final String msg) {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(UserForumInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the no-title theme is in force when the
        // layout is inflated.
        setTheme(android.R.style.Theme_NoTitleBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_forum_info);
        mFragmentManager = getSupportFragmentManager();

        mIntent = getIntent();
        // The user whose posts and replies are listed. Both fragments send it as the "uid" query
        // parameter.
        uid = mIntent.getStringExtra("uid");
        requesting = false;
        whichToCheck = 0;

        // Must exist before the tab button is checked below. That check adds a fragment whose
        // onCreateView starts a thread that posts to mHandler.
        mHandler = new UserForumInfoHandler(this);
        findView();

        // Checking a button fires onCheckedChanged, which creates and shows the matching fragment.
        // This is how the first tab gets loaded.
        switch (whichToCheck) {
            case 0:
                rbPost.setChecked(true);
                break;

            case 1:
                rbReplie.setChecked(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each call handles only the fragment of the button whose state changed: checked shows it,
        // unchecked hides it. Moving the check from one button to the other takes two calls, one
        // hiding and one showing.
        Fragment toShow = null;

        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        switch (buttonView.getId()) {

            case R.id.home_tab_post:
                // Added only once; later selections just show or hide it. Its view and loaded list
                // survive tab switches, and its first-page load is not repeated.
                if (null == mFragmentThread) {
                    mFragmentThread = new UserThreadFragment();
                    transaction.add(android.R.id.tabcontent, mFragmentThread);
                }
                toShow = mFragmentThread;
                break;

            case R.id.home_tab_replies:
                if (null == mFragmentComment) {
                    mFragmentComment = new UserCommentFragment();
                    transaction.add(android.R.id.tabcontent, mFragmentComment);
                }
                toShow = mFragmentComment;
                break;
        }

        // An unexpected button id leaves toShow null, and the transaction is never committed.
        if (null != toShow) {
            if (isChecked) {
                transaction.show(toShow).commit();
            } else {
                transaction.hide(toShow).commit();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Any exception thrown by the superclass here is caught and dropped, so it does not
        // propagate.
        try {
            super.onWindowFocusChanged(hasFocus);
        } catch (Exception e) {
        }
    }

    /**
     * Posts tab. It loads the user's threads page by page into forumThredList and shows them
     * through mThreadAdapter.
     */
    public static class UserThreadFragment extends Fragment {
        private ListView allStatus;
        private View viewNoItem;
        /**
         * Number of the last page added to the list. It starts at 1, scrolling asks for page + 1,
         * and the handler increments it only after that page arrives.
         */
        int page;
        ProgressIndicator mProgressDialog;
        /**
         * Load-more row at the end of the list. Its visibility doubles as the "more pages may
         * exist" flag that the scroll listener checks.
         */
        View mFooter;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // Shares the activity's progress indicator, so the fragment's show and dismiss calls
            // and the activity's showMsg act on the same one.
            mProgressDialog = ((UserForumInfoActivity) activity).getProgressDialog();
        }

        /**
         * Runs on the main thread from HANDLE_INIT_DATA_THREAD, after the loading thread has
         * stored page 1 in forumThredList.
         */
        final void onDataInit() {
            System.out.println("on data init");
            // The footer is wrapped in a LinearLayout and added only once, before setAdapter, so
            // the adapter set below is shown together with the footer row.
            if (allStatus.getFooterViewsCount() == 0) {
                LinearLayout footerLayout = new LinearLayout(getActivity());
                footerLayout.addView(mFooter);
                allStatus.addFooterView(footerLayout);
                allStatus.setFooterDividersEnabled(false);
            }
            // A first page with fewer than 10 items hides the footer, which turns paging off. With
            // 0 items, the empty-state view replaces the list. Example: 7 threads gives a visible
            // list and no footer; 0 threads gives only the empty text; 10 threads keeps the footer
            // and allows loading page 2.
            if (forumThredList.size() < 10) {
                mFooter.setVisibility(View.GONE);
                if (forumThredList.size() == 0) {
                    viewNoItem.setVisibility(View.VISIBLE);
                    allStatus.setVisibility(View.GONE);

                }
            }
            allStatus.setAdapter(mThreadAdapter);
            // Closes the indicator shown when onCreateView started the first load.
            mProgressDialog.dismiss();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Stored in the static field so onDataInit and the handler use the same adapter.
            // requireNonNull fails at once if the fragment has no activity.
            mThreadAdapter = new UserThreadAdapter(Objects.requireNonNull((UserForumInfoActivity) getActivity()));
            page = 1;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated with no parent, so its layout params are set explicitly to full width and
            // centred.
            mFooter = inflater.inflate(R.layout.footer_refresh, null);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER;
            mFooter.setLayoutParams(param);

            View view = inflater.inflate(R.layout.user_bbs_thread, null);
            view.dispatchWindowFocusChanged(false);
            allStatus = (ListView) view.findViewById(R.id.lv_status_list);
            viewNoItem = view.findViewById(R.id.emptyContent);
            TextView textView = (TextView) viewNoItem.findViewById(R.id.textview);
            textView.setText("您还没有发表过帖子\n多发帖子和大家互动起来吧");

            // 点击事件
            allStatus.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                    // Positions at or past the list size belong to the footer row, so tapping the
                    // footer does nothing.
                    if (position >= forumThredList.size()) {
                        return;
                    }
                    final UserThreadDto dto = (UserThreadDto) forumThredList.get(position);
                    mProgressDialog.show();
                    // doInBackground fetches the thread's content by tid. Only when the content is
                    // non-empty does it start BBSContentWebActivity, passing fid, tid, the content
                    // list and the forum name. onPostExecute then closes the indicator and shows a
                    // network toast when nothing came back.
                    new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            Boolean result = false;
                            Map<String, String> extra = new HashMap<String, String>();
                            extra.put("tid", String.valueOf(dto.getTid()));
                            List dataList = BBSService.getInstance().getDataContent(extra);
                            if (dataList.size() > 0) {
                                result = true;
                                Intent intent1 = new Intent(getActivity(), BBSContentWebActivity.class);
                                intent1.putExtra("fid", String.valueOf(dto.getFid()));
                                intent1.putExtra("tid", String.valueOf(dto.getTid()));
                                // The content list goes into the intent as a Serializable extra.
                                intent1.putExtra("dataList", (Serializable) dataList);
                                intent1.putExtra("publicName", dto.getForumname());
                                startActivity(intent1);
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            if (!result) {
                                Toast.makeText(getActivity(), "你的网络不太给力", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute(new Void[]{null});

                }
            });

            allStatus.setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Starts a next-page load only if three things hold: the footer is visible,
                    // the last visible row is the final row (the footer, since getCount includes
                    // it), and no load is running. Example: 10 threads plus the footer give a
                    // count of 11; when position 10 is visible, page 2 is requested.
                    if (mFooter.getVisibility() == View.VISIBLE && view.getLastVisiblePosition() == view.getCount() - 1 && !requesting) {
                        // Set on the main thread before the thread starts, so further scroll-state
                        // changes do not launch duplicate loads. The handler clears it when the
                        // result message arrives.
                        requesting = true;
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                Map<String, String> queryParams = new HashMap<String, String>();
                                queryParams.put("uid", uid);
                                queryParams.put("page", String.valueOf(page + 1));
                                List datas = BBSService.getInstance().getUserThread(queryParams);
                                // The code treats a list containing the string "error" as a failed
                                // fetch. It shows a toast and hides the footer, which stops
                                // further paging for this tab.
                                if (datas.contains("error")) {
                                    ((UserForumInfoActivity) getActivity()).showMsg("无法获取数据");
                                    mHandler.sendEmptyMessage(HANDLE_HIDE_THREAD_FOOTER);
                                } else if (datas.size() > 0) {
                                    // The page travels in the message object, so the handler can
                                    // append it on the main thread. page itself changes only
                                    // there.
                                    mHandler.obtainMessage(HANDLE_UPDATE_THREAD, datas).sendToTarget();
                                } else {
                                    // An empty page means nothing more to load, so the footer is
                                    // hidden and paging ends.
                                    mHandler.sendEmptyMessage(HANDLE_HIDE_THREAD_FOOTER);
                                }
                            }
                        }.start();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

            // First-page load. The indicator stays up until onDataInit dismisses it on success, or
            // showMsg dismisses it on failure.
            mProgressDialog.show();
            // The activity is read here, before the thread starts, and the thread uses this
            // captured reference.
            final UserForumInfoActivity activity = (UserForumInfoActivity) getActivity();
            new Thread() {
                public void run() {
                    Map<String, String> queryParams = new HashMap<String, String>();
                    queryParams.put("uid", uid);
                    queryParams.put("page", String.valueOf(page));
                    List datas = BBSService.getInstance().getUserThread(queryParams);
                    if (datas.contains("error")) {
                        activity.showMsg("网络不太给力哦");
                    } else {
                        // Replaces the shared list on this background thread. The message that
                        // follows makes the main thread attach it through onDataInit.
                        forumThredList = datas;
                        mHandler.sendEmptyMessage(HANDLE_INIT_DATA_THREAD);
                    }
                }
            }.start();
            return view;
        }

    }

    /**
     * Reads the static forumThredList directly instead of holding its own copy, so it always shows
     * whatever list the fragment and handler have stored there.
     */
    public static class UserThreadAdapter extends BaseAdapter {
        private UserForumInfoActivity activity;

        public UserThreadAdapter(UserForumInfoActivity activity) {
            super();
            this.activity = activity;
        }

        /**
         * Appends a page to the shared list and refreshes the rows. A null list only triggers the
         * refresh.
         */
        public void addMoreData(List list) {
            if (list != null) {
                forumThredList.addAll(list);
            }
            notifyDataSetChanged();
        }

        public static class ViewHolder {
            public TextView tvItemTitle;
            public TextView tvItemContent;
        }

        @Override
        public int getCount() {
            // Expects forumThredList to be set. onDataInit attaches this adapter only after the
            // first page has been stored.
            return forumThredList.size();
        }

        @Override
        public Object getItem(int position) {
            return forumThredList.get(position);
        }

        @SuppressLint("NewApi")
        @Override
        public long getItemId(int position) {
            // The row id is the thread's tid parsed as a long. A non-numeric tid makes
            // Long.parseLong throw NumberFormatException.
            return Long.parseLong(((UserThreadDto) forumThredList.get(position)).getTid());
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView and keeps its views in a ViewHolder tag, so findViewById runs
            // only when a row is first inflated. Each row shows the subject and the last post
            // time.
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = activity.getLayoutInflater().inflate(R.layout.bbs_list_item, null);
                holder = new ViewHolder();
                holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tv_item_title);
                holder.tvItemContent = (TextView) convertView.findViewById(R.id.tv_item_date_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UserThreadDto dto = (UserThreadDto) forumThredList.get(position);
            holder.tvItemTitle.setText(dto.getSubject());
            holder.tvItemContent.setText(dto.getLastpostTime());
            return convertView;
        }
    }

    /**
     * Replies tab. It mirrors the posts tab but loads through getUserCommentList into
     * forumCommentList, uses mCommentAdapter and the comment message codes, and inflates a
     * different list layout.
     */
    public static class UserCommentFragment extends Fragment {

        private ListView allStatus;
        private View viewNoItem;
        int page;
        ProgressIndicator mProgressDialog;

        View mFooter;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            mProgressDialog = ((UserForumInfoActivity) activity).getProgressDialog();
        }

        final void onDataInit() {
            System.out.println("on data init");
            if (allStatus.getFooterViewsCount() == 0) {
                LinearLayout footerLayout = new LinearLayout(getActivity());
                footerLayout.addView(mFooter);
                allStatus.addFooterView(footerLayout);
                allStatus.setFooterDividersEnabled(false);
            }
            if (forumCommentList.size() < 10) {
                mFooter.setVisibility(View.GONE);
                if (forumCommentList.size() == 0) {
                    viewNoItem.setVisibility(View.VISIBLE);
                    allStatus.setVisibility(View.GONE);
                }
            }
            allStatus.setAdapter(mCommentAdapter);
            mProgressDialog.dismiss();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The adapter is created before super.onCreate here. getActivity already returns the
            // activity after onAttach, so the order has no effect.
            mCommentAdapter = new UserCommentAdapter(Objects.requireNonNull((UserForumInfoActivity) getActivity()));
            page = 1;
            super.onCreate(savedInstanceState);
        }

        @SuppressLint("InflateParams")
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.user_bbs_thread_index, null);
            view.dispatchWindowFocusChanged(false);

            mFooter = inflater.inflate(R.layout.footer_refresh, null);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER;
            mFooter.setLayoutParams(param);

            allStatus = (ListView) view.findViewById(R.id.lv_status_list);
            viewNoItem = view.findViewById(R.id.emptyContent);
            TextView textView = (TextView) viewNoItem.findViewById(R.id.textview);
            textView.setText("您还没有回过帖子\n赶紧去论坛和大家互动起来吧");

            allStatus.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                    // Positions at or past the list size are the footer row and are ignored.
                    if (position >= forumCommentList.size()) {
                        return;
                    }
                    final UserCommentDto dto = (UserCommentDto) forumCommentList.get(position);
                    mProgressDialog.show();
                    // Same flow as the posts tab: fetch the content by the reply's tid in the
                    // background, open the content screen if it is non-empty, otherwise show a
                    // network toast after closing the indicator.
                    new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            Boolean result = false;
                            Map<String, String> extra = new HashMap<String, String>();
                            extra.put("tid", String.valueOf(dto.getTid()));
                            List dataList = BBSService.getInstance().getDataContent(extra);
                            if (dataList.size() > 0) {
                                result = true;
                                Intent intent1 = new Intent(getActivity(), BBSContentWebActivity.class);
                                intent1.putExtra("fid", String.valueOf(dto.getFid()));
                                intent1.putExtra("tid", String.valueOf(dto.getTid()));
                                intent1.putExtra("dataList", (Serializable) dataList);
                                intent1.putExtra("publicName", dto.getForumname());
                                startActivity(intent1);
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }

                            if (!result) {
                                Toast.makeText(getActivity(), "你的网络不太给力", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute(new Void[]{null});
                }
            });

            allStatus.setOnScrollListener(new OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Same three conditions as the posts tab: footer visible, footer row reached,
                    // no load running. Because requesting is shared, a posts load in flight also
                    // blocks this one.
                    if (mFooter.getVisibility() == View.VISIBLE && view.getLastVisiblePosition() == view.getCount() - 1 && !requesting) {
                        requesting = true;
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                Map<String, String> queryParams = new HashMap<String, String>();
                                queryParams.put("uid", uid);
                                queryParams.put("page", String.valueOf(page + 1));
                                List datas = BBSService.getInstance().getUserCommentList(queryParams);
                                // A list containing "error" counts as a failure: a toast, then the
                                // comment footer is hidden, which ends paging for this tab.
                                if (datas.contains("error")) {
                                    ((UserForumInfoActivity) getActivity()).showMsg("无法获取数据");
                                    mHandler.sendEmptyMessage(HANDLE_HIDE_COMMENT_FOOTER);
                                } else if (datas.size() > 0) {
                                    // A non-empty page is passed to the handler, which appends it
                                    // and advances this fragment's page.
                                    mHandler.obtainMessage(HANDLE_UPDATE_COMMENT, datas).sendToTarget();
                                } else {
                                    mHandler.sendEmptyMessage(HANDLE_HIDE_COMMENT_FOOTER);
                                }
                            }
                        }.start();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

            // Loads page 1 of replies. Success replaces forumCommentList and triggers onDataInit;
            // failure only shows a toast, which also closes the indicator.
            mProgressDialog.show();
            final UserForumInfoActivity activity = (UserForumInfoActivity) getActivity();
            new Thread() {
                public void run() {
                    Map<String, String> queryParams = new HashMap<String, String>();
                    queryParams.put("uid", uid);
                    queryParams.put("page", String.valueOf(page));
                    List datas = BBSService.getInstance().getUserCommentList(queryParams);
                    if (datas.contains("error")) {
                        activity.showMsg("网络不太给力哦");
                    } else {
                        forumCommentList = datas;
                        mHandler.sendEmptyMessage(HANDLE_INIT_DATA_COMMENT);
                    }
                }
            }.start();
            return view;
        }
    }

    /**
     * Unlike the thread adapter, getCount and getItem return 0 or null while forumCommentList is
     * still null.
     */
    public static class UserCommentAdapter extends BaseAdapter {

        private UserForumInfoActivity activity;

        public UserCommentAdapter(UserForumInfoActivity activity) {
            super();
            this.activity = activity;
        }

        public static class ViewHolder {
            public TextView tvItemTitle;
            public TextView tvItemContent;
            public TextView tvItemdateTime;

        }

        @Override
        public int getCount() {
            return forumCommentList != null ? forumCommentList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return forumCommentList != null ? forumCommentList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. Click handling uses the position instead.
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (null == convertView) {
                // Recycles rows the same way as the thread adapter. Each reply row fills three
                // views: the title, the date and the reply text.
                convertView = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.user_bbs_comment_list_item, null);
                holder = new ViewHolder();
                holder.tvItemContent = (TextView) convertView.findViewById(R.id.tv_item_content);
                holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tv_item_title);
                holder.tvItemdateTime = (TextView) convertView.findViewById(R.id.tv_item_date_time);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UserCommentDto dto = (UserCommentDto) forumCommentList.get(position);
            holder.tvItemTitle.setText(dto.getSubject());
            holder.tvItemdateTime.setText(dto.getDateline());


            // The reply text is shown after a fixed prefix.
            holder.tvItemContent.setText("您回复了：" + dto.getMessage());
            return convertView;
        }
    }

    @Override
    public View inflateView(int id) {
        View view = getLayoutInflater().inflate(id, null);
        return view;
    }

    @Override
    public void showToast(String toast) {
        showMsg(toast);
    }

    @Override
    public void showProgress() {
        if (null != mProgressDialog && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The fragments fetch the indicator here in onAttach, so they share the activity's instance.
     */
    public ProgressIndicator getProgressDialog() {
        return mProgressDialog;
    }

    @SuppressLint("HandlerLeak")
    static class UserForumInfoHandler extends Handler {
        private UserForumInfoActivity activity;

        UserForumInfoHandler(UserForumInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Appends the page to the shared list, refreshes the list, then advances page so
                // the next scroll asks for the following page. Example: page 1 with page 2 loaded
                // becomes 2, and the next request is page 3.
                case HANDLE_UPDATE_THREAD:
                    forumThredList.addAll((List) msg.obj);
                    mThreadAdapter.notifyDataSetChanged();
                    activity.mFragmentThread.page += 1;
                    break;
                // Same as the thread case, but for the replies list and the replies fragment's
                // page.
                case HANDLE_UPDATE_COMMENT:
                    forumCommentList.addAll((List) msg.obj);
                    mCommentAdapter.notifyDataSetChanged();
                    activity.mFragmentComment.page += 1;
                    break;
                // First-page results are attached here; they do not pass through the append path.
                case HANDLE_INIT_DATA_THREAD:
                    activity.mFragmentThread.onDataInit();
                    break;
                // Hiding the footer stops further next-page loads for that tab, because the scroll
                // listener requires it visible.
                case HANDLE_HIDE_THREAD_FOOTER:
                    activity.mFragmentThread.mFooter.setVisibility(View.GONE);
                    break;
                case HANDLE_HIDE_COMMENT_FOOTER:
                    activity.mFragmentComment.mFooter.setVisibility(View.GONE);
                    break;
                case HANDLE_INIT_DATA_COMMENT:
                    activity.mFragmentComment.onDataInit();
                    break;
            }
            // Cleared after every message except the first-page messages, so the next scroll
            // to the bottom can start a new page load. A message of any other code still clears
            // it.
            if (msg.what != HANDLE_INIT_DATA_THREAD && msg.what != HANDLE_INIT_DATA_COMMENT) {
                requesting = false;
            }
        }
    }
}
