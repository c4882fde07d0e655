package com.dalmevik.fast.imageloader.picker;

import androidx.annotation.Keep;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;

@Keep
public class ZLocalMedia extends LocalMedia implements Serializable {
    public boolean isRes;
    public int resId;

    @Override
    public String getAvailablePath() {
        String rel = super.getAvailablePath();
        // Values starting with "content" are replaced by getRealPath(); a null from super is
        // returned as is.
        if (rel != null && rel.startsWith("content")) {
            rel = getRealPath();
        }
        return rel;
    }
}
