/*
 * Supplies an Android Context by asking the ContextModule it holds. Every get call goes back to
 * the module, and a null result is turned into a NullPointerException rather than being handed on.
 */
package di.factories;

import dagger.internal.Preconditions;

import dagger.internal.Provider;

import android.content.Context;

import com.prinotix.smartcart.di.modules.ContextModule;

public final class ContextFactory implements Provider<Context> {
    private ContextModule module;

    public ContextFactory(ContextModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideContext(this.module);
    }

    public static Context provideContext(ContextModule contextModule) {
        return Preconditions.checkNotNullFromProvides(contextModule.provideContext());
    }
}
