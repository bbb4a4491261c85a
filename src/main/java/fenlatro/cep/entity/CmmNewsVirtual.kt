/*
 * Holds one news item with community, category and group references, title, content, cover image,
 * status, publish style and audit fields, all nullable and unset until a caller fills them.
 */
package fenlatro.cep.entity

import java.util.Date
import fenlatro.cep.entity.base.EntityBase

class CmmNewsVirtual : EntityBase() {
    var sysID: Int? =null
    var createdByName: String? =null
    var communityCode: String? =null
    var communityName: String? =null
    var categoryName:String? =null
    var groupID: Int? =null
    var communityID:Int? =null
    var newsSource: String? =null
    var title:String? =null // 标题
    var content:String? =null // 正文
    var converImage:String? =null // 首页图片
    var status:Int? = null
    var publishStyle:Int? = null
    var myTaskID:Int? = null //小组中待办任务id
    var createdBy:Int? =null
    /**
     * categoryID is a String while communityID and groupID are Int; keep that type when mapping.
     */
    var categoryID: String? = null
    var createdTime: Date? =null
    var updatedBy:Int? =null
    var updatedTime: Date? =null
}
