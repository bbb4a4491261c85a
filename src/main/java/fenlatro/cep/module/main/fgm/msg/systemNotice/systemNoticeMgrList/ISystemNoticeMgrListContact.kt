/*
 * Declares the contract for the notice management list: paged searching, marking a notice invalid,
 * removing a notice and checking publish authority. As in the editor, Model methods return raw
 * ResponseBody while the View receives typed results, so the Presenter decodes between them.
 */
package fenlatro.cep.module.main.fgm.msg.systemNotice.systemNoticeMgrList

import io.reactivex.Observable

import java.util.Date

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface ISystemNoticeMgrListContact {
    interface View : IView<Presenter> {
        /**
         * pagingInfo may be null but serverTime may not, so the Presenter must supply a time even
         * when it has no page to pass.
         */
        fun getCommunityMessagePageListWhere(pagingInfo: PagingInfo<List<CmmMessagesVirtual>>?, serverTime: Date)
        fun settingMessageStatusInvalidResult(success: Boolean, entity: CmmMessagesVirtual?)
        fun removeCmmMessagesSuccess(entity: CmmMessagesVirtual?)
        fun getCmmUserPublishNoticeAuthorityResult(result: CmmPublishNoticeAuthority?)
    }

    interface Presenter : IPresenter<View, Model> {
        fun getCommunityMessagePageListWhere(fromID: Int?, subject: String?, content: String?, status: Int?, isPublic: Boolean?, sortOrder: String?, pageIndex: Int, pageSize: Int)
        /**
         * This action is served by Model.settingMessagePublishStatus even though the names differ.
         * The View gets a success flag back together with the entity.
         */
        fun settingMessageStatusInvalid(entity: CmmMessagesVirtual?)
        /**
         * The View has only a success callback for removal and no method for a removal failure.
         */
        fun removeCmmMessages(entity: CmmMessagesVirtual?)
        fun getCmmUserPublishNoticeAuthority()
    }

    interface Model : IModel {
        fun getCommunityMessagePageListWhere(fromID: Int?, subject: String?, content: String?, status: Int?, isPublic: Boolean?, sortOrder: String?, pageIndex: Int, pageSize: Int): Observable<ResponseBody>
        fun settingMessagePublishStatus(entity: CmmMessagesVirtual?): Observable<ResponseBody>
        fun removeCmmMessages(entity: CmmMessagesVirtual?): Observable<ResponseBody>
        fun getCmmUserPublishNoticeAuthority(): Observable<ResponseBody>
    }
}
