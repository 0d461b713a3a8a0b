/*
 * Fills the four dependency fields of a BaseActivity (REST API, executors, shared preferences and
 * stock repository) by asking each held Provider for a value and assigning it straight into the
 * activity. The providers are fixed at construction, and each injectMembers call asks every
 * provider again, so repeated injections get whatever those providers return at that moment. The
 * per-field static setters are public so that injectors for subclasses, such as the MainActivity
 * one, can set the inherited fields without copying the assignments.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import warehouse.commusoft.com.commusoftwarehouse.AppExecutors;
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI;
import warehouse.commusoft.com.commusoftwarehouse.db.StockRepostory;
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView;
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.BaseViewModel;

/**
 * The bound on T only mirrors BaseActivity's own type parameter; nothing here reads or creates a
 * view model.
 */
public final class BaseActivity_MembersInjector<T extends BaseViewModel<IView>> implements MembersInjector<BaseActivity<T>> {
  private final Provider<RestAPI> restApiProvider;

  private final Provider<AppExecutors> executorsProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<StockRepostory> stockRepostoryProvider;

  public BaseActivity_MembersInjector(
      Provider<RestAPI> restApiProvider,
      Provider<AppExecutors> executorsProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StockRepostory> stockRepostoryProvider) {
    this.restApiProvider = restApiProvider;
    this.executorsProvider = executorsProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.stockRepostoryProvider = stockRepostoryProvider;
  }

  /**
   * Static factory that does the same as the constructor; T is inferred from the caller's target
   * type, so one implementation serves any BaseActivity variant.
   */
  public static <T extends BaseViewModel<IView>> MembersInjector<BaseActivity<T>> create(
      Provider<RestAPI> restApiProvider,
      Provider<AppExecutors> executorsProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StockRepostory> stockRepostoryProvider) {
    return new BaseActivity_MembersInjector<T>(restApiProvider, executorsProvider, sharedPreferencesProvider, stockRepostoryProvider);
  }

  @Override
  public void injectMembers(BaseActivity<T> instance) {
    // Fields are set one provider at a time, so if a later provider throws, the fields already
    // assigned keep their new values and the rest are left untouched.
    injectRestApi(instance, restApiProvider.get());
    injectExecutors(instance, executorsProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectStockRepostory(instance, stockRepostoryProvider.get());
  }

  public static <T extends BaseViewModel<IView>> void injectRestApi(BaseActivity<T> instance,
      RestAPI restApi) {
    // The value is stored as given with no null check, so a provider returning null leaves the
    // activity with a null field.
    instance.restApi = restApi;
  }

  public static <T extends BaseViewModel<IView>> void injectExecutors(BaseActivity<T> instance,
      AppExecutors executors) {
    instance.executors = executors;
  }

  public static <T extends BaseViewModel<IView>> void injectSharedPreferences(BaseActivity<T> instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static <T extends BaseViewModel<IView>> void injectStockRepostory(BaseActivity<T> instance,
      StockRepostory stockRepostory) {
    instance.stockRepostory = stockRepostory;
  }
}
