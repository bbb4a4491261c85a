/*
 * Holds one order: purchaser, order number and time, payment account and time, amount, status and
 * audit fields.
 */
package fenlatro.cep.entity

import java.util.Date
import fenlatro.cep.entity.base.EntityBase

open class CmmOrder: EntityBase() {
    var sysID: Int?= null
    var purchaser: Int?= null
    var orderNo: String?= null
    var orderTime: Date?= null
    var paymentAccountID: Int?= null
    var payTime: Date?= null // 支付时间
    /**
     * Typed as Number, so callers convert it before doing arithmetic.
     */
    var amount: Number?= null
    var status: Int?= null
    var createdBy: Int?= null
    var createdTime: Date?= null
    var updatedBy: Int?= null
    var updatedTime: Date?= null
}
