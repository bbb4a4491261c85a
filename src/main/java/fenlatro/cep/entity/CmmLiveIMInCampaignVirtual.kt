/*
 * Adds display and state fields to a live chat message: ban flag, message type key and name,
 * sender name, and a sign-in ID.
 */
package fenlatro.cep.entity

class CmmLiveIMInCampaignVirtual : CmmLiveIMInCampaign() {
     var isBannedChat : Boolean?=null  //是否禁言
     var messageTypeKeyItem : String?=null  //发言(类型)
     var messageTypeName : String?=null  //发言(类型名称)
     var senderName : String?=null  //发件人（ACC-ACCOUNTS.Name）
     var signInInCampaignID : Int?=null
     /**
      * Non-null and false by default, so a message counts as non-system unless set.
      */
     var isSystemMsg : Boolean = false
}
