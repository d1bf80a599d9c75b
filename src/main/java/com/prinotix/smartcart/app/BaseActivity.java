package com.prinotix.smartcart.app;

import com.prinotix.smartcart.ui.activities.ActivityInjector;
import com.prinotix.smartcart.ui.screens.authentification.sendmessage.MessageActivityComponent;

import component.LifecycleContract;

import entrypoint.Listeners.ListenerCallback;
import entrypoint.ResultContract;

import generated.ObservableContract;

/**
 * Abstract base that only combines these contracts; it declares no members of its own.
 */
public abstract class BaseActivity
        implements ActivityInjector, MessageActivityComponent, LifecycleContract, ListenerCallback, ResultContract, ObservableContract {}
