package com.dalmevik.fast.imageloader.picker;

import java.util.List;

/**
 * Each picker wrapper forwards either onResult with the converted list or onCancel.
 */
public interface OnResultBackListener<T> {
    /**
     * 返回结果
     *
     * @param result 结果
     */
    void onResult(List<T> result);

    /**
     * 取消
     */
    void onCancel();
}
