/*
 * Binds the settings rows, showing or hiding the dividers, more-arrow and switch from the SetBean
 * flags, and gives two rows special behavior by position. Row 2's switch mirrors the
 * "recievefriendmsg" config item, and row 3's title shows the current cache size. Tapping the
 * switch runs an AsyncTask asking the server to turn the option on or off. The local config item
 * changes only when the server answers code 1, and row 2 is redrawn either way so the switch
 * returns to the stored value.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.almefen.service.DBService;
import com.almefen.service.UserManager;
import com.almefen.util.HttpQuery;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.SetBean;
import com.almefen.view.rebuild.utils.DataCleanUtils;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MySetAdapter extends SuperAdapter<SetBean> {

    /**
     * Kept for the cache directory and for toasts shown from the background tasks.
     */
    private Context context;
    private UserManager userManager;
    /**
     * Taken from the application object, so the application must be a ZstjApp; the tasks read and
     * write the config item through it.
     */
    private DBService mDBService;

    public MySetAdapter(Context context, List<SetBean> data, int layoutResId) {
        super(context, data, layoutResId);
        this.context = context;
        mDBService = ((ZstjApp) context.getApplicationContext()).getDBService();
        userManager = UserManager.sharedUserManager(context);
    }

    private void isShow(SuperViewHolder holder, int resId, boolean isShow) {
        holder.setVisibility(resId, isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, SetBean data) {
        holder.setText(R.id.tv_title, data.getTitle());

        isShow(holder, R.id.v_my_line_1dp, data.isShowline1dp());
        isShow(holder, R.id.v_my_line_10dp, data.isShowline10dp());
        isShow(holder, R.id.iv_set_more, data.isShowMore());
        isShow(holder, R.id.switch_set, data.isShowSwitch());

        DBService mDBService = ((ZstjApp) context.getApplicationContext()).getDBService();
        // Every row has a switch view, and every row gets a listener, but only position 2 acts on
        // taps.
        final Switch recommend = (Switch) holder.findViewById(R.id.switch_set);

        // 只接收关注好友消息的开关状态
        if (layoutPosition == 2) {
            String isRecieveMsg = mDBService.getConfigItem("recievefriendmsg");
            // Only the stored value "1" checks the switch; any other value, including null,
            // unchecks it.
            recommend.setChecked(("1".equals(isRecieveMsg)) ? true : false);
        }
        recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutPosition == 2) {
                    // The stored value, not the switch's checked state, decides the request: an
                    // option that is not on is switched on, and one that is on is switched off.
                    String isRecieveMsg = mDBService.getConfigItem("recievefriendmsg");
                    if (!"1".equals(isRecieveMsg)) {
                        new PulltoOnServerTask().execute();
                    } else {
                        new PulltoOffServerTask().execute();
                    }
                }
            }
        });

        if (layoutPosition == 3) {
            String cacheSize;
            try {
                // Measures the app's cache directory; any exception falls back to showing "0.0B".
                cacheSize = DataCleanUtils.getCacheSize(context.getCacheDir());
            } catch (Exception e) {
                e.printStackTrace();
                cacheSize = "0.0B";
            }
            holder.setText(R.id.tv_title, String.format("清除缓存(%s)", cacheSize));
        }
    }

    /**
     * Runs the request off the main thread and returns true only when the JSON reply has code 1;
     * any network or parsing exception gives false.
     */
    private class PulltoOffServerTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            boolean flag = false;
            try {
                HashMap<String, String> dict = new HashMap<String, String>();
                dict.put("filter", "lastpost");
                dict.put("c", "user");
                dict.put("m", "modjsmess");
                dict.put("uid", userManager.getUid());
                // isjsmess "0" asks the server to turn the option off.
                dict.put("isjsmess", "0");

                String ret = HttpQuery.httpGetQuery("bbs.portal.example/v730", "mapi.php", dict);
                JSONObject obj = new JSONObject(ret);
                int ec = obj.optInt("code");
                if (ec == 1) {
                    flag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread. Row 2 is redrawn in both branches so the switch, which the
            // tap has already flipped, is reset from the stored value.
            if (result) {
                mDBService.addConfigItem("recievefriendmsg", "0");
                notifyItemChanged(2);
            } else {
                notifyItemChanged(2);
                Toast.makeText(context, "关闭只接收关注好友功能失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Mirrors the off task: it sends isjsmess "1" and, on code 1, stores "1".
     */
    public class PulltoOnServerTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            boolean flag = false;
            try {
                HashMap<String, String> dict = new HashMap<String, String>();
                dict.put("filter", "lastpost");
                dict.put("c", "user");
                dict.put("m", "modjsmess");
                dict.put("uid", userManager.getUid());
                dict.put("isjsmess", "1");

                String ret = HttpQuery.httpGetQuery("bbs.portal.example/v730", "mapi.php", dict);
                JSONObject obj = new JSONObject(ret);
                int ec = obj.optInt("code");
                if (ec == 1) {
                    flag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success the stored value becomes "1", so the redrawn row shows the switch
            // checked; on failure it shows the unchanged stored value.
            if (result) {
                mDBService.addConfigItem("recievefriendmsg", "1");
                notifyItemChanged(2);
            } else {
                notifyItemChanged(2);
                Toast.makeText(context, "开启只接收关注好友功能失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
