/*
 * Callbacks for one upload: completion with a status and the resulting attachments, progress per
 * key, and a cancel check.
 */
package com.almefen.jax.base.third.qiniu;

import com.almefen.jax.base.bean.PostBean;

import java.util.List;

public interface QiNiuUploadListener {

    void onComplete(QiNiuResponse code, List<PostBean.AttachmentsBean> paths);

    void onProgress(String key, double value);

    /**
     * Polled while an upload runs, and returning true asks the upload to stop.
     */
    boolean onCancel();
}
