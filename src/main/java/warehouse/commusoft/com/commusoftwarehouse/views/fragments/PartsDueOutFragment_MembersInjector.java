/*
 * Wires PartsDueOutFragment's dependencies by collecting five providers at construction and, on
 * each injectMembers call, fetching a value from each one. Each value goes to the matching static
 * setter in BaseFragment_MembersInjector, so the fragment is filled through the same setters as
 * the other list fragments here. The fields are empty until injection, so injection has to happen
 * before the fragment uses its API client, executors, repositories or preferences.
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

public final class PartsDueOutFragment_MembersInjector implements MembersInjector<PartsDueOutFragment> {
  private final Provider<RestAPI> restApiProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<StockRepostory> stockRepostoryProvider;

  private final Provider<StockDueOutRepository> stockRepostory_dueoutProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * A null argument is accepted here and only fails later, when injectMembers calls get on that
   * provider.
   */
  public PartsDueOutFragment_MembersInjector(Provider<RestAPI> restApiProvider,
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
   * create is a thin factory over the constructor with identical parameter order, so a caller that
   * mixes up the two repository providers still compiles, because their types differ only by name.
   */
  public static MembersInjector<PartsDueOutFragment> create(
      Provider<RestAPI> restApiProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<StockRepostory> stockRepostoryProvider,
      Provider<StockDueOutRepository> stockRepostory_dueoutProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PartsDueOutFragment_MembersInjector(
        restApiProvider,
        appExecutorsProvider,
        stockRepostoryProvider,
        stockRepostory_dueoutProvider,
        sharedPreferencesProvider);
  }

  /**
   * All five fields are set in a fixed order, and no step reads a field set earlier, so any
   * exception from a provider leaves the later fields unset.
   */
  @Override
  public void injectMembers(PartsDueOutFragment instance) {
    BaseFragment_MembersInjector.injectRestApi(instance, restApiProvider.get());
    BaseFragment_MembersInjector.injectAppExecutors(instance, appExecutorsProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory(instance, stockRepostoryProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory_dueout(instance, stockRepostory_dueoutProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
