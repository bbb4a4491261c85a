package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * Open so CmmLiveIMInCampaignVirtual can extend it.
 */
open class CmmLiveIMInCampaign : EntityBase() {
     var sysID : Int?=null 
     var campaignID : Int?=null  //培训活动ID(菜单id即CampaignId)
     var contentInCampaignID : Int?=null  //培训活动课ID
     var contentScheduleSettingsInCampaignID : Int?=null  //培训活动课件ID
     var messageType : Int?=null  //消息类型（表KEY=reviewOfDialogue ITEM_KEY=DialogueFor）
     var  message: String?=null  //发言
     var  objectID: Int?=null  //消息ObjectID
     var  fileName: String?=null  //文件名称
     var  filePath: String?=null  //文件路径
     /**
      * FileSize is an Int here but a Float in CmmGroupChatVirtual.
      */
     var  fileSize: Int?=null  //文件大小
     var  fileExtensionName: String?=null  //文件扩展名称
     var sender : Int?=null  //发件人（相关表：ACC-ACCOUNTS）
     var sendTime : Date?=null  //发送时间
     var isTop : Boolean?=null  //是否置顶
     var isRecall : Boolean?=null  //是否撤回消息
     /**
      * Nullable flag; null is distinct from false, so compare against true explicitly.
      */
     var deleted : Boolean?=null  //是否删除
     var createdBy : Int?=null  //创建人
     var createdTime : Date?=null  //创建时间
     var updatedBy : Int?=null  //更新人
     var updatedTime : Date?=null  //更新时间
    }
