package fenlatro.cep.entity

import java.util.Date

/**
 * Every message field is declared here, not in the empty CmmGroupChat base.
 */
class CmmGroupChatVirtual : CmmGroupChat(){
     var sysID: Int?=null
     var CommunityChatContentTypeKeyItem: String?=null
     var CommunityChatContentTypeName: String?=null
     var SenderName: String?=null
     var SenderHeadImage: String?=null
     var Gender: Int?=null

     var GroupsInCampaignID: Int?=null
     var Receiver: Int?=null
     var Sender: Int?=null
     var SendTime: Date?=null
     var ContentType: Int?=null
     var Content: String?=null
     var AttachmentPath: String?=null
     /**
      * FileSize is a Float here but an Int in CmmLiveIMInCampaign.
      */
     var FileSize: Float?=null
     var ExtensionName: String?=null
     var IsRecall: Boolean?=null
     var CreatedBy: Int?=null
     var CreatedTime: Date?=null
     var UpdatedBy: Int?=null
     var UpdatedTime: Date?=null
     var ObjectID: Int?=null
     var PlayDuration: Float?=null
     var Snapshoot: String?=null
     /**
      * Kept apart from AttachmentPath so both paths can be held at once.
      */
     var LocalAttachmentPath:String?=null

}
