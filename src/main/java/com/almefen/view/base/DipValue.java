package com.almefen.view.base;

import android.content.Context;

import com.almefen.util.DensityUtils;

/**
 * Caches pixel sizes for fixed dp values, and the screen size, in static fields filled once by
 * init. Later init calls are ignored, so the values follow the first Context's density, and every
 * field reads 0 before init.
 */
public class DipValue{
	private static DipValue dipValue = null;
	public static float dip10;
	public static float dip15;
	public static float dip30;
	public static float dip25;
	public static float dip40;
	public static float dip60;
	public static float dip200;
	public static float dip85;
	public static float dip95;
	public static float screen_width;
	public static float screen_height;
	/**
	 * Writes only static fields; the instance serves just as the "initialised" marker.
	 */
	private DipValue(Context context){
		dip10 = DensityUtils.dip2px(context, 10);
		dip15 = DensityUtils.dip2px(context, 15);
		dip25 = DensityUtils.dip2px(context, 25);
		dip30 = DensityUtils.dip2px(context, 30);
		dip40 = DensityUtils.dip2px(context, 40);
		dip60 = DensityUtils.dip2px(context, 60);
		dip85 = DensityUtils.dip2px(context, 85);
		dip95 = DensityUtils.dip2px(context, 95);
		dip200 = DensityUtils.dip2px(context, 200);
		// The first two entries are taken as width, then height. The screen fields have no getters
		// and are read directly.
		int[] screen_xy = DensityUtils.getDisplay(context);
		screen_width = screen_xy[0];
		screen_height = screen_xy[1];
	}
	public static void init(Context context){
		if(dipValue==null){
			dipValue = new DipValue(context);
		}
	}
	public static float getDip10(){
		return dip10;
	}
	public static float getDip15(){
		return dip15;
	}
	public static float getDip30(){
		return dip30;
	}
	public static float getDip25(){
		return dip25;
	}
	public static float getDip60(){
		return dip60;
	}
	public static float getDip40(){
		return dip40;
	}

	public static float getDip200() {
		return dip200;
	}
	public static float getDip85(){
		return dip85;
	}
	public static float getDip95(){
		return dip95;
	}

}
