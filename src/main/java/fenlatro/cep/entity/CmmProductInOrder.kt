package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

//线上支付购买或者报名的课程
open class CmmProductInOrder : EntityBase() {
     var sysID : Int? = null
     var OrderID : Int? = null
     var ProductID : Int? = null
     var ProductType : Int? = null
     var Amount : String? = null
     var PayTime : Date? = null
     var RefundStatus : Int? = null
     var MytaskID : Int? = null
     var RefundApplyTime : Date? = null
     var RefundApplyUserName : String? = null
     var RefundMobileNo : String? = null
     var RefundReson : String? = null
     var RefundTime : Date? = null
     /**
      * Amount is text but RefundAmount is a Number, so convert one before comparing or subtracting
      * them.
      */
     var RefundAmount : Number? = null
     var CreatedBy : Int? = null
     var CreatedTime : Date? = null
     var UpdatedBy : Int? = null
     var UpdatedTime : Date? = null
     var IsJoinOnline : Boolean? = null
}
