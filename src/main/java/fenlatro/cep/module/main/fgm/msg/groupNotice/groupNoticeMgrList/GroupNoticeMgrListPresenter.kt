/*
 * Drives the group notice management list: each action asks the model for an Observable of the raw
 * response, decodes it into the expected type with resultPageInfo or resultObject, and passes the
 * value or an error message to the view. No request is sent while mModel is null. The list request
 * first waits for the server time, so the view gets the page together with that time. Marking a
 * message invalid edits the entity in place before the request and restores the old values if the
 * request fails.
 */
package fenlatro.cep.module.main.fgm.msg.groupNotice.groupNoticeMgrList

import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.entity.enums.CommunityMessageStatusKeyItem
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.cep.webService.httpExt.resultPageInfo

class GroupNoticeMgrListPresenter:BasePresenter<IGroupNoticeMgrListContact.View, IGroupNoticeMgrListContact.Model>(),IGroupNoticeMgrListContact.Presenter {
    override fun getCommunityMessagePageListWhere(cmmUserID: Int?, communityMessageTypeKeyItem: String?, communityMessageStatusKeyItem: String?, fromID: Int?, isManage: Boolean?, search: String?, pageIndex: Int, pageSize: Int) {
        // The page request is sent only inside this callback, so each page the view receives is
        // paired with the server time obtained for it.
        getServerTime { serverTime ->
            mModel?.also {model->
                model.getCommunityMessagePageListWhere(cmmUserID,communityMessageTypeKeyItem,communityMessageStatusKeyItem,fromID,isManage, search,pageIndex,pageSize)?.resultPageInfo(
                       CmmMessagesVirtual::class.java,
                       pageIndex,
                       pageSize,
                       mView,
                       mModel,
                       {  mView?.getCommunityMessagePageListWhere(it,serverTime)},
                       {mView?.toast(it)})
            }

        }
    }

    override fun removeCmmMessages(entity: CmmMessagesVirtual?) {
        mModel?.also {model->
            model.removeCmmMessages(entity)?.resultObject(
                    Boolean::class.java,
                    mView,
                    mModel,
                    {
                        // A false result is not passed on: the view is notified only of successful
                        // deletes and otherwise shows a fixed failure toast.
                        if (it)
                           mView?.removeCmmMessagesSuccess(entity)
                        else
                            mView?.toast("删除失败，请重试")
                    },
                    {mView?.toast(it)})

        }

    }

    override fun settingMessageStatusInvalid(entity: CmmMessagesVirtual?) {
        // The current status key and publish status are saved so they can be restored if the
        // server call fails or returns false.
        val messageStatusKey = entity?.communityMessageStatusKeyItem
        val publishStatus = entity?.status
        // The entity is changed before the request because the request sends the entity itself, so
        // it must already carry Invalid and a null status.
        entity?.communityMessageStatusKeyItem = CommunityMessageStatusKeyItem.Invalid.value
        entity?.status = null
        mModel?.also {model->
            model.settingMessagePublishStatus(entity)?.resultObject(
                    Boolean::class.java,
                    mView,
                    mModel,
                    {
                        // restore the previous status when the server rejects the change
                        if (!it){
                            entity?.communityMessageStatusKeyItem = messageStatusKey
                            entity?.status = publishStatus
                        }
                        mView?.settingMessageStatusInvalidResult(it,entity)
                    },
                    {
                        // A failed request restores the entity the same way a false result does,
                        // so the view's copy never stays marked invalid after a failure.
                        entity?.communityMessageStatusKeyItem = messageStatusKey
                        entity?.status = publishStatus
                        mView?.toast(it)})

        }
    }

    override fun getCmmUserPublishNoticeAuthority() {
        mModel?.also {model->
            model.getCmmUserPublishNoticeAuthority()?.resultObject(
                    CmmPublishNoticeAuthority::class.java,
                    mView,
                    mModel,
                    {
                        mView?.getCmmUserPublishNoticeAuthorityResult(it)
                    },
                    {
                        // The result callback also runs with null on error, so the view always
                        // gets an answer it can act on.
                        mView?.toast(it)
                        mView?.getCmmUserPublishNoticeAuthorityResult(null)
                    })
        }
    }

    /**
     * A new model is created for each presenter instance.
     */
    override var mModel: IGroupNoticeMgrListContact.Model? = GroupNoticeMgrListModel()

}
