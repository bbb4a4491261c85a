package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * 社群基本信息表
 */
open class CmmCommunity : EntityBase(){
    
    /**
     * Every field is nullable and starts as null, so callers must treat any of them as possibly
     * unset.
     */
    var sysID: Int? = null

    var CommunityCode: String? = null

    var CommunityName: String? = null

    var CommunityNameEn: String? = null

    var CoverImage: String? = null

    var Logo: String? = null

    var ParentID: Int? = null
    /**
     * Field original course：3-Initialize，2-Publish，0-End
     */
    var Status: Int? = null

    var MyTaskID: Int? = null

    var Level: Int? = null

    var CommunityProfile: String? = null

    var CreatedBy: Int? = null

    var CreatedTime: Date? = null

    var UpdatedBy: Int? = null

    var UpdatedTime: Date? = null

}
