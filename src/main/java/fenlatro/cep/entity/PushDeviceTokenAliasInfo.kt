package fenlatro.cep.entity

/**
 * Alias and AliasType both start null, and neither has a default.
 */
class PushDeviceTokenAliasInfo {

     var Alias: String? = null
     var AliasType: String? = null

}
