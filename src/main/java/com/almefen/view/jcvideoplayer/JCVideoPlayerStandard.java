package com.almefen.view.jcvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The standard player with its controls; thumbImageView is the cover shown before playing.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer
{
	public ImageView thumbImageView;

	public JCVideoPlayerStandard(Context context)
	{
		super(context);
		thumbImageView = posterImageView;
	}

	public JCVideoPlayerStandard(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		thumbImageView = posterImageView;
	}
}
