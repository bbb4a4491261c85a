/*
 * Adds typeKeyItem and typeName strings beside the inherited numeric type.
 */
package fenlatro.cep.entity

class CmmCarouselsInCommunityVirtual
    :CmmCarouselsInCommunity(){
    var typeKeyItem: String? =null
    var typeName: String? =null

}
