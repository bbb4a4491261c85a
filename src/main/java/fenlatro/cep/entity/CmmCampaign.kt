package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * Open for subclassing. Every field is nullable, so each read needs a null check.
 */
open class CmmCampaign : EntityBase() {
    var sysID: Int? = null; //系统序号(主键)
    var CampaignCode: String? = null; //活动号
    var CampaignName: String? = null; //活动名称
    var CoverImage: String? = null; //封面图像
    var CampaignCategory: Int? = null; //活动类别
    var JoinWay: Int? = null; //参与方式
    var CampaignOwner: Int? = null; //活动发起人
    var UndertakerCommunity: Int? = null; //承办人--社区
    var UndertakerOrganization: Int? = null; //承办人--组织
    var Sponsor: String? = null; //主办方
    /**
     * Registration and holding are separate Date pairs, and nothing here makes begin precede end.
     */
    var RegistrationBeginTime: Date? = null; //报名开始时间
    var RegistrationEndTime: Date? = null; //报名结束时间
    var IsOpenRegistration: Boolean? = null; //是否可立即报名
    var HoldingBeginTime: Date? = null; //举办开始时间
    var HoldingEndTime: Date? = null; //举办结束时间
    var ContactNo: String? = null; //联系电话
    var Contacts: String? = null; //联系人
    var Description: String? = null; //说明
    var Status: Int? = null; //状态
    var CreatedBy: Int? = null; //创建人
    var CreatedTime: Date? = null; //创建时间
    var UpdatedBy: Int? = null; //更新人
    var UpdatedTime: Date? = null; //更新时间
    /**
     * Nullable Int; do not treat null and zero as the same limit.
     */
    var RegistrationLimit: Int? = null; //报名人数限制
}
