/*
 * Abstract Hilt generated component for the view-model scope that also exposes the view-model
 * factories entry point.
 */
package com.prinotix.smartcart.app;

import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint;

import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseReceiver implements ViewModelComponent, ViewModelFactoriesEntryPoint, GeneratedComponent {}
