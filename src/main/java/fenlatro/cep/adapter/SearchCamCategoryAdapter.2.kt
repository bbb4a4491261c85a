package fenlatro.cep.adapter

/**
 * Span count of three: each grid row holds three items.
 */
private const val SPAN_COUNT: Int = 3
