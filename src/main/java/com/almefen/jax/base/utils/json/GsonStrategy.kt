/*
 * Implements the JSON contract on a single Gson instance from RetrofitHelper, so parsing here uses
 * the same configuration as that helper. Each Gson call that throws an Exception is rethrown
 * wrapped in a plain Throwable. Parsing to a list or a map builds a generic Type first, with
 * TypeToken, and then goes through the Type-based parse.
 */
package com.almefen.jax.base.utils.json

import java.lang.reflect.Type

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalmevik.fast.net.ktx.RetrofitHelper

class GsonStrategy : BaseJsonStrategy {
    val mGson: Gson = RetrofitHelper.buildGson()

    override fun <T> parseObj(json: String?, clz: Class<T>): T {
        return try {
            mGson.fromJson(json, clz)
        } catch (e: Exception) {
            throw Throwable(e)
        }
    }

    /**
     * A String argument is returned unchanged, so text that is already JSON is not quoted and
     * escaped a second time.
     */
    override fun toJSONString(obj: Any?): String = if (obj is String) {
        obj
    } else try {
        mGson.toJson(obj)
    } catch (e: Exception) {
        throw Throwable(e)
    }

    /**
     * Because T is reified, the anonymous TypeToken keeps full generic arguments such as
     * Map<String, Any?>.
     */
    inline fun <reified T> parseObject(json: String?): T = try {
        mGson.fromJson(json, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        throw Throwable(e)
    }

    fun <T> parseArray(json: String?): List<T> {
        return parseObject<List<T>>(json)
    }

    override fun <T> parseArray(json: String?, clz: Class<T>): List<T> {
        return parseObj(json, TypeToken.getParameterized(List::class.java, clz).type)
    }

    override fun parseObj(json: String?): Map<String, Any?> {
        return parseObject<Map<String, Any?>>(json)
    }

    override fun <T> parseObj(json: String?, type: Type): T {
        return try {
            mGson.fromJson(json, type)
        } catch (e: Exception) {
            throw Throwable(e)
        }
    }
}
