package fenlatro.cep.entity

class CmmLiveIMInCampaignVirtual : CmmLiveIMInCampaign() {
     var IsBannedChat : Boolean?=null  //是否禁言
     var MessageTypeKeyItem : String?=null  //发言(类型)
     var MessageTypeName : String?=null  //发言(类型名称)
     var SenderName : String?=null  //发件人（ACC-ACCOUNTS.Name）
     var SignInInCampaignID : Int?=null
     /**
      * Non-null and false by default, unlike every other field here.
      */
     var isSystemMsg : Boolean = false
}
