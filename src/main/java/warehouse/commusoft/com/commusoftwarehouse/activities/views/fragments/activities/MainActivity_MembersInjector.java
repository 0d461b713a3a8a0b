/*
 * Injects a MainActivity by first setting the four fields it inherits from BaseActivity through
 * BaseActivity_MembersInjector's static setters, then setting its own interceptor field. Five
 * providers are held from construction, and each injectMembers call queries all of them in a fixed
 * order. Because the base setters are reused, any change to the base fields has to be matched both
 * here and in BaseActivity_MembersInjector.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import warehouse.commusoft.com.commusoftwarehouse.AppExecutors;
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.NetworkModule.MyServiceInterceptor;
import warehouse.commusoft.com.commusoftwarehouse.db.StockRepostory;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<RestAPI> restApiProvider;

  private final Provider<AppExecutors> executorsProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<StockRepostory> stockRepostoryProvider;

  /**
   * Supplies the interceptor type nested in NetworkModule; it is the only dependency MainActivity
   * adds on top of the base activity's four.
   */
  private final Provider<MyServiceInterceptor> interceptorProvider;

  public MainActivity_MembersInjector(
      Provider<RestAPI> restApiProvider,
      Provider<AppExecutors> executorsProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StockRepostory> stockRepostoryProvider,
      Provider<MyServiceInterceptor> interceptorProvider) {
    this.restApiProvider = restApiProvider;
    this.executorsProvider = executorsProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.stockRepostoryProvider = stockRepostoryProvider;
    this.interceptorProvider = interceptorProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<RestAPI> restApiProvider,
      Provider<AppExecutors> executorsProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StockRepostory> stockRepostoryProvider,
      Provider<MyServiceInterceptor> interceptorProvider) {
    return new MainActivity_MembersInjector(restApiProvider, executorsProvider, sharedPreferencesProvider, stockRepostoryProvider, interceptorProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Passing a MainActivity to the generic base setters compiles only because MainActivity is a
    // BaseActivity subtype; the inherited fields are filled before the subclass field.
    BaseActivity_MembersInjector.injectRestApi(instance, restApiProvider.get());
    BaseActivity_MembersInjector.injectExecutors(instance, executorsProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectStockRepostory(instance, stockRepostoryProvider.get());
    // Runs last, so if this provider throws, the four base fields are already set while the
    // interceptor is not.
    injectInterceptor(instance, interceptorProvider.get());
  }

  /**
   * Public and static so that other code can set only the interceptor, without running the full
   * injection.
   */
  public static void injectInterceptor(MainActivity instance, MyServiceInterceptor interceptor) {
    instance.interceptor = interceptor;
  }
}
