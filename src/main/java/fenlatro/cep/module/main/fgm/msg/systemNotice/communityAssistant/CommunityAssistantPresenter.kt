/*
 * Drives the community-assistant message screen: each call asks mModel for an Observable and
 * passes it to resultPageInfo or resultObject, whose onSuccess and onFail callbacks hand parsed
 * data or an error message to mView. Marking a message invalid changes the entity before the
 * request and restores its earlier status fields if the server answers false or the call fails.
 */
package fenlatro.cep.module.main.fgm.msg.systemNotice.communityAssistant

import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.entity.enums.CommunityMessageStatusKeyItem
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.cep.webService.httpExt.resultPageInfo

/**
 * 社区助理
 *
 */
class CommunityAssistantPresenter : BasePresenter<ICommunityAssistantContact.View, ICommunityAssistantContact.Model>(), ICommunityAssistantContact.Presenter {

    override var mModel: ICommunityAssistantContact.Model? = CommunityAssistantModel()

    override fun getCommunityMessagePageListWhere(cmmUserId: Int?, communityMessageTypeKeyItem: String?, communityMessageStatusKeyItem: String?, fromId: Int?, isManage: Boolean?, search: String?, pageIndex: Int, pageSize: Int) {
        // The page query runs inside the getServerTime callback, so the list reaches the view
        // together with that serverTime value.
        getServerTime { serverTime ->
            mModel?.apply {

                this.getCommunityMessagePageListWhere(cmmUserId, communityMessageTypeKeyItem, communityMessageStatusKeyItem, fromId, isManage, search, pageIndex, pageSize)?.resultPageInfo(CmmMessagesVirtual::class.java, pageIndex, pageSize, mView, mModel,
                        onSuccess = { mView?.getCommunityMessagePageListWhere(it, serverTime) },
                        onFail = {
                            mView?.toast(it)
                        })

            }
        }
    }

    override fun getCmmUserPublishNoticeAuthority() {
        mModel?.apply {

            // On failure the view still gets getCmmUserPublishNoticeAuthorityResult(null) after
            // the toast, so it can settle its state without authority data.
            getCmmUserPublishNoticeAuthority()?.resultObject(CmmPublishNoticeAuthority::class.java, mView, mModel,
                    onSuccess = {
                        mView?.getCmmUserPublishNoticeAuthorityResult(it)
                    },
                    onFail = {
                        mView?.toast(it)
                        mView?.getCmmUserPublishNoticeAuthorityResult(null)
                    })

        }
    }

    override fun settingMessageStatusInvalid(entity: CmmMessagesVirtual?) {

        // The old values are saved first so that the change below can be rolled back.
        val statusKeyItem = entity?.communityMessageStatusKeyItem
        val status = entity?.status


        // The caller's own object is changed, so it holds the Invalid key and a null status while
        // the request is in flight.
        entity?.communityMessageStatusKeyItem = CommunityMessageStatusKeyItem.Invalid.value
        entity?.status = null
        mModel?.apply {

            // The reply is read as a boxed Boolean; false restores the saved fields but still
            // reports to the view, while onFail restores them and only shows a toast.
            settingMessagePublishStatus(entity)?.resultObject(Boolean::class.javaObjectType, mView, mModel,
                    onSuccess = {

                        if (!it) {

                            entity?.communityMessageStatusKeyItem = statusKeyItem
                            entity?.status = status
                        }

                        mView?.settingMessageStatusInvalidResult(it, entity)
                    },
                    onFail = {
                        entity?.communityMessageStatusKeyItem = statusKeyItem
                        entity?.status = status
                        mView?.toast(it)
                    })

        }

    }
}
