/*
 * Declares the callback that reports an upload's final result and its generation progress.
 */
package com.almefen.view.txrecord.interfaces;

public interface IUpload<T> {
    /**
     * 上传完成
     */
    void onCompleted(int code, String message, T result);

    /**
     * 生成进度回调
     */
    void onGeneratePercent(int current, String total);
}
