/*
 * Shows a pull-to-refresh list of users for one user id, either followed users (type 1) or fans
 * (type 2), taken from the launching Intent. initView reads the extras, attaches the adapter and
 * runs a background task that queries BBSService. The task's result goes into
 * ListViewAdapter.refreshData on the UI thread. Each pull starts a new task. Tapping a row opens
 * UserInfoCenterActivity for that user.
 */
package com.almefen.view.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.service.BBSService;
import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.ui.presenters.UserInfoCenterActivity;
import com.almefen.view.rebuild.utils.HMImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttentionAndFansListActivity extends NightModeActivity {

    private PullToRefreshListView listview;
    // 数据源
    private ListViewAdapter mAttentionAndFansListViewAdapter;
    /**
     * Read from the "type" extra, defaulting to 0. Only 1 and 2 set a title and an empty-list
     * toast, but any value is still sent to the server.
     */
    private int type;
    /**
     * Defaults to 0 when the "uid" extra is missing, and 0 is then sent as "0".
     */
    private int uid;
    private TextView tvTitle;
    /**
     * Reassigned on every refresh, so it only ever points at the most recently started task.
     */
    protected AttentionAndFansListTask attentionandfanslisttask;

    /**
     * The extras must be read before the first task runs, because doInBackground reads uid and
     * type from these fields rather than from its arguments.
     */
    public void initView() {
        View titleBar = findViewById(R.id.title);
        tvTitle = (TextView) titleBar
                .findViewById(R.id.tvItemTitle);
        type = getIntent().getIntExtra("type", 0);
        if (1 == type) {
            tvTitle.setText("关注");
        } else if (2 == type) {
            tvTitle.setText("粉丝");
        }
        uid = getIntent().getIntExtra("uid", 0);
        listview = (PullToRefreshListView) this.findViewById(R.id.list_attentionandfans);
        // Only pulling down from the top triggers a refresh; there is no pull-up to load more.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // 数据为空时显示
        listview.setEmptyView(View.inflate(this, R.layout.empty_view, null));

        mAttentionAndFansListViewAdapter = new ListViewAdapter();
        listview.setAdapter(mAttentionAndFansListViewAdapter);
        // The first load starts at once; the refresh listener below only covers later pulls by the
        // user.
        attentionandfanslisttask = new AttentionAndFansListTask();
        attentionandfanslisttask.execute();

        // 刷新
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // An AsyncTask instance can be executed only once, so every pull needs a fresh
                // one.
                attentionandfanslisttask = new AttentionAndFansListTask();
                attentionandfanslisttask.execute();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attentionandfans_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onclickBack(View v) {
        finish();
    }

    /**
     * The String parameters and progress type go unused; the task's inputs come from the
     * activity's uid and type fields.
     */
    private class AttentionAndFansListTask extends AsyncTask<String, String, List<AttentionAndFansListDto>> {

        public AttentionAndFansListTask() {
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog.show();
        }

        @Override
        protected List<AttentionAndFansListDto> doInBackground(String... urls) {
            // Stays null if the service call throws, and onPostExecute treats null as a network
            // failure.
            List<AttentionAndFansListDto> list = null;
            try {
                HashMap<String, String> params = new HashMap<>();
                // Both values travel as decimal strings, for example uid 42 becomes "42".
                params.put("uid", Integer.toString(uid));
                params.put("type", Integer.toString(type));
                list = BBSService.getInstance().queryAttentionAndFansListDto(params);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<AttentionAndFansListDto> list) {
            // An empty result clears the adapter's rows and shows a toast.
            if (list != null) {
                if (list.size() > 0) {
                    mAttentionAndFansListViewAdapter.refreshData(list);
                } else {
                    mAttentionAndFansListViewAdapter.refreshData(list);
                    if (1 == type) {
                        Toast.makeText(AttentionAndFansListActivity.this, "没有关注哦！", Toast.LENGTH_SHORT).show();
                    } else if (2 == type) {
                        Toast.makeText(AttentionAndFansListActivity.this, "没有粉丝哦！", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // On this null path the adapter is left alone, so any rows from an earlier load
                // stay on screen.
                Toast.makeText(AttentionAndFansListActivity.this, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
            // All three branches reach these two calls, so the progress dialog and the pull
            // spinner stop whether the load succeeded, came back empty or failed.
            mProgressDialog.dismiss();
            listview.onRefreshComplete();
        }
    }

    class ListViewAdapter extends BaseAdapter {

        /**
         * The adapter keeps its own list and refreshData copies elements into it, so the list it
         * renders is never the caller's list object.
         */
        private List<AttentionAndFansListDto> list = new ArrayList<AttentionAndFansListDto>();

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so an id does not identify a user across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when no recycled view is given; otherwise the
            // ViewHolder stored in the tag gives the child views without new lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(AttentionAndFansListActivity.this).inflate(R.layout.attentionandfans_list_item,
                        null);
                holder.mAttentionAndFansHeadimg = (HYHYUIImageView) convertView.findViewById(R.id.attentionandfans_headimg);
                holder.mImageView = (ImageView) convertView.findViewById(R.id.attentionandfans_authorization);
                holder.mAttentionAndFansNickName = (TextView) convertView.findViewById(R.id.attentionandfans_nickname);
                holder.mAttentionAndFansSignature = (TextView) convertView.findViewById(R.id.attentionandfans_signature);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Declared final so that the click listener below captures this row's user.
            final AttentionAndFansListDto dto = list.get(position);
            HMImageLoader.loadCircle(dto.getRealavatar(), holder.mAttentionAndFansHeadimg, R.drawable.imagefaceo);

            UserModel.Authenticate authenticate = dto.getAuthenticate();
            // The badge is cleared when there is no authentication, or a recycled row would keep
            // the previous user's badge.
            if (authenticate != null) {
                HMImageLoader.load(authenticate.getImg(), holder.mImageView);
            } else {
                holder.mImageView.setImageDrawable(null);
            }

            holder.mAttentionAndFansNickName.setText(dto.getUsername());
            String signature = dto.getBio();
            // Both a null and an empty bio show the placeholder signature.
            if (signature == null || "".equals(signature)) {
                holder.mAttentionAndFansSignature.setText("太懒了~木有写签名");
            } else {
                holder.mAttentionAndFansSignature.setText(dto.getBio());
            }

            // The listener is set on every bind, so a recycled view always opens the user now
            // shown in it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AttentionAndFansListActivity.this, UserInfoCenterActivity.class);
                    // Concatenating with "" passes both values as String extras; a null username
                    // becomes the text "null".
                    intent.putExtra("uid", "" + dto.getUid());
                    intent.putExtra("uname", "" + dto.getUsername());
                    AttentionAndFansListActivity.this.startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * A null list is ignored, so the current rows stay visible. An empty list clears the rows.
         */
        public void refreshData(List<AttentionAndFansListDto> newlist) {
            if (newlist != null) {
                list.clear();
                list.addAll(newlist);
                notifyDataSetChanged();
            }
        }

        class ViewHolder {
            HYHYUIImageView mAttentionAndFansHeadimg;
            ImageView mImageView;
            TextView mAttentionAndFansNickName;
            TextView mAttentionAndFansSignature;
        }
    }
}
