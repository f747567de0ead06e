/*
 * Builds and wires the app's object graph. A root component owns the network, database, preference
 * and tracking singletons, and child components for services, retained activities, activities and
 * view models reach into it through static accessors instead of copying its state. Construction
 * starts at builder(), which needs an ApplicationContextModule and gives every other module a
 * default instance before creating AppComponentImpl. Shared objects sit behind DoubleCheck or
 * SingleCheck providers whose get() dispatches on an integer id in a SwitchingProvider, so nothing
 * is built until first requested. Repositories, DAOs and use cases come from plain factory methods
 * that build a fresh instance on each call, and each child builder rejects a missing required
 * argument at build().
 */
package app.di2;

import A5.TermsAndConditionsViewModelKeyModule;

import B5.F;
import B5.ProfileViewModelKeyModule;

import D5.RewardsViewModelKeyModule;

import G5.FeatureFlagsViewModelKeyModule;
import G5.P;

import H5.L;
import H5.SettingsViewModelKeyModule;

import U4.CampaignDetailsViewModelKeyModule;
import U4.g0;

import V2.D;
import V2.MainViewModelKeyModule;

import X4.w;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.work.WorkerParameters;

import app.campaign.discovery.CampaignsMainDiscoveryViewModelKeyModule;
import app.campaign.discovery.b0;

import clevertap.CleverTapClient;
import clevertap.CleverTapTracker;

import com.seldara.cosmicrewards.CosmicRewardsApplication;
import com.seldara.cosmicrewards.activities.main.MainActivity;
import com.seldara.cosmicrewards.core.data.database.XpDatabase;
import com.seldara.cosmicrewards.feature.campaignDetails.permissions.PermissionsViewModel;
import com.seldara.cosmicrewards.receivers.BootCompletedReceiver;
import com.seldara.cosmicrewards.services.AppInstalledService;
import com.seldara.cosmicrewards.services.InstallDetectionService;
import com.seldara.cosmicrewards.services.OverlayService;
import com.seldara.cosmicrewards.services.PermissionsService;
import com.seldara.cosmicrewards.services.TrackerService;
import com.seldara.cosmicrewards.workManager.AppInstalledWorker;
import com.seldara.cosmicrewards.workManager.ShowUserInactivityNotificationWorker;
import com.seldara.cosmicrewards.workManager.UpdateSuppressedCampaignsWorker;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import app.di2.ActivityComponentBuilder;
import app.di2.ActivityRetainedComponentBuilder;
import app.di2.ServiceComponentBuilder;
import app.di2.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;

import feature.lanratix.details.LanraTixViewModelKeyModule;
import feature.lanratix.details.I;

import lanratix.MainLanraTixViewModelKeyModule;
import lanratix.d0;

import offerusecases.UpdateSuppressedCampaignsUseCase;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import serviceinjection.CampaignTrackerServiceInjector;

import app.onboarding.RedeemViewModelKeyModule;

import app.demographic.DemographicViewModelKeyModule;
import app.demographic.S;

public abstract class AppComponent {
   /**
    * Each call returns a new, empty builder. Two separate builders produce two separate
    * AppComponentImpl instances, and each of those has its own provider caches and therefore its
    * own singletons.
    */
   public static AppComponentBuilder builder() {
      return new AppComponentBuilder();
   }

   /**
    * Collects the modules for the root component. Only the application-context module can be
    * supplied from outside. The other six fields have no setter in this class and are private, so
    * build() always fills them with new default instances.
    */
   public static final class AppComponentBuilder {
      private buildinfo.AppSettingsModule appSettingsModule;
      private ApplicationContextModule applicationContextModule;
      private core.StorageModule storageModule;
      private cache.CacheModule cacheModule;
      private app.realtime.NetworkModule networkModule;
      private app.storage.EncryptedPrefsProvider encryptedPrefsProvider;
      private app.storage.DatabaseModule databaseModule;

      private AppComponentBuilder() {
      }

      /**
       * Preconditions.checkNotNull throws NullPointerException on a null argument, so a null
       * module fails here instead of surfacing later inside build().
       */
      public AppComponentBuilder applicationContextModule(ApplicationContextModule applicationContextModule) {
         this.applicationContextModule = (ApplicationContextModule) Preconditions.checkNotNull(applicationContextModule);
         return this;
      }

      /**
       * The application-context module is the one mandatory input. checkBuilderRequirement throws
       * IllegalStateException naming ApplicationContextModule if it was never set. Every other
       * module is created with its no-argument constructor when still null, and on this builder
       * they are always null.
       */
      public SingletonComponent build() {
         if (this.appSettingsModule == null) {
            this.appSettingsModule = new buildinfo.AppSettingsModule();
         }

         Preconditions.checkBuilderRequirement(this.applicationContextModule, ApplicationContextModule.class);
         if (this.storageModule == null) {
            this.storageModule = new core.StorageModule();
         }

         if (this.cacheModule == null) {
            this.cacheModule = new cache.CacheModule();
         }

         if (this.networkModule == null) {
            this.networkModule = new app.realtime.NetworkModule();
         }

         if (this.encryptedPrefsProvider == null) {
            this.encryptedPrefsProvider = new app.storage.EncryptedPrefsProvider();
         }

         if (this.databaseModule == null) {
            this.databaseModule = new app.storage.DatabaseModule();
         }

         // The argument order must match the AppComponentImpl constructor: settings, context,
         // storage, cache, network, prefs provider, database. That order differs from the field
         // order, so swapping two arguments of the same type would compile only where the types
         // happen to match.
         return new AppComponentImpl(this.appSettingsModule, this.applicationContextModule, this.storageModule, this.cacheModule, this.networkModule, this.encryptedPrefsProvider, this.databaseModule);
      }
   }

   /**
    * Root component implementation. It holds the modules, the cached providers set up in
    * initialize(), and private factory methods for unscoped objects. The static getX(component)
    * accessors expose those methods and fields to SwitchingProvider and to the child components,
    * which all keep a reference to this one instance.
    */
   private static final class AppComponentImpl extends SingletonComponent {
      /**
       * The provider fields are assigned only in initialize(), which the constructor calls last.
       * They stay null until then, so no factory method or accessor that reads them may run during
       * construction.
       */
      private Provider appInstalledWorkerFactoryProvider;
      private Provider showUserInactivityNotificationWorkerFactoryProvider;
      private Provider updateSuppressedCampaignsWorkerFactoryProvider;
      private Provider bonusHistoryApiProvider;
      private Provider referralApiProvider;
      private Provider telvaLioProvider;
      private Provider profileApiProvider;
      private Provider eventTrackerProvider;
      private Provider sharedPreferencesProvider;
      private Provider cleverTapTrackerProvider;
      private Provider authInterceptorProvider;
      private Provider xpDatabaseProvider;
      private Provider requestLogInterceptorProvider;
      private Provider deviceHeaderSourceProvider;
      private Provider taskHeaderSourceProvider;
      private Provider appSettingsProvider;
      private Provider sessionManagerProvider;
      private Provider sessionHeaderSourceProvider;
      private Provider headersInterceptorProvider;
      private Provider httpLoggingProvider;
      private Provider sessionInterceptorProvider;
      private Provider okHttpClientProvider;
      private Provider serializerProvider;
      private Provider retrofitProvider;
      private Provider offersApiProvider;
      /**
       * Self-reference handed to every SwitchingProvider. The providers look up modules and other
       * providers through it when get() runs, not when they are created.
       */
      private final AppComponentImpl component = this;
      private final app.storage.EncryptedPrefsProvider encryptedPrefsProvider;
      private final ApplicationContextModule applicationContextModule;
      private final buildinfo.AppSettingsModule appSettingsModule;
      private final app.realtime.NetworkModule networkModule;
      private final app.storage.DatabaseModule databaseModule;
      private final cache.CacheModule cacheModule;
      private final core.StorageModule storageModule;

      /**
       * The module fields are stored first and initialize() runs only afterwards.
       * SwitchingProvider cases read the modules through accessors such as getNetworkModule at
       * get() time, so those fields must already hold their values.
       */
      private AppComponentImpl(buildinfo.AppSettingsModule appSettingsModule, ApplicationContextModule applicationContextModule, core.StorageModule storageModule, cache.CacheModule cacheModule, app.realtime.NetworkModule networkModule, app.storage.EncryptedPrefsProvider encryptedPrefsProvider, app.storage.DatabaseModule databaseModule) {
         this.encryptedPrefsProvider = encryptedPrefsProvider;
         this.applicationContextModule = applicationContextModule;
         this.appSettingsModule = appSettingsModule;
         this.networkModule = networkModule;
         this.databaseModule = databaseModule;
         this.cacheModule = cacheModule;
         this.storageModule = storageModule;
         this.initialize(appSettingsModule, applicationContextModule, storageModule, cacheModule, networkModule, encryptedPrefsProvider, databaseModule);
      }

      /**
       * Returns the cached provider itself, not the SessionManager. Callers call get() and cast
       * the result, and because the provider is DoubleCheck-wrapped, every such call yields the
       * same SessionManager instance.
       */
      static Provider getSessionManagerProvider(AppComponentImpl component) {
         return component.sessionManagerProvider;
      }

      /**
       * Unscoped, so each call builds a new UserRepository. Inside it the SessionManager is the
       * shared cached one, the DAOs come from the single cached database, and preferenceStore()
       * wraps the single cached SharedPreferences. The API comes from the cached Retrofit, so the
       * first call here can trigger the whole OkHttp and Retrofit setup.
       */
      private user.UserRepository userRepository() {
         return new user.UserRepository(this.userApi(), this.preferenceStore(), (app.session.SessionManager) this.sessionManagerProvider.get(), this.userDao(), this.notificationDao(), core.DispatcherFactory.provideDispatcher());
      }

      static rewards.RewardRepository getRewardRepository(AppComponentImpl component) {
         return component.rewardRepository();
      }

      /**
       * Maps each worker's fully qualified class name to the provider of its assisted factory. The
       * worker factory built from this map finds workers by that string, so moving or renaming one
       * of the three worker classes without updating its key would stop that key from matching.
       * ImmutableMap.of throws IllegalArgumentException on duplicate keys.
       */
      private Map workerFactoryMap() {
         return ImmutableMap.of("com.seldara.cosmicrewards.workManager.AppInstalledWorker", this.appInstalledWorkerFactoryProvider,
                 "com.seldara.cosmicrewards.workManager.ShowUserInactivityNotificationWorker", this.showUserInactivityNotificationWorkerFactoryProvider,
                 "com.seldara.cosmicrewards.workManager.UpdateSuppressedCampaignsWorker", this.updateSuppressedCampaignsWorkerFactoryProvider);
      }

      static CleverTapClient getCleverTapClient(AppComponentImpl component) {
         return component.cleverTapClient();
      }

      /**
       * Recomputed on every call from the app-settings module and the application context. Its
       * only consumer here is apiKeyInterceptor().
       */
      private String appKey() {
         return buildinfo.AppKeyFactory.provideAppKey(this.appSettingsModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.applicationContextModule));
      }

      static network.ApiKeyInterceptor getApiKeyInterceptor(AppComponentImpl component) {
         return component.apiKeyInterceptor();
      }

      /**
       * Recomputed from the application context on every call. googleSignInOptions() is built from
       * it, and the view model in case 23 of the view-model switch receives it directly, so the
       * two reads are separate calls.
       */
      private String authOptionsValue() {
         return cache.AuthOptionsValueFactory.provideAuthOptionsValue(ApplicationContextModule_ProvideContextFactory.provideContext(this.applicationContextModule));
      }

      static user.ReferralRepository getReferralRepository(AppComponentImpl component) {
         return component.referralRepository();
      }

      /**
       * Builds a whole new UserRepository just to derive the identifier, so each call pays for
       * that construction, including a Retrofit-backed UserApi. The tracker client built in
       * ServiceComponentImpl is the consumer shown here.
       */
      private String userIdentifier() {
         return userapimodule.UserIdentifiers.INSTANCE.identify(this.userRepository());
      }

      static connectivity.NetworkMonitor getNetworkMonitor(AppComponentImpl component) {
         return component.networkMonitor();
      }

      /**
       * New repository per call around the profile API, which provider 24 caches with SingleCheck.
       */
      private app.auth.ProfileRepository profileRepository() {
         return new app.auth.ProfileRepository((app.api2.ProfileApi) this.profileApiProvider.get());
      }

      static app.campaign3.OfferRepository getOfferRepository(AppComponentImpl component) {
         return component.offerRepository();
      }

      /**
       * New repository per call around the TelvaLio object, which case 23 builds from Retrofit and
       * DoubleCheck caches.
       */
      private bonus.BonusRepository bonusRepository() {
         return new bonus.BonusRepository((telvalio.TelvaLio) this.telvaLioProvider.get());
      }

      static offerusecases.HandleAppInstalledUseCase getHandleAppInstalledUseCase(AppComponentImpl component) {
         return component.handleAppInstalledUseCase();
      }

      /**
       * Not cached here: each call invokes the API factory again against the shared Retrofit
       * instance. accountApi() below works the same way.
       */
      private userapi.AccountSettingsApi accountSettingsApi() {
         return userapimodule.AccountSettingsApiFactory.provideAccountSettingsApi((Retrofit) this.retrofitProvider.get());
      }

      static device.DeviceInfo getDeviceInfo(AppComponentImpl component) {
         return component.deviceInfo();
      }

      private app.api2.AccountApi accountApi() {
         return userapimodule.AccountApiFactory.provideAccountApi((Retrofit) this.retrofitProvider.get());
      }

      static GoogleSignInOptions getGoogleSignInOptions(AppComponentImpl component) {
         return component.googleSignInOptions();
      }

      /**
       * DAO methods ask the database module for a DAO on every call. All of them read from the
       * same XpDatabase, which case 9 opens once and DoubleCheck caches, so DAOs obtained by
       * different repositories share one database.
       */
      private dao.AccountDao accountDao() {
         return database.AccountDaoFactory.provideAccountDao(this.databaseModule, (XpDatabase) this.xpDatabaseProvider.get());
      }

      static logs.RequestLogRepository getRequestLogRepository(AppComponentImpl component) {
         return component.requestLogRepository();
      }

      /**
       * The repository with the most inputs in this component: two APIs, five DAOs, the preference
       * store, the cached SessionManager and a dispatcher. Every DAO and API is fetched again on
       * each call, and the caller receives a new AccountRepository each time.
       */
      private user.AccountRepository accountRepository() {
         return new user.AccountRepository(this.accountApi(), this.accountSettingsApi(), this.accountDao(), this.userDao(), this.taskDao(), this.referralDao(), this.notificationDao(), this.preferenceStore(), (app.session.SessionManager) this.sessionManagerProvider.get(), core.DispatcherFactory.provideDispatcher());
      }

      static surveys.SurveyRepository getSurveyRepository(AppComponentImpl component) {
         return component.surveyRepository();
      }

      /**
       * Used by the user, account and notifications repositories and handed directly to the view
       * model in case 5. Each of these consumers gets its own DAO call on the shared database.
       */
      private dao.NotificationDao notificationDao() {
         return database.NotificationDaoFactory.provideNotificationDao(this.databaseModule, (XpDatabase) this.xpDatabaseProvider.get());
      }

      static user.UserRepository getUserRepository(AppComponentImpl component) {
         return component.userRepository();
      }

      private notifications2.NotificationsApi notificationsApi() {
         return notificationsapimodule.NotificationsApiFactory.provideNotificationsApi((Retrofit) this.retrofitProvider.get());
      }

      static String getAuthOptionsValue(AppComponentImpl component) {
         return component.authOptionsValue();
      }

      /**
       * New repository per call. It combines a fresh NotificationsApi from the cached Retrofit
       * with a NotificationDao from the cached database.
       */
      private app.notifications.NotificationsRepository notificationsRepository() {
         return new app.notifications.NotificationsRepository(this.notificationsApi(), this.notificationDao(), core.DispatcherFactory.provideDispatcher());
      }

      static String getUserIdentifier(AppComponentImpl component) {
         return component.userIdentifier();
      }

      /**
       * New repository per call around a TaskDao. Unlike the other repositories it needs no
       * network objects, so building it never touches the Retrofit chain.
       */
      private tasks.TaskRepository taskRepository() {
         return new tasks.TaskRepository(this.taskDao(), core.DispatcherFactory.provideDispatcher());
      }

      static app.auth.ProfileRepository getProfileRepository(AppComponentImpl component) {
         return component.profileRepository();
      }

      /**
       * Also consumed by case 12, where the task header source keeps the TaskDao it receives for
       * the life of the cached source.
       */
      private dao.TaskDao taskDao() {
         return database.TaskDaoFactory.provideTaskDao(this.databaseModule, (XpDatabase) this.xpDatabaseProvider.get());
      }

      static bonus.BonusRepository getBonusRepository(AppComponentImpl component) {
         return component.bonusRepository();
      }

      /**
       * The writer, cleaner, reader and counter below each make their own requestLogDao() call.
       * They are built together only in case 8, where the single request-log interceptor receives
       * all four.
       */
      private requestlog.RequestLogWriter requestLogWriter() {
         return new requestlog.RequestLogWriter(this.requestLogDao(), core.DispatcherFactory.provideDispatcher());
      }

      static user.AccountRepository getAccountRepository(AppComponentImpl component) {
         return component.accountRepository();
      }

      private requestlog.RequestLogCleaner requestLogCleaner() {
         return new requestlog.RequestLogCleaner(this.requestLogDao(), core.DispatcherFactory.provideDispatcher());
      }

      static dao.NotificationDao getNotificationDao(AppComponentImpl component) {
         return component.notificationDao();
      }

      private requestlog.RequestLogReader requestLogReader() {
         return new requestlog.RequestLogReader(this.requestLogDao());
      }

      static app.notifications.NotificationsRepository getNotificationsRepository(AppComponentImpl component) {
         return component.notificationsRepository();
      }

      private requestlog.RequestLogCounter requestLogCounter() {
         return new requestlog.RequestLogCounter(this.requestLogDao());
      }

      static tasks.TaskRepository getTaskRepository(AppComponentImpl component) {
         return component.taskRepository();
      }

      private dao.InstalledAppDao installedAppDao() {
         return database.InstalledAppDaoFactory.provideInstalledAppDao(this.databaseModule, (XpDatabase) this.xpDatabaseProvider.get());
      }

      static dao.TaskDao getTaskDao(AppComponentImpl component) {
         return component.taskDao();
      }

      /**
       * Cheap wrapper created per call. All PreferenceStore instances wrap the same
       * SharedPreferences object from case 1, the one SessionManager also receives.
       */
      private preferences.PreferenceStore preferenceStore() {
         return new preferences.PreferenceStore((SharedPreferences) this.sharedPreferencesProvider.get());
      }

      static requestlog.RequestLogWriter getRequestLogWriter(AppComponentImpl component) {
         return component.requestLogWriter();
      }

      /**
       * Built fresh through the accessor for each run of the worker in case 20. It shares the
       * cached AppSettings and EventTracker but gets its own new OfferRepository.
       */
      private UpdateSuppressedCampaignsUseCase updateSuppressedCampaignsUseCase() {
         return new UpdateSuppressedCampaignsUseCase(this.offerRepository(), (appsettings.AppSettings) this.appSettingsProvider.get(), core.DispatcherFactory.provideDispatcher(), (analytics.EventTracker) this.eventTrackerProvider.get());
      }

      static requestlog.RequestLogCleaner getRequestLogCleaner(AppComponentImpl component) {
         return component.requestLogCleaner();
      }

      /**
       * Builds its own OfferRepository and RewardRepository on each call. When used next to
       * updateSuppressedCampaignsUseCase in case 20, the two use cases hold separate
       * OfferRepository instances.
       */
      private rewardusecases.SyncCampaignHistoryUseCase syncCampaignHistoryUseCase() {
         return new rewardusecases.SyncCampaignHistoryUseCase(this.offerRepository(), this.rewardRepository(), (appsettings.AppSettings) this.appSettingsProvider.get(), core.DispatcherFactory.provideDispatcher(), (analytics.EventTracker) this.eventTrackerProvider.get());
      }

      static requestlog.RequestLogReader getRequestLogReader(AppComponentImpl component) {
         return component.requestLogReader();
      }

      /**
       * New repository per call around the BonusHistoryApi cached by provider 21.
       */
      private bonus.BonusHistoryRepository bonusHistoryRepository() {
         return new bonus.BonusHistoryRepository((telvalio.BonusHistoryApi) this.bonusHistoryApiProvider.get());
      }

      static requestlog.RequestLogCounter getRequestLogCounter(AppComponentImpl component) {
         return component.requestLogCounter();
      }

      /**
       * Shared by accountRepository() and referralRepository(). Each of them makes its own call.
       */
      private dao.ReferralDao referralDao() {
         return database.ReferralDaoFactory.provideReferralDao(this.databaseModule, (XpDatabase) this.xpDatabaseProvider.get());
      }

      static preferences.PreferenceStore getPreferenceStore(AppComponentImpl component) {
         return component.preferenceStore();
      }

      static UpdateSuppressedCampaignsUseCase getUpdateSuppressedCampaignsUseCase(AppComponentImpl component) {
         return component.updateSuppressedCampaignsUseCase();
      }

      static rewardusecases.SyncCampaignHistoryUseCase getSyncCampaignHistoryUseCase(AppComponentImpl component) {
         return component.syncCampaignHistoryUseCase();
      }

      static bonus.BonusHistoryRepository getBonusHistoryRepository(AppComponentImpl component) {
         return component.bonusHistoryRepository();
      }

      /**
       * Accessors to the stored modules. SwitchingProvider cases and child components use them to
       * pass modules into factory methods at get() time.
       */
      static buildinfo.AppSettingsModule getAppSettingsModule(AppComponentImpl component) {
         return component.appSettingsModule;
      }

      private dao.UserDao userDao() {
         return database.UserDaoFactory.provideUserDao(this.databaseModule, (XpDatabase) this.xpDatabaseProvider.get());
      }

      /**
       * Like the other provider accessors, this returns the cached provider and not the instance.
       * The provider is created in initialize(), so calling this before the constructor finishes
       * yields null.
       */
      static Provider getSessionInterceptorProvider(AppComponentImpl component) {
         return component.sessionInterceptorProvider;
      }

      /**
       * Shared by rewardRepository() and offerRepository(), which each make their own call on the
       * cached database.
       */
      private app.database.CampaignDao campaignDao() {
         return database.CampaignDaoFactory.provideCampaignDao(this.databaseModule, (XpDatabase) this.xpDatabaseProvider.get());
      }

      static Provider getDeviceHeaderSourceProvider(AppComponentImpl component) {
         return component.deviceHeaderSourceProvider;
      }

      /**
       * The CleverTap factory is called again on each call, using the application context. Its
       * only caller is cleverTapClient().
       */
      private CleverTapAPI cleverTapApi() {
         return clevertapmodule.CleverTapApiFactory.INSTANCE.provideCleverTapApi(ApplicationContextModule_ProvideContextFactory.provideContext(this.applicationContextModule));
      }

      static ApplicationContextModule getApplicationContextModule(AppComponentImpl component) {
         return component.applicationContextModule;
      }

      private app.rewards2.RewardsApi rewardsApi() {
         return rewardsapimodule.RewardsApiFactory.provideRewardsApi((Retrofit) this.retrofitProvider.get());
      }

      static Provider getOkHttpClientProvider(AppComponentImpl component) {
         return component.okHttpClientProvider;
      }

      /**
       * New repository per call. It fetches a new RewardsApi from the cached Retrofit and a
       * CampaignDao from the cached database.
       */
      private rewards.RewardRepository rewardRepository() {
         return new rewards.RewardRepository(this.rewardsApi(), this.campaignDao(), core.DispatcherFactory.provideDispatcher());
      }

      static Provider getSerializerProvider(AppComponentImpl component) {
         return component.serializerProvider;
      }

      /**
       * Each call builds a new client with a new CleverTapAPI lookup. The cached CleverTapTracker
       * from case 2 keeps one of these, while every view model and use case that calls
       * getCleverTapClient receives a separate one.
       */
      private CleverTapClient cleverTapClient() {
         return new CleverTapClient(this.cleverTapApi(), core.DispatcherFactory.provideDispatcher());
      }

      static Provider getRetrofitProvider(AppComponentImpl component) {
         return component.retrofitProvider;
      }

      /**
       * Not scoped itself. Case 6 is its only consumer and caches its result, so exactly one of
       * these ends up inside the OkHttp client. It reads a PreferenceStore and the app key
       * computed by appKey().
       */
      private network.ApiKeyInterceptor apiKeyInterceptor() {
         return interceptors.ApiKeyInterceptorFactory.provideApiKeyInterceptor(this.preferenceStore(), this.appKey());
      }

      static Provider getSessionHeaderSourceProvider(AppComponentImpl component) {
         return component.sessionHeaderSourceProvider;
      }

      /**
       * The referral API comes from provider 22 and is cached. The DAO and the repository are new
       * on each call.
       */
      private user.ReferralRepository referralRepository() {
         return new user.ReferralRepository(this.referralDao(), (userapi.ReferralApi) this.referralApiProvider.get(), core.DispatcherFactory.provideDispatcher());
      }

      static core.StorageModule getStorageModule(AppComponentImpl component) {
         return component.storageModule;
      }

      /**
       * Built from the application context on every call. The view model in case 5 is the only
       * consumer shown, so each such view model holds its own monitor.
       */
      private connectivity.NetworkMonitor networkMonitor() {
         return core.NetworkMonitorFactory.provideNetworkMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(this.applicationContextModule));
      }

      static Provider getEventTrackerProvider(AppComponentImpl component) {
         return component.eventTrackerProvider;
      }

      /**
       * Every caller gets a separate OfferRepository, including each worker run, each service
       * injection and each view model. Those instances share only what they wrap: the cached
       * OffersApi, the shared SharedPreferences through a new PreferenceStore, the DAOs on the
       * cached database, and the cached EventTracker.
       */
      private app.campaign3.OfferRepository offerRepository() {
         return new app.campaign3.OfferRepository((offers.OffersApi) this.offersApiProvider.get(), this.preferenceStore(), this.campaignDao(), this.installedAppDao(), core.DispatcherFactory.provideDispatcher(), (analytics.EventTracker) this.eventTrackerProvider.get());
      }

      static Provider getCleverTapTrackerProvider(AppComponentImpl component) {
         return component.cleverTapTrackerProvider;
      }

      /**
       * Fresh per call with its own OfferRepository. It is used by each run of the worker in case
       * 3 and by the view model in case 15.
       */
      private offerusecases.HandleAppInstalledUseCase handleAppInstalledUseCase() {
         return new offerusecases.HandleAppInstalledUseCase(this.offerRepository(), (appsettings.AppSettings) this.appSettingsProvider.get());
      }

      static Provider getHttpLoggingProvider(AppComponentImpl component) {
         return component.httpLoggingProvider;
      }

      /**
       * Wraps build-config info recomputed from the app-settings module. Case 6 consumes it while
       * assembling the OkHttp client.
       */
      private device.DeviceInfo deviceInfo() {
         return new device.DeviceInfo(buildinfo.BuildConfigInfoFactory.provideBuildConfigInfo(this.appSettingsModule));
      }

      static Provider getRequestLogInterceptorProvider(AppComponentImpl component) {
         return component.requestLogInterceptorProvider;
      }

      /**
       * Built per call from authOptionsValue(), which is itself recomputed each time.
       */
      private GoogleSignInOptions googleSignInOptions() {
         return signin.GoogleSignInOptionsFactory.provideGoogleSignInOptions(this.authOptionsValue());
      }

      static Provider getHeadersInterceptorProvider(AppComponentImpl component) {
         return component.headersInterceptorProvider;
      }

      /**
       * Built each time the application is injected. The map it receives holds providers, not
       * factories, so worker dependencies are resolved only when a worker is actually created.
       */
      private HiltWorkerFactory hiltWorkerFactory() {
         return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(this.workerFactoryMap());
      }

      static cache.CacheModule getCacheModule(AppComponentImpl component) {
         return component.cacheModule;
      }

      /**
       * Wraps each SwitchingProvider id in a cache. DoubleCheck keeps one instance per component,
       * even when threads race on the first get(). SingleCheck, used for the three worker
       * factories and the profile API, caches without locking, so racing first calls may each
       * build one. The assignment order here is free, because nothing calls get() during
       * initialize(). Each id selects a case in SwitchingProvider.get() and must pair with the
       * field that expects that type.
       */
      private void initialize(buildinfo.AppSettingsModule appSettingsModule, ApplicationContextModule applicationContextModule, core.StorageModule storageModule, cache.CacheModule cacheModule, app.realtime.NetworkModule networkModule, app.storage.EncryptedPrefsProvider encryptedPrefsProvider, app.storage.DatabaseModule databaseModule) {
         this.eventTrackerProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 0));
         this.sharedPreferencesProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 1));
         this.cleverTapTrackerProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 2));
         this.authInterceptorProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 7));
         this.xpDatabaseProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 9));
         this.requestLogInterceptorProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 8));
         this.deviceHeaderSourceProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 11));
         this.taskHeaderSourceProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 12));
         this.appSettingsProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 15));
         this.sessionManagerProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 14));
         this.sessionHeaderSourceProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 13));
         this.headersInterceptorProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 10));
         this.httpLoggingProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 16));
         this.sessionInterceptorProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 17));
         // The first get() on this provider builds, in turn, the auth (7), request-log (8),
         // headers (10), HTTP-logging (16) and session (17) providers, plus an API-key interceptor
         // and device info, before case 6 returns the client.
         this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 6));
         this.serializerProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 18));
         // Retrofit waits on the OkHttp client (6) and the serializer (18). Every API provider and
         // API factory method in this component reaches the network stack through this one cached
         // Retrofit.
         this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 5));
         this.offersApiProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 4));
         // The worker-factory providers are SingleCheck-cached. Each worker run still gets fresh
         // dependencies, because the cached factory resolves them inside create().
         this.appInstalledWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider(this.component, 3));
         this.showUserInactivityNotificationWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider(this.component, 19));
         this.updateSuppressedCampaignsWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider(this.component, 20));
         this.bonusHistoryApiProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 21));
         this.referralApiProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 22));
         this.telvaLioProvider = DoubleCheck.provider(new SwitchingProvider(this.component, 23));
         this.profileApiProvider = SingleCheck.provider(new SwitchingProvider(this.component, 24));
      }

      static app.realtime.NetworkModule getNetworkModule(AppComponentImpl component) {
         return component.networkModule;
      }

      /**
       * Each injection hands the receiver a freshly built UserRepository, with all the
       * construction costs described at userRepository().
       */
      private BootCompletedReceiver injectBootCompletedReceiver2(BootCompletedReceiver receiver) {
         bootreceiver.BootCompletedReceiver_MembersInjector.inject(receiver, this.userRepository());
         return receiver;
      }

      static Provider getSharedPreferencesProvider(AppComponentImpl component) {
         return component.sharedPreferencesProvider;
      }

      /**
       * Fills six application members. The get() calls on the EventTracker and CleverTapTracker
       * providers create those singletons if nothing has yet. hiltWorkerFactory() builds its map
       * here, but the worker providers inside it stay lazy until WorkManager asks for a worker.
       */
      private CosmicRewardsApplication injectCosmicRewardsApplication2(CosmicRewardsApplication application) {
         ApplicationInjector.injectEventTracker(application, (analytics.EventTracker) this.eventTrackerProvider.get());
         ApplicationInjector.injectPreferenceStore(application, this.preferenceStore());
         ApplicationInjector.injectCleverTapTracker(application, (CleverTapTracker) this.cleverTapTrackerProvider.get());
         ApplicationInjector.injectBuildConfigInfo(application, buildinfo.BuildConfigInfoFactory.provideBuildConfigInfo(this.appSettingsModule));
         ApplicationInjector.injectWorkerFactory(application, this.hiltWorkerFactory());
         ApplicationInjector.injectProcessLifecycle(application, core.ProcessLifecycleFactory.provideProcessLifecycle());
         return application;
      }

      static Provider getAppSettingsProvider(AppComponentImpl component) {
         return component.appSettingsProvider;
      }

      /**
       * Each helper of the request-log interceptor and the request-log repository calls this
       * separately. All of them land on the cached database.
       */
      private dao.RequestLogDao requestLogDao() {
         return database.RequestLogDaoFactory.provideRequestLogDao(this.databaseModule, (XpDatabase) this.xpDatabaseProvider.get());
      }

      static app.storage.EncryptedPrefsProvider getEncryptedPrefsProvider(AppComponentImpl component) {
         return component.encryptedPrefsProvider;
      }

      /**
       * New repository per call. It shares the cached SessionManager with the interceptors, the
       * repositories and the view models.
       */
      private logs.RequestLogRepository requestLogRepository() {
         return new logs.RequestLogRepository(this.requestLogDao(), (app.session.SessionManager) this.sessionManagerProvider.get(), core.DispatcherFactory.provideDispatcher());
      }

      static Provider getTaskHeaderSourceProvider(AppComponentImpl component) {
         return component.taskHeaderSourceProvider;
      }

      private surveysapi.SurveysApi surveysApi() {
         return surveysapimodule.SurveysApiFactory.provideSurveysApi((Retrofit) this.retrofitProvider.get());
      }

      static app.storage.DatabaseModule getDatabaseModule(AppComponentImpl component) {
         return component.databaseModule;
      }

      /**
       * New repository per call around a SurveysApi freshly obtained from the cached Retrofit and
       * a new PreferenceStore.
       */
      private surveys.SurveyRepository surveyRepository() {
         return new surveys.SurveyRepository(this.surveysApi(), this.preferenceStore(), core.DispatcherFactory.provideDispatcher());
      }

      static Provider getAuthInterceptorProvider(AppComponentImpl component) {
         return component.authInterceptorProvider;
      }

      private userapi.UserApi userApi() {
         return userapimodule.UserApiFactory.provideUserApi((Retrofit) this.retrofitProvider.get());
      }

      /**
       * Each call starts a new builder, so each service gets its own ServiceComponentImpl and its
       * own tracker client cache.
       */
      @Override
      public ServiceComponentBuilder serviceComponentBuilder() {
         return new ServiceComponentBuilderImpl(this.component);
      }

      @Override
      public void injectCosmicRewardsApplication(CosmicRewardsApplication application) {
         this.injectCosmicRewardsApplication2(application);
      }

      @Override
      public void injectBootCompletedReceiver(BootCompletedReceiver receiver) {
         this.injectBootCompletedReceiver2(receiver);
      }

      /**
       * Each call starts a new builder. A SavedStateHandleHolder must be supplied before build().
       */
      @Override
      public ActivityRetainedComponentBuilder retainedComponentBuilder() {
         return new ActivityRetainedComponentBuilderImpl(this.component);
      }

      /**
       * A single class stands in for every root-level binding. The id chosen in initialize()
       * selects a case in get(), and an id without a case throws AssertionError. get() does no
       * caching itself; the DoubleCheck or SingleCheck wrapper around it does. Calling get() on an
       * unwrapped instance would therefore build a new object each time.
       */
      private static final class SwitchingProvider implements Provider {
         private final AppComponentImpl component;
         private final int id;

         SwitchingProvider(AppComponentImpl component, int id) {
            this.component = component;
            this.id = id;
         }

         /**
          * Lets the anonymous worker factories reach the component later, when their create()
          * runs, through SwitchingProvider.this.
          */
         static AppComponentImpl getComponent(SwitchingProvider provider) {
            return provider.component;
         }

         @Override
         public Object get() {
            // Each case resolves its inputs at the moment it is first called. Requests to other
            // cached providers inside a case may build them too, so one get() can build a whole
            // subgraph.
            switch (this.id) {
               // Needs only a dispatcher and an application scope, so it can be created before the
               // network or database stack exists, as happens when the application is injected.
               case 0:
                  return new analytics.EventTrackerImpl(core.DispatcherFactory.provideDispatcher(), core.ApplicationScopeFactory.provideApplicationScope());
               // The SharedPreferences handed to PreferenceStore and SessionManager. Because this
               // provider is DoubleCheck-wrapped, all of them share one object, built through the
               // prefs-provider module with the application context.
               case 1:
                  return database.SharedPreferencesFactory.provideSharedPreferences(AppComponentImpl.getEncryptedPrefsProvider(this.component), ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(this.component)));
               // Receives a new CleverTapClient from getCleverTapClient. Since this result is
               // cached, that client is the one this tracker keeps for the component's lifetime.
               case 2:
                  return new CleverTapTracker(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(this.component)), buildinfo.BuildConfigInfoFactory.provideBuildConfigInfo(AppComponentImpl.getAppSettingsModule(this.component)), core.DispatcherFactory.provideDispatcher(), AppComponentImpl.getCleverTapClient(this.component));
               // Returns a factory, not a worker. Each create() resolves its dependencies again:
               // it builds a new OfferRepository and a new HandleAppInstalledUseCase, which has
               // its own OfferRepository, next to the cached AppSettings and EventTracker. So each
               // worker holds two distinct repositories.
               case 3:
                  return new WorkerAssistedFactory() {
                     @Override
                     public AppInstalledWorker create(Context context, WorkerParameters parameters) {
                        return new AppInstalledWorker(context, parameters, core.DispatcherFactory.provideDispatcher(), AppComponentImpl.getOfferRepository(SwitchingProvider.getComponent(SwitchingProvider.this)),
                                (appsettings.AppSettings) AppComponentImpl.getAppSettingsProvider(SwitchingProvider.getComponent(SwitchingProvider.this)).get(), AppComponentImpl.getHandleAppInstalledUseCase(SwitchingProvider.getComponent(SwitchingProvider.this)),
                                (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(SwitchingProvider.getComponent(SwitchingProvider.this)).get());
                     }
                  };
               // Trace of a first request for the offers API. DoubleCheck (4) calls this case,
               // which asks Retrofit (5), which needs OkHttp (6) and the serializer (18). Case 6
               // fills 7, 8, 10, 16 and 17. Case 10 pulls 11, then 12, which opens database 9,
               // then 13, which needs SessionManager 14, app settings 15 and shared preferences 1.
               // Later requests return the cached object without rerunning this chain.
               case 4:
                  return offersapimodule.OffersApiFactory.provideOffersApi((Retrofit) AppComponentImpl.getRetrofitProvider(this.component).get());
               // The values from the raw providers are cast to the types the factory takes. A
               // provider returning another type would fail here with ClassCastException at run
               // time, not at compile time.
               case 5:
                  return network.RetrofitFactory.provideRetrofit(AppComponentImpl.getNetworkModule(this.component), (OkHttpClient) AppComponentImpl.getOkHttpClientProvider(this.component).get(), (Zc.p_2) AppComponentImpl.getSerializerProvider(this.component).get());
               // Takes the network module, seven collaborators and build-config info; the order in
               // which the interceptors are added is decided by provideOkHttpClient, not here.
               // None of these inputs may depend on the Retrofit provider (5): Retrofit waits on
               // this case, so such a dependency would re-enter the chain without end.
               case 6:
                  return network.OkHttpClientFactory.provideOkHttpClient(AppComponentImpl.getNetworkModule(this.component), (network.AuthInterceptor) AppComponentImpl.getAuthInterceptorProvider(this.component).get(), AppComponentImpl.getApiKeyInterceptor(this.component), (network.RequestLogInterceptor) AppComponentImpl.getRequestLogInterceptorProvider(this.component).get(),
                          (network.HeadersInterceptor) AppComponentImpl.getHeadersInterceptorProvider(this.component).get(), AppComponentImpl.getDeviceInfo(this.component), (Ef.a_2) AppComponentImpl.getHttpLoggingProvider(this.component).get(), (network.SessionInterceptor) AppComponentImpl.getSessionInterceptorProvider(this.component).get(),
                          buildinfo.BuildConfigInfoFactory.provideBuildConfigInfo(AppComponentImpl.getAppSettingsModule(this.component)));
               // Reads through a new PreferenceStore over the shared SharedPreferences from case
               // 1, and does not touch Retrofit.
               case 7:
                  return interceptors.AuthInterceptorFactory.provideAuthInterceptor(AppComponentImpl.getPreferenceStore(this.component));
               // The four helpers come from separate requestLogDao() calls, all backed by the
               // database from case 9. This puts opening the database on the path of the first
               // network client creation.
               case 8:
                  return interceptors.RequestLogInterceptorFactory.provideRequestLogInterceptor(AppComponentImpl.getRequestLogWriter(this.component), AppComponentImpl.getRequestLogCleaner(this.component), AppComponentImpl.getRequestLogReader(this.component), AppComponentImpl.getRequestLogCounter(this.component));
               // The only place the database is opened. Every DAO factory method goes through this
               // cached result.
               case 9:
                  return database.XpDatabaseFactory.provideXpDatabase(AppComponentImpl.getDatabaseModule(this.component), ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(this.component)));
               // Combines three header sources. Each has its own cached provider (11, 12, 13), so
               // any other consumer of those providers shares these same instances.
               case 10:
                  return interceptors.HeadersInterceptorFactory.provideHeadersInterceptor((headers.DeviceHeaderSource) AppComponentImpl.getDeviceHeaderSourceProvider(this.component).get(), (headers.TaskHeaderSource) AppComponentImpl.getTaskHeaderSourceProvider(this.component).get(), (headers.SessionHeaderSource) AppComponentImpl.getSessionHeaderSourceProvider(this.component).get());
               case 11:
                  return interceptors.DeviceHeaderSourceFactory.provideDeviceHeaderSource();
               // Keeps the TaskDao it receives, so this cached source stays bound to the cached
               // database.
               case 12:
                  return interceptors.TaskHeaderSourceFactory.provideTaskHeaderSource(AppComponentImpl.getTaskDao(this.component));
               // The session header source here and the session interceptor in case 17 receive the
               // same cached SessionManager from provider 14.
               case 13:
                  return interceptors.SessionHeaderSourceFactory.provideSessionHeaderSource((app.session.SessionManager) AppComponentImpl.getSessionManagerProvider(this.component).get());
               // This one SessionManager is shared by the session header source, the session
               // interceptor, the repositories, the workers, TrackerService and the view models.
               // It reads the cached AppSettings (15) and SharedPreferences (1), so building it
               // may create both.
               case 14:
                  return new app.session.SessionManager(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(this.component)), (appsettings.AppSettings) AppComponentImpl.getAppSettingsProvider(this.component).get(), core.DispatcherFactory.provideDispatcher(),
                          (SharedPreferences) AppComponentImpl.getSharedPreferencesProvider(this.component).get());
               // Built from the cache module and the application context. Workers, services,
               // MainActivity, the permission checkers and most view models all use this one
               // cached instance.
               case 15:
                  return cache.AppSettingsFactory.provideAppSettings(AppComponentImpl.getCacheModule(this.component), ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(this.component)));
               // Depends only on the network module, so it cannot trigger any other part of the
               // graph.
               case 16:
                  return network.HttpLoggingFactory.provideHttpLogging(AppComponentImpl.getNetworkModule(this.component));
               case 17:
                  return interceptors.SessionInterceptorFactory.provideSessionInterceptor((app.session.SessionManager) AppComponentImpl.getSessionManagerProvider(this.component).get());
               case 18:
                  return network.SerializerFactory.provideSerializer(AppComponentImpl.getNetworkModule(this.component));
               // Its create() needs no repositories. It passes the Application, which
               // provideApplication obtains from the application-context module, and a dispatcher.
               case 19:
                  return new WorkerAssistedFactory() {
                     @Override
                     public ShowUserInactivityNotificationWorker create(Context context, WorkerParameters parameters) {
                        return new ShowUserInactivityNotificationWorker(context, parameters, core.DispatcherFactory.provideDispatcher(),
                                ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(SwitchingProvider.getComponent(SwitchingProvider.this))));
                     }
                  };
               // Each create() builds new update and sync use cases, which between them construct
               // two OfferRepository instances and one RewardRepository. It then adds the cached
               // SessionManager and EventTracker.
               case 20:
                  return new WorkerAssistedFactory() {
                     @Override
                     public UpdateSuppressedCampaignsWorker create(Context context, WorkerParameters parameters) {
                        return new UpdateSuppressedCampaignsWorker(context, parameters, AppComponentImpl.getUpdateSuppressedCampaignsUseCase(SwitchingProvider.getComponent(SwitchingProvider.this)),
                                AppComponentImpl.getSyncCampaignHistoryUseCase(SwitchingProvider.getComponent(SwitchingProvider.this)), (app.session.SessionManager) AppComponentImpl.getSessionManagerProvider(SwitchingProvider.getComponent(SwitchingProvider.this)).get(),
                                (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(SwitchingProvider.getComponent(SwitchingProvider.this)).get());
                     }
                  };
               // API objects 21 to 24 all come from the one cached Retrofit. Providers 21 to 23
               // are DoubleCheck-cached, while 24, the profile API, is SingleCheck-cached.
               case 21:
                  return bonusapimodule.BonusHistoryApiFactory.provideBonusHistoryApi((Retrofit) AppComponentImpl.getRetrofitProvider(this.component).get());
               case 22:
                  return userapimodule.ReferralApiFactory.provideReferralApi((Retrofit) AppComponentImpl.getRetrofitProvider(this.component).get());
               case 23:
                  return bonusapimodule.TelvaLioFactory.provideTelvaLio((Retrofit) AppComponentImpl.getRetrofitProvider(this.component).get());
               case 24:
                  return profileapimodule.ProfileApiFactory.provideProfileApi((Retrofit) AppComponentImpl.getRetrofitProvider(this.component).get());
               // Reached only if initialize() passes an id that has no case. The AssertionError
               // carries that id.
               default:
                  throw new AssertionError(this.id);
            }
         }
      }
   }

   /**
    * Per-service child graph. The tracker client is the only object it caches, for its own
    * lifetime. Everything else it injects comes from the root component: cached singletons through
    * their providers, and new repositories through the factory accessors.
    */
   private static final class ServiceComponentImpl extends ServiceComponent {
      private Provider trackerClientProvider;
      private final ServiceComponentImpl serviceComponent = this;
      private final AppComponentImpl appComponent;
      private final network.ServiceModule serviceModule;

      private ServiceComponentImpl(AppComponentImpl appComponent, network.ServiceModule serviceModule, Service service) {
         this.appComponent = appComponent;
         this.serviceModule = serviceModule;
         this.initialize(serviceModule, service);
      }

      /**
       * Lets this component's SwitchingProvider read the per-service module when it builds the
       * tracker client.
       */
      static network.ServiceModule getServiceModule(ServiceComponentImpl component) {
         return component.serviceModule;
      }

      private void initialize(network.ServiceModule serviceModule, Service service) {
         // The only service-scoped binding. DoubleCheck gives one tracker client per
         // ServiceComponentImpl, so two services each get their own.
         this.trackerClientProvider = DoubleCheck.provider(new SwitchingProvider(this.appComponent, this.serviceComponent, 0));
      }

      /**
       * The services injected below share the cached EventTracker with the rest of the app. Only
       * OverlayService and TrackerService receive repositories, and those are newly built for each
       * injection.
       */
      private AppInstalledService injectAppInstalledService2(AppInstalledService service) {
         serviceinjection.AppInstalledService_MembersInjector.injectEventTracker(service, (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get());
         return service;
      }

      private InstallDetectionService injectInstallDetectionService2(InstallDetectionService service) {
         serviceinjection.InstallDetectionService_MembersInjector.injectEventTracker(service, (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get());
         return service;
      }

      private OverlayService injectOverlayService2(OverlayService service) {
         serviceinjection.OverlayService_MembersInjector.injectOfferRepository(service, AppComponentImpl.getOfferRepository(this.appComponent));
         return service;
      }

      /**
       * Build-config info is recomputed from the app-settings module on each injection, while the
       * EventTracker is the cached one.
       */
      private PermissionsService injectPermissionsService2(PermissionsService service) {
         serviceinjection.PermissionsService_MembersInjector.injectBuildConfigInfo(service, buildinfo.BuildConfigInfoFactory.provideBuildConfigInfo(AppComponentImpl.getAppSettingsModule(this.appComponent)));
         serviceinjection.PermissionsService_MembersInjector.injectEventTracker(service, (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get());
         return service;
      }

      /**
       * Injects seven members. The tracker client's first get() builds the client, which computes
       * the user identifier through yet another fresh UserRepository. The service also receives
       * its own new OfferRepository and UserRepository, plus the cached AppSettings,
       * SessionManager and both trackers.
       */
      private TrackerService injectTrackerService2(TrackerService service) {
         CampaignTrackerServiceInjector.injectTrackerClient(service, (Pc.c_2) this.trackerClientProvider.get());
         CampaignTrackerServiceInjector.injectOfferRepository(service, AppComponentImpl.getOfferRepository(this.appComponent));
         CampaignTrackerServiceInjector.injectUserRepository(service, AppComponentImpl.getUserRepository(this.appComponent));
         CampaignTrackerServiceInjector.injectEventTracker(service, (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get());
         CampaignTrackerServiceInjector.injectAppSettings(service, (appsettings.AppSettings) AppComponentImpl.getAppSettingsProvider(this.appComponent).get());
         CampaignTrackerServiceInjector.injectSessionManager(service, (app.session.SessionManager) AppComponentImpl.getSessionManagerProvider(this.appComponent).get());
         CampaignTrackerServiceInjector.injectCleverTapTracker(service, (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get());
         return service;
      }

      @Override
      public void injectOverlayService(OverlayService service) {
         this.injectOverlayService2(service);
      }

      @Override
      public void injectInstallDetectionService(InstallDetectionService service) {
         this.injectInstallDetectionService2(service);
      }

      @Override
      public void injectTrackerService(TrackerService service) {
         this.injectTrackerService2(service);
      }

      @Override
      public void injectPermissionsService(PermissionsService service) {
         this.injectPermissionsService2(service);
      }

      @Override
      public void injectAppInstalledService(AppInstalledService service) {
         this.injectAppInstalledService2(service);
      }

      /**
       * Only id 0 exists. Any other id throws AssertionError before anything is built.
       */
      private static final class SwitchingProvider implements Provider {
         private final AppComponentImpl appComponent;
         private final ServiceComponentImpl serviceComponent;
         private final int id;

         SwitchingProvider(AppComponentImpl appComponent, ServiceComponentImpl serviceComponent, int id) {
            this.appComponent = appComponent;
            this.serviceComponent = serviceComponent;
            this.id = id;
         }

         @Override
         public Object get() {
            if (this.id != 0) {
               throw new AssertionError(this.id);
            }
            // The identifier is computed once, when the tracker client is created, and passed in
            // as a plain String value.
            return network.TrackerClientFactory.provideTrackerClient(ServiceComponentImpl.getServiceModule(this.serviceComponent), AppComponentImpl.getUserIdentifier(this.appComponent));
         }
      }
   }

   /**
    * Hilt's activity-retained child graph. It caches an ActivityRetainedLifecycle and hands out
    * activity builders that share this component.
    */
   private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
      private Provider activityRetainedLifecycleProvider;
      private final ActivityRetainedComponentImpl activityRetainedComponent = this;
      private final AppComponentImpl appComponent;

      private ActivityRetainedComponentImpl(AppComponentImpl appComponent, SavedStateHandleHolder savedStateHandleHolder) {
         this.appComponent = appComponent;
         this.initialize(savedStateHandleHolder);
      }

      private void initialize(SavedStateHandleHolder savedStateHandleHolder) {
         // DoubleCheck keeps one lifecycle object per retained component, so every call to
         // getActivityRetainedLifecycle() and every activity built from it sees the same instance.
         this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider(this.appComponent, this.activityRetainedComponent, 0));
      }

      @Override
      public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
         return (ActivityRetainedLifecycle) this.activityRetainedLifecycleProvider.get();
      }

      /**
       * Each call returns a new builder. All activities built through it share this retained
       * component.
       */
      @Override
      public ActivityComponentBuilder activityComponentBuilder() {
         return new ActivityComponentBuilderImpl(this.appComponent, this.activityRetainedComponent);
      }

      private static final class SwitchingProvider implements Provider {
         private final AppComponentImpl appComponent;
         private final ActivityRetainedComponentImpl activityRetainedComponent;
         private final int id;

         SwitchingProvider(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent, int id) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.id = id;
         }

         @Override
         public Object get() {
            // Only id 0 exists. Any other id throws AssertionError.
            if (this.id != 0) {
               throw new AssertionError(this.id);
            }
            return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
         }
      }
   }

   /**
    * Per-view-model child graph, created with that view model's SavedStateHandle. Most providers
    * are unwrapped SwitchingProviders, so each get() constructs a new object; only the dialog
    * factory is cached. Use cases are built per call by private methods here, while repositories
    * and singletons come from the root component.
    */
   private static final class ViewModelComponentImpl extends ViewModelComponent {
      private Provider h5LProvider;
      private Provider v5zProvider;
      private Provider a5wProvider;
      private Provider c5nProvider;
      private Provider dialogFactoryProvider;
      private Provider t4pProvider;
      private Provider u4g0Provider;
      private Provider f5nProvider;
      private Provider b5b0Provider;
      private Provider m5IProvider;
      private Provider v2DProvider;
      private Provider x4wProvider;
      private Provider c5oProvider;
      private Provider r4nProvider;
      private Provider z5SProvider;
      private Provider g5xProvider;
      private Provider g5PProvider;
      private Provider u5wProvider;
      private Provider mainBProvider;
      private Provider n5d0Provider;
      private Provider h5lProvider;
      private Provider e5wProvider;
      private Provider x5zProvider;
      private Provider y5IProvider;
      private Provider permissionsViewModelProvider;
      private Provider b5FProvider;
      private Provider d5yProvider;
      private final ViewModelComponentImpl viewModelComponent = this;
      private final AppComponentImpl appComponent;
      private final ActivityRetainedComponentImpl activityRetainedComponent;
      private final SavedStateHandle savedStateHandle;

      /**
       * Both initialize steps run after the fields are set. Together they assign all 27 providers
       * before any map method can hand one out.
       */
      private ViewModelComponentImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent, SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
         this.appComponent = appComponent;
         this.activityRetainedComponent = activityRetainedComponent;
         this.savedStateHandle = savedStateHandle;
         this.initialize(savedStateHandle, viewModelLifecycle);
         this.initialize2(savedStateHandle, viewModelLifecycle);
      }

      /**
       * Built per call from a new NotificationsRepository and a new TaskRepository. Only the view
       * model in case 21 asks for it.
       */
      private inbox.InboxUseCase inboxUseCase() {
         return new inbox.InboxUseCase(AppComponentImpl.getNotificationsRepository(this.appComponent), AppComponentImpl.getTaskRepository(this.appComponent), core.DispatcherFactory.provideDispatcher());
      }

      private bonususecases.LoadBonusHistoryUseCase loadBonusHistoryUseCase() {
         return new bonususecases.LoadBonusHistoryUseCase(AppComponentImpl.getBonusHistoryRepository(this.appComponent));
      }

      /**
       * These 25 providers have no cache wrapper, so each get() creates a new view model. A
       * separate ViewModelComponentImpl is built for each view model, so each one gets its own
       * SavedStateHandle.
       */
      private void initialize(SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
         this.t4pProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 0);
         this.u4g0Provider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 1);
         this.f5nProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 2);
         this.b5b0Provider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 3);
         this.m5IProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 4);
         this.v2DProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 5);
         this.x4wProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 6);
         this.c5oProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 7);
         this.r4nProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 8);
         this.z5SProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 9);
         this.g5xProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 10);
         this.g5PProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 11);
         this.u5wProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 12);
         this.mainBProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 13);
         this.n5d0Provider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 14);
         this.h5lProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 15);
         this.e5wProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 16);
         this.x5zProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 17);
         this.y5IProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 18);
         this.permissionsViewModelProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 19);
         this.b5FProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 20);
         this.d5yProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 21);
         this.h5LProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 22);
         this.v5zProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 23);
         this.a5wProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 24);
      }

      private void initialize2(SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
         this.c5nProvider = new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 25);
         // The dialog factory is cached per view-model component with SingleCheck.
         // getHiltViewModelAssistedMap calls get() on every map request and receives the same
         // factory after the first.
         this.dialogFactoryProvider = SingleCheck.provider(new SwitchingProvider(this.appComponent, this.activityRetainedComponent, this.viewModelComponent, 26));
      }

      /**
       * Each call brings its own OfferRepository, so a view model that takes this use case and an
       * OfferRepository holds two distinct repository instances.
       */
      private offerusecases.StartCampaignUseCase startCampaignUseCase() {
         return new offerusecases.StartCampaignUseCase(AppComponentImpl.getOfferRepository(this.appComponent), core.DispatcherFactory.provideDispatcher(), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get());
      }

      /**
       * Each call builds a new RewardRepository and a new CleverTapClient, next to the cached
       * CleverTapTracker and SessionManager.
       */
      private rewardusecases.RewardHistoryUseCase rewardHistoryUseCase() {
         return new rewardusecases.RewardHistoryUseCase(AppComponentImpl.getRewardRepository(this.appComponent), (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(), AppComponentImpl.getCleverTapClient(this.appComponent), (app.session.SessionManager) AppComponentImpl.getSessionManagerProvider(this.appComponent).get());
      }

      private tracking.TrackScreenUseCase trackScreenUseCase() {
         return new tracking.TrackScreenUseCase((CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(), core.DispatcherFactory.provideDispatcher());
      }

      /**
       * Every view model case except 13, and the dialog factory, read the handle through here. All
       * of them therefore bind to the handle this component was created with.
       */
      static SavedStateHandle getSavedStateHandle(ViewModelComponentImpl component) {
         return component.savedStateHandle;
      }

      /**
       * These static accessors let the nested SwitchingProvider call the private use-case
       * factories. Each one returns a freshly built object.
       */
      static permissioncheck.PermissionChecker getPermissionChecker(ViewModelComponentImpl component) {
         return component.permissionChecker();
      }

      static settingsusecases.ReadSettingsUseCase getReadSettingsUseCase(ViewModelComponentImpl component) {
         return component.readSettingsUseCase();
      }

      static settingsusecases.TickerUseCase getTickerUseCase(ViewModelComponentImpl component) {
         return component.tickerUseCase();
      }

      static offerusecases.LoadOffersUseCase getLoadOffersUseCase(ViewModelComponentImpl component) {
         return component.loadOffersUseCase();
      }

      static offerusecases.TrackOfferUseCase getTrackOfferUseCase(ViewModelComponentImpl component) {
         return component.trackOfferUseCase();
      }

      static rewardusecases.ClaimRewardUseCase getClaimRewardUseCase(ViewModelComponentImpl component) {
         return component.claimRewardUseCase();
      }

      static offerusecases.RefreshOffersUseCase getRefreshOffersUseCase(ViewModelComponentImpl component) {
         return component.refreshOffersUseCase();
      }

      static offerusecases.CheckPermissionsUseCase getCheckPermissionsUseCase(ViewModelComponentImpl component) {
         return component.checkPermissionsUseCase();
      }

      static offerusecases.LoadOfferDetailsUseCase getLoadOfferDetailsUseCase(ViewModelComponentImpl component) {
         return component.loadOfferDetailsUseCase();
      }

      static inbox.InboxUseCase getInboxUseCase(ViewModelComponentImpl component) {
         return component.inboxUseCase();
      }

      static bonususecases.LoadBonusHistoryUseCase getLoadBonusHistoryUseCase(ViewModelComponentImpl component) {
         return component.loadBonusHistoryUseCase();
      }

      static offerusecases.StartCampaignUseCase getStartCampaignUseCase(ViewModelComponentImpl component) {
         return component.startCampaignUseCase();
      }

      static rewardusecases.RewardHistoryUseCase getRewardHistoryUseCase(ViewModelComponentImpl component) {
         return component.rewardHistoryUseCase();
      }

      static tracking.TrackScreenUseCase getTrackScreenUseCase(ViewModelComponentImpl component) {
         return component.trackScreenUseCase();
      }

      /**
       * Built per call from the cached AppSettings and the application context.
       * CheckPermissionsUseCase builds its own as well, so a view model that takes both, as in
       * cases 1 and 4, holds two separate checkers.
       */
      private permissioncheck.PermissionChecker permissionChecker() {
         return new permissioncheck.PermissionChecker((appsettings.AppSettings) AppComponentImpl.getAppSettingsProvider(this.appComponent).get(), ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(this.appComponent)));
      }

      private settingsusecases.ReadSettingsUseCase readSettingsUseCase() {
         return new settingsusecases.ReadSettingsUseCase((appsettings.AppSettings) AppComponentImpl.getAppSettingsProvider(this.appComponent).get(), core.DispatcherFactory.provideDispatcher());
      }

      /**
       * Needs only a dispatcher. Cases 4 and 14 each receive their own instance.
       */
      private settingsusecases.TickerUseCase tickerUseCase() {
         return new settingsusecases.TickerUseCase(core.DispatcherFactory.provideDispatcher());
      }

      /**
       * Fresh per call with its own OfferRepository and the cached AppSettings.
       */
      private offerusecases.LoadOffersUseCase loadOffersUseCase() {
         return new offerusecases.LoadOffersUseCase(AppComponentImpl.getOfferRepository(this.appComponent), (appsettings.AppSettings) AppComponentImpl.getAppSettingsProvider(this.appComponent).get());
      }

      private offerusecases.TrackOfferUseCase trackOfferUseCase() {
         return new offerusecases.TrackOfferUseCase(AppComponentImpl.getOfferRepository(this.appComponent), (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(), core.DispatcherFactory.provideDispatcher(), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get());
      }

      /**
       * Each call builds a RewardRepository and an OfferRepository. Case 14 is its only consumer.
       */
      private rewardusecases.ClaimRewardUseCase claimRewardUseCase() {
         return new rewardusecases.ClaimRewardUseCase(AppComponentImpl.getRewardRepository(this.appComponent), AppComponentImpl.getOfferRepository(this.appComponent), core.DispatcherFactory.provideDispatcher(), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get());
      }

      /**
       * Nests a LoadOffersUseCase built here too. One RefreshOffersUseCase therefore holds two
       * distinct OfferRepository instances: one inside the nested use case and one passed to it
       * directly.
       */
      private offerusecases.RefreshOffersUseCase refreshOffersUseCase() {
         return new offerusecases.RefreshOffersUseCase(this.loadOffersUseCase(), AppComponentImpl.getOfferRepository(this.appComponent), (appsettings.AppSettings) AppComponentImpl.getAppSettingsProvider(this.appComponent).get(), core.DispatcherFactory.provideDispatcher(), (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get());
      }

      private offerusecases.CheckPermissionsUseCase checkPermissionsUseCase() {
         return new offerusecases.CheckPermissionsUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(this.appComponent)), this.permissionChecker());
      }

      private offerusecases.LoadOfferDetailsUseCase loadOfferDetailsUseCase() {
         return new offerusecases.LoadOfferDetailsUseCase(AppComponentImpl.getOfferRepository(this.appComponent));
      }

      /**
       * Maps 26 class-name keys to their providers. LazyClassKeyMap matches the strings against
       * classes only on lookup. A key listed in ActivityComponentImpl.getViewModelKeys but absent
       * here, or spelled differently, leaves that view model with no provider. The ImmutableMap
       * builder throws IllegalArgumentException at build() on a duplicate key.
       */
      @Override
      public Map getHiltViewModelMap() {
         return LazyClassKeyMap.of(ImmutableMap.<String, Provider>builderWithExpectedSize(26).put(ClassNames.T4_p, this.t4pProvider).put(ClassNames.U4_g0, this.u4g0Provider).put(ClassNames.f5_n, this.f5nProvider).put(ClassNames.b5_b0, this.b5b0Provider).put(ClassNames.m5_I, this.m5IProvider).put(ClassNames.V2_D, this.v2DProvider)
                 .put(ClassNames.X4_w, this.x4wProvider).put(ClassNames.c5_o, this.c5oProvider).put(ClassNames.R4_n, this.r4nProvider).put(ClassNames.z5_S, this.z5SProvider).put(ClassNames.g5_x, this.g5xProvider).put(ClassNames.G5_P, this.g5PProvider).put(ClassNames.u5_w, this.u5wProvider).put(ClassNames.main_b, this.mainBProvider)
                 .put(ClassNames.n5_d0, this.n5d0Provider).put(ClassNames.h5_l, this.h5lProvider).put(ClassNames.E5_w, this.e5wProvider).put(ClassNames.x5_z, this.x5zProvider).put(ClassNames.y5_I, this.y5IProvider).put(ClassNames.permissions_PermissionsViewModel, this.permissionsViewModelProvider).put(ClassNames.B5_F, this.b5FProvider).put(ClassNames.D5_y, this.d5yProvider)
                 .put(ClassNames.H5_L, this.h5LProvider).put(ClassNames.v5_z, this.v5zProvider).put(ClassNames.A5_w, this.a5wProvider).put(ClassNames.C5_n, this.c5nProvider).build());
      }

      /**
       * Holds only the dialog factory, whose create() takes a dialogId. That is why the same key
       * is absent from the 26-entry map above.
       */
      @Override
      public Map getHiltViewModelAssistedMap() {
         return LazyClassKeyMap.of(ImmutableMap.of(ClassNames.dialog_p, this.dialogFactoryProvider.get()));
      }

      /**
       * A single class for all 27 view-model ids. get() only dispatches, and caching is left to
       * the field wrappers.
       */
      private static final class SwitchingProvider implements Provider {
         private final AppComponentImpl appComponent;
         private final ActivityRetainedComponentImpl activityRetainedComponent;
         private final ViewModelComponentImpl viewModelComponent;
         private final int id;

         SwitchingProvider(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent, ViewModelComponentImpl viewModelComponent, int id) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.viewModelComponent = viewModelComponent;
            this.id = id;
         }

         /**
          * The anonymous dialog factory in case 26 uses these accessors to reach the components
          * held by this provider when its create() runs later.
          */
         static AppComponentImpl getAppComponent(SwitchingProvider provider) {
            return provider.appComponent;
         }

         static ViewModelComponentImpl getViewModelComponent(SwitchingProvider provider) {
            return provider.viewModelComponent;
         }

         @Override
         public Object get() {
            // Each case resolves its arguments when it is called. Singletons come from the root
            // providers' caches, while repositories, use cases, the Application and the
            // dispatchers are built or fetched anew for each view model.
            switch (this.id) {
               case 0:
                  return new T4.p(AppComponentImpl.getUserRepository(this.appComponent), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(), ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent));
               // Takes thirteen arguments. The PermissionChecker and the CheckPermissionsUseCase
               // each carry their own newly built checker, and the StartCampaignUseCase brings an
               // OfferRepository separate from the one passed directly.
               case 1:
                  return new g0(ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), AppComponentImpl.getOfferRepository(this.appComponent), AppComponentImpl.getTaskRepository(this.appComponent), (appsettings.AppSettings) AppComponentImpl.getAppSettingsProvider(this.appComponent).get(), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(),
                          (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(), AppComponentImpl.getCleverTapClient(this.appComponent), ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), ViewModelComponentImpl.getPermissionChecker(this.viewModelComponent), ViewModelComponentImpl.getCheckPermissionsUseCase(this.viewModelComponent), ViewModelComponentImpl.getStartCampaignUseCase(this.viewModelComponent),
                          core.DispatcherFactory.provideDispatcher(), (app.session.SessionManager) AppComponentImpl.getSessionManagerProvider(this.appComponent).get());
               case 2:
                  return new f5.n(ViewModelComponentImpl.getLoadOffersUseCase(this.viewModelComponent), ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent));
               // Sixteen arguments, among them seven repositories and three use cases, all built
               // new for this one view model. The session manager and both trackers are the cached
               // ones.
               case 3:
                  return new b0(ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), AppComponentImpl.getOfferRepository(this.appComponent), ViewModelComponentImpl.getTrackOfferUseCase(this.viewModelComponent), AppComponentImpl.getBonusHistoryRepository(this.appComponent), ViewModelComponentImpl.getLoadBonusHistoryUseCase(this.viewModelComponent), AppComponentImpl.getNotificationsRepository(this.appComponent), AppComponentImpl.getUserRepository(this.appComponent),
                          AppComponentImpl.getReferralRepository(this.appComponent), AppComponentImpl.getBonusRepository(this.appComponent), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(), (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(),
                          ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), core.DispatcherFactory.provideDispatcher(), (app.session.SessionManager) AppComponentImpl.getSessionManagerProvider(this.appComponent).get(), AppComponentImpl.getPreferenceStore(this.appComponent), ViewModelComponentImpl.getLoadOfferDetailsUseCase(this.viewModelComponent));
               // Cases 4, 11, 14 and 20 are the only view model cases that receive a clock from
               // core.ClockFactory.
               case 4:
                  return new I(AppComponentImpl.getOfferRepository(this.appComponent), AppComponentImpl.getRewardRepository(this.appComponent), ViewModelComponentImpl.getStartCampaignUseCase(this.viewModelComponent), ViewModelComponentImpl.getCheckPermissionsUseCase(this.viewModelComponent), ViewModelComponentImpl.getReadSettingsUseCase(this.viewModelComponent), ViewModelComponentImpl.getTickerUseCase(this.viewModelComponent), ViewModelComponentImpl.getPermissionChecker(this.viewModelComponent),
                          (app.session.SessionManager) AppComponentImpl.getSessionManagerProvider(this.appComponent).get(), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), core.DispatcherFactory.provideDispatcher(),
                          AppComponentImpl.getCleverTapClient(this.appComponent), (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(), ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), AppComponentImpl.getTaskRepository(this.appComponent), core.ClockFactory.provideClock());
               // The largest argument list in this switch, with twenty values. Its seven
               // repositories, the track-screen use case, the Google sign-in options and the
               // network monitor are all built new for this one view model. The session manager,
               // app settings and both trackers come from the root caches.
               case 5:
                  return new D(ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), AppComponentImpl.getUserRepository(this.appComponent), AppComponentImpl.getProfileRepository(this.appComponent), AppComponentImpl.getTaskRepository(this.appComponent), AppComponentImpl.getOfferRepository(this.appComponent), AppComponentImpl.getAccountRepository(this.appComponent),
                          AppComponentImpl.getSurveyRepository(this.appComponent), AppComponentImpl.getRequestLogRepository(this.appComponent), core.DispatcherFactory.provideDispatcher(), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(), (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(), AppComponentImpl.getGoogleSignInOptions(this.appComponent),
                          AppComponentImpl.getPreferenceStore(this.appComponent), (app.session.SessionManager) AppComponentImpl.getSessionManagerProvider(this.appComponent).get(), AppComponentImpl.getNotificationDao(this.appComponent), ViewModelComponentImpl.getTrackScreenUseCase(this.viewModelComponent), AppComponentImpl.getNetworkMonitor(this.appComponent), buildinfo.BuildConfigInfoFactory.provideBuildConfigInfo(AppComponentImpl.getAppSettingsModule(this.appComponent)),
                          (appsettings.AppSettings) AppComponentImpl.getAppSettingsProvider(this.appComponent).get());
               case 6:
                  return new w(ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), AppComponentImpl.getOfferRepository(this.appComponent));
               case 7:
                  return new c5.o(ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), ViewModelComponentImpl.getTrackOfferUseCase(this.viewModelComponent), core.DispatcherFactory.provideDispatcher());
               case 8:
                  return new R4.n(ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent));
               case 9:
                  return new S(AppComponentImpl.getUserRepository(this.appComponent), AppComponentImpl.getPreferenceStore(this.appComponent), ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), core.DispatcherFactory.provideDispatcher(), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(),
                          (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(), ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent));
               // The refresh use case carries two OfferRepository instances and the start-campaign
               // use case one more, so this view model ends up with three separate repositories.
               case 10:
                  return new g5.x(ViewModelComponentImpl.getRefreshOffersUseCase(this.viewModelComponent), ViewModelComponentImpl.getStartCampaignUseCase(this.viewModelComponent), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(), (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(),
                          ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), core.DispatcherFactory.provideDispatcher(), ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent));
               case 11:
                  return new P(ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), AppComponentImpl.getNotificationsRepository(this.appComponent), core.DispatcherFactory.provideDispatcher(), (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(),
                          AppComponentImpl.getAccountRepository(this.appComponent), core.ClockFactory.provideClock());
               case 12:
                  return new u5.w(ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), ViewModelComponentImpl.getCheckPermissionsUseCase(this.viewModelComponent), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get());
               // The only view model case here that takes no SavedStateHandle. Its state depends
               // only on the repositories, preferences and trackers it receives.
               case 13:
                  return new com.seldara.cosmicrewards.activities.main.b(ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), AppComponentImpl.getUserRepository(this.appComponent), AppComponentImpl.getAccountRepository(this.appComponent),
                          AppComponentImpl.getPreferenceStore(this.appComponent), core.DispatcherFactory.provideDispatcher(), (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(),
                          buildinfo.BuildConfigInfoFactory.provideBuildConfigInfo(AppComponentImpl.getAppSettingsModule(this.appComponent)));
               // Sixteen arguments. The claim-reward and start-campaign use cases each bring their
               // own OfferRepository, separate from the one passed directly.
               case 14:
                  return new d0(AppComponentImpl.getRewardRepository(this.appComponent), AppComponentImpl.getOfferRepository(this.appComponent), AppComponentImpl.getUserRepository(this.appComponent), ViewModelComponentImpl.getClaimRewardUseCase(this.viewModelComponent), ViewModelComponentImpl.getStartCampaignUseCase(this.viewModelComponent), ViewModelComponentImpl.getReadSettingsUseCase(this.viewModelComponent), ViewModelComponentImpl.getTickerUseCase(this.viewModelComponent), ViewModelComponentImpl.getPermissionChecker(this.viewModelComponent),
                          (app.session.SessionManager) AppComponentImpl.getSessionManagerProvider(this.appComponent).get(), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(), core.DispatcherFactory.provideDispatcher(), AppComponentImpl.getCleverTapClient(this.appComponent),
                          (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(), ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), AppComponentImpl.getTaskRepository(this.appComponent), core.ClockFactory.provideClock());
               // The use case passed here is a new instance per view model, holding its own
               // OfferRepository and the cached AppSettings.
               case 15:
                  return new h5.l(ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), AppComponentImpl.getHandleAppInstalledUseCase(this.appComponent));
               case 16:
                  return new E5.w(ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), AppComponentImpl.getNotificationsRepository(this.appComponent), AppComponentImpl.getUserRepository(this.appComponent), core.DispatcherFactory.provideDispatcher());
               // The only consumer of the storage module, reached through core.StorageFactory.
               case 17:
                  return new x5.z(ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), AppComponentImpl.getProfileRepository(this.appComponent),
                          AppComponentImpl.getUserRepository(this.appComponent), core.DispatcherFactory.provideDispatcher(), core.StorageFactory.provideStorage(AppComponentImpl.getStorageModule(this.appComponent)));
               case 18:
                  return new app.onboarding.I(ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), AppComponentImpl.getSurveyRepository(this.appComponent), AppComponentImpl.getPreferenceStore(this.appComponent), AppComponentImpl.getAccountRepository(this.appComponent),
                          core.DispatcherFactory.provideDispatcher(), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(), (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(), (app.session.SessionManager) AppComponentImpl.getSessionManagerProvider(this.appComponent).get());
               case 19:
                  return new PermissionsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(), AppComponentImpl.getPreferenceStore(this.appComponent),
                          core.DispatcherFactory.provideDispatcher(), buildinfo.BuildConfigInfoFactory.provideBuildConfigInfo(AppComponentImpl.getAppSettingsModule(this.appComponent)), (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(), ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent));
               case 20:
                  return new F(ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(), AppComponentImpl.getReferralRepository(this.appComponent), AppComponentImpl.getAccountRepository(this.appComponent), AppComponentImpl.getPreferenceStore(this.appComponent),
                          ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), core.DispatcherFactory.provideDispatcher(), (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(), core.ClockFactory.provideClock());
               case 21:
                  return new D5.y(ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), core.DispatcherFactory.provideDispatcher(), ViewModelComponentImpl.getInboxUseCase(this.viewModelComponent));
               case 22:
                  return new L(ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), AppComponentImpl.getAccountRepository(this.appComponent), AppComponentImpl.getUserRepository(this.appComponent),
                          (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(), core.DispatcherFactory.provideDispatcher(), buildinfo.BuildConfigInfoFactory.provideBuildConfigInfo(AppComponentImpl.getAppSettingsModule(this.appComponent)));
               // Receives the authOptionsValue string directly, and again inside the
               // GoogleSignInOptions built from it; these are two separate calls. Its
               // rewardHistoryUseCase brings its own RewardRepository and CleverTapClient,
               // separate from the client passed directly.
               case 23:
                  return new v5.z(ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), AppComponentImpl.getGoogleSignInOptions(this.appComponent), ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.getApplicationContextModule(this.appComponent)), AppComponentImpl.getUserRepository(this.appComponent), AppComponentImpl.getRequestLogRepository(this.appComponent),
                          AppComponentImpl.getPreferenceStore(this.appComponent), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(), (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(), AppComponentImpl.getCleverTapClient(this.appComponent), core.DispatcherFactory.provideDispatcher(),
                          buildinfo.BuildConfigInfoFactory.provideBuildConfigInfo(AppComponentImpl.getAppSettingsModule(this.appComponent)), core.ProcessLifecycleFactory.provideProcessLifecycle(), (app.session.SessionManager) AppComponentImpl.getSessionManagerProvider(this.appComponent).get(), AppComponentImpl.getAuthOptionsValue(this.appComponent),
                          ViewModelComponentImpl.getTrackScreenUseCase(this.viewModelComponent), ViewModelComponentImpl.getRewardHistoryUseCase(this.viewModelComponent));
               // The reward-history use case built here has its own RewardRepository and
               // CleverTapClient.
               case 24:
                  return new A5.w(ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), AppComponentImpl.getSurveyRepository(this.appComponent), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(), (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get(), ViewModelComponentImpl.getRewardHistoryUseCase(this.viewModelComponent));
               case 25:
                  return new C5.n(ViewModelComponentImpl.getSavedStateHandle(this.viewModelComponent), (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get(), AppComponentImpl.getReferralRepository(this.appComponent));
               // Returns an assisted factory rather than a view model. Each create(dialogId)
               // builds a new instance for that id, reading this component's SavedStateHandle and
               // the cached AppSettings at that moment.
               case 26:
                  return new com.seldara.cosmicrewards.core.design.designsystem.component.dialog.Factory() {
                     @Override
                     public com.seldara.cosmicrewards.core.design.designsystem.component.dialog.p create(long dialogId) {
                        return new com.seldara.cosmicrewards.core.design.designsystem.component.dialog.p(dialogId,
                                ViewModelComponentImpl.getSavedStateHandle(SwitchingProvider.getViewModelComponent(SwitchingProvider.this)), (appsettings.AppSettings) AppComponentImpl.getAppSettingsProvider(SwitchingProvider.getAppComponent(SwitchingProvider.this)).get());
                     }
                  };
               // Reached only if an id without a case was passed in initialize methods. The
               // AssertionError carries that id.
               default:
                  throw new AssertionError(this.id);
            }
         }
      }

      // Class-name keys of the lazily resolved view model maps.
      private abstract static class ClassNames {
         /**
          * Each string must equal the fully qualified name of the class its provider returns, or
          * LazyClassKeyMap will not match it. Both ClassNames classes in this component list the
          * same 27 names, so a change here needs the same change in the activity's copy.
          */
         static String D5_y = "D5.y";
         static String V2_D = "V2.D";
         static String B5_F = "B5.F";
         static String u5_w = "u5.w";
         static String A5_w = "A5.w";
         static String c5_o = "c5.o";
         static String g5_x = "g5.x";
         static String C5_n = "C5.n";
         static String n5_d0 = "n5.d0";
         static String X4_w = "X4.w";
         static String H5_L = "H5.L";
         static String v5_z = "v5.z";
         static String R4_n = "R4.n";
         static String m5_I = "m5.I";
         static String x5_z = "x5.z";
         static String T4_p = "T4.p";
         static String b5_b0 = "b5.b0";
         static String dialog_p = "com.seldara.cosmicrewards.core.design.designsystem.component.dialog.p";
         static String z5_S = "z5.S";
         static String h5_l = "h5.l";
         static String U4_g0 = "U4.g0";
         static String f5_n = "f5.n";
         static String permissions_PermissionsViewModel = "com.seldara.cosmicrewards.feature.campaignDetails.permissions.PermissionsViewModel";
         static String G5_P = "G5.P";
         static String E5_w = "E5.w";
         static String y5_I = "y5.I";
         static String main_b = "com.seldara.cosmicrewards.activities.main.b";
      }
   }

   /**
    * Per-activity child graph. It shares the retained component and hands each new view model a
    * builder tied to that retained component.
    */
   private static final class ActivityComponentImpl extends ActivityComponent {
      private final ActivityComponentImpl activityComponent = this;
      private final AppComponentImpl appComponent;
      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private ActivityComponentImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent, Activity activity) {
         this.appComponent = appComponent;
         this.activityRetainedComponent = activityRetainedComponent;
      }

      /**
       * Built anew for each MainActivity injection, over the cached AppSettings and the
       * application context.
       */
      private permissioncheck.PermissionChecker permissionChecker() {
         return new permissioncheck.PermissionChecker((appsettings.AppSettings) AppComponentImpl.getAppSettingsProvider(this.appComponent).get(), ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.getApplicationContextModule(this.appComponent)));
      }

      /**
       * Sets five members on the activity. The AppSettings, CleverTapTracker and EventTracker are
       * the cached ones shared app-wide, while the PermissionChecker and the build-config info are
       * built for this injection.
       */
      private MainActivity injectMainActivity2(MainActivity activity) {
         mainactivity.NavigationDrawerInjector.injectAppSettings(activity, (appsettings.AppSettings) AppComponentImpl.getAppSettingsProvider(this.appComponent).get());
         mainactivity.NavigationDrawerInjector.injectBuildConfigInfo(activity, buildinfo.BuildConfigInfoFactory.provideBuildConfigInfo(AppComponentImpl.getAppSettingsModule(this.appComponent)));
         mainactivity.NavigationDrawerInjector.injectCleverTapTracker(activity, (CleverTapTracker) AppComponentImpl.getCleverTapTrackerProvider(this.appComponent).get());
         mainactivity.NavigationDrawerInjector.injectEventTracker(activity, (analytics.EventTracker) AppComponentImpl.getEventTrackerProvider(this.appComponent).get());
         mainactivity.NavigationDrawerInjector.injectPermissionChecker(activity, this.permissionChecker());
         return activity;
      }

      /**
       * Pairs the view-model key map with a fresh view-model builder. The keys decide which view
       * models this graph provides, and the builder yields one ViewModelComponentImpl per created
       * view model.
       */
      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
         return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(this.getViewModelKeys(), new ViewModelComponentBuilderImpl(this.appComponent, this.activityRetainedComponent));
      }

      /**
       * 27 keys, one more than getHiltViewModelMap, because the dialog view model is listed here
       * but provided through the assisted map. Each value comes from that view model's key module,
       * and a duplicate key throws at build().
       */
      @Override
      public Map getViewModelKeys() {
         return LazyClassKeyMap.of(ImmutableMap.<String, Boolean>builderWithExpectedSize(27).put(ClassNames.T4_p, T4.AvatarViewModelKeyModule.provide()).put(ClassNames.U4_g0, CampaignDetailsViewModelKeyModule.provide()).put(ClassNames.f5_n, app.campaigns.category.CampaignsByCategoryViewModelKeyModule.provide()).put(ClassNames.b5_b0, CampaignsMainDiscoveryViewModelKeyModule.provide())
                 .put(ClassNames.m5_I, LanraTixViewModelKeyModule.provide()).put(ClassNames.V2_D, MainViewModelKeyModule.provide()).put(ClassNames.dialog_p, dialogkeys.CosmicDialogViewModelKeyModule.provide()).put(ClassNames.X4_w, X4.DebugViewModelKeyModule.provide()).put(ClassNames.c5_o, app.campaign2.CampaignViewModelKeyModule.provide())
                 .put(ClassNames.R4_n, R4.BannerViewModelKeyModule.provide()).put(ClassNames.z5_S, DemographicViewModelKeyModule.provide()).put(ClassNames.g5_x, ftue.FtueViewModelKeyModule.provide()).put(ClassNames.G5_P, FeatureFlagsViewModelKeyModule.provide()).put(ClassNames.u5_w, app.installprogress.InstallProgressViewModelKeyModule.provide())
                 .put(ClassNames.main_b, mainactivity.MainActivityViewModelKeyModule.provide()).put(ClassNames.n5_d0, MainLanraTixViewModelKeyModule.provide()).put(ClassNames.h5_l, app.campaigns.mygames.MyGamesViewModelKeyModule.provide()).put(ClassNames.E5_w, E5.MyRewardsViewModelKeyModule.provide())
                 .put(ClassNames.x5_z, notifications3.NotificationsViewModelKeyModule.provide()).put(ClassNames.y5_I, RedeemViewModelKeyModule.provide()).put(ClassNames.permissions_PermissionsViewModel, permissionkeys.PermissionsViewModelKeyModule.provide()).put(ClassNames.B5_F, ProfileViewModelKeyModule.provide()).put(ClassNames.D5_y, RewardsViewModelKeyModule.provide())
                 .put(ClassNames.H5_L, SettingsViewModelKeyModule.provide()).put(ClassNames.v5_z, app.signin.SignInViewModelKeyModule.provide()).put(ClassNames.A5_w, TermsAndConditionsViewModelKeyModule.provide()).put(ClassNames.C5_n, C5.EarningsViewModelKeyModule.provide()).build());
      }

      @Override
      public void injectMainActivity(MainActivity activity) {
         this.injectMainActivity2(activity);
      }

      /**
       * Each call returns a new builder bound to this activity's retained component.
       */
      @Override
      public ViewModelComponentBuilder getViewModelComponentBuilder() {
         return new ViewModelComponentBuilderImpl(this.appComponent, this.activityRetainedComponent);
      }

      // Class-name keys of the lazily resolved view model key map.
      private abstract static class ClassNames {
         static String X4_w = "X4.w";
         static String V2_D = "V2.D";
         static String dialog_p = "com.seldara.cosmicrewards.core.design.designsystem.component.dialog.p";
         static String v5_z = "v5.z";
         static String b5_b0 = "b5.b0";
         static String E5_w = "E5.w";
         static String c5_o = "c5.o";
         static String A5_w = "A5.w";
         static String m5_I = "m5.I";
         static String f5_n = "f5.n";
         static String U4_g0 = "U4.g0";
         static String T4_p = "T4.p";
         static String z5_S = "z5.S";
         static String D5_y = "D5.y";
         static String h5_l = "h5.l";
         static String permissions_PermissionsViewModel = "com.seldara.cosmicrewards.feature.campaignDetails.permissions.PermissionsViewModel";
         static String B5_F = "B5.F";
         static String H5_L = "H5.L";
         static String y5_I = "y5.I";
         static String G5_P = "G5.P";
         static String R4_n = "R4.n";
         static String n5_d0 = "n5.d0";
         static String C5_n = "C5.n";
         static String g5_x = "g5.x";
         static String main_b = "com.seldara.cosmicrewards.activities.main.b";
         static String x5_z = "x5.z";
         static String u5_w = "u5.w";
      }
   }

   /**
    * build() requires service(...) to be called first. Otherwise checkBuilderRequirement throws
    * IllegalStateException.
    */
   private static final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
      private Service service;
      private final AppComponentImpl appComponent;

      private ServiceComponentBuilderImpl(AppComponentImpl appComponent) {
         this.appComponent = appComponent;
      }

      @Override
      public ServiceComponent build() {
         Preconditions.checkBuilderRequirement(this.service, Service.class);
         // A new ServiceModule is created per build, so no module instance is shared between
         // services.
         return new ServiceComponentImpl(this.appComponent, new network.ServiceModule(), this.service);
      }

      @Override
      public ServiceComponentBuilderImpl service(Service service) {
         // A null service throws NullPointerException here rather than later inside build().
         this.service = (Service) Preconditions.checkNotNull(service);
         return this;
      }
   }

   /**
    * Both savedStateHandle and viewModelLifecycle must be set before build().
    */
   private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
      private SavedStateHandle savedStateHandle;
      private ViewModelLifecycle viewModelLifecycle;
      private final AppComponentImpl appComponent;
      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private ViewModelComponentBuilderImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
         this.appComponent = appComponent;
         this.activityRetainedComponent = activityRetainedComponent;
      }

      @Override
      public ViewModelComponent build() {
         // The two requirements are checked in order, so a builder missing both reports the
         // SavedStateHandle first.
         Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
         Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
         return new ViewModelComponentImpl(this.appComponent, this.activityRetainedComponent, this.savedStateHandle, this.viewModelLifecycle);
      }

      @Override
      public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle savedStateHandle) {
         // Null is rejected immediately with NullPointerException, and the setter returns this
         // builder for chaining.
         this.savedStateHandle = (SavedStateHandle) Preconditions.checkNotNull(savedStateHandle);
         return this;
      }

      @Override
      public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
         this.viewModelLifecycle = (ViewModelLifecycle) Preconditions.checkNotNull(viewModelLifecycle);
         return this;
      }
   }

   /**
    * Bound to one app and one retained component. Every activity built through it shares both.
    */
   private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
      private Activity activity;
      private final AppComponentImpl appComponent;
      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private ActivityComponentBuilderImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
         this.appComponent = appComponent;
         this.activityRetainedComponent = activityRetainedComponent;
      }

      @Override
      public ActivityComponentBuilderImpl activity(Activity activity) {
         this.activity = (Activity) Preconditions.checkNotNull(activity);
         return this;
      }

      @Override
      public ActivityComponent build() {
         // Throws IllegalStateException if activity(...) was never called.
         Preconditions.checkBuilderRequirement(this.activity, Activity.class);
         return new ActivityComponentImpl(this.appComponent, this.activityRetainedComponent, this.activity);
      }
   }

   /**
    * Builds one retained component per call to build(). The holder must be supplied first, or
    * checkBuilderRequirement throws IllegalStateException.
    */
   private static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
      private SavedStateHandleHolder savedStateHandleHolder;
      private final AppComponentImpl appComponent;

      private ActivityRetainedComponentBuilderImpl(AppComponentImpl appComponent) {
         this.appComponent = appComponent;
      }

      @Override
      public ActivityRetainedComponent build() {
         Preconditions.checkBuilderRequirement(this.savedStateHandleHolder, SavedStateHandleHolder.class);
         return new ActivityRetainedComponentImpl(this.appComponent, this.savedStateHandleHolder);
      }

      @Override
      public ActivityRetainedComponentBuilderImpl savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
         // A null holder throws NullPointerException here, and the setter returns this builder so
         // calls can chain into build().
         this.savedStateHandleHolder = (SavedStateHandleHolder) Preconditions.checkNotNull(savedStateHandleHolder);
         return this;
      }
   }
}
