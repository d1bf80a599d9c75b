/*
 * Builds the RemoteDataSource from three API interfaces by calling
 * SmartcartModule.provideSmartcartService. It is the end of the network chain: Gson and the
 * logging interceptor feed the converter and the HTTP client, those feed the Retrofit builder, the
 * builder feeds the Retrofit instances, and those feed these APIs. All three APIs are fetched
 * again on each get.
 */
package di.factories;

import dagger.internal.Preconditions;

import com.prinotix.smartcart.app.MegabonusApi;
import com.prinotix.smartcart.app.MegabonusNewApi;
import com.prinotix.smartcart.app.SmartCartApi;
import com.prinotix.smartcart.data.RemoteDataSource;
import com.prinotix.smartcart.di.modules.SmartcartModule;

import dagger.internal.Provider;

public final class SmartcartServiceFactory implements Provider<RemoteDataSource> {
    private Provider<MegabonusApi> megabonusApiProvider;
    private Provider<MegabonusNewApi> megabonusNewApiProvider;
    private SmartcartModule module;
    private Provider<SmartCartApi> smartCartApiProvider;

    public SmartcartServiceFactory(SmartcartModule module, Provider<MegabonusApi> megabonusApiProvider, Provider<MegabonusNewApi> megabonusNewApiProvider, Provider<SmartCartApi> smartCartApiProvider) {
        this.module = module;
        this.megabonusApiProvider = megabonusApiProvider;
        this.megabonusNewApiProvider = megabonusNewApiProvider;
        this.smartCartApiProvider = smartCartApiProvider;
    }

    @Override
    public RemoteDataSource get() {
        // Arguments follow the module's parameter order: MegabonusApi, SmartCartApi, then
        // MegabonusNewApi. That differs from the constructor's order. The three types are
        // distinct, so a swap would not compile, and Java fetches them left to right.
        return provideSmartcartService(this.module, this.megabonusApiProvider.get(), this.smartCartApiProvider.get(), this.megabonusNewApiProvider.get());
    }

    /**
     * A null data source from the module is rejected with a NullPointerException.
     */
    public static RemoteDataSource provideSmartcartService(SmartcartModule smartcartModule, MegabonusApi megabonusApi, SmartCartApi smartCartApi, MegabonusNewApi megabonusNewApi) {
        return Preconditions.checkNotNullFromProvides(smartcartModule.provideSmartcartService(megabonusApi, smartCartApi, megabonusNewApi));
    }
}
