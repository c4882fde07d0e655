package com.almefen.service;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocationImageHelper {
	private String assetDir = "zaitianjin_location";
	private String dir="";
	private static String DB_PATH = "/data/data/com.almefen.view/databases/";
	private static String DB_NAME = "zixuntianjin";
	
	private final Context myContext;
	private File cacheDir=null;
	private String fileCacheDir="";
	 
	public LocationImageHelper(Context context) {        
	    this.myContext = context;
	}
	
  
	/**
	 * Copies every file under the asset folder into a cache folder. A file that already exists
	 * there is skipped, so an asset changed under the same name is not copied again.
	 */
	public void copyfiles(){
		// 将资源目录中的文件复制到缓存目录，已存在的文件跳过
		String fileName[] = null;
		try {
			fileName = myContext.getAssets().list(assetDir);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// If external storage is mounted, the target is a folder named after assetDir at the
		// storage root. Otherwise it is the app's private cache dir.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					"/"+assetDir);
		} else {

			cacheDir = myContext.getCacheDir();

		}
		
		if (!cacheDir.exists())
			cacheDir.mkdir();
		fileCacheDir = cacheDir.getPath();

		for (int i=0; i < fileName.length; i++) {
			
			// Each file has its own try, so one failed copy does not stop the rest.
			try {
				
				String path=fileName[i];
				File file = new File(fileCacheDir, path);
				if (!file.exists()) {
					InputStream in = myContext.getAssets().open(assetDir + "/"+path);

					OutputStream os = new FileOutputStream(file);
					byte buffer[] = new byte[1024];
					int count;
					// read returns -1 at end of stream, which ends the loop.
					while ((count = in.read(buffer)) > 0) {
						os.write(buffer, 0, count);
					}
					in.close();
					os.close();
				}
			

		
			} catch (FileNotFoundException e) {
				
				e.printStackTrace();
				
			} catch (IOException e) {
				
				e.printStackTrace();
			} 

		}
		
		
	}

	
}
