/*
 * Holds a push alias and its alias type, both null by default.
 */
package fenlatro.cep.entity

class PushDeviceTokenAliasInfo {

     var alias: String? = null
     var aliasType: String? = null

}
