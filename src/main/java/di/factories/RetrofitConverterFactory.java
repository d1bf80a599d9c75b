/*
 * Wraps the Gson from gsonProvider into a Retrofit Converter.Factory by calling
 * RetrofitModule.provideConverterFactory. Its output feeds the converter input of the Retrofit
 * builder. Gson is fetched again on every get.
 */
package di.factories;

import com.prinotix.smartcart.di.modules.RetrofitModule;

import com.google.gson.Gson;

import dagger.internal.Provider;

import retrofit2.Converter;

public final class RetrofitConverterFactory implements Provider<Converter.Factory> {
    private Provider<Gson> gsonProvider;
    private RetrofitModule module;

    public RetrofitConverterFactory(RetrofitModule module, Provider<Gson> gsonProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Converter.Factory get() {
        return provideConverterFactory(this.module, this.gsonProvider.get());
    }

    /**
     * Static path usable without a factory instance. A null converter factory from the module is
     * rejected with a NullPointerException.
     */
    public static Converter.Factory provideConverterFactory(RetrofitModule retrofitModule, Gson gson) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(retrofitModule.provideConverterFactory(gson));
    }
}
