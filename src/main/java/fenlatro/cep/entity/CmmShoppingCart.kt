/*
 * Holds one shopping cart entry: the product and its type, the price as a String, when it was
 * added, the community user ID, and audit fields.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

open class CmmShoppingCart : EntityBase() {

    var sysID : Int? = null

    var productID : Int? = null

    var productType : Int? = null

    var price : String? = null

    var addTime : Date? = null

    var createdBy : Int? = null

    var createdTime : Date? = null

    var updatedBy : Int? = null

    var updatedTime : Date? = null

    var isJoinOnline : Boolean? = null

    var communityUserID : Int? = null
}
