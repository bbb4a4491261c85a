package fenlatro.cep.entity

import java.util.Date
import fenlatro.cep.entity.base.EntityBase

open class CmmOrder: EntityBase() {
    var sysID: Int?= null
    var Purchaser: Int?= null
    var OrderNo: String?= null
    var OrderTime: Date?= null
    var PaymentAccountID: Int?= null
    var PayTime: Date?= null // 支付时间
    /**
     * Typed as Number, so it may hold any numeric subtype; convert before arithmetic or
     * comparison.
     */
    var Amount: Number?= null
    var Status: Int?= null
    var CreatedBy: Int?= null
    var CreatedTime: Date?= null
    var UpdatedBy: Int?= null
    var UpdatedTime: Date?= null
}
