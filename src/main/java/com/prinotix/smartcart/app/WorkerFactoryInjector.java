/*
 * Static member-injection helper that assigns a HiltWorkerFactory to the App's workerFactory
 * field, overwriting any earlier value.
 */
package com.prinotix.smartcart.app;

import javax.inject.Provider;

import androidx.hilt.work.HiltWorkerFactory;

public final class WorkerFactoryInjector {
    private Provider<HiltWorkerFactory> workerFactoryProvider;

    public static void injectWorkerFactory(App app, HiltWorkerFactory workerFactory) {
        app.workerFactory = workerFactory;
    }
}
