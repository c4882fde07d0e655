/*
 * Wraps one HTTP call as a configurable object: callers fill params and the callback lambdas, then
 * call request to get parsed results through a flow, or requestSync to get the parsed value
 * directly. Both paths choose GET, POST (a form body of the non-blank params), FORM or UPLOAD
 * (multipart files plus params) from an integer method code and send through RetrofitHelper's
 * service. request runs encipher, builds a cold flow of the raw response string, parses it on
 * Dispatchers.IO, and fires the start, response, completion and error callbacks around it. Params
 * and callbacks are read when the call runs, so they must be set beforehand.
 */
package com.dalmevik.fast.net.ktx

import com.almefen.jax.base.utils.json.JSONHelper

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import java.io.File
import java.lang.reflect.Type
import java.util.UUID

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class ZRequest<T>(
    var params: MutableMap<String, String> = mutableMapOf(),
    var loggable: Boolean = false,
) {
    var encipher: (() -> Boolean)? = null
    var start: (() -> Unit)? = null
    var success: ((T) -> Unit)? = null
    var response: ((String) -> Unit)? = null
    /**
     * The default handler logs the message at level 6, or "Unknown error." when it is null;
     * setting a handler with onError replaces this logging.
     */
    var error: ((Throwable) -> Unit)? = {
        val tipContent = it?.message ?: "Unknown error."
        ZHttpLog.log("RequestError：\n$tipContent", level = 6)
    }
    var completion: ((isSuccess: Boolean) -> Unit)? = null

    // 只保留键和值都不为空白的参数
    private fun formEntries(): Map<String, String> {
        val entries = mutableMapOf<String, String>()
        for (p in params) {
            if (p.key.isNotEmpty() && p.key.isNotBlank() && !p.value.isNullOrEmpty() && !p.value.isNullOrBlank()) {
                entries[p.key] = p.value
            }
        }
        return entries
    }

    fun onEncipher(onEncipher: () -> Boolean) {
        encipher = onEncipher
    }

    fun onStart(start: () -> Unit) {
        this.start = start
    }

    fun onSuccess(onSuccess: (T) -> Unit) {
        success = onSuccess
    }

    fun onResponse(onResponse: (String) -> Unit) {
        response = onResponse
    }

    fun onError(onError: (Throwable) -> Unit) {
        error = onError
    }

    fun onComplete(onComplete: (isSuccess: Boolean) -> Unit) {
        completion = onComplete
    }

    //region  // <--------------------------request群---------------------------> //
    suspend fun request(requestMethod: Int, path: String, type: Type) {
        // encipher runs before the flow is collected, so any change it makes to params is seen
        // when flow2Str reads them.
        encipher?.invoke()
        // Collecting starts the cold flow; failures are absorbed by catch in handle and passed to
        // error, so request returns normally after a failure without calling success.
        handle(flow2Str(requestMethod, path), type).collect {
            success?.invoke(it)
        }
    }

    suspend fun requestSync(requestMethod: Int, path: String, type: Type): T? {
        encipher?.invoke()
        // EmptyCoroutineContext keeps the caller's dispatcher; network exceptions propagate to the
        // caller, and only encipher among the callbacks fires on this path.
        return withContext(EmptyCoroutineContext) {
            val jsonStr: String? = when (requestMethod) {
                RequestMethod.GET -> RetrofitHelper.apiService(loggable).get(path, params.toMutableMap<String, String?>())
                RequestMethod.POST -> {
                    val builder = FormBody.Builder()
                    for ((key, value) in formEntries()) {
                        if (value != null) {
                            builder.add(key, value)
                        }
                    }
                    RetrofitHelper.apiService(loggable).post(path, builder.build())
                }
                // FORM sends params unfiltered, unlike POST, which keeps only non-blank
                // entries.
                RequestMethod.FORM -> RetrofitHelper.apiService(loggable).form(path, params)
                // Unlike flow2Str, an unknown method code here sends nothing and leads to parsing
                // a null string.
                RequestMethod.UPLOAD -> upload(path)
                else -> null
            }
            // A parse failure prints the stack trace and returns null instead of throwing.
            try {
                JSONHelper.parseObject<T>(jsonStr, type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
    //endregion

    //region  // <--------------------------file群---------------------------> //
    var fileName: String? = "file"

    var files: MutableList<File> = mutableListOf()

    suspend fun upload(path: String): String {
        // A random UUID boundary keeps part delimiters from appearing inside file contents.
        val boundary = UUID.randomUUID().toString()
        val builder = MultipartBody.Builder(boundary)
        builder.setType("multipart/form-data;charset=utf-8".toMediaType())
        files.forEachIndexed { index, file ->
            val fileKey = String.format("${fileName}[%1s]", index)
            val fileBody = file.asRequestBody("image/*".toMediaType())
            builder.addFormDataPart(fileKey, file.name, fileBody)
        }
        for (p in params) {
            // Keys named files, file or fileKey are skipped so they don't collide with the file
            // parts; a part that fails to add is printed and dropped.
            if (p.key != "files" && p.key != "file" && p.key != "fileKey") {
                try {
                    builder.addFormDataPart(p.key, p.value)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return RetrofitHelper.apiService(loggable).upload(path, builder.build())
    }
    //endregion

    /**
     * 解析在Dispatchers.IO上执行
     */
    private fun handle(_flow: Flow<String>, type: Type): Flow<T> {
        return _flow
            .map {
                // response sees the raw string before parsing, so it fires even when parsing then
                // fails.
                response?.invoke(it)
                try {
                    JSONHelper.parseObject<T>(it, type) as T
                } catch (e: Exception) {
                    // Rethrowing lets the failure reach onCompletion as its cause and then catch,
                    // which forwards it to error.
                    throw e
                }
            }
            .flowOn(Dispatchers.IO) // .flowOn只会影响调用它前面的
            .onStart {
                // emit之前执行
                start?.invoke()
            }
            .onCompletion {
                // 流结束时执行，it为异常原因，正常结束时为null
                if (loggable && it != null) ZHttpLog.log("completion::cause=$it")
                // completion gets true only when the flow ended without an exception; it runs
                // before error because catch sits downstream.
                completion?.invoke(it == null)
            }
            .catch {
                error?.invoke(it)
            }
    }


    private fun flow2Str(requestMethod: Int, path: String): Flow<String> {
        // The network calls run inside this flow block, so flowOn(Dispatchers.IO) in handle moves
        // them to IO along with parsing; unknown method codes fall back to GET.
        return flow {
            when (requestMethod) {
                RequestMethod.GET -> emit(RetrofitHelper.apiService(loggable).get(path, params.toMutableMap<String, String?>()))
                RequestMethod.POST -> {
                    val builder = FormBody.Builder()
                    for ((key, value) in formEntries()) {
                        try {
                            builder.add(key, value)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    emit(RetrofitHelper.apiService(loggable).post(path, builder.build()))
                }
                RequestMethod.FORM -> emit(RetrofitHelper.apiService(loggable).form(path, params))
                RequestMethod.UPLOAD -> emit(upload(path))
                else -> emit(RetrofitHelper.apiService(loggable).get(path, params.toMutableMap<String, String?>()))
            }
        }
    }
}
