/*
 * Fills a LoginActivity's injected fields from five providers. injectMembers first sets the four
 * fields inherited from BaseActivity through BaseActivity_MembersInjector's static setters, then
 * sets LoginActivity's own interceptor. Each provider's get() is called once per injectMembers
 * call, so whether instances are shared depends on how each provider is bound.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.activities;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import warehouse.commusoft.com.commusoftwarehouse.AppExecutors;
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI;
import warehouse.commusoft.com.commusoftwarehouse.activities.di.module.NetworkModule.MyServiceInterceptor;
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.BaseActivity_MembersInjector;
import warehouse.commusoft.com.commusoftwarehouse.db.StockRepostory;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<RestAPI> restApiProvider;

  private final Provider<AppExecutors> executorsProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<StockRepostory> stockRepostoryProvider;

  private final Provider<MyServiceInterceptor> interceptorProvider;

  public LoginActivity_MembersInjector(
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

  /**
   * Static factory that only forwards to the constructor. The providers are held here and not
   * resolved until injectMembers runs.
   */
  public static MembersInjector<LoginActivity> create(
      Provider<RestAPI> restApiProvider,
      Provider<AppExecutors> executorsProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StockRepostory> stockRepostoryProvider,
      Provider<MyServiceInterceptor> interceptorProvider) {
    return new LoginActivity_MembersInjector(restApiProvider, executorsProvider, sharedPreferencesProvider, stockRepostoryProvider, interceptorProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Fields are filled in class-hierarchy order: inherited ones first, the subclass field last.
    // None of these setters reads another field, so the order has no effect on the values set.
    BaseActivity_MembersInjector.injectRestApi(instance, restApiProvider.get());
    BaseActivity_MembersInjector.injectExecutors(instance, executorsProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectStockRepostory(instance, stockRepostoryProvider.get());
    injectInterceptor(instance, interceptorProvider.get());
  }

  /**
   * Public and static, so a caller can set this one field without building the whole injector. It
   * only writes the field.
   */
  public static void injectInterceptor(LoginActivity instance, MyServiceInterceptor interceptor) {
    instance.interceptor = interceptor;
  }
}
