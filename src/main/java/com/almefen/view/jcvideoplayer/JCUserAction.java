package com.almefen.view.jcvideoplayer;

/**
 * Receives the user's actions on a player (start, pause, seek, full screen ...), each with the
 * video's address and the screen it was shown on.
 */
public interface JCUserAction
{
	void onEvent(int type, String url, int screen, Object... objects);
}
