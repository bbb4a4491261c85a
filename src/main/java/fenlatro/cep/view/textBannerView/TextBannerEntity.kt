package fenlatro.cep.view.textBannerView

/**
 * All fields are mutable, nullable and default to null.
 */
class TextBannerEntity<T> constructor(var id: Int? = null, var data: T? = null, var content: String? = null)
