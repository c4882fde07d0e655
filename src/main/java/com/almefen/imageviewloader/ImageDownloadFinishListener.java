package com.almefen.imageviewloader;

/** Called on the main thread once a downloaded picture is shown. */
public interface ImageDownloadFinishListener {
	void onFinish();
}
