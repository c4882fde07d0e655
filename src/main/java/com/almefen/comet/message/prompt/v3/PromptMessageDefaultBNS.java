/*
 * Wraps a default prompt message record so it can be stored, shown in a conversation list and
 * sorted by sender. castConversation turns a record into a ConversationDto, using a name and a
 * bundled icon chosen by sender uid when the record has none. modifyContentValue adds this
 * subtype's columns to a ContentValues row. modifySubView binds either clickable HTML text or a
 * JSON-described card to a TextViewHolder. The isPromptMessage checks compare the wrapped data's
 * sender uid against fixed values, and each returns false when the data is not a
 * PromptMessageDefaultDto.
 */
package com.almefen.comet.message.prompt.v3;

import android.content.ContentValues;
import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.comet.message.prompt.PromptMessageBNS;
import com.almefen.comet.message.prompt.PromptMessageDto;
import com.almefen.comet.util.CometHttpListener;
import com.almefen.service.ChannelForward;
import com.almefen.view.R;
import com.almefen.view.rebuild.ui.views.HMLinkMovementMethod;
import com.almefen.view.rebuild.utils.HMImageLoader;

import java.util.HashMap;
import java.util.Map;

public class PromptMessageDefaultBNS extends PromptMessageBNS {

    private static final long serialVersionUID = -2849944758953074254L;

    /**
     * Only accepts PromptMessageDefaultDto, which is what lets modifyContentValue and
     * modifySubView cast this.data to that type.
     */
    public PromptMessageDefaultBNS(PromptMessageDefaultDto data) {
        super(data);
    }

    @Override
    protected int writeToDatabase(Context context) {
        return super.writeToDatabase(context);
    }

    @NonNull
    public ConversationDto castConversation(Context context, PromptMessageDefaultDto data, int myId) {
        String defaultEventName = "";
        int defaultResourceId = 0;
        switch (data.getSenderuid()) {
            case 429755:
                defaultResourceId = R.mipmap.ic_msg_station;
                defaultEventName = "生活情报站";
                break;
            case 666:
                defaultResourceId = R.mipmap.ic_msg_mall;
                defaultEventName = "商城助手";
                break;
            default:
                defaultResourceId = R.mipmap.ic_msg_sys;
                defaultEventName = "系统通知";
        }
        // The avatar falls back to an android.resource URI for the chosen drawable when the stored
        // avatar is empty or equals the fixed placeholder URL. The title becomes the entry's text,
        // and the myId argument is passed in addition to data.getMyId().
        ConversationDto dto = new ConversationDto(
                data.getId(),
                data.getMyId(),
                data.getSenderuid(),
                TextUtils.isEmpty(data.getEventUserName()) ? defaultEventName : data.getEventUserName(),
                ((TextUtils.isEmpty(data.getEventAvatar()) || TextUtils.equals("http://member.portal.example/images/noavatar_middle.gif", data.getEventAvatar())) ? "android.resource://" + context.getPackageName() + "/" + defaultResourceId : data.getEventAvatar()),
                data.getTitle(),
                data.getTime(),
                myId);
        return dto;
    }

    /**
     * Opening a target page, notifying and resending are all no-ops for this message type.
     */
    @Override
    public void directToTargetPage(Context context) {

    }

    @Override
    public void sendNotificationForThisMessage(Context context) {

    }

    @Override
    public void resendMessage(Context context, CometHttpListener callback, View view) {

    }

    @Override
    protected void modifyContentValue(ContentValues values) {
        // This cast relies on the constructor accepting only PromptMessageDefaultDto.
        PromptMessageDefaultDto data = (PromptMessageDefaultDto) this.data;
        // The int ids and the event strings are stored as text through String.valueOf, so
        // senderuid 666 lands in the row as "666".
        values.put("senderuid", String.valueOf(data.getSenderuid()));
        values.put("articleid", String.valueOf(data.getArticleid()));
        values.put("typeid", String.valueOf(data.getTypeid()));
        values.put("fid", String.valueOf(data.getFid()));
        values.put("tid", String.valueOf(data.getTid()));
        values.put("pid", String.valueOf(data.getPid()));
        values.put("appurl", String.valueOf(data.getAppurl()));
        values.put("page", String.valueOf(data.getPage()));
        values.put("event_replies", String.valueOf(data.getEvent_replies()));
        values.put("event_views", String.valueOf(data.getEvent_views()));
        values.put("event_message", String.valueOf(data.getEvent_message()));
        values.put("event_recommend_add", String.valueOf(data.getEvent_recommend_add()));
        values.put("event_attachments", String.valueOf(data.getEvent_attachments()));
        values.put("event_bemessage", String.valueOf(data.getEvent_bemessage()));
        values.put("event_beattachments", String.valueOf(data.getEvent_beattachments()));
        // These three are put without String.valueOf: thread_first keeps its int type through the
        // Integer overload, and the two strings are stored as they are.
        values.put("thread_info", data.getThread_info());
        values.put("thread_first", data.getThread_first());
        values.put("authenticate_img", data.getAuthenticate_img());
    }

    /**
     * Row holder that shows either plain text in tvText or, for type 2 messages, the card in
     * imageLy with titleTv and sysImage.
     */
    public static class TextViewHolder extends PromptViewHolder {
        /** 文本内容*/
        public TextView tvText;
        /**
         * Card container that must hold a TextView with id sys_content, which modifySubView looks
         * up on each bind.
         */
        public LinearLayout imageLy;

        public TextView titleTv;

        public ImageView sysImage;

    }

    @Override
    protected void modifySubView(final Context context, PromptViewHolder holder, ListView listView, int position) {
        if (holder instanceof TextViewHolder) {
            TextViewHolder tvh = (TextViewHolder) holder;
            PromptMessageDto promptMessage = (PromptMessageDefaultDto) this.data;
            // Any type other than 2 is rendered as clickable HTML in tvText; LinkMovementMethod
            // makes the links in it respond to taps.
            if (promptMessage.getType() != 2){
                tvh.imageLy.setVisibility(View.GONE);
                tvh.tvText.setVisibility(View.VISIBLE);
                tvh.tvText.setMovementMethod(LinkMovementMethod.getInstance());
                tvh.tvText.setText(HMLinkMovementMethod.getInstance().getClickableHtml(promptMessage.getMessage()));
            } else {
                tvh.imageLy.setVisibility(View.VISIBLE);
                tvh.tvText.setVisibility(View.GONE);
                // For type 2 the message body is a JSON object of strings, read for the keys
                // title, pic, description and appurl. A parse exception is printed and leaves the
                // empty map, and a null result is replaced with an empty map, so the lookups below
                // never run on null. For example, {"title":"Sale","description":"Half
                // off","appurl":"x"} shows the title, hides the image, sets the description and
                // makes taps forward to x.
                String message = ((PromptMessageDefaultDto) this.data).getMessage();
                Map<String,String> params = new HashMap<String, String>();
                try {
                    params = JSON.parseObject(message, new TypeReference<Map<String,String>>(){});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (params == null) {
                    params = new HashMap<String, String>();
                }
                // The title and the picture are each hidden when their key is missing or empty.
                // Otherwise the picture is loaded center-cropped into sysImage.
                if (!params.containsKey("title") || TextUtils.isEmpty(params.get("title"))){
                    tvh.titleTv.setVisibility(View.GONE);
                } else {
                    tvh.titleTv.setVisibility(View.VISIBLE);
                    tvh.titleTv.setText(params.get("title"));
                }
                if (!params.containsKey("pic") || TextUtils.isEmpty(params.get("pic"))){
                    tvh.sysImage.setVisibility(View.GONE);
                } else {
                    tvh.sysImage.setVisibility(View.VISIBLE);
                    HMImageLoader.loadCenterCrop(params.get("pic"), tvh.sysImage);
                }
                TextView sysContent  = (TextView) tvh.imageLy.findViewById(R.id.sys_content);
                sysContent.setMovementMethod(LinkMovementMethod.getInstance());
                sysContent.setText(HMLinkMovementMethod.getInstance().getClickableHtml(params.get("description")));
                // Read once per bind and shared by both click targets below.
                final String appUrl = params.get("appurl");
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An absent or empty appurl makes a tap do nothing.
                        if (TextUtils.isEmpty(appUrl)){
                            return;
                        }
                        // The start and complete callbacks only call super, and onError ignores
                        // failures.
                        ChannelForward.RedirectCallBack callback = new ChannelForward.RedirectCallBack() {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }

                            @Override
                            public void onError() {
                            }
                        };
                        ChannelForward channelForward = new ChannelForward(context);
                        // The appurl is converted into forward parameters, and the redirect runs
                        // in the background through a ChannelForward built from the bind's
                        // context.
                        channelForward.redirectByForwardItemInBackground(ChannelForward.returnUriForwardAdapterParams(appUrl), callback);
                    }
                };
                // Both the card container and the description TextView get the same listener, so a
                // tap on either follows appUrl.
                tvh.imageLy.setOnClickListener(onClickListener);
                sysContent.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Returns true for any PromptMessageDefaultDto whose sender uid is not one of the five listed,
     * and false for other data. For example, uid 666 gives true and uid 288747 gives false. Uid
     * 407371, which isPromptMessageAtNotice matches, is not in the list, so it also gives true
     * here.
     */
    public boolean isPromptMessageSystem() {
        PromptMessageDto promptMessageDto = this.getData();
        if (promptMessageDto instanceof PromptMessageDefaultDto) {
            PromptMessageDefaultDto defaultDto = (PromptMessageDefaultDto) promptMessageDto;
            int senderuid = defaultDto.getSenderuid();
            switch (senderuid) {
                case 288746:
                case 288747:
                case 307570:
                case 309661:
                case 377170:
                    return false;
                default:
                    return true;
            }
        }
        return false;
    }

    /**
     * This check and the five after it each match exactly one sender uid and return false for any
     * other uid or for non-default data. In turn they match 288746 here, then 288747, 307570,
     * 407371, 377170 and 309661.
     */
    public boolean isPromptMessagePingLun() {
        PromptMessageDto promptMessageDto = this.getData();
        if (promptMessageDto instanceof PromptMessageDefaultDto) {
            PromptMessageDefaultDto defaultDto = (PromptMessageDefaultDto) promptMessageDto;
            if (defaultDto.getSenderuid() == 288746) {
                return true;
            }
        }
        return false;
    }

    public boolean isPromptMessageDianZan() {
        PromptMessageDto promptMessageDto = this.getData();
        if (promptMessageDto instanceof PromptMessageDefaultDto) {
            PromptMessageDefaultDto defaultDto = (PromptMessageDefaultDto) promptMessageDto;
            if (defaultDto.getSenderuid() == 288747) {
                return true;
            }
        }
        return false;
    }

    public boolean isPromptMessageFirendCircle() {
        PromptMessageDto promptMessageDto = this.getData();
        if (promptMessageDto instanceof PromptMessageDefaultDto) {
            PromptMessageDefaultDto defaultDto = (PromptMessageDefaultDto) promptMessageDto;
            if (defaultDto.getSenderuid() == 307570) {
                return true;
            }
        }
        return false;
    }

    /**
     * A message with uid 407371 passes both this check and isPromptMessageSystem, since that uid
     * is not among the ones isPromptMessageSystem excludes.
     */
    public boolean isPromptMessageAtNotice() {
        PromptMessageDto promptMessageDto = this.getData();
        if (promptMessageDto instanceof PromptMessageDefaultDto) {
            PromptMessageDefaultDto defaultDto = (PromptMessageDefaultDto) promptMessageDto;
            if (defaultDto.getSenderuid() == 407371) {
                return true;
            }
        }
        return false;
    }


    /**
     * Matches uid 377170, one of the uids isPromptMessageSystem excludes.
     */
    public boolean isPromptMessageYouhuiquan() {
        PromptMessageDto promptMessageDto = this.getData();
        if (promptMessageDto instanceof PromptMessageDefaultDto) {
            PromptMessageDefaultDto defaultDto = (PromptMessageDefaultDto) promptMessageDto;
            if (defaultDto.getSenderuid() == 377170) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches uid 309661, another of the uids isPromptMessageSystem excludes.
     */
    public boolean isPromptMessageAttention() {
        PromptMessageDto promptMessageDto = this.getData();
        if (promptMessageDto instanceof PromptMessageDefaultDto) {
            PromptMessageDefaultDto defaultDto = (PromptMessageDefaultDto) promptMessageDto;
            if (defaultDto.getSenderuid() == 309661) {
                return true;
            }
        }
        return false;
    }
}
