/*
 * A countdown widget that shows the time left before a sale starts, then the time left before it
 * ends. start() stores start and end times in epoch seconds plus the seconds remaining, splits
 * them with compute(), and queues a tick every second. Each tick renders through setUi and then
 * decrements through countdown(). When the prepare phase runs out it switches to START with end
 * minus start seconds; when that runs out the view stops and hides. A listener hears each status
 * change.
 */
package com.almefen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.view.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

public class NewTimeCountdownView extends LinearLayout {

	private Context mContext;
	private TextView mMse;
	private TextView mMin;
	private TextView mHour;
	private TextView mShow;
	private TextView mDay;
	private TextView mDays;
	private LinearLayout showtime;

	/**
	 * The split of mLeftTime into parts, written by compute and read by setUi.
	 */
	private long days;
	private long hours;
	private long minutes;
	private long seconds;
	
	/**
	 * Each message renders the current values first and then decrements. A new tick is queued only
	 * while countdown returns true, so at most one message is pending.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setUi();
				if(countdown()){
					handler.sendEmptyMessageDelayed(0, 1000);
				}
			}
		}
	};

	public static final int STATUS_PREPARE = 0;
	public static final int STATUS_START = 1;
	public static final int STATUS_STOP = 2;
	
	@Status
	private int status = STATUS_PREPARE;
	@Status
	private int lastStatus = STATUS_PREPARE;
	private long mLeftTime;
	private long mStartTime;
	private long mEndTime;
	private int mStartHour;
	private OnStateChangeListener mOnStateChangeListener;

	public NewTimeCountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.inflateLayout();
	}

	@SuppressLint("NewApi")
	public NewTimeCountdownView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		this.inflateLayout();
	}

	public NewTimeCountdownView(Context context) {
		super(context);
		this.mContext = context;
		this.inflateLayout();
	}
	
	

	/**
	 * For example, in PREPARE with mLeftTime 0, the decrement gives -1, so the status becomes
	 * START and mLeftTime becomes mEndTime - mStartTime. In START, -1 stops the view and returns
	 * false, which ends the ticks.
	 */
	private boolean countdown() {
		mLeftTime--;
		if(mLeftTime < 0){
			if(status == STATUS_START){
				status = STATUS_STOP;
				setUi();
				return false;
			}
			
			if(status == STATUS_PREPARE){
				status = STATUS_START;
				mLeftTime = mEndTime - mStartTime;
			}
		}
		this.compute();
		return status != STATUS_STOP;
	}
	
	private void inflateLayout(){
		LayoutInflater mInflater=LayoutInflater.from(this.mContext);  
		// Inflating with a null root drops the layout root's layout_ attributes; it is added with
		// this layout's default parameters instead.
		View view=mInflater.inflate(R.layout.new_time_count_down, null);
		this.addView(view);
		
		this.showtime = (LinearLayout) this.findViewById(R.id.ly_showtime);

		this.mDays = (TextView) this.findViewById(R.id.electricity_time_days);
		this.mDay = (TextView) this.findViewById(R.id.electricity_time_day);
		this.mShow = (TextView) this.findViewById(R.id.mshow);
		this.mHour = (TextView) this.findViewById(R.id.electricity_time_hour);
		this.mMin = (TextView) this.findViewById(R.id.electricity_time_min);
		this.mMse = (TextView) this.findViewById(R.id.electricity_time_mse);
	}

	private void setUi(){
		String showtext;
		// STOP hides and resets the view through stop, then falls through to the listener check.
		if(status == STATUS_STOP){
			stop();
		}else{
			if(status == STATUS_START){//进行中
				showtext = "距离抢购结束还有";
				this.mDay.setVisibility(View.GONE);
				this.mDays.setVisibility(View.GONE);
				this.showtime.setVisibility(View.VISIBLE);
			}else{

				// In the prepare phase with a day or more left, only the day count shows, and the
				// hh:mm:ss row is hidden.
				if(this.days > 0){
					this.mDay.setVisibility(View.VISIBLE);
					this.mDays.setVisibility(View.VISIBLE);
					this.showtime.setVisibility(View.GONE);
					this.mDays.setText(""+days);
				}else{
					this.mDay.setVisibility(View.GONE);
					this.mDays.setVisibility(View.GONE);
					this.showtime.setVisibility(View.VISIBLE);
				}
				showtext = "距离抢购开始还有";
			}
			
			// Each part is padded to two digits, so 7 shows as "07".
			if(this.showtime.getVisibility() == View.VISIBLE){
				if (this.hours < 10) {
					this.mHour.setText("0" + this.hours);
				} else {
					this.mHour.setText(String.valueOf(this.hours));
				}
				if (this.minutes < 10) {
					this.mMin.setText("0" + this.minutes);
				} else {
					this.mMin.setText(String.valueOf(this.minutes));
				}
				if (this.seconds < 10) {
					this.mMse.setText("0" + this.seconds);
				} else {
					this.mMse.setText(String.valueOf(this.seconds));
				}
			}
			this.mShow.setText(showtext);
			this.setVisibility(View.VISIBLE);
		}
		
		// The listener fires only when the status differs from the last one reported, so repeated
		// renders of the same phase notify once.
		if(this.mOnStateChangeListener != null && this.lastStatus != this.status){
			this.lastStatus = this.status;
			this.mOnStateChangeListener.onStateChanged(this.status, this.mLeftTime);
		}
	}
	
	protected void compute() {
		// Zero or less clears every part; a negative value also stops the view.
		if(this.mLeftTime <= 0){
			this.days = 0;
			this.hours = 0;
			this.minutes = 0;
			this.seconds = 0;
			if(this.mLeftTime < 0){
				this.stop();
			}
			return;
		}
		// For example, 90061 seconds gives 1 day, 25 - 24 = 1 hour, 1501 - 1440 - 60 = 1 minute
		// and 1 second.
		this.days = this.mLeftTime / (60 * 60 * 24);
		this.hours = (this.mLeftTime / (60 * 60)) - (days * 24);
		this.minutes = (this.mLeftTime / 60) - (days * 24 * 60) - (hours * 60);
		this.seconds = this.mLeftTime - (days * 24 * 60 * 60) - (hours * 60 * 60)
				- (minutes * 60);
		
		// mStartTime is in seconds, hence the *1000, and mStartHour is the local hour of day at
		// the start. In PREPARE, 1 day 12 h left with a 10:00 start has hours 12 >= 10, so it
		// shows 2 days. In START, 1 day 3 h is folded into 27 hours.
		if(this.mStartTime > 0){
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(this.mStartTime * 1000);
			this.mStartHour = calendar.get(Calendar.HOUR_OF_DAY);
			// 按状态调整显示的时间
			if (status == NewTimeCountdownView.STATUS_PREPARE) {
				if (hours >= mStartHour) {
					hours = 0;
					minutes = 0;
					seconds = 0;
					days++;
				}
			}else{
				if(days > 0){
					hours += (days * 24);
					days = 0;
				}
			}
			
		}
	}
	

	/**
	 * @param mOnStateChangeListener the mOnStateChangeListener to set
	 */
	public void setOnStateChangeListener(
			OnStateChangeListener mOnStateChangeListener) {
		this.mOnStateChangeListener = mOnStateChangeListener;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(@Status int status) {
		// Only the field is set; the display and the listener update on the next tick.
		this.status = status;
	}

	public void start(long mStartTime, long mEndTime,long mLeftTime) {
		this.mStartTime = mStartTime;
		this.mEndTime = mEndTime;
		this.mLeftTime = mLeftTime;
		// start does not reset status, so the phase comes from setStatus or from the current
		// field. compute runs first so the parts are valid before the first render, one second
		// later. Pending ticks are cleared so that a repeated start does not tick twice.
		this.compute();
		this.handler.removeCallbacksAndMessages(null);
		this.handler.sendEmptyMessageDelayed(0, 1000);
	}
	
	/**
	 * Hides the view, zeroes every counter, marks it STOP and drops pending ticks; the listener
	 * hears of this only through setUi.
	 */
	public void stop(){
		this.setVisibility(View.GONE);
		this.postInvalidate();
		this.seconds = 0;
		this.minutes = 0;
		this.hours = 0;
		this.days = 0;
		this.mLeftTime = 0;
		this.status = STATUS_STOP;
		this.handler.removeCallbacksAndMessages(null);
	}
	
	
	@Retention(RetentionPolicy.SOURCE)
	public @interface Status{	
	}
	
	public interface OnStateChangeListener {
		/**
		 * 秒杀状态变化监听器
		 */
		public void onStateChanged(@Status int status, long leftTme);
	}



}
