/*
 * Builds the HTTP stack for three remote APIs. Gson feeds a converter factory, and the logging
 * interceptor feeds the OkHttpClient; provideRetrofitBuilder then combines the client and the
 * converter factory in a Retrofit.Builder. Each of the three Retrofit providers sets its own base
 * URL on a builder and builds it. Requests made through these Retrofit instances carry the
 * headers, timeouts and logging of the client given to provideRetrofitBuilder.
 */
package com.prinotix.smartcart.di.modules

import androidx.annotation.Keep
import app.prefs.AppPreferences
import com.google.gson.FieldNamingPolicy
import com.google.gson.FieldNamingStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import helpers.AppHelper
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Field
import java.util.Locale
import java.util.concurrent.TimeUnit

@Keep
class RetrofitModule {

    fun provideConverterFactory(gson: Gson): Converter.Factory {
        return GsonConverterFactory.create(gson)
    }

    fun provideGson(): Gson {
        // Lenient parsing accepts slightly malformed JSON. Dates carry a zone offset without a
        // colon, such as +0300. Characters like < and & are written unescaped.
        return GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .setFieldNamingStrategy(LowerUnderscoreFieldNamingStrategy())
            .setLenient()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .disableHtmlEscaping()
            .create()
    }

    /**
     * BASIC logs only request lines and response codes, without headers or bodies.
     */
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.BASIC)
    }

    /**
     * Retrofit copies the base URL when build() runs. If one builder object reaches all three
     * providers, a later baseUrl call replaces the value on the builder, but Retrofit instances
     * already built keep their own URL.
     */
    fun provideMegabonusNewRetrofit(builder: Retrofit.Builder): Retrofit {
        return builder
                .baseUrl(baseUrl("https://apiweb.cashback.example/apimob/v1/", "apimob/v1/"))
            .build()
    }

    fun provideMegabonusRetrofit(builder: Retrofit.Builder): Retrofit {
        return builder
            .baseUrl(baseUrl("https://apimob.cashback.example/4_1/", "4_1/"))
            .build()
    }

    fun provideOkHttpClient(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        // The header interceptor reads the token from AppPreferences on every request, so a new
        // token takes effect without rebuilding the client. The logging interceptor is added after
        // it, so it sees the request with both headers already added.
        val okHttpClient = OkHttpClient.Builder()
            .followRedirects(true)
            .followSslRedirects(true)
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .addHeader("User-Agent", AppHelper.userAgent())
                        .addHeader("Authorization", "Bearer " + AppPreferences().userToken)
                        .build()
                )
            }
            .retryOnConnectionFailure(true)
            .connectTimeout(HTTP_CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(HTTP_READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
        okHttpClient.addInterceptor(loggingInterceptor)
        return okHttpClient.build()
    }

    fun provideRetrofitBuilder(client: OkHttpClient,
                               converterFactory: Converter.Factory): Retrofit.Builder {
        // Only the client and converter are set here; the base URL is left to the three providers,
        // and Retrofit.Builder.build() throws IllegalStateException if none is set.
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(converterFactory)
    }

    fun providesSmartcartRetrofit(builder: Retrofit.Builder): Retrofit {
        return builder
            .baseUrl(baseUrl("https://cart-api.cashback.example/api/v1/", "api/v1/"))
            .build()
    }

    private class LowerUnderscoreFieldNamingStrategy : FieldNamingStrategy {

        override fun translateName(field: Field): String {
            // Splits camelCase field names at capitals with underscores and lowercases them, so a
            // field offerId is read and written as offer_id.
            val name = FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES.translateName(field)!!
            return name.substring(0, name.length).lowercase(Locale.getDefault())
        }
    }

    companion object {

        private const val HTTP_CONNECT_TIMEOUT = 60  // seconds
        private const val HTTP_READ_TIMEOUT = 60  // seconds

        /**
         * The system property smartcart.server (e.g. "http://127.0.0.1:8080/") points all three
         * APIs at one server, each under its own path; without it the default URL is used.
         */
        private fun baseUrl(default: String, path: String): String =
            System.getProperty("smartcart.server")?.let { it + path } ?: default
    }
}
