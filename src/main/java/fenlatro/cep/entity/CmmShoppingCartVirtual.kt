/*
 * Adds display data to a cart entry: the campaign name, code, cover image, category, holding
 * period, payment accounts and the receiving community's name.
 */
package fenlatro.cep.entity

import java.util.Date

class CmmShoppingCartVirtual : CmmShoppingCart() {
    var productTypeKeyItem : String? = null
    var campaignName : String? = null
    var campaignCode : String? = null
    var coverImage : String? = null
    var campaignCategoryName : String? = null
    var campaignCategoryKeyItem : String? = null
    var holdingBeginTime : Date? = null
    var holdingEndTime : Date? = null

    var cmmPaymentAccount : List<CmmPaymentAccountVirtual>? = null
    var receiptCommunityName : String? = null

    var itemType : Int? = null
    /**
     * Unlike the other fields, this one is non-null and defaults to false, so each entry starts
     * unselected.
     */
    var isSelected : Boolean = false
}
