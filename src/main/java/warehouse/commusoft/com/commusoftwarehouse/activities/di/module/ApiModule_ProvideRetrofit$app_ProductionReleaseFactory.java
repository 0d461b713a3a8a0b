/*
 * Supplies RestAPI to the graph: on each request a Retrofit is taken from its provider and handed
 * to ApiModule, whose result is checked for null before it is returned.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI;

public final class ApiModule_ProvideRetrofit$app_ProductionReleaseFactory implements Factory<RestAPI> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideRetrofit$app_ProductionReleaseFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RestAPI get() {
    return provideInstance(module, retrofitProvider);
  }

  public static RestAPI provideInstance(ApiModule module, Provider<Retrofit> retrofitProvider) {
    // The Retrofit is requested from its provider on every call, so any sharing of one Retrofit is
    // decided by that provider, not here.
    return proxyProvideRetrofit$app_ProductionRelease(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideRetrofit$app_ProductionReleaseFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideRetrofit$app_ProductionReleaseFactory(module, retrofitProvider);
  }

  public static RestAPI proxyProvideRetrofit$app_ProductionRelease(ApiModule instance, Retrofit retrofit) {
    // A null from the module throws NullPointerException with this message instead of reaching the
    // caller.
    return Preconditions.checkNotNull(
        instance.provideRetrofit$app_ProductionRelease(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
