/*
 * Serves the app's remote calls as RxJava2 Observables. Each public getter goes through service(),
 * which builds a Retrofit proxy of Service over App's current OkHttpClient and reuses it while
 * that client object stays the same. The paths in Service are relative and resolve against
 * BASE_URL. FastJsonConverterFactory turns every answer body into the requested type. A request is
 * sent only when its Observable is subscribed, since Retrofit's RxJava2 adapter executes the call
 * on subscription.
 */
package api

import com.alibaba.fastjson.JSON
import com.seldara.yedw.App
import com.seldara.yedw.data.bean.CategoryListBean
import com.seldara.yedw.data.bean.ConfigBean
import com.seldara.yedw.data.bean.DrainageBean
import com.seldara.yedw.data.entities.SearchBook
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import java.lang.reflect.Type

/**
 * The app's one API client (Retrofit over App's OkHttpClient, answers parsed with fastjson).
 * The base URL is a placeholder `.example` host: App's network setting (`stub.server`) sends it
 * to the stand-in server.
 */
object BookApi {
    /**
     * Retrofit rejects a base URL that does not end with "/". A path such as "api/config.json" (no
     * leading slash) is appended after this URL's path.
     */
    const val BASE_URL = "https://api.example/"

    /**
     * Lets Java callers write BookApi.getInstance() and get the object itself; there is no other
     * instance.
     */
    @JvmStatic
    fun getInstance(): BookApi = this

    fun getConfig(): Observable<ConfigBean> = service().config()

    fun getDrainage(): Observable<DrainageBean> = service().drainage()

    fun getCategoryList(): Observable<CategoryListBean> = service().categoryList()

    /** Books of a category: gender male|female, type hot|new|over|reputation, paged by offset. */
    fun getCategoryBooks(
        gender: String, type: String, major: String, minor: String, start: Int, limit: Int
    ): Observable<List<SearchBook>> = service().categoryBooks(gender, type, major, minor, start, limit)

    @JvmSuppressWildcards
    interface Service {
        @GET("api/config.json")
        fun config(): Observable<ConfigBean>

        @GET("api/drainage.json")
        fun drainage(): Observable<DrainageBean>

        @GET("api/category/list")
        fun categoryList(): Observable<CategoryListBean>

        // Retrofit turns each @Query argument into a query parameter. For example, (male, hot, A,
        // B, 20, 10) requests
        // api/category/books?gender=male&type=hot&major=A&minor=B&start=20&limit=10.
        @GET("api/category/books")
        fun categoryBooks(
            @Query("gender") gender: String, @Query("type") type: String,
            @Query("major") major: String, @Query("minor") minor: String,
            @Query("start") start: Int, @Query("limit") limit: Int
        ): Observable<List<SearchBook>>
    }

    /**
     * Holds the last client and the service built on it. It is read and written only inside the
     * synchronized service().
     */
    private var built: Pair<OkHttpClient, Service>? = null

    /** The service over the current App's client. */
    @Synchronized
    private fun service(): Service {
        val client = App.instance().okHttpClient
        // Compares by identity (===). A different OkHttpClient object on App causes a rebuild,
        // even with equal settings; the same object gets the cached service back.
        built?.let { if (it.first === client) return it.second }
        val service = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(FastJsonConverterFactory)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(Service::class.java)
        built = client to service
        return service
    }

    private object FastJsonConverterFactory : Converter.Factory() {
        /**
         * Serves every response type. parseObject gets the full reflected Type, so
         * List<SearchBook> yields SearchBook elements. use closes the body after reading, also
         * when parsing throws.
         */
        override fun responseBodyConverter(
            type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
        ): Converter<ResponseBody, *> = Converter<ResponseBody, Any> { body ->
            body.use { JSON.parseObject<Any>(it.string(), type) }
        }
    }
}
