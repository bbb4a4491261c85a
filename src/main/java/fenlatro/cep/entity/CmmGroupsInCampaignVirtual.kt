/*
 * Adds nullable summary values to a campaign group, such as member, online and sign-in counts,
 * manager details and unread notice count.
 */
package fenlatro.cep.entity

class CmmGroupsInCampaignVirtual : CmmGroupsInCampaign (){

     var groupCount : Int?=null   //分组下成员数量
     var managerAccount : String?=null
     var managerName : String?=null
     var mobile : String?=null
     var onlineCount: Int?=null
     var signInCount: Int?=null
     var isInGroup: Boolean?=null
     var isOnlineGroup: Boolean?=null
     /**
      * Non-null and false by default, unlike the nullable flags beside it.
      */
     var isChecked:Boolean=false
     var campaignName : String?=null
     var unreadNoticeCount : Int?=null
     var managerHeadImage: String?=null
}
