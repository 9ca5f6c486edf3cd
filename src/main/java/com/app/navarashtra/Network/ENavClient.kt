/*
 * Builds two Retrofit proxies of ENavApi once, on first access, against the same BASE_URL with
 * Gson conversion. They differ only in the OkHttp client underneath: api logs traffic and imageApi
 * does not.
 */
package com.app.navarashtra.Network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ENavClient {
    
    val api: ENavApi
    val imageApi: ENavApi
    
    init {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // BASIC logs only the request line and the response status, size and timing, never headers
        // or bodies.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        val okHttpClient = OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build()
        
        val retrofit = Retrofit.Builder().client(okHttpClient)
                .baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build()
        api = retrofit.create(ENavApi::class.java)
        
        // Separate client without logging, used for uploads
        val client = OkHttpClient.Builder().build()
        val imageRetrofit = Retrofit.Builder().client(client)
                .baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build()
        
        imageApi = imageRetrofit.create(ENavApi::class.java)
    }
}
