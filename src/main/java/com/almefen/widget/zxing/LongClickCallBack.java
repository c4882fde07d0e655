/*
 * Single-method callback that receives one String.
 */
package com.almefen.widget.zxing;

public interface LongClickCallBack {

    void onLongClickCallBack(String content);
}
