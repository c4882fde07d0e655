package com.almefen.view.jcvideoplayer;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The app's video player, on the served JiaoZi player. It keeps the older player's calls:
 * setUp(url, screen, title...) with its screen codes and currentState with its state codes
 * (0 normal, 1 preparing, 2 playing, 3 buffering, 5 paused, 6 completed, 7 error).
 * backPress() and releaseAllVideos() are JiaoZi's own.
 */
public class JCVideoPlayer extends JzvdStd
{
	public static final int SCREEN_LAYOUT_NORMAL = 0;
	public static final int SCREEN_LAYOUT_LIST = 1;
	public static final int SCREEN_WINDOW_FULLSCREEN = 2;
	public static final int SCREEN_WINDOW_TINY = 3;

	public static final int CURRENT_STATE_NORMAL = 0;
	public static final int CURRENT_STATE_PREPARING = 1;
	public static final int CURRENT_STATE_PLAYING = 2;
	public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
	public static final int CURRENT_STATE_PAUSE = 5;
	public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
	public static final int CURRENT_STATE_ERROR = 7;

	public int currentState = CURRENT_STATE_NORMAL;

	public JCVideoPlayer(Context context)
	{
		super(context);
	}

	public JCVideoPlayer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * The first of objects, when given, is the title. Answers whether the player took the address.
	 */
	public boolean setUp(String url, int screen, Object... objects)
	{
		if (url == null || url.length() == 0)
		{
			return false;
		}
		String title = objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "";
		int jzScreen = screen == SCREEN_WINDOW_FULLSCREEN ? SCREEN_FULLSCREEN
				: screen == SCREEN_WINDOW_TINY ? SCREEN_TINY : SCREEN_NORMAL;
		super.setUp(url, title, jzScreen);
		return true;
	}

	// Every state change of the JiaoZi player passes one of these; currentState follows it.
	@Override
	public void onStateNormal()
	{
		super.onStateNormal();
		currentState = toCurrentState(state);
	}

	@Override
	public void onStatePreparing()
	{
		super.onStatePreparing();
		currentState = toCurrentState(state);
	}

	@Override
	public void onStatePreparingChangeUrl()
	{
		super.onStatePreparingChangeUrl();
		currentState = toCurrentState(state);
	}

	@Override
	public void onStatePreparingPlaying()
	{
		super.onStatePreparingPlaying();
		currentState = toCurrentState(state);
	}

	@Override
	public void onStatePlaying()
	{
		super.onStatePlaying();
		currentState = toCurrentState(state);
	}

	@Override
	public void onStatePause()
	{
		super.onStatePause();
		currentState = toCurrentState(state);
	}

	@Override
	public void onStateAutoComplete()
	{
		super.onStateAutoComplete();
		currentState = toCurrentState(state);
	}

	@Override
	public void onStateError()
	{
		super.onStateError();
		currentState = toCurrentState(state);
	}

	static int toCurrentState(int jzState)
	{
		switch (jzState)
		{
			case STATE_PREPARING:
			case STATE_PREPARING_CHANGE_URL:
			case STATE_PREPARED:
				return CURRENT_STATE_PREPARING;
			case STATE_PREPARING_PLAYING:
				return CURRENT_STATE_PLAYING_BUFFERING_START;
			case STATE_PLAYING:
				return CURRENT_STATE_PLAYING;
			case STATE_PAUSE:
				return CURRENT_STATE_PAUSE;
			case STATE_AUTO_COMPLETE:
				return CURRENT_STATE_AUTO_COMPLETE;
			case STATE_ERROR:
				return CURRENT_STATE_ERROR;
			default:
				return CURRENT_STATE_NORMAL;
		}
	}
}
