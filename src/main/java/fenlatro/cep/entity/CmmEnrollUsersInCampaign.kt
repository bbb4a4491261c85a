/*
 * Holds one campaign enrollment as nullable fields: who registered and when, the review status,
 * audit fields and an online-join flag.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

class CmmEnrollUsersInCampaign : EntityBase() {
     var sysID : Int?=null 
     var campaignID : Int?=null  //培训活动ID
     var register : Int?=null  //注册人（相关表：ACC-ACCOUNTS）
     var registrationTime : Date?=null  //注册时间
     var status : Int?=null  //报名审核状态（表KEY=contentAndCampaign  ITEM_KEY=EnrollStateFor）
     var createdBy : Int?=null  //创建人
     var createdTime : Date?=null  //创建时间
     var updatedBy : Int?=null  //更新人
     var updatedTime : Date?=null  //更新时间
     /**
      * Nullable, so an unset value stays distinct from false.
      */
     var isJoinOnline : Boolean?=null
}
