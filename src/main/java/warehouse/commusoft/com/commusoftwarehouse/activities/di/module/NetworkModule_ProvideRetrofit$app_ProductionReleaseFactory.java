/*
 * Supplies Retrofit to the graph from three inputs, an OkHttpClient, a GsonConverterFactory and
 * SharedPreferences, each taken from its provider and handed to NetworkModule. The RestAPI factory
 * in this package takes a provider of this type.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideRetrofit$app_ProductionReleaseFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Provider of the converter factory passed as the module method's second argument.
   */
  private final Provider<GsonConverterFactory> factoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Only stores the module and the three providers; nothing is built until get.
   */
  public NetworkModule_ProvideRetrofit$app_ProductionReleaseFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<GsonConverterFactory> factoryProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.factoryProvider = factoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, okHttpClientProvider, factoryProvider, sharedPreferencesProvider);
  }

  public static Retrofit provideInstance(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<GsonConverterFactory> factoryProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    // Java evaluates the arguments left to right, so on every call the client is requested first,
    // then the converter factory, then the preferences, all before the module method runs.
    return proxyProvideRetrofit$app_ProductionRelease(module, okHttpClientProvider.get(), factoryProvider.get(), sharedPreferencesProvider.get());
  }

  public static NetworkModule_ProvideRetrofit$app_ProductionReleaseFactory create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<GsonConverterFactory> factoryProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new NetworkModule_ProvideRetrofit$app_ProductionReleaseFactory(module, okHttpClientProvider, factoryProvider, sharedPreferencesProvider);
  }

  public static Retrofit proxyProvideRetrofit$app_ProductionRelease(NetworkModule instance, OkHttpClient okHttpClient, GsonConverterFactory factory, SharedPreferences sharedPreferences) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideRetrofit$app_ProductionRelease(okHttpClient, factory, sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
