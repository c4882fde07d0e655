package com.almefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The old screens' list with pull-to-refresh: pulling down while the first row shows calls the
 * OnRefreshListener; the screen calls onRefreshComplete when its data is in. Row 0 is the list's
 * own pull-down hint, so the screens' rows start at position 1 (their click handlers count so).
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_DISTANCE = 120;

	/** The first visible row, kept up to date by the screens' scroll listeners. */
	public int firstItemIndex;
	/** When false the list leaves touch interception to its parent. */
	public boolean onInterceptTouchEvent = true;

	private OnRefreshListener refreshListener;
	private boolean refreshing;
	private float startY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
		addPullHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addPullHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addPullHeader(context);
	}

	private void addPullHeader(Context context) {
		TextView hint = new TextView(context);
		hint.setText("下拉刷新");
		hint.setGravity(Gravity.CENTER);
		addHeaderView(hint, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public boolean isShowRefreshing() {
		return refreshing;
	}

	/** Starts a refresh as if the user had pulled. */
	public void onRefresh() {
		if (refreshListener != null && !refreshing) {
			refreshing = true;
			refreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return onInterceptTouchEvent && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = firstItemIndex == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (startY >= 0 && firstItemIndex == 0 && ev.getY() - startY > PULL_DISTANCE) {
					onRefresh();
				}
				startY = -1;
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}
}
