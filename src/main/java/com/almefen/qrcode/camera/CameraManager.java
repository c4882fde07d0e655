package com.almefen.qrcode.camera;

import android.graphics.Rect;

/** The scanner camera's settings: the framing rectangle of the scan view. */
public class CameraManager {

	private static final CameraManager cameraManager = new CameraManager();
	private Rect framingRect;

	public static CameraManager get() {
		return cameraManager;
	}

	/** The scan frame, or null before the scan view has set one. */
	public Rect getFramingRect() {
		return framingRect;
	}
}
