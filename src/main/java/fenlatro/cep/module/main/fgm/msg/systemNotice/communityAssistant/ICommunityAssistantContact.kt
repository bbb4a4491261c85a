/*
 * Declares the MVP contract for the community-assistant screen: the View calls the Presenter, the
 * Presenter asks the Model for raw ResponseBody Observables, and parsed results come back through
 * the View callbacks. Model and Presenter share the same query signature, so changing its
 * arguments means editing both, plus the implementations.
 */
package fenlatro.cep.module.main.fgm.msg.systemNotice.communityAssistant

import io.reactivex.Observable

import java.util.Date

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface ICommunityAssistantContact {

    interface Model : IModel {
        /**
         * A null return makes the presenter's ?. call chain skip the request, and no callback
         * reaches the view.
         */
        fun getCommunityMessagePageListWhere(cmmUserId: Int?, communityMessageTypeKeyItem: String?, communityMessageStatusKeyItem: String?, fromId: Int?, isManage: Boolean?, search: String?, pageIndex: Int, pageSize: Int): Observable<ResponseBody>?
        fun getCmmUserPublishNoticeAuthority(): Observable<ResponseBody>?

        fun settingMessagePublishStatus(entity: CmmMessagesVirtual?): Observable<ResponseBody>?
    }


    interface View : IView<Presenter> {
        /**
         * Gets one parsed page plus the serverTime that the presenter fetched before making the
         * request.
         */
        fun getCommunityMessagePageListWhere(pagingInfo: PagingInfo<List<CmmMessagesVirtual>>, serverTime: Date)
        fun getCmmUserPublishNoticeAuthorityResult(result: CmmPublishNoticeAuthority?)

        /**
         * When result is false, entity already has its earlier status key and status put back.
         */
        fun settingMessageStatusInvalidResult(result: Boolean, entity: CmmMessagesVirtual?)
    }


    interface Presenter : IPresenter<View, Model> {
        fun getCommunityMessagePageListWhere(cmmUserId: Int?, communityMessageTypeKeyItem: String?, communityMessageStatusKeyItem: String?, fromId: Int?, isManage: Boolean?, search: String?, pageIndex: Int, pageSize: Int)
        fun getCmmUserPublishNoticeAuthority()

        fun settingMessageStatusInvalid(entity: CmmMessagesVirtual?)
    }
}
