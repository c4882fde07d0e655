/*
 * List that reports when a row is dragged onto another row. The row under the touch-down is
 * remembered, and on touch-up over a different valid row the listener gets both positions.
 */
package com.almefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/** A list whose rows can be dragged to another place; the DropListener gets (from, to). */
public class ListViewInterceptor extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	private int dragFrom = INVALID_POSITION;

	public ListViewInterceptor(Context context) {
		super(context);
	}

	public ListViewInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		this.dropListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dropListener != null) {
			int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					dragFrom = pos;
					break;
				case MotionEvent.ACTION_UP:
					// A completed drop consumes the up event without passing it to ListView, so no
					// row click follows. Any other up resets the start row and goes on to super.
					if (dragFrom != INVALID_POSITION && pos != INVALID_POSITION && pos != dragFrom) {
						dropListener.drop(dragFrom, pos);
						dragFrom = INVALID_POSITION;
						return true;
					}
					dragFrom = INVALID_POSITION;
					break;
				default:
					break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
