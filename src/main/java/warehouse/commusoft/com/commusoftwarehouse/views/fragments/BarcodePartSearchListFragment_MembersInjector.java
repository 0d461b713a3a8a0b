/*
 * Fills the dependency fields of BarcodePartSearchListFragment through Dagger's MembersInjector
 * contract. The five providers are captured once, by the constructor or by create. Each
 * injectMembers call then pulls one value from every provider and hands it to the static setters
 * in BaseFragment_MembersInjector, so the field writes themselves happen there and not here.
 * Nothing is set until injectMembers runs, so the fragment must be injected before any code reads
 * those fields.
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
 * The only state is the five final providers, so one injector can inject any number of fragment
 * instances in turn.
 */
public final class BarcodePartSearchListFragment_MembersInjector implements MembersInjector<warehouse.commusoft.com.commusoftwarehouse.views.fragments.BarcodePartSearchListFragment> {
  private final Provider<RestAPI> restApiProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<StockRepostory> stockRepostoryProvider;

  private final Provider<StockDueOutRepository> stockRepostory_dueoutProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The providers are stored unchecked, so a null provider fails with a NullPointerException only
   * when injectMembers calls get on it, not here.
   */
  public BarcodePartSearchListFragment_MembersInjector(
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

  public static MembersInjector<BarcodePartSearchListFragment> create(
      Provider<RestAPI> restApiProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<StockRepostory> stockRepostoryProvider,
      Provider<StockDueOutRepository> stockRepostory_dueoutProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new BarcodePartSearchListFragment_MembersInjector(
        restApiProvider,
        appExecutorsProvider,
        stockRepostoryProvider,
        stockRepostory_dueoutProvider,
        sharedPreferencesProvider);
  }

  /**
   * The fragment is passed where the BaseFragment setters expect their own target type, so this
   * compiles only while BarcodePartSearchListFragment stays assignable to that type.
   */
  @Override
  public void injectMembers(BarcodePartSearchListFragment instance) {
    // Each get runs at injection time, so whether two fragments share one RestAPI or get separate
    // objects depends on how the provider is bound, not on this class.
    BaseFragment_MembersInjector.injectRestApi(instance, restApiProvider.get());
    BaseFragment_MembersInjector.injectAppExecutors(instance, appExecutorsProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory(instance, stockRepostoryProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory_dueout(instance, stockRepostory_dueoutProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
