/*
 * Produces a Retrofit by passing a Retrofit.Builder from builderProvider to the module's
 * providesSmartcartRetrofit. Note the extra "s", unlike the other Retrofit factories. The builder
 * is fetched again on every get, and the result matches the Provider<Retrofit> the API factories
 * take.
 */
package di.factories;

import dagger.internal.Preconditions;

import com.prinotix.smartcart.di.modules.RetrofitModule;

import retrofit2.Retrofit;

import dagger.internal.Provider;

public final class SmartcartRetrofitFactory implements Provider<Retrofit> {
    private Provider<Retrofit.Builder> builderProvider;
    private RetrofitModule module;

    public SmartcartRetrofitFactory(RetrofitModule module, Provider<Retrofit.Builder> builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    public Retrofit get() {
        return provideSmartcartRetrofit(this.module, this.builderProvider.get());
    }

    /**
     * A null Retrofit from the module fails here with a NullPointerException.
     */
    public static Retrofit provideSmartcartRetrofit(RetrofitModule retrofitModule, Retrofit.Builder builder) {
        return Preconditions.checkNotNullFromProvides(retrofitModule.providesSmartcartRetrofit(builder));
    }
}
