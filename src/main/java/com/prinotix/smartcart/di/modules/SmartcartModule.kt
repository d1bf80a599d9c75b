/*
 * Combines the three Retrofit-generated API interfaces from ApiModule into one RemoteDataSource,
 * in the order MegabonusApi, SmartCartApi, MegabonusNewApi.
 */
package com.prinotix.smartcart.di.modules

import androidx.annotation.Keep
import com.prinotix.smartcart.app.MegabonusApi
import com.prinotix.smartcart.app.MegabonusNewApi
import com.prinotix.smartcart.app.SmartCartApi
import com.prinotix.smartcart.data.RemoteDataSource

@Keep
class SmartcartModule {

    fun provideSmartcartService(
        megabonusApi: MegabonusApi,
        smartCartApi: SmartCartApi,
        megabonusNewApi: MegabonusNewApi
    ): RemoteDataSource {
        return RemoteDataSource(megabonusApi, smartCartApi, megabonusNewApi)
    }
}
