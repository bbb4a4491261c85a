/*
 * Sets out the MVP contract for the message screen. The Presenter asks the Model for a community's
 * message groups and for the user's publish-notice authority, each as a raw ResponseBody. It then
 * passes typed results to the View's two callbacks.
 */
package fenlatro.cep.module.main.fgm.msg

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmMessagesGroupVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView
import java.util.Date

interface IMsgContact {
    /**
     * Both results are nullable, and only the message group list comes with the server time.
     */
    interface View: IView<IMsgContact.Presenter> {

        fun getCmmUserMessagesGroupAllListResult(
            result: List<CmmMessagesGroupVirtual>?,
            serverTime: Date)

        fun getCmmUserPublishNoticeAuthorityResult(result: CmmPublishNoticeAuthority?)
    }

    interface Model: IModel {
        fun getCmmUserMessagesGroupAllListWhere(
            communityID: Int?): Observable<ResponseBody>

        fun getCmmUserPublishNoticeAuthority(): Observable<ResponseBody>
    }

    interface Presenter: IPresenter<IMsgContact.View, IMsgContact.Model> {
        fun getCmmUserMessagesGroupAllListWhere(communityID: Int?)

        fun getCmmUserPublishNoticeAuthority()
    }
}
