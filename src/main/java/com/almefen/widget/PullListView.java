/*
 * Adds a pull-down header to a ListView. setPullHeaderView wraps the given view in a LinearLayout,
 * adds it as a list header and hides it with a negative top padding equal to its measured height.
 * While the list is at its top, onTouchEvent passes move events to isPullDownEvent, which reveals
 * one third of the finger travel and reports threshold crossings to OnPullListener. On release or
 * cancel, a short pull is animated back by StretchBackThread, which lowers the shared pulled
 * length on its own thread and posts each padding change through PullListViewHandler.
 * scrollPosition, which gates pulling, is refreshed from the list's own scroll callbacks; the
 * class registers for these on itself and forwards them to any listener set through
 * setOnScrollListener.
 */
package com.almefen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class PullListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Values of scrollPosition; only TOP lets a move event start a header pull.
	 */
	private static final int SCROLL_POSITION_NORMAL = 0;
	private static final int SCROLL_POSITION_TOP = 1;
	private static final int SCROLL_POSITION_BOTTOM = 2;

	private static final int WHICH_HEADER = 0;
	private static final int WHICH_FOOTER = 1;

	/**
	 * Message codes posted by StretchBackThread to PullListViewHandler; the footer codes are
	 * handled as no-ops.
	 */
	private static final int HANDLE_STRETCH_BACK_HEADER = 0;
	private static final int HANDLE_STRETCH_BACK_FOOTER = 1;
	private static final int HANDLE_RESET_HEADER = 2;
	private static final int HANDLE_RESET_FOOTER = 3;

	/**
	 * During a move, onPulledEnough and onPulledBack fire as the pulled length crosses the enough
	 * height in each direction. onPulledOk fires on release past that height, and onResetView
	 * fires after a stretch-back to zero.
	 */
	public interface OnPullListener {

		/**
		 * 拖动足够长度时触发
		 * 
		 * @param view
		 */
		void onPulledEnough(View view);

		/**
		 * 拖动足够长度时后又部分拉回时触发
		 * 
		 * @param view
		 */
		void onPulledBack(View view);

		/**
		 * 拖动结束时，拖动到足够长度时触发
		 * 
		 * @param view
		 */
		void onPulledOk(View view);

		void onResetView(View view);
	}

	public int scrollPosition;// 当前滚动位置: 0 中间, 1 顶部, 2 底部
	private AbsListView.OnScrollListener scrollListener;
	private Handler mHandler;

	/**
	 * Visible reveal distance of the header in pixels: finger travel divided by three while
	 * pulling, lowered step by step by StretchBackThread while springing back. The header's top
	 * padding is always -mHeaderHeight plus this value.
	 */
	private int mHeaderPulledLength;
	private int mFooterPulledLength;

	private View mHeaderView;
	private View mFooterView;
	private int mHeaderHeight;
	@SuppressWarnings("unused")
	private int mFooterHeight;
	private LinearLayout.LayoutParams mHeaderParams;
	private LinearLayout.LayoutParams mFooterParams;
	private LinearLayout mHeaderLayout;
	private LinearLayout mFooterLayout;
	private OnPullListener mHeaderListener;
	private OnPullListener mFooterListener;
	private int enoughHeaderHeight;
	private int enoughFooterHeight;

	private boolean hasHeader;
	private boolean hasFooter;

	/**
	 * Set when isPullDownEvent nudges the list up one pixel on the move that starts a pull, so the
	 * next pulling move in onTouchEvent scrolls it back down by one.
	 */
	private boolean isChanged;
	/**
	 * True while a stretch-back runs; onTouchEvent then hands every event straight to ListView, so
	 * a new pull cannot start mid-animation.
	 */
	private boolean isStretching;
	private float startY;

	/**
	 * Gesture state for isPullDownEvent: NONE until the first move at the top records startY and
	 * switches to HOLDING, then PULLING once the finger is more than one pixel below startY.
	 */
	private int actionState;
	private static final int ACTION_STATE_NONE = 0;
	private static final int ACTION_STATE_PULLING = 1;
	private static final int ACTION_STATE_HOLDING = 2;

	private boolean isPulling;
	private boolean isPullEnough;
	private boolean needStretch;
	private boolean canPullAfterScroll;

	/**
	 * Created in init, so it posts to the looper of the thread that built the view; padding
	 * changes computed by StretchBackThread are applied there.
	 */
	@SuppressLint("HandlerLeak")
	class PullListViewHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLE_STRETCH_BACK_HEADER:
				// Reads the shared mHeaderPulledLength when the message is handled, so the padding
				// shows the latest step, not necessarily the step that sent the message.
				mHeaderLayout.setPadding(0, -mHeaderHeight + mHeaderPulledLength, 0, 0);
				break;
			case HANDLE_STRETCH_BACK_FOOTER:
				break;
			case HANDLE_RESET_HEADER:
				if (mHeaderListener != null) {
					mHeaderListener.onResetView(mHeaderView);
				}
				// Returns the list's own scroll offset to zero once the header is hidden again.
				scrollTo(0, 0);
				break;
			case HANDLE_RESET_FOOTER:

				break;
			default:
				break;
			}
		}
	}

	public PullListView(Context context) {
		super(context);
		init();
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		hasFooter = false;
		hasHeader = false;
		isChanged = false;
		// Starts at TOP so the first gesture can pull before any scroll callback has run.
		scrollPosition = SCROLL_POSITION_TOP;
		actionState = ACTION_STATE_NONE;
		isPullEnough = false;
		canPullAfterScroll = true;
		mHeaderPulledLength = 0;
		mFooterPulledLength = 0;
		isStretching = false;
		isPulling = false;
		needStretch = false;

		mHandler = new PullListViewHandler();
		// Registers through the superclass because the public setOnScrollListener is overridden to
		// store only a delegate, so callers cannot displace this registration.
		super.setOnScrollListener(this);
		mHeaderParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mHeaderParams.gravity = Gravity.CENTER;
	}

	/**
	 * Returns true only for moves that continue a pull already in PULLING. The move that switches
	 * from HOLDING returns false, so ListView still handles that event.
	 */
	private boolean isPullDownEvent(MotionEvent ev) {
		boolean isPulling = false;
		float rawY = ev.getRawY();
		boolean isMovedADPixel = false;
		if (scrollPosition == SCROLL_POSITION_TOP) {
			switch (actionState) {
			case ACTION_STATE_NONE:
				// The first move at the top only records the anchor; nothing is revealed yet.
				startY = rawY;
				actionState = ACTION_STATE_HOLDING;
				break;
			case ACTION_STATE_PULLING:
			case ACTION_STATE_HOLDING:
				if (actionState == ACTION_STATE_HOLDING) {
					isMovedADPixel = true;
				}
				float dis = rawY - startY;
				if (dis > 1) {
					actionState = ACTION_STATE_PULLING;
					// Example: 90 px of finger travel reveals 30 px, so the padding goes from
					// -mHeaderHeight to -mHeaderHeight + 30.
					mHeaderPulledLength = Math.round(dis / 3);
					mHeaderLayout.setPadding(0, -mHeaderHeight + mHeaderPulledLength, 0, 0);
					// isPullEnough flips only when a listener is set, so each crossing is reported
					// once per direction.
					if (!isPullEnough && mHeaderPulledLength >= enoughHeaderHeight) {
						if (mHeaderListener != null) {
							mHeaderListener.onPulledEnough(mHeaderView);
							isPullEnough = true;
						}
					} else if (isPullEnough && mHeaderPulledLength < enoughHeaderHeight) {
						if (mHeaderListener != null) {
							mHeaderListener.onPulledBack(mHeaderView);
							isPullEnough = false;
						}
					}
					needStretch = true;

					// 刚开始拉动时先上移一像素，本次事件仍交给列表处理
					if (isMovedADPixel) {
						isChanged = true;
						scrollBy(0, -1);
					}
				} else {
					// Moving back to within one pixel of startY drops to NONE, so the next move
					// re-anchors startY at the new finger position.
					actionState = ACTION_STATE_NONE;
					needStretch = false;
				}
				break;
			}
		}
		if (!isMovedADPixel && actionState == ACTION_STATE_PULLING) {
			isPulling = true;
		}

		return isPulling;
	}

	/**
	 * 布局组件使组件的mMeasuredWidth和mMeasuredHeight被赋值
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is unspecified, so the width is exact only when p.width is a fixed
		// size.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeighthSpec;
		int lpHeight = p.height;
		// Only a positive fixed height is imposed; MATCH_PARENT and WRAP_CONTENT are negative
		// constants and measure unconstrained, which gives the header its natural height.
		if (lpHeight > 0) {
			childHeighthSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeighthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeighthSpec);
	}

	/**
	 * TOP is tested first, so a list whose first and last items are both visible counts as TOP and
	 * can still be pulled.
	 */
	private void setScrollPosition() {
		if (getFirstVisiblePosition() == 0) {
			scrollPosition = SCROLL_POSITION_TOP;
		} else if (getLastVisiblePosition() == getCount() - 1) {
			scrollPosition = SCROLL_POSITION_BOTTOM;
		} else {
			scrollPosition = SCROLL_POSITION_NORMAL;
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (canPullAfterScroll) {
			setScrollPosition();
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Also recomputed on idle, whatever canPullAfterScroll is, so the position settles after a
		// fling ends.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			setScrollPosition();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}

	}

	/**
	 * Always returns true, consuming every event. Exceptions thrown by the pull handling or by
	 * ListView are caught and printed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			if (hasHeader && !isStretching) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isChanged = false;
					super.onTouchEvent(ev);
					break;
				case MotionEvent.ACTION_MOVE:
					if (hasHeader) {
						isPulling = isPullDownEvent(ev);
					}
					if (isPulling) {
						// Undoes the one-pixel upward nudge made by the move that started the
						// pull.
						if (isChanged) {
							isChanged = false;
							scrollBy(0, 1);
						}
					} else {
						super.onTouchEvent(ev);
					}
					break;
				case MotionEvent.ACTION_UP:
					// needStretch means the header was revealed in this gesture, and then the UP
					// is not passed to ListView.
					if (needStretch) {
						if (!isPullEnough) {
							// A short pull springs back to zero. A pull past the threshold stays
							// open at its current reveal and reports onPulledOk, so retracting it
							// is left to a later stretchBackHeader call.
							stretchBackHeader(0);
						} else {
							if (mHeaderListener != null) {
								mHeaderListener.onPulledOk(mHeaderView);
							}
						}
						needStretch = false;
					} else {
						super.onTouchEvent(ev);
					}
					// Per-gesture state is cleared on every UP so the next gesture starts from
					// NONE.
					isPulling = false;
					isPullEnough = false;
					actionState = ACTION_STATE_NONE;
					break;
				case MotionEvent.ACTION_CANCEL:
					// A cancelled gesture always retracts, even past the threshold, and reports no
					// onPulledOk.
					if (needStretch) {
						stretchBackHeader(0);
						needStretch = false;
					}
					super.onTouchEvent(ev);
					isPulling = false;
					isPullEnough = false;
					actionState = ACTION_STATE_NONE;
					break;
				}

			} else {
				super.onTouchEvent(ev);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Keeps the registration made in init and stores the delegate, which onScroll and
	 * onScrollStateChanged call after updating scrollPosition.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	/**
	 * Only one header is allowed. The view's layout params are replaced with the shared centered
	 * params before measuring, and its measured height becomes the negative top padding that hides
	 * it.
	 */
	public void setPullHeaderView(View view, int enoughHeight, OnPullListener listener) {
		if (hasHeader) {
			throw new RuntimeException("已经存在header view");
		}
		mHeaderView = view;
		enoughHeaderHeight = enoughHeight;
		mHeaderListener = listener;
		mHeaderView.setLayoutParams(mHeaderParams);
		measureView(mHeaderView);
		mHeaderLayout = new LinearLayout(getContext());
		mHeaderLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mHeaderLayout.addView(mHeaderView);
		// Measured before attachment, so this natural height is used for every later padding
		// calculation.
		mHeaderHeight = mHeaderView.getMeasuredHeight();

		mHeaderLayout.setPadding(0, -mHeaderHeight, 0, 0);

		hasHeader = true;
		this.addHeaderView(mHeaderLayout);
	}

	/**
	 * Animates the reveal from its current value to h. isStretching blocks pull handling and is
	 * cleared by the thread only when h is 0 or less.
	 */
	public void stretchBackHeader(int h) {
		if (hasHeader) {
			isStretching = true;
			new StretchBackThread(this.mHeaderView, h).start();
		}
	}

	class StretchBackThread extends Thread {
		private int height;
		private View view;

		public StretchBackThread(View view, int height) {
			this.view = view;
			this.height = height;
		}

		@Override
		public void run() {
			super.run();
			if (view == mHeaderView) {
				// Ten equal steps are planned but nine are applied, then the target is set
				// directly so integer truncation leaves no remainder. Example: pulled 95, h 0
				// gives a step of 9, nine steps reach 14, then 0, over about 180 ms.
				int decress = (mHeaderPulledLength - height) / 10;
				for (int i = 0; i < 9; i++) {
					mHeaderPulledLength -= decress;
					mHandler.sendEmptyMessage(HANDLE_STRETCH_BACK_HEADER);
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mHeaderPulledLength = height;
				mHandler.sendEmptyMessage(HANDLE_STRETCH_BACK_HEADER);
				if (height <= 0) {
					// Only a full retraction notifies onResetView and re-enables touch handling.
					mHandler.sendEmptyMessage(HANDLE_RESET_HEADER);
					isStretching = false;
				}
			}
		}
	}
}
