/*
 * Banner item with an optional id and text content, plus a generic payload that is readable only
 * through getData.
 */
package fenlatro.cep.view.textBannerView

class TextBannerEntity<T> constructor(var sysID: Int? = null, private var data: T? = null, var content: String? = null) {
    fun getData(): T? = data
}
