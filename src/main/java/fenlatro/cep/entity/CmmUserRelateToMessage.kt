package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

//阅读消息人 （多人）
class CmmUserRelateToMessage : EntityBase() {

     var HeadImage : String? = null
     var ReaderName : String? = null
     var Reader : Int? = null
     var sysID : Int? = null
     var MessageID : Int? = null
     var IsRead : Boolean? = null
     var ReadTime : Date? = null
     /**
      * Deleted and IsRead are nullable, so treat null separately from false when filtering.
      */
     var Deleted : Boolean? = null
     var CreatedBy : Int? = null
     var CreatedTime : Date? = null
     var UpdatedBy : Int? = null
     var UpdatedTime : Date? = null
}
