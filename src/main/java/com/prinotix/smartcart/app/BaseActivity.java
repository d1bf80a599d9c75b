/*
 * Abstract type that joins an activity injector, a message-screen component and Hilt's
 * activity-level component contract into one generated component. It has no body; Hilt reaches the
 * default view-model factories and the view-model creator through the entry-point interfaces it
 * inherits.
 */
package com.prinotix.smartcart.app;

import com.prinotix.smartcart.ui.activities.ActivityInjector;
import com.prinotix.smartcart.ui.screens.authentification.sendmessage.MessageActivityComponent;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;

import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseActivity
        implements ActivityInjector, MessageActivityComponent, ActivityComponent, ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, GeneratedComponent {}
