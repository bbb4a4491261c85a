/*
 * Wraps a response's status code, typed content, message, message code and success flag. CopyTo
 * writes all five onto another instance.
 */
package fenlatro.cep.entity

import java.io.Serializable

open class HttpResponseMessage<T> : Serializable {
    var statusCode: Int? = 0
    var content: T? = null
    var message: String? = ""
    var messageCode: Int? = 0
    var success: Boolean? = false

    /**
     * Returns at once for a null target. Content is assigned by reference, so both instances then
     * point to the same object.
     */
    open fun CopyTo(result: HttpResponseMessage<T>?) {
        if (result == null) {
            return
        }
        result.statusCode = statusCode
        result.content = content
        result.message = message
        result.messageCode = messageCode
        result.success = success
    }

}
