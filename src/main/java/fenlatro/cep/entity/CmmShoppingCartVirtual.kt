package fenlatro.cep.entity

import java.util.Date

class CmmShoppingCartVirtual : CmmShoppingCart() {
    var ProductTypeKeyItem : String? = null
    var CampaignName : String? = null
    var CampaignCode : String? = null
    var CoverImage : String? = null
    var CampaignCategoryName : String? = null
    var CampaignCategoryKeyItem : String? = null
    var HoldingBeginTime : Date? = null
    var HoldingEndTime : Date? = null

    var CmmPaymentAccount : List<CmmPaymentAccountVirtual>? = null
    var ReceiptCommunityName : String? = null

    var itemType : Int? = null
    /**
     * This is the only non-nullable field here, and it starts false, so a new item is unselected.
     */
    var isSelected : Boolean = false
}
