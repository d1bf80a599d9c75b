/*
 * Supplies the HTTP logging interceptor from RetrofitModule. It has no dependencies of its own and
 * asks the module again on every get.
 */
package di.factories;

import dagger.internal.Preconditions;

import com.prinotix.smartcart.di.modules.RetrofitModule;

import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Provider;

public final class LoggingInterceptorFactory implements Provider<HttpLoggingInterceptor> {
    private RetrofitModule module;

    public LoggingInterceptorFactory(RetrofitModule module) {
        this.module = module;
    }

    @Override
    public HttpLoggingInterceptor get() {
        return provideLoggingInterceptor(this.module);
    }

    /**
     * A null interceptor from the module becomes a NullPointerException here, rather than a
     * failure later when the HTTP client is built.
     */
    public static HttpLoggingInterceptor provideLoggingInterceptor(RetrofitModule retrofitModule) {
        return Preconditions.checkNotNullFromProvides(retrofitModule.provideLoggingInterceptor());
    }
}
