/*
 * Supplies StockDao to the graph: on each request the AppDatabase is taken from its provider and
 * passed to AppModule, which returns the DAO.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import warehouse.commusoft.com.commusoftwarehouse.db.AppDatabase;
import warehouse.commusoft.com.commusoftwarehouse.db.StockDao;

public final class AppModule_ProvideStockDao$app_ProductionReleaseFactory implements Factory<StockDao> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  /**
   * Stores the module and the database provider; no database is requested at construction.
   */
  public AppModule_ProvideStockDao$app_ProductionReleaseFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public StockDao get() {
    // Gives the same result as the static provideInstance called with this factory's module and
    // provider.
    return provideInstance(module, databaseProvider);
  }

  public static StockDao provideInstance(AppModule module, Provider<AppDatabase> databaseProvider) {
    // The database is requested first, then handed to the module method.
    return proxyProvideStockDao$app_ProductionRelease(module, databaseProvider.get());
  }

  public static AppModule_ProvideStockDao$app_ProductionReleaseFactory create(AppModule module, Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideStockDao$app_ProductionReleaseFactory(module, databaseProvider);
  }

  public static StockDao proxyProvideStockDao$app_ProductionRelease(AppModule instance, AppDatabase database) {
    // A null DAO from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideStockDao$app_ProductionRelease(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
