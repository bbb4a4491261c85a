/*
 * Adds a selection flag, false by default, to a pick-list entry.
 */
package fenlatro.cep.entity

class StdPickListVirtual : StdPickList() {

    var isChecked: Boolean = false

}
