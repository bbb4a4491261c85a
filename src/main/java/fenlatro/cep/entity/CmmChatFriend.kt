package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * Open for subclassing. Every field starts null until filled.
 */
open class CmmChatFriend:EntityBase(){
    var sysID:Int?=null
    var CommunityUserID:Int?=null
    var FriendID: Int? = null
    var FriendName: String? =null
    var FriendGender: Int? = null
    var FriendHeadImage: String? =null
    var FriendCommunityID: Int? = null
    var FriendCommunityName:String?=null
    var ChatRelatedID: Int? = null
    var ChatStartTime: Date? =null
    var DeleteChatID: Int? = null

    /**
     * IsEmptyChat is nullable, so null must be handled apart from false.
     */
    var IsEmptyChat: Boolean? = null
    var CreatedBy: Int? = null
    var CreatedTime: Date? =null
    var UpdatedBy: Int? = null
    var UpdatedTime: Date? =null
}
