/*
 * Unwraps SOAP responses on their way back. It reads the whole body text and recovers the
 * operation name from the request's SOAPAction header. After a UserLogin call it stores the access
 * token, then replaces the body with the result ParamsUtil extracts for that operation. Reading
 * the body consumes it, so every path that read non-null text returns a rebuilt response with a
 * string body.
 */
package fenlatro.cep.webService.interceptor

import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import fenlatro.android.commonutilities.utilities.xml.XMLConvertor
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.webService.AccessTokenSoapHeader
import fenlatro.cep.webService.httpExt.logdApiResponse
import fenlatro.cep.webService.utils.ParamsUtil

class ResponseInterceptor  : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // 这里可以做日志记录工作
        val request = chain.request()
        val response = chain.proceed(request)
        val strResponseResult = response.body()?.string()
        if(!strResponseResult.isNullOrEmpty()){
            var methodName = request.header("SOAPAction")?.trim().run {
                this?.let {
                    //                http://tempuri.org/QueryUserRightsByUserid
                    val startIndex = it.lastIndexOf("/")+1;
                    val endIndex = it.length;
                    it.substring(startIndex,endIndex)
                }
            }
            if(methodName == "UserLogin"){
                // Uses the raw envelope, before extraction, because the token is parsed from its
                // AccessTokenSoapHeader element.
                saveAccessToken(strResponseResult)
            }

            // Shadows the raw text only inside this block; the fallback below still sees the raw
            // envelope.
            val strResponseResult = ParamsUtil.FetchWebServerResponseResult(methodName, strResponseResult)
            logdApiResponse(methodName, strResponseResult)
            val UTF8 = Charset.forName("UTF-8")
            var charset: Charset? = UTF8
            val responseBody = response.body()
            val contentType = responseBody?.contentType()
            charset = contentType?.charset(UTF8)
            // Without a content type or an extracted result, the original body text is returned.
            if(null != contentType && null != charset && !strResponseResult.isNullOrEmpty()){
                return response.newBuilder()
                    .body(ResponseBody.create(response.body()?.contentType(), strResponseResult))
                    .build()
            }
        }
        // Reached when extraction gave nothing or no content type was present. The raw text, even
        // an empty string, is wrapped again.
        if(strResponseResult != null){
            return response.newBuilder()
                .body(ResponseBody.create(response.body()?.contentType(), strResponseResult))
                .build()
        }
        return response
    }

    /**
     * Only the first parsed AccessTokenSoapHeader is stored; a null or empty list stores nothing.
     */
    private fun saveAccessToken(strResponseResult:String?){
        val list = XMLConvertor.ToArrayList(AccessTokenSoapHeader::class.java, strResponseResult, "AccessTokenSoapHeader")
        if(list != null && list.isNotEmpty()){
            PreferencesUtils.saveAccessTokenSoapHeader(list[0])
        }
    }


}
