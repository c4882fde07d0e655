/*
 * Runs on the Looper given to its constructor and passes each delivered Message on to an optional
 * IHandler, which can be set at construction or later; with none set, a message gets only the base
 * handling.
 */
package com.almefen.view.rebuild.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler extends Handler {

	private IHandler handler;

	public UIHandler(Looper looper) {
		super(looper);
	}

	public UIHandler(Looper looper, IHandler handler) {
		super(looper);
		this.handler = handler;
	}

	public IHandler getHandler() {
		return handler;
	}

	public void sendMsg(int what, Object obj) {
		Message msg = obtainMessage(what, obj);
		sendMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (handler != null) {
			handler.handleMessage(msg);
		}
	}

	public void setHandler(IHandler handler) {
		this.handler = handler;
	}

	public interface IHandler {
		public void handleMessage(Message msg);
	}
}
