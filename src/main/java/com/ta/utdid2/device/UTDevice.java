/*
 * Returns a device id from one of two sources, either the device-id reader or the id store, and
 * falls back to a fixed string of f characters when that source yields nothing.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.text.TextUtils;

/**
 * 唯一设备标识
 */
public class UTDevice {
    
    /**
     * 获取Utdid
     */
    public static String getUtdid(Context context){
        String utdid = "ffffffffffffffffffffffff";
        // A null reader result or an empty id both keep the fallback.
        DeviceId deviceId = DeviceIdReader.read(context);
        if (null != deviceId && !TextUtils.isEmpty(deviceId.getId())) {
            utdid = deviceId.getId();
        }

        return utdid;
    }

    /**
     * 为Ut增量升级用的utdid
     */
    public static String getUtdidForUpdate(Context context) {
        String utdid = UtdidStore.getInstance(context).getUtdid();
        // A null or empty stored value gets the same fallback.
        if (utdid == null || TextUtils.isEmpty(utdid)) {
            utdid = "ffffffffffffffffffffffff";
        }
        return utdid;
    }
}
