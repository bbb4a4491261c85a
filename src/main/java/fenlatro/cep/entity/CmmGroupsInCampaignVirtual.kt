package fenlatro.cep.entity

class CmmGroupsInCampaignVirtual : CmmGroupsInCampaign (){

     var GroupCount : Int?=null   //分组下成员数量
     var ManagerAccount : String?=null
     var ManagerName : String?=null
     var Mobile : String?=null
     var OnlineCount: Int?=null
     var SignInCount: Int?=null
     var IsInGroup: Boolean?=null
     var IsOnlineGroup: Boolean?=null
     /**
      * The only non-null field here; it defaults to false, never null.
      */
     var isChecked:Boolean=false
     var CampaignName : String?=null
     var UnreadNoticeCount : Int?=null
     var ManagerHeadImage: String?=null
}
