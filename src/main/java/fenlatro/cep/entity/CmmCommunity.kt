/*
 * Holds one community record as nullable properties on top of EntityBase. It covers the code,
 * names in two forms, cover image and logo, a parent ID, status, level, task ID, profile text, and
 * creator and updater audit fields.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * 社群基本信息表
 */
open class CmmCommunity : EntityBase(){
    
    var sysID: Int? = null

    var communityCode: String? = null

    var communityName: String? = null

    var communityNameEn: String? = null

    var coverImage: String? = null

    var logo: String? = null

    var parentID: Int? = null
    /**
     * Field original course：3-Initialize，2-Publish，0-End
     */
    var status: Int? = null

    var myTaskID: Int? = null

    var level: Int? = null

    var communityProfile: String? = null

    var createdBy: Int? = null

    var createdTime: Date? = null

    var updatedBy: Int? = null

    var updatedTime: Date? = null

}
