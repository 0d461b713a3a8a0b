/*
 * Builds one shared object graph for the app and pushes those objects into screens on request. The
 * Builder collects three modules, and initialize turns them into a chain of once-only providers:
 * network pieces end in a RestAPI, and the Application-backed pieces end in SharedPreferences, an
 * AppDatabase and two repositories. Each inject overload hands a screen to a private helper that
 * fills its fields from those providers. No object is made while the component is being built; the
 * first get() on a provider makes it and every provider it needs, and all later calls return that
 * same object.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.component;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import warehouse.commusoft.com.commusoftwarehouse.AppExecutors;
import warehouse.commusoft.com.commusoftwarehouse.AppExecutors_Factory;
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.ApiModule;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.ApiModule_ProvideRetrofit$app_ProductionReleaseFactory;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.AppModule;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.AppModule_ProvideDatabase$app_ProductionReleaseFactory;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.AppModule_ProvideStockDao$app_ProductionReleaseFactory;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.AppModule_ProvideStockDueOutDao$app_ProductionReleaseFactory;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.AppModule_ProvideStockRepository$app_ProductionReleaseFactory;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.AppModule_ProvidesApplication$app_ProductionReleaseFactory;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.AppModule_ProvidesSharedPreferences$app_ProductionReleaseFactory;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.AppModule_ProvidesStockDueOutEngineer$app_ProductionReleaseFactory;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.NetworkModule;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.NetworkModule_MyServiceInterceptor_Factory;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.NetworkModule_ProvideGson$app_ProductionReleaseFactory;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.NetworkModule_ProvideGsonConverterFactory$app_ProductionReleaseFactory;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.NetworkModule_ProvideOkHttpClient$app_ProductionReleaseFactory;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.NetworkModule_ProvideRetrofit$app_ProductionReleaseFactory;
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.BaseActivity_MembersInjector;
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.MainActivity;
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.MainActivity_MembersInjector;
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.fragments.BaseFragment_MembersInjector;
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.fragments.PartsDueInFragment;
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.fragments.PartsDueInFragment_MembersInjector;
import warehouse.commusoft.com.commusoftwarehouse.db.AppDatabase;
import warehouse.commusoft.com.commusoftwarehouse.db.StockDao;
import warehouse.commusoft.com.commusoftwarehouse.db.StockDueOutDao;
import warehouse.commusoft.com.commusoftwarehouse.db.StockDueOutRepository;
import warehouse.commusoft.com.commusoftwarehouse.db.StockRepostory;
import warehouse.commusoft.com.commusoftwarehouse.views.activities.AddNewPartActivity;
import warehouse.commusoft.com.commusoftwarehouse.views.activities.BarcodeScannerActivity;
import warehouse.commusoft.com.commusoftwarehouse.views.activities.CreatePickListActivity;
import warehouse.commusoft.com.commusoftwarehouse.views.activities.LoginActivity;
import warehouse.commusoft.com.commusoftwarehouse.views.activities.LoginActivity_MembersInjector;
import warehouse.commusoft.com.commusoftwarehouse.views.activities.PartDetailsActivity;
import warehouse.commusoft.com.commusoftwarehouse.views.activities.WareHouseSelectionActivity;
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.BarcodePartSearchListFragment;
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.BottomSheetBaseFragment_MembersInjector;
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PartSearchListDialogFragment;
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PartsDueOutFragment;
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PartsDueinFilterFragment;
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PartsDueoutFilterFragment;
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.PickListFragment;

/**
 * Implements AppComponent with one inject overload per screen type. Every field below is a
 * provider wrapped by DoubleCheck, so each value is made at most once per component instance. Two
 * components built separately share nothing, so each would make its own database, client and
 * preferences.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Shared between the OkHttpClient factory and the MainActivity and LoginActivity injectors.
   * Whatever instance the client factory gets from it is the same one those two screens receive.
   */
  private Provider<NetworkModule.MyServiceInterceptor> myServiceInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpClient$app_ProductionReleaseProvider;

  private Provider<Gson> provideGson$app_ProductionReleaseProvider;

  private Provider<GsonConverterFactory> provideGsonConverterFactory$app_ProductionReleaseProvider;

  private Provider<Application> providesApplication$app_ProductionReleaseProvider;

  private Provider<SharedPreferences> providesSharedPreferences$app_ProductionReleaseProvider;

  /**
   * Holds the Retrofit instance; the next field turns it into the RestAPI that screens actually
   * receive.
   */
  private Provider<Retrofit> provideRetrofit$app_ProductionReleaseProvider;

  /**
   * Despite its name, it yields RestAPI, not Retrofit. It is built by ApiModule from the Retrofit
   * provider above.
   */
  private Provider<RestAPI> provideRetrofit$app_ProductionReleaseProvider2;

  private Provider<AppExecutors> appExecutorsProvider;

  /**
   * One AppDatabase per component, feeding both DAO providers and injected directly only into
   * PartsDueInFragment.
   */
  private Provider<AppDatabase> provideDatabase$app_ProductionReleaseProvider;

  private Provider<StockDao> provideStockDao$app_ProductionReleaseProvider;

  private Provider<StockRepostory> provideStockRepository$app_ProductionReleaseProvider;

  private Provider<StockDueOutDao> provideStockDueOutDao$app_ProductionReleaseProvider;

  /**
   * Yields the StockDueOutRepository, which only the BaseFragment-based screens receive as their
   * due-out repository.
   */
  private Provider<StockDueOutRepository> providesStockDueOutEngineer$app_ProductionReleaseProvider;

  /**
   * Private so that instances come only from Builder.build(), which has already checked the
   * required modules.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for callers, for example
   * DaggerAppComponent.builder().appModule(a).networkModule(n).build(), which leaves ApiModule at
   * its default.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns providers in dependency order, because each factory is handed the provider fields it
   * needs at this moment. Moving an assignment above one of its inputs would pass a null provider
   * into that factory. Only wrapped factories are created here, and no module method runs until a
   * later get().
   */
  private void initialize(final Builder builder) {
    // Takes no module argument, so its factory builds the interceptor directly. DoubleCheck keeps
    // one instance for the client and the two activities.
    this.myServiceInterceptorProvider = DoubleCheck.provider(NetworkModule_MyServiceInterceptor_Factory.create());
    // The client depends on NetworkModule and on the interceptor provider assigned just above.
    this.provideOkHttpClient$app_ProductionReleaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideOkHttpClient$app_ProductionReleaseFactory.create(
                builder.networkModule, myServiceInterceptorProvider));
    this.provideGson$app_ProductionReleaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideGson$app_ProductionReleaseFactory.create(builder.networkModule));
    // Chains to the Gson provider, so the converter factory and any other Gson user see one Gson
    // object.
    this.provideGsonConverterFactory$app_ProductionReleaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideGsonConverterFactory$app_ProductionReleaseFactory.create(
                builder.networkModule, provideGson$app_ProductionReleaseProvider));
    // The Application comes from AppModule. SharedPreferences and AppDatabase both hang off it, so
    // one get() on either first creates the Application.
    this.providesApplication$app_ProductionReleaseProvider =
        DoubleCheck.provider(AppModule_ProvidesApplication$app_ProductionReleaseFactory.create(builder.appModule));
    this.providesSharedPreferences$app_ProductionReleaseProvider =
        DoubleCheck.provider(
            AppModule_ProvidesSharedPreferences$app_ProductionReleaseFactory.create(
                builder.appModule, providesApplication$app_ProductionReleaseProvider));
    // Retrofit needs three earlier providers: the client, the converter factory and
    // SharedPreferences. The first RestAPI request therefore also creates the Application, the
    // preferences, the interceptor, the client, Gson and the converter, in that order of need.
    this.provideRetrofit$app_ProductionReleaseProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofit$app_ProductionReleaseFactory.create(
                builder.networkModule,
                provideOkHttpClient$app_ProductionReleaseProvider,
                provideGsonConverterFactory$app_ProductionReleaseProvider,
                providesSharedPreferences$app_ProductionReleaseProvider));
    // The final link of the network chain; every screen's restApi field comes from here.
    this.provideRetrofit$app_ProductionReleaseProvider2 =
        DoubleCheck.provider(
            ApiModule_ProvideRetrofit$app_ProductionReleaseFactory.create(
                builder.apiModule, provideRetrofit$app_ProductionReleaseProvider));
    // Needs no module, so AppExecutors is made by its own factory and shared by every screen that
    // receives executors.
    this.appExecutorsProvider = DoubleCheck.provider(AppExecutors_Factory.create());
    // Built from AppModule and the Application provider. Both DAO providers below are handed this
    // provider, so they draw on one database.
    this.provideDatabase$app_ProductionReleaseProvider =
        DoubleCheck.provider(
            AppModule_ProvideDatabase$app_ProductionReleaseFactory.create(
                builder.appModule, providesApplication$app_ProductionReleaseProvider));
    // The stock branch: database to StockDao to StockRepostory.
    this.provideStockDao$app_ProductionReleaseProvider =
        DoubleCheck.provider(
            AppModule_ProvideStockDao$app_ProductionReleaseFactory.create(
                builder.appModule, provideDatabase$app_ProductionReleaseProvider));
    this.provideStockRepository$app_ProductionReleaseProvider =
        DoubleCheck.provider(
            AppModule_ProvideStockRepository$app_ProductionReleaseFactory.create(
                builder.appModule, provideStockDao$app_ProductionReleaseProvider));
    // The due-out branch: the same database to StockDueOutDao to StockDueOutRepository.
    this.provideStockDueOutDao$app_ProductionReleaseProvider =
        DoubleCheck.provider(
            AppModule_ProvideStockDueOutDao$app_ProductionReleaseFactory.create(
                builder.appModule, provideDatabase$app_ProductionReleaseProvider));
    this.providesStockDueOutEngineer$app_ProductionReleaseProvider =
        DoubleCheck.provider(
            AppModule_ProvidesStockDueOutEngineer$app_ProductionReleaseFactory.create(
                builder.appModule, provideStockDueOutDao$app_ProductionReleaseProvider));
  }

  /**
   * Each inject overload only forwards to a typed private helper. Adding a screen needs a matching
   * overload in AppComponent, a helper here and the right member injectors.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(PartsDueInFragment partsDueInFragment) {
    injectPartsDueInFragment(partsDueInFragment);
  }

  @Override
  public void inject(PartsDueOutFragment partsDueOutFragment) {
    injectPartsDueOutFragment(partsDueOutFragment);
  }

  @Override
  public void inject(PartSearchListDialogFragment partSearchListDialogFragment) {
    injectPartSearchListDialogFragment(partSearchListDialogFragment);
  }

  @Override
  public void inject(PickListFragment pickListFragment) {
    injectPickListFragment(pickListFragment);
  }

  @Override
  public void inject(WareHouseSelectionActivity wareHouseActivity) {
    injectWareHouseSelectionActivity(wareHouseActivity);
  }

  @Override
  public void inject(BarcodeScannerActivity barcodeScannerActivity) {
    injectBarcodeScannerActivity(barcodeScannerActivity);
  }

  @Override
  public void inject(AddNewPartActivity addNewPartActivity) {
    injectAddNewPartActivity(addNewPartActivity);
  }

  @Override
  public void inject(CreatePickListActivity createPickListActivity) {
    injectCreatePickListActivity(createPickListActivity);
  }

  @Override
  public void inject(PartsDueinFilterFragment filterFragment) {
    injectPartsDueinFilterFragment(filterFragment);
  }

  @Override
  public void inject(PartsDueoutFilterFragment partsDueoutFilterFragment) {
    injectPartsDueoutFilterFragment(partsDueoutFilterFragment);
  }

  @Override
  public void inject(PartDetailsActivity partDetailsActivity) {
    injectPartDetailsActivity(partDetailsActivity);
  }

  @Override
  public void inject(BarcodePartSearchListFragment barcodePartSearchListFragment) {
    injectBarcodePartSearchListFragment(barcodePartSearchListFragment);
  }

  /**
   * The four BaseActivity fields, plus the interceptor specific to this activity. Each get()
   * returns the component-wide instance, so this activity and any fragment share, for example, the
   * same StockRepostory.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    BaseActivity_MembersInjector.injectRestApi(instance, provideRetrofit$app_ProductionReleaseProvider2.get());
    BaseActivity_MembersInjector.injectExecutors(instance, appExecutorsProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferences$app_ProductionReleaseProvider.get());
    BaseActivity_MembersInjector.injectStockRepostory(instance, provideStockRepository$app_ProductionReleaseProvider.get());
    // The interceptor is the object from the once-only provider that was also handed to the
    // OkHttpClient factory. Changes this activity makes through it are seen by that client if the
    // factory kept the instance.
    MainActivity_MembersInjector.injectInterceptor(instance, myServiceInterceptorProvider.get());
    return instance;
  }

  /**
   * Same base fields as MainActivity, and it receives the same shared interceptor.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    BaseActivity_MembersInjector.injectRestApi(instance, provideRetrofit$app_ProductionReleaseProvider2.get());
    BaseActivity_MembersInjector.injectExecutors(instance, appExecutorsProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferences$app_ProductionReleaseProvider.get());
    BaseActivity_MembersInjector.injectStockRepostory(instance, provideStockRepository$app_ProductionReleaseProvider.get());
    LoginActivity_MembersInjector.injectInterceptor(instance, myServiceInterceptorProvider.get());
    return instance;
  }

  /**
   * The BaseFragment set: the API, executors, the stock repository, the due-out repository and
   * preferences. Only this fragment also gets the AppDatabase itself.
   */
  private PartsDueInFragment injectPartsDueInFragment(PartsDueInFragment instance) {
    BaseFragment_MembersInjector.injectRestApi(instance, provideRetrofit$app_ProductionReleaseProvider2.get());
    BaseFragment_MembersInjector.injectAppExecutors(instance, appExecutorsProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory(instance, provideStockRepository$app_ProductionReleaseProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory_dueout(instance, providesStockDueOutEngineer$app_ProductionReleaseProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferences$app_ProductionReleaseProvider.get());
    // The first call here creates the database if no DAO or repository has already done so; after
    // that, it returns the shared instance.
    PartsDueInFragment_MembersInjector.injectDatabase(instance, provideDatabase$app_ProductionReleaseProvider.get());
    return instance;
  }

  /**
   * Only the five BaseFragment fields; there is no database field.
   */
  private PartsDueOutFragment injectPartsDueOutFragment(PartsDueOutFragment instance) {
    BaseFragment_MembersInjector.injectRestApi(instance, provideRetrofit$app_ProductionReleaseProvider2.get());
    BaseFragment_MembersInjector.injectAppExecutors(instance, appExecutorsProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory(instance, provideStockRepository$app_ProductionReleaseProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory_dueout(instance, providesStockDueOutEngineer$app_ProductionReleaseProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferences$app_ProductionReleaseProvider.get());
    return instance;
  }

  /**
   * Same BaseFragment field set as PartsDueOutFragment.
   */
  private PartSearchListDialogFragment injectPartSearchListDialogFragment(
      PartSearchListDialogFragment instance) {
    BaseFragment_MembersInjector.injectRestApi(instance, provideRetrofit$app_ProductionReleaseProvider2.get());
    BaseFragment_MembersInjector.injectAppExecutors(instance, appExecutorsProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory(instance, provideStockRepository$app_ProductionReleaseProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory_dueout(instance, providesStockDueOutEngineer$app_ProductionReleaseProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferences$app_ProductionReleaseProvider.get());
    return instance;
  }

  /**
   * Same five BaseFragment fields as the other list fragments.
   */
  private PickListFragment injectPickListFragment(PickListFragment instance) {
    BaseFragment_MembersInjector.injectRestApi(instance, provideRetrofit$app_ProductionReleaseProvider2.get());
    BaseFragment_MembersInjector.injectAppExecutors(instance, appExecutorsProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory(instance, provideStockRepository$app_ProductionReleaseProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory_dueout(instance, providesStockDueOutEngineer$app_ProductionReleaseProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferences$app_ProductionReleaseProvider.get());
    return instance;
  }

  /**
   * Only the four BaseActivity fields; no interceptor is injected.
   */
  private WareHouseSelectionActivity injectWareHouseSelectionActivity(
      WareHouseSelectionActivity instance) {
    BaseActivity_MembersInjector.injectRestApi(instance, provideRetrofit$app_ProductionReleaseProvider2.get());
    BaseActivity_MembersInjector.injectExecutors(instance, appExecutorsProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferences$app_ProductionReleaseProvider.get());
    BaseActivity_MembersInjector.injectStockRepostory(instance, provideStockRepository$app_ProductionReleaseProvider.get());
    return instance;
  }

  /**
   * Base activity fields only; same set as WareHouseSelectionActivity.
   */
  private BarcodeScannerActivity injectBarcodeScannerActivity(BarcodeScannerActivity instance) {
    BaseActivity_MembersInjector.injectRestApi(instance, provideRetrofit$app_ProductionReleaseProvider2.get());
    BaseActivity_MembersInjector.injectExecutors(instance, appExecutorsProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferences$app_ProductionReleaseProvider.get());
    BaseActivity_MembersInjector.injectStockRepostory(instance, provideStockRepository$app_ProductionReleaseProvider.get());
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private AddNewPartActivity injectAddNewPartActivity(AddNewPartActivity instance) {
    BaseActivity_MembersInjector.injectRestApi(instance, provideRetrofit$app_ProductionReleaseProvider2.get());
    BaseActivity_MembersInjector.injectExecutors(instance, appExecutorsProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferences$app_ProductionReleaseProvider.get());
    BaseActivity_MembersInjector.injectStockRepostory(instance, provideStockRepository$app_ProductionReleaseProvider.get());
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private CreatePickListActivity injectCreatePickListActivity(CreatePickListActivity instance) {
    BaseActivity_MembersInjector.injectRestApi(instance, provideRetrofit$app_ProductionReleaseProvider2.get());
    BaseActivity_MembersInjector.injectExecutors(instance, appExecutorsProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferences$app_ProductionReleaseProvider.get());
    BaseActivity_MembersInjector.injectStockRepostory(instance, provideStockRepository$app_ProductionReleaseProvider.get());
    return instance;
  }

  /**
   * Bottom-sheet filters receive only RestAPI and SharedPreferences. Asking one for executors or a
   * repository would find nothing injected.
   */
  private PartsDueinFilterFragment injectPartsDueinFilterFragment(
      PartsDueinFilterFragment instance) {
    BottomSheetBaseFragment_MembersInjector.injectRestApi(instance, provideRetrofit$app_ProductionReleaseProvider2.get());
    BottomSheetBaseFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferences$app_ProductionReleaseProvider.get());
    return instance;
  }

  /**
   * Same two-field bottom-sheet injection as the due-in filter.
   */
  private PartsDueoutFilterFragment injectPartsDueoutFilterFragment(
      PartsDueoutFilterFragment instance) {
    BottomSheetBaseFragment_MembersInjector.injectRestApi(instance, provideRetrofit$app_ProductionReleaseProvider2.get());
    BottomSheetBaseFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferences$app_ProductionReleaseProvider.get());
    return instance;
  }

  /**
   * Base activity fields only.
   */
  private PartDetailsActivity injectPartDetailsActivity(PartDetailsActivity instance) {
    BaseActivity_MembersInjector.injectRestApi(instance, provideRetrofit$app_ProductionReleaseProvider2.get());
    BaseActivity_MembersInjector.injectExecutors(instance, appExecutorsProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providesSharedPreferences$app_ProductionReleaseProvider.get());
    BaseActivity_MembersInjector.injectStockRepostory(instance, provideStockRepository$app_ProductionReleaseProvider.get());
    return instance;
  }

  /**
   * Gets the full BaseFragment set, including the due-out repository, but not the database.
   */
  private BarcodePartSearchListFragment injectBarcodePartSearchListFragment(
      BarcodePartSearchListFragment instance) {
    BaseFragment_MembersInjector.injectRestApi(instance, provideRetrofit$app_ProductionReleaseProvider2.get());
    BaseFragment_MembersInjector.injectAppExecutors(instance, appExecutorsProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory(instance, provideStockRepository$app_ProductionReleaseProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory_dueout(instance, providesStockDueOutEngineer$app_ProductionReleaseProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferences$app_ProductionReleaseProvider.get());
    return instance;
  }

  /**
   * Collects the modules before construction. Setting a module twice keeps the last value, and
   * build() reads them once.
   */
  public static final class Builder {
    /**
     * Required; build() fails if it is never set.
     */
    private AppModule appModule;

    /**
     * Required; build() fails if it is never set.
     */
    private NetworkModule networkModule;

    /**
     * Optional; build() makes a fresh ApiModule when none is given.
     */
    private ApiModule apiModule;

    /**
     * Private, so builders are obtained only through DaggerAppComponent.builder().
     */
    private Builder() {
    }

    /**
     * Checks modules before construction, so initialize can read them without null checks.
     * ApiModule defaults first, then NetworkModule and AppModule are checked in that order.
     */
    public AppComponent build() {
      // ApiModule is filled in here, so a missing one never raises an error.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      // For example, with only appModule set, this throws an IllegalStateException whose message
      // is NetworkModule's canonical name followed by " must be set". AppModule is not checked in
      // that case.
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      // Reached only after NetworkModule is present, so a builder missing both modules reports
      // only NetworkModule.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Passes the builder itself, so initialize reads the module fields as they stand at this
      // point.
      return new DaggerAppComponent(this);
    }

    /**
     * checkNotNull rejects null right away with a NullPointerException, so a null can never reach
     * the missing-module check in build(). Returns this for chaining.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Null is rejected at once, as with appModule. This module feeds the client, Gson, converter
     * and Retrofit factories.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * An explicit module replaces the default that build() would create; null is rejected
     * immediately.
     */
    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  }
}
