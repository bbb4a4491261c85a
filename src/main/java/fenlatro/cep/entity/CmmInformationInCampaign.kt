package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

open class CmmInformationInCampaign : EntityBase() {
     var sysID : Int?=null 
     var CampaignID : Int?=null  //培训活动ID
     /**
      * CategoryID is a String, while every other ID here is an Int.
      */
     var CategoryID : String?=null  //培训活动公告分类（表KEY=contentAndCampaign ITEM_KEY=CategoryFor）
     var Subject : String?=null  //发布主题
     var Content : String?=null  //发布内容
     /**
      * Nullable, so null is distinct from false.
      */
     var Ispublicity : Boolean?=null  //是否发布
     var CreatedBy : Int?=null  //创建人
     var CreatedTime : Date?=null  //创建时间
     var UpdatedBy : Int?=null  //更新人
     var UpdatedTime : Date?=null  //更新时间
 }
