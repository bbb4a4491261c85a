/*
 * Runs the user search. It passes the model's response Observable, the user entity class and two
 * callbacks to resultHttpResponseMessageArray, then forwards the outcome to the view as a list or
 * a toast.
 */
package fenlatro.cep.module.search.searchUser

import fenlatro.cep.entity.CmmCommunityUsersVirtual
import fenlatro.cep.webService.httpExt.resultHttpResponseMessageArray
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class SearchUserPresenter : BasePresenterKt<ISearchUserContact.View, ISearchUserContact.Model>(),
    ISearchUserContact.Presenter {

    override var mModel: ISearchUserContact.Model? = SearchUserModel()

    override fun getCmmUserToChatAllListWhere(search: String?) {
        mModel?.getCmmUserToChatAllListWhere(search)?.resultHttpResponseMessageArray(
            CmmCommunityUsersVirtual::class.java, mView, mModel, {
                // Only an explicit true counts as success. False or null leads to a toast, which
                // falls back to a default retry message when the server message is null.
                if (it.success == true) {
                    mView?.getCmmUserToChatAllListWhereResult(it.content)
                } else {
                    mView?.toast(it.message.dv("获取数据失败，请重试"))
                }
            }, {
                // The second callback shows whatever it receives as a toast.
                mView?.toast(it)
            })
    }
}
