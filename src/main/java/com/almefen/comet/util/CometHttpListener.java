/*
 * Callback contract through which CometHttpUtil reports a finished, failed or errored request,
 * handing back the original request code and message.
 */
package com.almefen.comet.util;

import com.almefen.comet.message.MessageBNS;

public interface CometHttpListener {
	
	public void onComplete(int requestCode, String result, MessageBNS bns);
	
	public void onFailed(int requestCode, MessageBNS bns);
	
	public void onError(int requestCode, int errorCode, MessageBNS bns);
}
