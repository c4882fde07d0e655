/*
 * Renders a settings-style menu list of MyListMenuBean rows and handles the two switch rows that
 * persist their state. onBind picks one of two layouts per row: type 1 shows a Switch whose
 * checked state is read from DBService config, and any other type shows tip text, a red dot and a
 * "more" arrow. Toggling the MESSAGE switch runs PullToOnServerTask or PullToOffServerTask, which
 * write the config only after the server confirms and then rebind every row. Toggling the
 * RECOMMENDS switch writes the config directly, asking for confirmation before turning it off.
 * setTip and the UPGRADE branch change the bound items, so the list must be rebound to show them.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.service.DBService;
import com.almefen.service.UserManager;
import com.almefen.util.HttpQuery;
import com.almefen.util.XmlUtil;
import com.almefen.view.NewBrowserViewActivity;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.constants.CacheConstant;
import com.almefen.view.rebuild.model.AppInfoBean;
import com.almefen.view.rebuild.model.MyListMenuBean;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.ui.actions.HistoryActions;
import com.almefen.view.rebuild.ui.aty.ContainerActivity;
import com.almefen.view.rebuild.ui.fragments.HistoryFragment;
import com.almefen.view.rebuild.utils.DataCleanUtils;
import com.almefen.view.rebuild.utils.HMDialogHelper;

import com.kongzue.dialog.v3.CustomDialog;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * <br/>description 以上下边距为分割的RV字段适配器
 */

public class LineMenuAdapter extends SuperAdapter<MyListMenuBean> {
    /**
     * Preference key under which toViewHistories stores "1" once the history screen has been
     * opened.
     */
    private static final String KEY_HISTORY = "history_state";

    /**
     * Taken once from the application singleton when the adapter is built, then shared by onBind,
     * the switch listeners and both server tasks.
     */
    private DBService mDBService = ZstjApp.getInstance().getDBService();

    private LineMenuAdapter(Context context, List<MyListMenuBean> data, int itemLayoutRes) {
        super(context, data, itemLayoutRes);
    }

    private LineMenuAdapter(Context context, List<MyListMenuBean> data, IMulItemViewType<MyListMenuBean> itemDelegate) {
        super(context, data, itemDelegate);
    }

    private void saveHistoryState() {
        XmlUtil.saveString(KEY_HISTORY, "1");
    }

    /**
     * The dialog is only shown when the adapter's context is an AppCompatActivity; otherwise
     * nothing appears and neither runnable runs. Each button runs its runnable, if one was given,
     * before dismissing the dialog.
     */
    private void showWarningDialog(Runnable okRun, Runnable cancelRun) {
        if (getContext() instanceof AppCompatActivity) {
            HMDialogHelper.with().showCustom((AppCompatActivity) getContext(), R.layout.dialog_recommends_warning,
                    new HMDialogHelper.OnBindView<CustomDialog>() {
                        @Override
                        public void onBind(CustomDialog dialog, View contentView) {
                            contentView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
                                if (okRun != null) {
                                    okRun.run();
                                }
                                dialog.doDismiss();
                            });
                            contentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                                if (cancelRun != null) {
                                    cancelRun.run();
                                }
                                dialog.doDismiss();
                            });
                        }
                    });
        }
    }

    /**
     * Opens ContainerActivity hosting HistoryFragment, passing the title, the right-button label
     * and the actions class as its canonical-name string, then records the history flag.
     */
    private void toViewHistories() {
        Bundle bundle = new Bundle();
        bundle.putString("key_title", "我的足迹");
        bundle.putString("key_right_txt", "清空");
        bundle.putString("key_actions", HistoryActions.class.getCanonicalName());
        ContainerActivity.start(getContext(), HistoryFragment.class, bundle);
        saveHistoryState();
    }


    /**
     * Builds the medal page URL from the signed-in user's id, name, salf value and device
     * identifiers plus the target user's uid and name, and opens it in NewBrowserViewActivity with
     * the mask, menu, scan button and bottom bar hidden. Only the two user names pass through
     * Uri.encode.
     */
    public void onClickShowMedals(Context context, UserModel user) {
        String mCurrentUid = user.getUid();
        String username = user.getUsername();
        String myID = UserManager.sharedUserManager(context).getUid();
        String myName = UserManager.sharedUserManager(context).getUserName();
        String mSalf = UserManager.sharedUserManager(context).getSalf();
        String mMac = ZstjApp.getMac();
        String mImei = ZstjApp.getImei();
        int mGsm = ZstjApp.getGSM();
        Intent mIntent = new Intent(context, NewBrowserViewActivity.class);
        mIntent.putExtra("publicName", "徽章");
        mIntent.putExtra("hiddenmask", "true");
        mIntent.putExtra("hiddenmenu", "true");
        mIntent.putExtra("hiddensaoyisao", "true");
        mIntent.putExtra("ishiddenbottom", "1");
        mIntent.putExtra("URL", "https://h5.forum-app.example/site/index.php?m=" +
                "Medal&a=index&uid=" + myID + "&username=" + Uri.encode(myName) + "&salf=" +
                mSalf + "&mac=" + mMac + "&imei=" + mImei + "&gsm=" + mGsm + "&targetuid="
                + mCurrentUid + "&targetusername=" + Uri.encode(username));
        context.startActivity(mIntent);
    }

    /**
     * Removes carriage returns, newlines and tabs, so "a\r\nb" becomes "ab". A null or empty tip
     * hides the tip view. The position must index an existing row, and every row is rebound
     * afterwards.
     */
    public void setTip(int position, String tip) {
        if (!TextUtils.isEmpty(tip)) {
            tip = tip.replace("\r", "").replace("\n", "").replace("\t", "");
        }
        MyListMenuBean item = getData().get(position);
        item.setShowTip(!TextUtils.isEmpty(tip));
        item.setTip(tip);
        getData().set(position, item);
        notifyDataSetChanged();
    }

    @Override
    public void onBind(SuperViewHolder holder, int itemViewType, int position, MyListMenuBean item) {
        String title = item.getTitle();
        if (item.getItemPosition() == ItemPosition.CACHE) {
            String size;
            try {
                // The cache size is recalculated on every bind. If measuring it fails, the title
                // falls back to "0.0B".
                size = DataCleanUtils.getCacheSize(getContext().getCacheDir());
            } catch (Exception e) {
                e.printStackTrace();
                size = "0.0B";
            }
            title = String.format("清理缓存(%s)", size);
        } else if (item.getItemPosition() == ItemPosition.UPGRADE) {
            // Changes the bound item itself, so its tip and red dot are then drawn by the
            // non-switch branch below.
            boolean isUpdate = AppInfoBean.isUpgrade();
            if (isUpdate) {
                item.setTip("发现新版本");
                item.setShowRedDot(true);
            } else {
                item.setTip("已是最新版本");
                item.setShowRedDot(false);
            }
        }

        holder.setText(R.id.tv_title, title);
        holder.setVisibility(R.id.tv_title, View.VISIBLE);

        ImageView ivIcon = (ImageView) holder.findViewById(R.id.iv_icon);

        // A resource id of 0 means the row has no icon, and the icon view is collapsed.
        if (item.getRes() == 0) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.iv_icon, item.getRes());
        }

        // Exactly one of the two dividers is visible: the 10dp one when isShowLine10dp is set,
        // otherwise the 1dp one.
        holder.setVisibility(R.id.v_my_line_1dp, item.isShowLine10dp() ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.v_my_line_10dp, item.isShowLine10dp() ? View.VISIBLE : View.GONE);


        final View rightView = holder.findViewById(R.id.normal_right_view);
        final Switch switchSet = (Switch) holder.findViewById(R.id.switch_set);

        if (item.getType() == 1) {// switch
            rightView.setVisibility(View.GONE);
            switchSet.setVisibility(View.VISIBLE);
            boolean checked = false;
            if (item.getItemPosition() == ItemPosition.MESSAGE) {
                // The MESSAGE switch is on only when the stored "recievefriendmsg" value is
                // exactly "1". A missing value reads as off.
                checked = "1".equals(mDBService.getConfigItem("recievefriendmsg"));
            } else if (item.getItemPosition() == ItemPosition.RECOMMENDS) {
                // The RECOMMENDS switch is inverted: it is on unless "1" is stored under the
                // per-user key.
                checked = !"1".equals(mDBService.getConfigItem("personal_recommends_" + ZstjApp.getUserManager().getUid()));
            }
            // The listener is removed before setChecked, so setting the state of a reused holder
            // does not fire the previous row's listener and start a server request or a dialog.
            switchSet.setOnCheckedChangeListener(null);
            switchSet.setChecked(checked);
            switchSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (item.getItemPosition() == ItemPosition.MESSAGE) {
                        if (isChecked) {
                            // The switch moves at once, but the config changes only when the task
                            // succeeds. Its rebind then resets the switch from the stored value,
                            // so a failed request flips it back.
                            new PullToOnServerTask().execute();
                        } else {
                            new PullToOffServerTask().execute();
                        }
                    } else if (item.getItemPosition() == ItemPosition.RECOMMENDS) {
                        if (isChecked) {
                            mDBService.removeConfigItem(CacheConstant.PERSONAL_RECOMMENDS + ZstjApp.getUserManager().getUid());
                        } else {
                            // 关闭前显示确认提示框，取消则恢复开启状态
                            showWarningDialog(() -> mDBService.addConfigItem(CacheConstant.PERSONAL_RECOMMENDS + ZstjApp.getUserManager().getUid(), "1"), () -> {
                                mDBService.removeConfigItem(CacheConstant.PERSONAL_RECOMMENDS + ZstjApp.getUserManager().getUid());
                                buttonView.setChecked(true);
                            });
                        }
                    }
                }
            });
        } else {
            rightView.setVisibility(View.VISIBLE);
            switchSet.setVisibility(View.GONE);
            TextView tv_info = (TextView) holder.findViewById(R.id.tv_info);

            if (!TextUtils.isEmpty(item.getTip())) {
                tv_info.setVisibility(View.VISIBLE);
                tv_info.setText(item.getTip());
            } else {
                tv_info.setVisibility(View.GONE);
            }

            holder.setVisibility(R.id.iv_my_red_dot, item.isShowRedDot() ? View.VISIBLE : View.GONE);

            // The bottom view is shown only on the last row of the list.
            holder.setVisibility(R.id.mine_item_bottom, position == getData().size() - 1 ? View.VISIBLE : View.GONE);
            // INVISIBLE, not GONE, so rows without the arrow keep its width and stay aligned.
            holder.setVisibility(R.id.iv_my_more, item.isShowMore() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public enum ItemPosition {
        /**
         * onBind branches only on CACHE, UPGRADE, MESSAGE and RECOMMENDS; the other values render
         * as plain rows.
         */
        WALLET, COLLECTIONS, HISTORIES, ADDRESS, CACHE, UPGRADE, FEEDBACK, MESSAGE, ABOUT, RECOMMENDS, UNREGISTER, PRIVACY
    }

    public LineMenuAdapter(Context context, List<MyListMenuBean> data) {
        this(context, data, R.layout.item_menu);
    }

    /**
     * Asks the server to enable the MESSAGE option for the current uid (isjsmess "1"). Success
     * means the JSON "code" equals 1. A missing code reads as 0, and any network or parse
     * exception yields false.
     */
    public class PullToOnServerTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            boolean success = false;
            try {
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("filter", "lastpost");
                paramMap.put("c", "user");
                paramMap.put("m", "modjsmess");
                paramMap.put("uid", ZstjApp.getUserManager().getUid());
                paramMap.put("isjsmess", "1");
                String result = HttpQuery.httpGetQuery("bbs.forum-app.example/v730", "mapi.php", paramMap);

                JSONObject json = new JSONObject(result);
                int resultCode = json.optInt("code");

                if (resultCode == 1) {
                    success = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // The local config is written only after the server confirms, and the rebind below
                // redraws the switch from it in both outcomes.
                mDBService.addConfigItem("recievefriendmsg", "1");
            } else {
                Toast.makeText(getContext(), "开启只接收关注好友功能失败", Toast.LENGTH_SHORT).show();
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Mirrors PullToOnServerTask with isjsmess "0", storing "0" on success and showing a failure
     * toast otherwise.
     */
    private class PullToOffServerTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            boolean success = false;
            try {
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("filter", "lastpost");
                paramMap.put("c", "user");
                paramMap.put("m", "modjsmess");
                paramMap.put("uid", ZstjApp.getUserManager().getUid());
                paramMap.put("isjsmess", "0");
                String result = HttpQuery.httpGetQuery("bbs.forum-app.example/v730", "mapi.php", paramMap);

                JSONObject json = new JSONObject(result);
                int resultCode = json.optInt("code");

                if (resultCode == 1) {
                    success = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                mDBService.addConfigItem("recievefriendmsg", "0");
            } else {
                Toast.makeText(getContext(), "关闭只接收关注好友功能失败", Toast.LENGTH_SHORT).show();
            }

            notifyDataSetChanged();
        }
    }
}
