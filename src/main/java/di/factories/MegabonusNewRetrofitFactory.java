package di.factories;

import S9.e_2;

import com.prinotix.smartcart.di.modules.RetrofitModule;

import retrofit2.Retrofit;

import S9.f_2;

/**
 * Builds the Retrofit for the new API from a builder supplied by its provider.
 */
public final class MegabonusNewRetrofitFactory implements f_2<Retrofit> {
    private f_2<Retrofit.Builder> builderProvider;
    private RetrofitModule module;

    @Override
    public Retrofit get() {
        // The builder comes from the provider on every call.
        return provideMegabonusNewRetrofit(this.module, this.builderProvider.get());
    }

    public static Retrofit provideMegabonusNewRetrofit(RetrofitModule retrofitModule, Retrofit.Builder builder) {
        // The module's result is passed through e_2.c before being returned.
        return e_2.c(retrofitModule.provideMegabonusNewRetrofit(builder));
    }
}
