/*
 * Turns a configured Retrofit instance into implementations of MegabonusApi, MegabonusNewApi and
 * SmartCartApi. Each method returns the interface that Retrofit.create builds, so the base URL
 * comes from the Retrofit passed in.
 */
package com.prinotix.smartcart.di.modules

import androidx.annotation.Keep
import com.prinotix.smartcart.app.MegabonusApi
import com.prinotix.smartcart.app.MegabonusNewApi
import com.prinotix.smartcart.app.SmartCartApi
import retrofit2.Retrofit

@Keep
class ApiModule {

    fun provideMegabonusApi(retrofit: Retrofit): MegabonusApi {
        return retrofit.create(MegabonusApi::class.java)
    }

    fun provideMegabonusNewApi(retrofit: Retrofit): MegabonusNewApi {
        return retrofit.create(MegabonusNewApi::class.java)
    }

    fun provideSmartcartApi(retrofit: Retrofit): SmartCartApi {
        return retrofit.create(SmartCartApi::class.java)
    }
}
