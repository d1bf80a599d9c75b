/*
 * Builds the app's Dagger object graph by hand. A builder collects four modules, filling any left
 * unset with defaults, and constructs AppComponentImpl, which wraps every dependency in a
 * SwitchingProvider keyed by an int id and caches it with DoubleCheck. Providers build nothing
 * until first asked; a get() on one calls the matching factory, which pulls its own inputs from
 * the other providers, so the network stack is built on demand from the logging interceptor up
 * through OkHttp, the Retrofit instances and the APIs. The inject methods then hand the cached
 * RemoteDataSource and a new AuthRepository to each presenter.
 */
package com.prinotix.smartcart.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import di.factories.ContextFactory;
import di.factories.GsonFactory;
import di.factories.LoggingInterceptorFactory;
import di.factories.MegabonusApiFactory;
import di.factories.MegabonusNewApiFactory;
import di.factories.MegabonusNewRetrofitFactory;
import di.factories.MegabonusRetrofitFactory;
import di.factories.OkHttpClientFactory;
import di.factories.RetrofitBuilderFactory;
import di.factories.RetrofitConverterFactory;
import di.factories.SmartCartApiFactory;
import di.factories.SmartcartRetrofitFactory;
import di.factories.SmartcartServiceFactory;

import android.content.Context;

import com.prinotix.smartcart.app.MegabonusApi;
import com.prinotix.smartcart.app.MegabonusNewApi;
import com.prinotix.smartcart.app.SmartCartApi;
import com.prinotix.smartcart.data.RemoteDataSource;
import com.prinotix.smartcart.data.repositories.auth.AuthRepository;
import com.prinotix.smartcart.di.modules.ApiModule;
import com.prinotix.smartcart.di.modules.ContextModule;
import com.prinotix.smartcart.di.modules.RetrofitModule;
import com.prinotix.smartcart.di.modules.SmartcartModule;
import com.prinotix.smartcart.ui.screens.authentification.login.LoginPresenter;
import com.prinotix.smartcart.ui.screens.authentification.login.LoginPresenterInjector;
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin.RecoveryLoginPresenter;
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin.RecoveryLoginPresenterMembersInjector;
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword.RecoveryPasswordPresenter;
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword.RecoveryPasswordPresenterInjector;
import com.prinotix.smartcart.ui.screens.authentification.registration.RegistrationPresenter;
import com.prinotix.smartcart.ui.screens.authentification.registration.RegistrationPresenterMembersInjector;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.Converter;

public final class AppComponentFactory {
    /**
     * Entry point for building a component; each call returns a fresh builder.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentFactory.AppComponentBuilder();
    }

    /**
     * Holds the four modules and one cached provider per dependency; each instance is one
     * independent graph.
     */
    private static final class AppComponentImpl implements AppComponent {
        /**
         * Self-reference handed to each SwitchingProvider so its get() can read this component's
         * providers and modules.
         */
        private final AppComponentImpl appComponentImpl = this;

        /**
         * Providers are assigned in initialize and read only inside SwitchingProvider.get(), so
         * all must be set before the first get().
         */
        Provider<MegabonusNewApi> provideMegabonusNewApiProvider;

        Provider<okhttp3.logging.HttpLoggingInterceptor> provideLoggingInterceptorProvider;

        Provider<OkHttpClient> provideOkHttpClientProvider;

        Provider<com.google.gson.Gson> provideGsonProvider;

        Provider<Converter.Factory> provideConverterFactoryProvider;

        Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

        Provider<Retrofit> provideMegabonusRetrofitProvider;

        Provider<MegabonusApi> provideMegabonusApiProvider;

        Provider<Retrofit> providesSmartcartRetrofitProvider;

        Provider<SmartCartApi> provideSmartcartApiProvider;

        Provider<Retrofit> provideMegabonusNewRetrofitProvider;

        Provider<RemoteDataSource> provideSmartcartServiceProvider;

        Provider<Context> provideContextProvider;

        AppComponentImpl(ContextModule contextModuleParam, SmartcartModule smartcartModuleParam,
                         ApiModule apiModuleParam, RetrofitModule retrofitModuleParam) {
            // Modules are stored before initialize runs; providers read them lazily through the
            // static getters, so nothing is built during construction.
            this.smartcartModule = smartcartModuleParam;
            this.apiModule = apiModuleParam;
            this.retrofitModule = retrofitModuleParam;
            this.contextModule = contextModuleParam;
            initialize(contextModuleParam, smartcartModuleParam, apiModuleParam, retrofitModuleParam);

        }

        private void initialize(final ContextModule contextModuleParam,
                                final SmartcartModule smartcartModuleParam,
                                final ApiModule apiModuleParam,
                                final RetrofitModule retrofitModuleParam) {
            // DoubleCheck caches the first value each provider returns, so every dependency here
            // is built at most once per component. The id given to each SwitchingProvider picks
            // its case in get(); assignment order here does not matter because no get() runs
            // during initialize.
            this.provideLoggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<okhttp3.logging.HttpLoggingInterceptor>(appComponentImpl, 5));

            this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(appComponentImpl,
                    4));

            this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<com.google.gson.Gson>(appComponentImpl, 7));

            this.provideConverterFactoryProvider = DoubleCheck.provider(new SwitchingProvider<Converter.Factory>(appComponentImpl,
                    6));

            this.provideRetrofitBuilderProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit.Builder>(appComponentImpl,
                    3));

            // Ids 2, 9 and 11 build three separate Retrofit instances, but each receives the same
            // cached Retrofit.Builder object from id 3.
            this.provideMegabonusRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(appComponentImpl,
                    2));

            this.provideMegabonusApiProvider = DoubleCheck.provider(new SwitchingProvider<MegabonusApi>(appComponentImpl,
                    1));

            this.providesSmartcartRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(appComponentImpl,
                    9));

            this.provideSmartcartApiProvider = DoubleCheck.provider(new SwitchingProvider<SmartCartApi>(appComponentImpl,
                    8));

            this.provideMegabonusNewRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(appComponentImpl,
                    11));

            this.provideMegabonusNewApiProvider = DoubleCheck.provider(new SwitchingProvider<MegabonusNewApi>(appComponentImpl,
                    10));

            // Id 0 is the root: its RemoteDataSource needs the Megabonus, SmartCart and new
            // Megabonus APIs from ids 1, 8 and 10.
            this.provideSmartcartServiceProvider = DoubleCheck.provider(new SwitchingProvider<RemoteDataSource>(appComponentImpl,
                    0));

            this.provideContextProvider = DoubleCheck.provider(new SwitchingProvider<Context>(appComponentImpl, 12));

        }

        @Override
        public void inject(RecoveryPasswordPresenter recoveryPasswordPresenter) {
            injectRecoveryPasswordFragment(recoveryPasswordPresenter);
        }

        @Override
        public void inject(RecoveryLoginPresenter recoveryLoginPresenter) {
            injectRecoveryLoginFragment(recoveryLoginPresenter);
        }

        @Override
        public void inject(RegistrationPresenter registrationPresenter) {
            injectRegistrationFragment(registrationPresenter);
        }

        @Override
        public void inject(LoginPresenter loginPresenter) {
            injectLoginFragment(loginPresenter);
        }

        @Override
        public Context getContext() {
            // Returns the Context from ContextModule, built on the first call and then reused.
            return provideContextProvider.get();
        }

        /**
         * Sets the cached RemoteDataSource and a newly built AuthRepository on the presenter; all
         * four inject helpers follow this same two-step pattern.
         */
        private RecoveryPasswordPresenter injectRecoveryPasswordFragment(RecoveryPasswordPresenter instance) {
            RecoveryPasswordPresenterInjector.injectRemoteDataSource(instance, provideSmartcartServiceProvider.get());
            RecoveryPasswordPresenterInjector.injectAuthRepository(instance, getAuthRepository());
            return instance;
        }

        private RecoveryLoginPresenter injectRecoveryLoginFragment(RecoveryLoginPresenter instance) {
            RecoveryLoginPresenterMembersInjector.setRemoteDataSource(instance, provideSmartcartServiceProvider.get());
            RecoveryLoginPresenterMembersInjector.setAuthRepository(instance, getAuthRepository());
            return instance;
        }

        private RegistrationPresenter injectRegistrationFragment(RegistrationPresenter instance) {
            // Registration receives the RemoteDataSource through its MegaBonusService injector
            // method, the same object the other presenters get.
            RegistrationPresenterMembersInjector.injectMegaBonusService(instance, provideSmartcartServiceProvider.get());
            RegistrationPresenterMembersInjector.injectAuthRepository(instance, getAuthRepository());
            return instance;
        }

        private LoginPresenter injectLoginFragment(LoginPresenter instance) {
            LoginPresenterInjector.setMegaBonusService(instance, provideSmartcartServiceProvider.get());
            LoginPresenterInjector.setAuthRepository(instance, getAuthRepository());
            return instance;
        }

        AuthRepository getAuthRepository() {
            // Not cached: every call makes a new AuthRepository, so each injected presenter gets
            // its own, all wrapping the one cached RemoteDataSource.
            return new AuthRepository(provideSmartcartServiceProvider.get());
        }

        // Builds the dependency selected by id, reading other dependencies from the component.
        private static final class SwitchingProvider<T> implements Provider<T> {
            /**
             * Component whose providers and modules this provider reads at get() time.
             */
            private final AppComponentImpl appComponentImpl;

            /**
             * Selects the case in get() and is fixed at creation.
             */
            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Worked trace for id 0: it asks id 1 for MegabonusApi, which asks id 2 for
                // Retrofit, which asks id 3 for the builder; id 3 asks id 4 for OkHttpClient,
                // which asks id 5 for the logging interceptor, and id 6 for the converter, which
                // asks id 7 for Gson. Ids 8 and 10 then reach ids 9 and 11, which reuse the cached
                // builder.
                switch (id) {
                    case 0:
                        return (T) SmartcartServiceFactory.provideSmartcartService(AppComponentImpl.getSmartcartModule(appComponentImpl), this.appComponentImpl.provideMegabonusApiProvider.get(), this.appComponentImpl.provideSmartcartApiProvider.get(), this.appComponentImpl.provideMegabonusNewApiProvider.get());
                    case 1:
                        return (T) MegabonusApiFactory.provideMegabonusApi(AppComponentImpl.getApiModule(appComponentImpl), this.appComponentImpl.provideMegabonusRetrofitProvider.get());
                    case 2:
                        return (T) MegabonusRetrofitFactory.provideMegabonusRetrofit(AppComponentImpl.getRetrofitModule(appComponentImpl), this.appComponentImpl.provideRetrofitBuilderProvider.get());
                    case 3:
                        return (T) RetrofitBuilderFactory.provideRetrofitBuilder(AppComponentImpl.getRetrofitModule(appComponentImpl), this.appComponentImpl.provideOkHttpClientProvider.get(), this.appComponentImpl.provideConverterFactoryProvider.get());
                    case 4:
                        // The OkHttp client takes the interceptor from id 5, so both are built the
                        // first time a Retrofit builder is needed.
                        return (T) OkHttpClientFactory.provideOkHttpClient(AppComponentImpl.getRetrofitModule(appComponentImpl), this.appComponentImpl.provideLoggingInterceptorProvider.get());
                    case 5:
                        return (T) LoggingInterceptorFactory.provideLoggingInterceptor(AppComponentImpl.getRetrofitModule(appComponentImpl));
                    case 6:
                        // Gson from id 7 goes into the converter factory that id 3 passes to the
                        // Retrofit builder.
                        return (T) RetrofitConverterFactory.provideConverterFactory(AppComponentImpl.getRetrofitModule(appComponentImpl), this.appComponentImpl.provideGsonProvider.get());
                    case 7:
                        return (T) GsonFactory.provideGson(AppComponentImpl.getRetrofitModule(appComponentImpl));
                    case 8:
                        return (T) SmartCartApiFactory.provideSmartCartApi(AppComponentImpl.getApiModule(appComponentImpl), this.appComponentImpl.providesSmartcartRetrofitProvider.get());
                    case 9:
                        return (T) SmartcartRetrofitFactory.provideSmartcartRetrofit(AppComponentImpl.getRetrofitModule(appComponentImpl), this.appComponentImpl.provideRetrofitBuilderProvider.get());
                    case 10:
                        return (T) MegabonusNewApiFactory.provideMegabonusNewApi(AppComponentImpl.getApiModule(appComponentImpl), this.appComponentImpl.provideMegabonusNewRetrofitProvider.get());
                    case 11:
                        return (T) MegabonusNewRetrofitFactory.provideMegabonusNewRetrofit(AppComponentImpl.getRetrofitModule(appComponentImpl), this.appComponentImpl.provideRetrofitBuilderProvider.get());
                    case 12:
                        // Context comes straight from ContextModule with no other dependencies.
                        return (T) ContextFactory.provideContext(AppComponentImpl.getContextModule(appComponentImpl));
                    default:
                        // An id with no case cannot be served, so get() fails at once with the id
                        // as the message.
                        throw new AssertionError(id);
                }
            }
        }

        /**
         * Static accessors let the nested SwitchingProvider reach the private module fields
         * through a component reference.
         */
        static ContextModule getContextModule(AppComponentImpl appComponentImpl) {
            return appComponentImpl.contextModule;
        }

        static ApiModule getApiModule(AppComponentImpl appComponentImpl) {
            return appComponentImpl.apiModule;
        }

        static SmartcartModule getSmartcartModule(AppComponentImpl appComponentImpl) {
            return appComponentImpl.smartcartModule;
        }

        static RetrofitModule getRetrofitModule(AppComponentImpl appComponentImpl) {
            return appComponentImpl.retrofitModule;
        }
        /**
         * Final module fields are set once in the constructor and shared by all providers of this
         * component.
         */
        private final ContextModule contextModule;
        private final SmartcartModule smartcartModule;
        private final ApiModule apiModule;
        private final RetrofitModule retrofitModule;
    }

    /**
     * Only ContextModule can be supplied; the other three modules are always created with their
     * no-argument constructors.
     */
    public static final class AppComponentBuilder {
        private ContextModule contextModule;

        private SmartcartModule smartcartModule;

        private ApiModule apiModule;

        private RetrofitModule retrofitModule;

        /**
         * Private, so builders come only from AppComponentFactory.builder().
         */
        private AppComponentBuilder() {
        }

        /**
         * Each build() returns a new component with its own caches; modules created here stay in
         * the builder, so a second build() reuses the same module objects.
         */
        public AppComponent build() {
            if (contextModule == null) {
                this.contextModule = new ContextModule();
            }
            if (smartcartModule == null) {
                this.smartcartModule = new SmartcartModule();
            }
            if (apiModule == null) {
                this.apiModule = new ApiModule();
            }
            if (retrofitModule == null) {
                this.retrofitModule = new RetrofitModule();
            }
            return new AppComponentImpl(contextModule, smartcartModule, apiModule, retrofitModule);
        }

        public AppComponentBuilder contextModule(ContextModule contextModule) {
            // checkNotNull throws NullPointerException on null, so an explicit null never reaches
            // the defaulting in build().
            this.contextModule = Preconditions.checkNotNull(contextModule);
            return this;
        }
    }
}
