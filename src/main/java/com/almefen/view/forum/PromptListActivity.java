/*
 * Lists the current user's prompts. They are paged from the local message database, and a
 * PromptReceiver inserts live ones at the top of promptList. The adapter and the receiver share
 * that list, and every change is followed by adapter.notifyDataSetChanged, which also toggles the
 * empty placeholder. Scrolling to the end loads the next page, keyed on the oldest loaded time,
 * and merges entries equal to ones already held. A tap opens the prompt's target page, a long
 * press offers deletion, ignore-all marks everything read, and finishing marks all loaded prompts
 * read.
 */
package com.almefen.view.forum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.comet.message.prompt.PromptMessageBNS;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.view.MainTabActivity;
import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;

import java.util.ArrayList;
import java.util.List;

public class PromptListActivity extends NightModeActivity implements
		DialogInterface.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public static final String EXTRA_INT_UID = "uid";

    private int uid;
    /**
     * Raw list of PromptMessageBNS, cast on each read.
     */
    List promptList;
    PromptAdapter adapter;
    /**
     * Cleared after any page shorter than 20: a page of 20 rows keeps paging on, a page of 7 stops
     * it.
     */
    private boolean hasMore;
    private View viewNoItem;
    private ListView lvPrompt;
    private PromptReceiver receiver;

    private int whichBeLongClicked;
    /**
     * The long-pressed entry itself, which the confirm handler uses instead of the position.
     */
    private PromptMessageBNS bnsBeLongClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comet_list);
        // The ignore-all control is shown only here; the layout is shared with the notice list.
        findViewById(R.id.btn_prompt_ignore_all).setVisibility(View.VISIBLE);

        receiver = new PromptReceiver(this);
        receiver.regist(this, 0);

        TextView tvTitle = (TextView) findViewById(R.id.back_center_text);
        tvTitle.setText("提醒");

        uid = getIntent().getIntExtra(EXTRA_INT_UID, 0);
        promptList = new ArrayList();
        hasMore = true;
        adapter = new PromptAdapter(this);

        lvPrompt = (ListView) findViewById(R.id.lv_comet_list);
        viewNoItem = findViewById(R.id.view_no_item);
        ((TextView) viewNoItem.findViewById(R.id.tv_no_item)).setText("还没有提醒哦");

        lvPrompt.setAdapter(adapter);
        // viewNoItem and the adapter must be set before this first load, since the load's notify
        // reaches updateViewNoItem.
        getMoreDataFromDB(-1);
        lvPrompt.setOnItemClickListener(this);
        lvPrompt.setOnScrollListener(this);
        lvPrompt.setOnItemLongClickListener(this);
    }

    @Override
    protected void onDestroy() {
        receiver.unregist(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // When this activity is the root of its task, the main tab screen is started before it
        // closes.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainTabActivity.class));
        }
        // Marks each loaded prompt read whenever finish is called.
        if (promptList != null) {
            for (Object o : promptList) {
                ((PromptMessageBNS) o).hasRead(this);
            }
        }
        super.finish();
    }

    public void onClickIgnoreAll(View v) {
        // Updates the database first, then sets the in-memory flags too, so rows redraw grey
        // without a reload.
        CometMessageDBUtil.getInstance(this).readAllPrompt(uid);
        for (Object dto: promptList){
            ((PromptMessageBNS) dto).getData().setRead(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // load the next page once the end of the list is reached
        if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore) {
            // Example: first 10, visible 8 and total 18 pass the 18th entry's time as the paging
            // key; -1 is sent when nothing is loaded.
            getMoreDataFromDB((promptList == null || promptList.size() <= 0) ? -1
                    : ((PromptMessageBNS) promptList.get(promptList.size() - 1))
                    .getData().getTime());
        }
    }

    public void onItemClick(AdapterView avi, View av, int position, long id) {
        ((PromptMessageBNS)promptList.get(position)).directToTargetPage(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView arg0, View v, int pos, long id) {
        whichBeLongClicked = pos;
        bnsBeLongClicked = (PromptMessageBNS) promptList.get(pos);
        new AlertDialog.Builder(this).setTitle("删除提醒").setMessage("确定要删除这条提醒吗？")
                .setNegativeButton("取消", null).setPositiveButton("确定", this)
                .show();
        return true;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        PromptMessageBNS bns = bnsBeLongClicked;
        if (CometMessageDBUtil.getInstance(this).deleteMessge("prompt_message", bns
                .getData().getId()) > 0) {
            // Removing by reference keeps the right entry even if the receiver has inserted at the
            // top since the long press, shifting positions.
            promptList.remove(bns);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "删除失败了", Toast.LENGTH_SHORT).show();
        }
    }

    final void updateViewNoItem() {
        viewNoItem.setVisibility(promptList.size() == 0 ? View.VISIBLE
                : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the visible rows so read-state changes made elsewhere show on return.
        adapter.notifyDataSetChanged();
    }

    private void getMoreDataFromDB(long time) {
        List<PromptMessageBNS> list = CometMessageDBUtil.getInstance(this)
                .getPromptMessageList(this, uid, time);

        if (list.size() < 20) {
            hasMore = false;
        }
        // replace entries already in the list, append new ones
        for (PromptMessageBNS bns : list) {
            // indexOf compares with the element's equals, so a loaded entry equal to one already
            // held replaces it in place instead of being added twice.
            int idx = promptList.indexOf(bns);
            if (idx == -1)
                promptList.add(bns);
            else
                promptList.set(idx, bns);
        }
        adapter.notifyDataSetChanged();
    }

    public static void startActivity(Context context, int uid) {
        Intent i = new Intent(context, PromptListActivity.class);
        i.putExtra(PromptListActivity.EXTRA_INT_UID, uid);
        context.startActivity(i);
    }
}
