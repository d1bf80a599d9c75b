/*
 * Supplies the Gson that RetrofitModule builds. It needs no upstream providers and calls the
 * module again on every get, failing fast if the module returns null.
 */
package di.factories;

import com.prinotix.smartcart.di.modules.RetrofitModule;

import com.google.gson.Gson;

import dagger.internal.Provider;

public final class GsonFactory implements Provider<Gson> {
    private RetrofitModule module;

    public GsonFactory(RetrofitModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        return provideGson(this.module);
    }

    public static Gson provideGson(RetrofitModule retrofitModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(retrofitModule.provideGson());
    }
}
