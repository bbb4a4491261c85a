/*
 * Pairs one CmmOrderVirtual with a nullable list of CmmProductInOrderVirtual entries.
 */
package fenlatro.cep.entity

class CmmOrderDetailsVirtual: CmmOrderDetails() {
    var cmmOrder: CmmOrderVirtual?= null
    var cmmProductInOrder: List<CmmProductInOrderVirtual>?= null
}
