/*
 * Binds the "my" menu rows (title, icon and either a thick or a thin divider) and routes each tap
 * by row position. The first, second and fourth rows send a forward URI through ChannelForward,
 * the third opens the medal page in NewBrowserViewActivity, and the fifth and sixth start the
 * collection and settings activities. Routing depends only on row order, so reordering the menu
 * data changes which action each row fires.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.almefen.service.ChannelForward;
import com.almefen.service.UserManager;
import com.almefen.mod.user.ui.person.CollectionActivity;
import com.almefen.view.NewBrowserViewActivity;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.MyListMenuBean;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.ui.aty.SetAty;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.List;

public class MyMenuAdapter extends SuperAdapter<MyListMenuBean> {
    public MyMenuAdapter(Context context, List<MyListMenuBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, MyListMenuBean data) {
        holder.setText(R.id.tv_title, data.getTitle());
        holder.setImageResource(R.id.iv_icon, data.getRes());
        // Exactly one of the two dividers is visible: the 10dp one when the bean asks for it, the
        // 1dp one otherwise.
        holder.setVisibility(R.id.v_my_line_1dp, data.isShowLine10dp() ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.v_my_line_10dp, data.isShowLine10dp() ? View.VISIBLE : View.GONE);

        // The locally stored user is read at bind time and captured for the medal page; a null
        // result would make the third row's tap throw.
        final UserModel dto = UserManager.sharedUserManager(getContext()).getLocalUserInfo();
        // Shifts the zero-based position onto the case labels 1 to 6; rows from the seventh on
        // have no action.
        final int finalLayoutPosition = layoutPosition + 1;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (finalLayoutPosition) {
                    case 1:
                        // 打开商城模块
                        ChannelForward wxForward = new ChannelForward(getContext());
                        // The channel name and a percent-encoded target url are appended to a
                        // forward URI, which returnUriForwardAdapterParams turns into the argument
                        // for the background redirect.
                        String forWardItem1 = "津币商城";
                        String forwardParams1 = "hyhy://www.forward.example/forward?type=52&channelName=" + forWardItem1 + "&url=http%3A%2F%2Fhtml.expand.portal.example%2Fweb%2Fshop%2Fv1%2Findex.js";
                        // The error callback is empty, so a failed redirect gives the user no
                        // feedback.
                        wxForward.redirectByForwardItemInBackground(ChannelForward.returnUriForwardAdapterParams(forwardParams1), new ChannelForward.RedirectCallBack() {
                            @Override
                            public void onError() {
                            }
                        });
                        break;
                    case 2:
                        // 打开钱包模块
                        ChannelForward forward = new ChannelForward(getContext());
                        // This channel name is stored already percent-encoded, while the other
                        // forward cases append readable text.
                        String forWardItem = "%E9%92%B1%E5%8C%85";
                        String forwardParams = "hyhy://www.forward.example/forward?type=52&channelName=" + forWardItem + "&url=http%3A%2F%2Fhtml-expand.portal.example%2Fweb%2Fapp%2Fwallet%2Findex.js";
                        forward.redirectByForwardItemInBackground(ChannelForward.returnUriForwardAdapterParams(forwardParams), new ChannelForward.RedirectCallBack() {
                            @Override
                            public void onError() {
                            }
                        });
                        break;
                    case 3:
                        onClickShowMedals(getContext(), dto);
                        break;
                    case 4:
                        // 打开等级特权模块
                        ChannelForward wxForward1 = new ChannelForward(getContext());
                        String forWardItem2 = "我的等级";
                        // Same forward pattern as the first two rows, pointing at a different
                        // script url.
                        String forwardParams2 = "hyhy://www.forward.example/forward?type=52&channelName=" + forWardItem2 + "&url=http%3A%2F%2Fhtml-expand.portal.example%2Fweb%2Fapp%2Fmylevel%2Findex.bundle.min.js";
                        wxForward1.redirectByForwardItemInBackground(ChannelForward.returnUriForwardAdapterParams(forwardParams2), new ChannelForward.RedirectCallBack() {
                            @Override
                            public void onError() {
                            }
                        });
                        break;
                    case 5:
                        // 我的收藏
                        Intent newIntent = new Intent(getContext(), CollectionActivity.class);
                        getContext().startActivity(newIntent);
                        break;
                    case 6:
                        // 设置
                        Intent intentS = new Intent(getContext(), SetAty.class);
                        getContext().startActivity(intentS);
                        break;
                }
            }
        });
    }

    /**
     * Opens the medal page for the stored user. The URL carries the viewer's uid, username and
     * salf from UserManager, the device's mac, imei and gsm from ZstjApp, and the target's uid and
     * username from dto. Only the two usernames pass through Uri.encode; every other value is
     * appended as is.
     */
    public void onClickShowMedals(Context context, UserModel dto) {
        String targetuid = dto.getUid();
        String targetusername = dto.getUsername();
        String uid = UserManager.sharedUserManager(context).getUid();
        String username = UserManager.sharedUserManager(context).getUserName();
        String salf = UserManager.sharedUserManager(context).getSalf();
        String mac = ZstjApp.getMac();
        String imei = ZstjApp.getImei();
        int gsm = ZstjApp.getGSM();
        Intent intent = new Intent(context, NewBrowserViewActivity.class);
        // These extras tell the browser activity which title to show and which parts of its chrome
        // to hide.
        intent.putExtra("publicName", "徽章");
        intent.putExtra("hiddenmask", "true");
        intent.putExtra("hiddenmenu", "true");
        intent.putExtra("hiddensaoyisao", "true");
        intent.putExtra("ishiddenbottom", "1"); // 指定父级activity隐藏底部按钮
        String url = "https://html-expand.portal.example/portal/index.php"
                + "?m=Medal&a=index"
                + "&uid=" + uid
                + "&username=" + Uri.encode(username)
                + "&salf=" + salf
                + "&mac=" + mac
                + "&imei=" + imei
                + "&gsm=" + gsm
                + "&targetuid=" + targetuid
                + "&targetusername=" + Uri.encode(targetusername);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }
}
