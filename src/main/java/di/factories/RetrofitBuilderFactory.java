/*
 * Assembles the Retrofit.Builder from two upstream values: an OkHttpClient and a
 * Converter.Factory, both handed to RetrofitModule.provideRetrofitBuilder. The builder is the
 * shared input of the three Retrofit factories, and its two inputs come from
 * OkHttpClientFactory-style and RetrofitConverterFactory-style providers.
 */
package di.factories;

import dagger.internal.Preconditions;

import com.prinotix.smartcart.di.modules.RetrofitModule;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

import retrofit2.Retrofit;

import dagger.internal.Provider;

public final class RetrofitBuilderFactory implements Provider<Retrofit.Builder> {
    private Provider<OkHttpClient> clientProvider;
    private Provider<Converter.Factory> converterFactoryProvider;
    private RetrofitModule module;

    public RetrofitBuilderFactory(RetrofitModule module, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterFactoryProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.converterFactoryProvider = converterFactoryProvider;
    }

    @Override
    public Retrofit.Builder get() {
        // The client is fetched before the converter factory, following Java's left-to-right
        // argument order. Both are fetched again on every call.
        return provideRetrofitBuilder(this.module, this.clientProvider.get(), this.converterFactoryProvider.get());
    }

    /**
     * A null builder from the module fails here with a NullPointerException.
     */
    public static Retrofit.Builder provideRetrofitBuilder(RetrofitModule retrofitModule, OkHttpClient okHttpClient, Converter.Factory factory) {
        return Preconditions.checkNotNullFromProvides(retrofitModule.provideRetrofitBuilder(okHttpClient, factory));
    }
}
