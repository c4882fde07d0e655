/*
 * Base class for repositories that send HTTP calls through ZRequest and cache values in
 * mPreferencesDataSource. Each request helper runs the caller's configuration block on a throwaway
 * ZRequest and copies its params, loggable flag and callbacks onto the real request. It then
 * merges in commonParams, drops values that read "null", and signs the final params unless
 * encipher turns that off. The cache helpers choose primitive preference accessors by runtime type
 * and store every other type as JSON.
 */
package com.almefen.jax.base.common.repository

import android.os.Build
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.common.Global
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.deviceInfo
import com.almefen.jax.base.common.extension.numberRandom
import com.almefen.jax.base.common.extension.otherwise
import com.almefen.jax.base.common.extension.toStringNotNull
import com.almefen.jax.base.common.extension.yes
import com.almefen.jax.base.common.locationInfo
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.IPreferencesDataSourceImpl
import com.dalmevik.fast.net.ktx.IRepository
import com.dalmevik.fast.net.ktx.MRequestException
import com.dalmevik.fast.net.ktx.RequestMethod
import com.dalmevik.fast.net.ktx.ZRequest
import com.almerex.util.ContentDecoder as SaltCipher
import com.alibaba.fastjson.TypeReference
import java.io.File

abstract class BaseRepository(override var mPreferencesDataSource: IPreferencesDataSourceImpl):
    IRepository<IPreferencesDataSourceImpl>() {

    /**
     * Unlike doForm/doGet/doPost/doUpload, this only configures the receiver and never calls
     * request(), so the caller must still dispatch it. paramMap is mutated: the block's params go
     * in first, then commonParams, so a common key such as "version" overwrites a value of the
     * same name set in the block.
     */
    inline fun <reified T> ZRequest<T>.doDefault(
    paramMap: MutableMap<String, String> = mutableMapOf(),
    needCommonParams: Boolean = true,
    request: (ZRequest<T>.() -> Unit)
    ) {
        with(ZRequest<T>().also(request)) {
            this@doDefault.loggable = loggable
            paramMap.putAll(this.params)
            paramMap.putAll(commonParams(needCommonParams))
            // Drops entries whose value reads "null" in any letter case (e.g. "NULL"), so
            // stringified missing values never reach the server.
            this@doDefault.params.putAll(paramMap.filterValues { it != null && it.lowercase() != "null" })
            this@doDefault.onEncipher {
                // Encipher defaults to true when the block set no encipher callback. Signing runs
                // inside this callback, so it covers params as they stand when the request invokes
                // it.
                val encipher = encipher?.invoke() ?: true
                if (encipher) sign(this@doDefault.params)
                encipher
            }
            this@doDefault.onStart { start?.invoke() }
            this@doDefault.onResponse { response?.invoke(it) }
            this@doDefault.onSuccess {
                if (this@doDefault.loggable) ZLog.i(JSONHelper.toJSONString(it))
                success?.invoke(it)
            }
            this@doDefault.onError { error?.invoke(it) }
            this@doDefault.onComplete { completion?.invoke(it) }
        }
    }
    /**
     * Builds a fresh map on every call, so the timestamp and appKey are regenerated for each
     * request. The timestamp is whole seconds: 1234567 ms becomes "1234".
     */
    fun commonParams(needAll: Boolean = true):MutableMap<String, String>{
        val map = mutableMapOf<String, String>()
        map["mac"] = BaseApp.instance.mac
        map["imei"] = BaseApp.instance.imei
        map["version"] = BaseApp.instance.appVersionName
        map["brand"] = Build.BRAND
        map["model"] = Build.MODEL
        map["timestamp"] = (System.currentTimeMillis() / 1000).toString()
        map["client"] = "android"
        map["versionCode"] = BaseApp.instance.appVersionCode.toString()

        // The userId and salf keys are added only while currentUser holds a value. If encrypting
        // salf throws, salf is still sent, as an empty string.
        currentUser.value?.let { mUserInfo ->
            map["userId"] = mUserInfo.uid.toStringNotNull()
            try {
                map["salf"] = SaltCipher.encrypt(mUserInfo.salf)
            } catch (e: Exception) {
                e.printStackTrace()
                map["salf"] = ""
            }
        }

        // 设备详情
        map["mobile_detail"] = deviceInfo

        map["appKey"] = numberRandom(bit = 8)

        // 授权状态
        map["notice_authorize"] = Global.isNotifyEnable.yes { "1" }.otherwise { "0" }
        // 隐私保护状态
        map["privacyStatus"] = Global.personalRecommend().yes { "1" }.otherwise { "0" }

        // Location keys are added only when needAll is true and locationInfo is non-null.
        if (needAll) {
            locationInfo?.let {
                // A failure here is swallowed; keys assigned before the failing line stay in the
                // map.
                kotlin.runCatching {
                    map["lat"] = it.latitude.toStringNotNull()
                    map["lon"] = it.longitude.toStringNotNull()
                    map["city"] = it.city
                    map["district"] = it.district
                }
            }
        }

        return map
    }
    /**
     * Sends a FORM request. The reified T lets the TypeReference capture the full generic response
     * type for parsing. The caller's params map is mutated in the same order as in doDefault.
     */
    suspend inline fun <reified T> doForm(
        params: MutableMap<String, String> = mutableMapOf(),
        path: String = "index.php",
        needCommonParams: Boolean = true,
        crossinline request: (ZRequest<T>.() -> Unit)
    ){
        val params1 = mutableMapOf<String, String>()
        ZRequest<T>().also {
            // The block runs on a separate ZRequest only to collect its settings; its callbacks
            // are invoked from the forwarding callbacks below.
            val mRequest = ZRequest<T>().also(request)
            it.loggable = mRequest.loggable
            params.putAll(mRequest.params)

            params.putAll(commonParams(needCommonParams))

            it.params.putAll(params.filterValues { it != null && it.lowercase() != "null" })
            it.onEncipher {
                val encipher = mRequest.encipher?.invoke() ?: true
                if (encipher) sign(it.params)
                encipher
            }
            it.onStart { mRequest.start?.invoke() }
            it.onResponse { mRequest.response?.invoke(it) }
            // The success value is named data, so it inside this lambda still refers to the
            // outgoing request and its loggable flag.
            it.onSuccess { data ->
                if (it.loggable) ZLog.i(JSONHelper.toJSONString(data))
                mRequest.success?.invoke(data)
            }
            it.onError { mRequest.error?.invoke(it) }
            it.onComplete { mRequest.completion?.invoke(it) }

            it.params.putAll(params1)

            it.request(RequestMethod.FORM, path, object : TypeReference<T>() {}.type)
        }
    }

    /**
     * Same flow as doForm, but dispatched with RequestMethod.GET.
     */
    suspend inline fun <reified T> doGet(
        params: MutableMap<String, String> = mutableMapOf(),
        path: String = "index.php",
        needCommonParams: Boolean = true,
        crossinline request: (ZRequest<T>.() -> Unit)
    ) {
        val params1 = mutableMapOf<String, String>()
        ZRequest<T>().also {
            val mRequest = ZRequest<T>().also(request)
            it.loggable = mRequest.loggable
            params.putAll(mRequest.params)
            params.putAll(commonParams(needCommonParams))
            it.params.putAll(params.filterValues { it != null && it.lowercase() != "null" })
            it.onEncipher {
                val encipher = mRequest.encipher?.invoke() ?: true
                if (encipher) sign(it.params)
                encipher
            }
            it.onStart { mRequest.start?.invoke() }
            it.onResponse { mRequest.response?.invoke(it) }
            it.onSuccess { data ->
                if (it.loggable) ZLog.i(JSONHelper.toJSONString(data))
                mRequest.success?.invoke(data)
            }
            it.onError { mRequest.error?.invoke(it) }
            it.onComplete { mRequest.completion?.invoke(it) }

            it.params.putAll(params1)

            it.request(RequestMethod.GET, path, object : TypeReference<T>() {}.type)
        }
    }

    /**
     * Same flow as doForm, but dispatched with RequestMethod.POST.
     */
    suspend inline fun <reified T> doPost(
        params: MutableMap<String, String> = mutableMapOf(),
        path: String = "index.php",
        needCommonParams: Boolean = true,
        crossinline request: (ZRequest<T>.() -> Unit)
    ){
        val params1 = mutableMapOf<String, String>()
        ZRequest<T>().also {
            val mRequest = ZRequest<T>().also(request)
            it.loggable = mRequest.loggable
            params.putAll(mRequest.params)
            params.putAll(commonParams(needCommonParams))
            it.params.putAll(params.filterValues { it != null && it.lowercase() != "null" })
            it.onEncipher {
                val encipher = mRequest.encipher?.invoke() ?: true
                if(encipher)sign(it.params)
                encipher
            }
            it.onStart { mRequest.start?.invoke() }
            it.onResponse { mRequest.response?.invoke(it) }
            it.onSuccess { data ->
                if (it.loggable) ZLog.i(JSONHelper.toJSONString(data))
                mRequest.success?.invoke(data)
            }
            it.onError { mRequest.error?.invoke(it) }
            it.onComplete { mRequest.completion?.invoke(it) }

            it.params.putAll(params1)

            it.request(RequestMethod.POST, path, object : TypeReference<T>() {}.type)
        }
    }
    /**
     * Same flow as doForm, plus fileKey stored as the request's fileName and files appended before
     * dispatching with RequestMethod.UPLOAD.
     */
    suspend inline fun <reified T> doUpload(
        fileKey:String,
        files:List<File>,
        params: MutableMap<String, String> = mutableMapOf(),
        path: String = "index.php",
        needCommonParams: Boolean = true,
        crossinline request: (ZRequest<T>.() -> Unit)
    ){
        val params1 = mutableMapOf<String, String>()
        ZRequest<T>().also {
            val mRequest = ZRequest<T>().also(request)
            it.loggable = mRequest.loggable
            params.putAll(mRequest.params)
            params.putAll(commonParams(needCommonParams))
            it.params.putAll(params.filterValues { it != null && it.lowercase() != "null" })
            it.onEncipher {
                val encipher = mRequest.encipher?.invoke() ?: true
                if(encipher)sign(it.params)
                encipher
            }
            it.onStart { mRequest.start?.invoke() }
            it.onResponse { mRequest.response?.invoke(it) }
            it.onSuccess { data ->
                if (it.loggable) ZLog.i(JSONHelper.toJSONString(data))
                mRequest.success?.invoke(data)
            }
            it.onError { mRequest.error?.invoke(it) }
            it.onComplete { mRequest.completion?.invoke(it) }

            it.params.putAll(params1)
            it.fileName = fileKey
            it.files.addAll(files)
            it.request(RequestMethod.UPLOAD, path, object : TypeReference<T>() {}.type)
        }
    }
    /**
     * Reads the JSON string stored under key, for example one written by saveCache from a list,
     * and parses it as a list of T.
     */
    inline fun <reified T> getArrayCache(key:String):List<T> =
        JSONHelper.parseArray(mPreferencesDataSource.getString(key), T::class.java)
    /**
     * The runtime type of def picks the accessor: def = 0 reads with getInt, def = false with
     * getBoolean. Any other type parses the stored string as JSON, so def is not the fallback in
     * that branch. Any exception deletes the key, logs it and returns null, so a corrupt entry is
     * cleared on first failed read.
     */
    inline fun <reified T> getCache(key:String, def:T):T?{
        return runCatching {
            when(def){
                is Boolean -> mPreferencesDataSource.getBoolean(key,def) as T
                is Int -> mPreferencesDataSource.getInt( key,def) as T
                is Long -> mPreferencesDataSource.getLong( key,def) as T
                is Float -> mPreferencesDataSource.getFloat( key,def) as T
                else ->
                    JSONHelper.parseObject<T>(mPreferencesDataSource.getString(key), object : TypeReference<T>(){}.type)
            }
        }.onFailure {
            it.printStackTrace()
            try {
                mPreferencesDataSource.delete(key)
                ZLog.e("key=$key,def=${def.toString()},classT=${T::class.java}")
            }catch (e:Exception){
                e.printStackTrace()
            }
        }.getOrNull()
    }
    /**
     * Only logs the response's code and codemsg wrapped in an MRequestException; nothing is
     * thrown.
     */
    fun printError(response: BaseResponse<*>) {
        ZLog.e(
            MRequestException(
                1,
                errCode =  response.code,
                errMsg =   response.codemsg
            ).toString()
        )
    }

    /**
     * These branches mirror getCache: a value saved with putInt must be read back with an Int
     * default. Any other object is stored as a JSON string for getCache's else branch or
     * getArrayCache.
     */
    fun saveCache(key:String, o:Any){
        when(o){
            is Boolean -> mPreferencesDataSource.putBoolean(key,o)
            is Int -> mPreferencesDataSource.putInt( key,o)
            is Long -> mPreferencesDataSource.putLong( key,o)
            is Float -> mPreferencesDataSource.putFloat( key,o)
            else -> mPreferencesDataSource.putString(key, JSONHelper.toJSONString(o))
        }

    }
    /**
     * Removes the entry under key for every stored type.
     */
    fun deleteCache(key:String) = mPreferencesDataSource.delete(key)

}
