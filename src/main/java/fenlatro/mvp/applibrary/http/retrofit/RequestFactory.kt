/*
 * Builds one Retrofit client per instance for a service interface and base URL that a subclass
 * supplies, and hands out the generated service. The init block calls getRetrofit, which calls
 * getClient the first time it runs. The built objects are kept in mRetrofit and mClient, so
 * getService returns the same service each time. Subclasses can add OkHttp interceptors by
 * overriding getInterceptors.
 */
package fenlatro.mvp.applibrary.http.retrofit

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.simpleframework.xml.core.Persister
import org.simpleframework.xml.convert.AnnotationStrategy
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import fenlatro.mvp.applibrary.base.LibApplication
import fenlatro.mvp.applibrary.utils.FileUtil
import java.io.File
import java.util.concurrent.TimeUnit

abstract class RequestFactory<T>
{
    private val CONNECT_TIMEOUT: Long = 10
    private val READ_TIMEOUT: Long = 20
    private val WRITE_TIMEOUT: Long = 10
    /**
     * These fields are declared above the init block, so they are set to null before init runs; if
     * they were moved below it, they would reset the objects init just built.
     */
    private var apiService: T? = null
    var mRetrofit: Retrofit? = null
    var mClient: OkHttpClient? = null

    abstract fun getApiServiceCls(): Class<T>

    abstract fun getBaseUrl(): String

    /**
     * This runs in the base constructor, before the subclass's own properties are set, so
     * getApiServiceCls and getBaseUrl must not depend on subclass fields.
     */
    init
    {
        apiService = getRetrofit().create(getApiServiceCls())
    }

    fun getService(): T
    {
        // init has already set apiService, so this branch runs only if it was never set.
        if (apiService == null)
        {
            apiService = getRetrofit().create(getApiServiceCls())
        }
        return apiService!!
    }

    private fun buildGson(): Gson
    {

        // Gson parses and writes Date fields using this pattern, for example "2020-01-31
        // 13:05:00".
        return GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create()
    }

    private fun getRetrofit(): Retrofit
    {
        if (mRetrofit == null)
        {
            val strategy = AnnotationStrategy()
            val serializer = Persister(strategy)

            // Retrofit asks converter factories in the order they were added, so the scalars
            // converter handles plain String and primitive bodies before Gson gets them.
            mRetrofit = Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .addConverterFactory(SimpleXmlConverterFactory.create(serializer))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getClient())
                .build()
        }
        return mRetrofit!!
    }

    /**
     * 接口的拦截器
     */
    open fun getInterceptors(): List<Interceptor>?
    {
        // By default no interceptors are added beyond the logging one.
        return null
    }

    private fun getClient(): OkHttpClient
    {
        if (mClient == null)
        {
            val httpLogging = HttpLoggingInterceptor()
            // BODY level logs the headers and the full body of every request and response.
            httpLogging.level = HttpLoggingInterceptor.Level.BODY
            val SD_CARD_TEMP_DIR = FileUtil.getExternalCachesDirPath(LibApplication.context, "retrofit")
            val file = File(SD_CARD_TEMP_DIR)
            // 52428800 bytes = 50 × 1024 × 1024, a 50 MiB response cache.
            val size: Long = 52428800//files_size
            val cache = Cache(file, size)

            val builder = OkHttpClient.Builder()
            builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            //设置自动重连
            builder.retryOnConnectionFailure(true)
            //设置缓存
            builder.cache(cache)
            // The logging interceptor is added first, so OkHttp runs it outermost: it logs a
            // request before the subclass interceptors change it.
            builder.addInterceptor(httpLogging)
            getInterceptors()?.let {
                for (interceptor in it)
                {
                    builder.addInterceptor(interceptor)
                }

            }
            mClient = builder.build()
        }

        return mClient!!
    }
}
