package com.ta.utdid2.device;

import android.content.Context;

/** Reads this device's stored id. */
public class DeviceIdReader {

	public static DeviceId read(Context context) {
		return new DeviceId(UtdidStore.getInstance(context).getUtdid());
	}
}
