package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

class CmmAttachmentsInMessage : EntityBase(){
    var sysID :Int? = null; //系统序号(主键)
    var MessageID :Int? = null; //留言ID
    var FileName :String? = null; //文件名称
    var AttachmentPath :String? = null; //附件路径
    var FileSize :Int? = null; //文件大小
    var ExtensionName :String? = null; //扩展名
    var CreatedBy :Int? = null; //创建人
    var CreatedTime :Date? = null; //创建时间
    var UpdatedBy :Int? = null; //更新人
    var UpdatedTime :Date? = null; //更新时间

    /**
     * Local file path kept beside the AttachmentPath. Note that FileSize here is Int, whereas in
     * CmmAttachmentsInCampaign it is Number.
     */
    var LocalPath: String? = null; //本地文件路径
}
