/*
 * Handles picture chat messages, whose message text is JSON with width, height and url fields.
 * Before the base class stores the row, writeToDatabase downloads the url and records the local
 * file path. putValuesForDatabase then saves that path, and the row binding loads it as a scaled
 * bitmap. Sending and resending go through CometChatRequest.sendPic, and deleteFile removes the
 * local copy.
 */
package com.almefen.comet.message.chat;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.almefen.comet.util.CometChatRequest;
import com.almefen.comet.util.CometHttpListener;
import com.almefen.comet.util.CometMessageFile;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.util.DensityUtils;
import com.almefen.util.ImageUtil;
import com.almefen.view.R;
import com.almefen.view.rebuild.utils.HMImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatPicMessageBNS extends ChatMessageBNS {
    private static final long serialVersionUID = -6500157599059743732L;

    public ChatPicMessageBNS(ChatPicMessageDto chatPicMessage) {
        super(chatPicMessage);
        data = chatPicMessage;
    }

    @Override
    public void deleteFile() {
        // Removes the local copy that was recorded in filepath.
        CometMessageFile.deleteFile(((ChatPicMessageDto) data).getFilePath());
    }

    @Override
    protected String getNoticeMessage() {
        return ((ChatMessageDto)data).getTargetName() + ": 发来一张图片";
    }

    @Override
    public String getConversationMessage() {
        return "[图片]";
    }

    @Override
    protected void modifySubView(final Context context, ChatViewHolder holderGeneral,
                                 ListView listView, int position) {
        if (holderGeneral instanceof PicViewHolder) {
            final PicViewHolder holder = (PicViewHolder) holderGeneral;
            holder.img.setVisibility(View.VISIBLE);
            final ChatPicMessageDto temp = ((ChatPicMessageDto) data);
            // 消息为 JSON，包含 width、height、url 等字段
            String message = temp.getMessage();
            String height = "";
            String width = "";
            try {
                // If the message is not valid JSON, width and height stay empty, which leads to
                // the square default size below.
                JSONObject jArray = new JSONObject(message);
                width = jArray.optString("width");
                height = jArray.optString("height");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The longer side is fixed at 200 dp and the other side is scaled in whole dp. Width
            // 400 and height 800 give 200 dp high and 400*200/800 = 100 dp wide; integer division
            // turns width 300 and height 700 into 85 dp wide.
            if (height != null && !"".equals(height) && width != null && !"".equals(width)) {
                int maxSizePhotel = DensityUtils.dip2px(context, 200);// 最大的高度像素

                int h = Integer.parseInt(height);
                int w = Integer.parseInt(width);

                if (h >= w) {
                    holder.img.getLayoutParams().height = maxSizePhotel;
                    holder.img.getLayoutParams().width = DensityUtils.dip2px(
                            context, w * 200 / h);
                } else {
                    holder.img.getLayoutParams().height = DensityUtils.dip2px(
                            context, h * 200 / w);
                    holder.img.getLayoutParams().width = maxSizePhotel;
                }
            } else {
                // Without both dimensions, the frame is a 200 dp square.
                int size = DensityUtils.dip2px(context, 200);// 最大的高度像素

                holder.img.getLayoutParams().height = size;
                holder.img.getLayoutParams().width = size;
            }
            if (temp.getFilePath() != null) {
                // The bitmap is decoded from the local file through ImageUtil.zoomBitmap, with 800
                // and 600 as its size arguments.
                Bitmap thumimage = ImageUtil.zoomBitmap(temp.getFilePath(),
                        800, 600);
                holder.img.setImageBitmap(thumimage);
            } else {
                // Clearing the bitmap stops a reused view from keeping an earlier picture, and the
                // icon drawable is shown in its place.
                holder.img.setImageBitmap(null);
                holder.img.setBackgroundResource(R.drawable.icon);
            }
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The preview uses the local file path, not the url.
                    HMImageLoader.toPreviewImage(context,temp.getFilePath());
                }
            });
        }
    }

    @Override
    protected void putValuesForDatabase(ContentValues values) {
        values.put("message", ((ChatPicMessageDto) data).getMessage());
        values.put("filepath", ((ChatPicMessageDto) data).getFilePath());
        // Put after the base values, so picture rows are always stored with isread true.
        values.put("isread", true);
    }

    @Override
    public void resendMessage(Context context, CometHttpListener callback,
                              View viewResend) {
        // The resend button is hidden and the state set to 1 before the request is made.
        viewResend.setVisibility(View.GONE);
        ((ChatMessageDto) data).setState(1);
        CometChatRequest.sendPic(context, this, callback);
    }


    @Override
    public void sendMessage(Context context, CometHttpListener callback) {
        // Only the request is made here; no writeToDatabase call comes before it.
        CometChatRequest.sendPic(context, this, callback);

    }

    @Override
    public ConversationDto writeToDatabase(Context context, boolean send) {
        String message = ((ChatPicMessageDto) data).getMessage();

        String filePath = ((ChatPicMessageDto) data).getFilePath();

        String url = "";
        try {
            // A message that is not JSON, or has no url, leaves url empty, so the existing file
            // path is kept.
            url = new JSONObject(message).optString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (url != null && !"".equals(url)) {
            // The download runs before super.writeToDatabase, so the stored filepath column holds
            // the name the download returns.
            String name = CometMessageFile.download(context, url);

            ((ChatPicMessageDto) data).setFilePath(name);
        } else {
            ((ChatPicMessageDto) data).setFilePath(filePath);
        }
        return super.writeToDatabase(context, send);
    }

    @Override
    public ChatPicMessageDto getData() {
        return (ChatPicMessageDto) data;
    }


    /**
     * Adds the picture view that modifySubView sizes and fills.
     */
    public static class PicViewHolder extends ChatViewHolder {

        public HYHYUIImageView img;

    }
}
