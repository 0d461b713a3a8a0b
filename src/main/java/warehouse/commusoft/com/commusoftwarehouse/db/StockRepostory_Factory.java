/*
 * Builds a StockRepostory for dependency injection from a StockDao provider, asking the provider
 * for the DAO only when get is called.
 */
package warehouse.commusoft.com.commusoftwarehouse.db;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockRepostory_Factory implements Factory<StockRepostory> {
  private final Provider<StockDao> stockDaoProvider;

  public StockRepostory_Factory(Provider<StockDao> stockDaoProvider) {
    this.stockDaoProvider = stockDaoProvider;
  }

  @Override
  public StockRepostory get() {
    // Returns a new repository on each call. Sharing is left to the injector's scoping.
    return provideInstance(stockDaoProvider);
  }

  public static StockRepostory provideInstance(Provider<StockDao> stockDaoProvider) {
    return new StockRepostory(stockDaoProvider.get());
  }

  public static StockRepostory_Factory create(Provider<StockDao> stockDaoProvider) {
    return new StockRepostory_Factory(stockDaoProvider);
  }

  /**
   * Builds a repository directly from a DAO the caller supplies.
   */
  public static StockRepostory newStockRepostory(StockDao stockDao) {
    return new StockRepostory(stockDao);
  }
}
