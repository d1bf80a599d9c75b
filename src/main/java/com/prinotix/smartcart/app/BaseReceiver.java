package com.prinotix.smartcart.app;

import component.ServiceContract;

import entrypoint.Receivers.ReceiverCallback;

import generated.ObservableContract;

/**
 * Abstract base for receivers, combining service, receiver callback and observable contracts.
 */
public abstract class BaseReceiver implements ServiceContract, ReceiverCallback, ObservableContract {}
