package com.prinotix.smartcart.app;

import generated.ObservableContract;

import retained.Dialogs.DialogCallback;

/**
 * Abstract base for workers, combining injection, dialog callback and observable contracts.
 */
public abstract class BaseWorker implements AppInjector, DialogCallback, ObservableContract {}
