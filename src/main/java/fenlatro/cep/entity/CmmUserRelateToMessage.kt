/*
 * Holds one reader's record for a message: the reader's ID, name and head image, whether and when
 * it was read, a deleted flag, and audit fields.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

//阅读消息人 （多人）
class CmmUserRelateToMessage : EntityBase() {

     var headImage : String? = null
     var readerName : String? = null
     var reader : Int? = null
     var sysID : Int? = null
     var messageID : Int? = null
     var isRead : Boolean? = null
     var readTime : Date? = null
     var deleted : Boolean? = null
     var createdBy : Int? = null
     var createdTime : Date? = null
     var updatedBy : Int? = null
     var updatedTime : Date? = null
}
