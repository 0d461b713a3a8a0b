/*
 * Supplies the Application held by AppModule to the graph; it takes no other inputs, which is why
 * its constructor and create accept only the module.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplication$app_ProductionReleaseFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvidesApplication$app_ProductionReleaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideInstance(module);
  }

  public static Application provideInstance(AppModule module) {
    // No provider is involved, so each call goes straight to the module method.
    return proxyProvidesApplication$app_ProductionRelease(module);
  }

  public static AppModule_ProvidesApplication$app_ProductionReleaseFactory create(AppModule module) {
    return new AppModule_ProvidesApplication$app_ProductionReleaseFactory(module);
  }

  public static Application proxyProvidesApplication$app_ProductionRelease(AppModule instance) {
    // A null application from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesApplication$app_ProductionRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
