/*
 * Exposes openImage to WebView JavaScript. It turns a comma-separated string of image addresses
 * into an image preview that opens at a given position.
 */
package com.almefen.jax.base.script

import android.content.Context
import android.webkit.JavascriptInterface

import cc.shinichi.library.ImagePreview

import java.lang.ref.WeakReference

/**
 * @Desc  WebView 所提供的公共接口方法
 */
open class BaseJsApi(context: Context) {
    private val contextRef: WeakReference<Context>

    private var context: Context

    init {
        this.context = context
        contextRef = WeakReference(context)
    }

    /**
     * 预览图片，img 为逗号分隔的图片地址，index 为初始显示的位置
     */
    @JavascriptInterface
    fun openImage(img: String, index: Int) {
        // If the context has been collected, the call does nothing. runCatching absorbs any
        // failure from splitting or from the preview library.
        contextRef.get()?.let {
            runCatching {
                val map = img.split(",");
                val list =ArrayList<String>();
                for (i in map){
                    // Empty entries are dropped, so "a,,b," gives two images, and index counts
                    // within that filtered list.
                    if(i.isNotEmpty()){
                        list.add(i);
                    }
                }

               ImagePreview
                    .defaultConfig(it!!, index)
                    .setImageList(list)
                    .start()
            }
        }
    }
}
