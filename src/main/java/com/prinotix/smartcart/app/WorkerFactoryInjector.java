package com.prinotix.smartcart.app;

import inject.Provider;

import work.WorkerFactory;

public final class WorkerFactoryInjector {
    private Provider<WorkerFactory> workerFactoryProvider;

    /**
     * Writes the field directly on the given App; the provider field is never read.
     */
    public static void injectWorkerFactory(App app, WorkerFactory workerFactory) {
        app.workerFactory = workerFactory;
    }
}
