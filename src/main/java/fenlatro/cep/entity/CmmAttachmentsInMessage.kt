package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

class CmmAttachmentsInMessage : EntityBase(){
    var sysID :Int? = null; //系统序号(主键)
    var messageID :Int? = null; //留言ID
    var fileName :String? = null; //文件名称
    var attachmentPath :String? = null; //附件路径
    var fileSize :Int? = null; //文件大小
    var extensionName :String? = null; //扩展名
    var createdBy :Int? = null; //创建人
    var createdTime :Date? = null; //创建时间
    var updatedBy :Int? = null; //更新人
    var updatedTime :Date? = null; //更新时间

    /**
     * Local file path kept beside the AttachmentPath. Note that FileSize here is Int, whereas in
     * CmmAttachmentsInCampaign it is Number.
     */
    var localPath: String? = null; //本地文件路径
}
