/*
 * Supplies the GsonConverterFactory that the Retrofit factory takes as its second input: each
 * request obtains a Gson from its provider and passes it to NetworkModule.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideGsonConverterFactory$app_ProductionReleaseFactory implements Factory<GsonConverterFactory> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  /**
   * Stores the module and the Gson provider; no Gson is requested until get.
   */
  public NetworkModule_ProvideGsonConverterFactory$app_ProductionReleaseFactory(NetworkModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverterFactory get() {
    return provideInstance(module, gsonProvider);
  }

  public static GsonConverterFactory provideInstance(NetworkModule module, Provider<Gson> gsonProvider) {
    // The Gson is requested first, then the module builds the converter factory from it.
    return proxyProvideGsonConverterFactory$app_ProductionRelease(module, gsonProvider.get());
  }

  public static NetworkModule_ProvideGsonConverterFactory$app_ProductionReleaseFactory create(NetworkModule module, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideGsonConverterFactory$app_ProductionReleaseFactory(module, gsonProvider);
  }

  public static GsonConverterFactory proxyProvideGsonConverterFactory$app_ProductionRelease(NetworkModule instance, Gson gson) {
    // A null converter factory from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideGsonConverterFactory$app_ProductionRelease(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
