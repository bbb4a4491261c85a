package fenlatro.cep.entity

import java.io.Serializable

open class HttpResponseMessage<T> : Serializable {
    var StatusCode: Int? = 0
    var Content: T? = null
    var Message: String? = ""
    var MessageCode: Int? = 0
    var Success: Boolean? = false

    /**
     * Shallow copy: Content is the same reference, not cloned. A null target is ignored.
     */
    open fun CopyTo(result: HttpResponseMessage<T>?) {
        if (result == null) {
            return
        }
        result.StatusCode = StatusCode
        result.Content = Content
        result.Message = Message
        result.MessageCode = MessageCode
        result.Success = Success
    }

}
