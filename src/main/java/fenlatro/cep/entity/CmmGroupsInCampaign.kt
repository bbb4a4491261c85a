/*
 * Models one group in a campaign: its name, order, manager, auto-created flag, chat ban and
 * privacy switches, last-read chat marker and audit fields; it is open so a subclass can add
 * summary values.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

open class CmmGroupsInCampaign : EntityBase() {
     var sysID : Int?=null 
     var campaignID : Int?=null  //培训活动ID
     var groupName : String?=null  //组名
     var seq : Int?=null  //序号
     var manager : Int?=null  //群主（相关表：ACC-ACCOUNTS）
     var isAutoCreated : Boolean?=null  //是否自动创建的分组
     var createdBy : Int?=null  //创建人
     var createdTime : Date?=null
     var updatedBy : Int?=null  //更新人
     var updatedTime : Date?=null  //更新时间
     var isBannedChat: Boolean?=null
     var isPrivateGroup: Boolean?=null
     var lastReadChatID: Int?=null
}
