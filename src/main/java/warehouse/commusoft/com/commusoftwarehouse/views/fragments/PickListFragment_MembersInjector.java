/*
 * Supplies PickListFragment with the five base-fragment dependencies: RestAPI, AppExecutors, the
 * stock and due-out repositories, and SharedPreferences. The providers are fixed when the injector
 * is built. Each injectMembers call fetches one value per provider and writes it through
 * BaseFragment_MembersInjector's setters. The fragment therefore sees no dependency until it has
 * been injected, and it must be injected before it reads them.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.fragments;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import warehouse.commusoft.com.commusoftwarehouse.AppExecutors;
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI;
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.fragments.BaseFragment_MembersInjector;
import warehouse.commusoft.com.commusoftwarehouse.db.StockDueOutRepository;
import warehouse.commusoft.com.commusoftwarehouse.db.StockRepostory;

/**
 * Besides the final providers this class keeps no state, so concurrent injections of different
 * fragments share nothing but the providers themselves.
 */
public final class PickListFragment_MembersInjector implements MembersInjector<PickListFragment> {
  private final Provider<RestAPI> restApiProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<StockRepostory> stockRepostoryProvider;

  private final Provider<StockDueOutRepository> stockRepostory_dueoutProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PickListFragment_MembersInjector(Provider<RestAPI> restApiProvider,
      Provider<AppExecutors> appExecutorsProvider, Provider<StockRepostory> stockRepostoryProvider,
      Provider<StockDueOutRepository> stockRepostory_dueoutProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.restApiProvider = restApiProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.stockRepostoryProvider = stockRepostoryProvider;
    this.stockRepostory_dueoutProvider = stockRepostory_dueoutProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * create forwards its arguments to the constructor unchanged and in the same order, without
   * validation.
   */
  public static MembersInjector<PickListFragment> create(
      Provider<RestAPI> restApiProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<StockRepostory> stockRepostoryProvider,
      Provider<StockDueOutRepository> stockRepostory_dueoutProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PickListFragment_MembersInjector(
        restApiProvider,
        appExecutorsProvider,
        stockRepostoryProvider,
        stockRepostory_dueoutProvider,
        sharedPreferencesProvider);
  }

  /**
   * Each call replaces all five fields, and because each value is fetched from a provider at that
   * moment, the objects may differ between calls depending on the bindings.
   */
  @Override
  public void injectMembers(PickListFragment instance) {
    BaseFragment_MembersInjector.injectRestApi(instance, restApiProvider.get());
    BaseFragment_MembersInjector.injectAppExecutors(instance, appExecutorsProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory(instance, stockRepostoryProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory_dueout(instance, stockRepostory_dueoutProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
