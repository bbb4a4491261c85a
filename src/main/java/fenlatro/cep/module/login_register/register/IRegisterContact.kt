/*
 * Declares the registration contract between Model, View and Presenter. The Model issues the
 * register and community-list requests as Observables of raw response bodies. The Presenter takes
 * form input and drives those requests, and the View receives the outcomes through its two
 * callbacks. The Presenter's community query defaults to Released status without profiles, so
 * callers can invoke it with no arguments.
 */
package fenlatro.cep.module.login_register.register

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.enums.CommunityPublishStatusKeyItem
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IRegisterContact {
    interface Model : IModel {
        fun register(account: String?, password: String?, communityID: Int?): Observable<ResponseBody>
        fun getCommunityAllListWhere(status: CommunityPublishStatusKeyItem?, isIncludeProfile: Boolean?): Observable<ResponseBody>
    }

    interface View : IView<Presenter> {
        fun registerSuccess(account: String?, password: String?)
        fun getCommunityAllListSuccess(list: List<CmmCommunityVirtual>)
    }

    interface Presenter : IPresenter<View, Model> {
        /**
         * The view passes raw field values, including the confirmation password and the disclaimer
         * state, plus the chosen community id, which may be null.
         */
        fun toRegister(account: String?, password: String?, passwordAffirm: String?, disclaimerChecked: Boolean?, communityIDOfChoose: Int?)
        fun getCommunityAllListWhere(status: CommunityPublishStatusKeyItem? = CommunityPublishStatusKeyItem.Released, isIncludeProfile: Boolean? = false)
    }
}
