/*
 * Shows a list of messages as a vertical ticker in a TextView. Each message is cut to one line of
 * defaultWidth pixels, the lines are stacked, and a Scroller slides the view up one line height at
 * a time. startScroll builds the text and places the view on the first message, resumeScroll
 * queues the first step, and scrollHandler chains the steps, with each message's what being the
 * line index to scroll from. After the last line, reScrollHandler restarts from index 0, where a
 * copy of the last message sits, so the loop wraps without a visible jump. pauseScroll and
 * onDetachedFromWindow cancel the queued steps.
 */
package com.almefen.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;

public class ScrollTextView extends TextView
{
	private int height;
	private int lines;
	private Scroller mSlr;
	Handler reScrollHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			scrollHandler.sendEmptyMessage(0);
		}
	};
	
	private int defaultWidth = 300;
	private int mDuration = 1250;
	private int mPauseDuration = 1250;
	
	private boolean mPaused = true;
	
	public ScrollTextView(Context context)
	{
		this(context, null);
		init(context);
	}
	
	public ScrollTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.textViewStyle);
		init(context);
	}
	
    public ScrollTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setEllipsize(null);
        init(context);
    }
    
    private void init(Context context)
    {
    	mSlr = new Scroller(getContext(), new LinearInterpolator());
    	setScroller(mSlr);
    	
    	// Outside an Activity the width stays at 300 pixels; otherwise it is half the display
    	// width.
    	if (!(context instanceof Activity))
    	{
    	}
    	else
    	{
    		WindowManager wm = ((Activity)context).getWindowManager();  
    		defaultWidth = wm.getDefaultDisplay().getWidth() / 2;
    	}
    }

    public boolean isPaused()
    {
    	return mPaused;
    }
    
    Handler scrollHandler = new Handler()
    {
		public void handleMessage(android.os.Message msg)
		{
			int cmd = msg.what;
			
			// For three messages, lines is 4: step 1 scrolls from y=height to 2*height, step 2
			// scrolls to 3*height to show the last message, and step 0 then follows through
			// reScrollHandler.
			int startY = cmd * height;
			int dy = height;
			
			invalidate();
			mSlr.startScroll(0, startY, 0, dy, mDuration);
			
		    msg = obtainMessage(++cmd);
		    if (cmd < lines - 1)
		    {
		    	sendMessageDelayed(msg, mDuration + mPauseDuration);
		    }
		    else
		    {
		    	reScrollHandler.sendEmptyMessageDelayed(0, mDuration + mPauseDuration);
		    }
		}
    };
    
    public void startScroll(ArrayList<String> messages)
    {
    	if (null == messages)
    	{	
    		return;
    	}
    	
    	// Cancels steps queued by an earlier run, using the old line count, before lines is
    	// replaced.
    	if (0 != lines)
    	{
    		for (int i = 0; i < lines; i++)
    		{
    			scrollHandler.removeMessages(i);
    		}
    		reScrollHandler.removeMessages(0);
    	}
    	
    	// 单行省略
    	String content;
    	TextPaint paint = getPaint();
    	StringBuilder sb = new StringBuilder();
    	for (String message : messages)
    	{
    		content = TextUtils.ellipsize(message, paint, defaultWidth, TextUtils.TruncateAt.END) + "\n";
    		sb.append(content);
    	}
    	
    	if (messages.size() <= 1)
    	{
    		setText(sb);
    		// Places line 0 in view again, wherever an earlier run left the scroll.
    		mSlr.startScroll(0, 0, 0, 0);
    		return;
    	}
    	
    	// 最后一条放到首行，用于循环衔接
    	content = TextUtils.ellipsize(messages.get(messages.size() - 1), paint, defaultWidth, TextUtils.TruncateAt.END) + "\n";
    	// The last message is copied to the top and the trailing newline is removed, so the text
    	// holds messages.size()+1 lines.
    	sb.insert(0, content);
    	int len = sb.length() - 1;
    	sb.delete(len, len + 1);
    	setText(sb);
    	height = getLineHeight();
    	invalidate();
    	mSlr.startScroll(0, height, 0, 0);
    	
    	lines = messages.size() + 1;
    	for (int i = 0; i < lines; i++)
    	{
    		scrollHandler.removeMessages(i);
    	}
    	// The steps of a run still going are gone, so the ticker starts again as if paused.
    	mPaused = true;
    		
    	resumeScroll();
    }

	public void pauseScroll()
	{
		if (null == mSlr)
    	{	
    		return;
    	}
		
		if (mPaused)
		{
			return;
		}
		
		mPaused = true;
		for (int i = 0; i < lines; i++)
		{
			scrollHandler.removeMessages(i);
		}
		reScrollHandler.removeMessages(0);
		
		// abortAnimation moves the scroll to the end of the step in progress.
		mSlr.abortAnimation();
	}
	
	public void resumeScroll()
	{
		if (!mPaused)
		{
			return;
		}
		
		setHorizontallyScrolling(false);
		setVisibility(View.VISIBLE);
		scrollHandler.sendEmptyMessageDelayed(1, mPauseDuration);
		mPaused = false;
	}
	
	public void computeScroll()
	{
		super.computeScroll();
		if (null == mSlr)
		{	
			return;
		}
		
		if (mSlr.isFinished())
		{
		}
	}	

	public int getDefaultWidth()
	{
		return defaultWidth;
	}

	public void setDefaultWidth(int defaultWidth)
	{
		this.defaultWidth = defaultWidth;
	}
	
	public int getmDuration()
	{
		return mDuration;
	}
	
	public void setmDuration(int mDuration)
	{
		this.mDuration = mDuration;
	}
	
	public int getmPauseDuration()
	{
		return mPauseDuration;
	}
	
	public void setmPauseDuration(int mPauseDuration)
	{
		this.mPauseDuration = mPauseDuration;
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		for (int i = 0; i < lines; i++)
		{
			scrollHandler.removeMessages(i);
		}
		
		reScrollHandler.removeMessages(0);
		
		super.onDetachedFromWindow();
	}
	
}
