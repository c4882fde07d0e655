/*
 * Renders a forum notice as a view and opens the referenced thread when its button is pressed.
 * showNotice inflates the layout, fills in the HTML title, the message and the formatted time, and
 * hides the button for negative thread ids. It also stores the context it receives. onClick reuses
 * that context to show a progress dialog, fetch the thread in the background through BBSService,
 * and start BBSContentWebActivity with the result. showNotice must therefore run before any click.
 */
package com.almefen.comet.message.notice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.BBSContentDtoWithForumName;
import com.almefen.service.BBSService;
import com.almefen.view.R;
import com.almefen.view.forum.BBSContentWebActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticeBBSMessageBNS extends NoticeMessageBNS implements
		View.OnClickListener {

	private static final long serialVersionUID = -53483105716221726L;
	/**
	 * Set only by showNotice and used by onClick for the dialog, the toast and the activity
	 * launch; it is null until showNotice runs.
	 */
	private Context context;

	public NoticeBBSMessageBNS(NoticeBBSMessageDto data) {
		super(data);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View showNotice(Context context) {
		this.context = context;
		NoticeBBSMessageDto data = (NoticeBBSMessageDto) this.data;
		LayoutInflater inflater = LayoutInflater.from(context);
		View result = inflater
				.inflate(R.layout.comet_notice_bbs_message, null);

		TextView desc = (TextView) result.findViewById(R.id.textView_desc);
		TextView time = (TextView) result
				.findViewById(R.id.textView_time);
		TextView message = (TextView) result
				.findViewById(R.id.textView_message);
		// Title and message are parsed as HTML, so their tags are rendered rather than shown as
		// text.
		desc.setText(Html.fromHtml(data.getTitle()));
		message.setText(Html.fromHtml(data.getMessage()));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// getTime holds milliseconds, and it is formatted in the device's default time zone.
		time.setText(format.format(new Date(data.getTime())));

		ImageButton seeTheOriginal = (ImageButton) result
				.findViewById(R.id.button_seeTheOriginal);
		// A negative thread id hides the button. The listener is still attached, but a GONE view
		// receives no taps.
		if (data.getThreadId() < 0) {
			seeTheOriginal.setVisibility(View.GONE);
		}
		seeTheOriginal.setOnClickListener(this);

		return result;
	}

	@Override
	protected void putValuesForDatabase(ContentValues values) {
		NoticeBBSMessageDto data = (NoticeBBSMessageDto) this.data;
		values.put("message", data.getMessage());
		// The thread id goes into the "direction" column, which NoticeMessageDtoFactory reads back
		// and parses as an integer.
		values.put("direction", data.getThreadId());
	}

	@Override
	public NoticeBBSMessageDto getData() {
		return (NoticeBBSMessageDto) this.data;
	}

	@Override
	public void onClick(View v) {
		final NoticeBBSMessageDto data = (NoticeBBSMessageDto) this.data;
		// The dialog is shown before the task starts and can be cancelled with back, which lets
		// the user abandon a slow lookup.
		final Dialog dialog = createProgressDialog(context);
		dialog.show();
		AsyncTask<Void, Void, BBSContentDtoWithForumName> task = new AsyncTask<Void, Void, BBSContentDtoWithForumName>() {

			@Override
			protected BBSContentDtoWithForumName doInBackground(Void... params) {
				// Runs off the main thread. A null result is reported by the toast below as a
				// connection error or a missing post.
				return BBSService.getContentWithForumName(String.valueOf(data
						.getThreadId()));
			}

			@Override
			protected void onPostExecute(BBSContentDtoWithForumName dto) {
				// If the user cancelled the dialog, the result is discarded and no activity
				// starts.
				if(dialog.isShowing()){
					if (dto == null) {
						Toast.makeText(context, "连接错误或帖子不存在",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(context,
								BBSContentWebActivity.class);
						intent.putExtra("publicName", dto.getForumName());
						intent.putExtra("tid", String.valueOf(data.getThreadId()));
						// The list is cast to Serializable so it can travel as an intent extra;
						// the cast throws if the runtime list type is not serializable.
						intent.putExtra("dataList", (Serializable) dto.getList());
						context.startActivity(intent);
					}
					dialog.dismiss();
				}
			}
		};
		task.execute();
	}

	private Dialog createProgressDialog(Context context) {
		// Can be cancelled with back but not by touching outside, and it shows only the progress
		// layout.
		Dialog dialog = new Dialog(context, R.style.theme_dialog_alert);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.progress);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
