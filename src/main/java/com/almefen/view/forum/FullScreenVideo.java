/*
 * Plays the video at the URL given in the "videoUrl" extra, with standard playback controls, and
 * starts it as soon as the screen opens.
 */
package com.almefen.view.forum;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.almefen.view.R;

public class FullScreenVideo extends Activity {
	private VideoView vv_video;
	private String videoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplay);
		vv_video = (VideoView) findViewById(R.id.videoview);
		videoUrl = getIntent().getStringExtra("videoUrl");

		// Uri.parse throws on null, so the extra must be present.
		Uri uri = Uri.parse(videoUrl);
		vv_video.setMediaController(new MediaController(this));
		vv_video.setVideoURI(uri);
		vv_video.start();
		vv_video.requestFocus();
	}

}
