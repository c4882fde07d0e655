/*
 * Builds a non-cancelable notice dialog. The Builder holds a context, an HTML message and the
 * activity behind the dialog. create inflates layout_servermaintenance, shows the message with
 * clickable links, and makes every key event finish that activity.
 */
package com.almefen.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.view.R;

public class ServerMaintenanceDialog extends Dialog
{
	public ServerMaintenanceDialog(Context context, int theme)
	{
		super(context, theme);
	}
	
	public static class Builder
	{
		private Context context;
		private String message;
		private Activity  activity;
		public Builder(Context context)
		{
			this.context = context;
		}
		
		public Builder setActivity(Activity activity)
		{
			this.activity=activity;
			return this;
		}
		
		public Builder setMessage(String message)
		{
			this.message=message;
			return this;
		}

		public ServerMaintenanceDialog create()
		{
			final ServerMaintenanceDialog dialog = new ServerMaintenanceDialog(context, R.style.Dialog);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_servermaintenance, null);
			dialog.setContentView(layout);
			
			TextView tv= (TextView) layout.findViewById(R.id.tv);
			Log.i("MSFFG",message);
			// Html.fromHtml turns the markup into spans, which LinkMovementMethod makes clickable.
			tv.setText(Html.fromHtml(message));
			//可以在TextView中显示超链接
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			
			//不可取消，任意按键都会结束所在的Activity
			dialog.setCancelable(false);
			// setActivity must be called before any key reaches the dialog, since this listener
			// calls finish on it. The listener runs for key down and key up alike, and returning
			// false leaves the event unconsumed.
			dialog.setOnKeyListener(new OnKeyListener(){

				public boolean onKey(DialogInterface dialogInterface, int keyCode,
						KeyEvent event) {
					activity.finish();
					return false;
				}
			});
			return dialog;
		}

	}
}
