package com.almefen.view.rebuild.net.v2;

import java.io.File;

/**
 * Progress of a file download (UpgradeActivity).
 */
public interface DownloadListener {

    void update(String url, long read, long total, boolean finish);

    void onCompleted(File file);

    void onError(Throwable e);
}
