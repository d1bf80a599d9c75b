package di.factories;

import S9.e_2;

import S9.f_2;

import android.content.Context;

import com.prinotix.smartcart.di.modules.ContextModule;

/**
 * Supplies the Context held by the context module.
 */
public final class ContextFactory implements f_2<Context> {
    private ContextModule module;

    @Override
    public Context get() {
        return provideContext(this.module);
    }

    /**
     * Goes through the module each time, with no caching in this class.
     */
    public static Context provideContext(ContextModule contextModule) {
        return e_2.c(contextModule.provideContext());
    }
}
