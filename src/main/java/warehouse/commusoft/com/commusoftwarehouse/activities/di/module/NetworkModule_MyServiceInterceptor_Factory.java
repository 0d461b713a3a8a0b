/*
 * Supplies NetworkModule.MyServiceInterceptor by calling its no-argument constructor, and create
 * hands out one shared factory object.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.module;

import dagger.internal.Factory;

public final class NetworkModule_MyServiceInterceptor_Factory implements Factory<NetworkModule.MyServiceInterceptor> {
  private static final NetworkModule_MyServiceInterceptor_Factory INSTANCE =
      new NetworkModule_MyServiceInterceptor_Factory();

  @Override
  public NetworkModule.MyServiceInterceptor get() {
    // Each call, like newMyServiceInterceptor, builds a separate interceptor instance.
    return provideInstance();
  }

  public static NetworkModule.MyServiceInterceptor provideInstance() {
    return new NetworkModule.MyServiceInterceptor();
  }

  public static NetworkModule_MyServiceInterceptor_Factory create() {
    return INSTANCE;
  }

  public static NetworkModule.MyServiceInterceptor newMyServiceInterceptor() {
    return new NetworkModule.MyServiceInterceptor();
  }
}
