package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

open class CmmChat:EntityBase (){
    var sysID:Int?=null
    var ChatRelatedID:Int?=null

    var Sender:Int?=null
    var Receiver: Int? = null
    var Content: String? =null
    var ContentType: Int? = null
    var IsRecall: Boolean? = null
    var IsRead: Boolean? = null
    var SendTime: Date? =null
    var ReadTime: Date? =null
    var RecallTime: Date? =null
    var AttachmentPath:String?=null
    var FileSize: Number? = null
    var ExtensionName:String?=null
    var PlayDuration: Number? = null
    var Snapshoot:String?=null
    var CreatedBy: Int? = null
    var CreatedTime: Date? =null
    var UpdatedBy: Int? = null
    var UpdatedTime: Date? =null
}
