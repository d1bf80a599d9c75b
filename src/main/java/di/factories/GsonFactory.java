package di.factories;

import com.prinotix.smartcart.di.modules.RetrofitModule;

import com.google.gson.Gson;

import S9.f_2;

/**
 * Supplies the Gson that the module provides.
 */
public final class GsonFactory implements f_2<Gson> {
    private RetrofitModule module;

    @Override
    public Gson get() {
        return provideGson(this.module);
    }

    /**
     * Goes through the module each time, with no caching in this class.
     */
    public static Gson provideGson(RetrofitModule retrofitModule) {
        return S9.e_2.c(retrofitModule.provideGson());
    }
}
