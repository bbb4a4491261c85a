/*
 * Extends the campaign schedule-setting entity with nullable display values: content and campaign
 * names, sign-in time and user, a live flag and nested attachment records.
 */
package fenlatro.cep.entity

import java.util.Date

class CmmContentScheduleSettingsInCampaignVirtual :CmmContentScheduleSettingsInCampaign(){

    var contentName:String?=null
    var campaignName:String?=null
    var signInTime: Date? = null
    var signInUser:Int?=null
    var isFakeLive:Boolean?=null
    var   tag:Any?=null
    var cmmAttachmentsInCampaign:MutableList<CmmAttachmentsInCampaignVirtual>?=null
}
