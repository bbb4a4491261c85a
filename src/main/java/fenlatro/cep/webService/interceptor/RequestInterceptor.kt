/*
 * Rewrites each outgoing OkHttp request into a SOAP call. The JSON object in the body becomes a
 * map, ApiNode.getResult wraps it in an envelope, and the envelope is posted as text/xml to the
 * URL from WebServiceHelper. Two control headers on the original request steer this: MethodName
 * names the SOAP operation and becomes SOAPAction, and AppendAccessToken decides whether the
 * stored token header goes into the envelope.
 */
package fenlatro.cep.webService.interceptor

import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import fenlatro.android.commonutilities.utilities.Base64Encryptor
import fenlatro.cep.util.WebServiceHelper
import fenlatro.cep.webService.httpExt.logdApiParams
import fenlatro.cep.webService.utils.ApiNode

class RequestInterceptor : Interceptor {

    companion object {
        /**
         * Drains the body into an in-memory buffer and decodes it with the charset of contentType,
         * or UTF-8 without one. A null body yields an empty string; on a write failure the error
         * is printed and whatever reached the buffer is decoded.
         */
        private fun getParamsJSON(requestBody: RequestBody?, contentType: MediaType?): String {
            val buffer = Buffer()
            if (requestBody != null) {
                try {
                    requestBody.writeTo(buffer)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            val charset = contentType
                ?.charset(Charset.forName("UTF-8"))
                ?: Charset.forName("UTF-8")
            return buffer.readString(charset)
        }

        /**
         * Returns null for an empty body or for text that is not a JSON object. Otherwise each
         * top-level key is copied into a LinkedHashMap in the JSONObject iterator's order. Nested
         * objects and arrays stay org.json values, so the envelope gets their toString text.
         */
        fun getParamsMap(requestBody: RequestBody?, contentType: MediaType?): Map<String, Any>? {
            val strParams = getParamsJSON(requestBody, contentType)
            return try {
                if (strParams.isEmpty()) {
                    return null
                }
                val jsonParams = JSONObject(strParams)
                val keys = jsonParams.keys()
                val jsonMap: MutableMap<String, Any> = LinkedHashMap()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = jsonParams[key] ?: ""
                    jsonMap[key] = value
                }
                jsonMap
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val header = request.headers()
        val builder = request.newBuilder();
        builder.addHeader("Content-Type","text/xml;charset=utf-8")
        // The target URL is replaced unconditionally, so the original request's URL is discarded.
        builder.url(WebServiceHelper.getWebServerURL().toString())
        // Also used as the decode charset below, so the incoming body is read as UTF-8 whatever
        // its own content type.
        val mediaType = MediaType.parse("text/xml;charset=utf-8")
        val params = getParamsMap(request.body(), mediaType)
        // toBoolean is true only for "true" in any case, so a value such as "no" counts as false;
        // a missing header gives null, which takes the default branch.
        var appendAccessTokenHeader = header["AppendAccessToken"]?.toBoolean()
        var methodName = header["MethodName"]
        if(appendAccessTokenHeader == false){
            appendAccessTokenHeader = false
            builder.removeHeader("AppendAccessToken")
        } else {
            // 未指定时默认附加AccessToken
            appendAccessTokenHeader = true
        }
        logdApiParams(methodName, params?.toString())
        if(methodName != null){
            builder.header("SOAPAction","http://tempuri.org/$methodName");
            builder.removeHeader("MethodName")
        }
        builder.post(RequestBody.create(mediaType, ApiNode.getResult(methodName?:"",params, appendAccessTokenHeader)))
        return chain.proceed(builder.build())
    }

    /**
     * Returns the text after the last slash of SOAPAction. Without a slash, lastIndexOf gives -1,
     * so the whole trimmed value comes back; a missing header gives null.
     */
    fun getMethodName(request: Request):String?{
        var methodName = request.header("SOAPAction")?.trim().run {
            this?.let {
//                http://tempuri.org/QueryUserRightsByUserid
                val startIndex = it.lastIndexOf("/")+1;
                val endIndex = it.length;
                it.substring(startIndex,endIndex)
            }
        }
        return methodName
    }


   fun encrypt(cleartext:String?):String{
        return Base64Encryptor.Encrypt(cleartext?:"")
    }
}
