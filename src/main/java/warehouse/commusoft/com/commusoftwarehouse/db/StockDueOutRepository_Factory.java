/*
 * Builds a StockDueOutRepository for dependency injection, fetching the StockDueOutDao from the
 * stored provider at the time get is called.
 */
package warehouse.commusoft.com.commusoftwarehouse.db;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockDueOutRepository_Factory implements Factory<StockDueOutRepository> {
  private final Provider<StockDueOutDao> stockDueOutDaoProvider;

  public StockDueOutRepository_Factory(Provider<StockDueOutDao> stockDueOutDaoProvider) {
    this.stockDueOutDaoProvider = stockDueOutDaoProvider;
  }

  @Override
  public StockDueOutRepository get() {
    // Each call constructs a new repository. Any sharing of instances depends on how the injector
    // scopes this factory.
    return provideInstance(stockDueOutDaoProvider);
  }

  public static StockDueOutRepository provideInstance(Provider<StockDueOutDao> stockDueOutDaoProvider) {
    return new StockDueOutRepository(stockDueOutDaoProvider.get());
  }

  public static StockDueOutRepository_Factory create(
      Provider<StockDueOutDao> stockDueOutDaoProvider) {
    return new StockDueOutRepository_Factory(stockDueOutDaoProvider);
  }

  /**
   * Skips the provider and takes a DAO the caller already holds.
   */
  public static StockDueOutRepository newStockDueOutRepository(StockDueOutDao stockDueOutDao) {
    return new StockDueOutRepository(stockDueOutDao);
  }
}
