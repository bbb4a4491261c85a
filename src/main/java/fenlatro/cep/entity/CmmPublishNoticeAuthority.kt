/*
 * Lists what an administrator may currently notify: two nullable flags for system and group
 * notices, and the communities and groups that can be targeted.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

//管理员当前可以通知的对象
class CmmPublishNoticeAuthority : EntityBase() {

    open var isPublishSystemNotice : Boolean? = null
    open var publishCommunity : List<CmmCommunityVirtual>? = null
    open var isPushishGroupNotice : Boolean? = null
    open var publishGroup : List<CmmGroupsInCampaignVirtual>? = null
}
