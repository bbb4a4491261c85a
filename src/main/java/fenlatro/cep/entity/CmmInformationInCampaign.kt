/*
 * Stores one campaign announcement with its category, subject, content, publish flag and audit
 * fields; it is open so a subclass can add display data.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

open class CmmInformationInCampaign : EntityBase() {
     var sysID : Int?=null 
     var campaignID : Int?=null  //培训活动ID
     /**
      * Typed as String, unlike the Int identifiers around it.
      */
     var categoryID : String?=null  //培训活动公告分类（表KEY=contentAndCampaign ITEM_KEY=CategoryFor）
     var subject : String?=null  //发布主题
     var content : String?=null  //发布内容
     var ispublicity : Boolean?=null  //是否发布
     var createdBy : Int?=null  //创建人
     var createdTime : Date?=null  //创建时间
     var updatedBy : Int?=null  //更新人
     var updatedTime : Date?=null  //更新时间
 }
