/*
 * Lists the saved accounts, marks the one that is signed in, and lets the user switch to, remove
 * or add an account. getData fills the adapter from getUserList and always appends one blank
 * UserModel, which the adapter shows as the add-account row. The adapter compares each row's uid
 * with checkedId, which initUi sets from mUserManager.getUid(). That comparison decides the check
 * mark and what a tap does: nothing for the current account, a login with the stored password for
 * another saved account, or userLogin with request code 200 for the blank row. A successful
 * switch, or RESULT_OK for code 200, closes the screen.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.service.UserManager;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.ui.views.SpacesItemDecoration;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.widget.CustomDialog;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserManagerActivity extends HMBaseActivity {

    private RecyclerView mRecycler;
    private UserListAdapter mAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserManagerActivity.class));
    }

    /**
     * Uses mAdapter, which initUi creates, so initUi must run first. A null or empty list leaves
     * the adapter's data as it was before the blank row is added. If getUserList throws, the
     * exception is only printed and the blank row is skipped as well.
     */
    @Override
    protected void getData() {
        try {
            List<UserModel> userListOtherDataType = getUserList();

            if (userListOtherDataType != null && userListOtherDataType.size() > 0) {
                mAdapter.replaceAll(userListOtherDataType);
            }

            // The blank model has no username, so onBind draws it as the add row, and a tap on it
            // reaches userLogin(null, 200).
            mAdapter.add(new UserModel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initUi() {

        setTitleText("账号列表");
        getLeftButton().setVisibility(View.VISIBLE);
        mRecycler = (RecyclerView) findViewById(R.id.user_manager_recycler);

        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);

        mAdapter = new UserListAdapter(this);
        // Set before setAdapter so the first binding already compares against the current uid;
        // setCheckedId turns an empty uid into "".
        mAdapter.setCheckedId(mUserManager.getUid());
        mRecycler.setAdapter(mAdapter);
        mRecycler.addItemDecoration(new SpacesItemDecoration(1));

    }

    @Override
    public void leftAction(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code the add row passes to userLogin, so a successful result from
        // that flow also closes this list.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_user_manager);
    }

    class UserListAdapter extends SuperAdapter<UserModel> {

        /**
         * Uid of the signed-in account; setCheckedId keeps it non-null so the equals calls below
         * cannot throw.
         */
        private String checkedId = "";

        private UserListAdapter(Context context) {
            this(context, new ArrayList(), R.layout.list_item_user_manager);
        }

        private UserListAdapter(Context context, List<UserModel> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        /**
         * True only for the signed-in account's row: its uid must be non-empty, neither "0" nor
         * "-1", and equal to checkedId. With checkedId "" it is false for every row, because an
         * empty uid is rejected first.
         */
        private boolean isUser(UserModel bean) {
            return  !TextUtils.isEmpty(bean.getUid()) &&
                            !TextUtils.equals("0", bean.getUid()) &&
                            !TextUtils.equals("-1", bean.getUid()) &&
                            checkedId.equals(String.valueOf(bean.getUid()));
        }

        public void setCheckedId(String id) {
            this.checkedId = id;

            if (TextUtils.isEmpty(checkedId)){
                checkedId = "";
            }

            // Rebinds every row so the icon and check mark follow the new id.
            notifyDataSetChanged();
        }

        @Override
        public void onBind(SuperViewHolder holder, int position, int viewType, UserModel item) {
            String userName = item.getUsername();

            TextView nameView = (TextView) holder.findViewById(R.id.user_manager_item_name);

            // An empty username marks the blank add row.
            if (!TextUtils.isEmpty(userName)) {
                nameView.setText(userName);
                nameView.setTextColor(color(R.color.titleColor));
            } else {
                nameView.setText("添加账号");
                nameView.setTextColor(color(R.color.contentGrayColor));
            }

            String icon = item.getRealavatar();
            ImageView iconView = (ImageView) holder.findViewById(R.id.user_manager_item_icon);
            // Without an avatar URL, only the signed-in account gets the default face; every other
            // row, including a saved account with no avatar, gets the add icon.
            if (!TextUtils.isEmpty(icon)) {
                HMImageLoader.loadCircle(icon, iconView);
            } else {
                if (isUser(item)) {
                    iconView.setImageDrawable(drawable(R.drawable.imagefaceo));
                } else {
                    iconView.setImageDrawable(drawable(R.mipmap.icon_add));
                }
            }

            ImageView checked = (ImageView) holder.findViewById(R.id.user_manager_item_checked);
            if (isUser(item)) {
                checked.setVisibility(View.VISIBLE);
            } else {
                checked.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with checkedId "1001", a tap on the saved row with uid 1001 returns
                    // here, while a tap on uid 1002 falls through to the login below.
                    if (!TextUtils.isEmpty(item.getUsername()) && checkedId.equals(String.valueOf(item.getUid()))) {
                        return;
                    }

                    if (!TextUtils.isEmpty(item.getUsername()) && !checkedId.equals(String.valueOf(item.getUid()))) {
                        mProgressDialog.show();

                        // The login uses whatever XmlUtil holds under "password_" followed by the
                        // username.
                        String password = XmlUtil.getString(getContext(), "password_" + item.getUsername());
                        mUserManager.userLogin(item.getUsername(), password, new UserManager.UserManagerCallBack() {
                            @Override
                            public void onComplete(boolean isSuccess, String msg) {
                                mProgressDialog.dismiss();
                                // On success the screen closes. On failure a null or empty message
                                // is replaced by a fixed retry text before the toast.
                                if (isSuccess) {
                                    UserManagerActivity.this.finish();
                                } else {
                                    if (msg == null || msg.equals("")) {
                                        msg = "登录失败，请重试";
                                    }
                                    showToast(msg);
                                }
                            }
                        });
                        // Returning here stops a saved-account tap from also reaching userLogin
                        // below.
                        return;
                    }

                    // Only a row with an empty username gets here.
                    userLogin(null, 200);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Removal is offered only for saved accounts other than the current one. The
                    // event is consumed only when the dialog is shown.
                    if (!TextUtils.isEmpty(item.getUsername()) && !checkedId.equals(String.valueOf(item.getUid()))) {
                        CustomDialog.create(CustomDialog.CustomDialogType.TEXT, UserManagerActivity.this,
                                "温馨提示", "是否移除此用户的登录信息？", "是", "否", new CustomDialog.DialogListener() {
                                    @Override
                                    public void clickOk(CustomDialog dialog) {
                                        dialog.dismiss();
                                        // The stored login data is removed by username first; then
                                        // the row leaves the adapter list and the list is redrawn.
                                        removeUserInfo(item.getUsername());
                                        UserListAdapter.this.remove(item);
                                        UserListAdapter.this.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void clickCancel(CustomDialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void dismiss(CustomDialog dialog) {

                                    }

                                    @Override
                                    public void cancel(CustomDialog dialog) {

                                    }
                                }).show();
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
