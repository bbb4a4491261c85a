/*
 * Drives the group-notice list screen by forwarding paging, delete and invalidate requests to the
 * model. It turns each response into a typed result with resultPageInfo or resultObject, then
 * hands it to the view or shows the error message as a toast. The view is reached only through
 * null-safe mView calls inside these callbacks. Listing requests fetch the server time first, and
 * invalidating changes the entity before sending it, then puts the old fields back if the change
 * fails.
 */
package fenlatro.cep.module.main.fgm.msg.groupNotice.groupNoticeList

import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.enums.CommunityMessageStatusKeyItem
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.cep.webService.httpExt.resultPageInfo

class GroupNoticeListPresenter : BasePresenter<IGroupNoticeListContact.View,IGroupNoticeListContact.Model>(),
    IGroupNoticeListContact.Presenter {

    /**
     * Created together with the presenter, and every use goes through a safe call, so setting it
     * to null turns each request into a no-op.
     */
    override var mModel: IGroupNoticeListContact.Model? = GroupNoticeListModel()

    /**
     * Every filter argument is passed to the model unchanged, and pageIndex and pageSize are also
     * given to resultPageInfo to build the paging result.
     */
    override fun getCommunityMessagePageListWhere(
        cmmUserId: Int?,
        communityMessageTypeKeyItem: String?,
        communityMessageStatusKeyItem:String?,
        fromId: Int?,
        isManage: Boolean?,
        search: String?,
        pageIndex: Int,
        pageSize: Int
    ) {
        // The page request is only started inside the server-time callback, so each page reaches
        // the view together with the time that was fetched for it.
        this.getServerTime { serverTime ->
            mModel
                ?.getCommunityMessagePageListWhere(cmmUserId, communityMessageTypeKeyItem,communityMessageStatusKeyItem, fromId, isManage, search, pageIndex, pageSize)
                ?.resultPageInfo<CmmMessagesVirtual>(
                    CmmMessagesVirtual::class.java, pageIndex, pageSize, mView, mModel,
                    { pagingInfo ->
                        this@GroupNoticeListPresenter.mView?.getCommunityMessagePageListWhere(pagingInfo, serverTime!!)
                    },
                    { msg ->
                        this@GroupNoticeListPresenter.mView?.toast(msg)
                    }
                )
        }
    }

    override fun removeCmmMessages(entity: CmmMessagesVirtual?) {
        mModel
            ?.removeCmmMessages(entity)
            ?.resultObject<Boolean>(Boolean::class.javaObjectType,this@GroupNoticeListPresenter.mView,this.mModel,
                { success ->
                    if (success) {
                        // The same entity that was passed in is handed back, so the view can
                        // remove that exact item from its list.
                        this@GroupNoticeListPresenter.mView?.removeCmmMessagesSuccess(entity)
                    } else {
                        // Shown when the server answers with false, as opposed to the error
                        // callback below.
                        this@GroupNoticeListPresenter.mView?.toast("删除失败，请重试")
                    }
                },
                { msg ->
                    this@GroupNoticeListPresenter.mView?.toast(msg)
                }
            )
    }

    override fun settingMessageStatusInvalid(entity: CmmMessagesVirtual?) {
        // The current values are kept before the entity is changed, because the request sends the
        // changed entity itself and both fields may need to be put back.
        val oldStatusKeyItem = entity?.communityMessageStatusKeyItem
        val oldStatus = entity?.status
        entity?.communityMessageStatusKeyItem = CommunityMessageStatusKeyItem.Invalid.value
        entity?.status = null
        mModel
            ?.settingMessagePublishStatus(entity)
            ?.resultObject<Boolean>(Boolean::class.javaObjectType,this@GroupNoticeListPresenter.mView,this.mModel,
                { success ->
                    // restore the previous status when the server rejects the change
                    if(!success) {
                        entity?.communityMessageStatusKeyItem = oldStatusKeyItem
                        entity?.status = oldStatus
                    }
                    this@GroupNoticeListPresenter.mView?.settingMessageStatusInvalidResult(success,entity)

                },
                { msg ->
                    entity?.communityMessageStatusKeyItem = oldStatusKeyItem
                    entity?.status = oldStatus
                    // The failure callback restores both fields too, but it does not call
                    // settingMessageStatusInvalidResult, so the view only sees the toast.
                    this@GroupNoticeListPresenter.mView?.toast(msg)
                }
            )
    }
}
