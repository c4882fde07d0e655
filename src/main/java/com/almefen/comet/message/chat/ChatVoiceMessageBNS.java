/*
 * Handles voice messages. Binding sizes the play button by speech length, shows an unread marker,
 * and runs an indicator animation for the clip's length. Playback goes through one SpeexPlayer
 * shared by every instance; an audio file that is still missing is downloaded in the background
 * first. writeToDatabase downloads the voice URL before saving, so the stored filepath points at a
 * local copy when the download succeeds. The width values and the player are static, so they are
 * shared across all messages.
 */
package com.almefen.comet.message.chat;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.comet.util.CometChatRequest;
import com.almefen.comet.util.CometHttpListener;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.comet.util.CometMessageFile;
import com.almefen.comet.util.RecordTimer;
import com.almefen.speex.SpeexPlayer;

import java.io.File;

public class ChatVoiceMessageBNS extends ChatMessageBNS {
	private static final long serialVersionUID = -8130255158664813903L;

	public ChatVoiceMessageBNS(ChatVoiceMessageDto data) {
		super(data);
		this.data = data;

	}

	/**
	 * All three widths stay 0 until the first getVoiceButtonWidth call computes them from the
	 * screen width.
	 */
	private static int minButtonWidth;
	private static int maxButtonWidth;
	private static int deltaButtonWidthPerSecond;
	private AnimationDrawable ad_send;
	private AnimationDrawable ad_recieve;

	/**
	 * With a 1080-pixel screen, max is 540, min is 216 and delta is (540-216)/9 = 36 by integer
	 * division. Speech times 1, 5 and 10 give 216, 360 and 540, and anything above 10 gives 540. A
	 * speech time of 0 gives 180.
	 */
	private int getVoiceButtonWidth(int speechTime, Context context) {
		if (maxButtonWidth == 0 && minButtonWidth == 0) {
			int width = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			maxButtonWidth = (int) Math.round(width / 2);
			minButtonWidth = (int) Math.round(width / 5);
			deltaButtonWidthPerSecond = (int) Math
					.round((maxButtonWidth - minButtonWidth) / 9);
		}
		if (speechTime > 10)
			return maxButtonWidth;
		else
			return minButtonWidth + (speechTime - 1) * deltaButtonWidthPerSecond;
	}

	/**
	 * There is one player for the whole process, so only one clip plays at a time.
	 */
	private static SpeexPlayer splayer;

	/**
	 * A null filePath does nothing, an empty one downloads before playing, and any other value
	 * plays directly.
	 */
	private void checkAndPlayVoice(final Context context, final Button button, final int streamMode) {
		final String filePath = ((ChatVoiceMessageDto) data).getFilePath();
		if (filePath != null) {
			if (TextUtils.isEmpty(filePath)) {
				// The button stays unclickable while the download runs, so repeated taps cannot
				// start parallel downloads; onPostExecute re-enables it whether the download
				// succeeded or not.
				button.setClickable(false);
				new AsyncTask<Void, Void, String>() {

					@Override
					protected String doInBackground(Void... params) {
						// On success the path is saved in memory and in the chat_message row, so
						// later taps play the local file without downloading.
						String path = CometMessageFile.download(context,
								((ChatVoiceMessageDto) data).getVoiceUrl());
						if (path != null) {
							((ChatVoiceMessageDto) data).setFilePath(path);
							CometMessageDBUtil.getInstance(context)
									.updateMessage(ChatVoiceMessageBNS.this,
											"chat_message");
							return path;
						} else {
							return null;
						}
					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						// Runs on the UI thread; a null result means the download failed and only
						// a toast is shown.
						if (result == null)
							Toast.makeText(context, "声音文件下载失败", Toast.LENGTH_SHORT).show();
						else
							playVoice(context, result, streamMode);
						button.setClickable(true);
					}

				}.execute((Void) null);
			} else {
				playVoice(context, filePath, streamMode);
			}
		}
	}

	/**
	 * Returns false until a player has been created.
	 */
	public static boolean isPlaying() {
		return splayer == null ? false : splayer.isPlaying();
	}

	private void playVoice(final Context context, final String filePath, int streamMode) {
		File file = new File(filePath);
		// A path that is not an existing file shows a toast instead of playing.
		if (!file.isFile()) {
			Toast.makeText(context, "声音文件未找到", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A tap while any clip is playing is ignored; the current clip is not stopped or replaced.
		if (splayer == null || !splayer.isPlaying()) {
			splayer = new SpeexPlayer(filePath);
			splayer.startPlay(streamMode);
		}
	}

	@Override
	protected String getNoticeMessage() {
		return ((ChatMessageDto) data).getTargetName() + "给您发送来了一条语音消息。";
	}

	@Override
	protected void modifySubView(final Context context, ChatViewHolder viewHolder, final ListView listView,
			int position) {
		if (viewHolder instanceof VoiceViewHolder) {
			final VoiceViewHolder voiceViewHolder = (VoiceViewHolder)viewHolder;
			// Each bind resets the indicator to its idle image, because holders are reused across
			// rows.
			voiceViewHolder.iv1.setVisibility(View.VISIBLE);
			voiceViewHolder.iv.setVisibility(View.INVISIBLE);
			voiceViewHolder.btnVoice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int state = ((ChatVoiceMessageDto) data).getState();
					// State 3 animates through ad_send and state 0 through ad_recieve; any other
					// state shows no animation but still marks the message read and plays it.
					if(state == 3) {
						
						voiceViewHolder.iv.setVisibility(View.VISIBLE);
						voiceViewHolder.iv1.setVisibility(View.INVISIBLE);
						// The image view's background must be an AnimationDrawable, or this cast
						// throws.
						ad_send = (AnimationDrawable) voiceViewHolder.iv
								.getBackground();
						ad_send.start();
						Handler handler = new  Handler();  
						// The stop is timed from speechTime, not from playback; 5 seconds gives
						// 5000 ms even if playback never starts.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								ad_send.stop();
								voiceViewHolder.iv.setVisibility(View.INVISIBLE);
								voiceViewHolder.iv1.setVisibility(View.VISIBLE);
							}
						}, (((ChatVoiceMessageDto) data).getSpeechTime()) * 1000);   
						
					}else if(state == 0){
						
						voiceViewHolder.iv.setVisibility(View.VISIBLE);
						ad_recieve = (AnimationDrawable) voiceViewHolder.iv.getBackground();
						voiceViewHolder.iv1.setVisibility(View.INVISIBLE);
						ad_recieve.start();

						Handler handler = new  Handler();  
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								ad_recieve.stop();
								voiceViewHolder.iv.setVisibility(View.INVISIBLE);
								voiceViewHolder.iv1.setVisibility(View.VISIBLE);
							}
						}, (((ChatVoiceMessageDto) data).getSpeechTime())* 1000);   
					}
					// Only the first tap marks the message read, refreshes the list so the unread
					// marker hides, and records the read state in the database by id.
					if (!((ChatVoiceMessageDto) data).isRead()) {
						((ChatVoiceMessageDto) data).setRead(true);
						// A list with headers or footers wraps its adapter, so the inner adapter
						// is unwrapped before notifying; either adapter must be a BaseAdapter.
						if (listView.getAdapter() instanceof HeaderViewListAdapter) {
							HeaderViewListAdapter ad = (HeaderViewListAdapter) listView
									.getAdapter();
							((BaseAdapter) ad.getWrappedAdapter())
									.notifyDataSetChanged();
						} else {
							((BaseAdapter) listView.getAdapter())
									.notifyDataSetChanged();
						}
						CometMessageDBUtil.getInstance(context)
								.voiceReaded(
										((ChatMessageDto) data).getId());
					}
					checkAndPlayVoice(context, voiceViewHolder.btnVoice, AudioManager.STREAM_MUSIC);

				}
			});
			// The unread marker is set only in state 0; in other states it keeps whatever
			// visibility the reused holder had.
			if (((ChatMessageDto) data).getState() == 0) {
				if (((ChatVoiceMessageDto) data).isRead()) {
					voiceViewHolder.viewUnread.setVisibility(View.GONE);
				} else {
					voiceViewHolder.viewUnread.setVisibility(View.VISIBLE);
				}
			}
			voiceViewHolder.btnVoice.setWidth(getVoiceButtonWidth(((ChatVoiceMessageDto)data).getSpeechTime(), context));
			voiceViewHolder.tvSpeechTime.setText(RecordTimer.getStringFromSpeechTime(((ChatVoiceMessageDto)data).getSpeechTime()));
		}
	}

	@Override
	protected void putValuesForDatabase(ContentValues values) {
		// The remote voice URL is kept in the message column beside the local path and the
		// duration.
		values.put("filepath", ((ChatVoiceMessageDto) data).getFilePath());
		values.put("speechtime",
				((ChatVoiceMessageDto) data).getSpeechTime());
		values.put("message", ((ChatVoiceMessageDto) data).getVoiceUrl());
	}

	@Override
	public void resendMessage(Context context, CometHttpListener listener,
			View retryView) {
		// Hides the retry control and sets state 1 before sending again, without writing to the
		// database.
		retryView.setVisibility(View.GONE);
		((ChatMessageDto) data).setState(1);
		CometChatRequest.sendVoice(context, this, listener);
	}

	@Override
	public void sendMessage(Context context, CometHttpListener listener) {
		// writeToDatabase downloads the voice URL on this thread before the row is saved and the
		// request is sent.
		writeToDatabase(context, true);
		CometChatRequest.sendVoice(context, this, listener);
	}

	@Override
	public ConversationDto writeToDatabase(Context context, boolean addUnread) {
		// A failed download leaves the existing filePath unchanged, so an empty path still
		// triggers a download on the first tap.
		if (((ChatVoiceMessageDto) data).getVoiceUrl() != null) {
			String path = CometMessageFile.download(context,
					((ChatVoiceMessageDto) data).getVoiceUrl());
			if (path != null) {
				((ChatVoiceMessageDto) data).setFilePath(path);
			}
		}
		return super.writeToDatabase(context, addUnread);
	}

	@Override
	public String getConversationMessage() {
		return "[语音]";
	}

	public static class VoiceViewHolder extends ChatViewHolder {
		public Button btnVoice;
		public ImageView iv;
		public TextView tvSpeechTime;
		public View viewUnread;
		public ImageView iv1;
		
	}

	@Override
	public ChatVoiceMessageDto getData() {
		return (ChatVoiceMessageDto) data;
	}

	@Override
	public void deleteFile() {
		// Removes the local audio file named by filePath.
		CometMessageFile.deleteFile(((ChatVoiceMessageDto) data)
				.getFilePath());
	}

}
