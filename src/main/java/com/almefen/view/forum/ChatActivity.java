/*
 * Routes an older chat launch to the "/msg/chat" route. startActivity packs a ConversationDto into
 * the intent. onCreate reads it back, turns it into a parameter map with toChat, hands that to
 * MNavigatorHelper and finishes at once, so this activity never shows a screen of its own. Without
 * the extra it just closes.
 */
package com.almefen.view.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.jax.base.bean.ChatBean;
import com.almefen.jax.base.route.MNavigatorHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧的私信入口：带 "conversation"（ConversationDto）打开，转到新的聊天页 /msg/chat，
 * 对方是会话的 targetId，自己是 myId。
 */
public class ChatActivity extends Activity {

    public static void startActivity(Context context, ConversationDto conversation) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("conversation", conversation);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A context that is not an Activity has no task to start into, so NEW_TASK is added;
        // Android rejects the start from such a context without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConversationDto conversation = (ConversationDto) getIntent().getSerializableExtra("conversation");
        if (conversation != null) {
            MNavigatorHelper.INSTANCE.navigate(this, "/msg/chat", toChat(conversation));
        }
        // Runs whether or not navigation happened, so no empty screen stays behind.
        finish();
    }

    /**
     * Puts the conversation's other party (targetId, name, image, authenticate image) on the from
     * side and myId on toUid, under the map key "ChatBean".
     */
    static Map<String, Object> toChat(ConversationDto conversation) {
        ChatBean chatBean = new ChatBean();
        chatBean.setFromUid(conversation.getTargetId());
        chatBean.setFromUsername(conversation.getTargetName());
        chatBean.setFromAvatar(conversation.getImgUrl());
        chatBean.setAuthenticateImg(conversation.getAuthenticate_img());
        chatBean.setToUid(conversation.getMyId());
        Map<String, Object> params = new HashMap<>();
        params.put("ChatBean", chatBean);
        return params;
    }
}
