/*
 * Handles chat messages of type 4, which carry a sticker or emoji. Sending stores the message
 * locally and then passes this object to CometChatRequest.sendBigEmoji. Resending makes the same
 * request after setting state 1. When a list row is bound, the message text decides what is shown:
 * text containing an HTML img tag is rendered as text with inline images, and anything else is
 * read as a short code that names a bundled face image.
 */
package com.almefen.comet.message.chat;

import android.content.ContentValues;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.comet.util.CometChatRequest;
import com.almefen.comet.util.CometHttpListener;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.view.rebuild.utils.HMImageGetter;
import com.almefen.view.rebuild.utils.HMImageLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatBigEmojiMessageBNS extends ChatMessageBNS {
    private static final long serialVersionUID = -6500157599059743732L;

    public ChatBigEmojiMessageBNS(ChatBigEmojiMessageDto bigEmojiMessage) {
        super(bigEmojiMessage);
        data = bigEmojiMessage;
    }

    @Override
    public void deleteFile() {
    }

    @Override
    protected String getNoticeMessage() {
        return ((ChatMessageDto)data).getTargetName() + ": 发来一个表情";
    }

    @Override
    public String getConversationMessage() {
        return "[表情]";
    }

    @Override
    protected void modifySubView(final Context context, ChatViewHolder holderGeneral,
                                 ListView listView, int position) {
        if (holderGeneral instanceof BigEmojiViewHolder) {
            try {
                final BigEmojiViewHolder holder = (BigEmojiViewHolder) holderGeneral;
                String emoji = ((ChatBigEmojiMessageDto) data).getMessage();

                Log.e("emoj-", "emoj: " + emoji);

                // Matches an img tag and captures its quoted src value; only whether a match
                // exists is used here.
                Pattern pattern = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
                Matcher matcher = pattern.matcher(emoji);
                if (matcher.find()){// 有图片

                    // Both views are set on every bind because the list reuses holders, so the
                    // visibility left by an earlier row must be overwritten.
                    holder.img.setVisibility(View.GONE);
                    holder.text.setVisibility(View.VISIBLE);

                    // The getter loads each img src of the HTML into the TextView at 100 by 100.
                    HMImageGetter imgGetter = new HMImageGetter(context,holder.text, 100,100,true);
                    holder.text.setText(Html.fromHtml(emoji,imgGetter,null));
                }else{// 没图片

                    holder.img.setVisibility(View.VISIBLE);
                    holder.text.setVisibility(View.GONE);

                    // The name is the text between the first colon and the first ":}". For
                    // "{:smile:}", indexOf gives 1 and 7, so substring(2, 7) is "smile" and the
                    // path ends in face/smile.png. Without ":}" the end index is -1, substring
                    // throws, and the catch below leaves the row showing the image view.
                    HMImageLoader.loadGif("file:///android_asset/face/" + ((ChatBigEmojiMessageDto) data).getMessage().substring(((ChatBigEmojiMessageDto) data).getMessage().indexOf(":") + 1, ((ChatBigEmojiMessageDto) data).getMessage().indexOf(":}")) + ".png",
                            holder.img);
                }



            } catch (Exception e) {
                // A null message or a malformed code ends up here, and the row keeps whatever the
                // earlier steps had already set.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void putValuesForDatabase(ContentValues values) {
        values.put("message", ((ChatBigEmojiMessageDto) data).getMessage());
        // Runs after the base class has put isread from the Dto, so these rows are always stored
        // with isread true.
        values.put("isread", true);
    }

    @Override
    public void resendMessage(Context context, CometHttpListener callback,
                              View viewResend) {
        viewResend.setVisibility(View.GONE);
        ((ChatMessageDto) data).setState(1);
        CometChatRequest.sendBigEmoji(context, this, callback);
    }


    @Override
    public void sendMessage(Context context, CometHttpListener callback) {
        // The local row is written, with send true, before the network request is made.
        writeToDatabase(context, true);
        CometChatRequest.sendBigEmoji(context, this, callback);
    }

    @Override
    public ConversationDto writeToDatabase(Context context, boolean send) {
        String message = ((ChatBigEmojiMessageDto) data).getMessage();
        ((ChatBigEmojiMessageDto) data).setMessage(message);
        return super.writeToDatabase(context, send);
    }

    @Override
    public ChatBigEmojiMessageDto getData() {
        return (ChatBigEmojiMessageDto) data;
    }


    public static class BigEmojiViewHolder extends ChatViewHolder {

        public HYHYUIImageView img;


        public TextView text;

    }
}
