/*
 * Supplies OkHttpClient to the graph: each request obtains a NetworkModule.MyServiceInterceptor
 * from its provider and passes it to NetworkModule, which builds the client; the Retrofit factory
 * in this package takes clients of this type.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClient$app_ProductionReleaseFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<NetworkModule.MyServiceInterceptor> myServiceInterceptorProvider;

  /**
   * Keeps the module and the interceptor provider; no interceptor is requested at construction.
   */
  public NetworkModule_ProvideOkHttpClient$app_ProductionReleaseFactory(NetworkModule module, Provider<NetworkModule.MyServiceInterceptor> myServiceInterceptorProvider) {
    this.module = module;
    this.myServiceInterceptorProvider = myServiceInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, myServiceInterceptorProvider);
  }

  public static OkHttpClient provideInstance(NetworkModule module, Provider<NetworkModule.MyServiceInterceptor> myServiceInterceptorProvider) {
    // The interceptor is requested on every call; whether it is the same interceptor MainActivity
    // injects depends on the provider given to create.
    return proxyProvideOkHttpClient$app_ProductionRelease(module, myServiceInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClient$app_ProductionReleaseFactory create(NetworkModule module, Provider<NetworkModule.MyServiceInterceptor> myServiceInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClient$app_ProductionReleaseFactory(module, myServiceInterceptorProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClient$app_ProductionRelease(NetworkModule instance, NetworkModule.MyServiceInterceptor myServiceInterceptor) {
    // A null client from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient$app_ProductionRelease(myServiceInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
