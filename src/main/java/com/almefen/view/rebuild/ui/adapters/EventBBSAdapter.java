/*
 * Binds post cards: the title with inline images and clickable links, the author's name and
 * avatar, like state, the first attachment as a cover sized to half of the screen width less 44dp,
 * and a play icon for posts with a video. The constructor computes the cover width and its height
 * cap once from the screen width, and setPic sizes every cover against them. A tap opens the post
 * detail through ChannelForward, with the video flag taken from whether the post has a video URL.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.service.ChannelForward;
import com.almefen.util.DensityUtils;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.ui.views.HMLinkMovementMethod;
import com.almefen.view.rebuild.utils.HMImageGetter;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.rebuild.utils.ZanUtils;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.List;

/**
 * 帖技的Adapter
 */
public class EventBBSAdapter extends SuperAdapter<PostDetailModel> {

    /**
     * Cover width in pixels, fixed at construction.
     */
    private int width;
    /**
     * Tallest a cover may be, 1.5 times its width.
     */
    private int heightMax;


    public EventBBSAdapter(Context context, List<PostDetailModel> data, int layoutId) {
        super(context, data, layoutId);

        //view的真实宽度
        width = (int) ((Utils.getScreenWidth() - DensityUtils.dip2px(44)) / 2);
        // With a 1080px screen and 44dp equal to 132px, width is (1080 - 132) / 2 = 474 and
        // heightMax is 711.
        heightMax = (int) (width * 1.5);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int position, PostDetailModel itemData) {


        // Each item is expected to carry a plist, since it is used here without a null check.
        PlistBean plist = itemData.getPlist();

        //标题（包含话题）
        setTitle(holder.findViewById(R.id.tv_title), plist.getDesc());
        //用户名
        holder.setText(R.id.tv_user_name, plist.getAuthor());
        //获取点赞信息
        new ZanUtils(((HMBaseActivity) getContext()), holder.findViewById(R.id.tv_zan), itemData);

        //用户头像
        ImageView ivUserHead = holder.findViewById(R.id.iv_user);
        HMImageLoader.loadCircle(plist.getRealavatar(), ivUserHead);

        //帖技第一张图片
        ImageView ivTop = holder.findViewById(R.id.iv_top);
        // setPic both sizes and loads the cover, or hides it when the post has no attachments.
        setPic(ivTop, itemData);


        //视频播放图标
        holder.setVisibility(R.id.iv_video_play, TextUtils.isEmpty(itemData.getPlist().getVideo()) ? View.GONE : View.VISIBLE);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChannelForward forward = new ChannelForward(getContext());
                // Any non-empty video URL routes the tap to the video form of the post detail.
                boolean hasVideo = !TextUtils.isEmpty(itemData.getPlist().getVideo()); // 有视频类型
                forward.forwardPostDetail(hasVideo, itemData, itemData.getPlist().getTid(), null);
            }
        });

    }


    /**
     * 帖技标题
     *
     * @param tvTitle
     * @param desc
     */
    private void setTitle(TextView tvTitle, String desc) {
        // An empty description clears the title so a recycled card does not keep the previous
        // post's text.
        if (!TextUtils.isEmpty(desc)) {
            // Html.fromHtml treats raw newlines as plain whitespace, so they are turned into <br>
            // first to keep the line breaks.
            desc = desc.replace("\n", "<br>"); // 换行处理
            CharSequence mSpanned1 = Html.fromHtml(desc, new HMImageGetter(getContext(), tvTitle, 20, 20, false), null);// 用于处理表情图片
            mSpanned1 = StringUtil.replaceImageSpan((Spanned) mSpanned1); // 提取文字里面的图片span
            // Links in the title are coloured with textBlueColor.
            mSpanned1 = HMLinkMovementMethod.getInstance().getClickableHtml((Spanned) mSpanned1, getContext().getResources().getColor(R.color.textBlueColor), false);
            tvTitle.setText(mSpanned1);
        } else {
            tvTitle.setText("");
        }
    }

    /**
     * 设置图片大小
     *
     * @param ivImage
     * @param itemData
     */
    private void setPic(ImageView ivImage, PostDetailModel itemData) {
        // The default background is set first, so a reused view never briefly shows the previous
        // post's picture.
        ivImage.setImageResource(R.drawable.pic_bbs_list_bg);
        PlistBean plist = itemData.getPlist();
        List<PostDetailModel.AttachmentsBean> attachments = plist.getAttachments();
        if (attachments == null || attachments.size() < 1) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The big image is loaded, while the size used for layout comes from the same first
            // attachment's width and height.
            String imageUrl = plist.getAttachments().get(0).getBig();
            int imageWidth = attachments.get(0).getWidth();
            int imageHeight = attachments.get(0).getHeight();

            ViewGroup.LayoutParams params = ivImage.getLayoutParams();
            params.width = width;
            // Multiplying before dividing keeps integer precision. An 800 by 1600 image gives 474
            // * 1600 / 800 = 948, which is capped to 711; a 1000 by 500 image gives 237.
            int actualHeight = width * imageHeight / imageWidth;
            params.height = actualHeight > heightMax ? heightMax : actualHeight; //单个图片的高度不能超过heightMax

            ivImage.setLayoutParams(params);

            // The third argument is colorTextBlack for video posts and colorBackground otherwise.
            HMImageLoader.loadCenterCrop(imageUrl, ivImage,
                    TextUtils.isEmpty(itemData.getPlist().getVideo()) ? R.color.colorBackground : R.color.colorTextBlack);
        }
    }
}
