/*
 * Manages a list of community messages by passing view requests to the model and routing the
 * parsed results back to the view. Each call goes through the model, then through resultPageInfo
 * or resultObject, which call onSuccess or onFail. Those callbacks update the view or show a
 * toast. Because mModel and mView are nullable and reached with safe calls, a missing model sends
 * nothing and a missing view drops the result.
 */
package fenlatro.cep.module.main.fgm.msg.systemNotice.systemNoticeMgrList

import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.entity.enums.CommunityMessageStatusKeyItem
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.cep.webService.httpExt.resultPageInfo

class SystemNoticeMgrListPresenter : BasePresenter<ISystemNoticeMgrListContact.View, ISystemNoticeMgrListContact.Model>(),ISystemNoticeMgrListContact.Presenter {
    /**
     * The model is created with the presenter, and every request below depends on it.
     */
    override var mModel: ISystemNoticeMgrListContact.Model? = SystemNoticeMgrListModel()

    // 查询社区信息列表
    override fun getCommunityMessagePageListWhere(cmmUserId: Int?, communityMessageTypeKeyItem: String?, communityMessageStatusKeyItem: String?, fromId: Int?, isManage: Boolean?, search: String?, pageIndex: Int, pageSize: Int) {
        // The page query runs only inside the getServerTime callback, so the view gets each page
        // together with the server time it received.
        getServerTime {serverTime->
            mModel?.getCommunityMessagePageListWhere(cmmUserId,communityMessageTypeKeyItem,communityMessageStatusKeyItem,fromId,isManage,search,pageIndex,pageSize)
                ?.resultPageInfo(CmmMessagesVirtual::class.java,pageIndex,pageSize,mView,mModel,onSuccess={
                mView?.getCommunityMessagePageListWhere(it,serverTime)
            },onFail={
                mView?.toast(it)
            })
        }
    }

    // 删除社区信息
    override fun removeCmmMessages(entity: CmmMessagesVirtual?) {
        mModel?.removeCmmMessages(entity)?.resultObject(
                Boolean::class.javaObjectType,mView,mModel,onSuccess ={ _success ->
            if (_success){
                // The entity is passed back to the view only when the server returns true, and
                // false shows a retry toast instead.
                mView?.removeCmmMessagesSuccess(entity)
            }else{
                mView?.toast("删除失败，请重试")
            }
        },onFail ={
            mView?.toast(it)
        })
    }

    // 通知状态修改成无效
    override fun settingMessageStatusInvalid(entity: CmmMessagesVirtual?) {
        // Keep the old status values, because the entity is changed in place before the request is
        // sent.
        val communityMessageStatusKeyItemBak = entity?.communityMessageStatusKeyItem
        val statusBak = entity?.status
        entity?.communityMessageStatusKeyItem = CommunityMessageStatusKeyItem.Invalid.value
        entity?.status = null
        // If the server returns false or the call fails, the backed-up values go back onto the
        // entity, so it matches what the server still holds.
        mModel?.settingMessagePublishStatus(entity)?.resultObject(
                Boolean::class.javaObjectType,mView,mModel,onSuccess ={ _success ->
            if (!_success){
                entity?.communityMessageStatusKeyItem = communityMessageStatusKeyItemBak
                entity?.status = statusBak
            }
            mView?.settingMessageStatusInvalidResult(_success,entity)
        },onFail ={
            entity?.communityMessageStatusKeyItem = communityMessageStatusKeyItemBak
            entity?.status = statusBak
            mView?.toast(it)
        })
    }

    // 获取用户 是否有 发表公告的权限
    override fun getCmmUserPublishNoticeAuthority() {
        mModel?.getCmmUserPublishNoticeAuthority()?.resultObject(CmmPublishNoticeAuthority::class.java,mView,mModel,onSuccess ={
            mView?.getCmmUserPublishNoticeAuthorityResult(it)
        },onFail ={
            mView?.toast(it)
            mView?.getCmmUserPublishNoticeAuthorityResult(null)
        })
    }
}
