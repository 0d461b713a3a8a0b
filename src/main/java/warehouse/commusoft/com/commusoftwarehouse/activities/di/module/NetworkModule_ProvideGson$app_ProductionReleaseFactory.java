/*
 * Supplies Gson to the graph by calling NetworkModule's Gson method; it needs nothing but the
 * module, and the converter factory in this package takes its Gson from a provider of this type.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideGson$app_ProductionReleaseFactory implements Factory<Gson> {
  private final NetworkModule module;

  public NetworkModule_ProvideGson$app_ProductionReleaseFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideInstance(module);
  }

  public static Gson provideInstance(NetworkModule module) {
    return proxyProvideGson$app_ProductionRelease(module);
  }

  /**
   * Wraps the module only; no Gson is built until get.
   */
  public static NetworkModule_ProvideGson$app_ProductionReleaseFactory create(NetworkModule module) {
    return new NetworkModule_ProvideGson$app_ProductionReleaseFactory(module);
  }

  public static Gson proxyProvideGson$app_ProductionRelease(NetworkModule instance) {
    // A null Gson from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideGson$app_ProductionRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
