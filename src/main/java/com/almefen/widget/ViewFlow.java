package com.almefen.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A banner that shows one adapter view at a time, turns to the next one every time span while the
 * auto timer runs, and tells its indicator which view is on.
 */
public class ViewFlow extends FrameLayout {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private FlowIndicator indicator;
	private ViewGroup viewGroup;
	private int sideBuffer = 1;
	private int timeSpan = 3000;
	private int current;
	private boolean autoFlow;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (autoFlow && getViewsCount() > 0) {
				setSelection(current + 1);
				handler.postDelayed(this, timeSpan);
			}
		}
	};

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		setSelection(0);
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		this.indicator = flowIndicator;
		flowIndicator.setViewFlow(this);
	}

	/** The list this banner sits in (its touches are not taken from that list). */
	public void setViewGroup(ViewGroup viewGroup) {
		this.viewGroup = viewGroup;
	}

	/** The number of real views behind the adapter (the adapter may repeat them). */
	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = Math.max(1, sideBuffer);
	}

	public void setTimeSpan(int timeSpan) {
		this.timeSpan = timeSpan;
	}

	public int getViewsCount() {
		return sideBuffer;
	}

	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		current = position % adapter.getCount();
		removeAllViews();
		View v = adapter.getView(current, null, this);
		addView(v);
		if (indicator != null) {
			indicator.onSwitched(v, current % sideBuffer);
		}
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		handler.removeCallbacks(next);
		handler.postDelayed(next, timeSpan);
	}

	public void stopAutoFlowTimer() {
		autoFlow = false;
		handler.removeCallbacks(next);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(next);
	}
}
