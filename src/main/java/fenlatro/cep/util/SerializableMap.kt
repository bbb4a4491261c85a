package fenlatro.cep.util

import java.io.Serializable

/**
 * Wraps a map so that it can travel in a Bundle as one Serializable value.
 */
class SerializableMap<K, V> : Serializable {
    var map: Map<K, V>? = null
}
