/*
 * Nullable, mutable fields for one friend entry of a community user, covering the friend's name,
 * gender, image and community, the chat link and audit values. It is open for subclassing.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

open class CmmChatFriend:EntityBase(){
    var sysID:Int?=null
    var communityUserID:Int?=null
    var friendID: Int? = null
    var friendName: String? =null
    var friendGender: Int? = null
    var friendHeadImage: String? =null
    var friendCommunityID: Int? = null
    var friendCommunityName:String?=null
    var chatRelatedID: Int? = null
    var chatStartTime: Date? =null
    var deleteChatID: Int? = null

    /**
     * Boolean? has three states, so null is distinct from false.
     */
    var isEmptyChat: Boolean? = null
    var createdBy: Int? = null
    var createdTime: Date? =null
    var updatedBy: Int? = null
    var updatedTime: Date? =null
}
