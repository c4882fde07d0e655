/*
 * Wraps fastjson parsing so that callers never see a parse exception. Null or empty input, and any
 * thrown exception, give null for objects and a new empty mutable list for arrays.
 */
package com.almefen.jax.base.utils.json

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.lang.reflect.Type

/**
 * JSON of the beans (fastjson, whose @JSONField names the beans carry). A text that does not parse
 * gives null (an empty list for arrays).
 */
object JSONHelper {

    /**
     * Serialising is not wrapped, so exceptions from toJSONString reach the caller.
     */
    @JvmStatic
    fun toJSONString(any: Any?): String = JSON.toJSONString(any)

    @JvmStatic
    fun <T> parseObject(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            JSON.parseObject(json, clazz)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Takes generic types such as a TypeReference's type. T is not checked against that type, so a
     * mismatch surfaces only where the caller uses the result.
     */
    @JvmStatic
    fun <T> parseObject(json: String?, type: Type): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            JSON.parseObject<T>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun parseObject(json: String?): JSONObject? {
        if (json.isNullOrEmpty()) return null
        return try {
            JSON.parseObject(json)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun <T> parseArray(json: String?, clazz: Class<T>): MutableList<T> {
        if (json.isNullOrEmpty()) return mutableListOf()
        return try {
            // A null result from parseArray also becomes an empty list.
            JSON.parseArray(json, clazz) ?: mutableListOf()
        } catch (e: Exception) {
            mutableListOf()
        }
    }
}
