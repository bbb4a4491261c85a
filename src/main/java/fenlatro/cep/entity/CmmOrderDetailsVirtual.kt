package fenlatro.cep.entity

class CmmOrderDetailsVirtual: CmmOrderDetails() {
    var CmmOrder: CmmOrderVirtual?= null
    /**
     * Null is distinct from an empty list; check both before iterating.
     */
    var CmmProductInOrder: List<CmmProductInOrderVirtual>?= null
}
