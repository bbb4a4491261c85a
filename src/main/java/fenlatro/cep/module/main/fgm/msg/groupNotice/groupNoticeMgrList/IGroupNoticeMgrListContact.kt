/*
 * Defines how the model, view and presenter of the group notice management list work together.
 * Model methods return possibly null Observables of raw ResponseBody, which the presenter decodes.
 * View methods are the callbacks the presenter calls with decoded results. Presenter methods take
 * the same filters or message entity and pass them on to the model.
 */
package fenlatro.cep.module.main.fgm.msg.groupNotice.groupNoticeMgrList

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView
import java.util.Date

interface IGroupNoticeMgrListContact {
    interface Model : IModel {
        fun getCommunityMessagePageListWhere(cmmUserID: Int?, communityMessageTypeKeyItem: String?, communityMessageStatusKeyItem: String?, fromID: Int?, isManage: Boolean?, search: String?, pageIndex: Int, pageSize: Int): Observable<ResponseBody>?
        fun removeCmmMessages(entity: CmmMessagesVirtual?): Observable<ResponseBody>?
        fun getCmmUserPublishNoticeAuthority():Observable<ResponseBody>?
        fun settingMessagePublishStatus(entity: CmmMessagesVirtual?): Observable<ResponseBody>?
    }

    interface View : IView<Presenter> {
        /**
         * serverTime is the time fetched before this page was requested, not the device clock.
         */
        fun getCommunityMessagePageListWhere(pagingInfo:PagingInfo<List<CmmMessagesVirtual>>,serverTime: Date)
        fun removeCmmMessagesSuccess(entity:CmmMessagesVirtual?)
        /**
         * On failure the entity passed here has already been reset to its previous status key and
         * status.
         */
        fun settingMessageStatusInvalidResult(success:Boolean, entity:CmmMessagesVirtual?)
        /**
         * Receives null when the request fails, after an error toast has been shown.
         */
        fun getCmmUserPublishNoticeAuthorityResult(result: CmmPublishNoticeAuthority?)
    }

    interface Presenter : IPresenter<View, Model> {
        fun getCommunityMessagePageListWhere(cmmUserID: Int?, communityMessageTypeKeyItem: String?, communityMessageStatusKeyItem: String?, fromID: Int?, isManage: Boolean?, search: String?, pageIndex: Int, pageSize: Int)
        fun removeCmmMessages(entity: CmmMessagesVirtual?)
        fun getCmmUserPublishNoticeAuthority()
        fun settingMessageStatusInvalid(entity: CmmMessagesVirtual?)
    }

}
