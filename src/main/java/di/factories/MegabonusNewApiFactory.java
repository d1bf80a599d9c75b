/*
 * Turns a Retrofit from the upstream provider into the MegabonusNewApi interface through
 * ApiModule.provideMegabonusNewApi. The Retrofit passed in decides the API's configuration, and it
 * is fetched again on every get.
 */
package di.factories;

import dagger.internal.Preconditions;

import dagger.internal.Provider;

import com.prinotix.smartcart.app.MegabonusNewApi;
import com.prinotix.smartcart.di.modules.ApiModule;

import retrofit2.Retrofit;

public final class MegabonusNewApiFactory implements Provider<MegabonusNewApi> {
    private ApiModule module;
    private Provider<Retrofit> retrofitProvider;

    public MegabonusNewApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public MegabonusNewApi get() {
        return provideMegabonusNewApi(this.module, this.retrofitProvider.get());
    }

    /**
     * Static path usable without a factory instance. A null API from the module fails here with a
     * NullPointerException.
     */
    public static MegabonusNewApi provideMegabonusNewApi(ApiModule apiModule, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(apiModule.provideMegabonusNewApi(retrofit));
    }
}
