/*
 * Injects the five base-fragment dependencies into PartSearchListDialogFragment. The type is named
 * in full in the implements clause, and both that name and the simple name used below refer to the
 * same class in this package. The constructor or create captures the providers, and injectMembers
 * later reads each provider once per call. It forwards the values to the shared
 * BaseFragment_MembersInjector setters, which perform the actual field writes.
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
 * The fields are final and set only by the constructor, so the providers cannot be swapped after
 * creation; a different set needs a new injector.
 */
public final class PartSearchListDialogFragment_MembersInjector implements MembersInjector<warehouse.commusoft.com.commusoftwarehouse.views.fragments.PartSearchListDialogFragment> {
  private final Provider<RestAPI> restApiProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<StockRepostory> stockRepostoryProvider;

  private final Provider<StockDueOutRepository> stockRepostory_dueoutProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PartSearchListDialogFragment_MembersInjector(
      Provider<RestAPI> restApiProvider, Provider<AppExecutors> appExecutorsProvider,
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
   * create takes its arguments in the same order as the constructor and passes them straight
   * through, so callers must keep the RestAPI, executors, stock, due-out and preferences order.
   */
  public static MembersInjector<PartSearchListDialogFragment> create(
      Provider<RestAPI> restApiProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<StockRepostory> stockRepostoryProvider,
      Provider<StockDueOutRepository> stockRepostory_dueoutProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PartSearchListDialogFragment_MembersInjector(
        restApiProvider,
        appExecutorsProvider,
        stockRepostoryProvider,
        stockRepostory_dueoutProvider,
        sharedPreferencesProvider);
  }

  /**
   * Calling this again on the same fragment overwrites all five fields with whatever the providers
   * return at that moment.
   */
  @Override
  public void injectMembers(PartSearchListDialogFragment instance) {
    BaseFragment_MembersInjector.injectRestApi(instance, restApiProvider.get());
    BaseFragment_MembersInjector.injectAppExecutors(instance, appExecutorsProvider.get());
    // Two repositories are injected separately, the stock repository here and the due-out
    // repository on the next line, each from its own provider, so neither value is derived from
    // the other.
    BaseFragment_MembersInjector.injectStockRepostory(instance, stockRepostoryProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory_dueout(instance, stockRepostory_dueoutProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
