/*
 * Holds one community user record as nullable properties on top of EntityBase. It covers account
 * and names, gender and ID document values, phone, email and address, head image, description, the
 * owning community's ID, audit fields and a refresh online time.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * 社群用户表
 */
open class CmmCommunityUsers : EntityBase(){
    
    var sysID: Int? = null

    var userAccount: String? = null

    var userName: String? = null

    var userRealName: String? = null
    /**
     * Field original course：0-Male，1-Female，2-Unknow
     */
    var gender: Int? = null
    /**
     * Field original course：IDType字典表中的KeyItem
     */
    var iDType: Int? = null

    var iDCardNo: String? = null

    var telephone: String? = null

    var mobile: String? = null

    var email: String? = null

    var address: String? = null

    var headImage: String? = null

    var description: String? = null

    /**
     * Stored as a plain nullable Int with no link to a CmmCommunity object, so a user can exist
     * with no community set.
     */
    var communityID: Int? = null

    var createdBy: Int? = null

    var createdTime: Date? = null

    var updatedBy: Int? = null

    var updatedTime: Date? = null

    var refreshOnlineTime: Date? = null

}
