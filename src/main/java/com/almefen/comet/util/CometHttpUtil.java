/*
 * Runs one multipart HTTPS POST per instance on a static pool of ten threads and reports the
 * outcome to a CometHttpListener. The constructor takes any "files" list out of the argument map.
 * run then calls doPost when there is no list (sending the single file path, if any) or doPostNew
 * when there is one. Both write each remaining map entry as a text part before any file parts. The
 * outcome is posted through a Handler, so the listener runs on the thread whose Looper the Handler
 * was bound to when the instance was built. Clearing isContinue before delivery suppresses the
 * callbacks.
 */
package com.almefen.comet.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.almefen.comet.message.MessageBNS;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class CometHttpUtil implements Runnable{
	
	/**
	 * Size of the fixed pool shared by every instance, so at most ten uploads run at once and
	 * further ones wait in the queue.
	 */
	private static final int THREAD_NUM = 10;
	
	/**
	 * Used as both the connect and the read timeout, in milliseconds.
	 */
	private static final int TIME_OUT = 10000; 
	
	private String url;
	
	private CometHttpListener listener;
	
	/**
	 * Read by HttpHandler just before each callback; clearing it drops the result but does not
	 * stop a request already running.
	 */
	public boolean isContinue;
	
	private int requestCode;
	
	/**
	 * Built in the constructor with the no-argument Handler constructor, so the constructing
	 * thread must have a Looper and callbacks arrive on that thread.
	 */
	private Handler handler;
	
	/**
	 * Created on first use and shared by all instances.
	 */
	private static ExecutorService executorService;
	
	private Map<String, Object> args;
	
	private MessageBNS bns;
	
	private String filePath;
	
	private List<String> files;
	
	/**
	 * A null map becomes an empty one. The "files" entry is read with an unchecked cast to
	 * List<String> and removed from the caller's map, so it is not also written as a text part.
	 * When it is present, run takes doPostNew.
	 */
	protected CometHttpUtil(String url, CometHttpListener listener, String filePath, Map<String, Object> args, int requestCode, MessageBNS bns) {
		this.url = url;
		this.listener = listener;
		this.isContinue = true;
		this.requestCode = requestCode;
		this.handler = new HttpHandler();
		if (args == null) {
			args = new HashMap<String, Object>();
		}
		this.args = args;
		this.filePath = filePath;
		this.bns = bns;
		
		//如果是发送多图的 处理
		files = (List<String>) args.get("files");
		args.remove("files");
	}
	
	/**
	 * Turns params into a UTF-8 URL-encoded query string; for example, url "a" with {k="v w"}
	 * gives "a?k=v+w". A null map returns the url unchanged, and an empty map leaves a trailing
	 * "?".
	 */
	public static String makeUrl(String url, Map<String, String> params) {
		StringBuffer sb = new StringBuffer(url);
		List<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();
		if (params != null) {
			Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = (Entry<String, String>) iterator.next();
				formparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			sb.append("?");
			sb.append(URLEncodedUtils.format(formparams, "UTF-8"));
		}
		return sb.toString();
	}
	
	/**
	 * Only queues this instance and returns at once; the outcome arrives later through the handler
	 * and listener.
	 */
	protected void postRequest() {
		getEs().execute(this);
	}
	
	/**
	 * Builds the fixed pool the first time it is needed and returns the same pool afterwards.
	 */
	private ExecutorService getEs() {
		if (executorService == null) {
			executorService = Executors.newFixedThreadPool(THREAD_NUM);
		}
		return executorService;
	}
	
	@Override
	public void run() {
		// Any exception, including a timeout, an unreachable host or a missing file, ends up as a
		// FAILED message instead of propagating out of the pool thread.
		try {
			String result = null;
			if (files == null) {
				result = doPost();
			} else {
				result = doPostNew();
			}
			System.out.println("post result: " + result);
			// The body travels in the message's obj field. A non-200 response yields an empty
			// string, so it still arrives as COMPLETE, not FAILED.
			handler.sendMessage(handler.obtainMessage(HttpHandler.COMPLETE, result));
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(HttpHandler.FAILED);
		}
	}
	
	/**
	 * 单文件或无文件
	 * @return
	 * @throws Exception
	 */
	private String doPost() throws Exception {
		// The random UUID is the part delimiter. It is declared in the Content-Type header,
		// written before every part, and written once more with a trailing "--" to close the body.
		String BOUNDARY = UUID.randomUUID().toString();
		String PREFIX = "--";
		String LINEND = "\r\n";
		String MULTIPART_FROM_DATA = "multipart/form-data";
		String CHARSET = "UTF-8"; 
		
		URL mUrl = new URL("https://" + url);
		StringBuilder result = new StringBuilder();
		
		HttpURLConnection connection = (HttpURLConnection) mUrl.openConnection();
		connection.setConnectTimeout(TIME_OUT);
		connection.setReadTimeout(TIME_OUT);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("connection", "keep-alive");
		connection.setRequestProperty("Charsert", "UTF-8");
		connection.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" +BOUNDARY);
		
		StringBuilder sb = new StringBuilder();
		// The constructor already replaced a null map, so this branch only guards the field.
		if (args == null) {
			args = new HashMap<String, Object>();
		}
		// Each entry becomes a text part made of a boundary line, three header lines, a blank
		// line, the value's toString and a CRLF. Part order follows the HashMap's iteration order.
		for (Entry<String, Object> entry : args.entrySet()) {
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINEND);
			sb.append("Content-Disposition: form-data; name=\""+ entry.getKey()+"\""+LINEND);
			sb.append("Content-Type: text/plain; charset=" + CHARSET+LINEND);
			sb.append("Content-Transfer-Encoding: 8bit"+LINEND);
			sb.append(LINEND);
			sb.append(entry.getValue());
			sb.append(LINEND);
		}
		
		DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
		outStream.write(sb.toString().getBytes());
		//发送文件
		if (!TextUtils.isEmpty(filePath)) {
			// The part's filename is the text after the last '/': "/a/b/c.spx" gives "c.spx", and
			// a path with no '/' is used whole.
			String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
			StringBuilder sb1 = new StringBuilder();
			sb1.append(PREFIX);
			sb1.append(BOUNDARY);
			sb1.append(LINEND);
			sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\""+fileName+"\""+LINEND);
			sb1.append("Content-Type: application/octet-stream; charset="+CHARSET+LINEND);
			sb1.append(LINEND);
			outStream.write(sb1.toString().getBytes());
			InputStream inputStream = new FileInputStream(filePath);
			byte[] buffer = new byte[1024];
			int lenght;
			// Copies the file into the request body in 1024-byte chunks until read returns -1,
			// then ends the part with a CRLF.
			while ((lenght = inputStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, lenght);
			}
			inputStream.close();
			outStream.write(LINEND.getBytes());
		}
		
		// The closing delimiter, the boundary with "--" after it, must follow the last part for
		// the server to see where the body ends.
		byte[] end_data = (PREFIX+BOUNDARY+PREFIX+LINEND).getBytes();
		outStream.write(end_data);
		outStream.flush();
		
		
		// Asking for the response code finishes sending the body and waits for the reply, bounded
		// by the read timeout.
		int responseCode = connection.getResponseCode();
		if (responseCode == 200) {
			InputStreamReader inputStream = new InputStreamReader(connection.getInputStream(), CHARSET);
			result = new StringBuilder();
			int inputInt;
			// Reads the reply one decoded UTF-8 character at a time into the builder that becomes
			// the return value.
			while ((inputInt = inputStream.read()) != -1) {
				result.append((char) inputInt);
			}
		}
		outStream.close();
		connection.disconnect();
		return result.toString();
	}
	
	
	
	/**
	 * new 多图
	 * @return
	 * @throws Exception
	 */
	private String doPostNew() throws Exception {
		// Same request layout as doPost, except that the file parts come from the files list and
		// carry an image/png content type.
		String BOUNDARY = UUID.randomUUID().toString();
		String PREFIX = "--";
		String LINEND = "\r\n";
		String MULTIPART_FROM_DATA = "multipart/form-data";
		String CHARSET = "UTF-8"; 
		
		URL mUrl = new URL("https://" + url);
		StringBuilder result = new StringBuilder();
		
		HttpURLConnection connection = (HttpURLConnection) mUrl.openConnection();
		connection.setConnectTimeout(TIME_OUT);
		connection.setReadTimeout(TIME_OUT);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("connection", "keep-alive");
		connection.setRequestProperty("Charsert", "UTF-8");
		connection.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" +BOUNDARY);
		
		StringBuilder sb = new StringBuilder();
		if (args == null) {
			args = new HashMap<String, Object>();
		}
		for (Entry<String, Object> entry : args.entrySet()) {
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINEND);
			sb.append("Content-Disposition: form-data; name=\""+ entry.getKey()+"\""+LINEND);
			sb.append("Content-Type: text/plain; charset=" + CHARSET+LINEND);
			sb.append("Content-Transfer-Encoding: 8bit"+LINEND);
			sb.append(LINEND);
			sb.append(entry.getValue());
			sb.append(LINEND);
		}
		
		DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
		outStream.write(sb.toString().getBytes());
		//发送文件
		if (files != null) {
			int count = 0;
			// i counts down only to run files.size() times, while count walks the list from index
			// 0. Files are therefore sent in list order as Filedata[0], Filedata[1] and so on. An
			// empty list writes no file part, but the closing delimiter is still written.
			for (int i = files.size() -1; i >= 0; i--) {
				//发送文件
				String filePath = files.get(count);
				String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
				StringBuilder sb1 = new StringBuilder();
				sb1.append(PREFIX);
				sb1.append(BOUNDARY);
				sb1.append(LINEND);
				sb1.append("Content-Disposition: form-data; name=\"Filedata["+count+"]\"; filename=\""+fileName+"\""+LINEND);
				sb1.append("Content-Type: image/png; charset="+CHARSET+LINEND);
				sb1.append(LINEND);
				outStream.write(sb1.toString().getBytes());
				InputStream inputStream = new FileInputStream(filePath);
				byte[] buffer = new byte[1024];
				int lenght;
				while ((lenght = inputStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, lenght);
				}
				inputStream.close();
				outStream.write(LINEND.getBytes());
				System.out.println("filePath" + fileName);
				count++;
			}
			// The closing delimiter and the response read sit inside the files check; run calls
			// this method only when files is non-null.
			byte[] end_data = (PREFIX+BOUNDARY+PREFIX+LINEND).getBytes();
			outStream.write(end_data);
			outStream.flush();
			
			int responseCode = connection.getResponseCode();
			if (responseCode == 200) {
				InputStreamReader inputStream = new InputStreamReader(connection.getInputStream(), CHARSET);
				result = new StringBuilder();
				int inputInt;
				while ((inputInt = inputStream.read()) != -1) {
					result.append((char) inputInt);
				}
			}
		}
		
		outStream.close();
		connection.disconnect();
		return result.toString();
	}
	
	@SuppressLint("HandlerLeak")
	private class HttpHandler extends Handler {
		
		/**
		 * Values of msg.what that run posts from the pool thread and handleMessage turns back into
		 * listener calls.
		 */
		public static final int COMPLETE = 100;
		public static final int FAILED = 101;
		public static final int ERROR = 102;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Nothing is delivered when no listener was given or isContinue has been cleared.
			// ERROR expects an Integer in obj, and unknown codes are ignored.
			if (listener != null && isContinue) {
				switch (msg.what) {
				case COMPLETE:
					listener.onComplete(requestCode, (String) msg.obj, bns);
					break;
				case FAILED:
					listener.onFailed(requestCode, bns);
					break;
				case ERROR:
					listener.onError(requestCode, (Integer) msg.obj, bns);
					break;
				default:
					break;
				}
			}
		}
	}
	
}
