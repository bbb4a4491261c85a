package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * Open so CmmGroupsInCampaignVirtual can extend it.
 */
open class CmmGroupsInCampaign : EntityBase() {
     var sysID : Int?=null 
     var CampaignID : Int?=null  //培训活动ID
     var GroupName : String?=null  //组名
     var Seq : Int?=null  //序号
     var Manager : Int?=null  //群主（相关表：ACC-ACCOUNTS）
     var IsAutoCreated : Boolean?=null  //是否自动创建的分组
     var CreatedBy : Int?=null  //创建人
     var CreatedTime : Date?=null
     var UpdatedBy : Int?=null  //更新人
     var UpdatedTime : Date?=null  //更新时间
     /**
      * Null is distinct from false, so compare these flags against true explicitly.
      */
     var IsBannedChat: Boolean?=null
     var IsPrivateGroup: Boolean?=null
     var LastReadChatID: Int?=null
}
