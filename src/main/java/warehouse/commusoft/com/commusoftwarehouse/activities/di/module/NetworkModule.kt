/*
 * Builds the HTTP stack behind RestAPI: a Gson with a UTC date format, an OkHttp client carrying
 * the session interceptor, and a Retrofit that joins them with RxJava2 call adapters. Responses
 * pass from Retrofit through the converter factory into Gson, and each request passes through
 * MyServiceInterceptor before it is sent. The interceptor is a singleton, so its token must be set
 * before the first authenticated call, and setting it once applies to every later request.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.module

import android.app.Application
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import dagger.Module
import dagger.Provides
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.ConnectionSpec
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import warehouse.commusoft.com.commusoftwarehouse.connectionSpecs

@Module
class NetworkModule(var application: Application) {
    @Provides
    @Singleton
    internal fun provideGson(): Gson {
        val gsonBuilder = GsonBuilder()
        // 'Z' marks UTC, so dates are read and written in UTC whatever the device's time zone.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        gsonBuilder.registerTypeAdapter(Date::class.java, object : TypeAdapter<Date>() {
            // Every Gson call shares this one formatter, and SimpleDateFormat is not thread-safe,
            // so each format and parse locks it; a Date at epoch 0 is written as
            // "1970-01-01T00:00:00Z".
            override fun write(out: JsonWriter, value: Date) { out.value(synchronized(utc) { utc.format(value) }) }
            override fun read(input: JsonReader): Date = synchronized(utc) { utc.parse(input.nextString()) }
        }.nullSafe())
        gsonBuilder.serializeNulls()
        gsonBuilder.setLenient()
        return gsonBuilder.create()
    }

    @Provides
    @Singleton
    internal fun provideOkHttpClient(myServiceInterceptor: MyServiceInterceptor): OkHttpClient {

        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        builder.addInterceptor(myServiceInterceptor)

        val specs: List<ConnectionSpec> = listOf(connectionSpecs)
        // Only the single ConnectionSpec from connectionSpecs is allowed, so connections to
        // servers that cannot meet it fail; a read that stalls for more than 25 seconds times out.
        return builder.connectionSpecs(specs).readTimeout(25, TimeUnit.SECONDS).build()
    }

    @Provides
    @Singleton
    internal fun provideGsonConverterFactory(gson: Gson): GsonConverterFactory {
        return GsonConverterFactory.create(gson)
    }

    @Provides
    @Singleton
    internal fun provideRetrofit(
        okHttpClient: OkHttpClient,
        factory: GsonConverterFactory,
        sharedPreferences: SharedPreferences
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl("https://app.warehouse.example/webservice_dev.php/api/v1/")
            .client(okHttpClient)
            .addConverterFactory(factory)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    @Singleton
    class MyServiceInterceptor @Inject constructor() : Interceptor {
        /**
         * Null until setSessionToken is called, and read on every authenticated request.
         */
        private var sessionToken: String? = null

        fun setSessionToken(sessionToken: String) {
            this.sessionToken = sessionToken
        }

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()

            val requestBuilder = original.newBuilder()

            val originalHttpUrl = original.url

            val url: HttpUrl
            // Requests without the "No-Authentication" header carry the session token as a query parameter
            if (original.header("No-Authentication") == null) {
                // Appends token as a query parameter, so .../parts?page=2 becomes
                // .../parts?page=2&token=abc; if no token is set, the call fails with this
                // RuntimeException and is not sent.
                if (sessionToken != null) url = originalHttpUrl.newBuilder()
                    .addQueryParameter("token", sessionToken).build() else throw RuntimeException(
                    "Session token should be defined for auth apis"
                )
                requestBuilder.url(url)
                val newRequest = requestBuilder.build()
                return chain.proceed(newRequest)
            }
            // Requests marked No-Authentication go out unchanged, marker header included.
            val request = requestBuilder.build()
            return chain.proceed(request)
        }
    }
}
