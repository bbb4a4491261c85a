package fenlatro.cep.entity

import java.util.Date
import fenlatro.cep.entity.base.EntityBase

class CmmNewsVirtual : EntityBase() {
    var sysID: Int? =null
    var CreatedByName: String? =null
    var CommunityCode: String? =null
    var CommunityName: String? =null
    var CategoryName:String? =null
    var GroupID: Int? =null
    var CommunityID:Int? =null
    var NewsSource: String? =null
    var Title:String? =null // 标题
    var Content:String? =null // 正文
    var ConverImage:String? =null // 首页图片
    var Status:Int? = null
    var PublishStyle:Int? = null
    var MyTaskID:Int? = null //小组中待办任务id
    var CreatedBy:Int? =null
    /**
     * Held as a String, unlike the Int ID fields here, so matching it against an Int needs a
     * conversion first.
     */
    var CategoryID: String? = null
    var CreatedTime: Date? =null
    var UpdatedBy:Int? =null
    var UpdatedTime: Date? =null
}
