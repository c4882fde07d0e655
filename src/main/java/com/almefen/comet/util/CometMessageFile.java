/*
 * Chooses where message files live: a folder under external storage when it is mounted, otherwise
 * the app's cache directory, created if missing. getFolderPath makes this choice on every call and
 * is used both by download, which saves a remote file there, and by getSpxFileName, which names a
 * new recording there. The constructor makes the same choice but keeps the result in an instance
 * field. Deletion goes through each message's own deleteFile or through a plain path.
 */
package com.almefen.comet.util;

import android.content.Context;
import android.os.Environment;

import com.almefen.comet.message.chat.ChatMessageBNS;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class CometMessageFile {

	private static final int TIME_OUT = 20 * 1000;
	
	/**
	 * Set only by the constructor; the static methods call getFolderPath instead.
	 */
	private File cacheDir;
	
	public static final String FOLDER_PATH = "/zaitianjin_location/message/";
	
	public CometMessageFile(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), FOLDER_PATH);
		} else {
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}
	
	public static String download(Context context, String urlString)
	{
		// The local name is the URL's text after the last '/', so two URLs ending in the same name
		// write to the same file, and any query string stays in the name.
		String path = getFolderPath(context) + "/" + urlString.substring(urlString.lastIndexOf("/") + 1);
        InputStream in = null;
        OutputStream out = null;
        try {
            URL url = new URL(urlString);
            // Connect and read each time out after 20 seconds. Any exception is printed and the
            // method returns null in place of a path.
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.connect();
            in = new BufferedInputStream(conn.getInputStream());
            out = new FileOutputStream(path);
           
            byte[] bytes = new byte[1024];
            int len;
            while ((len = in.read(bytes)) != -1)
            {
            	out.write(bytes, 0, len);
            }
            // Returning from inside try still runs the finally block, so both streams are closed
            // before the path reaches the caller.
            return path;
        }
        catch (Exception ex)
        {
           ex.printStackTrace();
        }
        finally
        {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            try {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException ex)
            {
            	ex.printStackTrace();
            }
            try {
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException ex)
            {
            	ex.printStackTrace();
            }
        }
        return null;
	}
	
	/**
	 * 获得文件夹地址
	 * @param context
	 * @return
	 */
	public static String getFolderPath(Context context)
	{
		File cacheDir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), FOLDER_PATH);
		} else {
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir.getAbsolutePath();
	}
	
	/**
	 * 保存录音文件地址
	 * @param ctx
	 * @param myId
	 * @param targetId
	 * @return
	 */
	public static String getSpxFileName(Context ctx, int myId, int targetId)
	{
		// For example, myId 12 and targetId 34 give "<folder>/12_34_<millis>.spx". The millisecond
		// stamp separates recordings made between the same pair.
		StringBuffer sb = new StringBuffer(getFolderPath(ctx));
		String timeStamp = String.valueOf(System.currentTimeMillis());
		sb.append("/").append(myId)
			.append("_").append(targetId)
			.append("_").append(timeStamp).append(".spx");
		return sb.toString();
	}
	
	
	/**
	 * 删除消息对应的文件
	 * @param list
	 */
	public static void deleteFile(List<ChatMessageBNS> list) {
		// Each message removes its own file through its deleteFile; a null list throws.
		for (ChatMessageBNS bns : list) {
			bns.deleteFile();
		}
	}
	
	public static void deleteFile(String path) {
		try {
			// File.delete returns false instead of throwing when the file is missing, and that
			// result is ignored. A null path makes the File constructor throw, which is caught and
			// printed.
			File file = new File(path);
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
