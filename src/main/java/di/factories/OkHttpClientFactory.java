package di.factories;

import S9.e_2;

import com.prinotix.smartcart.di.modules.RetrofitModule;

import hb.a_2;

import okhttp3.OkHttpClient;

import S9.f_2;

/**
 * Builds the HTTP client around the a_2 interceptor.
 */
public final class OkHttpClientFactory implements f_2<OkHttpClient> {
    private f_2<a_2> loggingInterceptorProvider;
    private RetrofitModule module;

    @Override
    public OkHttpClient get() {
        // The interceptor comes from its provider on every call.
        return provideOkHttpClient(this.module, this.loggingInterceptorProvider.get());
    }

    public static OkHttpClient provideOkHttpClient(RetrofitModule retrofitModule, a_2 loggingInterceptor) {
        // The module's result is passed through e_2.c before being returned.
        return e_2.c(retrofitModule.provideOkHttpClient(loggingInterceptor));
    }
}
