package fenlatro.cep.entity

import java.util.Date

/**
 * Every added field is nullable and starts null until assigned.
 */
class CmmContentScheduleSettingsInCampaignVirtual :CmmContentScheduleSettingsInCampaign(){

    var ContentName:String?=null
    var CampaignName:String?=null
    var SignInTime: Date? = null
    var SignInUser:Int?=null
    var IsFakeLive:Boolean?=null
    var   tag:Any?=null
    /**
     * Null here is distinct from an empty list.
     */
    var CmmAttachmentsInCampaign:List<CmmAttachmentsInCampaignVirtual>?=null
}
