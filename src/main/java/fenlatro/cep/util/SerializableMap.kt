package fenlatro.cep.util

import java.io.Serializable

/**
 * Carries a map through a Bundle.
 */
class SerializableMap<K, V> : Serializable {
    var map: Map<K, V>? = null
}
