/*
 * Shows the message screen: a row of shortcut entries, built from maps the presenter supplies,
 * above a list of conversations. The presenter is created in createPresenter and answers through
 * setTopTabsList and setChatList. getData asks for the entries, while onResume asks for the
 * conversations of mUserManager's uid each time the screen comes back. mConversations is the
 * adapter's backing list, so it is changed in place and then followed by notifyDataSetChanged.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.service.ChannelForward;
import com.almefen.view.R;
import com.almefen.view.forum.ChatActivity;
import com.almefen.view.rebuild.base.HMBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The message tab of MainTabActivity (and forward type 48): the fixed entries from
 * NewMessagePresenter.getTopTabsData ("评论我的" opens the replies list, "@我的" the mentions), then
 * the stored conversations of the signed-in user; a tap opens the chat. The list is read again on every resume.
 */
public class NewMessageActivity extends HMBaseActivity<NewMessagePresenter> implements NewMessageContract.IView {

    private LinearLayout mTabsView;
    private ListView mListView;
    private TextView mEmptyView;
    /**
     * Backs the adapter directly; only setChatList replaces its contents.
     */
    private final List<ConversationDto> mConversations = new ArrayList<>();
    private ArrayAdapter<ConversationDto> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_new_message);
        setTitleText("消息");
        // A true isHiddenBack extra hides the left button; without the extra, the button stays.
        if (getIntent().getBooleanExtra("isHiddenBack", false)) {
            getLeftButton().setVisibility(View.GONE);
        }
    }

    @Override
    protected void createPresenter() {
        new NewMessagePresenter(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTabsView = findViewById(R.id.new_message_tabs);
        mListView = findViewById(R.id.new_message_list);
        mEmptyView = findViewById(R.id.new_message_empty);
        mAdapter = new ArrayAdapter<ConversationDto>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mConversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // text1 gets the name plus the unread count when that count is above zero, e.g.
                // name "A" with 3 unread shows "A (3)"; text2 gets the message.
                ConversationDto dto = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(dto.getTargetName()
                        + (dto.getUnread() > 0 ? " (" + dto.getUnread() + ")" : ""));
                ((TextView) view.findViewById(android.R.id.text2)).setText(dto.getMessage());
                return view;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConversationDto dto = mConversations.get(position);
                // The unread count is zeroed on the shown item only; the next resume reloads the
                // list from the presenter.
                dto.setUnread(0);
                ChatActivity.startActivity(NewMessageActivity.this, dto);
            }
        });
    }

    @Override
    protected void getData() {
        getPresenter().getTopTabsData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard skips the load while no presenter is set.
        if (getPresenter() != null) {
            getPresenter().getChatListData(mUserManager.getUid());
        }
    }

    @Override
    public void setChatList(List<ConversationDto> conversations) {
        // A null list is treated as empty, which shows the empty view.
        mConversations.clear();
        if (conversations != null) {
            mConversations.addAll(conversations);
        }
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mConversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTopTabsList(List<Map<String, Object>> tabs) {
        // Old entries are removed first, so a repeated call does not add the entries twice.
        mTabsView.removeAllViews();
        for (Map<String, Object> tab : tabs) {
            TextView tv = new TextView(this);
            tv.setText(String.valueOf(tab.get("title")));
            // The "icon" value must be an Integer drawable resource id; it is drawn above the
            // title.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) tab.get("icon"), 0, 0);
            tv.setPadding(24, 24, 24, 24);
            // Only the "@我的" entry opens the mentions list; every other entry opens the reply-me
            // page through the ChannelForward URL.
            final boolean at = "@我的".equals(tab.get("title"));
            tv.setOnClickListener(v -> {
                if (at) goToActivity(AtNoticeListActivity.class);
                else jumpToActivity(ChannelForward.BASE_URL + "?type=" + ChannelForward.MESSAGE_REPLYME_ACTIVITY);
            });
            // Zero width with weight 1 gives each entry an equal share of the row.
            mTabsView.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
