/*
 * Builds the OkHttpClient by passing the logging interceptor from loggingInterceptorProvider into
 * RetrofitModule.provideOkHttpClient. It is the step before RetrofitBuilderFactory, whose client
 * provider takes an OkHttpClient. The interceptor is fetched again on every get.
 */
package di.factories;

import dagger.internal.Preconditions;

import com.prinotix.smartcart.di.modules.RetrofitModule;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.OkHttpClient;

import dagger.internal.Provider;

public final class OkHttpClientFactory implements Provider<OkHttpClient> {
    private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
    private RetrofitModule module;

    public OkHttpClientFactory(RetrofitModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        this.module = module;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(this.module, this.loggingInterceptorProvider.get());
    }

    /**
     * Static path usable without a factory instance. A null client from the module is turned into
     * a NullPointerException.
     */
    public static OkHttpClient provideOkHttpClient(RetrofitModule retrofitModule, HttpLoggingInterceptor loggingInterceptor) {
        return Preconditions.checkNotNullFromProvides(retrofitModule.provideOkHttpClient(loggingInterceptor));
    }
}
