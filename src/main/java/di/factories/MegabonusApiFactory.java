/*
 * Turns a Retrofit from the upstream provider into the MegabonusApi interface by calling
 * ApiModule.provideMegabonusApi. Which Retrofit configuration is used depends on which
 * Provider<Retrofit> the graph passes in, not on this class.
 */
package di.factories;

import dagger.internal.Preconditions;

import dagger.internal.Provider;

import com.prinotix.smartcart.app.MegabonusApi;
import com.prinotix.smartcart.di.modules.ApiModule;

import retrofit2.Retrofit;

public final class MegabonusApiFactory implements Provider<MegabonusApi> {
    private ApiModule module;
    private Provider<Retrofit> retrofitProvider;

    public MegabonusApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public MegabonusApi get() {
        return provideMegabonusApi(this.module, this.retrofitProvider.get());
    }

    /**
     * Static path that does the same work without a factory instance. It rejects a null API object
     * with a NullPointerException.
     */
    public static MegabonusApi provideMegabonusApi(ApiModule apiModule, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(apiModule.provideMegabonusApi(retrofit));
    }
}
