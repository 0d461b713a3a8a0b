/*
 * Supplies StockRepostory to the graph: each request takes a StockDao from its provider and passes
 * it to AppModule, so the repository's DAO comes from the graph rather than being built here.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import warehouse.commusoft.com.commusoftwarehouse.db.StockDao;
import warehouse.commusoft.com.commusoftwarehouse.db.StockRepostory;

public final class AppModule_ProvideStockRepository$app_ProductionReleaseFactory implements Factory<StockRepostory> {
  private final AppModule module;

  private final Provider<StockDao> stockDaoProvider;

  /**
   * Keeps the module and the DAO provider; the DAO is not requested at construction.
   */
  public AppModule_ProvideStockRepository$app_ProductionReleaseFactory(AppModule module, Provider<StockDao> stockDaoProvider) {
    this.module = module;
    this.stockDaoProvider = stockDaoProvider;
  }

  @Override
  public StockRepostory get() {
    return provideInstance(module, stockDaoProvider);
  }

  public static StockRepostory provideInstance(AppModule module, Provider<StockDao> stockDaoProvider) {
    // Each call asks the provider for a DAO and then calls the module with it.
    return proxyProvideStockRepository$app_ProductionRelease(module, stockDaoProvider.get());
  }

  public static AppModule_ProvideStockRepository$app_ProductionReleaseFactory create(AppModule module, Provider<StockDao> stockDaoProvider) {
    return new AppModule_ProvideStockRepository$app_ProductionReleaseFactory(module, stockDaoProvider);
  }

  public static StockRepostory proxyProvideStockRepository$app_ProductionRelease(AppModule instance, StockDao stockDao) {
    // Throws NullPointerException with this message if AppModule returns null.
    return Preconditions.checkNotNull(
        instance.provideStockRepository$app_ProductionRelease(stockDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
