package com.seldara.yedw

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The network setting, an interceptor of App's client: with the system property `stub.server`
 * set (say `http://127.0.0.1:8080`), a request for a placeholder `.example` host
 * (updates.example, config.example, the API's api.example, …) keeps its path and query and goes
 * to that server: the stand-in server of stubs/server. Unset, every URL stays as the code wrote it.
 */
object ServerSetting : Interceptor {
    const val PROPERTY = "stub.server"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val server = System.getProperty(PROPERTY)?.toHttpUrlOrNull()
        if (server == null || !request.url.host.endsWith(".example")) return chain.proceed(request)
        val url = request.url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
