/*
 * Supplies StockDueOutRepository to the graph through the AppModule method named
 * providesStockDueOutEngineer; each request takes a StockDueOutDao from its provider and passes it
 * to that method.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import warehouse.commusoft.com.commusoftwarehouse.db.StockDueOutDao;
import warehouse.commusoft.com.commusoftwarehouse.db.StockDueOutRepository;

public final class AppModule_ProvidesStockDueOutEngineer$app_ProductionReleaseFactory implements Factory<StockDueOutRepository> {
  private final AppModule module;

  private final Provider<StockDueOutDao> stockDueOutDaoProvider;

  /**
   * Holds the module and the DAO provider without requesting a DAO.
   */
  public AppModule_ProvidesStockDueOutEngineer$app_ProductionReleaseFactory(AppModule module, Provider<StockDueOutDao> stockDueOutDaoProvider) {
    this.module = module;
    this.stockDueOutDaoProvider = stockDueOutDaoProvider;
  }

  @Override
  public StockDueOutRepository get() {
    // Returns what the static provideInstance returns for this factory's module and provider.
    return provideInstance(module, stockDueOutDaoProvider);
  }

  public static StockDueOutRepository provideInstance(AppModule module, Provider<StockDueOutDao> stockDueOutDaoProvider) {
    // The DAO is fetched from its provider on every call, then handed to the module.
    return proxyProvidesStockDueOutEngineer$app_ProductionRelease(module, stockDueOutDaoProvider.get());
  }

  public static AppModule_ProvidesStockDueOutEngineer$app_ProductionReleaseFactory create(AppModule module, Provider<StockDueOutDao> stockDueOutDaoProvider) {
    return new AppModule_ProvidesStockDueOutEngineer$app_ProductionReleaseFactory(module, stockDueOutDaoProvider);
  }

  public static StockDueOutRepository proxyProvidesStockDueOutEngineer$app_ProductionRelease(AppModule instance, StockDueOutDao stockDueOutDao) {
    // A null repository from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesStockDueOutEngineer$app_ProductionRelease(stockDueOutDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
