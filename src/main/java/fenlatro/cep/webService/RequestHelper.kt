/*
 * Supplies the shared request factory with SoapApiService as the interface to build, a base URL
 * read from WebServiceHelper and two interceptors.
 */
package fenlatro.cep.webService

import okhttp3.Interceptor

import fenlatro.cep.util.WebServiceHelper
import fenlatro.cep.webService.interceptor.RequestInterceptor
import fenlatro.cep.webService.interceptor.ResponseInterceptor
import fenlatro.mvp.applibrary.http.retrofit.RequestFactory

/**
 * 请求帮助类
 */
object RequestHelper : RequestFactory<SoapApiService>() {

    override fun getApiServiceCls(): Class<SoapApiService> {
        return SoapApiService::class.java
    }

    override fun getBaseUrl(): String {
        return WebServiceHelper.getWebServerBaseURL()
    }

    /**
     * Builds a new list on each call, with the request interceptor ahead of the response one.
     */
    override fun getInterceptors(): List<Interceptor> {
        var interceptors = mutableListOf<Interceptor>()
        interceptors.add(RequestInterceptor())
        interceptors.add(ResponseInterceptor())
        return interceptors
    }

}
