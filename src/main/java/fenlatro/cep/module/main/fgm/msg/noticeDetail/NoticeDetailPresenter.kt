package fenlatro.cep.module.main.fgm.msg.noticeDetail

import fenlatro.cep.entity.CmmMessageDetailVirtual
import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.entity.enums.CommunityMessageStatusKeyItem
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultObject

class NoticeDetailPresenter: BasePresenter<INoticeDetailContact.View,INoticeDetailContact.Model>(),
    INoticeDetailContact.Presenter {

    override var mModel: INoticeDetailContact.Model? = NoticeDetailModel()

    override fun getCmmMessageDetail(campaignId: Int?) {
        // On error the view is still called, with null, before the message is toasted.
        mModel?.getCmmMessageDetail(campaignId)?.resultObject(CmmMessageDetailVirtual::class.java,mView,
            mModel,onSuccess = {
                mView?.getCmmMessageDetailResult(it)
            } ,onFail = {
                mView?.getCmmMessageDetailResult(null)
                mView?.toast(it)
            })
    }

    /**
    设置公告状态为“无效”
     */
    override fun settingMessageStatusInvalid(entity:CmmMessagesVirtual?) {
        // Keep the current values so they can be put back if the change is rejected or the request
        // fails.
        val tempKeyItem=entity?.communityMessageStatusKeyItem
        val tempStatus=entity?.status
        entity?.communityMessageStatusKeyItem= CommunityMessageStatusKeyItem.Invalid.value
        entity?.status=null
        mModel?.settingMessagePublishStatus(entity)?.resultObject(Boolean::class.javaObjectType,mView,mModel,
            onSuccess = {
                if(!it) {
                    // A false result undoes the local change, so the view gets the entity in its
                    // old state.
                    entity?.communityMessageStatusKeyItem = tempKeyItem
                    entity?.status=tempStatus
                }
            mView?.settingMessageStatusInvalidResult(it,entity)
        },onFail = {
                entity?.communityMessageStatusKeyItem = tempKeyItem
                entity?.status=tempStatus
            mView?.toast(it)
        })
    }

    override fun getCmmUserPublishNoticeAuthority(verifySystemNotice: Boolean?, verifyGroupNotice: Boolean?) {
        // Server time is fetched first and handed to the view with the authority, also when that
        // lookup fails.
        this.getServerTime { serverTime ->
            mModel?.getCmmUserPublishNoticeAuthority(verifySystemNotice,verifyGroupNotice)?.resultObject(CmmPublishNoticeAuthority::class.java,mView,
                mModel,onSuccess = {
                    mView?.getCmmUserPublishNoticeAuthorityResult(it,serverTime)
                } ,onFail = {
                    mView?.toast(it)
                    mView?.getCmmUserPublishNoticeAuthorityResult(null,serverTime)
                })
        }
    }
}
