package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * 社群用户表
 */
open class CmmCommunityUsers : EntityBase(){
    
    /**
     * Each field starts as null until it is set.
     */
    var sysID: Int? = null

    var UserAccount: String? = null

    var UserName: String? = null

    var UserRealName: String? = null
    /**
     * Field original course：0-Male，1-Female，2-Unknow
     */
    var Gender: Int? = null
    /**
     * Field original course：IDType字典表中的KeyItem
     */
    var IDType: Int? = null

    /**
     * Kept as text, so leading zeros and letters in a card number survive.
     */
    var IDCardNo: String? = null

    var Telephone: String? = null

    var Mobile: String? = null

    var Email: String? = null

    var Address: String? = null

    var HeadImage: String? = null

    var Description: String? = null

    var CommunityID: Int? = null

    var CreatedBy: Int? = null

    var CreatedTime: Date? = null

    var UpdatedBy: Int? = null

    var UpdatedTime: Date? = null

    var RefreshOnlineTime: Date? = null

}
