package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * Open so CmmLiveIMInCampaignVirtual can extend it.
 */
open class CmmLiveIMInCampaign : EntityBase() {
     var sysID : Int?=null 
     var CampaignID : Int?=null  //培训活动ID(菜单id即CampaignId)
     var ContentInCampaignID : Int?=null  //培训活动课ID
     var ContentScheduleSettingsInCampaignID : Int?=null  //培训活动课件ID
     var MessageType : Int?=null  //消息类型（表KEY=reviewOfDialogue ITEM_KEY=DialogueFor）
     var  Message: String?=null  //发言
     var  ObjectID: Int?=null  //消息ObjectID
     var  FileName: String?=null  //文件名称
     var  FilePath: String?=null  //文件路径
     /**
      * FileSize is an Int here but a Float in CmmGroupChatVirtual.
      */
     var  FileSize: Int?=null  //文件大小
     var  FileExtensionName: String?=null  //文件扩展名称
     var Sender : Int?=null  //发件人（相关表：ACC-ACCOUNTS）
     var SendTime : Date?=null  //发送时间
     var IsTop : Boolean?=null  //是否置顶
     var IsRecall : Boolean?=null  //是否撤回消息
     /**
      * Nullable flag; null is distinct from false, so compare against true explicitly.
      */
     var Deleted : Boolean?=null  //是否删除
     var CreatedBy : Int?=null  //创建人
     var CreatedTime : Date?=null  //创建时间
     var UpdatedBy : Int?=null  //更新人
     var UpdatedTime : Date?=null  //更新时间
    }
