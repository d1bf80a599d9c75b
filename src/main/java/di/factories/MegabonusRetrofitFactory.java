/*
 * Produces a Retrofit by passing a Retrofit.Builder to RetrofitModule.provideMegabonusRetrofit.
 * The builder is fetched from builderProvider on every get. The result matches the
 * Provider<Retrofit> that the API factories consume.
 */
package di.factories;

import dagger.internal.Preconditions;

import com.prinotix.smartcart.di.modules.RetrofitModule;

import retrofit2.Retrofit;

import dagger.internal.Provider;

public final class MegabonusRetrofitFactory implements Provider<Retrofit> {
    private Provider<Retrofit.Builder> builderProvider;
    private RetrofitModule module;

    public MegabonusRetrofitFactory(RetrofitModule module, Provider<Retrofit.Builder> builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    public Retrofit get() {
        return provideMegabonusRetrofit(this.module, this.builderProvider.get());
    }

    /**
     * Static path usable without a factory instance. It rejects a null Retrofit from the module
     * with a NullPointerException.
     */
    public static Retrofit provideMegabonusRetrofit(RetrofitModule retrofitModule, Retrofit.Builder builder) {
        return Preconditions.checkNotNullFromProvides(retrofitModule.provideMegabonusRetrofit(builder));
    }
}
