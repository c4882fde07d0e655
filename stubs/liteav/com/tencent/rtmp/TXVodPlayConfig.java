// Stand-in for the Tencent LiteAV player's configuration (cache folder and size; kept).
package com.tencent.rtmp;

public class TXVodPlayConfig {
    private String cacheFolderPath;
    private int maxCacheItems;

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public void setMaxCacheItems(int max) {
        maxCacheItems = max;
    }
}
