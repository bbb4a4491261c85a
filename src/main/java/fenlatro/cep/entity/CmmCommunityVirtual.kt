/*
 * Extends CmmCommunity with status display values, a checked flag and a start padding value.
 */
package fenlatro.cep.entity

class CmmCommunityVirtual : CmmCommunity() {

    var statusName: String? = null
    var statusKeyItem: String? = null
    var isChecked: Boolean = false
    var paddingStart: Int = 0
}
