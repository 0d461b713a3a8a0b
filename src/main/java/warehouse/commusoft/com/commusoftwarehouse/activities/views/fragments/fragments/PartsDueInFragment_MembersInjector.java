/*
 * Injects a PartsDueInFragment in two stages. It first sets the five fields the fragment inherits
 * from BaseFragment, calling BaseFragment_MembersInjector's static setters in that injector's own
 * order. It then sets the database field that only this fragment has. Six providers are held from
 * construction and each is queried once per injectMembers call. The base setters are reused rather
 * than copied, so a change to BaseFragment's fields needs matching changes in both injectors.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.fragments;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import warehouse.commusoft.com.commusoftwarehouse.AppExecutors;
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI;
import warehouse.commusoft.com.commusoftwarehouse.db.AppDatabase;
import warehouse.commusoft.com.commusoftwarehouse.db.StockDueOutRepository;
import warehouse.commusoft.com.commusoftwarehouse.db.StockRepostory;

public final class PartsDueInFragment_MembersInjector implements MembersInjector<PartsDueInFragment> {
  private final Provider<RestAPI> restApiProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<StockRepostory> stockRepostoryProvider;

  private final Provider<StockDueOutRepository> stockRepostory_dueoutProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Supplies the AppDatabase, the only dependency this fragment adds beyond its base class.
   */
  private final Provider<AppDatabase> databaseProvider;

  public PartsDueInFragment_MembersInjector(
      Provider<RestAPI> restApiProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<StockRepostory> stockRepostoryProvider,
      Provider<StockDueOutRepository> stockRepostory_dueoutProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppDatabase> databaseProvider) {
    this.restApiProvider = restApiProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.stockRepostoryProvider = stockRepostoryProvider;
    this.stockRepostory_dueoutProvider = stockRepostory_dueoutProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.databaseProvider = databaseProvider;
  }

  /**
   * Takes the five base providers in BaseFragment_MembersInjector's order with the database
   * provider appended last; the distinct types make a misordered call fail to compile.
   */
  public static MembersInjector<PartsDueInFragment> create(
      Provider<RestAPI> restApiProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<StockRepostory> stockRepostoryProvider,
      Provider<StockDueOutRepository> stockRepostory_dueoutProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppDatabase> databaseProvider) {
    return new PartsDueInFragment_MembersInjector(restApiProvider, appExecutorsProvider, stockRepostoryProvider, stockRepostory_dueoutProvider, sharedPreferencesProvider, databaseProvider);
  }

  @Override
  public void injectMembers(PartsDueInFragment instance) {
    // Calling the generic BaseFragment setters with a PartsDueInFragment works because it is a
    // BaseFragment subtype.
    BaseFragment_MembersInjector.injectRestApi(instance, restApiProvider.get());
    BaseFragment_MembersInjector.injectAppExecutors(instance, appExecutorsProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory(instance, stockRepostoryProvider.get());
    BaseFragment_MembersInjector.injectStockRepostory_dueout(instance, stockRepostory_dueoutProvider.get());
    BaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // The database is set after all inherited fields, so an exception from its provider leaves the
    // base fields set but the database field unassigned.
    injectDatabase(instance, databaseProvider.get());
  }

  /**
   * Exposed as a public static so the database can be set without running the full injection.
   */
  public static void injectDatabase(PartsDueInFragment instance, AppDatabase database) {
    instance.database = database;
  }
}
