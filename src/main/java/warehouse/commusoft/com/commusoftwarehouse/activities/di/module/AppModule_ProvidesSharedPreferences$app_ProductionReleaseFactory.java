/*
 * Supplies SharedPreferences to the graph by asking the Application provider for the application
 * and passing it to AppModule; the Retrofit factory in this package takes a SharedPreferences
 * provider as one of its inputs.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesSharedPreferences$app_ProductionReleaseFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  /**
   * Keeps the module and the application provider; nothing is requested until get.
   */
  public AppModule_ProvidesSharedPreferences$app_ProductionReleaseFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, applicationProvider);
  }

  public static SharedPreferences provideInstance(AppModule module, Provider<Application> applicationProvider) {
    // The application is requested on every call and passed straight to the module method.
    return proxyProvidesSharedPreferences$app_ProductionRelease(module, applicationProvider.get());
  }

  public static AppModule_ProvidesSharedPreferences$app_ProductionReleaseFactory create(AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvidesSharedPreferences$app_ProductionReleaseFactory(module, applicationProvider);
  }

  public static SharedPreferences proxyProvidesSharedPreferences$app_ProductionRelease(AppModule instance, Application application) {
    // Throws NullPointerException with this message if the module returns null preferences.
    return Preconditions.checkNotNull(
        instance.providesSharedPreferences$app_ProductionRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
