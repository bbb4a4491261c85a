/*
 * Declares the contract between the group-notice list's view, presenter and model. The view asks
 * the presenter, and the presenter asks the model, which returns raw ResponseBody observables. The
 * presenter decodes those responses and reports back through the three View callbacks, one for
 * each presenter request.
 */
package fenlatro.cep.module.main.fgm.msg.groupNotice.groupNoticeList

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView
import java.util.Date

interface IGroupNoticeListContact {
    interface View : IView<Presenter> {

        /**
         * Receives one decoded page of messages along with the server time fetched just before
         * that page was requested.
         */
        fun getCommunityMessagePageListWhere(pagingInfo: PagingInfo<List<CmmMessagesVirtual>>, serverTime:Date)

        fun removeCmmMessagesSuccess(entity:CmmMessagesVirtual?)

        /**
         * When success is false, the presenter has already restored the entity's previous status
         * fields before this call.
         */
        fun settingMessageStatusInvalidResult(success: Boolean, entity: CmmMessagesVirtual?)
    }

    interface Presenter : IPresenter<IGroupNoticeListContact.View,IGroupNoticeListContact.Model> {
        /**
         * Only pageIndex and pageSize are required; every filter may be null and is passed on to
         * the model as given.
         */
        fun getCommunityMessagePageListWhere(cmmUserId:Int?,
                                             communityMessageTypeKeyItem: String?,
                                             communityMessageStatusKeyItem:String?,
                                             fromId:Int?,
                                             isManage: Boolean?,
                                             search:String?,
                                             pageIndex: Int, pageSize: Int)

        fun removeCmmMessages(entity: CmmMessagesVirtual?)

        fun settingMessageStatusInvalid(entity: CmmMessagesVirtual?)
    }

    /**
     * Each method may return null, and the presenter then skips the request silently.
     * settingMessagePublishStatus sends the entity as it currently stands, so the caller sets the
     * new status on it beforehand.
     */
    interface Model : IModel {
        fun getCommunityMessagePageListWhere(cmmUserId:Int?,
                                             communityMessageTypeKeyItem: String?,
                                             communityMessageStatusKeyItem:String?,
                                             fromId:Int?,
                                             isManage: Boolean?,
                                             search:String?,
                                             pageIndex: Int, pageSize: Int): Observable<ResponseBody>?

        fun removeCmmMessages(entity: CmmMessagesVirtual?): Observable<ResponseBody>?

        fun settingMessagePublishStatus(entity: CmmMessagesVirtual?): Observable<ResponseBody>?

    }
}
