/*
 * Holds one product line of an order with its payment and refund details. Every field is nullable
 * and starts null, and the class is open so CmmProductInOrderVirtual can extend it.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

//线上支付购买或者报名的课程
open class CmmProductInOrder : EntityBase() {
     var sysID : Int? = null
     var orderID : Int? = null
     var productID : Int? = null
     var productType : Int? = null
     /**
      * The amount is kept as a String while refundAmount is a Number, so comparing or summing them
      * needs a conversion first.
      */
     var amount : String? = null
     var payTime : Date? = null
     var refundStatus : Int? = null
     var mytaskID : Int? = null
     var refundApplyTime : Date? = null
     var refundApplyUserName : String? = null
     var refundMobileNo : String? = null
     var refundReson : String? = null
     var refundTime : Date? = null
     var refundAmount : Number? = null
     var createdBy : Int? = null
     var createdTime : Date? = null
     var updatedBy : Int? = null
     var updatedTime : Date? = null
     var isJoinOnline : Boolean? = null
}
