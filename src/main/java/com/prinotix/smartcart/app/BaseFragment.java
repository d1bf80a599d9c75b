package com.prinotix.smartcart.app;

import component.ScreenContract;

import generated.ObservableContract;

import retained.Dialogs.DialogListener;
import retained.Navigation.NavigationCallback;

/**
 * Abstract base that combines screen, navigation, dialog and observable contracts.
 */
public abstract class BaseFragment implements ScreenContract, NavigationCallback, DialogListener, ObservableContract {}
