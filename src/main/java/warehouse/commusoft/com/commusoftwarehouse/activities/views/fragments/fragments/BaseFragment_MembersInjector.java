/*
 * Fills the five dependency fields of a BaseFragment (REST API, executors, stock repository,
 * due-out stock repository and shared preferences) by taking one value from each stored Provider
 * and assigning it directly to the fragment. This mirrors the activity injector, but the parameter
 * order is different: preferences come last here rather than third. Callers of the constructor or
 * create must follow this order. Since all five provider types are distinct, passing them in the
 * wrong order fails to compile rather than swapping values silently. Subclass injectors reuse the
 * public static setters to fill these inherited fields.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.fragments;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import warehouse.commusoft.com.commusoftwarehouse.AppExecutors;
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI;
import warehouse.commusoft.com.commusoftwarehouse.db.StockDueOutRepository;
import warehouse.commusoft.com.commusoftwarehouse.db.StockRepostory;
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView;
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.BaseViewModel;

/**
 * T only repeats BaseFragment's view-model bound; injection never touches the view model.
 */
public final class BaseFragment_MembersInjector<T extends BaseViewModel<IView>> implements MembersInjector<BaseFragment<T>> {
  private final Provider<RestAPI> restApiProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<StockRepostory> stockRepostoryProvider;

  /**
   * The field names follow the fragment's own field stockRepostory_dueout as written, since the
   * setter assigns to that exact field.
   */
  private final Provider<StockDueOutRepository> stockRepostory_dueoutProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public BaseFragment_MembersInjector(
      Provider<RestAPI> restApiProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<StockRepostory> stockRepostoryProvider,
      Provider<StockDueOutRepository> stockRepostory_dueoutProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.restApiProvider = restApiProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.stockRepostoryProvider = stockRepostoryProvider;
    this.stockRepostory_dueoutProvider = stockRepostory_dueoutProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Same as calling the constructor; the generic T is inferred at the call site.
   */
  public static <T extends BaseViewModel<IView>> MembersInjector<BaseFragment<T>> create(
      Provider<RestAPI> restApiProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<StockRepostory> stockRepostoryProvider,
      Provider<StockDueOutRepository> stockRepostory_dueoutProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new BaseFragment_MembersInjector<T>(restApiProvider, appExecutorsProvider, stockRepostoryProvider, stockRepostory_dueoutProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseFragment<T> instance) {
    // The order here decides which fields are already set if a provider throws partway through;
    // fields after the failing one are not assigned.
    injectRestApi(instance, restApiProvider.get());
    injectAppExecutors(instance, appExecutorsProvider.get());
    injectStockRepostory(instance, stockRepostoryProvider.get());
    injectStockRepostory_dueout(instance, stockRepostory_dueoutProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static <T extends BaseViewModel<IView>> void injectRestApi(BaseFragment<T> instance,
      RestAPI restApi) {
    instance.restApi = restApi;
  }

  public static <T extends BaseViewModel<IView>> void injectAppExecutors(BaseFragment<T> instance,
      AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }

  public static <T extends BaseViewModel<IView>> void injectStockRepostory(BaseFragment<T> instance,
      StockRepostory stockRepostory) {
    instance.stockRepostory = stockRepostory;
  }

  /**
   * Stores the due-out repository separately from the plain stock repository; both are set on
   * every injection.
   */
  public static <T extends BaseViewModel<IView>> void injectStockRepostory_dueout(
      BaseFragment<T> instance, StockDueOutRepository stockRepostory_dueout) {
    instance.stockRepostory_dueout = stockRepostory_dueout;
  }

  public static <T extends BaseViewModel<IView>> void injectSharedPreferences(
      BaseFragment<T> instance, SharedPreferences sharedPreferences) {
    // The value is stored unchecked, so a null from the provider becomes a null field.
    instance.sharedPreferences = sharedPreferences;
  }
}
