/*
 * Callback for uploads: the final result with parsed reply maps, a polled cancel flag, and
 * progress.
 */
package com.almefen.view.rebuild.utils.upload;

import java.util.List;
import java.util.Map;

public interface QiNiuUploadListener {
    void onComplete(boolean successful, List<Map> imagePaths);

    boolean onCancel();

    void onProgress(String name, double progress);
}
