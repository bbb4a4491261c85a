package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * Open for subclassing. Every field is nullable, so each read needs a null check.
 */
open class CmmCampaign : EntityBase() {
    var sysID: Int? = null; //系统序号(主键)
    var campaignCode: String? = null; //活动号
    var campaignName: String? = null; //活动名称
    var coverImage: String? = null; //封面图像
    var campaignCategory: Int? = null; //活动类别
    var joinWay: Int? = null; //参与方式
    var campaignOwner: Int? = null; //活动发起人
    var undertakerCommunity: Int? = null; //承办人--社区
    var undertakerOrganization: Int? = null; //承办人--组织
    var sponsor: String? = null; //主办方
    /**
     * Registration and holding are separate Date pairs, and nothing here makes begin precede end.
     */
    var registrationBeginTime: Date? = null; //报名开始时间
    var registrationEndTime: Date? = null; //报名结束时间
    var isOpenRegistration: Boolean? = null; //是否可立即报名
    var holdingBeginTime: Date? = null; //举办开始时间
    var holdingEndTime: Date? = null; //举办结束时间
    var contactNo: String? = null; //联系电话
    var contacts: String? = null; //联系人
    var description: String? = null; //说明
    var status: Int? = null; //状态
    var createdBy: Int? = null; //创建人
    var createdTime: Date? = null; //创建时间
    var updatedBy: Int? = null; //更新人
    var updatedTime: Date? = null; //更新时间
    /**
     * Nullable Int; do not treat null and zero as the same limit.
     */
    var registrationLimit: Int? = null; //报名人数限制
}
