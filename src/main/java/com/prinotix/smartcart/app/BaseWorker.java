/*
 * Abstract generated-component contract that can inject the App and exposes the builder entry
 * point for activity-retained components.
 */
package com.prinotix.smartcart.app;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;

public abstract class BaseWorker implements AppInjector, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {}
