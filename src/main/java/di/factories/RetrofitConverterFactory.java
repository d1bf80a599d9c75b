package di.factories;

import com.prinotix.smartcart.di.modules.RetrofitModule;

import com.google.gson.Gson;

import S9.f_2;

import retrofit2.Converter;

/**
 * Builds the Retrofit converter factory from the Gson supplied by its provider.
 */
public final class RetrofitConverterFactory implements f_2<Converter.Factory> {
    private f_2<Gson> gsonProvider;
    private RetrofitModule module;

    @Override
    public Converter.Factory get() {
        // Gson is fetched from its provider on every call.
        return provideConverterFactory(this.module, this.gsonProvider.get());
    }

    /**
     * The module's result is passed through e_2.c before being returned.
     */
    public static Converter.Factory provideConverterFactory(RetrofitModule retrofitModule, Gson gson) {
        return S9.e_2.c(retrofitModule.provideConverterFactory(gson));
    }
}
