/*
 * Suspend extension functions on Any that build a ZRequest and send it with one of the
 * RequestMethod codes. The response type T is captured at runtime by an anonymous fastjson
 * TypeReference subclass, so each function is inline with reified T. httpSync returns the parsed
 * result directly. The other functions first run the caller's configuration lambda, then merge
 * params, so entries in the params argument overwrite the same keys set inside the lambda.
 */
package com.dalmevik.fast.net.ktx

import com.alibaba.fastjson.TypeReference
import java.io.File

/**
 * Retrofit协程异步请求KTX扩展,嵌入式/外部回调方式
 */
/**
 * 同步方式请求
 */
suspend inline fun <reified T> Any.httpSync(
    path: String, params: Map<String, String> = mutableMapOf(),
    requestMethod: @RequestMethod Int = RequestMethod.GET, loggable: Boolean = false
): T? {
    // The copy lets a read-only map be passed in while ZRequest keeps a mutable one.
    return ZRequest<T>(params.toMutableMap(), loggable).requestSync(
        requestMethod,
        path,
        object : TypeReference<T>() {}.type
    )
}

/**
 * 异步请求嵌入式callback
 *
 */
suspend inline fun <reified T> Any.httpGet(
    path: String,
    params: Map<String, String> = mutableMapOf(),
    noinline request: ZRequest<T>.() -> Unit
) {
    ZRequest<T>().apply(request).apply {
        this.params.putAll(params)
        this.request(RequestMethod.GET, path, object : TypeReference<T>() {}.type)
    }
}

suspend inline fun <reified T> Any.httpPost(
    path: String,
    params: Map<String, String> = mutableMapOf(),
    noinline request: ZRequest<T>.() -> Unit
) {
    ZRequest<T>().apply(request).apply {
        this.params.putAll(params)
        this.request(RequestMethod.POST, path, object : TypeReference<T>() {}.type)
    }
}

/**
 * 表单方式请求
 */
suspend inline fun <reified T> Any.httpForm(
    path: String,
    params: Map<String, String> = mutableMapOf(), noinline request: ZRequest<T>.() -> Unit
) {
    ZRequest<T>().apply(request).apply {
        this.params.putAll(params)
        this.request(RequestMethod.FORM, path, object : TypeReference<T>() {}.type)
    }
}

/**
 * 文件上传,这里默认去掉可空类型(即List<File>和Map<String, String>)
 */
suspend inline fun <reified T> Any.httpUpload(
    path: String, fileKey: String, files: List<File>,
    params: Map<String, String> = mutableMapOf(), noinline request: ZRequest<T>.() -> Unit
) {
    ZRequest<T>().apply(request).apply {
        this.params.putAll(params)
        this.fileName = fileKey
        // Appends to any files the lambda already added, so they are sent as well.
        this.files.addAll(files)
        this.request(RequestMethod.UPLOAD, path, object : TypeReference<T>() {}.type)
    }
}
