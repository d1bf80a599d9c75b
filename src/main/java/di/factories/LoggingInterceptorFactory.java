package di.factories;

import S9.e_2;

import com.prinotix.smartcart.di.modules.RetrofitModule;

import hb.a_2;

import S9.f_2;

/**
 * Supplies the a_2 interceptor that is later passed to the HTTP client.
 */
public final class LoggingInterceptorFactory implements f_2<a_2> {
    private RetrofitModule module;

    @Override
    public a_2 get() {
        return provideLoggingInterceptor(this.module);
    }

    /**
     * Goes through the module each time, with no caching in this class.
     */
    public static a_2 provideLoggingInterceptor(RetrofitModule retrofitModule) {
        return e_2.c(retrofitModule.provideLoggingInterceptor());
    }
}
