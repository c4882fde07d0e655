/*
 * Plays one audio file once with MediaPlayer on a legacy stream type. A volatile playing flag is
 * set once playback starts and cleared by the completion listener or by any failure, so other
 * threads can poll isPlaying.
 */
package com.almefen.speex;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/** Plays a chat voice message file once, on the given audio stream. */
public class SpeexPlayer {

	private final String fileName;
	private MediaPlayer player;
	private volatile boolean playing;

	public SpeexPlayer(String fileName) {
		this.fileName = fileName;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void startPlay(int streamType) {
		try {
			player = new MediaPlayer();
			// Maps the stream type into audio attributes, so callers pass the AudioManager stream
			// constants.
			player.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build());
			player.setDataSource(fileName);
			player.setOnCompletionListener(mp -> {
				playing = false;
				mp.release();
			});
			player.prepare();
			playing = true;
			player.start();
		} catch (Exception e) {
			playing = false;
			if (player != null) {
				player.release();
				player = null;
			}
			e.printStackTrace();
		}
	}
}
