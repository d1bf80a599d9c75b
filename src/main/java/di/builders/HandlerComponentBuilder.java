/*
 * Builder that takes a SavedStateHandleHolder and then builds a Hilt ActivityRetainedComponent;
 * the setter returns the builder for chaining.
 */
package di.builders;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public interface HandlerComponentBuilder {

    HandlerComponentBuilder setModule(SavedStateHandleHolder module);

    dagger.hilt.android.components.ActivityRetainedComponent build();
}
