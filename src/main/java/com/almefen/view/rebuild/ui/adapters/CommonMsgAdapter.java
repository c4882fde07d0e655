/*
 * Shows one list that mixes reply, like, mention and follow notices, each a PromptMessageBNS whose
 * payload is a PromptMessageDefaultDto. The payload's senderuid number doubles as the view type.
 * offerMultiItemViewType maps it to one of three row layouts, with follows sharing the mention
 * layout. onBind dispatches on the same number to a per-type binder, and each binder fills the
 * sender's avatar through bindUserIconData. Afterwards, for every type except follows, onBind
 * shows the quoted post via bindPostData and makes the whole row open the message's app link.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.comet.message.prompt.PromptMessageBNS;
import com.almefen.comet.message.prompt.v3.PromptMessageDefaultDto;
import com.almefen.service.ChannelForward;
import com.almefen.view.R;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.ui.presenters.CommentActivity;
import com.almefen.view.rebuild.ui.presenters.UserInfoCenterActivity;
import com.almefen.view.rebuild.utils.DateUtil;
import com.almefen.view.rebuild.utils.HMImageGetter;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SimpleMulItemViewType;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 通用消息列表Adapter
 * 支持【艾特】【回复】【赞】【粉丝】的展示
 */

public class CommonMsgAdapter extends HMBaseAdapter<PromptMessageBNS> {

    private CommonMsgAdapter(Context context, List<PromptMessageBNS> data, int layoutId) {
        super(context, data, layoutId);
    }

    /**
     * Both public constructors land here, passing null for multiItemSupport.
     */
    private CommonMsgAdapter(Context context, List<PromptMessageBNS> data, IMulItemViewType<PromptMessageBNS> multiItemSupport) {
        super(context, data, multiItemSupport);
    }

    public CommonMsgAdapter(Context context) {
        // A bare null cannot be an int, so this resolves to the IMulItemViewType overload, not the layout-id
        // one.
        this(context, new ArrayList<>(), null);
    }

    /**
     * Takes the caller's list as the data instead of starting from an empty ArrayList.
     */
    public CommonMsgAdapter(Context context, List<PromptMessageBNS> data) {
        this(context, data, null);
    }


    @Override // 创建viewType
    protected IMulItemViewType<PromptMessageBNS> offerMultiItemViewType() {
        return new SimpleMulItemViewType<PromptMessageBNS>() {
            @Override
            public int getItemViewType(int position, PromptMessageBNS data) {
                // A row whose payload is missing or of another type gets -1. getLayoutId below has
                // no case for -1, so it maps that row to layout 0.
                if (null != data && null != data.getData() && data.getData() instanceof PromptMessageDefaultDto) {
                    PromptMessageDefaultDto msgData = (PromptMessageDefaultDto) data.getData();
                    return msgData.getSenderuid(); //这里使用该字段充当viewType
                }
                return -1;
            }

            @Override
            public int getLayoutId(int viewType) {
                // The four numbers are the senderuid values of reply, like, follow and mention
                // notices, per the comments beside them. 309661 falls through to 407371, so
                // follows reuse the mention layout.
                switch (viewType) {
                    case 288746:
                        return R.layout.fragment_msg_reply_list_item; //回复
                    case 288747:
                        return R.layout.fragment_msg_praise_list_item; //点赞
                    case 309661:
                        //粉丝的包含在 @中
                    case 407371:
                        return R.layout.fragment_msg_at_list_item; //@
                    default:
                        return 0;
                }
            }
        };
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int position, PromptMessageBNS pData) {
        // A null item leaves the recycled row exactly as it was last bound.
        if (null == pData)
            return;

        switch (viewType) {
            case 288746: // 回复
                bindReplyData(holder, position, pData);
                break;
            case 288747: // 点赞
                bindPraiseData(holder, position, pData);
                break;
            case 407371: // AT
            case 309661: // 粉丝
                bindAtData(holder, position, pData);
                break;
        }

        // vInfo is used without a null check, so every row layout reached here is expected to
        // contain msg_item_post_info.
        View vInfo = holder.findViewById(R.id.msg_item_post_info);
        if (viewType == 309661) { //粉丝
            vInfo.setVisibility(View.GONE);

        } else {
            vInfo.setVisibility(View.VISIBLE);
            bindPostData(holder, position, pData);

            // 跳转逻辑
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pData.getData() instanceof PromptMessageDefaultDto) {
                        PromptMessageDefaultDto data = (PromptMessageDefaultDto) pData.getData();
                        String appurl = data.getAppurl();
                        // Likes open the plain app link; replies and mentions get a flag appended.
                        // For example, a link ending in ?tid=5 becomes ?tid=5&isJumpPingLun=1.
                        StringBuilder link = new StringBuilder(appurl);
                        if (viewType != 288747) {
                            link.append("&isJumpPingLun=1");
                        }
                        jumpWithUrl(link.toString());
                    }
                }
            });
        }


    }

    /**
     * @param holder
     * @param position
     * @param pData    绑定@数据
     */
    private void bindAtData(SuperViewHolder holder, int position, PromptMessageBNS pData) {
        if (pData.getData() instanceof PromptMessageDefaultDto) {
            PromptMessageDefaultDto data = (PromptMessageDefaultDto) pData.getData();

            bindUserIconData(holder, data);

            final TextView nicknameView = holder.findViewById(R.id.at_item_nickname_tv);
            final TextView timeView = holder.findViewById(R.id.at_item_time_tv);
            final TextView vDes = holder.findViewById(R.id.at_des_tv);

            // The view type is read again for this position so that the shared binder can tell
            // follows (309661), which say 关注了你, from mentions, which say 提到了你.
            int itemViewType = getItemViewType(position);

            if (itemViewType == 309661) {
                vDes.setText("关注了你");
            } else {
                vDes.setText("提到了你");
            }

            nicknameView.setText(data.getEventUserName());
            timeView.setText(DateUtil.getDayTime123(false, data.getTime()));
        }
    }

    /**
     * @param holder
     * @param position
     * @param pData    绑定底部帖子详情数据
     */
    private void bindPostData(final SuperViewHolder holder, int position, PromptMessageBNS pData) {
        View vInfo = holder.findViewById(R.id.msg_item_post_info);

        if (pData.getData() instanceof PromptMessageDefaultDto) {
            PromptMessageDefaultDto data = (PromptMessageDefaultDto) pData.getData();


            // The post panel is hidden, and nothing more is bound, when the payload has no post
            // detail or that detail has no plist.
            if (null == data || data.getPostDetail() == null) {
                vInfo.setVisibility(View.GONE);
                return;
            }

            PostDetailModel postDetail = data.getPostDetail();
            if (null != postDetail && postDetail.getPlist() != null) {
                vInfo.setVisibility(View.VISIBLE);
            } else {
                vInfo.setVisibility(View.GONE);
                return;
            }

            PlistBean plist = postDetail.getPlist();

            final ImageView ivPost = holder.findViewById(R.id.msg_post_iv);
            final TextView tvPostAuthor = holder.findViewById(R.id.msg_post_author_tv); // 作者
            final TextView tvPostContent = holder.findViewById(R.id.msg_post_content_tv); // 内容

            List<PostDetailModel.AttachmentsBean> attachments = plist.getAttachments();
            // Only the first attachment's small image is shown. With no attachments the thumbnail
            // is hidden rather than left showing whatever it held.
            if (attachments != null && attachments.size() > 0) {
                ivPost.setVisibility(View.VISIBLE);
                HMImageLoader.load(attachments.get(0).getSmall(), ivPost);
            } else {
                ivPost.setVisibility(View.GONE);
            }

            // A null or empty author or description becomes "", so both text views are always
            // overwritten.
            String author = TextUtils.isEmpty(plist.getAuthor()) ? "" : plist.getAuthor();
            String desc = TextUtils.isEmpty(plist.getDesc()) ? "" : plist.getDesc();

            tvPostAuthor.setText(author);
            tvPostContent.setText(desc);
        }
    }

    /**
     * 点赞类型
     *
     * @param holder
     * @param position
     * @param pData    绑定点赞数据
     */
    private void bindPraiseData(SuperViewHolder holder, int position, PromptMessageBNS pData) {
        if (pData.getData() instanceof PromptMessageDefaultDto) {
            PromptMessageDefaultDto data = (PromptMessageDefaultDto) pData.getData();

            bindUserIconData(holder, data);

            long time = data.getTime();

            holder.setText(R.id.praise_item_time_tv, DateUtil.getDayTime123(false, time));

            ViewGroup vgUser = holder.findViewById(R.id.praise_item_users_view);

            // The shown name starts with the top sender's name; the other likers of the same item
            // come from getSubItems.
            StringBuilder sb = new StringBuilder(data.getEventUserName());

            List<PromptMessageBNS> subMsg = pData.getSubItems();
            if (subMsg != null && subMsg.size() > 0) {
                // The count includes the top sender, so three sub items give 等4人.
                sb.append(String.format(Locale.getDefault(), "等%s人", subMsg.size() + 1));

                // Old avatar views are removed first, because addView on a recycled row would
                // otherwise pile new icons onto those from its last bind.
                vgUser.removeAllViews();
                vgUser.setVisibility(View.VISIBLE);

                // The list is cut to its first five entries, so at most five icons are drawn.
                if (subMsg.size() > 5) {
                    subMsg = subMsg.subList(0, 5);
                }

                for (int i = 0; i < subMsg.size(); i++) {

                    // Sub-item payloads are cast without the instanceof check used for the top
                    // item, so each one is expected to hold a PromptMessageDefaultDto.
                    PromptMessageDefaultDto eventData = (PromptMessageDefaultDto) subMsg.get(i).getData();

                    ImageView iv = new ImageView(getContext());

                    ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(dp2px(25), dp2px(25));
                    mlp.setMarginStart(dp2px(4));
                    iv.setLayoutParams(mlp);

                    // With five or more sub items, the fifth slot shows the more icon instead of
                    // an avatar, leaving at most four faces.
                    if (i == 4) { // 第五个显示“更多”图标
                        HMImageLoader.loadCircle(R.mipmap.ic_more_praise_users, iv);
                    } else {
                        HMImageLoader.loadCircle(eventData.getEventAvatar(), iv);
                    }
                    vgUser.addView(iv);
                }
            } else {
                // With no sub items the avatar strip is hidden and the name stands alone, without
                // a count.
                vgUser.setVisibility(View.GONE);
            }

            final TextView nicknameView = holder.findViewById(R.id.praise_item_nickname_tv);
            nicknameView.setText(sb.toString());
        }
    }

    /**
     * 回复
     *
     * @param holder
     * @param position
     * @param pData    绑定回复数据
     */
    private void bindReplyData(SuperViewHolder holder, int position, PromptMessageBNS pData) {
        if (pData.getData() instanceof PromptMessageDefaultDto) {
            PromptMessageDefaultDto data = (PromptMessageDefaultDto) pData.getData();

            bindUserIconData(holder, data);

            final TextView nicknameView = holder.findViewById(R.id.reply_item_nickname_tv);
            final TextView typeView = holder.findViewById(R.id.reply_item_type_tv);
            final TextView myCommentView = holder.findViewById(R.id.reply_item_my_comment_tv);
            final TextView commentView = holder.findViewById(R.id.reply_item_comment_tv);
            final TextView timeView = holder.findViewById(R.id.reply_item_time_tv);
            final Button replyView = holder.findViewById(R.id.reply_item_reply_btn);

            nicknameView.setText(data.getEventUserName());

            // A thread_first of 1 marks a comment on the user's post, and no quoted text is shown.
            // Any other value is a reply to the user's own comment, which is quoted when
            // event_bemessage is not empty.
            if (data.getThread_first() == 1) { //帖子
                myCommentView.setVisibility(View.GONE);
                typeView.setText("评论了您的动态");
            } else {
                typeView.setText("评论了您的回复");

                //对别人的回复回复自己
                if (!TextUtils.isEmpty(data.getEvent_bemessage()) && data.getThread_first() != 1) {
                    myCommentView.setVisibility(View.VISIBLE);
                    // HTML tags are stripped from the quoted comment before the 回复我的： prefix is
                    // added. The text then runs through replaceFaceOnly, Html.fromHtml with 20 by
                    // 20 images from HMImageGetter, and replaceImageSpan.
                    String myCmt = "回复我的：" + StringUtil.delHTMLTag(data.getEvent_bemessage());

                    CharSequence mSpanned1;
                    mSpanned1 = Html.fromHtml(StringUtil.replaceFaceOnly(myCmt), new HMImageGetter(getContext(), myCommentView, 20, 20, false), null);// 用于处理表情图片
                    mSpanned1 = StringUtil.replaceImageSpan((Spanned) mSpanned1);

                    myCommentView.setText(mSpanned1);
                } else {
                    myCommentView.setVisibility(View.GONE);
                }
            }

            CharSequence mSpanned;
            // The new comment takes the same path without tag stripping, so any HTML markup in
            // event_message is rendered rather than removed.
            mSpanned = Html.fromHtml(StringUtil.replaceFaceOnly(data.getEvent_message()), new HMImageGetter(getContext(), commentView, 20, 20, false), null);// 用于处理表情图片
            mSpanned = StringUtil.replaceImageSpan((Spanned) mSpanned);

            commentView.setText(mSpanned);
            timeView.setText(DateUtil.getDayTime123(false, data.getTime()));

            replyView.setOnClickListener(v -> {
                // Replying needs a login and then a verified phone. Each missing step sends the
                // user to that screen and stops the tap there.
                if (!getUserManager().isLogin()) {
                    ChannelForward.navigator2Login(true);
                    return;
                }

                if (!getUserManager().isVerifyPhone()) {
                    ChannelForward.navigator2BindPhone(true);
                    return;
                }

                // The comment screen is started for result with request code 10, passing fid, tid,
                // pid and the sender's uid as strings, plus the sender's name and the message.
                // When the context is not an Activity, the tap does nothing.
                if (getContext() instanceof Activity) {
                    CommentActivity.startForResult((Activity) getContext(), 10,
                            data.getFid() + "", data.getTid() + "",
                            data.getPid() + "", data.getEventUid() + "",
                            data.getEventUserName(),
                            data.getMessage());
                }
            });

        }
    }

    /**
     * 设置头像，跳转监听，认证
     *
     * @param holder
     * @param data
     */
    private void bindUserIconData(final SuperViewHolder holder, PromptMessageDefaultDto data) {
        final ImageView ivAvatar = holder.findViewById(R.id.item_avatar_iv);
        HMImageLoader.loadCircle(data.getEventAvatar(), ivAvatar);

        final ImageView ivAuthorization = holder.findViewById(R.id.item_authorization_iv);
        // The badge view is null-checked, so row layouts without item_authorization_iv simply skip
        // the badge.
        if (null != ivAuthorization) {
            HMImageLoader.load(data.getAuthenticate_img(), ivAuthorization);
        }


        // 头像点击事件
        holder.setOnClickListener(R.id.user_icon_view, v -> {
            //进入他人个人中心页面
            UserInfoCenterActivity.start(getContext(), String.valueOf(data.getEventUid()), data.getEventUserName());
        });
    }

}
