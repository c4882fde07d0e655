/*
 * Extends ScrollView with edge callbacks, swipe-direction callbacks and pull-down header handling.
 * onScrollChanged sorts the offset into top, bottom or middle, stores it in scrollPosition and
 * tells an OnScrollListener. onTouchEvent first reports each vertical finger step of more than 2
 * px to an OnUpDownListener. Then, while hasHeader is set and no stretch-back runs, it passes the
 * event to isPullDownEvent, which turns travel below the anchor into a one-third header reveal
 * applied as top padding on mHeaderLayout. On release, a short pull is retracted by
 * StretchBackThread, which posts each padding change to PullScrollViewHandler.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PullScrollView extends ScrollView {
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

	/**
	 * Starts the background retraction toward h. While isStretching is true, onTouchEvent hands
	 * every event to ScrollView, and only a target of 0 or less clears the flag.
	 */
	public void stretchBackHeader(int h) {
		if (hasHeader) {
			isStretching = true;
			new StretchBackThread(this.mHeaderView, h).start();
		}
	}

	/**
	 * Values of scrollPosition set by onScrollChanged; only TOP allows a pull to begin.
	 */
	private static final int SCROLL_POSITION_NORMAL = 0;
	private static final int SCROLL_POSITION_TOP = 1;
	private static final int SCROLL_POSITION_BOTTOM = 2;

	private static final int WHICH_HEADER = 0;
	private static final int WHICH_FOOTER = 1;

	/**
	 * Message codes posted by StretchBackThread; the footer codes are no-ops in the handler.
	 */
	private static final int HANDLE_STRETCH_BACK_HEADER = 0;
	private static final int HANDLE_STRETCH_BACK_FOOTER = 1;
	private static final int HANDLE_RESET_HEADER = 2;
	private static final int HANDLE_RESET_FOOTER = 3;

	private Handler mHandler;
	public int scrollPosition;// 当前滚动位置: 0 中间, 1 顶部, 2 底部

	/**
	 * Shared by the touch path and StretchBackThread; the header's top padding is always
	 * -mHeaderHeight plus this value.
	 */
	private int mHeaderPulledLength;
	private int mFooterPulledLength;
	private View mHeaderView;

	@SuppressWarnings("unused")
	private View mFooterView;
	private int mHeaderHeight;
	@SuppressWarnings("unused")
	private int mFooterHeight;
	private LinearLayout.LayoutParams mHeaderParams;
	@SuppressWarnings("unused")
	private LinearLayout.LayoutParams mFooterParams;
	@SuppressWarnings("unused")
	private LinearLayout mFooterLayout;
	private OnPullListener mHeaderListener;
	@SuppressWarnings("unused")
	private OnPullListener mFooterListener;
	private int enoughHeaderHeight;
	private int enoughFooterHeight;
	private boolean hasHeader;
	private boolean hasFooter;
	private boolean isStretching;
	private float startY;
	private boolean isPullEnough;
	private LinearLayout mLinearLayout;

	/**
	 * This class's own listener type. Each scroll change calls exactly one of its methods, chosen
	 * by whether the view is at the top, at the bottom or between them.
	 */
	public static interface OnScrollListener {

		public void onScroll();

		public void onTop();

		public void onBottom();
	}

	/**
	 * onUp fires when the finger moves up the screen (y decreases) and onDown when it moves down,
	 * at most once per move event.
	 */
	public static interface OnUpDownListener {
		void onUp(View view);

		void onDown(View view);
	}

	private OnScrollListener onScrollListener;
	OnUpDownListener onUpDownListener;

	/**
	 * Last y seen by the direction tracker; 0 means no anchor, so the next MOVE only records a
	 * position.
	 */
	float mMotionY;

	/**
	 * NONE until the first event at the top records startY, HOLDING until the finger goes below
	 * it, then PULLING.
	 */
	private static final int ACTION_STATE_NONE = 0;
	private static final int ACTION_STATE_PULLING = 1;
	private static final int ACTION_STATE_HOLDING = 2;

	private int actionState;
	private boolean isPulling;
	private boolean needStretch;
	private boolean canPullAfterScroll;
	private LinearLayout mHeaderLayout;

	/**
	 * Created in init, so it handles messages on the looper of the thread that built the view.
	 */
	@SuppressLint("HandlerLeak")
	class PullScrollViewHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLE_STRETCH_BACK_HEADER:
				// Uses the pulled length as it stands when the message is handled.
				mHeaderLayout.setPadding(0, -mHeaderHeight + mHeaderPulledLength, 0, 0);
				break;
			case HANDLE_STRETCH_BACK_FOOTER:
				break;
			case HANDLE_RESET_HEADER:
				if (mHeaderListener != null) {
					mHeaderListener.onResetView(mHeaderView);
				}
				break;
			case HANDLE_RESET_FOOTER:

				break;
			default:
				break;
			}
		}
	}

	public PullScrollView(Context context) {
		super(context);
		init();
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		hasFooter = false;
		hasHeader = false;
		// Starts at TOP so a pull can begin before any scroll change has been reported.
		scrollPosition = SCROLL_POSITION_TOP;
		actionState = ACTION_STATE_NONE;
		isPullEnough = false;
		needStretch = false;
		canPullAfterScroll = true;
		mHeaderPulledLength = 0;
		mFooterPulledLength = 0;
		isStretching = false;
		isPulling = false;
		mHandler = new PullScrollViewHandler();
		mHeaderParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mHeaderParams.gravity = Gravity.CENTER;
	}

	/**
	 * Any downward travel above 0 px starts pulling and no pixel nudge is made. Returns true only
	 * for moves after the one that enters PULLING.
	 */
	private boolean isPullDownEvent(MotionEvent ev) {
		boolean isPulling = false;
		float rawY = ev.getRawY();
		boolean isMovedADPixel = false;
		if (scrollPosition == SCROLL_POSITION_TOP) {
			switch (actionState) {
			case ACTION_STATE_NONE:
				// Records the anchor only; nothing is revealed on this event.
				startY = rawY;
				actionState = ACTION_STATE_HOLDING;
				break;
			case ACTION_STATE_PULLING:
			case ACTION_STATE_HOLDING:
				if (actionState == ACTION_STATE_HOLDING) {
					isMovedADPixel = true;
				}
				float dis = rawY - startY;
				if (dis > 0) {
					actionState = ACTION_STATE_PULLING;
					// Example: 60 px of travel reveals 20 px, giving a top padding of
					// -mHeaderHeight + 20.
					mHeaderPulledLength = Math.round(dis / 3);
					mHeaderLayout.setPadding(0, -mHeaderHeight + mHeaderPulledLength, 0, 0);
					// The flag flips only when a listener exists, so each crossing is reported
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
				} else {
					// Travel at or above the anchor resets to NONE, so the next event re-anchors
					// startY.
					actionState = ACTION_STATE_NONE;
					needStretch = false;
				}
				break;
			}
		}
		// The move that first enters PULLING still returns false, so ScrollView processes it.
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
		// Only a positive fixed height is imposed; otherwise the height is unconstrained, which
		// gives the natural height.
		if (lpHeight > 0) {
			childHeighthSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeighthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeighthSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Top is checked first, so at offset 0 only onTop fires, even when the content fits the
		// viewport.
		if (t == 0) {
			scrollPosition = SCROLL_POSITION_TOP;
			if (onScrollListener != null) {
				onScrollListener.onTop();
			}
		} else if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {
			scrollPosition = SCROLL_POSITION_BOTTOM;
			if (onScrollListener != null) {
				onScrollListener.onBottom();
			}
		} else {
			scrollPosition = SCROLL_POSITION_NORMAL;
			if (onScrollListener != null) {
				onScrollListener.onScroll();
			}
		}
	}

	/**
	 * Always returns true, consuming every event; any exception during handling is caught and
	 * printed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			if (onUpDownListener != null) {
				float y = ev.getY();
				switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					mMotionY = y;
					break;
				case MotionEvent.ACTION_MOVE:
					// A zero anchor, left by ACTION_UP, makes this move only set the anchor.
					if (mMotionY == 0) {
						mMotionY = y;
					} else {
						float dy = y - mMotionY;
						// Steps of 2 px or less report nothing, and the anchor still advances to
						// y.
						if (Math.abs(dy) > 2) {
							if (dy < 0) {
								onUpDownListener.onUp(this);
							} else {
								onUpDownListener.onDown(this);
							}
						}
						mMotionY = y;
					}
					break;
				case MotionEvent.ACTION_UP:
					mMotionY = 0;
					break;
				}
			}
			if (hasHeader && !isStretching) {
				switch (ev.getAction()) {
				// DOWN also goes through isPullDownEvent, so at the top a touch-down already
				// records startY and enters HOLDING, and returns false so ScrollView still gets
				// it.
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					if (hasHeader) {
						isPulling = isPullDownEvent(ev);
					}
					// Pulling moves are kept from ScrollView so the content does not scroll while
					// the header is revealed.
					if (!isPulling) {
						super.onTouchEvent(ev);
					}
					break;
				case MotionEvent.ACTION_UP:
					// A short pull springs back to zero; a pull past the threshold stays open and
					// reports onPulledOk. The UP is passed to ScrollView only when nothing was
					// revealed.
					if (needStretch) {
						if (!isPullEnough) {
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
	 * When mLinearLayout is set, only its children are removed and the header layout is put back
	 * at index 0, so clearing content keeps the pull header. Otherwise the ScrollView's own
	 * children are removed.
	 */
	@Override
	public void removeAllViews() {
		if (mLinearLayout == null) {
			super.removeAllViews();
			return;
		}
		mLinearLayout.removeAllViews();
		if (hasHeader) {
			mLinearLayout.addView(mHeaderLayout, 0);
		}
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public void setOnUpDownListener(OnUpDownListener onUpDownListener) {
		this.onUpDownListener = onUpDownListener;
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
				// directly so integer truncation leaves no remainder. Example: pulled 50, h 0
				// gives a step of 5, nine steps reach 5, then 0.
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
				// Only a full retraction notifies onResetView and re-enables touch handling.
				if (height <= 0) {
					mHandler.sendEmptyMessage(HANDLE_RESET_HEADER);
					isStretching = false;
				}
			}
		}
	}
}
