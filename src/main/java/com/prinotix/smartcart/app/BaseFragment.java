/*
 * Abstract Hilt generated component for the activity-retained scope, with no body. It combines
 * that component with entry points for building activity components and for reaching the retained
 * lifecycle.
 */
package com.prinotix.smartcart.app;

import dagger.hilt.android.components.ActivityRetainedComponent;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint;

public abstract class BaseFragment implements ActivityRetainedComponent, ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {}
