/*
 * Holds the shared BaseRetrofitBuilder and the ApiService built from it. init must run first, or
 * reading the lateinit apiService throws.
 */
package com.dalmevik.fast.net.ktx

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object RetrofitHelper {

	@JvmStatic
	fun init(builder: BaseRetrofitBuilder) {
		RetrofitHelper.retrofit = builder
		apiService = builder.create(ApiService::class.java)
	}

	fun apiService(loggable: Boolean = false): ApiService{
		// The flag lives on the shared interceptor, so it keeps whichever value the latest call
		// set.
		retrofit?.customLoggingInterceptor?.enableResponseLog = loggable
		return apiService
	}

	private var retrofit: BaseRetrofitBuilder? = null
	private lateinit var apiService: ApiService

	fun buildGson(): Gson {
		return GsonBuilder()
			.setPrettyPrinting()
			.disableHtmlEscaping()
			.serializeNulls()
			.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
			.create()
	}
}
