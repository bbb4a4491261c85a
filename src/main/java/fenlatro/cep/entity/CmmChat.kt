/*
 * Nullable, mutable fields for one chat message, covering sender, receiver, content, read and
 * recall flags with their times, attachment data and audit values. It is open for subclassing.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

open class CmmChat:EntityBase (){
    var sysID:Int?=null
    var chatRelatedID:Int?=null

    var sender:Int?=null
    var receiver: Int? = null
    var content: String? =null
    var contentType: Int? = null
    var isRecall: Boolean? = null
    var isRead: Boolean? = null
    var sendTime: Date? =null
    var readTime: Date? =null
    var recallTime: Date? =null
    var attachmentPath:String?=null
    var fileSize: Number? = null
    var extensionName:String?=null
    var playDuration: Number? = null
    var snapshoot:String?=null
    var createdBy: Int? = null
    var createdTime: Date? =null
    var updatedBy: Int? = null
    var updatedTime: Date? =null
}
