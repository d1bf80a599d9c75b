/*
 * Builder that takes a SavedStateHandle and a ViewModelLifecycle, then builds a Hilt
 * ViewModelComponent; both setters return the builder for chaining.
 */
package di.builders;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;

public interface ApplicationComponentBuilder {

    ApplicationComponentBuilder setContext(SavedStateHandle context);

    ApplicationComponentBuilder setConfig(ViewModelLifecycle config);

    dagger.hilt.android.components.ViewModelComponent build();
}
