/*
 * Turns the singleton Retrofit from NetworkModule into one shared RestAPI implementation, so every
 * API call goes through the Gson converter and session-token interceptor set up there.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.module

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI

@Module
class ApiModule {
    @Provides
    @Singleton
    internal fun provideRetrofit(retrofit: Retrofit): RestAPI {
        return  retrofit.create<RestAPI>(RestAPI::class.java)
    }
}
