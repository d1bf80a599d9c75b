/*
 * Turns a Retrofit from the upstream provider into the SmartCartApi interface. Note that the
 * module method it calls is spelled provideSmartcartApi. The Retrofit instance, and so the API's
 * configuration, depends on what the graph wires into retrofitProvider.
 */
package di.factories;

import dagger.internal.Preconditions;

import dagger.internal.Provider;

import com.prinotix.smartcart.app.SmartCartApi;
import com.prinotix.smartcart.di.modules.ApiModule;

import retrofit2.Retrofit;

public final class SmartCartApiFactory implements Provider<SmartCartApi> {
    private ApiModule module;
    private Provider<Retrofit> retrofitProvider;

    public SmartCartApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SmartCartApi get() {
        return provideSmartCartApi(this.module, this.retrofitProvider.get());
    }

    /**
     * A null API object from the module is rejected with a NullPointerException.
     */
    public static SmartCartApi provideSmartCartApi(ApiModule apiModule, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(apiModule.provideSmartcartApi(retrofit));
    }
}
