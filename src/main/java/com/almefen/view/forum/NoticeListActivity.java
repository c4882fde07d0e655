/*
 * Shows the current user's notices newest-first. They are loaded from the local message database
 * in pages, and a NoticeReceiver adds incoming notices live at the top of noticeList. The adapter
 * and the receiver both work on that package-visible list, and every change goes through
 * adapter.notifyDataSetChanged, which also toggles the empty placeholder. Scrolling to the bottom
 * fetches the next page, keyed on the oldest loaded entry's time. A tap opens a notice, a long
 * press offers deletion, and destroying the screen marks all loaded notices read.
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

import com.almefen.comet.message.notice.NoticeMessageBNS;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;

import java.util.ArrayList;
import java.util.List;

public class NoticeListActivity extends NightModeActivity implements
		DialogInterface.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	public static final String EXTRA_INT_UID = "uid";

	private int uid;
	/**
	 * Raw list holding NoticeMessageBNS elements; callers cast on each read.
	 */
	List noticeList;
	NoticeAdapter adapter;
	/**
	 * Cleared once a page comes back short, which stops further scroll-triggered loads.
	 */
	private boolean hasMore;
	private View viewNoItem;
	private ListView lvNotice;
	private NoticeReceiver receiver;

	/**
	 * Position saved by the long press for the dialog's confirm handler.
	 */
	private int whichBeLongClicked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comet_list);

		receiver = new NoticeReceiver(this);
		receiver.regist(this, 0);

		TextView tvTitle = (TextView) findViewById(R.id.back_center_text);
		tvTitle.setText("通知");

		uid = getIntent().getIntExtra(EXTRA_INT_UID, 0);
		noticeList = new ArrayList();
		hasMore = true;
		adapter = new NoticeAdapter(this);

		lvNotice = (ListView) findViewById(R.id.lv_comet_list);
		viewNoItem = findViewById(R.id.view_no_item);
		((TextView) viewNoItem.findViewById(R.id.tv_no_item))
				.setText("还没有通知哦");

		// The adapter and viewNoItem must both be set before the first load, since that load
		// notifies the adapter, which calls updateViewNoItem.
		lvNotice.setAdapter(adapter);
		getMoreDataFromDB(-1);
		lvNotice.setOnItemClickListener(this);
		lvNotice.setOnScrollListener(this);
		lvNotice.setOnItemLongClickListener(this);
	}

	@Override
	protected void onDestroy() {
		receiver.unregist(this);
		if (noticeList != null) {
			// Marks every loaded notice read as the screen goes away.
			for (Object o : noticeList) {
				((NoticeMessageBNS) o).hasRead(this);
			}
		}
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// load the next page once the end of the list is reached
		if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore) {
			// Example: first 15, visible 5 and total 20 pass the test, so the 20th entry's time is
			// passed as the paging key; -1 is sent when nothing is loaded yet.
			getMoreDataFromDB(noticeList == null || noticeList.size() <= 0 ? -1
					: ((NoticeMessageBNS) noticeList.get(noticeList.size() - 1))
							.getData().getTime());
		}
	}

	public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
		NoticeMessageBNS bns = (NoticeMessageBNS) noticeList.get(position);
		bns.hasRead(this);
		NoticeActivity.startActivity(this, bns);
	}

	@Override
	public boolean onItemLongClick(AdapterView arg0, View v, int pos, long id) {
		whichBeLongClicked = pos;
		new AlertDialog.Builder(this).setTitle("删除通知").setMessage("确定要删除这条通知吗？")
				.setNegativeButton("取消", null).setPositiveButton("确定", this)
				.show();
		return true;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		NoticeMessageBNS bns = (NoticeMessageBNS) noticeList
				.get(whichBeLongClicked);
		// The entry leaves the list only after the database reports at least one deleted row.
		if (CometMessageDBUtil.getInstance(this).deleteMessge("notice_message", bns
				.getData().getId()) > 0) {
			noticeList.remove(whichBeLongClicked);
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, "删除失败了", Toast.LENGTH_SHORT).show();
		}
	}

	final void updateViewNoItem() {
		viewNoItem.setVisibility(noticeList.size() == 0 ? View.VISIBLE
				: View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	private void getMoreDataFromDB(long time) {
		List<NoticeMessageBNS> list = CometMessageDBUtil.getInstance(this)
				.getNoticeMessageList(this, uid, time);
		if (list.size() < 20) {
			hasMore = false;
		}
		noticeList.addAll(list);
		adapter.notifyDataSetChanged();
	}

	public static void startActivity(Context context, int uid) {
		Intent i = new Intent(context, NoticeListActivity.class);
		i.putExtra(EXTRA_INT_UID, uid);
		context.startActivity(i);
	}
}
