package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

open class CmmShoppingCart : EntityBase() {

    var sysID : Int? = null

    var ProductID : Int? = null

    var ProductType : Int? = null

    /**
     * Price is held as text, like Amount in CmmProductInOrder, so parse before arithmetic.
     */
    var Price : String? = null

    var AddTime : Date? = null

    var CreatedBy : Int? = null

    var CreatedTime : Date? = null

    var UpdatedBy : Int? = null

    var UpdatedTime : Date? = null

    var IsJoinOnline : Boolean? = null

    var CommunityUserID : Int? = null
}
