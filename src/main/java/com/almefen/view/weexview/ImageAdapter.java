/*
 * Loads Weex image URLs into ImageViews and picks the GIF loader when the last segment of the URL
 * path ends in ".gif". Null or empty URLs and paths load nothing, and the quality and strategy
 * arguments are ignored.
 */
package com.almefen.view.weexview;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.almefen.view.rebuild.utils.HMImageLoader;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class ImageAdapter implements IWXImgLoaderAdapter {
	@Override
	public void setImage(String imageUrl, ImageView imageView, WXImageQuality quality, WXImageStrategy strategy) {
		if(!TextUtils.isEmpty(imageUrl)){
			Uri imageUri = Uri.parse(imageUrl);
			String uriPath = imageUri.getPath();
			if (!TextUtils.isEmpty(uriPath)) {
				String fileNameSuffix = uriPath.substring(uriPath.lastIndexOf("/") + 1);
				if (fileNameSuffix.endsWith(".gif")) {
					HMImageLoader.loadGif(imageUrl, imageView);
				} else {
					HMImageLoader.load(imageUrl, imageView);
				}
			}
		}
	}
}
