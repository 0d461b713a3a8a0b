/*
 * Supplies AppDatabase to the graph by asking the Application provider for the application and
 * passing it to AppModule's database method; get, provideInstance and the proxy method form one
 * chain, and create only wraps the two inputs.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import warehouse.commusoft.com.commusoftwarehouse.db.AppDatabase;

public final class AppModule_ProvideDatabase$app_ProductionReleaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideDatabase$app_ProductionReleaseFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppDatabase get() {
    return provideInstance(module, applicationProvider);
  }

  public static AppDatabase provideInstance(AppModule module, Provider<Application> applicationProvider) {
    // The application is requested on every call, before the module method runs.
    return proxyProvideDatabase$app_ProductionRelease(module, applicationProvider.get());
  }

  public static AppModule_ProvideDatabase$app_ProductionReleaseFactory create(AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvideDatabase$app_ProductionReleaseFactory(module, applicationProvider);
  }

  public static AppDatabase proxyProvideDatabase$app_ProductionRelease(AppModule instance, Application application) {
    // Throws NullPointerException with this message if the module returns null, so callers receive
    // either a database or an exception.
    return Preconditions.checkNotNull(
        instance.provideDatabase$app_ProductionRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
