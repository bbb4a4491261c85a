package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * Not declared open, so unlike the other base entities here it cannot be subclassed.
 */
class CmmEnrollUsersInCampaign : EntityBase() {
     var sysID : Int?=null 
     var CampaignID : Int?=null  //培训活动ID
     var Register : Int?=null  //注册人（相关表：ACC-ACCOUNTS）
     var RegistrationTime : Date?=null  //注册时间
     var Status : Int?=null  //报名审核状态（表KEY=contentAndCampaign  ITEM_KEY=EnrollStateFor）
     var CreatedBy : Int?=null  //创建人
     var CreatedTime : Date?=null  //创建时间
     var UpdatedBy : Int?=null  //更新人
     var UpdatedTime : Date?=null  //更新时间
     /**
      * The only uncommented field; null is distinct from false.
      */
     var IsJoinOnline : Boolean?=null
}
