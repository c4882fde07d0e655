/*
 * Builds the data for a message screen: a conversation list read from the local message database
 * plus up to two extra entries made from stored prompt messages, and a fixed set of top tabs.
 * getChatListData builds the list, appends the prompt-derived entries, and moves conversations
 * whose target is on the blacklist to the end before passing the list to the view. getTopTabsData
 * pairs the ICONS and TITLES arrays by index. Both methods push their result through mView from
 * the thread that called them.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.text.TextUtils;

import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.comet.message.prompt.PromptMessageBNS;
import com.almefen.comet.message.prompt.v3.PromptMessageDefaultBNS;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.RxPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewMessagePresenter extends RxPresenter<NewMessageContract.IView> implements NewMessageContract.IPresenter {

    /**
     * Parallel to TITLES: entry i of each array forms tab i, so the two arrays must keep the same
     * length.
     */
    public final int[] ICONS = {R.mipmap.ic_msg_reply, R.mipmap.ic_msg_at};
    public final String[] TITLES = {"评论我的", "@我的"};

    public NewMessagePresenter(NewMessageContract.IView view) {
        super(view);
    }

    /**
     * Returns null unless the database has messages for this target and type and the first one is
     * a PromptMessageDefaultBNS. Only that first message is converted, and the unread count comes
     * from a separate query. targetId must parse as an int, or Integer.parseInt throws
     * NumberFormatException to the caller.
     */
    protected ConversationDto createConversation(String targetId, int type) {
        ConversationDto myComment = null;
        List<PromptMessageBNS> promptMessageBNSList = CometMessageDBUtil.getInstance(mView.mContext()).getMsg4Conversation(Integer.parseInt(targetId), type);
        if (promptMessageBNSList != null && promptMessageBNSList.size() > 0) {
            PromptMessageBNS data = promptMessageBNSList.get(0);
            if (data instanceof PromptMessageDefaultBNS) {
                int unReadCount = CometMessageDBUtil.getInstance(mView.mContext()).hasUnreadMessageCount(Integer.parseInt(targetId), type);
                PromptMessageDefaultBNS _data = (PromptMessageDefaultBNS) data;
                myComment = _data.castConversation(mView.mContext(), (com.almefen.comet.message.prompt.v3.PromptMessageDefaultDto) _data.getData(), unReadCount);
            }
        }
        return myComment;
    }

    @Override
    public void getChatListData(String targetId) {
        // An empty or null id leaves the view unchanged, because setChatList is not called.
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        List<ConversationDto> conversations = CometMessageDBUtil.getInstance(mView.mContext()).getConversationsFromDB(targetId);
        ConversationDto comment4 = createConversation(targetId, 666);
        if (comment4 != null) {
            conversations.add(comment4);
        }
        ConversationDto comment = createConversation(targetId, 429755);
        if (comment != null) {
            conversations.add(comment);
        }

        //黑名单处理
        try {
            int uid = Integer.parseInt(targetId);
            Set<Integer> blackList = CometMessageDBUtil.getInstance(mView.mContext()).getBlackList(uid);

            //黑名单放在最后
            List<ConversationDto> backDto = new ArrayList<>();
            // Removing at i shifts the next item into slot i, so i-- makes the loop recheck that
            // slot. For example, with blocked entries at 1 and 2, both are caught. Moved entries
            // keep their relative order when appended at the end.
            for (int i = 0; i < conversations.size(); i++) {
                ConversationDto dto = conversations.get(i);
                if (blackList.contains(dto.getTargetId())) {
                    conversations.remove(i);
                    backDto.add(dto);
                    i--;
                }
            }
            conversations.addAll(backDto);//使消息列表的黑名单消息置后

        } catch (Exception e) {
            e.printStackTrace();
        }

        mView.setChatList(conversations);// 刷新聊天列表
    }

    @Override
    public void getTopTabsData() {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map;
        for (int i = 0; i < ICONS.length; i++) {
            map = new HashMap<>();
            map.put("title", TITLES[i]);
            map.put("icon", ICONS[i]);
            list.add(map);
        }
        mView.setTopTabsList(list);
    }
}
