/*
 * Custom view that draws the current month as a seven-column, six-row grid filling the view, keyed
 * by "yyyy-MM-dd" day strings. Setters fill two maps, one of drawable resource ids and one of
 * colour ints, then call invalidate so onDraw repaints from them. Day strings passed in lists must
 * match that exact format, or they never meet a drawn day.
 */
package com.almefen.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The sign-in calendar: the current month, with a mark (drawable) and a background per day. */
public class SignCalendar extends View {

	public static final int COLOR_TX_THIS_DAY1 = Color.parseColor("#FF6A00");

	private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private final Map<String, Integer> marks = new HashMap<>();
	/**
	 * Holds resolved colour ints, not resource ids: the list setter resolves its resource, while
	 * the single-day setter stores the int as given.
	 */
	private final Map<String, Integer> bgColors = new HashMap<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int fullSignFlag;

	public SignCalendar(Context context) {
		super(context);
	}

	public SignCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private String key(Date d) {
		return day.format(d);
	}

	public void setFullSignFlag(int flag) {
		this.fullSignFlag = flag;
	}

	/** Marks the "yyyy-MM-dd" days with the drawable. */
	public void addMarks(List<String> days, int drawableId) {
		for (String d : days) {
			// A day that is already marked takes the newer drawable.
			marks.put(d, drawableId);
		}
		invalidate();
	}

	public void addMark(Date date, int drawableId) {
		marks.put(key(date), drawableId);
		invalidate();
	}

	public void removeMark(Date date) {
		marks.remove(key(date));
		invalidate();
	}

	public boolean hasMark(Date date) {
		return marks.containsKey(key(date));
	}

	/** Background colour resource for the "yyyy-MM-dd" days. */
	public void setCalendarDaysBgColor(List<String> days, int colorRes) {
		int color = ContextCompat.getColor(getContext(), colorRes);
		for (String d : days) {
			bgColors.put(d, color);
		}
		invalidate();
	}

	public void setCalendarDayBgColor(Date date, int color) {
		bgColors.put(key(date), color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Column of the 1st in a Sunday-first week, because DAY_OF_WEEK counts Sunday as 1.
		int first = c.get(Calendar.DAY_OF_WEEK) - 1;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		float cw = getWidth() / 7f, ch = getHeight() / 6f;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(ch / 3);
		for (int i = 0; i < days; i++) {
			c.set(Calendar.DAY_OF_MONTH, i + 1);
			String k = key(c.getTime());
			// e.g. for a month starting on Wednesday (first = 3), day 10 is index 12, so it goes
			// in column 5 of row 1.
			int col = (first + i) % 7, row = (first + i) / 7;
			float x = col * cw, y = row * ch;
			Integer bg = bgColors.get(k);
			if (bg != null) {
				paint.setColor(bg);
				canvas.drawCircle(x + cw / 2, y + ch / 2, Math.min(cw, ch) / 2.5f, paint);
			}
			Integer mark = marks.get(k);
			if (mark != null) {
				Drawable dr = ContextCompat.getDrawable(getContext(), mark);
				if (dr != null) {
					dr.setBounds((int) x, (int) y, (int) (x + cw), (int) (y + ch));
					dr.draw(canvas);
				}
			}
			paint.setColor(Color.DKGRAY);
			// Drawn last, so the number sits over the circle and the mark; the textSize/3 offset
			// lowers the baseline toward the middle of the cell.
			canvas.drawText(String.valueOf(i + 1), x + cw / 2, y + ch / 2 + paint.getTextSize() / 3, paint);
		}
	}
}
