/*
 * Supplies StockDueOutDao in the same way as the stock DAO: each request asks the AppDatabase
 * provider for the database and hands it to AppModule, and a null result is rejected.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import warehouse.commusoft.com.commusoftwarehouse.db.AppDatabase;
import warehouse.commusoft.com.commusoftwarehouse.db.StockDueOutDao;

public final class AppModule_ProvideStockDueOutDao$app_ProductionReleaseFactory implements Factory<StockDueOutDao> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  /**
   * Stores both inputs; nothing is requested from the provider until get is called.
   */
  public AppModule_ProvideStockDueOutDao$app_ProductionReleaseFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public StockDueOutDao get() {
    return provideInstance(module, databaseProvider);
  }

  public static StockDueOutDao provideInstance(AppModule module, Provider<AppDatabase> databaseProvider) {
    // databaseProvider.get() is evaluated first, then the module method receives its result.
    return proxyProvideStockDueOutDao$app_ProductionRelease(module, databaseProvider.get());
  }

  public static AppModule_ProvideStockDueOutDao$app_ProductionReleaseFactory create(AppModule module, Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideStockDueOutDao$app_ProductionReleaseFactory(module, databaseProvider);
  }

  public static StockDueOutDao proxyProvideStockDueOutDao$app_ProductionRelease(AppModule instance, AppDatabase database) {
    // A null return throws NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideStockDueOutDao$app_ProductionRelease(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
