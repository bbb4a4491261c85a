/*
 * Carries one group chat message, with every field declared here because its parent declares none:
 * sender details, target group and receiver, content type, text or attachment metadata, recall
 * flag and audit fields.
 */
package fenlatro.cep.entity

import java.util.Date

class CmmGroupChatVirtual : CmmGroupChat(){
     /**
      * Every field is nullable and starts as null, so a new instance carries no data until each
      * value is assigned.
      */
     var sysID: Int?=null
     var communityChatContentTypeKeyItem: String?=null
     var communityChatContentTypeName: String?=null
     var senderName: String?=null
     var senderHeadImage: String?=null
     var gender: Int?=null

     var groupsInCampaignID: Int?=null
     var receiver: Int?=null
     var sender: Int?=null
     var sendTime: Date?=null
     var contentType: Int?=null
     var content: String?=null
     var attachmentPath: String?=null
     var fileSize: Float?=null
     var extensionName: String?=null
     var isRecall: Boolean?=null
     var createdBy: Int?=null
     var createdTime: Date?=null
     var updatedBy: Int?=null
     var updatedTime: Date?=null
     var objectID: Int?=null
     var playDuration: Float?=null
     var snapshoot: String?=null
     var localAttachmentPath:String?=null

}
