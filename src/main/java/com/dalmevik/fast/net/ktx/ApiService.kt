/*
 * Retrofit endpoints that take the full request URL on each call and return the raw response body
 * as a String. They differ only in how parameters travel.
 */
package com.dalmevik.fast.net.ktx

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {

    @FormUrlEncoded
    @POST
    suspend fun form(@Url url: String, @FieldMap params: MutableMap<String, String> = mutableMapOf()):String



    /**
     * encoded = true makes Retrofit put these values into the query string as given, without
     * percent-encoding them.
     */
    @GET
    suspend fun get(@Url url: String, @QueryMap(encoded = true) params: MutableMap<String, String?> = mutableMapOf()): String

    @POST
    suspend fun post(@Url url: String,@Body body: RequestBody): String

    @POST
    suspend fun upload(@Url url: String,@Body body: RequestBody): String
}
