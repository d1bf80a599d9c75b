/*
 * Builds the app's object graph with Dagger and Hilt: a root component made once from five
 * modules, plus child components for retained activity state, activities and view models, each
 * holding references to its parents. The root creates its HTTP stack, Room database, DAOs and
 * worker factory lazily through an id-switched provider, caching each result so its consumers
 * share one object. View model components build new repositories and view models on every provider
 * call, pulling the shared network and database objects from the root. Children are reached in a
 * fixed order: root, then retained component, then activity component, then view model component.
 * Each is made through a builder that checks its required input before building.
 */
package com.prinotix.smartcart.app;

import di.factories.FeedDaoFactory;
import di.factories.GsonFactory;
import di.factories.LoggingInterceptorFactory;
import di.factories.MegabonusApiFactory;
import di.factories.MegabonusNewApiFactory;
import di.factories.MegabonusNewRetrofitFactory;
import di.factories.MegabonusRetrofitFactory;
import di.factories.MyCollectionDaoFactory;
import di.factories.MyProductDaoFactory;
import di.factories.OkHttpClientFactory;
import di.factories.ProductDaoFactory;
import di.factories.RetrofitBuilderFactory;
import di.factories.RetrofitConverterFactory;
import di.factories.RoomDatabaseFactory;
import di.factories.SearchDaoFactory;
import di.factories.SmartCartApiFactory;
import di.factories.SmartcartRetrofitFactory;
import di.factories.SmartcartServiceFactory;

import feedback.FeedbackRepository;

import android.app.Activity;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.prinotix.smartcart.data.RemoteDataSource;
import com.prinotix.smartcart.data.database.SmartcartDatabase;
import com.prinotix.smartcart.data.repositories.addproduct.AddProductRepository;
import com.prinotix.smartcart.data.repositories.answer.AnswerRepository;
import com.prinotix.smartcart.data.repositories.auth.AuthRepository;
import com.prinotix.smartcart.data.repositories.author.AuthorRepository;
import com.prinotix.smartcart.data.repositories.collections.CollectionsRepository;
import com.prinotix.smartcart.data.repositories.comments.CommentsRepository;
import com.prinotix.smartcart.data.repositories.feed.FeedDao;
import com.prinotix.smartcart.data.repositories.feed.FeedDatabase;
import com.prinotix.smartcart.data.repositories.feed.FeedRepository;
import com.prinotix.smartcart.data.repositories.feed.ItemDao;
import com.prinotix.smartcart.data.repositories.likes.LikesRepository;
import com.prinotix.smartcart.data.repositories.mycollection.MyCollectionRepository;
import com.prinotix.smartcart.data.repositories.mycollections.CollectionItemDao;
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDao;
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDatabase;
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionsRepository;
import com.prinotix.smartcart.data.repositories.notifications.NotificationRepository;
import com.prinotix.smartcart.data.repositories.product.ProductRepository;
import com.prinotix.smartcart.data.repositories.profle.ProfileRepository;
import com.prinotix.smartcart.data.repositories.search.SearchDao;
import com.prinotix.smartcart.data.repositories.search.SearchRepository;
import com.prinotix.smartcart.data.repositories.settings.SettingsRepository;
import com.prinotix.smartcart.data.repositories.subscription.SubscriptionRepository;
import com.prinotix.smartcart.di.modules.ApiModule;
import com.prinotix.smartcart.di.modules.RetrofitModule;
import com.prinotix.smartcart.di.modules.RoomModule;
import com.prinotix.smartcart.di.modules.SmartcartModule;
import com.prinotix.smartcart.ui.activities.HavActivity;
import com.prinotix.smartcart.ui.screens.addproduct.AddProductFlags;
import com.prinotix.smartcart.ui.screens.addproduct.AddProductPresenterKeys;
import com.prinotix.smartcart.ui.screens.addproduct.AddProductPresenterKeysAlt;
import com.prinotix.smartcart.ui.screens.addproduct.AddProductViewModel;
import com.prinotix.smartcart.ui.screens.answer.AnswerFlags;
import com.prinotix.smartcart.ui.screens.answer.AnswerPresenterKeys;
import com.prinotix.smartcart.ui.screens.answer.AnswerPresenterKeysAlt;
import com.prinotix.smartcart.ui.screens.answer.AnswerViewModel;
import com.prinotix.smartcart.ui.screens.authentification.accountConfirm.AccountConfirmFlags;
import com.prinotix.smartcart.ui.screens.authentification.accountConfirm.AccountConfirmPresenterKeys;
import com.prinotix.smartcart.ui.screens.authentification.accountConfirm.AccountConfirmPresenterKeysAlt;
import com.prinotix.smartcart.ui.screens.authentification.accountConfirm.AccountConfirmViewModel;
import com.prinotix.smartcart.ui.screens.authentification.attention.AttentionFlags;
import com.prinotix.smartcart.ui.screens.authentification.attention.AttentionPresenterKeys;
import com.prinotix.smartcart.ui.screens.authentification.attention.AttentionPresenterKeysAlt;
import com.prinotix.smartcart.ui.screens.authentification.attention.AttentionScreenViewModel;
import com.prinotix.smartcart.ui.screens.authentification.authscreen.AuthScreenFlags;
import com.prinotix.smartcart.ui.screens.authentification.authscreen.AuthScreenPresenterKeys;
import com.prinotix.smartcart.ui.screens.authentification.authscreen.AuthScreenPresenterKeysAlt;
import com.prinotix.smartcart.ui.screens.authentification.authscreen.AuthViewModel;
import com.prinotix.smartcart.ui.screens.authentification.recoveryscreen.RecoveryFeatureFlag;
import com.prinotix.smartcart.ui.screens.authentification.recoveryscreen.RecoveryScreenKeys;
import com.prinotix.smartcart.ui.screens.authentification.recoveryscreen.RecoveryScreenKeysMirror;
import com.prinotix.smartcart.ui.screens.authentification.recoveryscreen.RecoveryViewModel;
import com.prinotix.smartcart.ui.screens.authentification.sendmessage.MessageActivity;
import com.prinotix.smartcart.ui.screens.authentification.sendmessage.MessageViewModel;
import com.prinotix.smartcart.ui.screens.authentification.sendmessage.SendMessageFeatureFlag;
import com.prinotix.smartcart.ui.screens.authentification.sendmessage.SendMessageScreenKeys;
import com.prinotix.smartcart.ui.screens.authentification.sendmessage.SendMessageScreenKeysMirror;
import com.prinotix.smartcart.ui.screens.authentification.signinscreen.SignInFeatureFlag;
import com.prinotix.smartcart.ui.screens.authentification.signinscreen.SignInLazyKeyHolderA;
import com.prinotix.smartcart.ui.screens.authentification.signinscreen.SignInLazyKeyHolderB;
import com.prinotix.smartcart.ui.screens.authentification.signinscreen.SignInViewModel;
import com.prinotix.smartcart.ui.screens.authentification.signupscreen.SignUpFeatureFlag;
import com.prinotix.smartcart.ui.screens.authentification.signupscreen.SignUpLazyKeyHolderA;
import com.prinotix.smartcart.ui.screens.authentification.signupscreen.SignUpLazyKeyHolderB;
import com.prinotix.smartcart.ui.screens.authentification.signupscreen.SingUpViewModel;
import com.prinotix.smartcart.ui.screens.author.AuthorFeatureFlag;
import com.prinotix.smartcart.ui.screens.author.AuthorLazyKeyHolderA;
import com.prinotix.smartcart.ui.screens.author.AuthorLazyKeyHolderB;
import com.prinotix.smartcart.ui.screens.author.AuthorViewModel;
import com.prinotix.smartcart.ui.screens.collections.CollectionsFeatureFlag;
import com.prinotix.smartcart.ui.screens.collections.CollectionsLazyKeyHolderV;
import com.prinotix.smartcart.ui.screens.collections.CollectionsLazyKeyHolderW;
import com.prinotix.smartcart.ui.screens.collections.CollectionsViewModel;
import com.prinotix.smartcart.ui.screens.comments.CommentsFeatureFlag;
import com.prinotix.smartcart.ui.screens.comments.CommentsLazyKeyHolderA;
import com.prinotix.smartcart.ui.screens.comments.CommentsLazyKeyHolderB;
import com.prinotix.smartcart.ui.screens.comments.CommentsViewModel;
import com.prinotix.smartcart.ui.screens.createcollection.CreateCollectionFeatureFlag;
import com.prinotix.smartcart.ui.screens.createcollection.CreateCollectionLazyKeyHolderA;
import com.prinotix.smartcart.ui.screens.createcollection.CreateCollectionLazyKeyHolderB;
import com.prinotix.smartcart.ui.screens.createcollection.CreateCollectionViewModel;
import com.prinotix.smartcart.ui.screens.editproduct.EditProductFeatureFlags;
import com.prinotix.smartcart.ui.screens.editproduct.EditProductStateHolder;
import com.prinotix.smartcart.ui.screens.editproduct.EditProductStateRegistry;
import com.prinotix.smartcart.ui.screens.editproduct.EditProductViewModel;
import com.prinotix.smartcart.ui.screens.feed.FeedHolderA;
import com.prinotix.smartcart.ui.screens.feed.FeedHolderB;
import com.prinotix.smartcart.ui.screens.feed.FeedFeatureFlags;
import com.prinotix.smartcart.ui.screens.feed.FeedViewModel;
import com.prinotix.smartcart.ui.screens.feedback.FeedbackHolderA;
import com.prinotix.smartcart.ui.screens.feedback.FeedbackHolderB;
import com.prinotix.smartcart.ui.screens.feedback.FeedbackFeatureFlags;
import com.prinotix.smartcart.ui.screens.feedback.FeedbackViewModel;
import com.prinotix.smartcart.ui.screens.help.HelpHolderA;
import com.prinotix.smartcart.ui.screens.help.HelpHolderB;
import com.prinotix.smartcart.ui.screens.help.HelpFeatureFlags;
import com.prinotix.smartcart.ui.screens.help.HelpViewModel;
import com.prinotix.smartcart.ui.screens.help.repository.HelpRepository;
import com.prinotix.smartcart.ui.screens.helpold.HelpOldHolderA;
import com.prinotix.smartcart.ui.screens.helpold.HelpOldHolderB;
import com.prinotix.smartcart.ui.screens.helpold.HelpOldFeatureFlags;
import com.prinotix.smartcart.ui.screens.helpold.HelpViewModelOld;
import com.prinotix.smartcart.ui.screens.likes.LikesHolderA;
import com.prinotix.smartcart.ui.screens.likes.LikesHolderB;
import com.prinotix.smartcart.ui.screens.likes.LikesFeatureFlags;
import com.prinotix.smartcart.ui.screens.likes.LikesViewModel;
import com.prinotix.smartcart.ui.screens.mycollection.MyCollectionFeatureFlags;
import com.prinotix.smartcart.ui.screens.mycollection.MyCollectionHolderA;
import com.prinotix.smartcart.ui.screens.mycollection.MyCollectionHolderB;
import com.prinotix.smartcart.ui.screens.mycollection.MyCollectionViewModel;
import com.prinotix.smartcart.ui.screens.mycollections.MyCollectionsFeatureFlags;
import com.prinotix.smartcart.ui.screens.mycollections.MyCollectionsHolderA;
import com.prinotix.smartcart.ui.screens.mycollections.MyCollectionsHolderB;
import com.prinotix.smartcart.ui.screens.mycollections.MyCollectionsViewModel;
import com.prinotix.smartcart.ui.screens.mycollections.MyCollectionsWorker;
import com.prinotix.smartcart.ui.screens.notifications.NotificationsHolderA;
import com.prinotix.smartcart.ui.screens.notifications.NotificationsHolderB;
import com.prinotix.smartcart.ui.screens.notifications.NotificationsFeatureFlags;
import com.prinotix.smartcart.ui.screens.notifications.NotificationsViewModel;
import com.prinotix.smartcart.ui.screens.product.ProductHolderA;
import com.prinotix.smartcart.ui.screens.product.ProductHolderB;
import com.prinotix.smartcart.ui.screens.product.ProductFeatureFlags;
import com.prinotix.smartcart.ui.screens.product.ProductViewModel;
import com.prinotix.smartcart.ui.screens.profile.ProfileHolderA;
import com.prinotix.smartcart.ui.screens.profile.ProfileHolderB;
import com.prinotix.smartcart.ui.screens.profile.ProfileFeatureFlags;
import com.prinotix.smartcart.ui.screens.profile.ProfileViewModel;
import com.prinotix.smartcart.ui.screens.saveitem.SaveItemFeatureFlags;
import com.prinotix.smartcart.ui.screens.saveitem.SaveItemHolderA;
import com.prinotix.smartcart.ui.screens.saveitem.SaveItemHolderB;
import com.prinotix.smartcart.ui.screens.saveitem.SaveItemViewModel;
import com.prinotix.smartcart.ui.screens.search.SearchHolderA;
import com.prinotix.smartcart.ui.screens.search.SearchHolderB;
import com.prinotix.smartcart.ui.screens.search.SearchFeatureFlags;
import com.prinotix.smartcart.ui.screens.search.SearchViewModel;
import com.prinotix.smartcart.ui.screens.settings.SettingsFeatureFlags;
import com.prinotix.smartcart.ui.screens.settings.SettingsHolderA;
import com.prinotix.smartcart.ui.screens.settings.SettingsHolderB;
import com.prinotix.smartcart.ui.screens.settings.SettingsViewModel;
import com.prinotix.smartcart.ui.screens.subscribtion.SubscriptionHolderA;
import com.prinotix.smartcart.ui.screens.subscribtion.SubscriptionHolderB;
import com.prinotix.smartcart.ui.screens.subscribtion.SubscriptionFeatureFlags;
import com.prinotix.smartcart.ui.screens.subscribtion.SubscriptionViewModel;

import java.util.Collections;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;

import com.google.gson.Gson;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.SingleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;

/**
 * Holds the builder entry point and the private component and builder classes; nothing is built
 * until builder() and then build() are called.
 */
public final class SmartcartAppComponent {
  /**
   * Returns a new builder on each call; the caller must set applicationContext before build, or
   * build throws.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Collects the modules for the root component. Only the application context module can be set
   * from outside; the other four have no setter and are created by build itself.
   */
  public static final class AppComponentBuilder {
    /**
     * Stays null until the first build; a later build on the same builder reuses the instance
     * created then, and the same holds for the other three default modules.
     */
    private ApiModule apiModule;

    private RetrofitModule retrofitModule;

    private ApplicationContextModule applicationContextModule;

    private RoomModule roomModule;

    private SmartcartModule smartcartModule;

    /**
     * Private, so the builder can only be obtained through SmartcartAppComponent.builder().
     */
    private AppComponentBuilder() {
    }

    /**
     * Stores the module that holds the application Context; checkNotNull rejects a null argument
     * here instead of letting it surface later, when the Room database is first built.
     */
    public AppComponentBuilder applicationContext(
        ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Returns the root component typed as BaseWorker. Two build calls yield two separate roots
     * with separate singleton caches, because each call constructs a new SingletonComponentImpl,
     * though both receive the same module objects.
     */
    public BaseWorker build() {
      // On the first build this field is null, so a default module is created; the other default
      // modules follow the same pattern.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      // Throws if applicationContext was never called; the context is needed by provider id 14 to
      // open the Room database.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (roomModule == null) {
        this.roomModule = new RoomModule();
      }
      if (smartcartModule == null) {
        this.smartcartModule = new SmartcartModule();
      }
      // The argument order must match the constructor's parameter order: api, retrofit,
      // application context, room, smartcart.
      return new SingletonComponentImpl(apiModule, retrofitModule, applicationContextModule, roomModule, smartcartModule);
    }
  }

  /**
   * Root component: owns the five modules and one cached provider per singleton binding. Child
   * components reach network and database objects only through the fields of this instance.
   */
  private static final class SingletonComponentImpl extends BaseWorker {
    private final ApiModule apiModule;

    private final RetrofitModule retrofitModule;

    private final ApplicationContextModule applicationContextModule;

    private final RoomModule roomModule;

    private final SmartcartModule smartcartModule;

    /**
     * Self-reference passed to each SwitchingProvider, which reads sibling provider fields through
     * it only when get() runs, not when the provider is constructed.
     */
    private final SingletonComponentImpl singletonCImpl = this;

    /**
     * Each Provider field below is assigned once in initialize and read lazily; the object it
     * yields is created on the first get().
     */
    Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

    Provider<OkHttpClient> provideOkHttpClientProvider;

    Provider<Gson> provideGsonProvider;

    Provider<Converter.Factory> provideConverterFactoryProvider;

    Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

    /**
     * This field, providesSmartcartRetrofitProvider and provideMegabonusNewRetrofitProvider each
     * produce their own Retrofit instance, but all three are made from the one cached
     * Retrofit.Builder.
     */
    Provider<Retrofit> provideMegabonusRetrofitProvider;

    Provider<MegabonusApi> provideMegabonusApiProvider;

    /**
     * Case 10 supplies it and case 9 consumes it to build the SmartCartApi.
     */
    Provider<Retrofit> providesSmartcartRetrofitProvider;

    Provider<SmartCartApi> provideSmartcartApiProvider;

    /**
     * Case 12 supplies it and case 11 consumes it to build the MegabonusNewApi.
     */
    Provider<Retrofit> provideMegabonusNewRetrofitProvider;

    Provider<MegabonusNewApi> provideMegabonusNewApiProvider;

    /**
     * The RemoteDataSource passed to every repository built in this file; its first get() forces
     * all three API clients, and through them the whole HTTP stack, to be built.
     */
    Provider<RemoteDataSource> provideSmartcartServiceProvider;

    /**
     * One Room database shared by every DAO provider and by the repositories that take the
     * database directly.
     */
    Provider<SmartcartDatabase> provideRoomDatabaseProvider;

    Provider<MyCollectionDao> provideMyCollectionDaoProvider;

    /**
     * Yields a CollectionItemDao through case 15; it is the second DAO handed to
     * MyCollectionDatabase.
     */
    Provider<CollectionItemDao> provideMyProductDaoProvider;

    /**
     * Typed as Object because workerFactoryMap() casts it into the map's value type. It is the
     * only singleton provider wrapped by SingleCheck instead of DoubleCheck.
     */
    Provider<Object> myCollectionsWorker_AssistedFactoryProvider;

    /**
     * Yields the FeedDao through case 16, the first argument of FeedDatabase.
     */
    Provider<FeedDao> provideFeedDaoProvider;

    /**
     * Yields an ItemDao through case 17, paired with the feed DAO inside FeedDatabase.
     */
    Provider<ItemDao> provideProductDaoProvider;

    Provider<SearchDao> provideSearchDaoProvider;

    /**
     * Stores the modules before initialize; the SwitchingProvider cases read these fields later,
     * so they must be set before any get() runs.
     */
    SingletonComponentImpl(ApiModule apiModuleParam,
        RetrofitModule retrofitModuleParam, ApplicationContextModule applicationContextModuleParam,
        RoomModule roomModuleParam, SmartcartModule smartcartModuleParam) {
      this.apiModule = apiModuleParam;
      this.retrofitModule = retrofitModuleParam;
      this.applicationContextModule = applicationContextModuleParam;
      this.roomModule = roomModuleParam;
      this.smartcartModule = smartcartModuleParam;
      // No provider is called during construction, so building the root opens no network client or
      // database.
      initialize(apiModuleParam, retrofitModuleParam, applicationContextModuleParam, roomModuleParam, smartcartModuleParam);

    }

    /**
     * Wraps each SwitchingProvider in DoubleCheck, which builds the value on the first get() under
     * a lock and returns that same object afterwards. Assignment order does not matter because
     * nothing is fetched here; each id only selects a case in SwitchingProvider.get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApiModule apiModuleParam, final RetrofitModule retrofitModuleParam,
        final ApplicationContextModule applicationContextModuleParam,
        final RoomModule roomModuleParam, final SmartcartModule smartcartModuleParam) {
      // Example: id 6 selects case 6, the logging interceptor, which case 5 fetches when the
      // OkHttpClient is first requested.
      this.provideLoggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<HttpLoggingInterceptor>(singletonCImpl, 6));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 5));
      this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 8));
      this.provideConverterFactoryProvider = DoubleCheck.provider(new SwitchingProvider<Converter.Factory>(singletonCImpl, 7));
      // The builder (id 4) is made from the OkHttpClient (id 5) and the converter factory (id 7);
      // ids 3, 10 and 12 all receive this one builder instance.
      this.provideRetrofitBuilderProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit.Builder>(singletonCImpl, 4));
      this.provideMegabonusRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 3));
      this.provideMegabonusApiProvider = DoubleCheck.provider(new SwitchingProvider<MegabonusApi>(singletonCImpl, 2));
      this.providesSmartcartRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 10));
      this.provideSmartcartApiProvider = DoubleCheck.provider(new SwitchingProvider<SmartCartApi>(singletonCImpl, 9));
      this.provideMegabonusNewRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 12));
      this.provideMegabonusNewApiProvider = DoubleCheck.provider(new SwitchingProvider<MegabonusNewApi>(singletonCImpl, 11));
      // Id 1 needs ids 2, 9 and 11, so its first get() cascades 2 to 3 to 4 to 5 to 6 and 4 to 7
      // to 8, then 9 to 10 and 11 to 12 reuse the cached builder.
      this.provideSmartcartServiceProvider = DoubleCheck.provider(new SwitchingProvider<RemoteDataSource>(singletonCImpl, 1));
      // The database (id 14) is built from the application Context; DAO ids 13, 15, 16, 17 and 18
      // each fetch it, so the first DAO request opens it and later ones reuse it.
      this.provideRoomDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<SmartcartDatabase>(singletonCImpl, 14));
      this.provideMyCollectionDaoProvider = DoubleCheck.provider(new SwitchingProvider<MyCollectionDao>(singletonCImpl, 13));
      this.provideMyProductDaoProvider = DoubleCheck.provider(new SwitchingProvider<CollectionItemDao>(singletonCImpl, 15));
      // SingleCheck caches without a lock, so concurrent first calls may each run case 0;
      // afterwards one factory object is returned to every caller.
      this.myCollectionsWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<Object>(singletonCImpl, 0));
      // Registered after the worker factory but, like every provider here, left unbuilt until
      // first requested.
      this.provideFeedDaoProvider = DoubleCheck.provider(new SwitchingProvider<FeedDao>(singletonCImpl, 16));
      this.provideProductDaoProvider = DoubleCheck.provider(new SwitchingProvider<ItemDao>(singletonCImpl, 17));
      this.provideSearchDaoProvider = DoubleCheck.provider(new SwitchingProvider<SearchDao>(singletonCImpl, 18));
    }

    /**
     * Hands the worker factory to the App through WorkerFactoryInjector and returns the same App
     * instance.
     */
    private App injectApp(App instance) {
      // workerFactory() builds a new HiltWorkerFactory on each call; this is the call made while
      // injecting the App.
      WorkerFactoryInjector.injectWorkerFactory(instance, workerFactory());
      return instance;
    }

    /**
     * Entry point the App uses to receive its dependencies; it works only after build(), since the
     * worker map reads a provider that initialize sets.
     */
    @Override
    public void inject(App app) {
      // Delegates so the single injection path lives in injectApp.
      injectApp(app);
    }

    /**
     * Starts the child chain: each call returns a new builder, and so a new retained component,
     * bound to this root.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilder(singletonCImpl);
    }

    /**
     * Wraps the worker map in Hilt's WorkerFactory, which finds a worker's assisted factory by the
     * worker class name WorkManager passes in.
     */
    HiltWorkerFactory workerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactoryMap());
    }

    /**
     * The map holds a single entry; a request for any worker class other than MyCollectionsWorker
     * finds no factory here.
     */
    @SuppressWarnings("unchecked")
    Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactoryMap() {
      // The raw cast lets the Object-typed provider serve as the map's value type. The key string
      // must equal MyCollectionsWorker's fully qualified class name, or a lookup by name misses
      // this entry.
      return Collections.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>singletonMap("com.prinotix.smartcart.ui.screens.mycollections.MyCollectionsWorker", (javax.inject.Provider) myCollectionsWorker_AssistedFactoryProvider);
    }

    /**
     * Builds a new MyCollectionDatabase on each call around the two shared DAOs; the wrapper
     * itself is not cached.
     */
    MyCollectionDatabase createMyCollectionLocalSource() {
      return new MyCollectionDatabase(provideMyCollectionDaoProvider.get(), provideMyProductDaoProvider.get());
    }

    /**
     * Each call yields a new repository with its own local source but the shared RemoteDataSource
     * and Room database. Used by the worker factory (case 0) and by view model cases 17 and 22.
     */
    MyCollectionsRepository createMyCollectionRepository() {
      return new MyCollectionsRepository(provideSmartcartServiceProvider.get(), createMyCollectionLocalSource(), provideRoomDatabaseProvider.get());
    }

    /**
     * Maps an integer id to a binding so one class serves all nineteen root bindings; the id fixed
     * at construction picks the case that get() runs.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonCImpl;

      /**
       * Valid ids are 0 to 18; any other value reaches the default branch and throws
       * AssertionError when get() is called.
       */
      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * The unchecked casts hold only while each provider field's type argument matches what its
       * id's case returns; a mismatched pairing fails with ClassCastException where the value is
       * used, not here.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case fetches its dependencies through the root's cached providers rather than
        // running another case directly, so shared objects stay single.
        switch (id) {
          // Returns a factory, not a worker; every create() call on it yields a separate
          // MyCollectionsWorker.
          case 0:
          return (T) new WorkerAssistedFactory<MyCollectionsWorker>() {
        @Override
        public MyCollectionsWorker create(Context context, WorkerParameters parameters) {
          // Each worker gets a fresh MyCollectionsRepository from createMyCollectionRepository,
          // backed by the shared DAOs and database.
          return new MyCollectionsWorker(context, parameters, singletonCImpl.createMyCollectionRepository());
        }
      };

          // Combines the three API clients into the RemoteDataSource through the smartcart
          // module's factory method.
          case 1:
          return (T) SmartcartServiceFactory.provideSmartcartService(singletonCImpl.smartcartModule, singletonCImpl.provideMegabonusApiProvider.get(), singletonCImpl.provideSmartcartApiProvider.get(), singletonCImpl.provideMegabonusNewApiProvider.get());

          case 2:
          return (T) MegabonusApiFactory.provideMegabonusApi(singletonCImpl.apiModule, singletonCImpl.provideMegabonusRetrofitProvider.get());

          case 3:
          return (T) MegabonusRetrofitFactory.provideMegabonusRetrofit(singletonCImpl.retrofitModule, singletonCImpl.provideRetrofitBuilderProvider.get());

          // This single builder is given the cached client and the cached converter factory; it is
          // built once and then served from the DoubleCheck cache.
          case 4:
          return (T) RetrofitBuilderFactory.provideRetrofitBuilder(singletonCImpl.retrofitModule, singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideConverterFactoryProvider.get());

          // The interceptor comes from id 6's cached provider and is passed to the client factory.
          case 5:
          return (T) OkHttpClientFactory.provideOkHttpClient(singletonCImpl.retrofitModule, singletonCImpl.provideLoggingInterceptorProvider.get());

          case 6:
          return (T) LoggingInterceptorFactory.provideLoggingInterceptor(singletonCImpl.retrofitModule);

          // Gson comes from id 8, so the converter shares the one cached Gson instance.
          case 7:
          return (T) RetrofitConverterFactory.provideConverterFactory(singletonCImpl.retrofitModule, singletonCImpl.provideGsonProvider.get());

          case 8:
          return (T) GsonFactory.provideGson(singletonCImpl.retrofitModule);

          case 9:
          return (T) SmartCartApiFactory.provideSmartCartApi(singletonCImpl.apiModule, singletonCImpl.providesSmartcartRetrofitProvider.get());

          // Receives the same builder instance as ids 3 and 12.
          case 10:
          return (T) SmartcartRetrofitFactory.provideSmartcartRetrofit(singletonCImpl.retrofitModule, singletonCImpl.provideRetrofitBuilderProvider.get());

          case 11:
          return (T) MegabonusNewApiFactory.provideMegabonusNewApi(singletonCImpl.apiModule, singletonCImpl.provideMegabonusNewRetrofitProvider.get());

          case 12:
          return (T) MegabonusNewRetrofitFactory.provideMegabonusNewRetrofit(singletonCImpl.retrofitModule, singletonCImpl.provideRetrofitBuilderProvider.get());

          // DAO cases 13 and 15 to 18 differ only in the factory method; each takes the same
          // cached database.
          case 13:
          return (T) MyCollectionDaoFactory.provideMyCollectionDao(singletonCImpl.roomModule, singletonCImpl.provideRoomDatabaseProvider.get());

          // The Context is read directly from the application context module; this case runs only
          // once because its provider is wrapped in DoubleCheck.
          case 14:
          return (T) RoomDatabaseFactory.provideRoomDatabase(singletonCImpl.roomModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15:
          return (T) MyProductDaoFactory.provideMyProductDao(singletonCImpl.roomModule, singletonCImpl.provideRoomDatabaseProvider.get());

          case 16:
          return (T) FeedDaoFactory.provideFeedDao(singletonCImpl.roomModule, singletonCImpl.provideRoomDatabaseProvider.get());

          case 17:
          return (T) ProductDaoFactory.provideProductDao(singletonCImpl.roomModule, singletonCImpl.provideRoomDatabaseProvider.get());

          case 18:
          return (T) SearchDaoFactory.provideSearchDao(singletonCImpl.roomModule, singletonCImpl.provideRoomDatabaseProvider.get());

          // Reached only when a SwitchingProvider was created with an id outside 0 to 18.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Child component kept for the life of one activity across configuration changes; holds the root
   * and a cached lifecycle object, and is made by ActivityRetainedComponentBuilder.build().
   */
  private static final class ActivityRetainedComponentImpl extends BaseFragment {
    private final SingletonComponentImpl singletonCImpl;

    /**
     * Self-reference passed to this component's SwitchingProvider and to the activity component
     * builders it hands out.
     */
    private final ActivityRetainedComponentImpl activityRetainedCImpl = this;

    /**
     * Cached with DoubleCheck so getActivityRetainedLifecycle returns one object for the life of
     * this component.
     */
    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * Keeps a reference to the root, so all of its activity and view model children share the
     * root's singletons.
     */
    ActivityRetainedComponentImpl(SingletonComponentImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Id 0 is the only id this component's SwitchingProvider accepts.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Returns a new builder per call; each activity component built from it shares this retained
     * component as its parent.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Repeated calls return the same object because the provider is cached.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Single-binding switch: get() with any id but 0 throws AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonCImpl;

      private final ActivityRetainedComponentImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonCImpl,
          ActivityRetainedComponentImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Guards against ids other than 0, which have no binding in this component.
        if (id != 0) {
          throw new AssertionError(id);
        }
        // Delegates to Hilt's lifecycle module to create the lifecycle object.
        return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
      }
    }
  }

  /**
   * Child component for view models: holds one uncached provider per view model class and is built
   * from a SavedStateHandle and a ViewModelLifecycle that its builder requires.
   */
  private static final class ViewModelComponentImpl extends BaseReceiver {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ViewModelComponentImpl viewModelCImpl = this;

    /**
     * None of these providers is wrapped in DoubleCheck, so each get() constructs a new view model
     * together with new repositories for it.
     */
    Provider<AccountConfirmViewModel> accountConfirmViewModelProvider;

    Provider<AddProductViewModel> addProductViewModelProvider;


    Provider<AnswerViewModel> answerViewModelProvider;

    Provider<AttentionScreenViewModel> attentionScreenViewModelProvider;

    Provider<AuthViewModel> authViewModelProvider;

    Provider<AuthorViewModel> authorViewModelProvider;

    Provider<CollectionsViewModel> collectionsViewModelProvider;

    Provider<CommentsViewModel> commentsViewModelProvider;

    Provider<CreateCollectionViewModel> createCollectionViewModelProvider;

    Provider<EditProductViewModel> editProductViewModelProvider;

    Provider<FeedViewModel> feedViewModelProvider;

    Provider<FeedbackViewModel> feedbackViewModelProvider;

    Provider<HelpViewModelOld> helpViewModelOldProvider;

    Provider<HelpViewModel> helpViewModelProvider;

    Provider<LikesViewModel> likesViewModelProvider;


    Provider<MessageViewModel> messageViewModelProvider;

    Provider<MyCollectionViewModel> myCollectionViewModelProvider;

    Provider<MyCollectionsViewModel> myCollectionsViewModelProvider;

    Provider<NotificationsViewModel> notificationViewModelProvider;

    Provider<ProductViewModel> productViewModelProvider;

    Provider<ProfileViewModel> profileViewModelProvider;

    Provider<RecoveryViewModel> recoveryViewModelProvider;

    Provider<SaveItemViewModel> saveItemViewModelProvider;

    Provider<SearchViewModel> searchViewModelProvider;

    Provider<SettingsViewModel> settingsViewModelProvider;

    Provider<SignInViewModel> signInViewModelProvider;

    Provider<SingUpViewModel> singUpViewModelProvider;

    Provider<SubscriptionViewModel> subscriptionViewModelProvider;

    /**
     * No case in this component's SwitchingProvider takes the handle or the lifecycle; view models
     * here receive only repositories.
     */
    ViewModelComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Provider setup is split across initialize and initialize1; both must finish before
      // getHiltViewModelMap, whose entries read these fields.
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize1(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Ids 0 to 27 are spread over both methods; the id, not the assignment order, selects the view
     * model, as the subscription provider set here with id 27 shows.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.accountConfirmViewModelProvider = new SwitchingProvider<AccountConfirmViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.addProductViewModelProvider = new SwitchingProvider<AddProductViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.answerViewModelProvider = new SwitchingProvider<AnswerViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.attentionScreenViewModelProvider = new SwitchingProvider<AttentionScreenViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.authViewModelProvider = new SwitchingProvider<AuthViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.authorViewModelProvider = new SwitchingProvider<AuthorViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.subscriptionViewModelProvider = new SwitchingProvider<SubscriptionViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.collectionsViewModelProvider = new SwitchingProvider<CollectionsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.commentsViewModelProvider = new SwitchingProvider<CommentsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.createCollectionViewModelProvider = new SwitchingProvider<CreateCollectionViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.editProductViewModelProvider = new SwitchingProvider<EditProductViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.feedViewModelProvider = new SwitchingProvider<FeedViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.feedbackViewModelProvider = new SwitchingProvider<FeedbackViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.helpViewModelOldProvider = new SwitchingProvider<HelpViewModelOld>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.helpViewModelProvider = new SwitchingProvider<HelpViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.likesViewModelProvider = new SwitchingProvider<LikesViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.messageViewModelProvider = new SwitchingProvider<MessageViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.myCollectionViewModelProvider = new SwitchingProvider<MyCollectionViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.myCollectionsViewModelProvider = new SwitchingProvider<MyCollectionsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.notificationViewModelProvider = new SwitchingProvider<NotificationsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.productViewModelProvider = new SwitchingProvider<ProductViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.profileViewModelProvider = new SwitchingProvider<ProfileViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.recoveryViewModelProvider = new SwitchingProvider<RecoveryViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.saveItemViewModelProvider = new SwitchingProvider<SaveItemViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.searchViewModelProvider = new SwitchingProvider<SearchViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.settingsViewModelProvider = new SwitchingProvider<SettingsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * Sets the two remaining providers, ids 25 and 26.
     */
    @SuppressWarnings("unchecked")
    private void initialize1(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.signInViewModelProvider = new SwitchingProvider<SignInViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.singUpViewModelProvider = new SwitchingProvider<SingUpViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
    }

    /**
     * Keys are view model classes; LazyClassKeyMap turns a Class lookup into a lookup by the
     * class's name, so each holder's lazyClassKeyName must equal the name of the view model whose
     * provider sits beside it. A new map is built on every call.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Twenty-eight entries, one per provider field, matching the capacity of 28; a view model
      // class with no entry cannot be created through this map.
      return LazyClassKeyMap.of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(28)
          .put(FeedHolderA.lazyClassKeyName, (javax.inject.Provider) feedViewModelProvider)
          .put(FeedbackHolderA.lazyClassKeyName, (javax.inject.Provider) feedbackViewModelProvider)
          .put(HelpOldHolderA.lazyClassKeyName, (javax.inject.Provider) helpViewModelOldProvider)
          .put(HelpHolderA.lazyClassKeyName, (javax.inject.Provider) helpViewModelProvider)
          .put(NotificationsHolderA.lazyClassKeyName, (javax.inject.Provider) notificationViewModelProvider)
          .put(AuthorLazyKeyHolderA.lazyClassKeyName, (javax.inject.Provider) authorViewModelProvider)
          .put(SubscriptionHolderA.lazyClassKeyName, (javax.inject.Provider) subscriptionViewModelProvider)
          .put(AddProductPresenterKeys.lazyClassKeyName, (javax.inject.Provider) addProductViewModelProvider)
          .put(CreateCollectionLazyKeyHolderA.lazyClassKeyName, (javax.inject.Provider) createCollectionViewModelProvider)
          .put(EditProductStateHolder.lazyClassKeyName, (javax.inject.Provider) editProductViewModelProvider)
          .put(SaveItemHolderA.lazyClassKeyName, (javax.inject.Provider) saveItemViewModelProvider)
          .put(SettingsHolderA.lazyClassKeyName, (javax.inject.Provider) settingsViewModelProvider)
          .put(LikesHolderA.lazyClassKeyName, (javax.inject.Provider) likesViewModelProvider)
          .put(ProductHolderA.lazyClassKeyName, (javax.inject.Provider) productViewModelProvider)
          .put(SearchHolderA.lazyClassKeyName, (javax.inject.Provider) searchViewModelProvider)
          .put(MyCollectionHolderA.lazyClassKeyName, (javax.inject.Provider) myCollectionViewModelProvider)
          .put(MyCollectionsHolderA.lazyClassKeyName, (javax.inject.Provider) myCollectionsViewModelProvider)
          .put(ProfileHolderA.lazyClassKeyName, (javax.inject.Provider) profileViewModelProvider)
          .put(AuthScreenPresenterKeys.lazyClassKeyName, (javax.inject.Provider) authViewModelProvider)
          .put(SignInLazyKeyHolderA.lazyClassKeyName, (javax.inject.Provider) signInViewModelProvider)
          .put(SignUpLazyKeyHolderA.lazyClassKeyName, (javax.inject.Provider) singUpViewModelProvider)
          .put(RecoveryScreenKeys.lazyClassKeyName, (javax.inject.Provider) recoveryViewModelProvider)
          .put(CollectionsLazyKeyHolderV.lazyClassKeyName, (javax.inject.Provider) collectionsViewModelProvider)
          .put(CommentsLazyKeyHolderA.lazyClassKeyName, (javax.inject.Provider) commentsViewModelProvider)
          .put(AnswerPresenterKeys.lazyClassKeyName, (javax.inject.Provider) answerViewModelProvider)
          .put(AttentionPresenterKeys.lazyClassKeyName, (javax.inject.Provider) attentionScreenViewModelProvider)
          .put(SendMessageScreenKeys.lazyClassKeyName, (javax.inject.Provider) messageViewModelProvider)
          .put(AccountConfirmPresenterKeys.lazyClassKeyName, (javax.inject.Provider) accountConfirmViewModelProvider)
          .build());
    }

    /**
     * Empty because every view model here is made by a plain provider with no assisted arguments.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * Each create method returns a new repository per call, wired to the root's cached
     * RemoteDataSource and, for some, the shared database or a DAO.
     */
    AddProductRepository createAddProductRepository() {
      return new AddProductRepository(singletonCImpl.provideSmartcartServiceProvider.get());
    }


    AnswerRepository createAnswerRepository() {
      return new AnswerRepository(singletonCImpl.provideSmartcartServiceProvider.get());
    }

    AuthRepository createAuthRepository() {
      return new AuthRepository(singletonCImpl.provideSmartcartServiceProvider.get());
    }

    /**
     * The author, collections and profile repositories also take the whole Room database rather
     * than a single DAO.
     */
    AuthorRepository createAuthorRepository() {
      return new AuthorRepository(singletonCImpl.provideSmartcartServiceProvider.get(), singletonCImpl.provideRoomDatabaseProvider.get());
    }

    CollectionsRepository createCollectionsRepository() {
      return new CollectionsRepository(singletonCImpl.provideSmartcartServiceProvider.get(), singletonCImpl.provideRoomDatabaseProvider.get());
    }

    CommentsRepository createCommentsRepository() {
      return new CommentsRepository(singletonCImpl.provideSmartcartServiceProvider.get());
    }

    /**
     * Pairs the feed DAO with the ItemDao; the wrapper is rebuilt on each call while both DAOs
     * stay shared.
     */
    FeedDatabase createFeedDataRepository() {
      return new FeedDatabase(singletonCImpl.provideFeedDaoProvider.get(), singletonCImpl.provideProductDaoProvider.get());
    }

    /**
     * Takes the remote source, a fresh FeedDatabase and the database itself; view model case 10 is
     * its caller here.
     */
    FeedRepository createFeedRepository() {
      return new FeedRepository(singletonCImpl.provideSmartcartServiceProvider.get(), createFeedDataRepository(), singletonCImpl.provideRoomDatabaseProvider.get());
    }

    FeedbackRepository createFeedbackRepository() {
      return new FeedbackRepository(singletonCImpl.provideSmartcartServiceProvider.get());
    }

    /**
     * This method and createHelpOldRepository build the same HelpRepository type from the same
     * source; cases 13 and 12 each call their own and get separate instances.
     */
    HelpRepository createHelpScreenRepository() {
      return new HelpRepository(singletonCImpl.provideSmartcartServiceProvider.get());
    }

    /**
     * Serves HelpViewModelOld through case 12.
     */
    HelpRepository createHelpOldRepository() {
      return new HelpRepository(singletonCImpl.provideSmartcartServiceProvider.get());
    }

    LikesRepository createLikesRepository() {
      return new LikesRepository(singletonCImpl.provideSmartcartServiceProvider.get());
    }


    /**
     * Distinct from MyCollectionsRepository: this one takes only the remote source and serves
     * MyCollectionViewModel through case 16.
     */
    MyCollectionRepository createMyCollectionItemRepository() {
      return new MyCollectionRepository(singletonCImpl.provideSmartcartServiceProvider.get());
    }

    NotificationRepository createNotificationsRepository() {
      return new NotificationRepository(singletonCImpl.provideSmartcartServiceProvider.get());
    }

    ProductRepository createProductRepository() {
      return new ProductRepository(singletonCImpl.provideSmartcartServiceProvider.get());
    }

    ProfileRepository createProfileRepository() {
      return new ProfileRepository(singletonCImpl.provideSmartcartServiceProvider.get(), singletonCImpl.provideRoomDatabaseProvider.get());
    }
    /**
     * Search takes its own DAO from the root rather than the whole database.
     */
    SearchRepository createSearchRepository() {
      return new SearchRepository(singletonCImpl.provideSmartcartServiceProvider.get(), singletonCImpl.provideSearchDaoProvider.get());
    }

    SettingsRepository createSettingsRepository() {
      return new SettingsRepository(singletonCImpl.provideSmartcartServiceProvider.get());
    }

    /**
     * Serves SubscriptionViewModel through case 27, the highest id in this component.
     */
    SubscriptionRepository createSubscriptionRepository() {
      return new SubscriptionRepository(singletonCImpl.provideSmartcartServiceProvider.get());
    }

    /**
     * Maps ids 0 to 27 to view model constructors; it also holds the root so cases 17 and 22 can
     * call a root-level factory.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonCImpl;

      private final ActivityRetainedComponentImpl activityRetainedCImpl;

      private final ViewModelComponentImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonCImpl,
          ActivityRetainedComponentImpl activityRetainedCImpl,
          ViewModelComponentImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Each call builds a new view model and, through the create methods, a new repository;
       * nothing here is cached.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // Cases 0, 3, 4, 15, 21, 25 and 26 each take an AuthRepository, but every get() builds
          // its own instance.
          return (T) new AccountConfirmViewModel(viewModelCImpl.createAuthRepository());

          case 1:
          return (T) new AddProductViewModel(viewModelCImpl.createAddProductRepository());


          case 2:
          return (T) new AnswerViewModel(viewModelCImpl.createAnswerRepository());

          case 3:
          return (T) new AttentionScreenViewModel(viewModelCImpl.createAuthRepository());

          case 4:
          return (T) new AuthViewModel(viewModelCImpl.createAuthRepository());

          case 5:
          return (T) new AuthorViewModel(viewModelCImpl.createAuthorRepository());

          case 6:
          return (T) new CollectionsViewModel(viewModelCImpl.createCollectionsRepository());

          case 7:
          return (T) new CommentsViewModel(viewModelCImpl.createCommentsRepository());

          // Receives the add-product repository, the same type that cases 1, 9 and 22 use.
          case 8:
          return (T) new CreateCollectionViewModel(viewModelCImpl.createAddProductRepository());

          case 9:
          // Takes the add-product repository, which sends the product's settings.
          return (T) new EditProductViewModel(viewModelCImpl.createAddProductRepository());

          case 10:
          return (T) new FeedViewModel(viewModelCImpl.createFeedRepository());

          case 11:
          return (T) new FeedbackViewModel(viewModelCImpl.createFeedbackRepository());

          case 12:
          return (T) new HelpViewModelOld(viewModelCImpl.createHelpOldRepository());

          case 13:
          return (T) new HelpViewModel(viewModelCImpl.createHelpScreenRepository());

          case 14:
          return (T) new LikesViewModel(viewModelCImpl.createLikesRepository());


          case 15:
          return (T) new MessageViewModel(viewModelCImpl.createAuthRepository());

          case 16:
          return (T) new MyCollectionViewModel(viewModelCImpl.createMyCollectionItemRepository());


          // Uses the root's factory, so this view model and the background worker use the same
          // DAOs and database, though each has its own repository object.
          case 17:
          return (T) new MyCollectionsViewModel(singletonCImpl.createMyCollectionRepository());

          case 18:
          return (T) new NotificationsViewModel(viewModelCImpl.createNotificationsRepository());

          case 19:
          return (T) new ProductViewModel(viewModelCImpl.createProductRepository());

          case 20:
          return (T) new ProfileViewModel(viewModelCImpl.createProfileRepository());

          case 21:
          return (T) new RecoveryViewModel(viewModelCImpl.createAuthRepository());

          // Takes two repositories: the collections repository from the root and an add-product
          // repository from this component.
          case 22:
          return (T) new SaveItemViewModel(singletonCImpl.createMyCollectionRepository(), viewModelCImpl.createAddProductRepository());


          case 23:
          return (T) new SearchViewModel(viewModelCImpl.createSearchRepository());

          case 24:
          return (T) new SettingsViewModel(viewModelCImpl.createSettingsRepository());

          case 25:
          return (T) new SignInViewModel(viewModelCImpl.createAuthRepository());

          case 26:
          return (T) new SingUpViewModel(viewModelCImpl.createAuthRepository());

          case 27:
          return (T) new SubscriptionViewModel(viewModelCImpl.createSubscriptionRepository());

          // Thrown for ids outside 0 to 27.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-activity child component; supplies Hilt with the view model key map and with the factory
   * that builds view model components.
   */
  private static final class ActivityComponentImpl extends BaseActivity {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityCImpl = this;

    /**
     * Shares the root and the retained component; every view model component it creates gets these
     * same two parents.
     */
    ActivityComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

    }

    /**
     * Returns a new internal factory per call, pairing the key map from getViewModelKeys with a
     * fresh ViewModelComponentBuilder.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Lists the view model keys for this activity; each value comes from a screen's feature flag
     * accessor and is read anew on every call, because the map is rebuilt each time.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Covers the same 28 screens as getHiltViewModelMap, keyed through each screen's second
      // holder class; each key name must match its view model's class name for the two maps to
      // line up.
      return LazyClassKeyMap.of(MapBuilder.<String, Boolean>newMapBuilder(28)
          .put(FeedHolderB.lazyClassKeyName, FeedFeatureFlags.getIsFeatureEnabled())
          .put(FeedbackHolderB.lazyClassKeyName, FeedbackFeatureFlags.getIsFeatureEnabled())
          .put(HelpOldHolderB.lazyClassKeyName, HelpOldFeatureFlags.getIsFeatureEnabled())
          .put(HelpHolderB.lazyClassKeyName, HelpFeatureFlags.getIsFeatureEnabled())
          .put(NotificationsHolderB.lazyClassKeyName, NotificationsFeatureFlags.getIsFeatureEnabled())
          .put(AuthorLazyKeyHolderB.lazyClassKeyName, AuthorFeatureFlag.isEnabled())
          .put(SubscriptionHolderB.lazyClassKeyName, SubscriptionFeatureFlags.getIsFeatureEnabled())
          .put(AddProductPresenterKeysAlt.lazyClassKeyName, AddProductFlags.isEnabled())
          .put(CreateCollectionLazyKeyHolderB.lazyClassKeyName, CreateCollectionFeatureFlag.isEnabled())
          .put(EditProductStateRegistry.lazyClassKeyName, EditProductFeatureFlags.getIsFeatureEnabled())
          .put(SaveItemHolderB.lazyClassKeyName, SaveItemFeatureFlags.getIsFeatureEnabled())
          .put(SettingsHolderB.lazyClassKeyName, SettingsFeatureFlags.getIsFeatureEnabled())
          .put(LikesHolderB.lazyClassKeyName, LikesFeatureFlags.getIsFeatureEnabled())
          .put(ProductHolderB.lazyClassKeyName, ProductFeatureFlags.getIsFeatureEnabled())
          .put(SearchHolderB.lazyClassKeyName, SearchFeatureFlags.getIsFeatureEnabled())
          .put(MyCollectionHolderB.lazyClassKeyName, MyCollectionFeatureFlags.getIsFeatureEnabled())
          .put(MyCollectionsHolderB.lazyClassKeyName, MyCollectionsFeatureFlags.getIsFeatureEnabled())
          .put(ProfileHolderB.lazyClassKeyName, ProfileFeatureFlags.getIsFeatureEnabled())
          .put(AuthScreenPresenterKeysAlt.lazyClassKeyName, AuthScreenFlags.isEnabled())
          .put(SignInLazyKeyHolderB.lazyClassKeyName, SignInFeatureFlag.isEnabled())
          .put(SignUpLazyKeyHolderB.lazyClassKeyName, SignUpFeatureFlag.isEnabled())
          .put(RecoveryScreenKeysMirror.lazyClassKeyName, RecoveryFeatureFlag.isEnabled())
          .put(CollectionsLazyKeyHolderW.lazyClassKeyName, CollectionsFeatureFlag.isEnabled())
          .put(CommentsLazyKeyHolderB.lazyClassKeyName, CommentsFeatureFlag.isEnabled())
          .put(AnswerPresenterKeysAlt.lazyClassKeyName, AnswerFlags.isEnabled())
          .put(AttentionPresenterKeysAlt.lazyClassKeyName, AttentionFlags.isEnabled())
          .put(SendMessageScreenKeysMirror.lazyClassKeyName, SendMessageFeatureFlag.isEnabled())
          .put(AccountConfirmPresenterKeysAlt.lazyClassKeyName, AccountConfirmFlags.isEnabled())
          .build());
    }

    /**
     * Empty: MessageActivity receives no members from this component.
     */
    @Override
    public void inject(MessageActivity messageActivity) {
    }

    /**
     * Empty as well: HavActivity receives no members from this component.
     */
    @Override
    public void inject(HavActivity havActivity) {
    }

    /**
     * New builder per call; callers must set both the handle and the lifecycle before build.
     */
    @Override
    public dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelComponentBuilder(singletonCImpl, activityRetainedCImpl);
    }
  }

  /**
   * Collects the two inputs a view model component needs; both are mandatory.
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    /**
     * Throws if either input was not set; calling build again produces a separate component with
     * the same inputs.
     */
    @Override
    public BaseReceiver build() {
      // The handle is checked first, so when both inputs are unset the error names
      // SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }

    /**
     * Rejects null at once, so build never sees a null handle after this setter ran.
     */
    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    /**
     * Rejects a null lifecycle immediately, as the handle setter does.
     */
    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Private; obtained only from ActivityComponentImpl, which passes in its own two parents.
     */
    private ViewModelComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }
  }

  /**
   * Builds an activity component; the Activity must be set before build.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private Activity activity;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    /**
     * Rejects a null Activity before build can be reached.
     */
    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Throws if activity() was never called; otherwise returns a new component with this builder's
     * parents.
     */
    @Override
    public BaseActivity build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(singletonCImpl, activityRetainedCImpl, activity);
    }

    /**
     * Parents come from the retained component that made this builder.
     */
    private ActivityComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }
  }

  /**
   * Builds a retained component under the root; the SavedStateHandleHolder must be set first.
   */
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private SavedStateHandleHolder savedStateHandleHolder;

    private final SingletonComponentImpl singletonCImpl;

    /**
     * Throws if savedStateHandleHolder() was never called; otherwise returns a new retained
     * component with its own lifecycle cache.
     */
    @Override
    public BaseFragment build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(singletonCImpl, savedStateHandleHolder);
    }

    /**
     * Rejects a null holder right away instead of deferring the failure to build.
     */
    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Created only by the root's retainedComponentBuilder, which passes itself as the root.
     */
    private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }
  }
}
