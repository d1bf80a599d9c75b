package di.factories;

import S9.e_2;

import com.prinotix.smartcart.di.modules.RetrofitModule;

import retrofit2.Retrofit;

import S9.f_2;

/**
 * Builds the Retrofit for the smart cart API from a builder supplied by its provider.
 */
public final class SmartcartRetrofitFactory implements f_2<Retrofit> {
    private f_2<Retrofit.Builder> builderProvider;
    private RetrofitModule module;

    @Override
    public Retrofit get() {
        return provideSmartcartRetrofit(this.module, this.builderProvider.get());
    }

    public static Retrofit provideSmartcartRetrofit(RetrofitModule retrofitModule, Retrofit.Builder builder) {
        // The module method is spelled providesSmartcartRetrofit, with an s.
        return e_2.c(retrofitModule.providesSmartcartRetrofit(builder));
    }
}
