/*
 * Declares the contract for the user search screen: the View asks the Presenter to search, the
 * Presenter gets a raw response Observable from the Model, and a parsed user list returns to the
 * View.
 */
package fenlatro.cep.module.search.searchUser

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmCommunityUsersVirtual
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface ISearchUserContact {

    interface Presenter : IPresenter<View, Model> {
        fun getCmmUserToChatAllListWhere(search: String?)
    }

    interface View : IView<Presenter> {
        fun getCmmUserToChatAllListWhereResult(result: List<CmmCommunityUsersVirtual>?)
    }

    interface Model : IModel {
        fun getCmmUserToChatAllListWhere(search: String?): Observable<ResponseBody>?
    }
}
