/*
 * Groups device, application and network details as nullable maps of untyped values.
 */
package fenlatro.cep.entity

class AccessDeviceInfo {
    var deviceInformation: Map<String, Any?>? = null
    var applicationInformation: Map<String, Any?>? = null
    var networkInformation: Map<String, Any?>? = null
}
