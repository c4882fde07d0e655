/*
 * Binds the user's own posts, reading most fields from each PostDetailModel's plist object, and
 * opens a post's detail page when its row is tapped. A host activity must pass its
 * onActivityResult calls through. A result for request code 0x14 carrying a model is matched by id
 * and either replaces that row or removes it when the model is marked deleted. Taps on the modify
 * button go to a Delegate set by the host, and do nothing if none is set.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.service.ChannelForward;
import com.almefen.view.R;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.utils.DateUtil;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.HMTextUtil;

import org.byteam.superadapter.SuperViewHolder;

import java.util.Date;
import java.util.List;

/**
 * <br/>description 我的稿件适配器
 */

public class MineListAdapter extends HMBaseAdapter<PostDetailModel> {

    private Delegate mDelegate;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK with request code 0x14 (20). The returned "model" extra is
        // matched against rows by id.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x14) {
            PostDetailModel model = (PostDetailModel) data.getSerializableExtra("model");
            if (model != null) {
                for (int i = 0; i < getData().size(); i++) {
                    PostDetailModel bean = getData().get(i);
                    // Only the first row with the same id is changed, and the loop stops there so
                    // removing a row does not shift later indices mid-scan.
                    if (bean != null && model.getId() == bean.getId()) {
                        if (model.isDeleted()) {
                            remove(i);
                        } else {
                            set(i, model);
                        }
                        break;
                    }
                }
            }
        }
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public static abstract class Delegate {
        public abstract void onModifyClick(View v, int pos);
    }

    public MineListAdapter(Context context) {
        this(context, R.layout.item_mine);
    }

    public MineListAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }


    @Override
    public void onBind(SuperViewHolder holder, int itemViewType, final int layoutPosition, final PostDetailModel item) {
        // A null item or plist returns early, so that row keeps whatever the reused holder last
        // displayed.
        if (item == null) {
            return;
        }
        if (item.getPlist() == null) {
            return;
        }
        PlistBean plistBean = item.getPlist();
        List<PostDetailModel.AttachmentsBean> attachments = plistBean.getAttachments();
        ImageView imageView = (ImageView) holder.findViewById(R.id.item_mine_img);
        // Only the first attachment's small image is shown, center-cropped. With no attachments
        // the image view is collapsed.
        if (attachments != null && attachments.size() != 0) {
            imageView.setVisibility(View.VISIBLE);
            HMImageLoader.loadCenterCrop(attachments.get(0).getSmall(), imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // showType 1 << 4, which is 16, marks a video post and shows the video icon.
        holder.setVisibility(R.id.item_mine_video_iv, item.getShowType() == 1 << 4 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.item_mine_title_tv, plistBean.getDesc());
        // Dbdateline is parsed as seconds and multiplied by 1000 for Date's milliseconds, so "60"
        // becomes 60000. A non-numeric value makes parseLong throw NumberFormatException.
        holder.setText(R.id.item_mine_date_tv, "发布于" + DateUtil.formatFriendly(new Date(Long.parseLong(plistBean.getDbdateline()) * 1000)));
        holder.setText(R.id.item_mine_praise_tv, HMTextUtil.formatNum(plistBean.getRecommend_add()));
        holder.setText(R.id.item_mine_comment_tv, HMTextUtil.formatNum(item.getReplies()));
        holder.setText(R.id.item_mine_view_tv, HMTextUtil.formatNum(item.getViews()));
        TextView refusingTv = (TextView) holder.findViewById(R.id.item_mine_refusing_tv);
        // A refusal reason, when present, is shown in its own text view; otherwise that view is
        // collapsed.
        if (TextUtils.isEmpty(item.getRaiseReason())) {
            refusingTv.setVisibility(View.GONE);
        } else {
            refusingTv.setVisibility(View.VISIBLE);
            refusingTv.setText(item.getRaiseReason());
        }

        // Only isHome == 1 shows the diamond count and highlight tag; any other value clears and
        // hides both.
        int isHome = item.getIsHome();
        holder.setText(R.id.item_mine_diamond, isHome == 1 ? item.getDiamondCount() : "");
        holder.setVisibility(R.id.item_mine_highlight_tag, isHome == 1 ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.item_mine_diamond, isHome == 1 ? View.VISIBLE : View.GONE);

        // The modify button is visible only when raiseStatus is 1, although its listener is
        // attached on every bind.
        holder.setVisibility(R.id.item_mine_modify, item.getRaiseStatus() == 1 ? View.VISIBLE : View.GONE);
        holder.setOnClickListener(R.id.item_mine_modify, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    // layoutPosition is the value captured at bind time and is passed unchanged to
                    // the delegate.
                    mDelegate.onModifyClick(v, layoutPosition);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post counts as a video when plist's video field is non-empty. It is
                // forwarded with the item and plist's tid.
                channelForward.forwardPostDetail(!TextUtils.isEmpty(item.getPlist().getVideo()), item, item.getPlist().getTid(), null);
            }
        });
    }
}
