/*
 * Extends the base response message with a second generic payload, extraContent, and carries it
 * across when copying.
 */
package fenlatro.cep.entity.extra

import fenlatro.android.commonutilities.utilities.Logger

class HttpResponseMessage<T, ET> : fenlatro.cep.entity.HttpResponseMessage<T>() {
    var extraContent: ET? = null

    override fun CopyTo(result: fenlatro.cep.entity.HttpResponseMessage<T>?) {
        super.CopyTo(result)
        try {
            // The cast checks only the runtime class, since generics are erased. A null target
            // passes through as null. A target of the base class throws, and the exception is
            // logged and the extra field skipped.
            @Suppress("UNCHECKED_CAST")
            var result2 = result as HttpResponseMessage<T, ET>?
            if (result2 != null)
                result2.extraContent = this.extraContent
        } catch (e: Exception) {
            //无法转换，不复制
            Logger.getInstance().e(e)
        }
    }
}
